/*
 * Animates a TextView counting from one integer to another: a ValueAnimator interpolates the ints
 * over the duration, and each update writes the current value as text.
 */
package com.kq.atad.common.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class NumberAnimator {

    public static void animateNumber(final TextView view, int from, int to, long duration) {

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.setText(String.valueOf(value));
            }
        });

        animator.setDuration(duration);
        animator.start();
    }
}
