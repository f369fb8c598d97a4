// Stand-in for the UnionPay payment SDK: starts the wallet app, or the given pay screen, for a result.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    private static final String WALLET_PACKAGE = "com.unionpay";
    private static final int REQUEST_PAY = 10;

    public static boolean checkWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        start(context, new Intent().setPackage(WALLET_PACKAGE), tn, mode);
    }

    public static void startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        start(context, new Intent(context, payActivity), tn, mode);
    }

    private static void start(Context context, Intent intent, String tn, String mode) {
        ((Activity) context).startActivityForResult(intent.putExtra("tn", tn).putExtra("mode", mode), REQUEST_PAY);
    }
}
