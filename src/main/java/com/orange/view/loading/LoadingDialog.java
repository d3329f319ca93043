/*
 * Keeps one static ProgressDialog. showDialog creates a new one only when none is showing, and
 * hiddenDialog dismisses it and clears the field.
 */
package com.orange.view.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog shown while the SDK waits for the game's server.
 */
public class LoadingDialog {


    private static ProgressDialog dialog;


    public static void showDialog(Activity activity) {
        // Further requests made while loading share the dialog that is already showing.
        if (isShowing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }


    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    public static void hiddenDialog() {
        dialog.dismiss();
        dialog = null;
    }

}
