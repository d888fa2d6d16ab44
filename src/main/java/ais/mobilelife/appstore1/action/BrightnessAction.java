/*
 * Cycles screen brightness through four levels: automatic (0), manual at 0 (1), manual at 128 (2)
 * and manual at 255 (3), then back to automatic. Each toggle first re-reads the system settings to
 * find the current level, then writes the next one. Write failures are swallowed.
 */
package ais.mobilelife.appstore1.action;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class BrightnessAction implements ActionBase {
	
	private Context context;
	private int brightnessLevel =0;
	/**
	 * Static, so it is shared by all instances; it holds the last system brightness read, from 0
	 * to 255.
	 */
	private static double currentBrightness;
	
	private static final int MODE_MANUAL = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
	private static final int MODE_AUTOMATIC = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; 
	private static final String MODE_SETTING_KEY = Settings.System.SCREEN_BRIGHTNESS_MODE;
	
	public BrightnessAction(Context context) {
		this.context = context;
	}
	
	public void CheckBrightness() {
		ContentResolver contentResolver = context.getContentResolver();
  
		try {
   
			// If this read fails, currentBrightness keeps its previous value, initially 0.
			currentBrightness = Settings.System.getInt(
					contentResolver, Settings.System.SCREEN_BRIGHTNESS);
  
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	
		try {
			if (Settings.System.getInt(contentResolver, MODE_SETTING_KEY)
					==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				// In automatic mode the level is 0 whatever the stored brightness is.
				brightnessLevel = 0;
			}
			else if(Settings.System.getInt(contentResolver, MODE_SETTING_KEY)
					==Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) 
			{
				// Manual brightness maps to levels by range: 0–127 gives 1, 128–254 gives 2, and
				// exactly 255 gives 3; for example, 200 gives level 2. A value outside 0–255 keeps
				// the previous level.
				if(currentBrightness<128 && currentBrightness >= 0) {
					brightnessLevel = 1;
				}else if(currentBrightness<255 && currentBrightness >= 128) { 
					brightnessLevel = 2;
				}
				else if(currentBrightness==255) 
				{
					brightnessLevel = 3;
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	} 
	public void changeBrightness() {
		CheckBrightness();
		ContentResolver contentResolver = context.getContentResolver();
		
		try {
			// Acts on the level just read and moves to the next one. Example: manual at 200 is
			// level 2, so 255 is written and the level becomes 3.
			switch(brightnessLevel) {
					case 0:
						Settings.System.putInt(
							contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 
								Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
						brightnessLevel = 1;
						break;
					case 1:
						Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128);
						brightnessLevel = 2;
						break;
					case 2:
						Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255); 
						brightnessLevel = 3;
						break;
					// Automatic mode is restored without changing the stored manual brightness
					// value.
					case 3:
						Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 
								Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						brightnessLevel = 0;
					default:
						break;
					} 
		} catch (Exception e) {}
	}

	@Override
	public void doAction() {
		changeBrightness();
	}

	@Override
	public int getActionStatus() {
		// The settings are re-read on every status request, so the status reflects changes made
		// outside the app.
		CheckBrightness();
		return brightnessLevel;
	}

	@Override
	public boolean isNeedCollapsePanel() {
		return false;
	}
}
