/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric crash-report SDK (not the real product):
 * the base type of the kits passed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
