// Stand-in for com.onesignal.OSNotificationReceivedResult (OneSignal 3.x push SDK, not served by
// the registry). Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

/**
 * What NotificationExtenderService.onNotificationProcessing gets for an incoming notification.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
