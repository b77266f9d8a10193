/*
 * Draws a ripple on top of the normal button image. startRipple resets the centre, works out the
 * largest radius needed, and runs a 0-to-1 animator. On each frame the animator updates the shared
 * radius and paint alpha, then invalidates the view, and onDraw paints the circle from those
 * fields.
 */
package com.bralerix.plugin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image button that can draw a ripple growing from a given point.
 */
public class RippleImageButton extends AppCompatImageButton {

    private static final int RIPPLE_DURATION = 600;

    /**
     * Starting alpha on the 0 to 255 scale. It falls linearly to 0 as the animation ends.
     */
    private static final int RIPPLE_MAX_ALPHA = 0x66;

    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The centre and radius are written by the animator listener and read by onDraw, both on the
     * UI thread.
     */
    private float mRippleX;

    private float mRippleY;

    private float mRippleRadius;

    private ValueAnimator mRippleAnimator;

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRipplePaint.setColor(Color.WHITE);
    }

    /**
     * Starts a translucent white circle growing from (x, y), in this view's coordinates, and fading
     * out as it reaches the farthest corner.
     */
    public void startRipple(int x, int y) {
        // Cancels a running ripple so that two listeners never overwrite the same radius and
        // alpha.
        if (mRippleAnimator != null) {
            mRippleAnimator.cancel();
        }
        mRippleX = x;
        mRippleY = y;
        // Distance to the farthest corner. For a 100 by 40 view touched at (30, 10), it is
        // hypot(max(30, 70), max(10, 30)) = hypot(70, 30) ≈ 76.2.
        final float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        mRippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        mRippleAnimator.setDuration(RIPPLE_DURATION);
        mRippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                mRippleRadius = maxRadius * fraction;
                // At fraction 0.5 the radius is half of the maximum and alpha is (int) (0x66 ×
                // 0.5) = 51.
                mRipplePaint.setAlpha((int) (RIPPLE_MAX_ALPHA * (1 - fraction)));
                invalidate();
            }
        });
        mRippleAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius stays 0 until the first ripple runs. After a ripple ends, the radius stays at
        // its maximum with alpha 0.
        if (mRippleRadius > 0) {
            canvas.drawCircle(mRippleX, mRippleY, mRippleRadius, mRipplePaint);
        }
    }
}
