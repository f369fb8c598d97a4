// Stand-in for the uni-app runtime's callback into a page's JavaScript.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    // 回调一次
    void invoke(Object data);

    // 可以回调多次
    void invokeAndKeepAlive(Object data);
}
