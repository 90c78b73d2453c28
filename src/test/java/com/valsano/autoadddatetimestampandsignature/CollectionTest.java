/*
 * Drives the photo gallery flow end to end under Robolectric: solid-colour PNGs with chosen
 * modification times go into the app's photo folder, the camera screen's gallery button launches
 * the collection grid, and a grid tap launches the full-screen pager. Each follow-on activity is
 * built from the intent the previous screen started, so one screen's output feeds the next. Photos
 * are told apart by colour, read back by drawing pager pages. The photo folder is a static path
 * shared with the app, so emptyPhotoDir has to run before savePhoto and before any screen starts.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsano.autoadddatetimestampandsignature.activity.GpsMapMyCollectionSingle;
import com.valsano.autoadddatetimestampandsignature.activity.StampCollection;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The camera screen's gallery button, the collection grid and the full-screen pager. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** The camera screen, started offline (no app-data server call) with its permissions. */
    static ActivityController<MainActivity> startCamera() {
        // Permissions and the flash feature are set before setup so the activity's start-up checks
        // already see them. A null active network keeps the app offline.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work the activity posted during setup, so callers get a settled screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** HelperClass.PATH_MAIN, in this test's external storage, made empty. */
    private static void emptyPhotoDir() {
        // PATH_MAIN is a static field the app reads photos from, so this points it at the test's
        // external storage and clears it. Files left by an earlier test would otherwise change the
        // grid count.
        HelperClass.PATH_MAIN = Environment.getExternalStoragePublicDirectory("DCIM/Camera/").getPath();
        File dir = new File(HelperClass.PATH_MAIN);
        dir.mkdirs();
        for (File file : dir.listFiles()) file.delete();
    }

    /**
     * Writes a solid 40×30 PNG of one colour into PATH_MAIN and sets its modification time. That
     * time, not the name, decides the grid order, and the colour identifies the photo once it is
     * shown.
     */
    private static File savePhoto(String name, int color, long modified) throws Exception {
        File file = new File(HelperClass.PATH_MAIN, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** The colour at the centre of the page shown, or (side -1/+1) of its neighbour; Glide loads off the main thread. */
    private static int pageColor(ViewPager pager, int side) throws Exception {
        // The target left edge is the current scroll plus one page width per side step. For
        // example, with no page margin, item 1 at width W scrolls to W, so side -1 looks for the
        // page whose left is 0.
        int x = pager.getScrollX() + side * pager.getWidth();
        // Glide decodes off the main thread, so this idles the looper and retries up to 200 times,
        // about 20 ms apart, until that page has a drawable. After that it fails.
        for (int tries = 0; tries < 200; tries++) {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == x && ((ImageView) page).getDrawable() != null) {
                    assertEquals(pager.getWidth(), page.getWidth());
                    Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.draw(new Canvas(shot));
                    return shot.getPixel(page.getWidth() / 2, page.getHeight() / 2);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no page drawn at " + x);
    }

    /** Whether a shown TextView under view reads text (a Snackbar, for one). */
    static boolean shows(View view, String text) {
        // Walks the view tree depth first and stops at the first visible TextView whose text
        // matches exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void savedPhotosShowNewestFirstAndOneOpensFullScreenWithPaging() throws Exception {
        emptyPhotoDir();
        File old = savePhoto("a_old.png", Color.RED, 1_000_000L);
        File newest = savePhoto("b_new.png", Color.BLUE, 3_000_000L);
        File middle = savePhoto("c_mid.png", Color.GREEN, 2_000_000L);
        MainActivity main = startCamera().get();

        main.findViewById(R.id.galler).performClick();
        Intent toGrid = shadowOf(main).getNextStartedActivity();
        assertEquals(StampCollection.class.getName(), toGrid.getComponent().getClassName());

        StampCollection collection = Robolectric.buildActivity(StampCollection.class, toGrid).setup().get();
        GridView grid = collection.findViewById(R.id.gridView);
        // File names a, b, c run opposite to their times (1, 3, 2 million ms). The expected order
        // newest, middle, old can therefore only come from sorting by modification time.
        assertEquals(3, grid.getAdapter().getCount());
        File[] expected = {newest, middle, old};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i].getAbsolutePath(), ((File) grid.getAdapter().getItem(i)).getAbsolutePath());
        }

        // Position 1 is the middle (green) photo, so the pager should open on item 1 with its
        // neighbours on either side.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent toSingle = shadowOf(collection).getNextStartedActivity();
        assertEquals(GpsMapMyCollectionSingle.class.getName(), toSingle.getComponent().getClassName());

        GpsMapMyCollectionSingle single = Robolectric.buildActivity(GpsMapMyCollectionSingle.class, toSingle).setup().get();
        ViewPager pager = single.findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Blue (newest) sits to the left and red (oldest) to the right, so the pager keeps the
        // grid's newest-first order.
        assertEquals(Color.GREEN, pageColor(pager, 0));
        assertEquals(Color.BLUE, pageColor(pager, -1));
        assertEquals(Color.RED, pageColor(pager, 1));

        // Jumping to the last item without animation means the next checks see the moved scroll
        // position at once.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.RED, pageColor(pager, 0));
        assertEquals(Color.GREEN, pageColor(pager, -1));
    }

    @Test
    public void galleryButtonWithNoPhotosShowsSnackbarAndOpensNothing() {
        emptyPhotoDir();
        MainActivity main = startCamera().get();

        main.findViewById(R.id.galler).performClick();
        ShadowLooper.idleMainLooper();

        // With an empty folder the button must start no activity and instead show the message in
        // the window's view tree.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shows(main.getWindow().getDecorView(), "No Image Available"));
    }
}
