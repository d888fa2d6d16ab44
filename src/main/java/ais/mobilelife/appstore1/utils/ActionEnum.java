/*
 * Lists eighteen named device actions, from WIFI and BLUETOOTH through screen, sound and GPS
 * settings to HOME and AIRPLANE_MODE.
 */
package ais.mobilelife.appstore1.utils;

/**
 * List of Action
 */
public enum ActionEnum {
    WIFI,
    BLUETOOTH,
    MOBILE_NETWORK,
    PERSONAL_HOTSPOT,
    SCREEN_TIMEOUT,
    SCREEN_ROTATION,
    LOCK_SCREEN,
    BRIGHTNESS,
    BATTERY,
    SOUND_PROFILE,
    VOLUME_UP,
    VOLUME_DOWN,
    AUTO_SYNC,
    GPS,
    EXPAND_STATUS_BAR,
    FLASHLIGHT,
    HOME,
    AIRPLANE_MODE
}
