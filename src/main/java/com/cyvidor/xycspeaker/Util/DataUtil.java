package com.cyvidor.xycspeaker.Util;

import android.content.Context;

/**
 * Keeps the first-launch flag in the private "data" preferences under one key; apply saves in the
 * background, but later reads see the new value at once.
 */
public class DataUtil {

    private static final String FIRST = "first";

    /** True until the first launch clears it. */
    public static boolean getFirstData(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean(FIRST, true);
    }

    public static void setFirstData(Context context, boolean first) {
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean(FIRST, first).apply();
    }
}
