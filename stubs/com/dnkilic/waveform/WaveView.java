/*
 * Blank until speechStarted; after that each onDraw strokes sine-shaped lines every 4 px, shifts
 * the phase by 0.3 and redraws 40 ms later.
 */
package com.dnkilic.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/** Stand-in for the waveform library: a sine wave that moves once speech has started. */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPhase;
    private boolean mStarted;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(30, 136, 229));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void initialize(DisplayMetrics metrics) {
        mPaint.setStrokeWidth(2 * metrics.density);
    }

    public void speechStarted() {
        mStarted = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mStarted) {
            return;
        }
        float mid = getHeight() / 2f;
        for (int x = 0; x < getWidth(); x += 4) {
            float y = mid + mid * 0.8f * (float) Math.sin(x / 20f + mPhase);
            canvas.drawLine(x, mid, x, y, mPaint);
        }
        mPhase += 0.3f;
        postInvalidateDelayed(40);
    }
}
