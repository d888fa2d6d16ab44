/*
 * Starts one of three MediaPlayer instances chosen by number. Case 1 plays firstPlayer, 2 plays
 * secondPlayer, 3 plays thirdPlayer, and any other number does nothing.
 */
package ais.mobilelife.appstore1;

import android.media.MediaPlayer;

public class SoundControler {

    private MediaPlayer firstPlayer;
    MediaPlayer secondPlayer;
    MediaPlayer thirdPlayer;
    FloatingPointService service;
    public SoundControler(FloatingPointService service) {
        this.service = service;
    }

    public void playSound(int i) {
        switch (i) {
        case 1:
            firstPlayer.start();
            break;
        case 2:
            secondPlayer.start();
            break;
        case 3:
            thirdPlayer.start();
            break;
        }

    }
}
