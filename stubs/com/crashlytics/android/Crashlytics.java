// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics is not served by the registry).
// Written from the app's callers only; it is not the vendor's code.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * A kit that collects nothing and reports nothing.
 */
public class Crashlytics extends Kit {
}
