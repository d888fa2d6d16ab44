/*
 * Animator listener that starts its stored animator again whenever an animation it listens to
 * ends, which makes a chain or loop of animations. Start, cancel and repeat events are ignored.
 */
package ais.mobilelife.appstore1;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

class RestartOnEndAnimatorListener implements Animator.AnimatorListener {

    final AISAppsActivity activity;
    final ValueAnimator animator;

    RestartOnEndAnimatorListener(AISAppsActivity activity,
                                 ValueAnimator animator) {

        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animator restarted here is fixed at construction and need not be the one that just
        // ended.
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
