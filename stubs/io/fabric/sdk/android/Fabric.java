// Stand-in for the Fabric SDK class io.fabric.sdk.android.Fabric (Fabric is not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starting Fabric does nothing: no kit is started and nothing is sent anywhere.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
