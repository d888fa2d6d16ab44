/*
 * Raises the current stream volume one step on each doAction; the status is always 0 and the panel
 * stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUpAction implements ActionBase {
    private Context context;
    private AudioManager audioManager;

    public VolumeUpAction(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }


    public void volumeUp() {
        final int VOLUME_UP = 1;
        final int VOLUME_STEP = 5;
        // Direction 1 asks AudioManager to raise the volume. The second argument of adjustVolume
        // is its flags, so VOLUME_STEP is not a step count.
        audioManager.adjustVolume(VOLUME_UP, VOLUME_STEP);
    }

    @Override
    public void doAction() {
        volumeUp();
    }

    @Override
    public int getActionStatus() {
        return 0;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
