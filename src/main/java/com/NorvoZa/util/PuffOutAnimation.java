/*
 * Makes a view "puff out" by growing it to four times its size while fading it to transparent over
 * 1200 ms with an accelerate-decelerate curve. animate() turns off child clipping on every
 * ancestor up to the root so the enlarged view can draw past its parents' bounds. It then drives
 * the change with the view's property animator, not the Animation framework. When the change ends,
 * the view is hidden, its original scale and alpha are restored, and any listener set through
 * setListener is told the animation ended.
 */
package com.NorvoZa.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

public class PuffOutAnimation extends Animation
{
    private View view;

    private TimeInterpolator interpolator;

    private long duration;

    private AnimationListener listener;

    public PuffOutAnimation(View view)
    {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 1200;
        listener = null;
    }

    public void animate()
    {
        // Each ancestor up to the root view is cast to ViewGroup, so the view must be attached
        // inside a ViewGroup hierarchy.
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup rootView = (ViewGroup) view.getRootView();

        while(parent != rootView)
        {
            parent.setClipChildren(false);
            parent = (ViewGroup) parent.getParent();
        }
        rootView.setClipChildren(false);

        // Saved before the change so the end handler can restore them; the view is invisible at
        // that point and can be shown again looking as before.
        final float originalScaleX = view.getScaleX();
        final float originalScaleY = view.getScaleY();
        final float originalAlpha = view.getAlpha();

        view.animate().
                scaleX(4.0f).
                scaleY(4.0f).
                alpha(0.0f).
                setInterpolator(interpolator).
                setDuration(duration).
                setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        view.setVisibility(View.INVISIBLE);
                        view.setScaleX(originalScaleX);
                        view.setScaleY(originalScaleY);
                        view.setAlpha(originalAlpha);

                        if(getListener() != null) getListener().onAnimationEnd(PuffOutAnimation.this);
                    }
                });
    }

    /**
     * Only affects later animate() calls, because the interpolator field is read when the
     * animation starts.
     */
    public PuffOutAnimation setInterpolator(TimeInterpolator interpolator)
    {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Returns the fixed 1200 ms; no setter changes it.
     */
    @Override
    public long getDuration()
    {
        return duration;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public PuffOutAnimation setListener(AnimationListener listener)
    {
        this.listener = listener;
        return this;
    }
}
