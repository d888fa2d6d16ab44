/*
 * Lowers the current stream volume one step on each doAction; the status is always 0 and the panel
 * stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.media.AudioManager;

public class VolumeDownAction implements ActionBase {
    private Context context;
    private AudioManager audioManager;

    public VolumeDownAction(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }


    public void volumeDown() {
        final int  VOLUME_UP = 1;
        final int  VOLUME_STEP = 5;
        // adjustVolume takes a direction and a flags value, so -1 asks AudioManager to lower the
        // volume, and VOLUME_STEP is passed as flags rather than as a step size.
        audioManager.adjustVolume(-VOLUME_UP, VOLUME_STEP);
    }

    @Override
    public void doAction() {
        volumeDown();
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
