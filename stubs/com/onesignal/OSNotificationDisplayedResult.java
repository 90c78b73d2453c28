// Stand-in for com.onesignal.OSNotificationDisplayedResult (OneSignal 3.x push SDK, not served by
// the registry). Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

/**
 * Returned by NotificationExtenderService.displayNotification.
 */
public class OSNotificationDisplayedResult {
    /** The id the notification was posted with through NotificationManager. */
    public int androidNotificationId;
}
