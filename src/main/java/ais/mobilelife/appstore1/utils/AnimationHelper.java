/*
 * Moves and fades views in two ways. For views placed in a WindowManager, nineoldandroids
 * ValueAnimators hand each frame's value to listener classes built from the view and manager. For
 * views in a RelativeLayout, the final margins are set and a TranslateAnimation is played. The two
 * update helpers change only the params whose argument is non-null and, for sizes, positive.
 */
package ais.mobilelife.appstore1.utils;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Contains different types of animation
 */

public class AnimationHelper {

    // Alpha animation of the float point
    public static void alphaViewTo(final WindowManager manager, final View view,
                                   float startAlpha, float endAlpha, int duration, Animator.AnimatorListener animatorListener)
    {
        ValueAnimator alphaAnimation;
        // Yields floats from startAlpha to endAlpha over duration milliseconds; each frame's value
        // goes to WindowAlphaListener.
        alphaAnimation = ValueAnimator.ofFloat(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.addUpdateListener(new WindowAlphaListener(view, manager));

        if(animatorListener != null)
            alphaAnimation.addListener(animatorListener);

        alphaAnimation.start();
    }


    // This is for Floating point animation
    public static void translateViewTo(WindowManager manager, View view, int startX, int endX, int startY, int endY, int duration, Interpolator interpolator, Animator.AnimatorListener animatorListener)
    {

        ValueAnimator animatorX;
        ValueAnimator animatorY;

        // the following two are simultaneous
        animatorX = ValueAnimator.ofInt(startX, endX);
        // X and Y are separate int animators with the same interpolator, so a non-linear curve
        // shapes both axes alike; with a linear one, startX 0 to endX 100 is at 50 halfway.
        animatorX.setInterpolator(interpolator);
        animatorX.addUpdateListener(new WindowXPositionListener(manager, view));

        animatorY = ValueAnimator.ofInt(startY, endY);
        animatorY.setInterpolator(interpolator);
        animatorY.addUpdateListener(new WindowYPositionListener(manager, view));

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to both child animators, so they start and finish
        // together.
        animatorSet.setDuration(duration);
        animatorSet.playTogether(animatorX, animatorY);

        if(animatorListener != null)
            animatorSet.addListener(animatorListener);

        animatorSet.start();
    }

    // Use while animating for the Floating point
    static void updateWindowParams(WindowManager windowManager, View windowView, Integer x, Integer y, Integer width, Integer height) {
        if(windowView != null)
        {
            // The cast needs the view to carry WindowManager.LayoutParams.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)windowView.getLayoutParams();
            if(x != null)
            {
                params.x = x;
            }

            if(y != null)
            {
                params.y = y;
            }

            // Sizes of 0 or less are ignored, so the negative MATCH_PARENT and WRAP_CONTENT
            // constants cannot be set through this method.
            if(width != null && width > 0)
            {
                params.width = width;
            }

            if(height != null && height > 0)
            {
                params.height = height;
            }

            // Failures from updateViewLayout are dropped, so updating a view that is not attached
            // yet does nothing.
            try {
                windowManager.updateViewLayout(windowView, params);
            } catch(Exception ex) {
                // not show exception if window not attach at the first place

            }
        }
    }

    // Moves the view inside a RelativeLayout and animates it from its old position
    public static void translateViewTo(RelativeLayout layout, View view, int startX, int endX, int startY, int endY, int duration, Interpolator interpolator, Animation.AnimationListener animationListener)
    {
        // The margins are moved to the end position first, so the animation runs from the offset
        // start minus end back to 0; for startX 10 and endX 110 it goes from -100 to 0, drawing
        // the view at its old spot and sliding it into place.
        TranslateAnimation animation = new TranslateAnimation(startX - endX, 0, startY - endY, 0);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);

        if(animationListener != null)
            animation.setAnimationListener(animationListener);

        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams)view.getLayoutParams();
        l.leftMargin = endX;
        l.topMargin = endY;
        layout.updateViewLayout(view, l);

        view.startAnimation(animation);
    }


    // Use while animating for actual Animation
    private static void updateLayoutParams(RelativeLayout parentLayout, View view, Integer leftMargin, Integer topMargin, Integer width, Integer height)
    {
        if(view != null)
        {
            // Same partial update as updateWindowParams, applied to RelativeLayout margins and
            // size, but failures from updateViewLayout are not caught.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            if(leftMargin != null)
            {
                params.leftMargin = leftMargin;
            }

            if(topMargin != null)
            {
                params.topMargin = topMargin;
            }

            if(width != null && width > 0)
            {
                params.width = width;
            }

            if(height != null && height > 0)
            {
                params.height = height;
            }

            parentLayout.updateViewLayout(view, params);
        }
    }

}
