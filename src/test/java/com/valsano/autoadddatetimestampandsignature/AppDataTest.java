/*
 * Robolectric tests for the screens that fetch app data from a server. serve writes the JSON
 * fixture, with each test's replacements applied, to a temp file, starts AppDataServer on it and
 * stores that server's address under KEY_DATA_URL before a screen is built. Fetches finish
 * asynchronously, so tests poll with await, which sleeps and idles the main looper until a
 * condition holds; dialogs are found by their title among those shown, and clicks idle the looper
 * so posted listeners run. Tests that serve twice stop the running server first, and stopServer
 * stops whichever one is left after each test.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valsano.autoadddatetimestampandsignature.activity.MoreAppsActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SettingActivity;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import appdata.AppDataServer;

/**
 * The jobs fed by the app-data server: the stand-in serves src/test/resources/app-data.json (with
 * the replacements each test names) on a free loopback port, and the MyPreference setting points
 * the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    /**
     * Robolectric's application for this test; pref and every screen built below work through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyPreference pref = new MyPreference(app);
    /**
     * Null until serve runs; a test that stops the server itself sets it to null or replaces it,
     * so stopServer never stops one twice.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, freeing its port.
        if (server != null) server.stop(0);
    }

    /** Serves the test document with each pair of strings replaced: from, to, from, to... */
    private void serve(String... replace) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        String json = new String(Files.readAllBytes(Paths.get("src/test/resources/app-data.json")), StandardCharsets.UTF_8);
        // Pairs are applied in order, each on the result of the earlier ones, and String.replace
        // changes every occurrence; an odd number of arguments throws on replace[i + 1].
        for (int i = 0; i < replace.length; i += 2) json = json.replace(replace[i], replace[i + 1]);
        // A fresh temp file per call, so a second serve in one test does not change what an
        // earlier server read.
        File file = File.createTempFile("app-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = AppDataServer.start(file.toPath(), 0);
        // The address uses the port actually bound and ends with a slash.
        pref.setString(app, MyPreference.KEY_DATA_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Idles the main looper, where Retrofit posts its callbacks, until done holds (at most 20 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 25 ms until done holds or 20000 ms have passed; the condition is checked
        // before the first sleep.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Makes a timeout fail the test here instead of letting later asserts fail with a less
        // clear cause.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks a view; a dialog button's listener runs from the main looper. */
    private static void click(View view) {
        // performClick returns true only when the view has a click listener, so this also checks
        // that one was set.
        assertTrue(view.performClick());
        // Runs whatever the click posted to the main looper before the test looks at the result.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog shownDialog(String title) {
        // The shown-dialogs list keeps dialogs that were later dismissed, so isShowing is checked
        // as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && title.equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        }
        // Null when no showing alert dialog has this title, which is what the await conditions
        // test.
        return null;
    }

    private MainActivity startCameraScreen() {
        // Permissions are granted before the activity is built, so its setup already finds them
        // held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // setup takes the activity through create, start and resume, so its data requests start
        // here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Both prompts show from the served data; YES opens the store page, and the link. */
    private void checkPrompts(Activity screen, String negative) throws Exception {
        // The two prompts are awaited together, so the order in which they appear does not matter.
        await(() -> shownDialog("Update ready") != null && shownDialog("We moved") != null);
        AlertDialog update = shownDialog("Update ready");
        assertEquals("Version 15 is out", Shadows.shadowOf(update).getMessage().toString());
        // The negative label depends on the served update type: the callers expect EXIT for type 2
        // and NO for type 1.
        assertEquals(negative, update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        // The store intent is checked and the screen must be finishing after YES.
        assertEquals("market://details?id=com.valsano.autoadddatetimestampandsignature",
                Shadows.shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());

        AlertDialog transfer = shownDialog("We moved");
        assertEquals("Get the new app", Shadows.shadowOf(transfer).getMessage().toString());
        click(transfer.getButton(AlertDialog.BUTTON_POSITIVE));
        // getNextStartedActivity removes each intent it returns, so this one is the link started
        // after the store page.
        Intent link = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/new-app", link.getDataString());
    }

    @Test
    public void cameraScreenShowsUpdatePromptWithOnlyExitForType2AndTransferPrompt() throws Exception {
        // The fixture as it is, which serves update type 2.
        serve();
        checkPrompts(startCameraScreen(), "EXIT");
    }

    @Test
    public void settingsShowPromptsWithNoForType1AndNoBannersBeforeThirdLaunch() throws Exception {
        // The count of 2 is below the three launches the banners wait for, so only the container's
        // one fixed child is expected.
        serve("\"update_type\": 2", "\"update_type\": 1");
        pref.setInteger(app, HelperClass.KEY_COUNT, 2);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        checkPrompts(settings, "NO");
        assertEquals(1, ((LinearLayout) settings.findViewById(R.id.banner_data)).getChildCount());
    }

    private LinearLayout startSettingsAndAwaitBanners(int rows) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LinearLayout banners = settings.findViewById(R.id.banner_data);
        // The container always holds one child besides the banner rows, hence rows + 1.
        await(() -> banners.getChildCount() == rows + 1);
        return banners;
    }

    private static TextView bannerText(LinearLayout banners, int row) {
        return banners.getChildAt(row).findViewById(R.id.tvBanner);
    }

    @Test
    public void settingsBannersDoTheirTypesJobAndAClosedOneStaysClosed() throws Exception {
        // Version 14 and a disabled transfer: neither prompt may show.
        serve("\"version_code\": 15", "\"version_code\": 14", "\"enable\": \"1\"", "\"enable\": \"0\"");
        // A count of 3 lets the banners show on this visit.
        pref.setInteger(app, HelperClass.KEY_COUNT, 3);
        LinearLayout banners = startSettingsAndAwaitBanners(4);
        Activity settings = (Activity) banners.getContext();
        // No dialog of any kind was shown while the banners loaded.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // The fixture's four banners in served order, one of each type the test clicks below.
        String[] texts = {"Visit our site", "Share the app", "Rate the app", "Hello from the server"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], bannerText(banners, i).getText().toString());
            assertTrue(banners.getChildAt(i).findViewById(R.id.btnClose).isShown());
        }

        // A link banner starts a VIEW intent for its link.
        click(bannerText(banners, 0));
        Intent link = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/site", link.getDataString());
        // A share banner sends its text and link joined by a newline.
        click(bannerText(banners, 1));
        Intent share = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share the app\nhttp://127.0.0.1/share", share.getStringExtra(Intent.EXTRA_TEXT));
        // A rate banner opens a dialog holding the rating bar.
        click(bannerText(banners, 2));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar));
        // A message banner shows its text in a dialog titled Message.
        click(bannerText(banners, 3));
        assertEquals("Hello from the server", Shadows.shadowOf(shownDialog("Message")).getMessage().toString());

        // Closing asks for confirmation; the row goes only after YES.
        click(banners.getChildAt(3).findViewById(R.id.btnClose));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Five children before, four now: the closed row is removed from the screen at once.
        assertEquals(4, banners.getChildCount());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The closing is stored under bannerData as the banner id and today's yyyy-MM-dd date, for
        // example "4:" followed by the date; the default "0" is returned when nothing is stored.
        assertTrue(pref.getString(app, "bannerData", "0").contains("\"4:" + today + "\""));

        // A new visit shows three rows: banner 4 stays closed.
        LinearLayout again = startSettingsAndAwaitBanners(3);
        for (int i = 0; i < 3; i++) assertEquals(texts[i], bannerText(again, i).getText().toString());

        // The server puts a new banner first, then serves only the closed one and the new one.
        String added = "{\"id\": \"5\", \"multi_enable\": \"1\", \"type\": \"message\", \"banner_text\": \"New\", "
                + "\"link\": \"\", \"banner_color\": \"#FF000000\", \"text_color\": \"#FFFFFFFF\", \"last_modified_date\": \"2020-01-01\"}";
        // The old server is stopped before serve replaces the field, so it is not left running.
        server.stop(0);
        // The added banner is put first in the data array.
        serve("\"data\": [", "\"data\": [" + added + ",");
        // Four rows: the new banner, then the three earlier ones, with banner 4 still hidden.
        LinearLayout longer = startSettingsAndAwaitBanners(4);
        assertEquals("New", bannerText(longer, 0).getText().toString());
        for (int i = 0; i < 3; i++) assertEquals(texts[i], bannerText(longer, i + 1).getText().toString());
        server.stop(0);
        // This data array holds only the new banner and a changed banner 4, and the old array is
        // renamed "unused" so the app no longer reads it.
        serve("\"data\": [", "\"data\": [" + added + ", {\"id\": \"4\", \"multi_enable\": \"1\", \"type\": \"message\", "
                + "\"banner_text\": \"Hello\", \"banner_color\": \"#FF000000\", \"text_color\": \"#FFFFFFFF\", "
                + "\"last_modified_date\": \"2020-01-01\"}], \"unused\": [");
        // Only the new banner shows: id 4 stays closed even though its text changed.
        assertEquals("New", bannerText(startSettingsAndAwaitBanners(1), 0).getText().toString());
    }

    @Test
    public void bannersClosedOnTwoVisitsBothStayClosed() throws Exception {
        // Same served data as the previous test: no prompts, four banners.
        serve("\"version_code\": 15", "\"version_code\": 14", "\"enable\": \"1\"", "\"enable\": \"0\"");
        pref.setInteger(app, HelperClass.KEY_COUNT, 3);
        LinearLayout first = startSettingsAndAwaitBanners(4);
        click(first.getChildAt(3).findViewById(R.id.btnClose));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        LinearLayout second = startSettingsAndAwaitBanners(3);
        // On the second visit the first remaining row is closed as well.
        click(second.getChildAt(0).findViewById(R.id.btnClose));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Both closings are remembered: the later one did not replace the earlier, leaving two
        // rows.
        LinearLayout third = startSettingsAndAwaitBanners(2);
        assertEquals("Share the app", bannerText(third, 0).getText().toString());
        assertEquals("Rate the app", bannerText(third, 1).getText().toString());
    }

    @Test
    public void moreAppsListsServedAppsAndOpensInstalledAppElseStorePage() throws Exception {
        serve();
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        // A launcher activity for com.example.notes makes that app count as installed; the clock
        // app has none.
        pm.addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, launcher);

        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        LinearLayout rows = more.findViewById(R.id.more_app_data);
        // The fixture serves two apps, so two rows are expected.
        await(() -> rows.getChildCount() == 2);
        String[][] apps = {{"Notes", "Quick notes"}, {"Clock", "World clock"}};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertEquals(apps[i][0], ((TextView) row.findViewById(R.id.text_view_app_name)).getText().toString());
            assertEquals(apps[i][1], ((TextView) row.findViewById(R.id.text_view_app_desc)).getText().toString());
            // Icons load after the rows appear, so each one is awaited.
            await(() -> ((ImageView) row.findViewById(R.id.image_icon)).getDrawable() != null);
        }
        // The no-internet view stays hidden once the list has arrived.
        assertEquals(View.GONE, more.findViewById(R.id.linear_no_internet).getVisibility());

        // The row of an installed app starts that app's launcher activity.
        click(rows.getChildAt(0));
        assertEquals(notes, Shadows.shadowOf(more).getNextStartedActivity().getComponent());
        // For an app not installed, the install button opens its store page.
        click(rows.getChildAt(1).findViewById(R.id.btnInstall));
        assertEquals("market://details?id=com.example.clock", Shadows.shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsShowsNoInternetForAnEmptyList() throws Exception {
        // Serves an empty app list and renames the old array so the app does not read it.
        serve("\"otherapps\": [", "\"otherapps\": [], \"unused\": [");
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        await(() -> more.findViewById(R.id.linear_no_internet).getVisibility() == View.VISIBLE);
        // No rows are added for an empty list.
        assertEquals(0, ((LinearLayout) more.findViewById(R.id.more_app_data)).getChildCount());
    }

    @Test
    public void withTheServerDownEveryScreenStaysUsableAndMoreAppsShowsNoInternet() throws Exception {
        // Started and stopped at once, so the stored address points at a closed port.
        serve();
        server.stop(0);
        // Cleared so stopServer does not stop it again.
        server = null;
        // A count of 3 means banners would show if data came.
        pref.setInteger(app, HelperClass.KEY_COUNT, 3);
        MainActivity camera = startCameraScreen();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // MoreApps reports the failure first; the extra sleep and idle give the other screens'
        // failed requests time to come back too.
        await(() -> more.findViewById(R.id.linear_no_internet).getVisibility() == View.VISIBLE);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // None of the three screens closes itself on the failed fetch.
        assertFalse(camera.isFinishing() || settings.isFinishing() || more.isFinishing());
        assertNull(shownDialog("Update ready"));
        assertNull(shownDialog("We moved"));
        assertTrue(camera.findViewById(R.id.record_button).isShown());
        // Only the fixed child: no banner rows without data.
        assertEquals(1, ((LinearLayout) settings.findViewById(R.id.banner_data)).getChildCount());
        // The settings preview still opens with no server.
        click(settings.findViewById(R.id.btn_preview));
        assertTrue(settings.findViewById(R.id.rel_preview).isShown());
    }
}
