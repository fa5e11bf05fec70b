/*
 * Shows a titled screen with one switch bound to ADSDK.mIsGDT: the switch opens at the field's
 * current value and each toggle writes straight back to it. The static field is not saved
 * anywhere, so the choice lasts only while the process lives. Back finishes the screen; menu and
 * title taps do nothing.
 */
package com.cyvidor.xycspeaker.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cyvidor.xycspeaker.AD.ADSDK;
import com.cyvidor.xycspeaker.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Debug-only base settings: whether recording skips the ad.
 */
public class yuchuangspeakerBaseSetActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_set);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setTitle("基础设置");
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        Switch gdt = findViewById(R.id.id_switch_gdt);
        // The state is set before the listener is attached, so loading it writes nothing back.
        gdt.setChecked(ADSDK.mIsGDT);
        gdt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ADSDK.mIsGDT = isChecked;
            }
        });
    }
}
