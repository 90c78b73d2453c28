// Stand-in for com.onesignal.OSNotification (OneSignal 3.x push SDK, not served by the registry).
// Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

/**
 * A received notification.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
