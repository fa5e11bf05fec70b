package com.cyvidor.xycspeaker.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyvidor.xycspeaker.AD.MyApp;

/**
 * Registers every screen with MyApp while it is open, so that MyApp.exit can finish them all.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.mActivityList.remove(this);
    }
}
