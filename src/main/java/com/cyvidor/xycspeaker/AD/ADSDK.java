package com.cyvidor.xycspeaker.AD;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad stand-in: no ad network is linked in this build, so showAD shows no ad and reports the ad
 * finished at once. HOST is where the agreement and privacy pages live: the app's own assets.
 */
public class ADSDK {

    public static final String HOST = "file:///android_asset";
    // Skips the ad before recording; set by the debug settings screen.
    public static boolean mIsGDT = false;
    private static final ADSDK sInstance = new ADSDK();

    public static ADSDK getInstance() {
        return sInstance;
    }

    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public void showAD(Activity activity, boolean isVideo, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isJump);
    }
}
