// Stand-in for the uni-app runtime's module base class; the host binds a module to its page by mUniSDKInstance.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;

    // 页面的 Activity 结果，由运行时转给模块
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
