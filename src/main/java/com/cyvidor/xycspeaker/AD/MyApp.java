package com.cyvidor.xycspeaker.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: reachable from anywhere, and closes every open activity on exit.
 */
public class MyApp extends Application {

    private static MyApp mMyApp;
    // The open activities; BaseActivity adds and removes them.
    public static final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public static Context getContext() {
        return mMyApp.getApplicationContext();
    }

    public void exit() {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
