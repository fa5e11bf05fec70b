package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/** Stand-in for the maker's permission SDK: checks RECORD_AUDIO, and requests it when missing. */
public class YYPerUtils {

    public static void audioThree(Activity activity, String reason, OnPerListener listener) {
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, "");
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            listener.result(false, reason);
        }
    }
}
