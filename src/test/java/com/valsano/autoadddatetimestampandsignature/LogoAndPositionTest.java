/*
 * Exercises the logo stamp and stamp position settings by editing them on their own screens, then
 * opening a fresh camera screen to check the stamp views there. The two are linked only through
 * MyPreference values and logo image files in the app's files directory. pickAndCrop stands in for
 * the system gallery and uCrop by handing results back with the activity paused and stopped, as
 * Android does. The layout helpers compare RelativeLayout rules and margins, and the pixel helper
 * identifies a logo by its centre colour. Every test runs offline through the @Before method.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.valsano.autoadddatetimestampandsignature.activity.LogoSizeActivity;
import com.valsano.autoadddatetimestampandsignature.activity.LogoTransparencyActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PositionActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SelectLogoActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SettingActivity;
import com.valsano.autoadddatetimestampandsignature.fragment.LogoFragment;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The logo stamp (Logo tab, SelectLogoActivity with the host's gallery and uCrop results,
 * LogoSizeActivity, LogoTransparencyActivity) and PositionActivity, each checked on the camera
 * screen's stamp views.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoAndPositionTest {

    /**
     * The application and its preference wrapper are shared by each helper and test, so
     * preferences written on a settings screen are read back by the camera screen built later.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyPreference pref = new MyPreference(app);

    @Before
    public void offline() {
        // Runs before every test so no screen reaches the network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static void png(File file, int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Reads the drawable's own bitmap rather than drawing the view. The drawable must be a
     * BitmapDrawable or the cast fails.
     */
    private static int centre(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private MainActivity camera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RelativeLayout.LayoutParams params(Activity a, int id) {
        return (RelativeLayout.LayoutParams) a.findViewById(id).getLayoutParams();
    }

    /**
     * The four margins are compared as one string, so a failure shows all of them at once instead
     * of stopping at the first mismatch.
     */
    private static void assertPlaced(RelativeLayout.LayoutParams p, int vertical, int horizontal, int l, int t, int r, int b) {
        assertEquals(RelativeLayout.TRUE, p.getRules()[vertical]);
        assertEquals(RelativeLayout.TRUE, p.getRules()[horizontal]);
        assertEquals(l + "," + t + "," + r + "," + b, p.leftMargin + "," + p.topMargin + "," + p.rightMargin + "," + p.bottomMargin);
    }

    /**
     * Opens SelectLogoActivity and plays the host's part as Android would (paused while away, the
     * result delivered before onResume): the gallery hands back the picked file, uCrop writes and
     * returns the crop.
     */
    private SelectLogoActivity pickAndCrop(int color, String slot) throws Exception {
        ActivityController<SelectLogoActivity> controller = Robolectric.buildActivity(SelectLogoActivity.class).setup();
        SelectLogoActivity select = controller.get();
        ShadowActivity shadow = shadowOf(select);
        // The change button must start a result request, checked next for its request code and
        // wrapped intent.
        select.findViewById(R.id.fab_change_watermark).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);
        // The started intent carries the actual GET_CONTENT image request inside its EXTRA_INTENT
        // extra, so the test reads the inner one.
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", get.getAction() + " " + get.getType());

        File picked = new File(app.getCacheDir(), "picked.png");
        png(picked, Color.GRAY, 400, 300);
        // Pausing and stopping before receiveResult, then restarting, delivers the result before
        // onResume. This matches the lifecycle the activity sees on a device.
        controller.pause().stop();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        controller.restart().start().resume();
        // A picked image must lead straight to a uCrop request whose input is the picked file.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // uCrop itself never runs, so the test writes the cropped image to the output URI the
        // activity chose. It then returns that URI as uCrop would.
        png(new File(out.getPath()), color, 200, 100);
        controller.pause().stop();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        controller.restart().start().resume();
        // The cropped image is saved under the slot name (logo1, logo2) possibly off the main
        // thread. The loop polls up to 500 times, about 10 ms apart, idling the looper, before
        // asserting the file exists.
        File logo = new File(app.getFilesDir(), slot);
        for (int i = 0; i < 500 && !logo.exists(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(logo.exists());
        assertEquals(color, centre(select.findViewById(R.id.imageview_upload_image)));
        return select;
    }

    @Test
    public void logoTabShowsItsValuesAndOpensTheEditorsOnlyWhenOn() throws Exception {
        // The Logo tab reads its saved image from files/logo1 and its size, transparency and
        // position text from preferences, so all are set before the activity is created.
        png(new File(app.getFilesDir(), "logo1"), Color.MAGENTA, 50, 50);
        pref.setInteger(app, MyPreference.KEY_LOGO_SIZE, 30);
        pref.setInteger(app, MyPreference.KEY_LOGO_TRANSP, 60);
        pref.setString(app, "logo_pos_short", "Bottom - Right Horizontal");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ViewPager) settings.findViewById(R.id.vp_pages)).setCurrentItem(2);
        // Page 2 of the settings pager is the Logo tab. Idling lets the fragment build its view
        // before it is looked up among the fragments.
        ShadowLooper.idleMainLooper();
        View tab = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogoFragment) tab = f.getView();
        }
        assertEquals("30%", ((TextView) tab.findViewById(R.id.txt_stamp_size_value)).getText().toString());
        assertEquals("60%", ((TextView) tab.findViewById(R.id.txt_stamp_transparency_value)).getText().toString());
        assertEquals("Bottom - Right Horizontal", ((TextView) tab.findViewById(R.id.txt_position_value)).getText().toString());
        assertEquals(Color.MAGENTA, centre(tab.findViewById(R.id.imageview_upload_image)));

        ShadowActivity shadow = shadowOf(settings);
        tab.findViewById(R.id.linear_logo_upload).performClick();
        // While the logo stamp is off, tapping a row starts nothing. The toggle below turns it on
        // and stores IS_LOGO_STAMP.
        assertNull(shadow.getNextStartedActivity());
        tab.findViewById(R.id.relative_toggle).performClick();
        assertTrue(pref.getBoolean(app, MyPreference.IS_LOGO_STAMP, false));
        int[] rows = {R.id.linear_logo_upload, R.id.linear_stamp_transparency, R.id.linear_stamp_size, R.id.linear_stamp_position};
        Class<?>[] editors = {SelectLogoActivity.class, LogoTransparencyActivity.class, LogoSizeActivity.class, PositionActivity.class};
        // Each row is paired by index with the editor it should open.
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
        }
        tab.findViewById(R.id.linear_stamp_position).performClick();
        // The position editor is opened with selection 2, the index of its logo tab.
        assertEquals(2, shadow.getNextStartedActivity().getIntExtra("selection", -1));
    }

    @Test
    public void pickedAndCroppedImageBecomesTheCameraLogoAndEarlierOnesCanBeChosenAgain() throws Exception {
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        // The first crop lands in logo1, and confirming makes slot 1 the current logo. The camera
        // screen then shows it green.
        SelectLogoActivity select = pickAndCrop(Color.GREEN, "logo1");
        select.findViewById(R.id.toolbar_select).performClick();
        assertEquals(1, pref.getInteger(app, MyPreference.KEY_LOGO_POS, 0));
        assertTrue(select.isFinishing());
        assertEquals(Color.GREEN, centre(camera().findViewById(R.id.imageview_stamp)));

        // A second crop fills logo2, and confirming moves the position to 2.
        select = pickAndCrop(Color.RED, "logo2");
        select.findViewById(R.id.toolbar_select).performClick();
        assertEquals(2, pref.getInteger(app, MyPreference.KEY_LOGO_POS, 0));

        select = Robolectric.buildActivity(SelectLogoActivity.class).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.imageview_recent_image1).getVisibility());
        // Reopening the picker shows the earlier logo among the recent images. Choosing frame 1
        // and confirming sets the position back to 1, so the camera shows the green logo again.
        select.findViewById(R.id.framlayour_image_1).performClick();
        select.findViewById(R.id.toolbar_select).performClick();
        assertEquals(1, pref.getInteger(app, MyPreference.KEY_LOGO_POS, 0));
        MainActivity main = camera();
        ImageView stamp = main.findViewById(R.id.imageview_stamp);
        assertTrue(stamp.isShown());
        assertEquals(Color.GREEN, centre(stamp));
    }

    @Test
    public void cameraScreenOpensWithoutALogoWhenTheLogoFileIsNoImage() throws Exception {
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        pref.setInteger(app, MyPreference.KEY_LOGO_POS, 1);
        // Slot 1 is filled with bytes that are not an image. The camera screen must still open,
        // with a BitmapDrawable holding no bitmap.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "logo1"))) {
            out.write("not an image".getBytes());
        }
        ImageView stamp = camera().findViewById(R.id.imageview_stamp);
        assertNull(((BitmapDrawable) stamp.getDrawable()).getBitmap());
    }

    @Test
    public void logoSizeSeekBarSizesTheCameraLogo() {
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        // LHP and LVP are set to 7 and 9. With no logo_pos stored, the preview places the logo
        // top-right with top margin 9 and right margin 7.
        pref.setInteger(app, "LHP", 7);
        pref.setInteger(app, "LVP", 9);
        LogoSizeActivity size = Robolectric.buildActivity(LogoSizeActivity.class).setup().get();
        assertPlaced(params(size, R.id.imageview_stamp), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 9, 7, 0);
        SeekBar bar = size.findViewById(R.id.seekbar_transparency);
        // The bar starts at 15. The activity is expected to lift any value below 5, such as 2, up
        // to 5.
        assertEquals(15, bar.getProgress());
        bar.setProgress(2);
        assertEquals(5, bar.getProgress());
        bar.setProgress(40);
        // The logo side is this percentage of the smaller screen dimension. For example, on a
        // 320×470 display, 40% gives 320 × 40 / 100 = 128 px.
        int side = Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels) * 40 / 100;
        assertEquals(side, size.findViewById(R.id.imageview_stamp).getLayoutParams().width);
        assertEquals("40%", ((TextView) size.findViewById(R.id.textview_transpernt_percentage)).getText().toString());
        size.findViewById(R.id.toolbar_select).performClick();
        assertEquals(40, pref.getInteger(app, MyPreference.KEY_LOGO_SIZE, 0));
        assertTrue(size.isFinishing());

        MainActivity main = camera();
        View stamp = main.findViewById(R.id.imageview_stamp);
        // The camera screen must use the same placement and the saved size for both width and
        // height.
        assertPlaced(params(main, R.id.imageview_stamp), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 9, 7, 0);
        assertEquals(side, stamp.getLayoutParams().width);
        assertEquals(side, stamp.getLayoutParams().height);
    }

    @Test
    public void logoTransparencySeekBarSetsTheCameraLogoAlpha() {
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        // With logo_pos 5 and LHP 7, the logo sits at the bottom left with a left margin of 7.
        pref.setInteger(app, "logo_pos", 5);
        pref.setInteger(app, "LHP", 7);
        LogoTransparencyActivity transparency = Robolectric.buildActivity(LogoTransparencyActivity.class).setup().get();
        assertPlaced(params(transparency, R.id.imageview_stamp), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, 7, 0, 0, 0);
        SeekBar bar = transparency.findViewById(R.id.seekbar_transparency);
        // The bar starts at 100. Progress 40 must give an image alpha of 102, which equals 255 ×
        // 40 / 100 in integer arithmetic.
        assertEquals(100, bar.getProgress());
        bar.setProgress(40);
        assertEquals(102, ((ImageView) transparency.findViewById(R.id.imageview_stamp)).getImageAlpha());
        transparency.findViewById(R.id.toolbar_select).performClick();
        assertEquals(40, pref.getInteger(app, MyPreference.KEY_LOGO_TRANSP, 0));
        assertTrue(transparency.isFinishing());

        // The saved transparency carries over to the camera screen's logo.
        assertEquals(102, ((ImageView) camera().findViewById(R.id.imageview_stamp)).getImageAlpha());
    }

    @Test
    public void positionScreenMovesTheDateSignatureAndLogoOnTheCameraScreen() {
        pref.setBoolean(app, MyPreference.IS_SIGNATURE_STAMP, true);
        pref.setBoolean(app, MyPreference.IS_LOGO_STAMP, true);
        PositionActivity position = Robolectric.buildActivity(PositionActivity.class,
                new Intent().putExtra("selection", 0)).setup().get();
        TabLayout tabs = position.findViewById(R.id.tabs);
        SeekBar vertical = position.findViewById(R.id.seekbar_vetical_position);
        SeekBar horizontal = position.findViewById(R.id.seekbar_horizontal_position);

        position.findViewById(R.id.iv_right_direction).performClick(); // date 5 -> 6
        vertical.setProgress(40);
        horizontal.setProgress(30);
        tabs.getTabAt(1).select();
        position.findViewById(R.id.iv_left_direction).performClick(); // signature 0 -> 7
        vertical.setProgress(20);
        horizontal.setProgress(10);
        tabs.getTabAt(2).select();
        position.findViewById(R.id.iv_right_direction).performClick(); // logo 1 -> 2
        vertical.setProgress(50);
        horizontal.setProgress(60);
        position.findViewById(R.id.toolbar_select).performClick();
        assertTrue(position.isFinishing());
        // Confirming stores each stamp's position index and its matching display text.
        assertEquals(6, pref.getInteger(app, "date_pos", -1));
        assertEquals(7, pref.getInteger(app, "sign_pos", -1));
        assertEquals(2, pref.getInteger(app, "logo_pos", -1));
        assertEquals(app.getString(R.string.bottom_left_vertical), pref.getString(app, "date_pos_short", ""));
        assertEquals(app.getString(R.string.top_left_vertical), pref.getString(app, "sign_pos_short", ""));
        assertEquals(app.getString(R.string.top_right_vertical), pref.getString(app, "logo_pos_short", ""));

        MainActivity main = camera();
        assertTrue(main.findViewById(R.id.txt_timeStamp_vert).isShown());
        // Each seekbar sets the margin on its stamp's anchored sides. Date at bottom left takes
        // horizontal 30 as leftMargin and vertical 40 as bottomMargin; signature top left takes 10
        // and 20; logo top right takes rightMargin 60 and topMargin 50.
        assertPlaced(params(main, R.id.txt_timeStamp_vert), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, 30, 0, 0, 40);
        assertTrue(main.findViewById(R.id.txt_signatureStamp_vert).isShown());
        assertPlaced(params(main, R.id.txt_signatureStamp_vert), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT, 10, 20, 0, 0);
        assertTrue(main.findViewById(R.id.imageview_stamp).isShown());
        assertPlaced(params(main, R.id.imageview_stamp), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 50, 60, 0);
        // The vertical top-right logo is also rotated by 90 degrees.
        assertEquals(90f, main.findViewById(R.id.imageview_stamp).getRotation(), 0f);
    }

    @Test
    public void backWithUnsavedChangesAsksToSaveOrDiscard() {
        PositionActivity position = Robolectric.buildActivity(PositionActivity.class).setup().get();
        position.findViewById(R.id.iv_right_direction).performClick();
        position.findViewById(R.id.toolbar_back).performClick();
        // A changed position with back pressed keeps the screen open behind a dialog. Discard then
        // closes it without writing date_pos, so the default -1 comes back.
        assertFalse(position.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(position.isFinishing());
        assertEquals(-1, pref.getInteger(app, "date_pos", -1));

        SelectLogoActivity select = Robolectric.buildActivity(SelectLogoActivity.class).setup().get();
        // Picking another logo without confirming also counts as unsaved, and discarding leaves
        // KEY_LOGO_POS unset.
        select.findViewById(R.id.framlayour_image_2).performClick();
        select.findViewById(R.id.toolbar_back).performClick();
        assertFalse(select.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(select.isFinishing());
        assertEquals(-1, pref.getInteger(app, MyPreference.KEY_LOGO_POS, -1));

        LogoSizeActivity size = Robolectric.buildActivity(LogoSizeActivity.class).setup().get();
        ((SeekBar) size.findViewById(R.id.seekbar_transparency)).setProgress(40);
        size.findViewById(R.id.toolbar_back).performClick();
        assertFalse(size.isFinishing());
        // Save in the same dialog writes the seekbar value before finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(size.isFinishing());
        assertEquals(40, pref.getInteger(app, MyPreference.KEY_LOGO_SIZE, -1));
    }

    @Test
    public void tabOfAStampThatIsOffAsksToSwitchItOn() {
        PositionActivity position = Robolectric.buildActivity(PositionActivity.class,
                new Intent().putExtra("selection", 1)).setup().get();
        TabLayout tabs = position.findViewById(R.id.tabs);
        // selection 1 asks for the signature tab, but the signature stamp is off, so the screen
        // opens on tab 0.
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        // Selecting the tab of a stamp that is off is undone and raises a dialog instead.
        assertEquals(0, tabs.getSelectedTabPosition());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button turns the signature stamp on. After the looper idles, the signature
        // tab is selected and its preview text is shown.
        ShadowLooper.idleMainLooper();
        assertTrue(pref.getBoolean(app, MyPreference.IS_SIGNATURE_STAMP, false));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(position.findViewById(R.id.textview_stamp_sign).isShown());
    }
}
