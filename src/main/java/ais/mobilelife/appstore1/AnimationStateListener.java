/*
 * Keeps the service's pointAnimating true while an animation runs and false once it ends or is cancelled.
 * DragTouchListener ignores every touch while pointAnimating is true, so the point cannot be dragged
 * mid-animation.
 */
package ais.mobilelife.appstore1;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class AnimationStateListener implements AnimatorListener {
    final FloatingPointService service;

    AnimationStateListener(FloatingPointService service){
        this.service = service;
    }

    @Override public void onAnimationStart(Animator animation) {service.pointAnimating=true;}
    @Override public void onAnimationRepeat(Animator animation) {}
    @Override public void onAnimationEnd(Animator animation) {service.pointAnimating=false;}
    @Override public void onAnimationCancel(Animator animation) {service.pointAnimating=false;}
}
