/*
 * Drives one payment the way the uni-app runtime would, under Robolectric, with the transaction
 * number and mode taken from the tn and mode system properties. It binds the module to a blank
 * Activity and calls gotoUPPayAssistEx, printing every callback. Robolectric only records activity
 * starts, so the test then reads the recorded start, builds the pay screen itself from that
 * intent, and hands the screen's result code and intent back to the module through
 * onActivityResult. Last, it prints the title and message of the newest dialog, which is where the
 * module shows the outcome.
 */
package io.dcloud.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayWapActivity;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * 扮演 uni-app 运行时完成一次支付: mvn test -Dtest=PayExample -Dtn=<交易流水号> -Dmode=<模式>
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void pay() {
        // 打开页面并把模块绑定到页面
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UPPayAssisExModule module = new UPPayAssisExModule();
        // No runtime binds the module here, so the page has to be attached by hand before any
        // call. The tests expect a null instance to produce only "Context 不能未空" callbacks.
        module.mUniSDKInstance = new UniSDKInstance(page);

        JSONObject options = new JSONObject();
        // A missing -Dtn property gives null from System.getProperty, and that null is stored as
        // the option value.
        options.put("tn", System.getProperty("tn"));
        // The option key is mMode, but the tests expect the started intent to carry the value
        // under the extra "mode".
        options.put("mMode", System.getProperty("mode"));
        // Both callback methods only print, so the result of a call is judged from the console
        // output alone.
        module.gotoUPPayAssistEx(options, new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("invoke: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("invokeAndKeepAlive: " + data);
            }
        });

        // 运行模块启动的支付页面，并把它的结果转给模块
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        Intent intent = started.intent;
        System.out.println("started: " + intent.getComponent().getClassName()
                + " tn=" + intent.getStringExtra("tn") + " mode=" + intent.getStringExtra("mode"));
        // UPPayWapActivity sets RESULT_CANCELED with pay_result "cancel" in onCreate and finishes,
        // so its result is ready as soon as setup() returns.
        Activity payScreen = Robolectric.buildActivity(UPPayWapActivity.class, intent).setup().get();
        // The recorded request code is passed back unchanged, and that code is 10 when
        // UPPayAssistEx started the screen.
        module.onActivityResult(started.requestCode, shadowOf(payScreen).getResultCode(),
                shadowOf(payScreen).getResultIntent());

        // This is null when the module showed no dialog, for example when the result carries no
        // pay_result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + text(dialog, androidx.appcompat.R.id.alertTitle)
                + " / " + text(dialog, android.R.id.message));
    }

    /**
     * Looks a view up by id in the AppCompat alert layout, where the title uses
     * androidx.appcompat.R.id.alertTitle and the message uses android.R.id.message. The tests
     * share this helper.
     */
    static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }
}
