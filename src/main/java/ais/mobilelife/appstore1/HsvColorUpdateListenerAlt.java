package ais.mobilelife.appstore1;

import android.graphics.Color;

import com.nineoldandroids.animation.ValueAnimator;

class HsvColorUpdateListenerAlt implements ValueAnimator.AnimatorUpdateListener {

    final AISAppsActivity activity;
    final float[] target;
    final float[] from;
    final float[] to;

    HsvColorUpdateListenerAlt(AISAppsActivity activity, float[] target, float[] from,
                              float[] to) {

        this.activity = activity;
        this.target = target;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        target[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
        target[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
        target[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();

        activity.panelLayout.setBackgroundColor(Color.HSVToColor(target));
    }
}
