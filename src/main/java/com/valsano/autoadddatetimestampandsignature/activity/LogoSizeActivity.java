/*
 * Previews the chosen logo over the device wallpaper and lets a seek bar set its size as a
 * percentage of the shorter screen side, then saves that percentage. onResume reads position,
 * margins, size and transparency from MyPreference, loads the logo bitmap, places it at a corner
 * and sizes it, and moving the seek bar resizes the preview live. Leaving with an unsaved change
 * opens a save-or-discard dialog. Saving and discarding both end by calling onBackPressed again,
 * which finishes the screen once the stored size matches the seek bar.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.util.Locale;

public class LogoSizeActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ImageView imageview_stamp;
    private SeekBar mSeekBarTransparency;
    private ImageView mImageViewWallpaperBackground;
    private TextView mTextViewLogoSize, mTextViewTransperntPercentage, mTextViewToolbarTitle;
    /**
     * logo_pos picks the corner used by changeSelection, and logoSize is the last saved size
     * percentage that onBackPressed compares against. The margins are pixel offsets from the
     * corner's two edges.
     */
    private int logo_pos = 1, logoSize, logoTransparency, horizontalMargin, verticalMargin;
    int width, height;
    /**
     * Number appended to "logo" to find the logo file in the app's files directory.
     */
    private int selected_logo_pos = 1;
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_transparency);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        // onCreate already runs on the UI thread, so runOnUiThread executes this at once and
        // myPreference is set before onResume reads from it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(LogoSizeActivity.this);

            }
        });

        // Screen pixel dimensions are kept for increaseImage, which sizes the preview from the
        // shorter of the two.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.logo_size));
        mTextViewTransperntPercentage = findViewById(R.id.textview_transpernt_percentage);
        // The layout is the one the transparency screen also uses, so its label is replaced here
        // and the seek bar it names for transparency drives the size instead.
        mTextViewLogoSize = findViewById(R.id.textview_transpernt);
        mTextViewLogoSize.setText(getResources().getString(R.string.logo_size));

        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);


        imageview_stamp = findViewById(R.id.imageview_stamp);
        mImageViewWallpaperBackground = findViewById(R.id.iv_background);
        mSeekBarTransparency = findViewById(R.id.seekbar_transparency);
        mSeekBarTransparency.setOnSeekBarChangeListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the preview sits on the current wallpaper, cropped to fill
        // the view.
        Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
        mImageViewWallpaperBackground.setBackgroundDrawable(wallpaperDrawable);
        mImageViewWallpaperBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // When nothing is saved the defaults are logo 1, corner 1 (top-right), no margins, size 15
        // percent and transparency 100.
        selected_logo_pos = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        horizontalMargin = myPreference.getInteger(this, "LHP", 0);
        verticalMargin = myPreference.getInteger(this, "LVP", 0);
        logoSize = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        logoTransparency = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);

        mTextViewTransperntPercentage.setText(String.format(Locale.getDefault(), "%d%s", logoSize, getResources().getString(R.string.percentage_sign)));
        // Setting the progress fires onProgressChanged, which resizes the preview when the value
        // is at least 5 and otherwise snaps the bar to 5.
        mSeekBarTransparency.setProgress(logoSize);
        setImageToRecentImages(selected_logo_pos);

        // changeSelection installs new WRAP_CONTENT layout params and so discards any size;
        // increaseImage must run after it for the saved size to show.
        changeSelection(logo_pos);
        increaseImage(logoSize);
    }

    private void setImageToRecentImages(int positionSelected) {
        // The logo file is read on the main thread. Disk reads are allowed for this block only,
        // and the previous policy is restored in finally even if loading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            File logo = new File(getApplicationContext().getFilesDir(), "logo" + positionSelected);
            Bitmap logoBitmap = HelperClass.setWaterMarkImage(this, logo, 255, width, 100);
            imageview_stamp.setImageBitmap(logoBitmap);
            // Converts the 0–100 transparency to a 0–255 alpha with integer division: 100 gives
            // 25500 / 100 = 255, and 50 gives 12750 / 100 = 127.
            imageview_stamp.setAlpha(Math.round(logoTransparency * 255) / 100);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Positions 0–7 run clockwise around the corners from top-left, one upright and one rotated
     * (90 or 270) a corner: 0 and 7 top-left, 1 and 2 top-right, 3 and 4 bottom-right, 5 and 6
     * bottom-left. Any other id still updates logo_pos, but the params get no alignment
     * rule and visibility is left as it was.
     */
    public void changeSelection(int id) {
        logo_pos = id;
        // A fresh params object on each call keeps alignment rules from an earlier corner from
        // adding up with the new ones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (id) {
            case 0:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0f);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Margins go only on the two edges the corner touches, so they push the logo
                // inward from that corner.
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 1:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0f);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case 2:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90f);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case 3:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90f);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 4:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0f);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0f);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 6:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270f);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 7:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270f);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
        }
        imageview_stamp.setLayoutParams(params);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_transparency:
                // Values below 5 are refused by moving the bar back to 5, which calls this
                // listener again with 5 and applies that size, so the smallest size is 5 percent.
                if (progress >= 5) {
                    mTextViewTransperntPercentage.setText(String.format("%d%s", progress, getString(R.string.percentage_sign)));
                    increaseImage(progress);

                } else {
                    mSeekBarTransparency.setProgress(5);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Turns a percentage into a square side in pixels based on the shorter screen side: on a 1080
     * by 2340 screen, 15 gives 1080 × 15 / 100 = 162 px. Multiplying before dividing keeps small
     * percentages from truncating to zero.
     */
    private void increaseImage(int progress) {
        int value;
        if (width > height) {
            int current = height * progress;
            value = current / 100;
        } else {
            int current = width * progress;
            value = current / 100;
        }
        // With COMPLEX_UNIT_PX the value comes back unchanged apart from the cast, so the size
        // stays in raw pixels.
        value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, LogoSizeActivity.this.getResources().getDisplayMetrics());

        // This edits the params already on the view, so it depends on changeSelection having set
        // them and on requestLayout to apply the change.
        imageview_stamp.getLayoutParams().height = value;
        imageview_stamp.getLayoutParams().width = value;

        imageview_stamp.requestLayout();
    }

    @Override
    public void onBackPressed() {
        // A seek bar position that differs from the last saved size counts as an unsaved change,
        // so the user is asked before leaving.
        if (logoSize != mSeekBarTransparency.getProgress()) {
            discardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_select:
                storeData();
                break;
        }
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick save or
     * discard. Both paths end in onBackPressed finding no difference and closing the screen.
     */
    public void discardDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_simple, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);
        TextView tv_title = dialogView.findViewById(R.id.txt_message);
        Button btn_no = dialogView.findViewById(R.id.btn_save);
        Button btn_yes = dialogView.findViewById(R.id.btn_discard);
        tv_title.setText(getResources().getString(R.string.alert_save_change));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting logoSize before storeData makes the later onBackPressed see no change,
                // so it closes the screen instead of reopening this dialog.
                logoSize = mSeekBarTransparency.getProgress();
                storeData();
                alertDialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the bar back to the saved size also resizes the preview and makes the
                // comparison in onBackPressed pass.
                mSeekBarTransparency.setProgress(logoSize);
                onBackPressed();
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * logoSize is updated before onBackPressed so the check there matches and the activity
     * finishes rather than prompting.
     */
    private void storeData() {
        logoSize = mSeekBarTransparency.getProgress();
        myPreference.setInteger(this, MyPreference.KEY_LOGO_SIZE, mSeekBarTransparency.getProgress());
        onBackPressed();
    }
}
