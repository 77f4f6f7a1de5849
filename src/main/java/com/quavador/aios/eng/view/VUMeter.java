package com.quavador.aios.eng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Needle meter for the recording level. Once invalidated it redraws itself every
 * ANIMATION_INTERVAL ms while its source isValid(), pointing the needle at the source's
 * getMaxAmplitude() (0..32767); the needle rises at once and falls back slowly.
 */
public class VUMeter extends View {

    /**
     * Where the meter reads the level from.
     */
    public interface IVUMeterMaxAmplitude {
        /**
         * @return the peak amplitude since the last call, 0..32767
         */
        int getMaxAmplitude();

        /**
         * @return whether the amplitude is meaningful (recording in progress)
         */
        boolean isValid();
    }

    private static final float MIN_ANGLE = (float) Math.PI / 8;
    private static final float MAX_ANGLE = (float) Math.PI * 7 / 8;
    private static final float DROPOFF_STEP = 0.18f;
    private static final long ANIMATION_INTERVAL = 70;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentAngle = MIN_ANGLE;
    private IVUMeterMaxAmplitude mSource;

    public VUMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4);
    }

    public void setMaxAmplitude(IVUMeterMaxAmplitude source) {
        mSource = source;
        invalidate();
    }

    /**
     * Puts the needle back at rest.
     */
    public void resetAngle() {
        mCurrentAngle = MIN_ANGLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean valid = mSource != null && mSource.isValid();
        if (valid) {
            float angle = MIN_ANGLE + (MAX_ANGLE - MIN_ANGLE) * mSource.getMaxAmplitude() / 32768f;
            mCurrentAngle = angle > mCurrentAngle ? angle : Math.max(angle, mCurrentAngle - DROPOFF_STEP);
        }

        float w = getWidth();
        float h = getHeight();
        float pivotX = w / 2;
        float pivotY = h - 8;
        float length = Math.min(w / 2, h) * 0.9f;

        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(pivotX, pivotY, length, mPaint);

        mPaint.setColor(Color.RED);
        canvas.drawLine(pivotX, pivotY,
                pivotX - length * (float) Math.cos(mCurrentAngle),
                pivotY - length * (float) Math.sin(mCurrentAngle), mPaint);

        if (valid) {
            postInvalidateDelayed(ANIMATION_INTERVAL);
        }
    }
}
