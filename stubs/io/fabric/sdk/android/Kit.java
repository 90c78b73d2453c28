// Stand-in for the Fabric SDK class io.fabric.sdk.android.Kit (Fabric is not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package io.fabric.sdk.android;

/**
 * Base type of the kits handed to {@link Fabric#with}.
 */
public abstract class Kit {
}
