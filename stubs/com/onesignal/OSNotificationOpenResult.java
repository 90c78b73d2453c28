// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal 3.x push SDK, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

/**
 * What a NotificationOpenedHandler gets when the user opens a notification.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
