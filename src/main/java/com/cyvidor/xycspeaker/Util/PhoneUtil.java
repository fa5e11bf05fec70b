/*
 * Reads device facts from Build, the Settings ANDROID_ID and the package's version name.
 */
package com.cyvidor.xycspeaker.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cyvidor.xycspeaker.AD.MyApp;

public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** ANDROID_ID: the hardware ids are no longer given to apps. */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersion() {
        // Goes through MyApp, so it needs the application created; any lookup failure yields an
        // empty string.
        Context context = MyApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
