/*
 * Drives the app's push-notification handlers and its camera screen under Robolectric, checking
 * where each opened notification leads and which dialog a launch shows. An opened notification
 * goes to a handler, and the intent it starts is read back from the shadow application. The open
 * helpers then build MainActivity with that intent and return the latest dialog. Launch prompts
 * are driven by writing a launch count into the app's preferences file before building
 * MainActivity in launchAfter. Tests share those preferences and Robolectric's static dialog
 * record, so the helpers rewrite or reset them before each launch.
 */
package com.valsano.autoadddatetimestampandsignature.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.valsano.autoadddatetimestampandsignature.MainActivity;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.UpdateHistoryAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Push notifications opened through the app's handlers, and the launch prompts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPromptsAndNotificationsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Offline, so the camera screen asks no server for its banners.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void openedNotificationsEndInTheirActionOnCameraScreen() throws Exception {
        // Deadline for the polling loop below; after five seconds the loop gives up and the
        // assertions run on whatever handler is registered.
        long end = System.currentTimeMillis() + 5000;
        OneSignal.NotificationOpenedHandler handler = OneSignal.getNotificationOpenedHandler();
        // The application inits the push stand-in on its own thread; a handler of an earlier test's application may linger.
        while ((handler == null || ((ExampleNotificationOpenedHandler) handler).context != app) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            handler = OneSignal.getNotificationOpenedHandler();
        }
        // The received handler is checked only once the opened handler belongs to this
        // application, so both come from the same init.
        assertTrue(OneSignal.getNotificationReceivedHandler() instanceof ExampleNotificationReceivedHandler);

        // Each type has its own end: rate shows the rate dialog, share starts a chooser, message
        // shows the notification's title, and URL opens the payload's launch URL.
        assertEquals(app.getString(R.string.rate_app), ((TextView) open(handler, "rate").findViewById(R.id.txt_rate_title)).getText().toString());
        open(handler, "share");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Hello from the app", ((TextView) open(handler, "message").findViewById(android.R.id.message)).getText().toString());
        open(handler, "URL");
        assertEquals(Uri.parse("https://link.example/news"), shadowOf(app).getNextStartedActivity().getData());

        // With no additional data, the launch URL is opened directly in a VIEW intent, and
        // MainActivity is not started first.
        handler.notificationOpened(result(null));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://link.example/news"), browser.getData());

        OSNotificationOpenResult plain = result(null);   // neither data nor a launch URL
        plain.notification.payload.launchURL = null;
        handler.notificationOpened(plain);
        // With neither data nor a URL, the handler falls back to starting the camera screen.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedNotificationTakesNoTitleOrTypeFromAnEarlierOne() throws Exception {
        // One handler serves every open, so any title or type kept between calls would leak into
        // the next notification.
        ExampleNotificationOpenedHandler handler = new ExampleNotificationOpenedHandler(app);
        open(handler, "rate");
        Dialog untitled = open(handler, new JSONObject().put("type", "message"));
        // The rate notification opened before had a title, yet this message shows empty text.
        assertEquals("", ((TextView) untitled.findViewById(android.R.id.message)).getText().toString());
        handler.notificationOpened(result(new JSONObject().put("title", "x")));
        // Data with a title but no type starts MainActivity without a type extra.
        assertNull(shadowOf(app).getNextStartedActivity().getStringExtra(HelperClass.IS_FROM_NOTIFICATION_type));
    }

    @Test
    public void extenderServiceShowsNotificationWithAppIconAndColour() throws Exception {
        Intent push = new Intent().putExtra(NotificationExtenderService.EXTRA_TITLE, "News")
                .putExtra(NotificationExtenderService.EXTRA_BODY, "A new version");
        // Flags 0 and start id 1 deliver the push intent once through onStartCommand.
        Robolectric.buildService(ExampleNotificationExtenderService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for the service to post a notification; if none arrives, get(0)
        // below throws.
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", shadowOf(shown).getContentTitle().toString());
        assertEquals(0xFF0000FF, shown.color);
        assertEquals(R.mipmap.ic_launcher_icon, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
    }

    @Test
    public void shareEveryFifthAndRateEveryNinthLaunchUntilDone() {
        prefs().edit().putBoolean("14", false).commit();
        // A stored count of 4 is the fifth launch, which shows the share prompt.
        assertEquals(app.getString(R.string.share_app_desc), ((TextView) launchAfter(4).findViewById(android.R.id.message)).getText().toString());
        // The launch stores the incremented count, here 4 + 1 = 5.
        assertEquals(5, prefs().getInt("appCount", 0));
        // A count of 8 is the ninth launch, which shows the rate prompt.
        assertEquals(app.getString(R.string.rate_app), ((TextView) launchAfter(8).findViewById(R.id.txt_rate_title)).getText().toString());

        prefs().edit().putBoolean("share", true).putBoolean("rate", true).commit();
        // Launch 10 is a multiple of 5 and launch 18 a multiple of 9, yet once both flags are set
        // neither launch shows a prompt.
        assertNull(launchAfter(9));
        assertNull(launchAfter(17));
    }

    @Test
    public void updateHistoryShowsOnFirstLaunchOnly() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView history = launchAfter(0).findViewById(R.id.gridView);
        assertTrue(history.getAdapter() instanceof UpdateHistoryAdapter);
        // On the first launch (count 0) the history list shows three entries; by the second launch
        // it no longer appears.
        assertEquals(3, history.getAdapter().getItemCount());
        assertNull(launchAfter(1));
    }

    /** Launches the camera screen after the given number of launches; returns the dialog it shows, or null. */
    private Dialog launchAfter(int launches) {
        prefs().edit().putInt("appCount", launches).commit();
        // Without this reset, getLatestDialog could return a dialog from an earlier launch when
        // this launch shows none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper, so dialogs shown after setup are counted.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens a notification of the given type and starts the camera screen it leads to; returns its dialog. */
    private Dialog open(OneSignal.NotificationOpenedHandler handler, String type) throws Exception {
        // The title is the text the message check in the first test expects to see.
        return open(handler, new JSONObject().put("type", type).put("title", "Hello from the app"));
    }

    private Dialog open(OneSignal.NotificationOpenedHandler handler, JSONObject data) {
        handler.notificationOpened(result(data));
        // getNextStartedActivity removes the intent from the queue, so each open sees only the
        // activity its own notification started.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Same reset as in the launch-prompt test, repeated before every launch this helper makes.
        prefs().edit().putBoolean("14", false).commit();
        // Passing the started intent hands the notification's extras to the camera screen.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static OSNotificationOpenResult result(JSONObject data) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        // Every result carries this launch URL, so a test that wants none must null it.
        result.notification.payload.launchURL = "https://link.example/news";
        return result;
    }

    private SharedPreferences prefs() {
        // The file the app keeps its launch count and share and rate flags in, as the assertions
        // on appCount show.
        return app.getSharedPreferences("stamp_camera_pref", Context.MODE_PRIVATE);
    }
}
