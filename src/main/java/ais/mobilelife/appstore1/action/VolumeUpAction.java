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
        // The second argument of adjustVolume is its flags: show the volume UI and play a sound.
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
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
