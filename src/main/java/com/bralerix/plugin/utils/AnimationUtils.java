package com.bralerix.plugin.utils;

import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtils {

    /**
     * Moves the finger down by up to maxHeight and back in each duration, repeating without end.
     */
    public static ValueAnimator getFingerTranslationAnimation(final View finger, int maxHeight, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxHeight, 0);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finger.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Fades the tips in while they slide up into place.
     */
    public static void appliedTipsAnimation(View view) {
        view.setAlpha(0f);
        view.setTranslationY(24 * view.getResources().getDisplayMetrics().density);
        view.animate().alpha(1f).translationY(0f).setDuration(400).start();
    }
}
