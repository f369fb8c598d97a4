/*
 * Unit tests for UPPayAssisExModule, each run against a fresh blank Activity that is bound through
 * mUniSDKInstance. Some tests call gotoUPPayAssistEx and check the activity start Robolectric
 * recorded: the pay screen when no wallet is installed, the com.unionpay package when it is
 * installed, and nothing at all when no page is bound. Other tests feed results to
 * onActivityResult directly and read back the titled dialog through PayExample.text, or find that
 * no dialog appears. The last tests cover both verify overloads.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayWapActivity;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UPPayAssisExModuleTest {
    private Activity page;
    private UPPayAssisExModule module;
    /**
     * Both callback methods append to the same list, so each test compares the whole sequence of
     * callbacks with one toString of the list.
     */
    private final List<Object> callbacks = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            callbacks.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            callbacks.add(data);
        }
    };

    @Before
    public void bindToPage() {
        // The tests expect no dialog unless one is shown in the same test, which relies on
        // Robolectric clearing its recorded dialogs and starts between tests.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UPPayAssisExModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /**
     * Sends fixed options: tn "TN1" and mode "00" under the key mMode.
     */
    private void pay() {
        JSONObject options = new JSONObject();
        options.put("tn", "TN1");
        options.put("mMode", "00");
        module.gotoUPPayAssistEx(options, callback);
    }

    @Test
    public void startsPayScreenWithoutWallet() {
        pay();
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UPPayWapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TN1", started.getStringExtra("tn"));
        assertEquals("00", started.getStringExtra("mode"));
        // Each call is expected to produce two identical "跳转支付中" messages, in this order.
        assertEquals("[{\"code\":\"跳转支付中\"}, {\"code\":\"跳转支付中\"}]", callbacks.toString());
    }

    @Test
    public void startsWalletWhenInstalled() {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.unionpay";
        // With a package named com.unionpay installed, the getPackageInfo call in
        // UPPayAssistEx.checkWalletInstalled succeeds, so the module is expected to start the
        // wallet by package name with no component.
        shadowOf(page.getPackageManager()).installPackage(wallet);
        pay();
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.unionpay", started.getPackage());
        assertNull(started.getComponent());
        assertEquals("TN1", started.getStringExtra("tn"));
    }

    @Test
    public void refusesWithoutPage() {
        module.mUniSDKInstance = null;
        pay();
        assertEquals("[{\"code\":\"Context 不能未空\"}, {\"code\":\"Context 不能未空\"}]", callbacks.toString());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // The application is checked as well, so a start made through the application context
        // instead of the page would also fail the test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds the result the pay screen would return and passes it with request code 10, the code
     * UPPayAssistEx uses. It checks the dialog title and returns the message. Every call shows a
     * new dialog, and getLatestDialog returns the newest one, so a single test can call this
     * several times.
     */
    private String resultMessage(String payResult, String resultData) {
        Intent data = new Intent().putExtra("pay_result", payResult);
        if (resultData != null) {
            data.putExtra("result_data", resultData);
        }
        module.onActivityResult(10, Activity.RESULT_OK, data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付结果通知", PayExample.text(dialog, androidx.appcompat.R.id.alertTitle).toString());
        return PayExample.text(dialog, android.R.id.message).toString();
    }

    @Test
    public void showsPayResult() {
        assertEquals("支付成功！", resultMessage("success", "{\"sign\":\"s\",\"data\":\"d\"}"));
        // Here pay_result is upper case and result_data is not JSON, and the message is still
        // expected to be the one for success.
        assertEquals("支付成功！", resultMessage("SUCCESS", "not json"));
        assertEquals("支付失败！", resultMessage("fail", null));
        assertEquals("用户取消了支付", resultMessage("cancel", null));
    }

    @Test
    public void okButtonClosesResult() {
        resultMessage("cancel", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The only button checked is the negative one, labelled "确定".
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog dismisses itself through a message posted to the main looper, so the looper
        // has to run before isShowing turns false.
        shadowOf(page.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noResultShowsNoDialog() {
        // The three cases are a cancelled result with null data, an intent with no extras, and an
        // intent holding only an unrelated extra.
        module.onActivityResult(10, Activity.RESULT_CANCELED, null);
        module.onActivityResult(1, Activity.RESULT_OK, new Intent());
        module.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("other", "x"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void verifySetsMode() {
        JSONObject result = JSONObject.parseObject("{\"sign\":\"s\",\"data\":\"d\"}");
        JSONObject verified = module.verify(result, "01");
        // verify is expected to add "mode" to the same object it was given, not to a copy, and to
        // leave the other keys unchanged.
        assertSame(result, verified);
        assertEquals("01", verified.getString("mode"));
        assertEquals("s", verified.getString("sign"));
        assertEquals("d", verified.getString("data"));
    }

    @Test
    public void verifyToasts() {
        module.verify(page);
        // ShadowToast records the text of the most recent toast, which is expected to be "123".
        assertEquals("123", ShadowToast.getTextOfLatestToast());
    }
}
