package com.valsano.autoadddatetimestampandsignature.notification;

import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.valsano.autoadddatetimestampandsignature.R;

import java.math.BigInteger;

/**
 * OneSignal calls this for each incoming notification before display, so its look can be changed.
 */
public class ExampleNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Uses the launcher icon as large icon and sets the notification color to blue.
                builder.setLargeIcon(BitmapFactory.decodeResource(ExampleNotificationExtenderService.this.getApplicationContext().getResources(),
                        R.mipmap.ic_launcher_icon));
                // "FF0000FF" read as ARGB is alpha FF, red 00, green 00, blue FF, which is opaque
                // blue. Integer.parseInt would throw because 4278190335 exceeds Integer.MAX_VALUE.
                // intValue keeps the low 32 bits, giving -16776961.
                return builder.setColor(new BigInteger("FF0000FF", 16).intValue());
            }
        };

        // Shows the notification with the extender applied. Returning true afterwards keeps
        // OneSignal from posting a second copy.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // The notification was already displayed above, so OneSignal's default handling is skipped
        return true;
    }
}
