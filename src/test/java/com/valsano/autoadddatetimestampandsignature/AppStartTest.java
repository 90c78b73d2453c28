/*
 * Resolves a MAIN and LAUNCHER intent within the app's own package to find the activity the
 * launcher would open, then builds that activity with the same intent after granting camera and
 * storage permissions and reporting a flash. It checks that each camera control and a non-empty
 * date stamp are shown, then draws the decor view into a bitmap and writes it out as PNG.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;



import com.valsano.autoadddatetimestampandsignature.notification.AnalyticsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as the launcher would and checks the camera screen. It also saves what the screen
 * shows as target/screenshot.png, which is how the README starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherEntryOpensCameraScreenWithControlsAndDateStamp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class from the manifest, so this checks which class
        // that is.
        assertTrue(app instanceof AnalyticsApplication);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reports a camera flash, so the screen runs as on a device that has one.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher entry must exist in the package.
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // Makes the intent explicit for the resolved class, as the launcher would send it.
        launch.setClassName(app, launcher.getName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Thread.sleep(1200); // the date stamp's ticker writes its first text after one second
        ShadowLooper.idleMainLooper();

        for (int id : new int[]{R.id.flash_switch_view, R.id.grid_linear, R.id.ratio_linear, R.id.linear_setting,
                R.id.record_button, R.id.galler, R.id.txt_timeStamp}) {
            // The view's resource entry name is the failure message, naming which control is not
            // shown.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        TextView date = activity.findViewById(R.id.txt_timeStamp);
        assertFalse(date.getText().toString().isEmpty());

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Relative to the working directory; the target folder must already exist or the stream
        // fails to open.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
