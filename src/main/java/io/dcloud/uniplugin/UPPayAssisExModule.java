/*
 * Bridges a uni-app JS call to the UnionPay SDK. gotoUPPayAssistEx reads a transaction number and
 * mode from the JS options, launches payment through the installed wallet or a web activity, and
 * reports a launch status string to the JS callback. When the payment screen returns,
 * onActivityResult reads pay_result from the Intent, passes success data through verify and shows
 * an alert dialog with the outcome. The mMode field supplies the mode whenever the caller gives
 * none.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayWapActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class UPPayAssisExModule extends UniModule {
    // 日志
    public static final String LOG_TAG = "UPPayAssisExModule";
    // 支付模式
    private final String mMode = "01";

    /**
     * 调用unionPay的函数，进行支付
     */
    @UniJSMethod(uiThread = true)
    public void gotoUPPayAssistEx(JSONObject options, UniJSCallback uniJSCallback) {
        Log.e(LOG_TAG,"成功调用!");
        String tn = options.getString("tn");
        // mode falls back to mMode only when the "mMode" key is absent or null; an empty string is
        // passed through unchanged.
        String mode = options.getString("mMode");
        if (mode == null) mode = mMode;
        String code = "";
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            // If checkWalletInstalled returns true, the wallet app handles payment; otherwise
            // startPayByJAR opens UPPayWapActivity with the same tn and mode.
            if (UPPayAssistEx.checkWalletInstalled(mUniSDKInstance.getContext())){
                UPPayAssistEx.startPay(mUniSDKInstance.getContext(), null, null, tn, mode);
            }else {
                UPPayAssistEx.startPayByJAR(mUniSDKInstance.getContext(), UPPayWapActivity.class, null, null, tn, mode);
            }
            // This code only says that payment was launched; the real outcome arrives later
            // through onActivityResult.
            code = "跳转支付中";
        }else {
            code = "Context 不能未空";
        }

        if (uniJSCallback != null) {
            JSONObject jo = new JSONObject();
            jo.put("code",code);
            // 回调到普通 JS方法, 对于一个Callback 只能回调一次,不能回调多次
            uniJSCallback.invoke(jo);
            // 可以回调多次
            uniJSCallback.invokeAndKeepAlive(jo);
        }
    }


    /**
     * 处理支付结果并弹窗提示
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        //结果为空
        if(data == null)return;

        String msg="";
        // A result with no pay_result extra is ignored, so unrelated activity results never show a
        // dialog.
        String payResult = data.getStringExtra("pay_result");
        //不是支付结果
        if(payResult == null)return;

        if(payResult.equalsIgnoreCase("success")){
            //支付成功
            msg="支付成功！";
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    // A parse failure is caught here, so the success message is still shown even
                    // if result_data cannot be read.
                    JSONObject resultJson = JSONObject.parseObject(result);
                    verify(resultJson,mMode);
                } catch (Exception e) {
                }
            }
        }else if(payResult.equalsIgnoreCase("fail")){
            msg="支付失败！";
        }else if(payResult.equalsIgnoreCase("cancel")){
            msg="用户取消了支付";
        }

        // Any pay_result other than success, fail or cancel leaves msg as "", so the dialog
        // appears with an empty message.
        AlertDialog.Builder builder = new AlertDialog.Builder(mUniSDKInstance.getContext());
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();

    }

    @UniJSMethod(uiThread = true)
    public JSONObject verify(JSONObject resultJson,String mode) {
        resultJson.getString("sign");
        resultJson.getString("data");
        // verify hands back the same object with "mode" added; the two getString reads leave it
        // unchanged.
        resultJson.put("mode",mode);
        return resultJson;
    }

    @UniJSMethod(uiThread = true)
    public void verify( Activity activity) {
        Toast.makeText(activity,"123",Toast.LENGTH_SHORT).show();
    }

    int startpay(Activity activity, String data, int payChannelType) {
        return 0;
    }

}
