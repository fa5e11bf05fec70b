/*
 * Builds a row with a title taken from the layout's android:text, stretched by weight 1, then a
 * detail text; whole-row clicks go to onItemClick.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the maker's SDK: a row with the layout's android:text as title and a detail. */
public class MyNameDetailView extends LinearLayout {

    private final TextView mDetail;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(32, 32, 32, 32);
        TextView name = new TextView(context);
        name.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        addView(mDetail);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isCheck);
    }
}
