package com.cyvidor.xycspeaker.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * Builds two kinds of dialog: a yes/no AlertDialog that reports the chosen button, and a titleless
 * dialog filled from a layout resource and returned already shown for the caller to wire up.
 */
public class LayoutDialogUtil {

    /** The confirm button reports true, the cancel button false. */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean canceledOnTouchOutside, String cancel, String sure, final OnResultClickListener listener) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Both buttons share this listener; which is BUTTON_POSITIVE only for the sure
                // button. Cancelling by back or an outside touch calls neither.
                listener.result(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(cancel, onClick).setPositiveButton(sure, onClick).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public static Dialog createCenterDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // Must precede setContentView, as window features cannot be requested after content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public interface OnResultClickListener {
        void result(boolean left);
    }
}
