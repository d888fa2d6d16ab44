/*
 * Stand-in for the Fabric SDK's kit type (no registry here serves Fabric): the base of the kits
 * handed to Fabric.with, such as Crashlytics.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
