/*
 * Runs an Android screen where the user places the date, signature-text and logo watermark stamps
 * over a preview of the device wallpaper. It loads saved positions, margins, sizes, colors, fonts
 * and on/off flags from MyPreference. Each stamp is anchored to a corner of its RelativeLayout
 * parent by one of eight slots plus two pixel margins. Three tabs choose the stamp being edited,
 * and selectionNumber (0 date, 1 signature, 2 logo) sends arrow-button and seek-bar events to that
 * stamp's fields. Every slot and margin has a Prev_ copy, so onBackPressed can compare against the
 * last saved state and offer save or discard; saveExit writes the values back and then goes
 * through onBackPressed.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.component.VerticalTextView;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// stamp position activity
public class PositionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Panel holding the editing controls; the preview button toggles it between VISIBLE and GONE
     * so the stamps can be seen over the background alone.
     */
    private LinearLayout lin_stamp_position_main;

    private ImageView btn_preview;
    /**
     * Shows the logo watermark bitmap; its size comes from increaseImage and its rotation from the
     * logo slot.
     */
    private ImageView imageview_stamp;
    /**
     * The right and left arrows step count forward and backward through slots 0 to 7, wrapping at
     * both ends.
     */
    private ImageView iv_right_direction;
    private ImageView iv_left_direction;
    /**
     * Receives the system wallpaper as its background drawable, centre-cropped, to act as the
     * preview backdrop.
     */
    private ImageView iv_background;
    /**
     * Small icon for the current slot, set together with the slot label in
     * textview_stamp_position.
     */
    private ImageView imageview_stamp_position;

    /**
     * Vertical views are shown for slots 2, 3, 6 and 7 and the plain TextViews for slots 0, 1, 4
     * and 5; the direction methods switch visibility between each pair.
     */
    private VerticalTextView textview_stamp_date_vert;
    private VerticalTextView textview_stamp_sign_vert;
    private TextView textview_stamp_date;
    private TextView textview_stamp_sign;
    private TextView textview_stamp_position;

    /**
     * The vertical bar's progress becomes the top or bottom margin and the horizontal bar's the
     * left or right margin of the stamp being edited, both passed as pixels to setMargins.
     */
    private SeekBar seekbar_v_position;
    private SeekBar seekbar_h_position;
    /**
     * Tab index matches selectionNumber: 0 date, 1 signature, 2 logo.
     */
    private TabLayout tabs;

    /**
     * Text shown in both signature views, read from the "singature" preference key.
     */
    private String signature;

    /**
     * Typefaces for the date and signature views, loaded in initView from files/font or from the
     * bundled default asset.
     */
    Typeface tf_dt, tf_sg;

    /**
     * Stored sizes are multiplied by 1.5 before setTextSize, which takes scaled pixels; the stored
     * default of 11 gives 16.5.
     */
    private int sign_size = 0;
    private int date_size = 1;

    /**
     * Slot indexes 0 to 7, labelled by changeselection as top-left horizontal, top-right
     * horizontal, top-right vertical, bottom-right vertical, bottom-right horizontal, bottom-left
     * horizontal, bottom-left vertical and top-left vertical.
     */
    private int sign_pos = 0;
    private int date_pos = 5;
    private int logo_pos = 1;

    /**
     * DVP/DHP, SVP/SHP and LVP/LHP are the vertical and horizontal margins for the date, signature
     * and logo stamps; which edge they apply to depends on the stamp's slot.
     */
    private int DVP, DHP, SHP, SVP, LVP, LHP;

    /**
     * Snapshot of the slots and margins as loaded or last saved; onBackPressed compares against
     * these to decide whether to ask about unsaved changes.
     */
    private int Prev_DVP, Prev_DHP, Prev_SHP, Prev_SVP, Prev_LVP, Prev_LHP;
    private int Prev_sign_pos = 0;
    private int Prev_date_pos = 5;
    private int Prev_logo_pos = 1;

    /**
     * Chooses which "logo" file under the app files directory is loaded as the watermark; this is
     * separate from logo_pos, which is the watermark's slot.
     */
    private int selected_logo_pos = 1;

    private int LTR, LSP; // for logo transparency and Logo size

    /**
     * Colors are ARGB ints stored as decimal strings and parsed with Integer.valueOf; "-1" is
     * opaque white (0xFFFFFFFF).
     */
    private String date_color = "-1", sign_color = "-1";
    /**
     * Index into R.array.datetime_format_arry, passed to setDateTimeFormat.
     */
    private int dateFormatPos =6;
    /**
     * Per-stamp on/off flags; layout methods skip a stamp whose flag is false, and enableStamp
     * turns a flag on and stores it at once.
     */
    boolean is_date, is_signature, is_watermark;

    MyPreference myPreference;

    /**
     * Readable slot labels saved next to the slot indexes; the direction methods overwrite them
     * from string resources whenever a slot is applied.
     */
    private String sign_pos_short = "Top - Left Horizontal";
    private String date_pos_short = "Bottom - Left Horizontal";
    private String logo_pos_short = "Top - Right Horizontal";

    /**
     * Slot the arrow buttons step from; it is reset to the edited stamp's slot whenever a tab is
     * applied, so stepping starts from that stamp's current slot.
     */
    int count = 0;
    /**
     * Stamp being edited (0, 1 or 2); it starts from the "selection" intent extra and is updated
     * by the tab listener and the enable methods.
     */
    private int selectionNumber = 0;

    /**
     * Last tab whose stamp was enabled; when the user picks a disabled stamp's tab, the listener
     * selects this tab again.
     */
    private int OldSelectionNumber = 0;

    /**
     * File names of the date and signature fonts looked up under files/font.
     */
    private String DFF, SFF;

    TextView mToolbarTitle;
    ImageView mToolbarBack, mToolbarDone;

    /**
     * Screen size in pixels; increaseImage takes the shorter side as the base for the logo size,
     * and width is passed when the watermark bitmap is built.
     */
    int height, width;

    /**
     * Sets up the window and toolbar, reads which stamp to open and hands off to initView, which
     * needs myPreference and the screen size already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);

        // Context.getColor(int) exists from API 23, so the status bar color is set only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        // Activity.runOnUiThread runs the Runnable immediately when called on the UI thread, as it
        // is here, so myPreference is assigned before initView reads from it.
        PositionActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                myPreference = new MyPreference(PositionActivity.this);
            }
        });

        // Get the screen size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Both sides are read before initView because setImageToRecentImages and increaseImage use
        // them.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        // The done icon is made visible here; its click goes to saveExit through onClick.
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.stamp_position));

        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

        // With no extra the date stamp (0) is opened; OldSelectionNumber starts equal so a refused
        // tab switch has somewhere to return.
        selectionNumber = getIntent().getIntExtra("selection", 0);
        OldSelectionNumber = selectionNumber;
        // Must follow the preference and screen-size setup above.
        initView();
    }

    // to initialize all view
    private void initView() {
        btn_preview = findViewById(R.id.btn_preview);

        // Font lookup: a file named by the preference under files/font is used if it exists and
        // loads; otherwise the bundled default asset is used.
        DFF = myPreference.getString(PositionActivity.this, "font_face_date", "Roboto Regular.TTF");

        // allowThreadDiskReads returns the previous policy; restoring it in the finally block
        // limits the relaxed policy to this font load, even when loading throws.
        StrictMode.ThreadPolicy tp = StrictMode.allowThreadDiskReads();
        try {
            File fontFile = new File(getFilesDir(), "font/" + DFF);
            // Example: a name whose file is missing takes the else branch, and a file that exists
            // but cannot be parsed throws into the catch; both end with the default asset.
            if (fontFile.exists()) {
                try {
                    tf_dt = Typeface.createFromFile(fontFile);
                }
                catch (Exception e) {
                    tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                }
            } else {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }

        } finally {
            StrictMode.setThreadPolicy(tp);
        }

        // SFF names the signature font file under files/font. The bundled Roboto asset is used
        // when that file does not exist or cannot be loaded as a font.
        SFF = myPreference.getString(PositionActivity.this, "font_face_sign", "Roboto Regular.TTF");
        StrictMode.ThreadPolicy tp1 = StrictMode.allowThreadDiskReads();
        try {
            File fontFile = new File(getFilesDir(), "font/" + SFF);
            if (fontFile.exists()) {
                try {
                    tf_sg = Typeface.createFromFile(fontFile);
                }
                catch (Exception e) {
                    tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                }
            } else {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }

        } finally {
            StrictMode.setThreadPolicy(tp1);
        }

        lin_stamp_position_main = findViewById(R.id.lin_stamp_position_main);

        textview_stamp_position = findViewById(R.id.textview_stamp_position);

        textview_stamp_date = findViewById(R.id.textview_stamp_date);
        textview_stamp_date_vert = findViewById(R.id.textview_stamp_date_vert);

        // The vertical views get 5 px on three sides and 15 px at the bottom.
        textview_stamp_date_vert.setPadding(5, 5, 5, 15);

        textview_stamp_sign = findViewById(R.id.textview_stamp_sign);

        textview_stamp_sign_vert = findViewById(R.id.textview_stamp_sign_vert);
        textview_stamp_sign_vert.setPadding(5, 5, 5, 15);

        // Both views of each pair get the same typeface so switching between horizontal and
        // vertical slots keeps the font.
        textview_stamp_date.setTypeface(tf_dt);
        textview_stamp_date_vert.setTypeface(tf_dt);
        textview_stamp_sign.setTypeface(tf_sg);
        textview_stamp_sign_vert.setTypeface(tf_sg);

        imageview_stamp_position = findViewById(R.id.imageview_stamp_position);

        iv_right_direction = findViewById(R.id.iv_right_direction);
        iv_left_direction = findViewById(R.id.iv_left_direction);

        iv_background = findViewById(R.id.iv_background);
        imageview_stamp= findViewById(R.id.imageview_stamp);
        seekbar_v_position = findViewById(R.id.seekbar_vetical_position);
        seekbar_h_position = findViewById(R.id.seekbar_horizontal_position);

        // These clicks are handled in onClick together with the toolbar buttons.
        iv_right_direction.setOnClickListener(this);
        iv_left_direction.setOnClickListener(this);
        btn_preview.setOnClickListener(this);

        signature = myPreference.getString(PositionActivity.this, "singature", "Timestamp Camera");
        // Each slot is copied into its Prev_ field as soon as it is read, so an untouched screen
        // compares equal in onBackPressed.
        date_pos = myPreference.getInteger(this, "date_pos", 5);
        Prev_date_pos = date_pos;
        sign_pos = myPreference.getInteger(this, "sign_pos", 0);
        Prev_sign_pos = sign_pos;
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        Prev_logo_pos = logo_pos;
        // Read from MyPreference.KEY_LOGO_POS to pick the logo file, while "logo_pos" above is the
        // placement slot.
        selected_logo_pos = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        sign_size = myPreference.getInteger(this, "sign_size", 11);
        date_size = myPreference.getInteger(this, "date_size", 11);

        // Stored defaults are decimal ARGB strings; a value that is not a decimal int would make
        // Integer.valueOf throw NumberFormatException during start-up.
        sign_color = myPreference.getString(PositionActivity.this, "sign_color", "-769226");
        date_color = myPreference.getString(PositionActivity.this, "time_color", "-769226");
        dateFormatPos = myPreference.getInteger(PositionActivity.this, "date_format", 6);
        // Date stamp defaults to on, signature and logo to off.
        is_date = myPreference.getBoolean(PositionActivity.this, MyPreference.IS_DATE_STAMP, true);
        is_signature = myPreference.getBoolean(PositionActivity.this, MyPreference.IS_SIGNATURE_STAMP, false);
        is_watermark = myPreference.getBoolean(PositionActivity.this, MyPreference.IS_LOGO_STAMP, false);

        // Margins default to 0, which puts a stamp flush against its anchor corner.
        DVP = myPreference.getInteger(this, "DVP", 0);
        DHP = myPreference.getInteger(this, "DHP", 0);

        Prev_DVP = DVP;
        Prev_DHP = DHP;

        SVP = myPreference.getInteger(this, "SVP", 0);
        SHP = myPreference.getInteger(this, "SHP", 0);
        Prev_SVP = SVP;
        Prev_SHP = SHP;

        LVP = myPreference.getInteger(this, "LVP", 0);
        LHP = myPreference.getInteger(this, "LHP", 0);
        Prev_LVP = LVP;
        Prev_LHP = LHP;

        // LSP is a percentage of the shorter screen side used by increaseImage; LTR is a 0 to 100
        // opacity used by setImageToRecentImages, with defaults 15 and 100.
        LSP = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        LTR = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);

        // Example: date_size 11 gives 1.5 * 11 = 16.5 sp on both date views.
        textview_stamp_date.setTextSize((float) (1.5 * date_size));
        textview_stamp_date.setTextColor(Integer.valueOf(date_color));

        textview_stamp_date_vert.setTextSize((float) (1.5 * date_size));
        textview_stamp_date_vert.setTextColor(Integer.valueOf(date_color));

        // Both date views follow the flag here; changeDateDirection later hides whichever view the
        // slot does not use.
        if (is_date) {
            textview_stamp_date.setVisibility(View.VISIBLE);
            textview_stamp_date_vert.setVisibility(View.VISIBLE);
        } else {
            textview_stamp_date.setVisibility(View.GONE);
            textview_stamp_date_vert.setVisibility(View.GONE);
        }

        textview_stamp_sign.setText(signature);
        textview_stamp_sign.setTextSize((float) (1.5 * sign_size));
        textview_stamp_sign.setTextColor(Integer.valueOf(sign_color));
        textview_stamp_sign_vert.setText(signature);
        textview_stamp_sign_vert.setTextSize((float) (1.5 * sign_size));
        textview_stamp_sign_vert.setTextColor(Integer.valueOf(sign_color));

        // Must run after LTR and width are set, because the bitmap is built with width and the
        // alpha is derived from LTR.
        setImageToRecentImages(selected_logo_pos);

        if (is_signature) {
            textview_stamp_sign.setVisibility(View.VISIBLE);
            textview_stamp_sign_vert.setVisibility(View.VISIBLE);
        } else {
            textview_stamp_sign.setVisibility(View.GONE);
            textview_stamp_sign_vert.setVisibility(View.GONE);
        }

        // The logo view follows its flag; its slot and size are applied at the end of initView.
        if (is_watermark) {
            imageview_stamp.setVisibility(View.VISIBLE);
        } else {
            imageview_stamp.setVisibility(View.GONE);
        }

        // The current system wallpaper becomes the preview backdrop so the stamps can be judged
        // against a real image.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        iv_background.setBackgroundDrawable(wallpaperDrawable);
        iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The date text is formatted once from the current time and does not update while the
        // screen is open.
        textview_stamp_date.setText(setDateTimeFormat(dateFormatPos));
        textview_stamp_date_vert.setText(setDateTimeFormat(dateFormatPos));

        tabs = findViewById(R.id.tabs);

        // Selecting a tab applies that stamp's slot and margins when it is enabled; otherwise the
        // user is asked to enable it and the previous tab is reselected.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // changeselection runs before the seek bars are set because callSeekBar places the
            // view by the stamp's slot field, which changeselection updates through
            // changeTextDirection.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("::MG::", "onTabSelected : " + tab.getPosition());
                selectionNumber = tab.getPosition();
                if (selectionNumber == 0) {
                    if (is_date) {
                        OldSelectionNumber = selectionNumber;
                        count = date_pos;
                        changeselection(date_pos);
                        seekbar_v_position.setProgress(DVP);
                        seekbar_h_position.setProgress(DHP);
                    } else {
                        // The dialog opens right away; if the user agrees, enableStamp switches to
                        // this stamp by itself.
                        enableStamp(0);

                        // Selecting the old tab fires this listener again for that tab, which sets
                        // selectionNumber and count back to the enabled stamp.
                        tabs.getTabAt(OldSelectionNumber).select();
                        tabs.setScrollPosition(OldSelectionNumber, 0f, true);
                    }
                } else if (selectionNumber == 1) {
                    if (is_signature) {
                        OldSelectionNumber = selectionNumber;
                        count = sign_pos;
                        changeselection(sign_pos);
                        seekbar_v_position.setProgress(SVP);
                        seekbar_h_position.setProgress(SHP);
                    } else {
                        enableStamp(1);

                        tabs.getTabAt(OldSelectionNumber).select();
                        tabs.setScrollPosition(OldSelectionNumber, 0f, true);
                    }

                } else if (selectionNumber == 2) {
                    if (is_watermark) {
                        OldSelectionNumber = selectionNumber;
                        count = logo_pos;
                        changeselection(logo_pos);
                        seekbar_v_position.setProgress(LVP);
                        seekbar_h_position.setProgress(LHP);
                    } else {
                        enableStamp(2);

                        tabs.getTabAt(OldSelectionNumber).select();
                        tabs.setScrollPosition(OldSelectionNumber, 0f, true);
                    }

                }
            }

            // Nothing is needed on leaving a tab, because every stamp's state lives in its own
            // fields.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // TabLayout calls this when select() targets the tab that is already current; it
            // repeats the selection logic without jumping back, since there is no other tab to
            // return to.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("::MG::", "onTabReselected : " + tab.getPosition());
                selectionNumber = tab.getPosition();
                if (selectionNumber == 0) {
                    if (is_date) {
                        OldSelectionNumber = selectionNumber;
                        count = date_pos;
                        changeselection(date_pos);
                        seekbar_v_position.setProgress(DVP);
                        seekbar_h_position.setProgress(DHP);
                    } else {
                        enableStamp(0);
                    }
                } else if (selectionNumber == 1) {
                    if (is_signature) {
                        OldSelectionNumber = selectionNumber;
                        count = sign_pos;
                        changeselection(sign_pos);
                        seekbar_v_position.setProgress(SVP);
                        seekbar_h_position.setProgress(SHP);
                    } else {
                        enableStamp(1);
                    }
                } else {
                    if (is_watermark) {
                        OldSelectionNumber = selectionNumber;
                        count = logo_pos;
                        changeselection(logo_pos);
                        seekbar_v_position.setProgress(LVP);
                        seekbar_h_position.setProgress(LHP);
                    } else {
                        enableStamp(2);
                    }
                }
            }
        });

        // Moving the vertical bar pairs its new value with the edited stamp's stored horizontal
        // margin; example: on the date tab with DHP 40, moving to 25 calls callSeekBar(0, 40, 25),
        // which sets DVP to 25.
        seekbar_v_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                Log.e("onProgressChanged", "Vert : " + progress);

                // selectionNumber decides which stamp's stored horizontal margin is passed on.
                if (selectionNumber == 0) {

                    callSeekBar(selectionNumber, DHP, progress);

                } else if (selectionNumber == 1) {

                    callSeekBar(selectionNumber, SHP, progress);

                } else {

                    callSeekBar(selectionNumber, LHP, progress);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Mirror of the vertical listener: the new value becomes the horizontal margin and the
        // stamp's stored vertical margin is kept.
        seekbar_h_position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                Log.e("onProgressChanged", "Hori : " + progress);
                if (selectionNumber == 0) {

                    callSeekBar(selectionNumber, progress, DVP);

                } else if (selectionNumber == 1) {

                    callSeekBar(selectionNumber, progress, SVP);

                } else {

                    callSeekBar(selectionNumber, progress, LVP);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Opens the requested tab when its stamp is on; otherwise falls back to the signature tab
        // for a disabled date, or to the date tab for a disabled signature or logo. The tab
        // listener then applies or asks to enable the stamp.
        if (selectionNumber == 0) {
            if (is_date) {
                tabs.getTabAt(0).select();
                tabs.setScrollPosition(0, 0f, true);
            } else {
                tabs.getTabAt(1).select();
                tabs.setScrollPosition(1, 0f, true);
            }
        } else if (selectionNumber == 1) {
            if (is_signature) {
                tabs.getTabAt(1).select();
                tabs.setScrollPosition(1, 0f, true);
            } else {
                tabs.getTabAt(0).select();
                tabs.setScrollPosition(0, 0f, true);
            }
        } else {
            if (is_watermark) {
                tabs.getTabAt(2).select();
                tabs.setScrollPosition(2, 0f, true);
            } else {
                tabs.getTabAt(0).select();
                tabs.setScrollPosition(0, 0f, true);
            }
        }

        // setSelection only updates the slot label and icon, so here the stamps are not moved;
        // count and both bars are still primed for the opened stamp.
        if (selectionNumber == 0) {
            count = date_pos;
            setSelection(date_pos);
            seekbar_v_position.setProgress(DVP);
            seekbar_h_position.setProgress(DHP);
        } else if (selectionNumber == 1) {
            count = sign_pos;
            setSelection(sign_pos);
            seekbar_v_position.setProgress(SVP);
            seekbar_h_position.setProgress(SHP);
        } else if (selectionNumber == 2) {
            count = logo_pos;
            setSelection(logo_pos);
            seekbar_v_position.setProgress(LVP);
            seekbar_h_position.setProgress(LHP);
        }

        // Places each enabled stamp at its saved slot and margins, choosing the horizontal or
        // vertical view; disabled stamps stay hidden.
        if (is_date) {
            changeDateDirection(date_pos);
        }
        if (is_signature) {
            changeSignDirection(sign_pos);
        }
        if (is_watermark) {
            changeLogoDirection(logo_pos);
        }
    }

    /**
     * Loads the watermark bitmap and applies the stored opacity, with disk reads permitted for the
     * duration of the load.
     */
    private void setImageToRecentImages(int selected_logo_pos) {

        StrictMode.ThreadPolicy tp = StrictMode.allowThreadDiskReads();
        try {
            // The file name is "logo" followed by the number, so slot 1 reads files/logo1.
            File mFileDir1 = new File(getApplicationContext().getFilesDir(), "logo" + selected_logo_pos);
            // The bitmap is built by HelperClass.setWaterMarkImage from this file and the screen
            // width.
            Bitmap bitmap = HelperClass.setWaterMarkImage(this, mFileDir1, 255, width, 100);
            imageview_stamp.setImageBitmap(bitmap);
            // ImageView.setAlpha(int) takes 0 to 255; example: LTR 100 gives 25500 / 100 = 255,
            // and LTR 50 gives 12750 / 100 = 127 after integer division.
            imageview_stamp.setAlpha(Math.round(LTR * 255) / 100);

        } finally {
            StrictMode.setThreadPolicy(tp);
        }


    }

    /**
     * Sizes the logo view as a square whose side is LSP percent of the shorter screen side; the
     * layout methods replace its params with WRAP_CONTENT ones, so they call this afterwards.
     */
    private void increaseImage(int LSP) {
        int finalw;
        // Example: a 1080 x 2340 screen with LSP 15 uses the width, giving 1080 * 15 / 100 = 162
        // px.
        if (width > height) {
            finalw = height * LSP / 100;
        } else {
            finalw = width * LSP / 100;
        }

        // COMPLEX_UNIT_PX returns the value unchanged, so the side stays in plain pixels.
        float scaleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, finalw, getResources().getDisplayMetrics());

        int finalWidth = (int) scaleWidth;

        // Both sides get the same value, and requestLayout makes the new size take effect.
        imageview_stamp.getLayoutParams().height = finalWidth;
        imageview_stamp.getLayoutParams().width = finalWidth;
        imageview_stamp.requestLayout();
    }

    /**
     * Asks the user to turn on a disabled stamp; on Yes the flag is stored and set, and the
     * matching enable method switches the screen to that stamp.
     */
    private void enableStamp(final int selectionNumber) {
        String action_message;
        AlertDialog.Builder builder = new AlertDialog.Builder(PositionActivity.this);

        if (selectionNumber == 0) {
            action_message = getResources().getString(R.string.enable_toggle_date);
        } else if (selectionNumber == 1) {
            action_message = getResources().getString(R.string.enable_toggle_sign);
        } else {
            action_message = getResources().getString(R.string.enable_toggle_logo);

        }
        builder.setMessage(action_message);
        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);

        builder.setPositiveButton(getResources().getString(R.string.action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (selectionNumber == 0) {

                            // The flag is written to preferences at once, unlike slots and
                            // margins, which wait for saveExit.
                            myPreference.setBoolean(PositionActivity.this, MyPreference.IS_DATE_STAMP, true);
                            is_date = true;
                            enableDateTime();
                        } else if (selectionNumber == 1) {

                            myPreference.setBoolean(PositionActivity.this, MyPreference.IS_SIGNATURE_STAMP, true);
                            is_signature = true;
                            enableSignature();
                        } else {

                            myPreference.setBoolean(PositionActivity.this, MyPreference.IS_LOGO_STAMP, true);
                            is_watermark = true;
                            enableWatermark();
                        }

                        dialog.cancel();
                    }
                });

        // No leaves the flags as they are; the tab listener has already returned to the previous
        // tab.
        builder.setNegativeButton(getResources().getString(R.string.action_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        final AlertDialog dialog = builder.create();
        // Dialog buttons exist only after the dialog is shown, so their color is set in the show
        // listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                        .getColor(R.color.colorAccent));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                        .getColor(R.color.colorAccent));
            }
        });

        dialog.show();
    }

    /**
     * Makes the signature the edited stamp right after it is enabled and shows its slot, margins
     * and tab.
     */
    private void enableSignature() {

        // Set first because changeselection passes selectionNumber to changeTextDirection, which
        // then shows and places the signature views now that is_signature is true.
        selectionNumber = 1;

        changeselection(sign_pos);
        seekbar_v_position.setProgress(SVP);
        seekbar_h_position.setProgress(SHP);
        // Selecting the tab runs the tab listener, which applies the same slot and margins again
        // and records the tab in OldSelectionNumber.
        tabs.getTabAt(1).select();
        tabs.setScrollPosition(1, 0f, true);

    }

    /**
     * Same sequence as enableSignature for the logo; changeTextDirection makes the logo view
     * visible and resizes it.
     */
    private void enableWatermark() {

        selectionNumber = 2;

        changeselection(logo_pos);
        seekbar_v_position.setProgress(LVP);
        seekbar_h_position.setProgress(LHP);
        tabs.getTabAt(2).select();
        tabs.setScrollPosition(2, 0f, true);

    }

    /**
     * Same sequence as enableSignature for the date stamp.
     */
    private void enableDateTime() {

        selectionNumber = 0;

        changeselection(date_pos);
        seekbar_v_position.setProgress(DVP);
        seekbar_h_position.setProgress(DHP);
        tabs.getTabAt(0).select();
        tabs.setScrollPosition(0, 0f, true);
    }

    /**
     * Formats the current time with the pattern at index pos of R.array.datetime_format_arry;
     * patterns containing "ddth" go through addExtention to get an ordinal day, and others go
     * straight to SimpleDateFormat in the default locale. An index outside the array throws.
     */
    public String setDateTimeFormat(int pos) {
        List<String> listItems= Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));

        Calendar calendar = Calendar.getInstance();
        if(listItems.get(pos).contains("ddth"))
            return addExtention(listItems.get(pos));
        else
            return new SimpleDateFormat(listItems.get(pos),Locale.getDefault()).format(calendar.getTime());
    }



    /**
     * Builds an ordinal date: the pattern is split at "th", the part before it is formatted, a
     * suffix is chosen from its last two characters, and the part after it is formatted and
     * appended.
     */
    private String addExtention(String str) {
        Calendar calendar = Calendar.getInstance();
        // Only the first two pieces of the split are used.
        String[] dateformat = str.split("th");
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat[0],Locale.getDefault());
        String dateString = sdf.format(calendar.getTime());
        String ext = "th";
        // The day is read from the last two characters, so the first piece must end with a
        // two-digit day and format to at least two characters.
        char last = dateString.charAt(dateString.length()-1);
        char secondLast = dateString.charAt(dateString.length()-2);
        Log.e("::MG::", "addExtention: "+last);
        Log.e("::MG::", "addExtention: "+secondLast);
        // Example: day 22 has last '2' and second last '2', giving "22nd"; day 12 has second last
        // '1' and falls through to "th", as do 11 and 13.
        if(last=='1' && (secondLast=='0' || secondLast=='2' || secondLast=='3' ) ){
            ext = dateString+"st";
        }else if(last=='2' && (secondLast=='0' || secondLast=='2') ){
            ext = dateString+"nd";
        }else if(last=='3' && (secondLast=='0' || secondLast=='2') ){
            ext = dateString+"rd";
        }else {
            ext = dateString + "th";
        }
        // Example: for a pattern "ddth MMMM" on the 21st, the pieces "dd" and " MMMM" give "21st"
        // followed by the formatted month.
        ext += new SimpleDateFormat(dateformat[1],Locale.getDefault()).format(calendar.getTime());


        return ext;
    }

    /**
     * Applies new margins to the stamp given by selectionNumber: if its flag is on, it stores them
     * and builds WRAP_CONTENT params anchored to the corner of that stamp's slot, with the margins
     * on the two edges meeting that corner.
     */
    private void callSeekBar(int selectionNumber, int progressHori, int progressVertical) {
        RelativeLayout.LayoutParams layoutParams;
        switch (selectionNumber) {

            case 0:
                if (is_date) {
                    DVP = progressVertical;
                    DHP = progressHori;
                    // Fresh params are built on each call, so rules from an earlier slot do not
                    // carry over.
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Slots 0, 1, 4 and 5 move the horizontal view and slots 2, 3, 6 and 7 the
                    // vertical one; example: slot 3 anchors bottom-right with setMargins(0, 0, h,
                    // v).
                    switch (date_pos) {
                        case 0:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            textview_stamp_date.setLayoutParams(layoutParams);
                            break;
                        case 1:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            textview_stamp_date.setLayoutParams(layoutParams);
                            break;
                        case 2:

                            // VerticalTextView.setHorizontalOffset(false) is called each time a
                            // vertical date slot is applied.
                            textview_stamp_date_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            textview_stamp_date_vert.setLayoutParams(layoutParams);
                            break;
                        case 3:
                            textview_stamp_date_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            textview_stamp_date_vert.setLayoutParams(layoutParams);
                            break;

                        case 4:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            textview_stamp_date.setLayoutParams(layoutParams);
                            break;

                        case 5:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            textview_stamp_date.setLayoutParams(layoutParams);
                            break;
                        case 6:

                            textview_stamp_date_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            textview_stamp_date_vert.setLayoutParams(layoutParams);
                            break;
                        case 7:

                            textview_stamp_date_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            textview_stamp_date_vert.setLayoutParams(layoutParams);
                            break;
                        default:
                    }
                }
                break;
            // Signature branch follows the same slot-to-corner mapping as the date branch, using
            // sign_pos and SVP/SHP.
            case 1:
                if (is_signature) {
                    SVP = progressVertical;
                    SHP = progressHori;
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (sign_pos) {
                        case 0:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            textview_stamp_sign.setLayoutParams(layoutParams);
                            break;
                        case 1:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            textview_stamp_sign.setLayoutParams(layoutParams);
                            break;
                        case 2:

                            textview_stamp_sign_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            textview_stamp_sign_vert.setLayoutParams(layoutParams);
                            break;
                        case 3:
                            textview_stamp_sign_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            textview_stamp_sign_vert.setLayoutParams(layoutParams);
                            break;

                        case 4:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            textview_stamp_sign.setLayoutParams(layoutParams);
                            break;

                        case 5:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            textview_stamp_sign.setLayoutParams(layoutParams);
                            break;
                        case 6:

                            textview_stamp_sign_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            textview_stamp_sign_vert.setLayoutParams(layoutParams);
                            break;
                        case 7:

                            textview_stamp_sign_vert.setHorizontalOffset(false);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            textview_stamp_sign_vert.setLayoutParams(layoutParams);
                            break;
                    }
                }

                break;
            // The logo uses a single view for all eight slots; its rotation is set by the
            // direction methods, not here.
            case 2:
                if (is_watermark) {
                    LVP = progressVertical;
                    LHP = progressHori;
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (logo_pos) {
                        case 0:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                        case 1:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                        case 2:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, progressVertical, progressHori, 0);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                        case 3:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;

                        case 4:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, progressHori, progressVertical);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;

                        case 5:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                        case 6:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, 0, 0, progressVertical);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                        case 7:

                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.setMargins(progressHori, progressVertical, 0, 0);
                            imageview_stamp.setLayoutParams(layoutParams);
                            break;
                    }
                    // Restores the logo's square size, since the params just set are WRAP_CONTENT.
                    increaseImage(LSP);
                }
                break;
        }
        // Both bars are written back; Android's SeekBar reports a change only when the value
        // differs, so a bar that changes calls its listener once more with the same pair, and that
        // call changes nothing further.
        seekbar_h_position.setProgress(progressHori);
        seekbar_v_position.setProgress(progressVertical);
    }


    /**
     * Shows the label and icon for slot pos and then moves the edited stamp there through
     * changeTextDirection; a pos outside 0 to 7 does nothing.
     */
    private void changeselection(int pos) {
        switch (pos) {
            case 7:
                textview_stamp_position.setText(getResources().getString(R.string.top_left_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_left_v);
                changeTextDirection(selectionNumber, pos);
                break;

            case 6:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_left_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_left_v);
                changeTextDirection(selectionNumber, pos);
                break;

            case 5:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_left_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_left_h);
                changeTextDirection(selectionNumber, pos);
                break;

            case 4:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_right_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_right_h);
                changeTextDirection(selectionNumber, pos);
                break;

            case 3:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_right_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_right_v);
                changeTextDirection(selectionNumber, pos);
                break;

            case 2:
                textview_stamp_position.setText(getResources().getString(R.string.top_right_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_right_v);
                changeTextDirection(selectionNumber, pos);
                break;

            case 1:
                textview_stamp_position.setText(getResources().getString(R.string.top_right_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_right_h);
                changeTextDirection(selectionNumber, pos);
                break;

            case 0:
                textview_stamp_position.setText(getResources().getString(R.string.top_left_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_left_h);
                changeTextDirection(selectionNumber, pos);
                break;
        }
    }

    /**
     * Label-and-icon-only version of changeselection, used at start-up where the change*Direction
     * methods do the layout afterwards.
     */
    private void setSelection(int pos) {
        switch (pos) {
            case 7:
                textview_stamp_position.setText(getResources().getString(R.string.top_left_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_left_v);
                break;

            case 6:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_left_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_left_v);
                break;

            case 5:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_left_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_left_h);
                break;

            case 4:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_right_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_right_h);
                break;

            case 3:
                textview_stamp_position.setText(getResources().getString(R.string.bottom_right_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.bottom_right_v);
                break;

            case 2:
                textview_stamp_position.setText(getResources().getString(R.string.top_right_vertical));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_right_v);
                break;

            case 1:
                textview_stamp_position.setText(getResources().getString(R.string.top_right_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_right_h);
                break;

            case 0:
                textview_stamp_position.setText(getResources().getString(R.string.top_left_horizontal));
                imageview_stamp_position.setBackgroundResource(R.drawable.top_left_h);
                break;
        }
    }

    /**
     * The home item takes the same unsaved-change check as the back button, and setting_accept
     * saves and leaves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.setting_accept:
                saveExit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes slots, labels and margins to preferences, syncs the Prev_ snapshot and leaves through
     * onBackPressed.
     */
    private void saveExit() {


        // Stamp flags are not written here, because enableStamp stores them when they change.
        myPreference.setInteger(this, "date_pos", date_pos);

        myPreference.setInteger(this, "sign_pos", sign_pos);

        myPreference.setInteger(this, "logo_pos", logo_pos);

        myPreference.setString(this, "date_pos_short", date_pos_short);

        myPreference.setString(this, "sign_pos_short", sign_pos_short);

        myPreference.setString(this, "logo_pos_short", logo_pos_short);

        myPreference.setInteger(this, "DVP", DVP);

        myPreference.setInteger(this, "DHP", DHP);

        myPreference.setInteger(this, "SVP", SVP);

        myPreference.setInteger(this, "SHP", SHP);

        myPreference.setInteger(this, "LVP", LVP);

        myPreference.setInteger(this, "LHP", LHP);

        // The snapshot must match before onBackPressed runs, so the comparison there passes and
        // the screen closes without asking again.
        Prev_DHP = DHP;
        Prev_DVP = DVP;
        Prev_SHP = SHP;
        Prev_SVP = SVP;
        Prev_LHP = LHP;
        Prev_LVP = LVP;
        Prev_sign_pos = sign_pos;
        Prev_date_pos = date_pos;
        Prev_logo_pos = logo_pos;

        onBackPressed();
    }

    /**
     * Start-up placement of the date stamp at a given slot: it records the slot and its label,
     * shows the matching view, sets its rotation and anchors it using DHP/DVP. Unlike
     * changeTextDirection it does not check is_date; initView calls it only when the flag is set.
     */
    private void changeDateDirection(int position) {
        Log.e("changeDirection", "DHP:");
        date_pos = position;

        // One params object is given to both date views at the end, so whichever one is visible
        // sits at the same place.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 0:
                date_pos_short = getResources().getString(R.string.top_left_horizontal);
                textview_stamp_date.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(DHP, DVP, 0, 0);

                break;
            case 1:
                date_pos_short = getResources().getString(R.string.top_right_horizontal);
                textview_stamp_date.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, DVP, DHP, 0);
                break;

            case 2:
                date_pos_short = getResources().getString(R.string.top_right_vertical);
                textview_stamp_date.setVisibility(View.GONE);
                textview_stamp_date_vert.setVisibility(View.VISIBLE);
                // Right-side vertical slots rotate by 360, which draws the same as 0, while
                // left-side ones use 180, so vertical text on the two sides faces opposite ways.
                textview_stamp_date_vert.setRotation(360);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, DVP, DHP, 0);
                break;
            case 3:
                date_pos_short = getResources().getString(R.string.bottom_right_vertical);
                textview_stamp_date.setVisibility(View.GONE);
                textview_stamp_date_vert.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setRotation(360);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, DHP, DVP);
                break;

            case 4:
                date_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                textview_stamp_date.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, DHP, DVP);
                break;
            case 5:
                date_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                textview_stamp_date.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(DHP, 0, 0, DVP);
                break;
            case 6:
                date_pos_short = getResources().getString(R.string.bottom_left_vertical);
                textview_stamp_date.setVisibility(View.GONE);
                textview_stamp_date_vert.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setRotation(180);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(DHP, 0, 0, DVP);
                break;
            case 7:
                date_pos_short = getResources().getString(R.string.top_left_vertical);
                textview_stamp_date.setVisibility(View.GONE);
                textview_stamp_date_vert.setVisibility(View.VISIBLE);
                textview_stamp_date_vert.setRotation(180);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(DHP, DVP, 0, 0);
                break;
        }
        // Both views get the params even though one is GONE, so a later switch in visibility alone
        // would not leave the hidden view somewhere else.
        textview_stamp_date.setLayoutParams(layoutParams);
        textview_stamp_date_vert.setLayoutParams(layoutParams);

    }

    /**
     * Start-up placement of the signature stamp, with the same slot mapping, labels and rotations
     * as changeDateDirection but using SHP/SVP.
     */
    private void changeSignDirection(int position) {

        sign_pos = position;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 0:
                sign_pos_short = getResources().getString(R.string.top_left_horizontal);
                textview_stamp_sign.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(SHP, SVP, 0, 0);


                break;
            case 1:
                sign_pos_short = getResources().getString(R.string.top_right_horizontal);
                textview_stamp_sign.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, SVP, SHP, 0);
                break;

            case 2:
                sign_pos_short = getResources().getString(R.string.top_right_vertical);
                textview_stamp_sign.setVisibility(View.GONE);
                textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setRotation(360);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, SVP, SHP, 0);
                break;
            case 3:
                sign_pos_short = getResources().getString(R.string.bottom_right_vertical);
                textview_stamp_sign.setVisibility(View.GONE);
                textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setRotation(360);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, SHP, SVP);
                break;

            case 4:
                sign_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                textview_stamp_sign.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, SHP, SVP);
                break;

            case 5:
                sign_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                textview_stamp_sign.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(SHP, 0, 0, SVP);
                break;
            case 6:
                sign_pos_short = getResources().getString(R.string.bottom_left_vertical);
                textview_stamp_sign.setVisibility(View.GONE);
                textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setRotation(180);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(SHP, 0, 0, SVP);
                break;

            case 7:
                sign_pos_short = getResources().getString(R.string.top_left_vertical);
                textview_stamp_sign.setVisibility(View.GONE);
                textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                textview_stamp_sign_vert.setRotation(180);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(SHP, SVP, 0, 0);
                break;
        }
        textview_stamp_sign.setLayoutParams(layoutParams);
        textview_stamp_sign_vert.setLayoutParams(layoutParams);

    }

    /**
     * Start-up placement of the logo: a single view is rotated 0 for horizontal slots, 90 for
     * right-side vertical slots and 270 for left-side ones, then anchored using LHP/LVP.
     */
    private void changeLogoDirection(int position) {

        logo_pos = position;


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 0:
                logo_pos_short = getResources().getString(R.string.top_left_horizontal);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(LHP, LVP, 0, 0);
                break;
            case 1:
                logo_pos_short = getResources().getString(R.string.top_right_horizontal);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, LVP, LHP, 0);
                break;

            case 2:
                logo_pos_short = getResources().getString(R.string.top_right_vertical);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, LVP, LHP, 0);
                break;
            case 3:
                logo_pos_short = getResources().getString(R.string.bottom_right_vertical);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, LHP, LVP);
                break;

            case 4:
                logo_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, LHP, LVP);
                break;

            case 5:
                logo_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(LHP, 0, 0, LVP);
                break;
            case 6:
                logo_pos_short = getResources().getString(R.string.bottom_left_vertical);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(LHP, 0, 0, LVP);
                break;

            case 7:
                logo_pos_short = getResources().getString(R.string.top_left_vertical);
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(LHP, LVP, 0, 0);
                break;
        }
        // increaseImage must follow, because these params are WRAP_CONTENT and would otherwise
        // size the view to its bitmap.
        imageview_stamp.setLayoutParams(layoutParams);
        increaseImage(LSP);

    }

    /**
     * Moves the stamp chosen by selectionNumber to slot position, updating its slot field, label,
     * visible view, rotation and anchor. A disabled stamp is left untouched, including its slot
     * field, so the arrows then change only the on-screen label.
     */
    private void changeTextDirection(int selectionNumber, int position) {

        Log.e("changeTextDirection", "selectionNumber:" + selectionNumber + " - POS :" + position);
        switch (selectionNumber) {
            case 0:
                // The slot field is written inside the flag check, so a disabled date stamp keeps
                // its saved slot.
                if (is_date) {
                    date_pos = position;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (position) {
                        case 0:
                            date_pos_short = getResources().getString(R.string.top_left_horizontal);
                            textview_stamp_date.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(DHP, DVP, 0, 0);

                            break;
                        case 1:
                            date_pos_short = getResources().getString(R.string.top_right_horizontal);
                            textview_stamp_date.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, DVP, DHP, 0);
                            break;

                        case 2:
                            date_pos_short = getResources().getString(R.string.top_right_vertical);
                            textview_stamp_date.setVisibility(View.GONE);
                            textview_stamp_date_vert.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setRotation(360);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, DVP, DHP, 0);
                            break;
                        case 3:
                            date_pos_short = getResources().getString(R.string.bottom_right_vertical);
                            textview_stamp_date.setVisibility(View.GONE);
                            textview_stamp_date_vert.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setRotation(360);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, DHP, DVP);
                            break;

                        case 4:
                            date_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                            textview_stamp_date.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, DHP, DVP);
                            break;
                        case 5:
                            date_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                            textview_stamp_date.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(DHP, 0, 0, DVP);
                            break;
                        case 6:
                            date_pos_short = getResources().getString(R.string.bottom_left_vertical);
                            textview_stamp_date.setVisibility(View.GONE);
                            textview_stamp_date_vert.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setRotation(180);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(DHP, 0, 0, DVP);
                            break;
                        case 7:
                            date_pos_short = getResources().getString(R.string.top_left_vertical);
                            textview_stamp_date.setVisibility(View.GONE);
                            textview_stamp_date_vert.setVisibility(View.VISIBLE);
                            textview_stamp_date_vert.setRotation(180);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(DHP, DVP, 0, 0);
                            break;

                    }
                    // As in changeDateDirection, both date views share the params so either one
                    // shows in the same place.
                    textview_stamp_date.setLayoutParams(layoutParams);
                    textview_stamp_date_vert.setLayoutParams(layoutParams);
                }

                break;
            case 1:
                if (is_signature) {
                    sign_pos = position;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (position) {
                        case 0:
                            sign_pos_short = getResources().getString(R.string.top_left_horizontal);
                            textview_stamp_sign.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(SHP, SVP, 0, 0);
                            break;
                        case 1:
                            sign_pos_short = getResources().getString(R.string.top_right_horizontal);
                            textview_stamp_sign.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, SVP, SHP, 0);
                            break;

                        case 2:
                            sign_pos_short = getResources().getString(R.string.top_right_vertical);
                            textview_stamp_sign.setVisibility(View.GONE);
                            textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setRotation(360);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, SVP, SHP, 0);
                            break;
                        case 3:
                            sign_pos_short = getResources().getString(R.string.bottom_right_vertical);
                            textview_stamp_sign.setVisibility(View.GONE);
                            textview_stamp_sign_vert.setVisibility(View.VISIBLE);

                            textview_stamp_sign_vert.setRotation(360);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, SHP, SVP);
                            break;

                        case 4:
                            sign_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                            textview_stamp_sign.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, SHP, SVP);
                            break;
                        case 5:
                            sign_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                            textview_stamp_sign.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setVisibility(View.GONE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(SHP, 0, 0, SVP);
                            break;
                        case 6:
                            sign_pos_short = getResources().getString(R.string.bottom_left_vertical);
                            textview_stamp_sign.setVisibility(View.GONE);
                            textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setRotation(180);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(SHP, 0, 0, SVP);
                            break;
                        case 7:
                            sign_pos_short = getResources().getString(R.string.top_left_vertical);
                            textview_stamp_sign.setVisibility(View.GONE);
                            textview_stamp_sign_vert.setVisibility(View.VISIBLE);
                            textview_stamp_sign_vert.setRotation(180);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(SHP, SVP, 0, 0);
                            break;

                    }
                    textview_stamp_sign.setLayoutParams(layoutParams);
                    textview_stamp_sign_vert.setLayoutParams(layoutParams);
                }

                break;
            case 2:
                // Logo branch: after the new params, increaseImage restores the square size set
                // from LSP.
                if (is_watermark) {
                    logo_pos = position;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    switch (position) {
                        case 0:
                            logo_pos_short = getResources().getString(R.string.top_left_horizontal);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(LHP, LVP, 0, 0);
                            break;
                        case 1:
                            logo_pos_short = getResources().getString(R.string.top_right_horizontal);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, LVP, LHP, 0);
                            break;

                        case 2:
                            logo_pos_short = getResources().getString(R.string.top_right_vertical);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(90);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, LVP, LHP, 0);
                            break;
                        case 3:
                            logo_pos_short = getResources().getString(R.string.bottom_right_vertical);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(90);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, LHP, LVP);
                            break;

                        case 4:
                            logo_pos_short = getResources().getString(R.string.bottom_right_horizontal);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            layoutParams.setMargins(0, 0, LHP, LVP);
                            break;
                        case 5:
                            logo_pos_short = getResources().getString(R.string.bottom_left_horizontal);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(LHP, 0, 0, LVP);
                            break;
                        case 6:
                            logo_pos_short = getResources().getString(R.string.bottom_left_vertical);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(270);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(LHP, 0, 0, LVP);
                            break;
                        case 7:
                            logo_pos_short = getResources().getString(R.string.top_left_vertical);
                            imageview_stamp.setVisibility(View.VISIBLE);
                            imageview_stamp.setRotation(270);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams.setMargins(LHP, LVP, 0, 0);
                            break;

                    }
                    imageview_stamp.setLayoutParams(layoutParams);
                    increaseImage(LSP);
                }

                break;
        }

    }

    /**
     * Handles the preview toggle, slot stepping with the arrows, and the toolbar's save and back
     * buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_preview:
                // Hiding the control panel leaves the background and stamps on screen for a clean
                // preview.
                if (lin_stamp_position_main.getVisibility() == View.VISIBLE) {
                    lin_stamp_position_main.setVisibility(View.GONE);
                } else {
                    lin_stamp_position_main.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_right_direction:
                // Example: from slot 7 the right arrow wraps to 0, and from 0 the left arrow wraps
                // to 7; changeselection then applies the new slot to the edited stamp.
                count++;
                if (count > 7) {
                    count = 0;
                }
                changeselection(count);
                break;
            case R.id.iv_left_direction:
                count--;
                if (count < 0) {
                    count = 7;
                }
                changeselection(count);
                break;

            // The done icon saves immediately without a confirmation dialog.
            case R.id.toolbar_select:
                saveExit();
                break;

            case R.id.toolbar_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Closes straight away when all nine slot and margin values match the snapshot; otherwise it
     * asks whether to save or discard. Labels and stamp flags are not part of the comparison.
     */
    @Override
    public void onBackPressed() {
        if ((DHP == Prev_DHP && DVP == Prev_DVP && SHP == Prev_SHP && SVP == Prev_SVP && LHP == Prev_LHP && LVP == Prev_LVP && sign_pos == Prev_sign_pos && date_pos == Prev_date_pos && logo_pos == Prev_logo_pos)) {
            super.onBackPressed();
        }  else {
            // Custom not-cancelable dialog with the title hidden; only Save and Discard close it.
            View dialogView = View.inflate(this, R.layout.dialog_simple, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();

            dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);
            TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_message);
            Button btn_yes = (Button) dialogView.findViewById(R.id.btn_save);
            Button btn_no = (Button) dialogView.findViewById(R.id.btn_discard);
            txt_message.setText(getResources().getString(R.string.alert_save_change));
            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // saveExit syncs the snapshot and calls onBackPressed, which now finds no
                    // difference and closes the screen.
                    saveExit();
                    alertDialog.dismiss();
                }
            });
            // Discard restores every compared field from the snapshot, so the recursive
            // onBackPressed below sees no difference and closes the screen without writing
            // anything.
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DHP = Prev_DHP;
                    DVP = Prev_DVP;
                    SHP = Prev_SHP;
                    SVP = Prev_SVP;
                    LHP = Prev_LHP;
                    LVP = Prev_LVP;
                    sign_pos = Prev_sign_pos;
                    date_pos = Prev_date_pos;
                    logo_pos = Prev_logo_pos;

                    onBackPressed();
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }

    }

    /**
     * Returns true so the options menu is displayed, though nothing is added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
