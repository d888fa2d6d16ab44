/*
 * Tracks the transparency seek bar in settings. While the user drags, it turns the progress into a
 * percentage, shows it in alphaText and applies it live to a bound point service. When the drag
 * ends, the value is saved to preferences.
 */
package ais.mobilelife.appstore1.fragment;

import android.widget.SeekBar;

class SettingsSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final SettingsFragment fragment;

    SettingsSeekBarListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only touch-driven changes are handled, so setting progress from code does not rewrite
        // alpha.
        if(seekBar.isPressed())
        {
            // Example: progress 50 gives alpha 65, shown as "65%" and applied as 0.65; progress 0
            // gives the floor of 15.
            fragment.alpha = SettingsFragment.MIN_ALPHA + progress;
            fragment.alphaText.setText(Integer.toString(fragment.alpha) + "%");
            if(fragment.pointService != null && fragment.activity.isServiceBound())
                fragment.pointService.setAlpha(0.01F * fragment.alpha);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Saving only here writes once per drag rather than on every step.
        fragment.preferences.setAlpha(fragment.alpha);
    }
}
