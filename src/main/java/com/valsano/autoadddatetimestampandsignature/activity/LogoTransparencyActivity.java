/*
 * Previews the chosen logo over the device wallpaper and lets a seek bar set its transparency
 * percentage, which drives the preview's alpha live and is saved on confirm. onResume reads
 * position, margins, saved size and transparency from MyPreference, loads the logo bitmap, then
 * places and sizes it; the size is only read here, not edited. Leaving with an unsaved change
 * opens a save-or-discard dialog. Saving and discarding both end by calling onBackPressed again,
 * which finishes the screen once the stored transparency matches the seek bar.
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

public class LogoTransparencyActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ImageView imageview_stamp;
    private SeekBar mSeekBarTransparency;
    private ImageView mImageViewWallpaperBackground;
    private TextView mTextViewTransparency, mTextViewTransperntPercentage, mTextViewToolbarTitle;
    /**
     * logoTransparency is the last saved percentage that onBackPressed compares against, and
     * logoSize fixes the preview's side as a percentage of the shorter screen side. The margins
     * are pixel offsets from the corner's edges.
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
        // Because onCreate runs on the UI thread, this runnable executes at once, so myPreference
        // exists before onResume uses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(LogoTransparencyActivity.this);

            }
        });
        // Pixel dimensions of the screen, used by increaseImage to size the preview from its
        // shorter side.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.stamp_transparency));
        mTextViewTransperntPercentage = findViewById(R.id.textview_transpernt_percentage);
        // The shared layout's label is set to the transparency text, and its seek bar holds a
        // 0–100 transparency percentage.
        mTextViewTransparency = findViewById(R.id.textview_transpernt);
        mTextViewTransparency.setText(getResources().getString(R.string.stamp_transparency));

        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);


        imageview_stamp = findViewById(R.id.imageview_stamp);
        mImageViewWallpaperBackground = findViewById(R.id.iv_background);
        mSeekBarTransparency = findViewById(R.id.seekbar_transparency);
        mSeekBarTransparency.setOnSeekBarChangeListener(this);

    }


    /**
     * The logo file is read on the main thread. Disk reads are permitted only inside this block,
     * and the earlier policy is put back in finally even if loading fails.
     */
    private void setImageToRecentImages(int positionSelected) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            File logo = new File(getApplicationContext().getFilesDir(), "logo" + positionSelected);
            Bitmap logoBitmap = HelperClass.setWaterMarkImage(this, logo, 255, width, 100);
            imageview_stamp.setImageBitmap(logoBitmap);
            // Maps the saved 0–100 percentage to a 0–255 alpha by integer division: 100 gives 255,
            // and 40 gives 10200 / 100 = 102.
            imageview_stamp.setAlpha(Math.round(logoTransparency * 255) / 100);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Computes a square side from the shorter screen side: on a 720 by 1280 screen, a size of 20
     * gives 720 × 20 / 100 = 144 px.
     */
    private void increaseImage(int progressPercent) {
        int value = 0;
        if (width > height) {
            int current = height * progressPercent;
            value = current / 100;
        } else {
            int current = width * progressPercent;
            value = current / 100;
        }
        // COMPLEX_UNIT_PX returns the value as given, so the result stays in raw pixels.
        value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, this.getResources().getDisplayMetrics());

        // Changes the params already on the view, so changeSelection must have set them first, and
        // requestLayout makes the new size take effect.
        imageview_stamp.getLayoutParams().height = value;
        imageview_stamp.getLayoutParams().width = value;

        imageview_stamp.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so the preview shows the current wallpaper, scaled to fit inside
        // the view.
        Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
        mImageViewWallpaperBackground.setBackgroundDrawable(wallpaperDrawable);
        mImageViewWallpaperBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Defaults when nothing is saved are logo 1, corner 1 (top-right), no margins, size 15
        // percent and transparency 100 percent.
        selected_logo_pos = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        horizontalMargin = myPreference.getInteger(this, "LHP", 0);
        verticalMargin = myPreference.getInteger(this, "LVP", 0);
        logoSize = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        logoTransparency = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);

        mTextViewTransperntPercentage.setText(String.format(Locale.getDefault(), "%d%s", logoTransparency, getResources().getString(R.string.percentage_sign)));
        // Setting the progress fires onProgressChanged, which applies the alpha when the value is
        // at least 5 and otherwise snaps the bar to 5.
        mSeekBarTransparency.setProgress(logoTransparency);
        setImageToRecentImages(selected_logo_pos);

        // changeSelection replaces the params with WRAP_CONTENT ones, so the saved size is applied
        // only after it.
        changeSelection(logo_pos);
        increaseImage(logoSize);
    }

    /**
     * Positions 0–7 run clockwise around the corners from top-left, one upright and one rotated
     * (90 or 270) a corner: 0 and 7 top-left, 1 and 2 top-right, 3 and 4 bottom-right, 5 and 6
     * bottom-left. Other ids set no alignment rule and leave visibility unchanged.
     */
    public void changeSelection(int id) {
        logo_pos = id;
        // Each call starts from new params so rules from an earlier corner do not combine with the
        // new ones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (id) {
            case 0:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0f);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Margins are set only on the edges the corner touches, moving the logo inward
                // from that corner.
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
                // Values under 5 are pushed back to 5, which calls this listener again with 5, so
                // the lowest transparency setting is 5 percent.
                if (progress >= 5) {
                    // Live alpha for the preview, using the same percentage-to-alpha conversion as
                    // loading: 5 gives 1275 / 100 = 12.
                    imageview_stamp.setAlpha(Math.round(progress * 255) / 100);
                    mTextViewTransperntPercentage.setText(String.format("%d%s", progress, getString(R.string.percentage_sign)));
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
    public void onBackPressed() {
        // A seek bar value different from the last saved transparency counts as unsaved, so the
        // dialog is shown instead of leaving.
        if (logoTransparency != mSeekBarTransparency.getProgress()) {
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
     * The dialog cannot be dismissed by back or an outside touch, so one of its two buttons must
     * be chosen, and either path ends in onBackPressed closing the screen.
     */
    public void discardDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_simple, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);


        TextView tv_title = dialogView.findViewById(R.id.txt_message);
        Button btn_no = dialogView.findViewById(R.id.btn_save);
        Button btn_yes = dialogView.findViewById(R.id.btn_discard);

        tv_title.setText(getResources().getString(R.string.alert_save_change));

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating logoTransparency first means the onBackPressed inside storeData sees no
                // change and finishes instead of reopening this dialog.
                logoTransparency = mSeekBarTransparency.getProgress();
                storeData();
                alertDialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restoring the bar to the saved value also resets the preview's alpha through
                // onProgressChanged and lets the back check pass.
                mSeekBarTransparency.setProgress(logoTransparency);
                onBackPressed();
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void storeData() {
        // logoTransparency is set before onBackPressed so its comparison matches and the screen
        // closes.
        logoTransparency = mSeekBarTransparency.getProgress();
        myPreference.setInteger(this, MyPreference.KEY_LOGO_TRANSP, mSeekBarTransparency.getProgress());
        onBackPressed();
    }
}
