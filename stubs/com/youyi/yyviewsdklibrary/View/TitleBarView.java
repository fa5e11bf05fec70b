/*
 * Lays out a back label and a title text side by side; only clicks on the back label are passed
 * on, to onBackClick.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the maker's SDK: a title bar with a back control and a title. */
public class TitleBarView extends LinearLayout {

    private final TextView mBack;
    private final TextView mTitle;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new TextView(context);
        mBack.setText("返回");
        mBack.setPadding(32, 32, 32, 32);
        addView(mBack);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }
}
