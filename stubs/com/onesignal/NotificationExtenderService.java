// Stand-in for com.onesignal.NotificationExtenderService (OneSignal 3.x push SDK, not served by
// the registry). Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing in the stand-ins receives pushes, so this service runs only when something starts it
 * with an Intent carrying the EXTRA_* values below. Each Intent is handed to
 * onNotificationProcessing; when that returns false the notification is shown unchanged.
 */
public abstract class NotificationExtenderService extends IntentService {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_LAUNCH_URL = "launchURL";
    /** JSON object text; it becomes payload.additionalData. */
    public static final String EXTRA_ADDITIONAL_DATA = "additionalData";

    private static final String CHANNEL_ID = "onesignal_default";

    /** Notifications are handled one at a time on the worker thread, so a plain counter does. */
    private static int lastNotificationId;

    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        /** Applied to the notification builder before the notification is posted. */
        public NotificationCompat.Extender extender;
    }

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    /** Returns true when the notification was handled (shown or dropped) by the subclass. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra(EXTRA_TITLE);
        payload.body = intent.getStringExtra(EXTRA_BODY);
        payload.launchURL = intent.getStringExtra(EXTRA_LAUNCH_URL);
        String data = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        currentResult = new OSNotificationReceivedResult();
        currentResult.payload = payload;
        if (!onNotificationProcessing(currentResult)) {
            displayNotification(null);
        }
        currentResult = null;
    }

    /**
     * Builds the current notification, applies overrideSettings.extender when given, and posts it
     * through NotificationManager.
     */
    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setAutoCancel(true);
        if (currentResult != null && currentResult.payload != null) {
            builder.setContentTitle(currentResult.payload.title)
                    .setContentText(currentResult.payload.body);
        }
        // Tapping the notification opens the app.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
        }
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }

        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = ++lastNotificationId;
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }
}
