/*
 * Serves as the custom Application class: on process start it saves static references to itself,
 * starts Crashlytics through Fabric, and then initialises OneSignal push messaging on a separate
 * thread. OneSignal is wired to the handler classes in this package for received and opened
 * notifications. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.valsano.autoadddatetimestampandsignature.notification;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class AnalyticsApplication extends Application {

    private static AnalyticsApplication mInstance;
    private static Context mcontext;

    /**
     * Returns null until onCreate has run, because it is set only there.
     */
    public static Context getContext() {
        return mcontext;
    }

    public static synchronized AnalyticsApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics keep the Application object, which lives for the whole process.
        mcontext=this;
        mInstance = this;
        Fabric.with(this, new Crashlytics());

        try {

            // Only creating and starting the thread is inside the try; an exception thrown inside
            // run happens on the new thread and does not reach this catch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OneSignal.startInit(AnalyticsApplication.this)
                            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                            .autoPromptLocation(false)
                            .disableGmsMissingPrompt(true)
                            .filterOtherGCMReceivers(false)
                            .unsubscribeWhenNotificationsAreDisabled(true)
                            .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(AnalyticsApplication.this))
                            .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler(AnalyticsApplication.this))
                            .init();
                }
            }).start();

        } catch (Exception e) {
            Log.e("con", "onCreate: ");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Has to run here, before onCreate, so that classes in secondary dex files can be loaded
        // by the rest of startup.
        MultiDex.install(this);
    }

    public static void trackEvent(Context context, String tag, Map params) {
    }
}
