/*
 * setUp grants the permissions, adds an accelerometer and a magnetic sensor, points PATH_MAIN at
 * this test's external storage, switches on signature and logo stamps with fixed positions and
 * writes a blue square logo into the files folder. Tests build MainActivity through start, which
 * waits until the date text is written, then hand it pictures; take waits for the decoded bitmap
 * and runs the looper on so saving can finish. photo and saved read the single file in PATH_MAIN
 * back and delete it, so the next shot is again the only file. Checks count pixels close to a
 * colour inside regions given as fractions of the photo.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.TestPictures;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.internal.WorkerHandler;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The camera screen's jobs. A picture comes in as the camera device hands it on: a PictureResult
 * made from JPEG bytes, given to the listener MainActivity registered on its CameraView. Stamps:
 * date bottom right (pos 4), signature top left (pos 0), logo top right (pos 1) 30 px from the top.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * STAMP is the colour counted for the date and signature stamps, LOGO fills the logo image and
     * also marks a second shot, and GREEN and GREY make up the pictures handed in.
     */
    static final int STAMP = -769226, LOGO = Color.BLUE, GREEN = Color.rgb(0, 160, 0), GREY = Color.GRAY;
    Application app;
    MyPreference pref;
    SensorManager sensors;
    /**
     * Kept so tests can pause, resume or destroy the activity start built.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors exist before the activity is built, so it can register for them.
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // PATH_MAIN is worked out once per class load; each test has its own external storage.
        HelperClass.PATH_MAIN = Environment.getExternalStoragePublicDirectory("DCIM/Camera/").getPath();
        new File(HelperClass.PATH_MAIN).mkdirs();
        pref = new MyPreference(app);
        pref.setBoolean(app, "14", false);
        pref.setBoolean(app, MyPreference.IS_SIGNATURE_STAMP, true);
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        pref.setInteger(app, "date_pos", 4);
        pref.setInteger(app, "sign_pos", 0);
        pref.setInteger(app, "logo_pos", 1);
        pref.setInteger(app, "LVP", 30);
        pref.setInteger(app, MyPreference.KEY_LOGO_POS, 2);
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(LOGO);
        // Written as PNG into the app's files folder before the activity starts.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "logo2"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView date = controller.get().findViewById(R.id.txt_timeStamp);
        // Waits at most 100 × 50 ms, 5 s, for the ticker's first text.
        for (int i = 0; i < 100 && date.getText().length() == 0; i++) {   // the date ticker writes it each second
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    /** A shot whose picture is decoded as it comes. */
    void take(MainActivity a, int w, int h, int mark) throws Exception {
        hand(a, w, h, mark);
        awaitBitmap(a);
        // Runs the looper clock 500 ms on so the work after decoding, such as saving, can run.
        later(500);
    }

    /** Hands a grey w x h JPEG, with a square of the given colour inside its top-left quarter, to the listeners. */
    void hand(MainActivity a, int w, int h, int mark) {
        Bitmap pic = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pic.eraseColor(GREY);
        Paint paint = new Paint();
        paint.setColor(mark);
        // The square spans w/8 to 3w/8 and h/8 to 3h/8; for 600 × 800 that is x 75–225 and y
        // 100–300, fractions 0.125 to 0.375, which is why checks look at 0.15–0.35.
        new Canvas(pic).drawRect(w / 8f, h / 8f, w * 3 / 8f, h * 3 / 8f, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, so colours come back only near their values, which the 130 distance in
        // count allows for.
        pic.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        CameraView camera = a.findViewById(R.id.camera);
        // Exactly one listener must be registered, so a second registration would fail here.
        assertEquals(1, TestPictures.listeners(camera).size());
        // Cleared first, so awaitBitmap waits for this picture's bitmap and not one from an
        // earlier shot.
        a.bitmap = null;
        for (CameraListener l : TestPictures.listeners(camera)) {
            l.onPictureTaken(TestPictures.jpeg(jpeg.toByteArray(), w, h));
        }
    }

    static void awaitBitmap(MainActivity a) throws Exception {
        // Waits at most 250 × 20 ms, 5 s, idling the main looper each time.
        for (int i = 0; i < 250 && a.bitmap == null; i++) {   // decoded on the library's worker thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(a.bitmap);
    }

    static void later(int ms) {
        // Advances the main looper's clock by ms, running tasks that fall due in that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The one saved photo (then removed), a JPEG. */
    static Bitmap photo() throws Exception {
        File[] files = new File(HelperClass.PATH_MAIN).listFiles();
        // Exactly one file must be there; callers delete each one so every shot is checked on its
        // own.
        assertEquals(1, files.length);
        byte[] data = Files.readAllBytes(files[0].toPath());
        assertTrue(files[0].delete());
        // A JPEG begins with the bytes FF D8.
        assertTrue(data[0] == (byte) 0xFF && data[1] == (byte) 0xD8);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The one saved photo (then removed): its stamps sit where the settings put them, as the user held the device. */
    static Bitmap saved() throws Exception {
        Bitmap photo = photo();
        // Date: right half, bottom 12 % of the photo.
        assertTrue(count(photo, STAMP, 0.5f, 0.88f, 1, 1) > 100);     // date
        assertTrue(count(photo, STAMP, 0, 0, 0.5f, 0.12f) > 100);     // signature
        // Logo: right 30 %, from 6 % to 30 % down, needing more than 1500 pixels.
        assertTrue(count(photo, LOGO, 0.7f, 0.06f, 1, 0.3f) > 1500);  // logo...
        // None of the logo colour in the top 5 %, none of the stamp colour in the middle band from
        // 15 % to 85 %, and none of the logo colour below 30 %.
        assertEquals(0, count(photo, LOGO, 0, 0, 1, 0.05f)            // ...30 px below the top edge
                + count(photo, STAMP, 0, 0.15f, 1, 0.85f) + count(photo, LOGO, 0, 0.3f, 1, 1));
        return photo;
    }

    /** Pixels within the region (fractions of the photo) near the colour. */
    static int count(Bitmap b, int color, float l, float t, float r, float bt) {
        int n = 0;
        // x runs from the floor of l × width while below r × width; for width 600, l 0.5 and r 1
        // that is x 300 to 599.
        for (int x = (int) (l * b.getWidth()); x < r * b.getWidth(); x++) {
            for (int y = (int) (t * b.getHeight()); y < bt * b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // Sum of the red, green and blue differences under 130; Color.GRAY is 136 in each
                // channel, so against GREEN (0, 160, 0) it scores 136 + 24 + 136 = 296 and is not
                // counted.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 130) n++;
            }
        }
        return n;
    }

    static boolean filled(Bitmap b, int color, float l, float t, float r, float bt) {
        // More than 95 % of the region's pixels; for 600 × 800 and a 0.2 × 0.2 region that is more
        // than 18240 of 19200.
        return count(b, color, l, t, r, bt) > 0.95 * (r - l) * (bt - t) * b.getWidth() * b.getHeight();
    }

    @Test
    public void takenPictureIsSavedWithDateSignatureAndLogoStamps() throws Exception {
        MainActivity a = start();
        take(a, 600, 800, GREEN);
        later(300);
        Bitmap photo = saved();
        // The mark stays top left and the lower right stays grey, so the upright shot was saved
        // unturned.
        assertTrue(filled(photo, GREEN, 0.15f, 0.15f, 0.35f, 0.35f) && filled(photo, GREY, 0.6f, 0.4f, 0.9f, 0.8f));
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera).getVisibility());
    }

    @Test
    public void savedPhotoHasTheChosenRatiosShapeWithTheDateAtItsBottom() throws Exception {
        MainActivity a = start();
        View stamps = a.findViewById(R.id.rel_stamp_view);
        int screenH = a.getResources().getDisplayMetrics().heightPixels;
        // With the full-screen default the camera is no taller than the screen.
        assertTrue(a.findViewById(R.id.camera).getLayoutParams().height <= screenH);   // full screen, the default
        for (int ratio : new int[]{R.id.rid1, R.id.rid2, R.id.rid3, R.id.rid4, R.id.rid5, R.id.rid6}) {
            click(a.findViewById(R.id.ratio_linear));
            // Each ratio is picked in turn from the ratio dialog.
            click(ShadowDialog.getLatestDialog().findViewById(ratio));
            assertTrue(a.findViewById(R.id.camera).getLayoutParams().height <= screenH);
            take(a, 600, 800, GREEN);
            later(300);
            Bitmap photo = photo();
            // The saved photo takes the stamp overlay's size, within 2 px, for every ratio.
            assertEquals(stamps.getWidth(), photo.getWidth(), 2);
            assertEquals(stamps.getHeight(), photo.getHeight(), 2);
            // The date band is checked from 85 % down, a little wider than in saved.
            assertTrue(count(photo, STAMP, 0.5f, 0.85f, 1, 1) > 100);
        }
    }

    @Test
    public void photoThatCannotBeWrittenIsNeitherScannedNorKept() throws Exception {
        File dir = new File(HelperClass.PATH_MAIN);
        // The empty folder is deleted and a file made at its path, so the photo cannot be written
        // there.
        assertTrue(dir.delete() && dir.createNewFile());   // a file stands where the photo folder goes
        MainActivity a = start();
        take(a, 600, 800, GREEN);
        later(300);
        // No media-scan broadcast may be sent for the photo that failed.
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
        // The failure text must be shown somewhere in the window.
        assertTrue(CollectionTest.shows(a.getWindow().getDecorView(), "Image not saved"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera).getVisibility());
    }

    /** The date stamp's ticker threads now running. */
    static Set<Thread> tickers() {
        Set<Thread> tickers = new HashSet<>();
        // Looks through every thread's stack; a thread counts when any frame belongs to a class
        // nested in DateTickerTask.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(MainActivity.DateTickerTask.class.getName() + "$")) tickers.add(thread.getKey());
            }
        }
        return tickers;
    }

    @Test
    public void resumesAndTurnsKeepOneTickerAndOneBannerAndDestroyReleasesThem() throws Exception {
        // Tickers left by earlier tests are set aside, so only this test's are counted.
        Set<Thread> before = tickers();
        MainActivity a = start();
        // Two pause and resume cycles and a turn must not add tickers.
        controller.pause().resume().pause().resume();
        turn(9.81f, 0);   // re-lays the date stamp
        Thread.sleep(300);
        Set<Thread> mine = tickers();
        mine.removeAll(before);
        // Exactly one new ticker thread.
        assertEquals(1, mine.size());
        // The ad container holds a single child after the resumes.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.layAdview)).getChildCount());
        controller.pause().stop().destroy();
        // Destroy must unregister every sensor listener.
        assertTrue(Shadows.shadowOf(sensors).getListeners().isEmpty());
        // Waits longer than the one-second tick before checking that the ticker thread has ended.
        Thread.sleep(1200);
        assertFalse(mine.iterator().next().isAlive());
    }

    @Test
    public void cameraDeniedWithStorageGrantedCountsAsADenial() {
        // Camera denied while storage is granted.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();   // counted as a denial: resume asks no more
        assertTrue(denied != null && denied.isShowing());
        // The dialog title comes from the permission_denied_title string.
        assertEquals(a.getString(R.string.permission_denied_title), Shadows.shadowOf(denied).getTitle().toString());
    }

    @Test
    public void twoShotsWithinOneSecondAreTwoFiles() throws Exception {
        MainActivity a = start();
        // Sleeps to the start of the next whole second, so both shots fall in the same second; at
        // 12.300 s it sleeps 700 ms.
        Thread.sleep(1000 - new Date().getTime() % 1000);   // both shots fall within one second
        take(a, 600, 800, GREEN);
        later(300);
        take(a, 600, 800, LOGO);
        later(300);
        // Two files: shots within one second must not share a file.
        assertEquals(2, new File(HelperClass.PATH_MAIN).list().length);
    }

    @Test
    public void slowPictureIsShownAndSavedWithItsOwnBitmap() throws Exception {
        MainActivity a = start();
        CountDownLatch decoder = new CountDownLatch(1);
        // Queues a task that blocks the worker thread, so the picture's decoding waits behind it.
        WorkerHandler.execute(() -> {   // holds the library's decoding thread
            try {
                decoder.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        hand(a, 600, 800, GREEN);
        // A full second passes before the picture can be decoded.
        later(1000);
        // Releases the worker, letting the decoding run.
        decoder.countDown();
        awaitBitmap(a);
        later(300);
        // The saved photo holds this picture's green mark.
        assertTrue(filled(saved(), GREEN, 0.15f, 0.15f, 0.35f, 0.35f));
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera).getVisibility());
    }

    @Test
    public void reviewedPictureIsTurnedAQuarterAndSavedOnConfirm() throws Exception {
        // preview_stamp on makes the shot go to the review panel instead of being saved at once.
        pref.setBoolean(app, "preview_stamp", true);
        MainActivity a = start();
        // A landscape picture, 800 × 600.
        take(a, 800, 600, GREEN);
        later(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.preview_control_panel).getVisibility());
        TextView date = a.findViewById(R.id.txt_timeStamp);
        String shot = date.getText().toString();
        // Waits past a tick to show the date text does not move on during review.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(shot, date.getText().toString());   // the stamp keeps the time of the picture
        click(a.findViewById(R.id.rotation_media));
        // Turning does not save; nothing is written before confirm.
        assertEquals(0, new File(HelperClass.PATH_MAIN).list().length);
        click(a.findViewById(R.id.confirm_media_result));
        Bitmap photo = saved();
        // turned a quarter clockwise: the mark from the picture's top left is now top right
        assertTrue(filled(photo, GREEN, 0.7f, 0.15f, 0.85f, 0.35f) && filled(photo, GREY, 0.15f, 0.15f, 0.35f, 0.35f));
        assertEquals(View.GONE, a.findViewById(R.id.preview_control_panel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera).getVisibility());
    }

    @Test
    public void backDuringReviewReturnsToTheCameraWithoutSaving() throws Exception {
        pref.setBoolean(app, "preview_stamp", true);
        MainActivity a = start();
        take(a, 800, 600, GREEN);
        later(500);
        a.onBackPressed();
        // Back closes the review panel and shows the camera again.
        assertEquals(View.GONE, a.findViewById(R.id.preview_control_panel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera).getVisibility());
        // Nothing was saved and the activity stays open.
        assertEquals(0, new File(HelperClass.PATH_MAIN).list().length);
        assertFalse(a.isFinishing());
    }

    /** The orientation sensors report gravity (x, y) in device axes. */
    void turn(float x, float y) {
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            // Only gravity changes between calls; the magnetic reading is fixed at (0, -20, -40).
            float[] values = type == Sensor.TYPE_ACCELEROMETER ? new float[]{x, y, 0} : new float[]{0, -20, -40};
            Shadows.shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).setTimestamp(1).build());
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void turnedDeviceReLaysTheStampsAndTheSavedPhotoIsTurnedToMatch() throws Exception {
        MainActivity a = start();
        // Gravity along +x.
        turn(9.81f, 0);   // top to the left
        // The turned date view is shown once the device turns.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_timeStamp_vert).getVisibility());
        take(a, 600, 800, GREEN);
        later(300);
        Bitmap photo = saved();
        // The saved photo is turned to landscape.
        assertTrue(photo.getWidth() > photo.getHeight());
        // The mark now lies lower left, at x 0.15–0.35 and y 0.7–0.85.
        assertTrue(filled(photo, GREEN, 0.15f, 0.7f, 0.35f, 0.85f));
        turn(0, -9.81f);   // upside down
        take(a, 600, 800, GREEN);
        later(300);
        photo = saved();
        // Upside down, the mark ends up lower right.
        assertTrue(filled(photo, GREEN, 0.7f, 0.65f, 0.85f, 0.85f));
    }

    @Test
    public void turnedSignatureOfTwoLinesIsSizedToHoldBothAndSaved() throws Exception {
        pref.setString(app, "singature", "Site 4\nNorth gate");   // a pasted signature keeps its line break
        MainActivity a = start();
        turn(9.81f, 0);
        TextView stamp = a.findViewById(R.id.txt_signatureStamp_vert);
        Rect line = new Rect();
        // Measures the second line, all 10 characters.
        stamp.getPaint().getTextBounds("North gate", 0, 10, line);
        // The turned stamp is taller than the line is wide and wider than two lines are high, so
        // both lines fit.
        assertTrue(stamp.getHeight() > line.width() && stamp.getWidth() > 2 * line.height());
        take(a, 600, 800, GREEN);
        later(300);
        saved();
    }

    @Test
    public void withOnlyTheAccelerometerTurnsAreFoundAsWithBothSensors() throws Exception {
        MainActivity a = start();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        float[][] gravity = {{0, -9.81f}, {9.81f, 0}, {-9.81f, 0}, {0, 9.81f}};   // down, left, right, up
        for (int i = 0; i < 4; i++) {
            // Only the accelerometer sends events here; the magnetic sensor sends none.
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[]{gravity[i][0], gravity[i][1], 0}).setTimestamp(1).build());
            ShadowLooper.idleMainLooper();
            // Each gravity reading must set its matching flag: down, left, right, up.
            assertTrue(new boolean[]{a.isDown, a.isLeft, a.isRight, a.isUp}[i]);
        }
    }

    @Test
    public void flashSwitchGridAndRatioChangeTheCameraAndKeepTheirChoice() throws Exception {
        MainActivity a = start();
        CameraView camera = a.findViewById(R.id.camera);
        // Flash starts off; clicks then go from off to auto to on and back to off.
        assertEquals(Flash.OFF, camera.getFlash());
        click(a.findViewById(R.id.flash_switch_view));
        assertEquals(Flash.AUTO, camera.getFlash());
        click(a.findViewById(R.id.front_back_camera_switcher));
        assertEquals(Facing.FRONT, camera.getFacing());
        click(a.findViewById(R.id.grid_linear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gridid3));
        assertEquals(Grid.DRAW_4X4, camera.getGrid());
        click(a.findViewById(R.id.ratio_linear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rid2));
        int w = a.getResources().getDisplayMetrics().widthPixels;
        // The 3:4 ratio gives a height of width × 4 / 3 in integer division; a width of 480 gives
        // 640.
        assertEquals(w * 4 / 3, camera.getLayoutParams().height);
        // The stamp overlay takes the same height as the camera.
        assertEquals(w * 4 / 3, a.findViewById(R.id.rel_stamp_view).getLayoutParams().height);
        controller.pause().stop().destroy();

        // Only created, so the field is read as it stands after creation.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // Index 1 is the rid2 choice made before.
        assertEquals(1, (int) ReflectionHelpers.getField(controller.get(), "ratioposition"));   // as findView reads it
        controller.destroy();
        a = start();
        camera = a.findViewById(R.id.camera);
        // Flash, grid and ratio are kept by the new activity.
        assertEquals(Flash.AUTO, camera.getFlash());
        ImageView flash = a.findViewById(R.id.flash_switch_view);
        // The flash icon shows the kept choice.
        assertEquals(R.drawable.ic_auto, Shadows.shadowOf(flash.getDrawable()).getCreatedFromResId());
        click(flash);
        assertEquals(Flash.ON, camera.getFlash());
        click(flash);
        assertEquals(Flash.OFF, camera.getFlash());
        assertEquals(Grid.DRAW_4X4, camera.getGrid());
        assertEquals(w * 4 / 3, camera.getLayoutParams().height);
        // The ratio label matches the kept choice.
        assertEquals("3:4", ((TextView) a.findViewById(R.id.ratio_selection)).getText().toString());
        click(a.findViewById(R.id.grid_linear));
        // Each dialog marks the kept choice.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imageview_gridid3).getVisibility());
        click(a.findViewById(R.id.ratio_linear));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imageview_rid2).getVisibility());
    }
}
