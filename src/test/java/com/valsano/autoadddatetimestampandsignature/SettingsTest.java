/*
 * Exercises the settings screen under Robolectric: its four tabs, the stamp preview that overlays
 * the pages, a damaged signature font, and the More tab's rows. Those rows share the app, rate it,
 * open the policy, mail a report and open other screens. Each test opens the screen offline
 * through startSettings and reaches tabs through tab, and setOnline switches the emulated network
 * where a row needs a connection. Started activities are read back from the activity shadow and,
 * where a chooser wraps them, unwrapped with chosen. Some screens are then built from those
 * intents to check what they load.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valsano.autoadddatetimestampandsignature.activity.InternalBrowserActivity;
import com.valsano.autoadddatetimestampandsignature.activity.MoreAppsActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SendErrorActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SettingActivity;
import com.valsano.autoadddatetimestampandsignature.fragment.LogoFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.MoreSettingFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.SignatureSettingFragment;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The settings screen's tabs and stamp preview, and the More tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric sets up a fresh application for each test, so the preferences start from a new
     * user's defaults.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same preferences that the screens use.
     */
    private final MyPreference pref = new MyPreference(app);

    private void setOnline(boolean online) {
        // Online means a connected Wi-Fi NetworkInfo; offline means no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                : null);
    }

    /** Opened offline, so it asks no app-data server for banners. */
    private SettingActivity startSettings() {
        setOnline(false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains what setup posted, so the tabs and pages exist before a test touches them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Selects tab i as a tap would and returns that tab's fragment view. */
    private View tab(SettingActivity activity, int i, Class<? extends Fragment> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(i).select();
        // Idling lets the pager attach the selected tab's fragment before the search.
        ShadowLooper.idleMainLooper();
        // Returns the first attached fragment of the given type; Fragment.class matches whichever
        // comes first, which suits a caller that only wants the tab selected.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static Intent chosen(Intent chooser) {
        // The share and mail rows go through a chooser, and the real intent is carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void fourTabsAndPreviewDrawsTheStampsTheTabsTurnedOnThenBackClosesIt() throws Exception {
        SettingActivity activity = startSettings();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Date & time", "Signature", "Watermark", "More"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // The signature and logo stamps start off, so both toggles are turned on before
        // previewing.
        tab(activity, 1, SignatureSettingFragment.class).findViewById(R.id.relative_toggle).performClick();
        tab(activity, 2, LogoFragment.class).findViewById(R.id.relative_toggle).performClick();
        // Returns to the first tab, where the preview button shows; the returned view is not
        // needed.
        tab(activity, 0, Fragment.class);
        View preview = activity.findViewById(R.id.rel_preview);
        View button = activity.findViewById(R.id.btn_preview);
        button.performClick();
        ShadowLooper.idleMainLooper();

        // While it is open, the preview replaces the pages.
        assertTrue(preview.isShown());
        assertFalse(activity.findViewById(R.id.vp_pages).isShown());
        TextView date = activity.findViewById(R.id.textview_stamp_date);
        TextView sign = activity.findViewById(R.id.textview_stamp_sign);
        ImageView logo = activity.findViewById(R.id.imageview_stamp);
        assertTrue(date.isShown() && sign.isShown() && logo.isShown());
        // Format index 6 is the default date format; parsing the stamp text with it and formatting
        // it again gives back the same text when the text follows that pattern.
        SimpleDateFormat format = new SimpleDateFormat(
                activity.getResources().getStringArray(R.array.datetime_format_arry)[6], Locale.getDefault());
        assertEquals(date.getText().toString(), format.format(format.parse(date.getText().toString())));
        assertEquals("Timestamp Camera", sign.getText().toString());
        assertNotNull(logo.getDrawable());
        // The camera screen's defaults: date bottom-left, signature top-left, logo top-right.
        assertAligned(date, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
        assertAligned(sign, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
        assertAligned(logo, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);

        // The first back press closes the preview and leaves the screen open.
        activity.onBackPressed();
        assertFalse(preview.isShown());
        assertTrue(button.isShown());
        assertFalse(activity.isFinishing());

        // The toolbar's back arrow also closes it, and the preview can be opened again.
        button.performClick();
        activity.findViewById(R.id.toolbar_back).performClick();
        assertFalse(preview.isShown());
        assertTrue(button.isShown());

        // With the preview closed, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInAPreviewOpenedOfflineClosesItWhenOnlineAgain() {
        // Reset because the static flag can carry over from another test.
        HelperClass.IS_ADS = false;
        SettingActivity activity = startSettings();
        View button = activity.findViewById(R.id.btn_preview);
        button.performClick();
        // The network comes up while the preview is open, before back is pressed.
        setOnline(true);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.rel_preview).isShown());
        assertTrue(button.isShown());
    }

    @Test
    public void partlyDownloadedSignatureFontStillOpensTheSettings() throws Exception {
        // The font's first 100 bytes, as a download cut off early leaves it.
        byte[] head = new byte[100];
        try (InputStream in = app.getAssets().open("robotomedium.ttf")) {
            assertEquals(100, in.read(head));
        }
        // Placed in the files/font folder, which the font editor copies fonts into, and named in
        // font_face_sign so the signature tab loads it.
        File font = new File(app.getFilesDir(), "font/Cut.ttf");
        font.getParentFile().mkdirs();
        Files.write(font.toPath(), head);
        pref.setString(app, "font_face_sign", "Cut.ttf");

        SettingActivity activity = startSettings();
        // The pages still show, so loading the cut-off font did not stop the screen from opening.
        assertTrue(activity.findViewById(R.id.vp_pages).isShown());
    }

    private static void assertAligned(View view, int vertical, int horizontal) {
        // getRules is indexed by rule verb, and a non-zero entry means that rule is set on the
        // view.
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        assertTrue(rules[vertical] != 0 && rules[horizontal] != 0);
    }

    @Test
    public void moreTabRowsShareRateOpenPolicyReportAndOtherScreens() throws Exception {
        SettingActivity activity = startSettings();
        View more = tab(activity, 3, MoreSettingFragment.class);
        // The More tab hides the preview button.
        assertFalse(activity.findViewById(R.id.btn_preview).isShown());

        // Offline, the rows that need a connection say so and open nothing.
        more.findViewById(R.id.linear_send_error).performClick();
        ShadowLooper.idleMainLooper();
        // Offline, the report row starts nothing and shows the no-internet message instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(CollectionTest.shows(activity.getWindow().getDecorView(), app.getString(R.string.no_internet_desc)));
        // From here on, the rows that need a connection work.
        setOnline(true);

        more.findViewById(R.id.linear_share_app).performClick();
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text carries the app name, the share message and the store link.
        assertTrue(text.contains(app.getString(R.string.app_name)) && text.contains(app.getString(R.string.alert_share_msg))
                && text.contains(app.getString(R.string.share_link)));

        more.findViewById(R.id.linear_say_thanks).performClick();
        // Rating 5 and tapping rate-now closes the rating dialog and stores the rate flag; the
        // positive button of the next alert opens this package's store page.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5);
        rate.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(rate.isShowing());
        assertTrue(pref.getBoolean(app, "rate"));
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        more.findViewById(R.id.linear_privacy_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), started(policy));
        // The browser screen built from that intent loads the policy address into its WebView.
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, policy).setup().get();
        assertEquals(app.getString(R.string.about_privacy_policy),
                shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadedUrl());

        more.findViewById(R.id.linear_send_error).performClick();
        // Online, the same row now starts the report screen.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendErrorActivity.class.getName(), started(report));
        SendErrorActivity sender = Robolectric.buildActivity(SendErrorActivity.class, report).setup().get();
        ((EditText) sender.findViewById(R.id.edt_report)).setText("The logo is missing");
        // The select button sends the report through a mail chooser addressed to the report
        // address.
        sender.findViewById(R.id.toolbar_select).performClick();
        Intent mail = chosen(shadowOf(sender).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.report_email), mail.getDataString());
        // The body holds the typed text plus the current stamp settings, with the labels spelled
        // exactly as the report writes them.
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // A new user's settings, as the settings screens show them.
        for (String line : new String[]{"The logo is missing", "Date Toggle :true", "Date Format :6",
                "Sign Toggle :false", "Singature :Timestamp Camera", "Sign Position :Top - Left Horizontal",
                "Logo Toggle :false", "Logo Size :15", "Logo Transparency :100", "Logo Position :Top - Right Horizontal"}) {
            assertTrue(line, body.contains(line));
        }

        // The last two rows open the more-apps and purchase screens directly.
        more.findViewById(R.id.linear_more_app).performClick();
        assertEquals(MoreAppsActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
        more.findViewById(R.id.linear_purchase).performClick();
        assertEquals(PurchaseActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void reviewSwitchIsWhatTheCameraScreenReadsForItsNextCapture() throws Exception {
        ActivityController<MainActivity> camera = CollectionTest.startCamera();
        // previewstate is private, so reflection reads the flag the camera screen uses for its
        // next capture.
        Field review = MainActivity.class.getDeclaredField("previewstate");
        review.setAccessible(true);
        assertFalse(review.getBoolean(camera.get()));

        SettingActivity activity = startSettings();
        View more = tab(activity, 3, MoreSettingFragment.class);
        // The More tab's toggle turns on preview_stamp and relabels itself.
        more.findViewById(R.id.relative_toggle).performClick();
        assertTrue(pref.getBoolean(app, "preview_stamp"));
        assertEquals(app.getString(R.string.stamp_on), ((TextView) more.findViewById(R.id.text_preview_toggle)).getText().toString());

        // The camera screen re-reads the setting on resume, without a restart.
        camera.pause().resume();
        assertTrue(review.getBoolean(camera.get()));
    }
}
