/*
 * Checks each stamp editor end to end. A row on the date or signature tab starts an editor
 * activity, a choice is made there, and then the tab's value row and a newly built camera screen
 * must show the saved preference. The settings activity is built offline for each test and kept in
 * a controller. open pauses it before building the editor from the started intent, and leave
 * resumes it, so the tab refreshes as it would when the user comes back. Other helpers find tab
 * fragments, list rows and check marks, and turn text sizes and typefaces into numbers that can be
 * compared.
 */
package com.valsano.autoadddatetimestampandsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.activity.AddSignatureActivity;
import com.valsano.autoadddatetimestampandsignature.activity.ColorActivity;
import com.valsano.autoadddatetimestampandsignature.activity.DateFormatActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontSizeActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontStyleActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SettingActivity;
import com.valsano.autoadddatetimestampandsignature.fragment.DateSettingFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.SignatureSettingFragment;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the date and signature editors from their settings tabs, as a new user would, and checks
 * what the tab and the camera screen's stamps show afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StampEditorsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyPreference pref = new MyPreference(app);
    /**
     * Kept for the whole test so that open and leave can pause and resume the settings screen
     * around each editor.
     */
    private ActivityController<SettingActivity> settings;

    @Before
    public void startSettingsOffline() {
        // Offline, the screens call no banner, ad or billing server.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Built before every test, so each one starts on a new settings screen.
        settings = Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private View tab(Class<? extends Fragment> type) {
        // Searches only the attached fragments and selects no tab; when the type is not attached,
        // the AssertionError names it.
        for (Fragment f : settings.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private TextView tabText(Class<? extends Fragment> type, int id) {
        return tab(type).findViewById(id);
    }

    /** Clicks a tab's row and builds the editor that it starts. */
    private <T extends Activity> T open(Class<? extends Fragment> type, int row, Class<T> editor) {
        tab(type).findViewById(row).performClick();
        // The started intent is read from the shadow and the editor is built from it, after
        // settings is paused as leaving for another screen would pause it.
        Intent next = Shadows.shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        settings.pause();
        return Robolectric.buildActivity(editor, next).setup().get();
    }

    /** Presses the editor's toolbar button (toolbar_select or toolbar_back); back to the tab. */
    private void leave(Activity editor, int toolbarButton) {
        editor.findViewById(toolbarButton).performClick();
        // Resuming the settings screen afterwards is what makes the tab re-read the saved values.
        assertTrue(editor.isFinishing());
        settings.resume();
    }

    private View row(Activity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.recycler_view_list);
        // Scrolling and idling make the RecyclerView bind a holder for that position; otherwise
        // findViewHolderForAdapterPosition can return null for rows off screen.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean checked(Activity editor, int position) {
        // A row counts as chosen when its check mark is visible.
        return row(editor, position).findViewById(R.id.chk_recycler_view_list_item_selected).getVisibility() == View.VISIBLE;
    }

    private void signatureStampOn() {
        // The signature stamp starts off, and its rows open nothing until it is turned on.
        tab(SignatureSettingFragment.class).findViewById(R.id.relative_toggle).performClick();
        assertTrue(pref.getBoolean(app, MyPreference.IS_SIGNATURE_STAMP, false));
    }

    private MainActivity camera() throws InterruptedException {
        // Granted so that the camera screen can start without asking for them.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date stamp's text is written by a ticker once a second.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private float sp(float value) {
        // Converts sp to pixels with the test display's metrics, which is the unit getTextSize
        // reports.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, app.getResources().getDisplayMetrics());
    }

    /** Width of a sample text in a typeface: tells the two font assets apart. */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // A fixed size of 100 keeps the measured widths comparable across typefaces.
        paint.setTextSize(100);
        return paint.measureText("Timestamp Camera 0123456789");
    }

    private String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    @Test
    public void dateFormatEditorChangesTabAndCameraDateStamp() throws Exception {
        DateFormatActivity editor = open(DateSettingFragment.class, R.id.linear_date_format, DateFormatActivity.class);
        // Row 6 is checked on arrival because date_format defaults to 6.
        assertTrue(checked(editor, 6));
        row(editor, 2).performClick();  // yyyy/MM/dd HH:mm
        leave(editor, R.id.toolbar_select);

        // The format is saved as the chosen row's index.
        assertEquals(2, pref.getInteger(app, "date_format", 6));
        assertTrue(tabText(DateSettingFragment.class, R.id.txt_format_value).getText().toString().startsWith(today("yyyy/MM/dd")));
        // The camera stamp begins with the date in the new pattern, followed by a space before the
        // time.
        assertTrue(((TextView) camera().findViewById(R.id.txt_timeStamp)).getText().toString().startsWith(today("yyyy/MM/dd ")));

        DateFormatActivity again = open(DateSettingFragment.class, R.id.linear_date_format, DateFormatActivity.class);
        // On reopening, the saved choice is checked and the old one is not.
        assertTrue(checked(again, 2));
        assertFalse(checked(again, 6));
    }

    @Test
    public void colorEditorChangesTabAndCameraDateStamp() throws Exception {
        ColorActivity editor = open(DateSettingFragment.class, R.id.linear_font_color, ColorActivity.class);
        GridLayout palette = editor.findViewById(R.id.grid_color);
        // The first swatch's tag equals the default time_color value, so the tags hold the color
        // ints that get saved.
        assertEquals(-769226, (int) (Integer) palette.getChildAt(0).getTag());
        View blue = palette.getChildAt(3);
        blue.performClick();
        leave(editor, R.id.toolbar_select);

        // The fourth swatch is stampBlue, and it is stored as the decimal string of its int.
        int color = editor.getColor(R.color.stampBlue);
        assertEquals(String.valueOf(color), pref.getString(app, "time_color", "-769226"));
        // The tab draws its color value in the chosen color, and so does the camera's date stamp.
        assertEquals(color, tabText(DateSettingFragment.class, R.id.txt_color_value).getCurrentTextColor());
        assertEquals(color, ((TextView) camera().findViewById(R.id.txt_timeStamp)).getCurrentTextColor());

        ColorActivity again = open(DateSettingFragment.class, R.id.linear_font_color, ColorActivity.class);
        GridLayout shown = again.findViewById(R.id.grid_color);
        // On reopening, the saved swatch carries the mark drawable and the first swatch has none.
        assertNotNull(((ImageView) shown.getChildAt(3)).getDrawable());
        assertNull(((ImageView) shown.getChildAt(0)).getDrawable());
    }

    @Test
    public void fontSizeEditorChangesTabAndCameraSignatureStamp() throws Exception {
        signatureStampOn();
        FontSizeActivity editor = open(SignatureSettingFragment.class, R.id.linear_font_size, FontSizeActivity.class);
        // Row 13 holds size 20.
        row(editor, 13).performClick();  // size 20
        leave(editor, R.id.toolbar_select);

        assertEquals(20, pref.getInteger(app, "sign_size", 11));
        // Only the signature size changes; the date size keeps its default of 11.
        assertEquals(11, pref.getInteger(app, "date_size", 11));
        assertEquals("20", tabText(SignatureSettingFragment.class, R.id.txt_font_value).getText().toString());
        TextView stamp = camera().findViewById(R.id.txt_signatureStamp);
        // A saved size of 20 is drawn at 30 sp on the camera's signature stamp, compared in pixels
        // through sp.
        assertEquals(sp(30f), stamp.getTextSize(), 0.01f);
    }

    @Test
    public void fontStyleEditorCopiesFontAndChangesTabAndCameraSignatureStamp() throws Exception {
        signatureStampOn();
        FontStyleActivity editor = open(SignatureSettingFragment.class, R.id.linear_font_style, FontStyleActivity.class);
        // Row 0, the default typeface, is checked on arrival.
        assertTrue(checked(editor, 0));  // Roboto Regular.TTF
        row(editor, 1).performClick();   // robotomedium.ttf
        leave(editor, R.id.toolbar_select);

        assertEquals("robotomedium.ttf", pref.getString(app, "font_face_sign", "Roboto Regular.TTF"));
        // The choice copies the asset into files/font.
        assertTrue(new File(app.getFilesDir(), "font/robotomedium.ttf").length() > 0);
        float medium = width(Typeface.createFromAsset(app.getAssets(), "robotomedium.ttf"));
        // The two fonts must measure differently for width to tell them apart.
        assertNotEquals(medium, width(Typeface.createFromAsset(app.getAssets(), "Roboto Regular.TTF")), 0.01f);
        assertEquals(medium, width(tabText(SignatureSettingFragment.class, R.id.txt_font_style_value).getTypeface()), 0.01f);
        assertEquals(medium, width(((TextView) camera().findViewById(R.id.txt_signatureStamp)).getTypeface()), 0.01f);
    }

    @Test
    public void addedSignatureIsChosenShownAndKeptForTheNextVisit() throws Exception {
        signatureStampOn();
        AddSignatureActivity editor = open(SignatureSettingFragment.class, R.id.linear_signature, AddSignatureActivity.class);
        ((EditText) editor.findViewById(R.id.edittext_signature)).setText("  Site 7  ");
        editor.findViewById(R.id.btn_add_signature).performClick();
        // The new signature is appended as row 1, after the default at row 0.
        row(editor, 1).performClick();
        assertTrue(checked(editor, 1));
        assertFalse(checked(editor, 0));
        leave(editor, R.id.toolbar_select);

        assertEquals("Site 7", tabText(SignatureSettingFragment.class, R.id.txt_signature_value).getText().toString());
        assertEquals("Site 7", ((TextView) camera().findViewById(R.id.txt_signatureStamp)).getText().toString());

        AddSignatureActivity again = open(SignatureSettingFragment.class, R.id.linear_signature, AddSignatureActivity.class);
        RecyclerView list = again.findViewById(R.id.recycler_view_list);
        // Reopening lists both signatures with the added one still chosen, so both the list and
        // the choice were saved.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(checked(again, 1));
    }

    private TextView unsavedDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message view belongs to the dialog's own layout; callers climb to its root view to
        // reach the buttons.
        return dialog.findViewById(R.id.txt_message);
    }

    @Test
    public void backWithUnsavedChoiceAsksThenSavesOrDiscards() throws Exception {
        DateFormatActivity formats = open(DateSettingFragment.class, R.id.linear_date_format, DateFormatActivity.class);
        // Row 0 differs from the saved format 6, so the choice is unsaved.
        row(formats, 0).performClick();
        formats.findViewById(R.id.toolbar_back).performClick();
        // Back with an unsaved choice asks first instead of finishing.
        assertFalse(formats.isFinishing());
        assertEquals(app.getString(R.string.alert_save_change), unsavedDialogMessage().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(formats.isFinishing());
        // Discard finishes without writing, so date_format stays at 6.
        assertEquals(6, pref.getInteger(app, "date_format", 6));
        // open paused settings and leave was not used, so settings is resumed here before the next
        // open.
        settings.resume();

        ColorActivity colors = open(DateSettingFragment.class, R.id.linear_font_color, ColorActivity.class);
        ((GridLayout) colors.findViewById(R.id.grid_color)).getChildAt(5).performClick();
        colors.findViewById(R.id.toolbar_back).performClick();
        // Save from the same dialog stores the sixth swatch, stampGreen.
        unsavedDialogMessage().getRootView().findViewById(R.id.btn_save).performClick();
        assertTrue(colors.isFinishing());
        assertEquals(String.valueOf(colors.getColor(R.color.stampGreen)), pref.getString(app, "time_color", "-769226"));
        settings.resume();

        signatureStampOn();
        AddSignatureActivity signatures = open(SignatureSettingFragment.class, R.id.linear_signature, AddSignatureActivity.class);
        ((EditText) signatures.findViewById(R.id.edittext_signature)).setText("Other");
        signatures.findViewById(R.id.btn_add_signature).performClick();
        row(signatures, 1).performClick();
        signatures.findViewById(R.id.toolbar_back).performClick();
        // Discard keeps the stored signature at its default, even though a new row was added and
        // chosen.
        unsavedDialogMessage().getRootView().findViewById(R.id.btn_discard).performClick();
        assertTrue(signatures.isFinishing());
        assertEquals("Timestamp Camera", pref.getString(app, "singature", "Timestamp Camera"));
        settings.resume();

        FontSizeActivity sizes = open(DateSettingFragment.class, R.id.linear_font_size, FontSizeActivity.class);
        // Recorded to show that leaving an editor with no change opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        leave(sizes, R.id.toolbar_back);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void stampOffRowsShowHintAndCameraHidesStamp() throws Exception {
        // A new user has the signature stamp off: its rows hint instead of opening.
        tab(SignatureSettingFragment.class).findViewById(R.id.linear_signature).performClick();
        // While that stamp is off, the signature row starts nothing.
        assertNull(Shadows.shadowOf(settings.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // The hint is a snackbar, found in the window by its text view id.
        TextView hint = settings.get().getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(app.getString(R.string.turn_toggle_sign), hint.getText().toString());

        tab(DateSettingFragment.class).findViewById(R.id.relative_toggle).performClick();
        // The date stamp starts on, so one tap turns it off.
        assertFalse(pref.getBoolean(app, MyPreference.IS_DATE_STAMP, true));
        assertEquals(app.getString(R.string.stamp_off), tabText(DateSettingFragment.class, R.id.text_shoton_toggle).getText().toString());
        tab(DateSettingFragment.class).findViewById(R.id.linear_font_color).performClick();
        // With the date stamp off, its rows open nothing too, and the camera hides the date stamp.
        assertNull(Shadows.shadowOf(settings.get()).getNextStartedActivity());
        assertEquals(View.GONE, camera().findViewById(R.id.txt_timeStamp).getVisibility());
    }
}
