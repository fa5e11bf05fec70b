package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.ActivityThread;
import android.widget.Toast;

/** Stand-in for the maker's SDK: a warning is a plain Toast on the running application. */
public class ToastUtil {

    public static void warning(String msg) {
        Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
