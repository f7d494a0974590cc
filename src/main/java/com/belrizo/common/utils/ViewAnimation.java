/*
 * Height animations for show/hide sections. expand measures the view's natural height at its
 * parent's width, grows it from 0 and ends at WRAP_CONTENT. collapse shrinks the view from its
 * current measured height and then sets it GONE. Both durations scale with the distance in dp.
 */
package com.belrizo.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands a view from 0 to its measured height, or collapses it to GONE.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    public static void expand(final View v) {
        v.startAnimation(expandAction(v));
    }

    public static void expand(final View v, final AnimListener animListener) {
        Animation a = expandAction(v);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Called once the expand animation ends, after the final frame has switched the
                // height to WRAP_CONTENT.
                animListener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(a);
    }

    private static Animation expandAction(final View v) {
        // The parent's current width is used as the exact width, so text wraps as it will on
        // screen; with no parent the width is 0.
        int width = v.getParent() != null ? ((View) v.getParent()).getWidth() : 0;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height is set to 0 before VISIBLE so the view does not flash at full size before the
        // first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so later content changes still resize
                // the view; for example, targetHeight 300 at 0.5 gives 150 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(durationFor(v, targetHeight));
        return a;
    }

    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame hides the view instead of writing a height.
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(durationFor(v, initialHeight));
        v.startAnimation(a);
    }

    /**
     * One millisecond per dp.
     */
    private static long durationFor(View v, int height) {
        // Pixels are divided by density: 300 px at density 2.0 gives 150 ms, and a zero height
        // gives 0 ms.
        return (long) (height / v.getContext().getResources().getDisplayMetrics().density);
    }
}
