/*
 * Tracks the transparency seek bar in settings. While the user drags, it turns the progress into a
 * percentage, shows it in alphaText and applies it live to a bound point service. When the drag
 * ends, the value is saved to preferences.
 */
package ais.mobilelife.appstore1.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

class SettingsSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final SettingsFragment fragment;

    SettingsSeekBarListener(SettingsFragment settingsfragment1)
    {
        fragment = settingsfragment1;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only touch-driven changes are handled, so setting progress from code does not rewrite
        // alpha.
        if(seekbar.isPressed())
        {
            // Example: progress 50 gives alpha 65, shown as "65%" and applied as 0.65; progress 0
            // gives the floor of 15.
            fragment.alpha = 15 + i * 1;
            TextView textview = fragment.alphaText;
            StringBuilder stringbuilder = (new StringBuilder()).append(Integer.toString(fragment.alpha));
            String s = stringbuilder.append("%").toString();
            textview.setText(s);
            if(fragment.pointService != null && fragment.activity.isServiceBound())
                fragment.pointService.setAlpha(0.01F * (float)fragment.alpha);
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        // Saving only here writes once per drag rather than on every step.
        fragment.preferences.setAlpha(fragment.alpha);
    }
}
