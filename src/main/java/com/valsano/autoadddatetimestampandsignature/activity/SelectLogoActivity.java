/*
 * Lets the user pick which of up to eight stored watermark logos is active, and add new ones.
 * Logos are PNG files named "logo1" to "logo8" in the app's files directory. onResume shows them
 * in order until the first missing slot and highlights the slot saved under KEY_LOGO_POS. Tapping
 * a tile only changes selectedPosition; storeData copies it into mPosition and the preference. A
 * new logo goes from the system picker through a UCrop crop and a background decode into the next
 * slot of a rotating counter. Pressing back with an unsaved change opens a save-or-discard dialog.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectLogoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mToolbarBack;
    ImageView mToolbarDone;
    TextView mToolbarTitle;
    MyPreference myPreference;
    int height, width;
    /**
     * Request code for the picker. onActivityResult tells it apart from UCrop.REQUEST_CROP, which
     * the crop screen uses.
     */
    private final int PICK_IMAGE_WATERMARK = 103;
    private ImageView mImageViewRecentImage1, mImageViewRecentImage2, mImageViewRecentImage3,
            mImageViewRecentImage4, mImageViewRecentImage5, mImageViewRecentImage6,
            mImageViewRecentImage7, mImageViewRecentImage8;
    private ImageView mImageViewUploadImage;
    private FrameLayout mFrameLayoutRecentImage1, mFrameLayoutRecentImage2, mFrameLayoutRecentImage3,
            mFrameLayoutRecentImage4, mFrameLayoutRecentImage5, mFrameLayoutRecentImage6,
            mFrameLayoutRecentImage7, mFrameLayoutRecentImage8;
    private FloatingActionButton mFabChangeWaterMark;
    /**
     * Time of the last FAB tap in milliseconds. It starts at 0, so the first tap passes the 500 ms
     * check.
     */
    private long mButtonPressed = 0;
    /**
     * Slot saved in preferences and read in onResume. It is static, so every instance of this
     * screen shares it for the life of the process.
     */
    private static int mPosition;
    /**
     * Slot currently highlighted. It differs from mPosition while a choice is unsaved, and
     * onBackPressed tests exactly that. It is also static.
     */
    private static int selectedPosition;
    /**
     * Name of the crop output file in the cache directory. Every crop writes to this same file,
     * replacing the previous one.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logo);
        // Context.getColor(int) needs API 23, hence the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        // onCreate already runs on the UI thread, so runOnUiThread runs this at once rather than
        // posting it. myPreference is therefore set before onResume reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(SelectLogoActivity.this);
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        // width is passed to HelperClass.setWaterMarkImage each time a logo preview is built.
        width = displayMetrics.widthPixels;

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        // The done icon is shown here; tapping it saves through storeData.
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.watermark_image));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

        mImageViewUploadImage = findViewById(R.id.imageview_upload_image);
        mImageViewRecentImage1 = findViewById(R.id.imageview_recent_image1);
        mImageViewRecentImage2 = findViewById(R.id.imageview_recent_image2);
        mImageViewRecentImage3 = findViewById(R.id.imageview_recent_image3);
        mImageViewRecentImage4 = findViewById(R.id.imageview_recent_image4);
        mImageViewRecentImage5 = findViewById(R.id.imageview_recent_image5);
        mImageViewRecentImage6 = findViewById(R.id.imageview_recent_image6);
        mImageViewRecentImage7 = findViewById(R.id.imageview_recent_image7);
        mImageViewRecentImage8 = findViewById(R.id.imageview_recent_image8);

        mFrameLayoutRecentImage1 = findViewById(R.id.framlayour_image_1);
        mFrameLayoutRecentImage2 = findViewById(R.id.framlayour_image_2);
        mFrameLayoutRecentImage3 = findViewById(R.id.framlayour_image_3);
        mFrameLayoutRecentImage4 = findViewById(R.id.framlayour_image_4);
        mFrameLayoutRecentImage5 = findViewById(R.id.framlayour_image_5);
        mFrameLayoutRecentImage6 = findViewById(R.id.framlayour_image_6);
        mFrameLayoutRecentImage7 = findViewById(R.id.framlayour_image_7);
        mFrameLayoutRecentImage8 = findViewById(R.id.framlayour_image_8);
        mFabChangeWaterMark = findViewById(R.id.fab_change_watermark);

        // All eight tiles and the FAB share this activity's onClick, which dispatches on the view
        // id.
        mFrameLayoutRecentImage1.setOnClickListener(this);
        mFrameLayoutRecentImage2.setOnClickListener(this);
        mFrameLayoutRecentImage3.setOnClickListener(this);
        mFrameLayoutRecentImage4.setOnClickListener(this);
        mFrameLayoutRecentImage5.setOnClickListener(this);
        mFrameLayoutRecentImage6.setOnClickListener(this);
        mFrameLayoutRecentImage7.setOnClickListener(this);
        mFrameLayoutRecentImage8.setOnClickListener(this);
        mFabChangeWaterMark.setOnClickListener(this);
    }


    /**
     * If the highlighted slot equals the saved one, nothing would be lost, so the screen closes
     * normally. Both buttons in discardDialog make the two equal before calling back in. The
     * second call therefore finishes the activity instead of reopening the dialog.
     */
    @Override
    public void onBackPressed() {
        if (selectedPosition != mPosition) {
            discardDialog();
        } else
            super.onBackPressed();
    }

    /**
     * The dialog is not cancelable, so the user must choose save or discard. The title view of the
     * shared layout is hidden.
     */
    public void discardDialog() {
        final View view = View.inflate(this, R.layout.dialog_simple, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();

        view.findViewById(R.id.txt_title).setVisibility(View.GONE);
        TextView txt_message = (TextView) view.findViewById(R.id.txt_message);
        Button yes = (Button) view.findViewById(R.id.btn_save);
        Button no = (Button) view.findViewById(R.id.btn_discard);

        txt_message.setText(getResources().getString(R.string.alert_save_change));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // storeData saves and then calls onBackPressed, which now finishes the activity;
                // the dialog is dismissed afterward.
                storeData();
                alertDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the selection to the saved slot first makes the following
                // onBackPressed close the screen rather than show this dialog again.
                selectedPosition = mPosition;
                onBackPressed();
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Commits the highlighted slot: it updates the static mPosition, writes the slot under
     * KEY_LOGO_POS, then leaves through onBackPressed, which finds the two values equal.
     */
    public void storeData() {
        mPosition = selectedPosition;
        myPreference.setInteger(SelectLogoActivity.this, MyPreference.KEY_LOGO_POS, selectedPosition);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Tiles 1 to 8 map to slots 1 to 8, matching the file names logo1 to logo8.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_select:
                storeData();
                break;
            case R.id.framlayour_image_1:
                selectWaterImage(1);
                break;
            case R.id.framlayour_image_2:
                selectWaterImage(2);
                break;
            case R.id.framlayour_image_3:
                selectWaterImage(3);
                break;
            case R.id.framlayour_image_4:
                selectWaterImage(4);
                break;
            case R.id.framlayour_image_5:
                selectWaterImage(5);
                break;
            case R.id.framlayour_image_6:
                selectWaterImage(6);
                break;
            case R.id.framlayour_image_7:
                selectWaterImage(7);
                break;
            case R.id.framlayour_image_8:
                selectWaterImage(8);
                break;
            case R.id.fab_change_watermark:
                // ignore repeated taps within 500 ms
                if (mButtonPressed + 500 < System.currentTimeMillis()) {
                    callImagePicker(SelectLogoActivity.this);
                }
                // This is updated even when the tap was ignored, so a steady run of taps less than
                // 500 ms apart keeps being ignored. Example: after a successful tap at 1000 ms,
                // taps at 1400 and 1800 ms each fail the check (1500 < 1400 and 1900 < 1800 are
                // false) and open nothing.
                mButtonPressed = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Highlights the tapped tile and records it as the unsaved selection. setImageToRecentImages
     * then clears and re-highlights the same tile and also shows its logo in the large preview.
     */
    private void selectWaterImage(int i) {
        hideAll();
        switch (i) {
            case 1:
                mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 2:
                mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 3:
                mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 4:
                mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 5:
                mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 6:
                mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 7:
                mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect_selected);
                break;
            case 8:
                mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect_selected);
                break;
        }
        selectedPosition = i;
        setImageToRecentImages(i);
    }

    /**
     * Resets every tile to the unselected background; callers then select at most one.
     */
    private void hideAll() {
        mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect);
    }

    /**
     * ACTION_GET_CONTENT with the openable category asks only for content that can be opened as a
     * stream. On KitKat and later the extra narrows the choice to JPEG and PNG. The result returns
     * to onActivityResult under PICK_IMAGE_WATERMARK.
     */
    private void callImagePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_WATERMARK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the highlight matches the stored choice. Slot 1 is used when
        // nothing has been saved.
        mPosition = myPreference.getInteger(SelectLogoActivity.this, MyPreference.KEY_LOGO_POS, 1);
        selectedPosition = mPosition;
        // Checks slots 1 to 8 in order and stops at the first missing file, so a gap hides the
        // slots after it. Example: with logo1, logo2 and logo4 present, only tiles 1 and 2 are
        // filled.
        for (int i = 1; i < 9; i++) {
            boolean fileExist;
            // Disk reads are allowed on this thread only for the exists check. The previous policy
            // is restored in finally even if the check throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
            try {
                File file = new File(getFilesDir(), "logo" + i);
                fileExist = file.exists();
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
            if (fileExist)
                setImageToRecentImages(i);
            else
                break;
        }

        // Each call in the loop highlighted its own slot. This last call moves the highlight and
        // the large preview to the saved slot.
        setImageToRecentImages(mPosition);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either the picker or the crop screen are ignored.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == PICK_IMAGE_WATERMARK && resultCode == RESULT_OK
                    && null != data) {
                Uri mImageCaptureUri = data.getData();
                if (mImageCaptureUri != null) {
                    // The picked image is not stored directly. It goes to the crop screen first,
                    // whose result comes back under UCrop.REQUEST_CROP.
                    startCrop(mImageCaptureUri);
                }
            }else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput reads the cropped file's Uri from the result intent.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    selectedImageGalary(resultUri);
                }
            }
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // The crop writes to a fixed cache file, so only the latest crop is kept there. The
        // lasting copy is the logo file written after decoding.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME)));
        uCrop = advancedConfig(uCrop);
        uCrop.start(SelectLogoActivity.this);
    }

    /**
     * Sets full quality, visible bottom controls and a free-form crop box, starting from the
     * source image's own aspect ratio.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);

        uCrop = uCrop.useSourceImageAspectRatio();
        uCrop = uCrop.withOptions(options);

        return uCrop;
    }

    /**
     * Decodes the cropped image off the UI thread, limited to UCrop's maximum bitmap size in both
     * dimensions, then stores it in the next rotating slot.
     */
    private void selectedImageGalary(final Uri data) {
        int maxBitmapSize = getMaxBitmapSize();
        BitmapLoadUtils.decodeBitmapInBackground(this, data, null, maxBitmapSize, maxBitmapSize,
                new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                        // cycle through the eight logo slots
                        int num = myPreference.getInteger(SelectLogoActivity.this, "logo_cur_pos", 0);
                        // The counter under logo_cur_pos starts at 0, so the first logo goes to
                        // slot 1. After slot 8 it wraps: a stored 8 becomes 9, which resets to 1
                        // and overwrites logo1.
                        num = num + 1;
                        if (num == 9)
                            num = 1;
                        // A logo that could not be written selects no slot.
                        if (!bitmapToFile(bitmap, "logo" + num))
                            return;
                        // The new logo becomes the unsaved selection, so leaving without saving
                        // triggers the discard dialog. The counter is saved only after a
                        // successful write.
                        selectedPosition = num;
                        myPreference.setInteger(SelectLogoActivity.this, "logo_cur_pos", num);
                        // setImageToRecentImages then reloads the written file and replaces this
                        // preview with it.
                        mImageViewUploadImage.setImageBitmap(bitmap);
                        setImageToRecentImages(num);
                    }

                    // A failed decode changes no slot and shows no message.
                    @Override
                    public void onFailure(@NonNull Exception bitmapWorkerException) {

                    }
                });
    }

    /**
     * Returns the maximum bitmap size that UCrop computes for this device; it is used for both
     * width and height when decoding.
     */
    public int getMaxBitmapSize() {
        return BitmapLoadUtils.calculateMaxBitmapSize(this);
    }

    /**
     * Overwrites any earlier file with the same name. PNG is lossless, so the quality value 0 has
     * no effect. If writing fails, the preview falls back to the launcher icon and false is
     * returned.
     */
    private boolean bitmapToFile(Bitmap bitmap, String filename) {
        if (filename != null) {
            try {
                File f = new File(getFilesDir(), filename);
                // The PNG is encoded fully in memory first and then written in one call.
                // try-with-resources closes the file stream on both success and failure.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    fos.write(bitmapdata);
                    fos.flush();
                }
                Log.e("Recent getAbsolutePath ", f.getAbsolutePath());
                return true;
            } catch (IOException e) {
                mImageViewUploadImage.setImageResource(R.mipmap.ic_launcher_icon);
            }
        }
        return false;
    }

    /**
     * Loads file logoN through HelperClass.setWaterMarkImage, passing the screen width. The result
     * is shown in the large preview and in tile N, which is highlighted and made visible. hideAll
     * runs first, so exactly one tile ends highlighted for N from 1 to 8.
     */
    private void setImageToRecentImages(int num) {
        hideAll();
        // The file is read on the UI thread, so disk reads are allowed for this call and the
        // previous policy is restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            Bitmap bitmapRecentWatermark = HelperClass.setWaterMarkImage(this,
                    new File(getApplicationContext().getFilesDir(), "logo" + num), 255, width, 100);
            switch (num) {
                case 1:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);

                    mImageViewRecentImage1.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);

                    mImageViewRecentImage2.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);

                    mImageViewRecentImage3.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);

                    mImageViewRecentImage4.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage5.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage6.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage7.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    mImageViewUploadImage.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage8.setImageBitmap(bitmapRecentWatermark);
                    mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage8.setVisibility(View.VISIBLE);
                    break;
            }
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }


}
