/*
 * Cycles the ringer mode with AudioManager on each doAction: silent goes to normal, normal to
 * vibrate, and vibrate to silent. getActionStatus returns the raw ringer mode constant rather than
 * 0 or 1, and the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class RingerModeAction implements ActionBase {
    Context context;
    AudioManager audioManager;

    public RingerModeAction(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // * ***
    // * *** Ringer mode Settings
    // * ***
    public void RingerModeSettings() {
        // A mode value outside these three matches no case and is left unchanged. For example,
        // starting from normal, two presses give vibrate and then silent.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Log.i("MyApp", "Silent mode");
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Log.i("MyApp", "Ringer mode");
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Log.i("MyApp", "Ringer mode");
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
        }

    }


    @Override
    public void doAction() {
        RingerModeSettings();
    }

    @Override
    public int getActionStatus() {

        // The value is read straight from AudioManager, so the status also follows changes made
        // outside this class.
        return audioManager.getRingerMode();
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
