/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry here serves: a Fabric kit
 * that records and sends nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
