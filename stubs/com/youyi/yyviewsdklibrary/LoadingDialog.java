package com.youyi.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the maker's SDK: one loading dialog at a time, a plain ProgressDialog. */
public class LoadingDialog {

    private static ProgressDialog sDialog;

    public enum DialogType {
        CENTER
    }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(cancelable);
        sDialog.setMessage(msg);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
