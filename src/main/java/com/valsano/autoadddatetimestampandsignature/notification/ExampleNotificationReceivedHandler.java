package com.valsano.autoadddatetimestampandsignature.notification;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Handles a notification that arrives while the app runs; it is shown by the extender service.
 */
class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    Context context;

    ExampleNotificationReceivedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.e("OneSignalExample", "notificationReceived: " + notification.payload.additionalData);
    }
}
