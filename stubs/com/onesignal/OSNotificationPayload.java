// Stand-in for com.onesignal.OSNotificationPayload (OneSignal 3.x push SDK, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

import org.json.JSONObject;

/**
 * The content of a notification. title and body are what NotificationExtenderService shows.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    /** The sender's custom keys, or null when there are none. */
    public JSONObject additionalData;
    public String launchURL;
}
