/*
 * Drives the remove-ads purchase and the camera screen's back handling under Robolectric.
 * TestBilling decides which SKUs the billing client reports as owned, and each test checks what
 * the purchase and camera screens do with that answer. The checks go through the shared preference
 * store, the static HelperClass.IS_ADS flag and the ad layout's children. Network state is
 * switched through the ConnectivityManager shadow. startCamera must run before any back-press
 * check, because it decides whether the camera screen has seen a connection.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestBilling;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

/** The remove-ads purchase over the billing stand-in, the ad slots and leaving the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExitTest {
    /**
     * The SKU that, once reported owned, is stored as the purchase and empties the ad slot.
     */
    private static final String FULL = "com.valsano.autoadddatetimestampandsignature.full";
    private Application app;
    /**
     * The emulated default network, captured before startCamera clears it, so the camera screen
     * can be put back online later.
     */
    private NetworkInfo online;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera screen can start without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        online = cm().getActiveNetworkInfo();
        // IS_ADS is static and keeps the previous test's value unless reset here; false means no
        // purchase has been seen yet.
        HelperClass.IS_ADS = false;
        // commit makes the write synchronous, so the key is false before any screen reads it.
        prefs().edit().putBoolean("14", false).commit();
    }

    @After
    public void tearDown() {
        // Called with no SKUs so that ownership set by one test does not reach the next.
        TestBilling.setOwnedSkus();
    }

    @Test
    public void purchaseScreenShowsStandInPriceAndBuyEndsUnpaid() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Lets the billing query posted during setup answer before the price text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("$1.99", ((TextView) purchase.findViewById(R.id.txtPurchase)).getText().toString());

        purchase.findViewById(R.id.btnPurchase).performClick();
        ShadowLooper.idleMainLooper();
        // The buy click records nothing: the purchase preference stays false, IS_ADS stays false
        // and no dialog opens.
        assertFalse(prefs().getBoolean(HelperClass.IS_PURCHESH_OR_NOT, false));
        assertFalse(HelperClass.IS_ADS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appCodeFindsNoWayToMakeBillingReportOwned() {
        // Checks that BillingClient has no public field and no public static method except
        // newBuilder, so the app's classes have no static hook to mark a SKU owned; in these
        // tests, ownership is set through TestBilling.
        assertEquals(0, BillingClient.class.getFields().length);
        for (Method m : BillingClient.class.getMethods()) {
            assertFalse(m.getName(), Modifier.isStatic(m.getModifiers()) && !m.getName().equals("newBuilder"));
        }
    }

    @Test
    public void purchaseOwnedOnOpeningPurchaseScreenHidesAdsAndExitAd() throws Exception {
        TestBilling.setOwnedSkus(FULL);
        Robolectric.buildActivity(PurchaseActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Opening the purchase screen is enough to store the owned purchase in the preferences.
        assertTrue(prefs().getBoolean(HelperClass.IS_PURCHESH_OR_NOT, false));
        // Cleared again so the next assertion proves that the camera screen sets the flag from the
        // stored purchase.
        HelperClass.IS_ADS = false;

        MainActivity main = startCamera(true).get();
        assertTrue(HelperClass.IS_ADS);
        // Once the purchase is known, no banner is added and the ad view is hidden, and back takes
        // the snackbar path instead of the exit ad.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layAdview)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertBackShowsSnackbarThenLeaves(main);
    }

    @Test
    public void cameraScreenRestoresOwnedPurchaseOnResume() throws Exception {
        ActivityController<MainActivity> camera = startCamera(true);
        // Unpaid and online, the camera screen has added one banner to the ad layout.
        assertEquals(1, ((ViewGroup) camera.get().findViewById(R.id.layAdview)).getChildCount());

        TestBilling.setOwnedSkus(FULL);
        // Resuming makes the camera screen query billing again, which now reports FULL as owned.
        camera.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean(HelperClass.IS_PURCHESH_OR_NOT, false));
        assertTrue(HelperClass.IS_ADS);
        // A second resume is needed: the first one stores the result, and the resume after it
        // rebuilds the ad layout without the banner.
        camera.pause().resume();
        assertEquals(0, ((ViewGroup) camera.get().findViewById(R.id.layAdview)).getChildCount());
    }

    @Test
    public void backOnlineAndUnpaidExitsThroughInterstitialToExitActivity() throws Exception {
        MainActivity main = startCamera(true).get();
        main.onBackPressed();
        // Online and unpaid, the first back press opens an "Exiting..." progress dialog instead of
        // finishing.
        ProgressDialog exiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exiting...", shadowOf(exiting).getMessage().toString());
        assertFalse(main.isFinishing());

        // Advancing the main looper's clock by 1.5 s runs the delayed step that finishes the
        // screen and starts ExitActivity; the second idle drains whatever that step posts.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        // ExitActivity finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ExitActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void backOfflineLeavesOnlyOnSecondPressWithinThreeSeconds() throws Exception {
        // Offline, back never goes through the exit dialog.
        MainActivity main = startCamera(false).get();
        main.onBackPressed();
        // A real sleep longer than three seconds lets the first press's window lapse, so the
        // helper's first press counts as a new first press.
        Thread.sleep(3100);
        assertBackShowsSnackbarThenLeaves(main);
    }

    /**
     * Checks the two-press exit: the first press shows the "press again" snackbar, opens no dialog
     * and does not finish; the second press finishes and starts no other activity.
     */
    private void assertBackShowsSnackbarThenLeaves(MainActivity main) {
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.txt_press_again_to_exit)));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Starts the camera screen offline, so the banner-data request of its onCreate stays off the
     * network, and then resumes it again online when asked.
     */
    private ActivityController<MainActivity> startCamera(boolean goOnline) throws InterruptedException {
        shadowOf(cm()).setActiveNetworkInfo(null);
        ActivityController<MainActivity> camera = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives work started in onCreate time to post back before the looper is drained.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        if (goOnline) {
            shadowOf(cm()).setActiveNetworkInfo(online);
            // The pause/resume pair makes the screen notice the restored network.
            camera.pause().resume();
            ShadowLooper.idleMainLooper();
        }
        return camera;
    }

    /**
     * Depth-first search that returns true when some TextView with exactly this text is shown; a
     * matching TextView that is hidden counts as no match, and the siblings are still searched.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ConnectivityManager cm() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private SharedPreferences prefs() {
        // Opens the app's own preference file, so the test reads what the screens write.
        return app.getSharedPreferences("stamp_camera_pref", Context.MODE_PRIVATE);
    }
}
