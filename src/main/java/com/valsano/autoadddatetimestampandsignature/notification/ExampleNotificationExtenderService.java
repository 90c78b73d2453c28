/*
 * Intercepts each incoming OneSignal notification, shows it itself with a custom large icon and
 * colour, and tells OneSignal to skip its default display. OneSignal calls
 * onNotificationProcessing once per received notification. displayNotification then builds the
 * notification, passing the builder through the extender set in OverrideSettings.
 */
package com.valsano.autoadddatetimestampandsignature.notification;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.valsano.autoadddatetimestampandsignature.R;


public class ExampleNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // OverrideSettings carries the extender into displayNotification; the extender's changes
        // are applied to OneSignal's builder before the notification is posted.
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Uses the launcher icon as large icon and sets the notification color to blue.
                builder.setLargeIcon(BitmapFactory.decodeResource(ExampleNotificationExtenderService.this.getApplicationContext().getResources(),
                        R.mipmap.ic_launcher_icon));
                return builder.setColor(Color.BLUE);
            }
        };

        // Shows the notification now and returns a result holding the Android notification id it
        // was posted under.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // The notification was already displayed above, so OneSignal's default handling is skipped
        return true;
    }
}
