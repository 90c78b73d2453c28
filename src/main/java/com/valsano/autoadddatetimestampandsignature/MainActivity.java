/*
 * Runs the camera screen: a CameraView preview with date, signature and logo stamps laid over it,
 * a capture flow that either saves at once or opens a review panel, and the app chores around it
 * (permissions, banner and exit ads, billing, update, notice and rating prompts). The sensor
 * listener turns accelerometer and magnetometer readings into a roll angle and sets exactly one of
 * isUp, isDown, isLeft or isRight. That flag picks which setXxxUp/Down/Left/Right layout the
 * stamps get and how far SaveImage turns the saved picture. onResume rereads every setting from
 * MyPreference and SharedPreferences and sizes the preview for the stored aspect ratio through
 * setRatioAll. A shot flows from Listener.onPictureTaken to the decoded bitmap, then either to
 * SaveImage after 300 ms or to previewVisible, and previewGone returns to the live camera. A
 * ticker thread started by DateTickerTask refreshes the date text every second until onDestroy
 * clears run.
 */
package com.valsano.autoadddatetimestampandsignature;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.size.Size;
import com.valsano.autoadddatetimestampandsignature.activity.SettingActivity;
import com.valsano.autoadddatetimestampandsignature.activity.StampCollection;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.UpdateHistoryAdapter;
import com.valsano.autoadddatetimestampandsignature.component.VerticalTextView;
import com.valsano.autoadddatetimestampandsignature.helper.GetDataService;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.valsano.autoadddatetimestampandsignature.helper.RetroResponse;
import com.valsano.autoadddatetimestampandsignature.helper.RetrofitClientInstance;
import com.valsano.autoadddatetimestampandsignature.model.TransferApp;
import com.valsano.autoadddatetimestampandsignature.model.UpdateApp;
import com.valsano.autoadddatetimestampandsignature.model.UpdateHistory;
import com.valsano.autoadddatetimestampandsignature.util.PurchaseHelper;
import com.valsano.autoadddatetimestampandsignature.util.SearchHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so onClicks can pass this activity as the handler for every
 * toolbar control, and onClick can then dispatch on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the SharedPreferences file holding the chosen aspect ratio; findView, onResume,
     * ratioPosSave and ratioPosGet all open the same file through this name.
     */
    public static final String RATION_SELECTION = "ratio_selection";
    /**
     * Key of the ratio index inside that file; its values 0 to 6 are the cases of setRatioAll, and
     * 6, the full-screen case, is the default whenever nothing has been stored yet.
     */
    public static final String RATIO_POS = "ratio_pos";
    /**
     * Set at construction to the activity itself; onCreate passes it to the launch-counter reads
     * and writes.
     */
    private Context mContext = this;
    private RelativeLayout mainframelayout;
    private CameraView camera;
    private FrameLayout galler, camera_relative;
    private LinearLayout linear_flashs, preview_control_panel, linear_setting, grid_linear, ratio_linear;
    private TextView re_take_media, rotation_Media, confirm_media_result;
    private RelativeLayout record_panel;
    private ImageView recordButton, cameraSwitchView, mImageGridlayout;
    private ImageView mImagPreview, mRoundImageViewResentClick;
    private ImageView flash_switch_view, mImageViewStempView;
    private RelativeLayout mRelativeLayoutSubPart, rel_stamp_view;
    private RelativeLayout mRelativeLayout_topscreenpannel;
    private RelativeLayout mRelativeLayout_bottomscreenpannel, mRelativeLayoutTextPanel;
    private SharedPreferences.Editor mEditRatioPos;
    private SharedPreferences mRatoSharePrefrence;
    private RelativeLayout mRelativeLayout_saveImage;
    /**
     * Created afresh on every call of inrequestadd, where it posts the delayed interstitial
     * request.
     */
    Handler mHandler;
    /**
     * ratioposition mirrors the stored ratio index, refreshed at the end of setRatioAll, and picks
     * the sizing branch in flipImage and previewGone.
     */
    private int ratioposition, oldfirstscreen, colorcode, travel_id;
    private ImageView imageview_gridid1, imageview_gridid2, imageview_gridid3, imageview_gridid4, imageview_stamp, ratio_view;
    private TextView gridid1, gridid2, gridid3, gridid4, txt_timeStamp, grid_title;
    private VerticalTextView txt_timeStamp_vert, txt_signatureStamp_vert;
    private TextView ratio_title, rid1, rid2, rid3, rid4, rid5, rid6, rid7, mTextViewRatioSelection, txt_signatureStamp;
    private ProgressDialog mProgressDialog;
    private SharedPreferences flasfsharedPreferences, sharedPreferencesDefaultImage;
    private SharedPreferences sharedPreferencesImage;
    /**
     * previewstate holds the 'preview_stamp' setting read in onResume; false means a shot is saved
     * straight away, true means it opens the review panel first. frontcamera follows the lens
     * chosen in toggleCamera and selects the mirrored path during capture.
     */
    private boolean imageclick = false, orientationPortrait, saveback = false, fullscreen = true, previewstate = true, frontcamera = false, travel_check_flag;
    private SharedPreferences.Editor editorR;
    /**
     * Ratio index last applied by setRatioAll or a ratio dialog row; SaveImage crops only when it
     * is 5, the fit-screen layout, and getRatio uses it to tick the matching dialog row.
     */
    private int getRatioFormatR;
    /**
     * Base frame for review rotations: the mirrored copy for the front camera, else the frame as
     * decoded. flipImage always rotates from this bitmap, so repeated taps do not compound
     * rotations.
     */
    Bitmap flipbitmap = null;
    private int moldvalue;
    private boolean isFit = false;
    /**
     * Panel heights measured, or restored from preferences, by getFitScreen; the fit-screen layout
     * uses them as the camera's top and bottom margins and SaveImage uses topMargin as its crop
     * offset.
     */
    private int topMargin = 0, bottomMargin = 0;
    private Dialog dialog, dialogs;
    /**
     * Quarter-turn counter for the review rotate button; onClick cycles it 1, 2, 3, 4, 1 and
     * flipImage turns flipbitmap by count × 90 degrees.
     */
    private int count = 0;
    private Size mCaptureNativeSize;
    private int screenvalue;
    private Sensor accelerometer;
    /**
     * SimpleDateFormat pattern for the date stamp; every setDateTime method replaces it with the
     * pattern picked from singleItemDateFormat, and the ticker formats the clock with it each
     * second.
     */
    private String dateFormat = "dd/MM/yy";
    /**
     * File names of the signature and date fonts inside the app's files/font folder, reread from
     * preferences on every stamp layout.
     */
    private String SFF, DFF;
    /**
     * Path of the JPEG most recently written by SaveImage.
     */
    private String uriPath = "";
    /**
     * Time of the last back press taken on the no-ad path; a second press within 3000 ms of it
     * leaves the activity.
     */
    private long mBackPressed, mRotationChanged = 0;
    /**
     * Display size in pixels, read once in onCreate; every ratio height and the logo size are
     * derived from these two values.
     */
    private int mScreenH, mScreenW;
    /**
     * Preview height last chosen by the ratio sizing code.
     */
    private int preview_size;
    private int stampsize, id;
    private ImageView mImageViewTOneSmall, mImageViewTOneMidum, mImageViewTOneLarge;
    /**
     * Stored corner indexes, 0 to 7, of the date, signature and logo stamps; each setXxx layout
     * method rereads its own index before placing the view.
     */
    int date_pos = 0;
    int sign_pos = 0;
    int logo_pos = 0;
    /**
     * Wrapper over the app preferences; onCreate creates it before any other code reads settings.
     */
    MyPreference myPreference;
    /**
     * Date format patterns loaded by setDateFormat during findView; the setDateTime methods index
     * it with the stored 'date_format' position.
     */
    private ArrayList<SingleItemListModel> singleItemDateFormat = new ArrayList<>();
    /**
     * Permission-denied dialog, kept in this field so repeated denials reuse one instance rather
     * than stacking new dialogs.
     */
    private AlertDialog alertSimpleDialog;
    /**
     * Request code passed with every runtime permission request and returned to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST = 112;
    private int dateformat, timeformat, custometype;
    /**
     * Sensor service delivering accelerometer and magnetometer readings to mySensorEventListener;
     * registered in onCreate and unregistered in onDestroy.
     */
    SensorManager sManager;
    private static final int ORIENTATION_0 = 0, ORIENTATION_270 = 1, ORIENTATION_90 = 3;
    /**
     * Index into singleItemDateFormat read from the 'date_format' preference, 6 when nothing is
     * stored.
     */
    int dateFormatPos = 0;
    /**
     * Stamp switches read in onResume; the sensor listener re-lays out only the stamps whose
     * switch is on.
     */
    boolean is_date, is_signature, is_watermark;
    /**
     * Loop condition of the date ticker thread; volatile because that thread reads it while
     * onDestroy clears it on the main thread, and the write must become visible to the loop.
     */
    volatile boolean run = true;
    /**
     * The ticker thread last started, checked by DateTickerTask so repeated layout calls do not
     * start a second loop while one is alive.
     */
    private Thread ticker;
    /**
     * isAsync lets the ticker write the time into the date views; previewVisible sets it false and
     * previewGone sets it back to true. isHeightGreater records, for each shot, whether the camera
     * view was taller than wide.
     */
    private boolean isAsync = true, isHeightGreater = false, isRotate = false;
    private RelativeLayout layAdview;
    private AdView mAdView;
    private float mDeviceOrientation;
    /**
     * Stored grid choice 0 to 3, mapped by getgridline to Grid.OFF, DRAW_3X3, DRAW_4X4 or
     * DRAW_PHI.
     */
    private int gridlineSelection;
    /**
     * Set from the isTablet boolean resource in onResume; on tablets the grid button is hidden.
     */
    private boolean isTablet = false;
    /**
     * Request code handed to the in-app update flow.
     */
    private int upDateReq = 103;
    /*In App Purchase*/
    PurchaseHelper purchaseInAppHelper;
    /**
     * Set when loadData runs before the billing service has connected; onServiceConnected then
     * issues the deferred purchase query and clears the flag, so the query runs once.
     */
    boolean isPurchaseQueryPending;
    /**
     * Purchases from the last history response, also published through HelperClass.purchaseHistory
     * for other screens.
     */
    List<Purchase> purchaseHistory;

    /**
     * Entries shown in the one-time update notes dialog.
     */
    public ArrayList<UpdateHistory> updateHistory = new ArrayList<>();

    /**
     * Launch counter persisted under HelperClass.KEY_COUNT; multiples of 5 and of 9 trigger the
     * share and rating prompts in onCreate.
     */
    private int AppCount = 0;

    /*Orientation sensor values*/
    private float[] gravity;
    /**
     * gravity receives the rotation matrix and magnetic the inclination matrix from
     * SensorManager.getRotationMatrix; both are 3×3 matrices stored in nine floats.
     */
    private float[] magnetic;
    /**
     * Latest raw readings of each sensor; the fused path sets both to null after use, so the next
     * fused angle waits for a fresh reading from each sensor.
     */
    private float[] accels = new float[3];
    private float[] mags = new float[3];
    /**
     * Output of SensorManager.getOrientation in radians, in the order azimuth, pitch, roll.
     */
    private float[] values = new float[3];
    private float azimuth, pitch, roll;
    /**
     * Each turns true on the first reading of its sensor and never goes back to false; until both
     * are true the listener uses the accelerometer-only roll.
     */
    boolean isAccelerometer, isMagnetic;

    /*Rotates the stamps to follow the device orientation*/
    private SensorEventListener mySensorEventListener = new SensorEventListener() {
        // Each reading updates one sensor's buffer, recomputes the roll angle and, when the angle
        // falls in a different direction band while no review is open, re-lays out every enabled
        // stamp for that direction.
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    isAccelerometer = true;
                    Log.e("::MG::onSensorChanged", "TYPE_ACCELEROMETER");
                    // Cloned because the framework may reuse the event object and its values array
                    // for later events.
                    accels = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    isMagnetic = true;
                    Log.e("::MG::onSensorChanged", "TYPE_MAGNETIC_FIELD");
                    mags = event.values.clone();
                    break;
                default:
                    break;
            }
            // Fusion needs both sensors to have reported once; from then on this branch takes
            // every event, and the inner null check skips events until the other sensor has sent a
            // fresh reading.
            if (isMagnetic && isAccelerometer) {
                if (mags != null && accels != null) {
                    gravity = new float[9];
                    magnetic = new float[9];
                    // Builds the device-to-world rotation from gravity and the magnetic field; the
                    // rotation lands in gravity and the inclination in magnetic.
                    SensorManager.getRotationMatrix(gravity, magnetic, accels, mags);
                    float[] remapped = new float[9];
                    // Remapping with AXIS_X and AXIS_Z measures the angles for a phone held
                    // upright, as when taking a photo, instead of lying flat on a table.
                    SensorManager.remapCoordinateSystem(gravity, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
                    SensorManager.getOrientation(remapped, values);
                    // radians to degrees
                    azimuth = values[0] * 57.29578F;
                    pitch = values[1] * 57.29578F;
                    roll = values[2] * 57.29578F;
                    // Marks the pair as consumed so the next fused angle is built from a new
                    // reading of both sensors.
                    mags = null;
                    accels = null;
                    Log.e("::MG::SensorEvent", "azimuth: " + azimuth);
                    Log.e("::MG::SensorEvent", "pitch: " + pitch);
                    Log.e("::MG::SensorEvent", "roll: " + roll);
                    // Roll bands of 90 degrees pick the direction; a boundary value goes to the
                    // first band tested, so exactly 45 counts as up and exactly -135 as left. For
                    // example a roll of 100 lies in 45..135 and selects right.
                    if (roll >= -45.0F && roll <= 45.0F) {
                        // Acts only on a change of direction and never while the review panel
                        // shows, so stamps over a shot under review do not move; clearing the
                        // other three flags keeps exactly one of them true.
                        if (!isUp && !previewVisible) {
                            isUp = true;
                            isDown = false;
                            isLeft = false;
                            isRight = false;
                            if (is_date)
                                setDateTimeUp();
                            if (is_signature)
                                setSignatureUp();
                            if (is_watermark)
                                setWatermarkUp();
                        }
                        Log.e("::MG::S", "rotate: up");
                    } else if (roll <= -45.0F && roll >= -135.0F) {
                        if (!isLeft && !previewVisible) {
                            isUp = false;
                            isDown = false;
                            isLeft = true;
                            isRight = false;
                            if (is_date)
                                setDateTimeLeft();
                            if (is_signature)
                                setSignatureLeft();
                            if (is_watermark)
                                setWatermarkLeft();
                        }
                        Log.e("::MG::S", "rotate: left");
                    } else if (roll >= 45.0F && roll <= 135.0F) {
                        if (!isRight && !previewVisible) {
                            isUp = false;
                            isDown = false;
                            isLeft = false;
                            isRight = true;
                            if (is_date)
                                setDateTimeRight();
                            if (is_signature)
                                setSignatureRight();
                            if (is_watermark)
                                setWatermarkRight();
                        }
                        Log.e("::MG::S", "rotate: right");
                    } else if (roll >= 135.0F && roll <= 180.0F) {
                        if (!isDown && !previewVisible) {
                            isUp = false;
                            isDown = true;
                            isLeft = false;
                            isRight = false;
                            if (is_date)
                                setDateTimeDown();
                            if (is_signature)
                                setSignatureDown();
                            if (is_watermark)
                                setWatermarkDown();
                        }
                        Log.e("::MG::S", "rotate01: down");
                    } else if (roll >= -180.0F && roll <= -135.0F) {
                        if (!isDown && !previewVisible) {
                            isUp = false;
                            isDown = true;
                            isLeft = false;
                            isRight = false;
                            if (is_date)
                                setDateTimeDown();
                            if (is_signature)
                                setSignatureDown();
                            if (is_watermark)
                                setWatermarkDown();
                        }
                        Log.e("::MG::S", "rotate02: down");
                    }
                }
            } else {
                // This path runs until both sensors have reported, which is every reading on a
                // device without a magnetic sensor. Roll needs only gravity: it is the fused
                // path's roll, atan2(-x, y) of the accelerometer, in degrees.
                roll = (float) Math.toDegrees(Math.atan2(-accels[0], accels[1]));
                Log.e("::MG::SensorEvent", "roll: " + roll);
                // The bands here are narrower: up is -40..40 and down is beyond ±130. A roll
                // outside them leaves the current direction unchanged, for example exactly -40.
                if (roll > -40.0F && roll <= 40.0F) {
                    if (!isUp && !previewVisible) {
                        isUp = true;
                        isDown = false;
                        isLeft = false;
                        isRight = false;
                        if (is_date)
                            setDateTimeUp();
                        if (is_signature)
                            setSignatureUp();
                        if (is_watermark)
                            setWatermarkUp();
                    }
                    Log.e("::MG::S", "rotate: up");
                } else if (roll > 40.0F && roll <= 130.0F) {
                    if (!isRight && !previewVisible) {
                        isUp = false;
                        isDown = false;
                        isLeft = false;
                        isRight = true;
                        if (is_date)
                            setDateTimeRight();
                        if (is_signature)
                            setSignatureRight();
                        if (is_watermark)
                            setWatermarkRight();
                    }
                    Log.e("::MG::S", "rotate: right");
                } else if (roll < -40.0F && roll >= -130.0F) {
                    if (!isLeft && !previewVisible) {
                        isUp = false;
                        isDown = false;
                        isLeft = true;
                        isRight = false;
                        if (is_date)
                            setDateTimeLeft();
                        if (is_signature)
                            setSignatureLeft();
                        if (is_watermark)
                            setWatermarkLeft();
                    }
                    Log.e("::MG::S", "rotate: left");
                } else if (roll > 130.0F && roll <= 180.0F) {
                    if (!isDown && !previewVisible) {
                        isUp = false;
                        isDown = true;
                        isLeft = false;
                        isRight = false;
                        if (is_date)
                            setDateTimeDown();
                        if (is_signature)
                            setSignatureDown();
                        if (is_watermark)
                            setWatermarkDown();
                    }
                    Log.e("::MG::S", "rotate01: down");
                } else if (roll >= -180.0F && roll <= -130.0F) {
                    if (!isDown && !previewVisible) {
                        isUp = false;
                        isDown = true;
                        isLeft = false;
                        isRight = false;
                        if (is_date)
                            setDateTimeDown();
                        if (is_signature)
                            setSignatureDown();
                        if (is_watermark)
                            setWatermarkDown();
                    }
                    Log.e("::MG::S", "rotate02: down");
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    /**
     * Builds the UI and helpers in a fixed order: preferences and dialogs first because findView
     * reads views out of the dialogs and getgridline reads preferences, then the camera, the
     * stored flash mode, launch prompts, remote banner data, sensors, permission-gated notes and
     * update checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Called on the main thread, runOnUiThread runs the task immediately, so myPreference is
        // set before findView and the launch counter use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(MainActivity.this);
            }
        });

        // Picks the progress dialog theme by API level; the dialog is shown while a captured frame
        // is prepared for review.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.MyProgressDialog));
        } else {
            mProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.MyProgressDialogTheme));
        }
        mProgressDialog.setMessage("Loading Preview");
        // Both dialogs receive their layouts before findView, which looks up the grid and ratio
        // rows inside them; reordering these steps would leave those fields null.
        dialogs = new Dialog(this);
        dialogs.setContentView(R.layout.gridlayout_dilog);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.raw_layout);

        // Screen size is read before findView and the ratio getters, which all divide these two
        // values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenH = displayMetrics.heightPixels;
        mScreenW = displayMetrics.widthPixels;
        findView();
        // Reset here; onResume's setRatioAll later sets it from the stored ratio.
        getRatioFormatR = 0;
        // Opens the camera; findView has already bound it to this activity's lifecycle.
        setupCamera();
        setUpView();
        // Restores the flash mode from the strings 'Auto', 'On' and 'Off' that customFlash writes;
        // any other stored text leaves the camera's own flash default and the icon from the
        // layout.
        flasfsharedPreferences = getSharedPreferences("flash_mode", Context.MODE_PRIVATE);
        String dataflas = flasfsharedPreferences.getString("flash", "Off");

        if (dataflas.equals("Auto")) {
            camera.setFlash(Flash.AUTO);
            flashSwitchView.setImageResource(R.drawable.ic_auto);

        } else if (dataflas.equals("On")) {
            camera.setFlash(Flash.ON);
            flashSwitchView.setImageResource(R.drawable.ic_flash);
        } else if (dataflas.equals("Off")) {
            camera.setFlash(Flash.OFF);
            flashSwitchView.setImageResource(R.drawable.ic_flash_off);
        }


        // Counts launches; the new count is stored before the checks, so each launch advances the
        // counter exactly once.
        AppCount = myPreference.getInteger(mContext, HelperClass.KEY_COUNT, 0);
        AppCount++;
        myPreference.setInteger(mContext, HelperClass.KEY_COUNT, AppCount);
        // Every 5th launch asks to share until the share flag is set; launch 45 hits both this
        // prompt and the rating prompt below.
        if (AppCount % 5 == 0 && !myPreference.getBoolean(mContext, HelperClass.SHARE)) {
            HelperClass.showShareDialog(this);
        }
        // Every 9th launch asks for a rating until the rating flag is set.
        if (AppCount % 9 == 0 && !myPreference.getBoolean(mContext, HelperClass.RATE)) {
            HelperClass.showSayThanksDialog(this, getString(R.string.rate_app), getString(R.string.rate_app_desc), R.string.rate_now, R.string.later);
        }

        // The worker thread only posts back to the main thread, so the connectivity check and
        // getBannerData both run there; the network request itself is asynchronous through
        // Retrofit's enqueue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HelperClass.check_internet(MainActivity.this))
                            getBannerData();
                    }
                });
            }
        }).start();

        layAdview = findViewById(R.id.layAdview);

        // Both sensors feed the same listener; SENSOR_DELAY_UI paces readings at a rate meant for
        // updating the UI.
        sManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if(sManager != null) {
            sManager.registerListener(mySensorEventListener, sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            sManager.registerListener(mySensorEventListener, sManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        }

        // The update notes appear here only when all three permissions are held; otherwise
        // onRequestPermissionsResult shows them after a grant.
        if (checkStoragePermission()) {
            showUpdateHistDialog();
        }
        checkFlexibleUpdate();
        isNotification();


    }

    /**
     * Only logs the new orientation; the superclass handles the configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.e("::MMGMGM::", "onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Acts on a notification the app was opened from: the flag and type come from preferences, and
     * the flag is cleared first so the action runs only on the first launch after that
     * notification.
     */
    private void isNotification() {

        /*check notification */
        try {
            if (myPreference.getBoolean(this, HelperClass.IS_FROM_NOTIFICATION)) {
                myPreference.setBoolean(this, HelperClass.IS_FROM_NOTIFICATION, false);
                String type = myPreference.getString(this, HelperClass.IS_FROM_NOTIFICATION_type, "");
                // A missing or empty type does nothing; 'rate', 'share', 'message' and 'URL' each
                // map to one action, and any other text is ignored.
                if (type != null && !type.equals("") && type.length() > 0) {
                    if (type.equals("rate")) {
                        HelperClass.showSayThanksDialog(this, getString(R.string.rate_app), getString(R.string.rate_app_desc), R.string.rate_now, R.string.later);
                    } else if (type.equals("share")) {
                        HelperClass.shareApp(this);
                    } else if (type.equals("message")) {
                        String message = myPreference.getString(this, HelperClass.IS_FROM_NOTIFICATION_MESSAGE, "");
                        HelperClass.showDialog(this, getResources().getString(R.string.app_name), message);
                    } else if (type.equals("URL")) {
                        // The link comes from the launching intent's data, not from preferences; a
                        // failure here, such as no app able to open it, is caught and logged
                        // below.
                        Uri linkURL = getIntent().getData();
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, linkURL);
                        startActivity(videoIntent);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "onResume: notification message");
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain request and sizes the banner before loading; an AdView needs its size set
     * before loadAd is called.
     */
    private void loadBanner() {
        AdRequest mMopubBannerRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.loadAd(mMopubBannerRequest);

    }

    /**
     * Adaptive banners take the width in dp, so the pixel width is divided by the screen density.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px at density 2.75 gives 392.7, truncated by the cast to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows the release notes once: the flag stored under the key '14' defaults to true and is set
     * false just before the dialog opens, so it never shows again even if the app is closed while
     * it is open.
     */
    public void showUpdateHistDialog() {

        boolean is = myPreference.getBoolean(this, "14", true);
        if (is) {
            updateHistory = new ArrayList<>();

            // Each version's notes are one string with ':' between the items.
            updateHistory.add(new UpdateHistory("Version 1.1.4", "Camera image orientation issue solved." + ":" + "Bug fixes."));
            updateHistory.add(new UpdateHistory("Version 1.1.3", "Camera screen UI changes." + ":" + "Tablet design changes." + ":" + "Bug fixes."));
            updateHistory.add(new UpdateHistory("Version 1.1.2", "Bug Fixed." + ":" + "Improved Performance."));

            View view = View.inflate(this, R.layout.dialog_update_hist, null);
            // Neither back nor an outside touch closes it; only the OK button does.
            AlertDialog builder = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            RecyclerView recyclerView = view.findViewById(R.id.gridView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            UpdateHistoryAdapter adapter = new UpdateHistoryAdapter(this, updateHistory);
            recyclerView.setAdapter(adapter);
            builder.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            myPreference.setBoolean(this, "14", false);
            builder.show();
        }
    }

    /**
     * Back first closes the review panel; otherwise, when online with ads enabled, it shows an
     * interstitial before exiting, and when not, it asks for a second press within 3 seconds.
     */
    @Override
    public void onBackPressed() {
        if (previewVisible) {
            previewGone();
        } else {
            // Refreshed from the stored purchase flag so a purchase recorded by the billing
            // callbacks turns off the exit ad.
            HelperClass.IS_ADS = myPreference.getBoolean(this, HelperClass.IS_PURCHESH_OR_NOT, false);
            if (HelperClass.check_internet(this) && !HelperClass.IS_ADS) {
                HelperClass.showProgressDialog(this, "Exiting...");
                inrequestadd();
            } else {
                // Example: presses at t and t + 2500 ms exit; a second press at t + 3500 ms only
                // shows the hint again and restarts the window from that press.
                if (mBackPressed + 3000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Snackbar.make(mainframelayout, getString(R.string.txt_press_again_to_exit), Snackbar.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Fetches remote app data from the URL stored in preferences, or the default, and on a
     * response runs the update and transfer prompts from the callback.
     */
    public void getBannerData() {
        // Both lists start empty so the prompts see nothing until a response has arrived.
        transferApp = new ArrayList<>();
        updateApp = new ArrayList<>();

        Retrofit retrofit = RetrofitClientInstance.getClient(myPreference.getString(this, MyPreference.KEY_DATA_URL, MyPreference.DEFAULT_DATA_URL));
        GetDataService service = retrofit.create(GetDataService.class);
        Call<RetroResponse> call = service.getAllData();
        call.enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                RetroResponse resource = response.body();
                // A response with no body keeps the empty lists, so the two checks below show
                // nothing.
                if (resource != null) {
                    transferApp = new ArrayList<>(Arrays.asList(resource.getTransfer()));
                    updateApp = new ArrayList<>(Arrays.asList(resource.getUpdate()));
                }
                checkUpdate();
                trasferApp();
            }

            // A failed request is only logged; no prompt appears.
            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                Log.e("Error", "" + t.getMessage());
            }
        });
    }

    /**
     * True when either storage permission is missing and the platform advises showing a rationale
     * for it; any exception yields false.
     */
    private boolean rationalPermission() {
        try {
            boolean permission = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permission = true;
                }
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permission = true;
                }
            }
            return permission;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Filled from the server response by getBannerData; only the first entry is read.
     */
    private ArrayList<TransferApp> transferApp;

    /**
     * Shows a non-cancellable notice whose YES button opens the server's link and finishes this
     * activity; the dialog has no button that keeps the app running.
     */
    private void trasferApp() {
        if (transferApp != null && transferApp.size() > 0) {
            TransferApp trasfer = transferApp.get(0);
            // The flag arrives as text; '1' turns the notice on, compared ignoring case.
            if (trasfer.getEnable().equalsIgnoreCase("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Title and text are HTML from the server, rendered through Html.fromHtml.
                builder.setTitle(Html.fromHtml(trasfer.getTransfer_title()));
                builder.setMessage(Html.fromHtml(trasfer.getTransfer_text()));
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String url = trasfer.getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dialog.cancel();
                        finish();
                    }
                });
                builder.show();
            }
        }

    }

    private ArrayList<UpdateApp> updateApp;

    /**
     * Compares the server's version code with the fixed value 14 and prompts only when it is
     * higher and the update type is nonzero; type 2 offers YES and EXIT, any other nonzero type
     * offers YES and NO.
     */
    private void checkUpdate() {
        try {
            if (updateApp != null && updateApp.size() > 0) {
                int versionCode = updateApp.get(0).getVersion_code();
                int opetion = updateApp.get(0).getUpdate_type();
                if (versionCode > 14 && opetion != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(Html.fromHtml(updateApp.get(0).getUpdate_title()));
                    builder.setMessage(Html.fromHtml(updateApp.get(0).getUpdate_text()));
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // YES opens the store page and finishes this activity, whatever the
                            // update type.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valsano.autoadddatetimestampandsignature")));
                            dialog.cancel();
                            finish();
                        }
                    });
                    if (opetion != 2) {
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else if (opetion == 2) {
                        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                    builder.show();
                }
            }
        } catch (Exception e) {
            // Any parsing or dialog error is logged and no prompt appears.
            Log.e("updateChecker: ", "" + e.getMessage());
        }
    }

    /**
     * Wraps each pattern of the datetime_format_arry resource in an unselected list item, in
     * resource order; on a resource error the list comes back empty.
     */
    private ArrayList<SingleItemListModel> setDateFormat() {

        ArrayList<SingleItemListModel> items = new ArrayList<SingleItemListModel>();
        try {
            List<String> strlst = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));
            for (String get : strlst) {
                items.add(new SingleItemListModel(get, false));
            }
        } catch (Exception e) {
            Log.e("setItemDataList", "setItemDataList: " + e.getMessage());
        }
        return items;
    }

    /**
     * Binds views, applies the bundled font to the ratio and grid dialog labels, loads the stored
     * ratio index, attaches click handlers, applies the stored grid and loads the date formats.
     * The two dialogs must already have their content views.
     */
    void findView() {
        mainframelayout = findViewById(R.id.mainframelayout);
        mImageViewStempView = findViewById(R.id.stemp_view);

        camera = findViewById(R.id.camera);
        // Lets CameraView open and close itself along with this activity's lifecycle.
        camera.setLifecycleOwner(this);
        // The camera does not apply device orientation itself; the sensor listener rotates the
        // stamps and SaveImage rotates the saved image instead.
        camera.setUseDeviceOrientation(false);

        mRoundImageViewResentClick = findViewById(R.id.recent_imageview);
        cameraSwitchView = findViewById(R.id.front_back_camera_switcher);
        flashSwitchView = findViewById(R.id.flash_switch_view);
        recordButton = findViewById(R.id.record_button);
        camera_relative = findViewById(R.id.camera_relative);
        mRelativeLayoutSubPart = findViewById(R.id.relative_sub_part);
        mRelativeLayoutTextPanel = findViewById(R.id.relative_main);
        mRelativeLayout_saveImage = findViewById(R.id.relative_saveImage);
        preview_control_panel = findViewById(R.id.preview_control_panel);
        linear_flashs = findViewById(R.id.linear_flash);
        linear_setting = findViewById(R.id.linear_setting);
        re_take_media = findViewById(R.id.re_take_media);
        rotation_Media = findViewById(R.id.rotation_media);
        ratio_view = findViewById(R.id.ratio_view);
        ratio_linear = findViewById(R.id.ratio_linear);
        grid_linear = findViewById(R.id.grid_linear);

        confirm_media_result = findViewById(R.id.confirm_media_result);
        mRelativeLayout_topscreenpannel = findViewById(R.id.topscreenpannel);
        mRelativeLayout_bottomscreenpannel = findViewById(R.id.bottomscreenpannel);
        galler = findViewById(R.id.galler);
        record_panel = findViewById(R.id.record_panel);

        mImagPreview = findViewById(R.id.image1);
        mTextViewRatioSelection = findViewById(R.id.ratio_selection);
        // Loaded from the assets once and shared by all the dialog labels below.
        Typeface tf = Typeface.createFromAsset(getAssets(), "robotomedium.ttf");
        grid_title = dialogs.findViewById(R.id.grid_title);
        ratio_title = dialog.findViewById(R.id.ratio_title);
        rid1 = dialog.findViewById(R.id.rid1);
        rid2 = dialog.findViewById(R.id.rid2);
        rid3 = dialog.findViewById(R.id.rid3);
        rid4 = dialog.findViewById(R.id.rid4);
        rid5 = dialog.findViewById(R.id.rid5);
        rid6 = dialog.findViewById(R.id.rid6);
        rid7 = dialog.findViewById(R.id.rid7);
        gridid1 = dialogs.findViewById(R.id.gridid1);
        gridid2 = dialogs.findViewById(R.id.gridid2);
        gridid3 = dialogs.findViewById(R.id.gridid3);
        gridid4 = dialogs.findViewById(R.id.gridid4);
        mImageGridlayout = (ImageView) findViewById(R.id.gridlayout);
        imageview_gridid1 = dialogs.findViewById(R.id.imageview_gridid1);
        imageview_gridid2 = dialogs.findViewById(R.id.imageview_gridid2);
        imageview_gridid3 = dialogs.findViewById(R.id.imageview_gridid3);
        imageview_gridid4 = dialogs.findViewById(R.id.imageview_gridid4);

        txt_timeStamp = findViewById(R.id.txt_timeStamp);
        txt_timeStamp_vert = findViewById(R.id.txt_timeStamp_vert);
        txt_timeStamp_vert.setPadding(5, 5, 5, 15);
        txt_signatureStamp = findViewById(R.id.txt_signatureStamp);
        txt_signatureStamp_vert = findViewById(R.id.txt_signatureStamp_vert);
        txt_signatureStamp_vert.setPadding(5, 5, 5, 15);
        imageview_stamp = findViewById(R.id.imageview_stamp);
        rel_stamp_view = findViewById(R.id.rel_stamp_view);
        mTextViewRatioSelection.setTypeface(tf);
        grid_title.setTypeface(tf);
        ratio_title.setTypeface(tf);
        gridid1.setTypeface(tf);
        gridid2.setTypeface(tf);
        gridid3.setTypeface(tf);
        gridid4.setTypeface(tf);
        rid1.setTypeface(tf);
        rid2.setTypeface(tf);
        rid3.setTypeface(tf);
        rid4.setTypeface(tf);
        rid5.setTypeface(tf);
        rid6.setTypeface(tf);
        rid7.setTypeface(tf);
        mRatoSharePrefrence = getSharedPreferences(RATION_SELECTION, Context.MODE_PRIVATE);
        // Defaults to 6, the full-screen case of setRatioAll.
        ratioposition = mRatoSharePrefrence.getInt(RATIO_POS, 6);
        onClicks();
        getgridline();
        // Must run before any setDateTime method, which indexes this list with the stored format
        // position.
        singleItemDateFormat = setDateFormat();

    }

    /**
     * Lays out the logo stamp for the upright device: loads the chosen logo file, applies its
     * opacity, then the corner, margins and rotation given by the stored corner index, and finally
     * sizes the view as a square.
     */
    void setWatermarkUp() {

        /*WaterMark Stamp*/
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        // logo_size is a percentage of the shorter screen side; KEY_LOGO_POS selects the stored
        // logo file 'logo' plus its number, separate from the corner index 'logo_pos' read above.
        int logo_size = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        int position = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        int transpa = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);
        // LVP and LHP are vertical and horizontal offsets in pixels from the chosen corner.
        int lvp = myPreference.getInteger(this, "LVP", 0);
        int lhp = myPreference.getInteger(this, "LHP", 0);
        File imagePath = new File(this.getFilesDir(), "logo" + position);
        Bitmap b = HelperClass.setWaterMarkImage(this, imagePath, 255, mScreenW, 100);
        imageview_stamp.setImageBitmap(b);
        // Converts the opacity percent to 0..255: 50 gives 255 × 50 = 12750, integer-divided by
        // 100 to 127; 100 gives 255.
        imageview_stamp.setAlpha(Math.round(255 * transpa) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Corners in the upright layout: 0 top-left, 1 top-right, 2 and 3 right edge top and
        // bottom turned 90 degrees, 4 bottom-right, 5 bottom-left, 6 and 7 left edge bottom and
        // top turned 270. An index outside 0 to 7 keeps visibility and rotation and gets rule-free
        // params, which place the view top-left.
        switch (logo_pos) {
            case 0:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, lvp, 0, 0);
                break;
            case 1:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lvp, lhp, 0);
                break;
            case 2:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lvp, lhp, 0);
                break;
            case 3:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lhp, lvp);
                break;
            case 4:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lhp, lvp);
                break;
            case 5:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, 0, 0, lvp);
                break;
            case 6:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, 0, 0, lvp);
                break;
            case 7:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, lvp, 0, 0);
                break;
        }
        this.imageview_stamp.setLayoutParams(params);
        // applyDimension with pixel units returns the value unchanged, so the side is logo_size
        // percent of the shorter screen side: 15 on a 1080 × 1920 screen gives 15 × 1080 / 100 =
        // 162 px.
        int IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScreenW > mScreenH ? logo_size * mScreenH / 100 : logo_size * mScreenW / 100,
                getResources().getDisplayMetrics());
        // Width and height are set after setLayoutParams, because the new params object would
        // otherwise replace them with WRAP_CONTENT.
        imageview_stamp.getLayoutParams().height = IMAGE_SIZE;
        imageview_stamp.getLayoutParams().width = IMAGE_SIZE;
        imageview_stamp.requestLayout();
    }

    /**
     * Same stored settings as setWatermarkUp, with each corner moved to the opposite one and the
     * rotation raised by 180 degrees: index 0 goes from top-left at 0 degrees to bottom-right at
     * 180, index 2 from top-right at 90 to bottom-left at 270.
     */
    void setWatermarkDown() {

        /*WaterMark Stamp*/
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        int logo_size = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        int position = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        int transpa = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);
        int lvp = myPreference.getInteger(this, "LVP", 0);
        int lhp = myPreference.getInteger(this, "LHP", 0);
        File imagePath = new File(this.getFilesDir(), "logo" + position);
        Bitmap b = HelperClass.setWaterMarkImage(this, imagePath, 255, mScreenW, 100);
        imageview_stamp.setImageBitmap(b);
        imageview_stamp.setAlpha(Math.round(255 * transpa) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the upright index meaning; only the screen corner and the angle change for the
        // upside-down device.
        switch (logo_pos) {
            case 0:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lhp, lvp);
                break;
            case 1:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, 0, 0, lvp);
                break;
            case 2:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, 0, 0, lvp);
                break;
            case 3:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, lvp, 0, 0);
                break;
            case 4:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lhp, lvp, 0, 0);
                break;
            case 5:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lvp, lhp, 0);
                break;
            case 6:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lvp, lhp, 0);
                break;
            case 7:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lhp, lvp);
                break;
        }
        this.imageview_stamp.setLayoutParams(params);
        int IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScreenW > mScreenH ? logo_size * mScreenH / 100 : logo_size * mScreenW / 100,
                getResources().getDisplayMetrics());
        imageview_stamp.getLayoutParams().height = IMAGE_SIZE;
        imageview_stamp.getLayoutParams().width = IMAGE_SIZE;
        imageview_stamp.requestLayout();
    }

    /**
     * For a left turn each corner moves one step and the logo turns 90 degrees further: index 0,
     * top-left at 0 when upright, becomes top-right at 90, and index 6, bottom-left at 270,
     * becomes top-left at 360.
     */
    void setWatermarkLeft() {

        /*WaterMark Stamp*/
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        int logo_size = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        int position = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        int transpa = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);
        int lvp = myPreference.getInteger(this, "LVP", 0);
        int lhp = myPreference.getInteger(this, "LHP", 0);
        File imagePath = new File(this.getFilesDir(), "logo" + position);
        Bitmap b = HelperClass.setWaterMarkImage(this, imagePath, 255, mScreenW, 100);
        imageview_stamp.setImageBitmap(b);
        imageview_stamp.setAlpha(Math.round(255 * transpa) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (logo_pos) {
            case 0:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The offsets swap axes because the stamp is turned a quarter: lhp now goes on the
                // top and lvp on the right.
                params.setMargins(0, lhp, lvp, 0);
                break;
            case 1:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lvp, lhp);
                break;
            case 2:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lvp, lhp);
                break;
            case 3:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, 0, 0, lhp);
                break;
            case 4:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, 0, 0, lhp);
                break;
            case 5:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, lhp, 0, 0);
                break;
            case 6:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, lhp, 0, 0);
                break;
            case 7:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lhp, lvp, 0);
                break;
        }
        this.imageview_stamp.setLayoutParams(params);
        int IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScreenW > mScreenH ? logo_size * mScreenH / 100 : logo_size * mScreenW / 100,
                getResources().getDisplayMetrics());
        imageview_stamp.getLayoutParams().height = IMAGE_SIZE;
        imageview_stamp.getLayoutParams().width = IMAGE_SIZE;
        imageview_stamp.requestLayout();
    }

    /**
     * Mirror of setWatermarkLeft: each corner moves the other way and the logo turns 270 degrees
     * further, so index 0 becomes bottom-left at 270 and index 2, top-right at 90 when upright,
     * becomes top-left at 0.
     */
    void setWatermarkRight() {

        /*WaterMark Stamp*/
        logo_pos = myPreference.getInteger(this, "logo_pos", 1);
        int logo_size = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        int position = myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1);
        int transpa = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);
        int lvp = myPreference.getInteger(this, "LVP", 0);
        int lhp = myPreference.getInteger(this, "LHP", 0);
        File imagePath = new File(this.getFilesDir(), "logo" + position);
        Bitmap b = HelperClass.setWaterMarkImage(this, imagePath, 255, mScreenW, 100);
        imageview_stamp.setImageBitmap(b);
        imageview_stamp.setAlpha(Math.round(255 * transpa) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins again use lvp horizontally and lhp vertically, matching the quarter-turned
        // stamp.
        switch (logo_pos) {
            case 0:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, 0, 0, lhp);
                break;
            case 1:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, lhp, 0, 0);
                break;
            case 2:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, lhp, 0, 0);
                break;
            case 3:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lhp, lvp, 0);
                break;
            case 4:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, lhp, lvp, 0);
                break;
            case 5:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lvp, lhp);
                break;
            case 6:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, lvp, lhp);
                break;
            case 7:
                this.imageview_stamp.setVisibility(View.VISIBLE);
                this.imageview_stamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(lvp, 0, 0, lhp);
                break;
        }
        this.imageview_stamp.setLayoutParams(params);
        int IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScreenW > mScreenH ? logo_size * mScreenH / 100 : logo_size * mScreenW / 100,
                getResources().getDisplayMetrics());
        imageview_stamp.getLayoutParams().height = IMAGE_SIZE;
        imageview_stamp.getLayoutParams().width = IMAGE_SIZE;
        imageview_stamp.requestLayout();
    }

    /**
     * Lays out the signature for the upright device. Two views share the job: txt_signatureStamp
     * for top and bottom corners and the VerticalTextView txt_signatureStamp_vert for the side
     * corners; for indexes 0 to 7 exactly one is visible, and both receive the same params, text,
     * size, colour and font.
     */
    void setSignatureUp() {

        // Defaults apply when nothing is stored: the text 'Timestamp Camera', corner 0 and size
        // 11.
        String signature_text = myPreference.getString(this, "singature", "Timestamp Camera");
        sign_pos = myPreference.getInteger(this, "sign_pos", 0);
        int sign_size = myPreference.getInteger(this, "sign_size", 11);
        // The colour is stored as the decimal text of an ARGB int and parsed with Integer.valueOf
        // below; text that is not a decimal int makes that call throw.
        String sign_color = myPreference.getString(this, "sign_color", "-769226");
        int svp = myPreference.getInteger(this, "SVP", 0);
        int shp = myPreference.getInteger(this, "SHP", 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Corners 2 and 3 on the right edge show the vertical view at 360 degrees, corners 6 and 7
        // on the left edge show it at 180; the other corners show the horizontal view unrotated.
        switch (sign_pos) {
            case 0:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, svp, 0, 0);
                break;
            case 1:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, svp, shp, 0);
                break;
            case 2:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, svp, shp, 0);
                break;
            case 3:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, shp, svp);
                break;
            case 4:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, shp, svp);
                break;
            case 5:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, 0, 0, svp);
                break;
            case 6:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, 0, 0, svp);
                break;
            case 7:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, svp, 0, 0);
                break;
        }
        this.txt_signatureStamp.setLayoutParams(params);
        this.txt_signatureStamp.setText(signature_text);
        // The size is 1.5 times the stored value in sp: 11 gives 16.5 sp.
        this.txt_signatureStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        this.txt_signatureStamp.setTextColor(Integer.valueOf(sign_color));

        // The same params object goes to both views so the hidden one sits exactly where the
        // visible one does if a later layout swaps them.
        txt_signatureStamp_vert.setLayoutParams(params);
        txt_signatureStamp_vert.setText(signature_text);
        txt_signatureStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        txt_signatureStamp_vert.setTextColor(Integer.valueOf(sign_color));

        // A font file copied into files/font wins; when it is missing or cannot be parsed, the
        // bundled Roboto Regular asset is used instead.
        SFF = myPreference.getString(this, "font_face_sign", "Roboto Regular.TTF");
        File fontFile = new File(this.getFilesDir(), "font/" + SFF);
        if (fontFile.exists()) {
            try {
                tf_sg = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }
        this.txt_signatureStamp.setTypeface(tf_sg);
        txt_signatureStamp_vert.setTypeface(tf_sg);

    }

    /**
     * Upside-down variant: each corner index maps to the opposite corner and every rotation goes
     * up by 180 degrees, so corner 0 is drawn bottom-right at 180 and the side corners swap edges.
     */
    void setSignatureDown() {

        String signature_text = myPreference.getString(this, "singature", "Timestamp Camera");
        sign_pos = myPreference.getInteger(this, "sign_pos", 0);
        int sign_size = myPreference.getInteger(this, "sign_size", 11);
        String sign_color = myPreference.getString(this, "sign_color", "-769226");
        int svp = myPreference.getInteger(this, "SVP", 0);
        int shp = myPreference.getInteger(this, "SHP", 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Corners 2 and 3 now sit on the left edge at 180 and corners 6 and 7 on the right edge at
        // 360, the reverse of the upright layout.
        switch (sign_pos) {
            case 0:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, shp, svp);
                break;
            case 1:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, 0, 0, svp);
                break;
            case 2:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, 0, 0, svp);
                break;
            case 3:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, svp, 0, 0);
                break;
            case 4:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(shp, svp, 0, 0);
                break;
            case 5:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, svp, shp, 0);
                break;
            case 6:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, svp, shp, 0);
                break;
            case 7:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, shp, svp);
                break;
        }
        this.txt_signatureStamp.setLayoutParams(params);
        this.txt_signatureStamp.setText(signature_text);
        this.txt_signatureStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        this.txt_signatureStamp.setTextColor(Integer.valueOf(sign_color));

        txt_signatureStamp_vert.setLayoutParams(params);
        txt_signatureStamp_vert.setText(signature_text);
        txt_signatureStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        txt_signatureStamp_vert.setTextColor(Integer.valueOf(sign_color));

        SFF = myPreference.getString(this, "font_face_sign", "Roboto Regular.TTF");
        File fontFile = new File(this.getFilesDir(), "font/" + SFF);
        if (fontFile.exists()) {
            try {
                tf_sg = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }
        this.txt_signatureStamp.setTypeface(tf_sg);
        txt_signatureStamp_vert.setTypeface(tf_sg);
    }

    /**
     * Left-turn variant: top and bottom positions become side positions on the vertical view and
     * side positions become horizontal text, while svp and shp swap roles in the margins. Corner 0
     * lands top-right on the vertical view.
     */
    void setSignatureLeft() {

        String signature_text = myPreference.getString(this, "singature", "Timestamp Camera");
        sign_pos = myPreference.getInteger(this, "sign_pos", 0);
        int sign_size = myPreference.getInteger(this, "sign_size", 11);
        String sign_color = myPreference.getString(this, "sign_color", "-769226");
        int svp = myPreference.getInteger(this, "SVP", 0);
        int shp = myPreference.getInteger(this, "SHP", 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (sign_pos) {
            case 0:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The horizontal offset shp now measures from the top and the vertical offset svp
                // from the right.
                params.setMargins(0, shp, svp, 0);
                break;
            case 1:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, svp, shp);
                break;
            case 2:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, svp, shp);
                break;
            case 3:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, 0, 0, shp);
                break;
            case 4:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, 0, 0, shp);
                break;
            case 5:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, shp, 0, 0);
                break;
            case 6:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, shp, 0, 0);
                break;
            case 7:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, shp, svp, 0);
                break;
        }
        this.txt_signatureStamp.setLayoutParams(params);
        this.txt_signatureStamp.setText(signature_text);
        this.txt_signatureStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        this.txt_signatureStamp.setTextColor(Integer.valueOf(sign_color));

        txt_signatureStamp_vert.setLayoutParams(params);
        txt_signatureStamp_vert.setText(signature_text);
        txt_signatureStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        txt_signatureStamp_vert.setTextColor(Integer.valueOf(sign_color));

        SFF = myPreference.getString(this, "font_face_sign", "Roboto Regular.TTF");
        File fontFile = new File(this.getFilesDir(), "font/" + SFF);
        if (fontFile.exists()) {
            try {
                tf_sg = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }
        this.txt_signatureStamp.setTypeface(tf_sg);
        txt_signatureStamp_vert.setTypeface(tf_sg);
    }

    /**
     * Right-turn variant: corner 0 becomes bottom-left on the vertical view turned 180, and the
     * side corners 2 and 3 become horizontal text along the top at 0 degrees.
     */
    void setSignatureRight() {


        String signature_text = myPreference.getString(this, "singature", "Timestamp Camera");
        sign_pos = myPreference.getInteger(this, "sign_pos", 0);
        int sign_size = myPreference.getInteger(this, "sign_size", 11);
        String sign_color = myPreference.getString(this, "sign_color", "-769226");
        int svp = myPreference.getInteger(this, "SVP", 0);
        int shp = myPreference.getInteger(this, "SHP", 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Margins again use svp horizontally and shp vertically, as in the left-turn layout.
        switch (sign_pos) {
            case 0:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, 0, 0, shp);
                break;
            case 1:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, shp, 0, 0);
                break;
            case 2:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, shp, 0, 0);
                break;
            case 3:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, shp, svp, 0);
                break;
            case 4:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, shp, svp, 0);
                break;
            case 5:
                this.txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, svp, shp);
                break;
            case 6:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, svp, shp);
                break;
            case 7:
                this.txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                this.txt_signatureStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(svp, 0, 0, shp);
                break;
        }
        this.txt_signatureStamp.setLayoutParams(params);
        this.txt_signatureStamp.setText(signature_text);
        this.txt_signatureStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        this.txt_signatureStamp.setTextColor(Integer.valueOf(sign_color));

        txt_signatureStamp_vert.setLayoutParams(params);
        txt_signatureStamp_vert.setText(signature_text);
        txt_signatureStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((sign_size * 1.5)));
        txt_signatureStamp_vert.setTextColor(Integer.valueOf(sign_color));

        SFF = myPreference.getString(this, "font_face_sign", "Roboto Regular.TTF");
        File fontFile = new File(this.getFilesDir(), "font/" + SFF);
        if (fontFile.exists()) {
            try {
                tf_sg = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }
        this.txt_signatureStamp.setTypeface(tf_sg);
        txt_signatureStamp_vert.setTypeface(tf_sg);
    }

    /**
     * Last loaded signature and date typefaces; each layout call reloads them.
     */
    Typeface tf_sg, tf_dt;

    /**
     * Lays out the date stamp for the upright device with the same corner scheme and
     * horizontal/vertical view pair as setSignatureUp, then starts the ticker that fills in the
     * text every second.
     */
    void setDateTimeUp() {

        // When nothing is stored the format index is 6 and the corner is 5, bottom-left.
        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        date_pos = myPreference.getInteger(this, "date_pos", 5);
        int date_size = myPreference.getInteger(this, "date_size", 11);
        // The colour for the date stamp is read from the 'time_color' key.
        String date_color = myPreference.getString(this, "time_color", "-769226");
        int dvp = myPreference.getInteger(this, "DVP", 0);
        int dhp = myPreference.getInteger(this, "DHP", 0);
        // The stored index must be below the number of patterns setDateFormat loaded, or get
        // throws.
        dateFormat = singleItemDateFormat.get(dateFormatPos).getItemData();

        Log.e("date_color", "" + date_color);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (date_pos) {
            case 0:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, dvp, 0, 0);
                break;
            case 1:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dvp, dhp, 0);
                break;
            case 2:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dvp, dhp, 0);
                break;
            case 3:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dhp, dvp);
                break;
            case 4:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dhp, dvp);
                break;
            case 5:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, 0, 0, dvp);
                break;
            case 6:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, 0, 0, dvp);
                break;
            case 7:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, dvp, 0, 0);
                break;
        }
        // Only placement, size, colour and font are set here; the text itself is written by the
        // ticker.
        this.txt_timeStamp.setLayoutParams(params);
        txt_timeStamp_vert.setLayoutParams(params);
        this.txt_timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        this.txt_timeStamp.setTextColor(Integer.valueOf(date_color));


        txt_timeStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        txt_timeStamp_vert.setTextColor(Integer.valueOf(date_color));


        DFF = myPreference.getString(this, "font_face_date", "Roboto Regular.TTF");
        File fontFile = new File(this.getFilesDir(), "font/" + DFF);
        // StrictMode: permit the disk read for the font file check
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
        boolean result;
        try {
            result = fontFile.exists();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
        // Falls back to the bundled font when the file is missing or cannot be parsed.
        if (result) {
            try {
                tf_dt = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        this.txt_timeStamp.setTypeface(tf_dt);
        txt_timeStamp_vert.setTypeface(tf_dt);

        // Starts the ticker; DateTickerTask returns without a new thread if an earlier one is
        // still alive.
        new DateTickerTask().execute();
    }

    /**
     * Upside-down variant of setDateTimeUp; each corner goes to the opposite one with 180 degrees
     * more rotation. This variant starts no ticker of its own.
     */
    void setDateTimeDown() {
        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        date_pos = myPreference.getInteger(this, "date_pos", 5);
        int date_size = myPreference.getInteger(this, "date_size", 11);
        String date_color = myPreference.getString(this, "time_color", "-769226");
        int dvp = myPreference.getInteger(this, "DVP", 0);
        int dhp = myPreference.getInteger(this, "DHP", 0);
        dateFormat = singleItemDateFormat.get(dateFormatPos).getItemData();
        Log.e("date_color", "" + date_color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Corner 0 becomes bottom-right at 180 degrees; corners 2 and 3 move to the left edge and
        // 6 and 7 to the right edge.
        switch (date_pos) {
            case 0:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dhp, dvp);
                break;
            case 1:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, 0, 0, dvp);
                break;
            case 2:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, 0, 0, dvp);
                break;
            case 3:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, dvp, 0, 0);
                break;
            case 4:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dhp, dvp, 0, 0);
                break;
            case 5:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dvp, dhp, 0);
                break;
            case 6:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dvp, dhp, 0);
                break;
            case 7:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dhp, dvp);
                break;
        }
        this.txt_timeStamp.setLayoutParams(params);
        txt_timeStamp_vert.setLayoutParams(params);
        this.txt_timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        this.txt_timeStamp.setTextColor(Integer.valueOf(date_color));

        txt_timeStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        txt_timeStamp_vert.setTextColor(Integer.valueOf(date_color));

        DFF = myPreference.getString(this, "font_face_date", "Roboto Regular.TTF");

        File fontFile = new File(this.getFilesDir(), "font/" + DFF);
        // Lifts the main thread's disk-read check for the exists call only, then restores the
        // previous policy in finally even if the call throws.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
        boolean result;
        try {
            result = fontFile.exists();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
        if (result) {
            try {
                tf_dt = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        this.txt_timeStamp.setTypeface(tf_dt);
        txt_timeStamp_vert.setTypeface(tf_dt);
    }

    /**
     * Left-turn variant of setDateTimeUp; offsets swap axes as in setSignatureLeft, and the ticker
     * is started at the end.
     */
    void setDateTimeLeft() {
        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        date_pos = myPreference.getInteger(this, "date_pos", 5);
        int date_size = myPreference.getInteger(this, "date_size", 11);
        String date_color = myPreference.getString(this, "time_color", "-769226");
        int dvp = myPreference.getInteger(this, "DVP", 0);
        int dhp = myPreference.getInteger(this, "DHP", 0);
        dateFormat = singleItemDateFormat.get(dateFormatPos).getItemData();
        Log.e("date_color", "" + date_color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Corner 0 becomes the vertical view at the top-right; corners 2 and 3 become horizontal
        // text turned 180 along the bottom.
        switch (date_pos) {
            case 0:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dhp, dvp, 0);
                break;
            case 1:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dvp, dhp);
                break;
            case 2:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dvp, dhp);
                break;
            case 3:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, 0, 0, dhp);
                break;
            case 4:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, 0, 0, dhp);
                break;
            case 5:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, dhp, 0, 0);
                break;
            case 6:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, dhp, 0, 0);
                break;
            case 7:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dhp, dvp, 0);
                break;
        }
        this.txt_timeStamp.setLayoutParams(params);
        txt_timeStamp_vert.setLayoutParams(params);
        this.txt_timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        this.txt_timeStamp.setTextColor(Integer.valueOf(date_color));

        txt_timeStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        txt_timeStamp_vert.setTextColor(Integer.valueOf(date_color));

        DFF = myPreference.getString(this, "font_face_date", "Roboto Regular.TTF");

        File fontFile = new File(this.getFilesDir(), "font/" + DFF);
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
        boolean result;
        try {
            result = fontFile.exists();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
        if (result) {
            try {
                tf_dt = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        this.txt_timeStamp.setTypeface(tf_dt);
        txt_timeStamp_vert.setTypeface(tf_dt);
        new DateTickerTask().execute();

    }

    /**
     * Right-turn variant of setDateTimeUp; corner 0 becomes the vertical view at the bottom-left
     * turned 180, and the ticker is started at the end.
     */
    void setDateTimeRight() {
        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        date_pos = myPreference.getInteger(this, "date_pos", 5);
        int date_size = myPreference.getInteger(this, "date_size", 11);
        String date_color = myPreference.getString(this, "time_color", "-769226");
        int dvp = myPreference.getInteger(this, "DVP", 0);
        int dhp = myPreference.getInteger(this, "DHP", 0);
        dateFormat = singleItemDateFormat.get(dateFormatPos).getItemData();
        Log.e("date_color", "" + date_color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Corners 2 and 3 become horizontal text along the top at 0 degrees; corners 6 and 7
        // become horizontal text along the bottom at 180.
        switch (date_pos) {
            case 0:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, 0, 0, dhp);
                break;
            case 1:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, dhp, 0, 0);
                break;
            case 2:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, dhp, 0, 0);
                break;
            case 3:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dhp, dvp, 0);
                break;
            case 4:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dhp, dvp, 0);
                break;
            case 5:
                this.txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dvp, dhp);
                break;
            case 6:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dvp, dhp);
                break;
            case 7:
                this.txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                this.txt_timeStamp.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dvp, 0, 0, dhp);
                break;
        }
        this.txt_timeStamp.setLayoutParams(params);
        txt_timeStamp_vert.setLayoutParams(params);
        this.txt_timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        this.txt_timeStamp.setTextColor(Integer.valueOf(date_color));

        txt_timeStamp_vert.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ((date_size * 1.5)));
        txt_timeStamp_vert.setTextColor(Integer.valueOf(date_color));

        DFF = myPreference.getString(this, "font_face_date", "Roboto Regular.TTF");

        File fontFile = new File(this.getFilesDir(), "font/" + DFF);
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
        boolean result;
        try {
            result = fontFile.exists();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
        if (result) {
            try {
                tf_dt = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        this.txt_timeStamp.setTypeface(tf_dt);
        txt_timeStamp_vert.setTypeface(tf_dt);
        new DateTickerTask().execute();

    }

    /**
     * commit writes synchronously and returns once stored, so the ratioPosGet call right after it
     * in setRatioAll reads the new value.
     */
    void ratioPosSave(int ratiopos) {
        mEditRatioPos = mRatoSharePrefrence.edit();
        mEditRatioPos.putInt(RATIO_POS, ratiopos);
        mEditRatioPos.commit();
    }

    /**
     * Returns 6, full screen, when no ratio has been saved.
     */
    int ratioPosGet() {
        return mRatoSharePrefrence.getInt(RATIO_POS, 6);
    }

    /**
     * Formats the current time with the pattern at the given position; patterns containing 'ddth'
     * get an English ordinal through addExtention, others go straight to SimpleDateFormat in the
     * default locale.
     */
    public String setDateTimeFormat(int position) {
        List<String> strlst = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));
        Calendar calendar = Calendar.getInstance();
        return strlst.get(position).contains("ddth") ? addExtention(strlst.get(position)) : new SimpleDateFormat(strlst.get(position), Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Splits the pattern at 'th', formats the first part, appends st, nd, rd or th chosen from its
     * last two characters, then appends the formatted rest. The first part must end with the
     * two-digit day, since the suffix is read from those characters.
     */
    private String addExtention(String format) {
        Calendar calendar = Calendar.getInstance();
        // For a pattern 'ddth MMM' the pieces are 'dd' and ' MMM'; every 'th' in the pattern
        // splits it, and only the first two pieces are used.
        String str[] = format.split("th");
        String dates = new SimpleDateFormat(str[0], Locale.getDefault()).format(calendar.getTime());
        char lastValue = dates.charAt(dates.length() - 1);
        char lastSecondValue = dates.charAt(dates.length() - 2);
        Log.e("::MG::", "addExtention: " + lastValue);
        Log.e("::MG::", "addExtention: " + lastSecondValue);
        // Days 01, 21 and 31 get 'st'; 11 gets 'th' because its tens digit is 1. Likewise 02 and
        // 22 get 'nd', 03 and 23 get 'rd', and 12, 13 and every other day get 'th'.
        if (lastValue == '1' && (lastSecondValue == '0' || lastSecondValue == '2' || lastSecondValue == '3')) {
            dates = dates + "st";
        } else if (lastValue == '2' && (lastSecondValue == '0' || lastSecondValue == '2')) {
            dates = dates + "nd";
        } else if (lastValue == '3' && (lastSecondValue == '0' || lastSecondValue == '2')) {
            dates = dates + "rd";
        } else {
            dates = dates + "th";
        }
        // Formatted from the same Calendar instance, so both halves describe the same moment.
        String date2 = new SimpleDateFormat(str[1], Locale.getDefault()).format(calendar.getTime());
        dates = dates + date2;
        return dates;
    }

    @SuppressLint({"NewApi", "CommitPrefEdits"})
    @Override
    protected void onResume() {
        // Reapplies everything the settings screen may have changed: opens the camera if
        // permitted, hides unavailable controls, rereads review mode, grid, stamp switches and
        // ratio, reconnects billing and rebuilds the banner.
        super.onResume();

        // isPermission rises on each denial, so after one the camera is not reopened and nothing
        // is requested until the Settings button resets it; onResume runs again when the
        // permission dialog closes, and this gate keeps it from asking in a loop.
        if (isPermission == 0) {
            if (checkStoragePermission()) {
                camera.open();
            } else {
                storagepermissiononly();
            }
        }
        // The resource value, not screen size measured here, decides the tablet layout.
        if (getResources().getBoolean(R.bool.isTablet)) {
            isTablet = true;
        }

        if (isTablet) {
            grid_linear.setVisibility(View.INVISIBLE);
        }

        // Devices without a camera flash lose the flash control; INVISIBLE keeps its space in the
        // toolbar.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            linear_flashs.setVisibility(View.INVISIBLE);
        }

        // With review off, an open review panel is closed so capture goes straight to saving.
        previewstate = myPreference.getBoolean(this, "preview_stamp", false);
        if (!previewstate) {
            previewGone();
        }


        mRatoSharePrefrence = getSharedPreferences(RATION_SELECTION, Context.MODE_PRIVATE);
        sharedPreferencesDefaultImage = getSharedPreferences("Stampimage", Context.MODE_PRIVATE);
        editorR = sharedPreferencesDefaultImage.edit();

        getgridline();

        // The date stamp is on by default, signature and logo off.
        is_date = myPreference.getBoolean(this, MyPreference.IS_DATE_STAMP, true);
        is_signature = myPreference.getBoolean(this, MyPreference.IS_SIGNATURE_STAMP, false);
        is_watermark = myPreference.getBoolean(this, MyPreference.IS_LOGO_STAMP, false);

        // Enabled stamps are laid out with the upright variants here; disabled ones are hidden
        // outright, both views of the pair included.
        if (is_date) {
            setDateTimeUp();
        } else {
            this.txt_timeStamp.setVisibility(View.GONE);
            txt_timeStamp_vert.setVisibility(View.GONE);
        }
        if (is_signature) {
            setSignatureUp();
        } else {
            this.txt_signatureStamp.setVisibility(View.GONE);
            txt_signatureStamp_vert.setVisibility(View.GONE);
        }
        if (is_watermark) {
            imageview_stamp.setVisibility(View.VISIBLE);
            setWatermarkUp();
        } else {
            imageview_stamp.setVisibility(View.GONE);
        }

        // Resizes camera, preview and stamp layer for the stored ratio; the call also saves the
        // index again and refreshes ratioposition.
        setRatioAll(ratioPosGet());


        HelperClass.IS_ADS = myPreference.getBoolean(this, HelperClass.IS_PURCHESH_OR_NOT, false);

        // Billing is set up only when online; the purchase query waits in loadData until the
        // service reports a connection.
        if (HelperClass.check_internet(this)) {
            purchaseInAppHelper = new PurchaseHelper(this, getInAppHelperListener());
            loadData();
        }


        // Initialises the ads SDK with the app id from resources before any banner is built.
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        // A fresh AdView is built on each resume with ads enabled, so its unit id and size can be
        // set before loadAd.
        if (HelperClass.check_internet(this) && !HelperClass.IS_ADS) {
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
            // The banner of an earlier resume gives way to the new one.
            if (mAdView != null) {
                // Releases the banner of the earlier resume before it is removed from the
                // container.
                mAdView.destroy();
            }
            layAdview.removeAllViews();
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.BANNER_AD_ID));
            layAdview.addView(mAdView);
            loadBanner();
        } else {
            // Offline or after a purchase the container is emptied so no banner stays on screen.
            layAdview.removeAllViews();
        }

    }

    /**
     * Asks Google Play for update info; when a flexible update is available and allowed it starts
     * the flow with request code upDateReq, and when one has already been downloaded it asks to
     * install it.
     */
    private void checkFlexibleUpdate() {

        if (!isFinishing()) {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                Log.e("::MGGM::", "checkFlaxibleUpdate:onSuccess");
                Log.e("::MGGM::", "packageName:" + appUpdateInfo.packageName());
                Log.e("::MGGM::", "availableVersionCode:" + appUpdateInfo.availableVersionCode());
                Log.e("::MGGM::", "updateAvailability:" + appUpdateInfo.updateAvailability());
                Log.e("::MGGM::", "installStatus:" + appUpdateInfo.installStatus());
                Log.e("::MGGM::", "isUpdateTypeAllowed:" + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, upDateReq);
                    } catch (IntentSender.SendIntentException throwables) {
                        throwables.printStackTrace();
                    }
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate();
                }

            });
        }
    }


    /**
     * Callbacks from PurchaseHelper that turn the full-version purchase into the stored
     * IS_PURCHESH_OR_NOT flag, which hides ads in onResume and onBackPressed.
     */
    public PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {

            @Override
            public void onServiceConnected(int resultCode) {
                Log.e("::MG::DDD1", "onServiceConnected: " + resultCode);
                // Runs the purchase query that loadData could not issue while disconnected.
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            // SKU details are only logged, numbered from 1.
            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                int i = 0;
                for (SkuDetails skuDetails : skuDetailsList) {
                    i++;
                    Log.e("::MG::A_SUBCHECK", i + ": getSku: " + skuDetails.getSku());
                }
            }

            // Splits the known product id into purchased and not purchased: ids found in the
            // history set the stored flag and HelperClass.IS_ADS true, ids missing from it clear
            // the flag and have their SKU details requested.
            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {
                purchaseHistory = purchases;
                HelperClass.purchaseHistory = purchaseHistory;
                if (purchaseHistory != null) {
                    List<String> premiumCityProductIdList = new ArrayList<>();
                    premiumCityProductIdList.add("com.valsano.autoadddatetimestampandsignature.full");
                    Log.e("::MG::DDD1", "getPremiumCityProductIdListing:" + premiumCityProductIdList);
                    List<String> tempSkuList = new ArrayList<>(premiumCityProductIdList);
                    Log.e("::MG::DDD1", "tempSkuList:" + tempSkuList);
                    List<String> purchasedSkuList = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    Log.e("::MG::DDD1", "purchasedSkuList:" + tempSkuList);
                    // Leaves only the known ids that also appear in the purchase history.
                    tempSkuList.retainAll(purchasedSkuList);

                    for (String alreadyPurchased : tempSkuList) {
                        Log.e("::MG::A_SUBCHECK", "Already Purchased:" + alreadyPurchased);
                        if (alreadyPurchased.equals("com.valsano.autoadddatetimestampandsignature.full")) {
                            myPreference.setBoolean(MainActivity.this, HelperClass.IS_PURCHESH_OR_NOT, true);
                            HelperClass.IS_ADS = true;
                        }
                    }
                    // Leaves only the known ids absent from the history; nonempty means details
                    // are fetched below.
                    premiumCityProductIdList.removeAll(purchasedSkuList);
                    for (String alreadyPurchased : premiumCityProductIdList) {
                        Log.e("::MG::A_SUBCHECK", "Yet to purchase:" + alreadyPurchased);
                        if (alreadyPurchased.equals("com.valsano.autoadddatetimestampandsignature.full")) {
                            myPreference.setBoolean(MainActivity.this, HelperClass.IS_PURCHESH_OR_NOT, false);
                        }
                    }
                    if (premiumCityProductIdList.size() > 0)
                        purchaseInAppHelper.getSkuDetails(premiumCityProductIdList, BillingClient.SkuType.INAPP);

                }

            }

            @Override
            public void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases) {
                Log.e("::MG::DDD1", "onPurchasesUpdated: " + resultCode);
                // A result code of 0 is the billing library's OK; each returned purchase of the
                // full version sets the stored flag, which onResume and onBackPressed read on
                // their next run.
                if (resultCode == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals("com.valsano.autoadddatetimestampandsignature.full")) {
                            myPreference.setBoolean(MainActivity.this, HelperClass.IS_PURCHESH_OR_NOT, true);
                        }
                    }
                }
            }
        };
    }

    /**
     * Queries in-app purchases now if the billing service is connected; otherwise defers the query
     * to onServiceConnected through isPurchaseQueryPending.
     */
    private void loadData() {
        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    /**
     * Applies the stored grid choice to the camera and ticks the matching row of the grid dialog;
     * a stored value outside 0 to 3 changes neither.
     */
    public void getgridline() {
        gridlineSelection = myPreference.getInteger(this, "gridline", 0);

        if (gridlineSelection == 0) {

            camera.setGrid(Grid.OFF);

            imageview_gridid1.setVisibility(View.VISIBLE);
            imageview_gridid2.setVisibility(View.GONE);
            imageview_gridid3.setVisibility(View.GONE);
            imageview_gridid4.setVisibility(View.GONE);

        } else if (gridlineSelection == 1) {
            camera.setGrid(Grid.DRAW_3X3);
            imageview_gridid1.setVisibility(View.GONE);
            imageview_gridid2.setVisibility(View.VISIBLE);
            imageview_gridid3.setVisibility(View.GONE);
            imageview_gridid4.setVisibility(View.GONE);

        } else if (gridlineSelection == 2) {
            camera.setGrid(Grid.DRAW_4X4);
            imageview_gridid1.setVisibility(View.GONE);
            imageview_gridid2.setVisibility(View.GONE);
            imageview_gridid3.setVisibility(View.VISIBLE);
            imageview_gridid4.setVisibility(View.GONE);

        } else if (gridlineSelection == 3) {
            camera.setGrid(Grid.DRAW_PHI);
            imageview_gridid1.setVisibility(View.GONE);
            imageview_gridid2.setVisibility(View.GONE);
            imageview_gridid3.setVisibility(View.GONE);
            imageview_gridid4.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns false at the first permission not granted; a null context or a null array counts as
     * all granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, permissions are granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True only when read storage, write storage and camera are all granted; the local named
     * camera hides the field within this method only.
     */
    boolean checkStoragePermission() {
        boolean read = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        return read && write && camera;
    }

    /**
     * Requests all three permissions at once with request code REQUEST, whether or not some are
     * already granted.
     */
    @SuppressLint("NewApi")
    void storagepermissiononly() {
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);

        requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST);
    }

    /**
     * Denial counter that gates onResume; showSimpleDialog's Settings button resets it to 0.
     */
    int isPermission = 0;

    /**
     * Shows the denied dialog, reusing the instance if it exists; its only button clears it,
     * resets isPermission and opens this app's settings page. Errors while showing are swallowed.
     */
    public void showSimpleDialog() {
        try {
            if (alertSimpleDialog != null) {
                if (!alertSimpleDialog.isShowing()) {
                    alertSimpleDialog.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getResources().getString(R.string.permission_denied_title));
                builder.setMessage(getResources().getString(R.string.allow_for_smooth));

                builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset before leaving so that returning from Settings lets onResume check
                        // and request again.
                        isPermission = 0;
                        if (alertSimpleDialog != null) {
                            alertSimpleDialog.dismiss();
                        }
                        alertSimpleDialog = null;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.valsano.autoadddatetimestampandsignature", null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });


                alertSimpleDialog = builder.create();
                alertSimpleDialog.show();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as when the request was interrupted, is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            // Any of the three denied counts as a denial. The update notes wait until all three
            // permissions are granted.
            if (!checkStoragePermission()) {
                isPermission++;
                showSimpleDialog();
            }
            // The first result belongs to WRITE_EXTERNAL_STORAGE in storagepermissiononly's order;
            // the recheck confirms the other two are held as well before showing the notes.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkStoragePermission()) {
                    showUpdateHistDialog();
                }
            }
        }
    }

    /**
     * Requests only the missing permissions and returns false, or opens the camera and returns
     * true when none is missing; flg counts the missing ones.
     */
    @SuppressLint("NewApi")
    private boolean checkPermission() {
        List<String> permissions = new ArrayList<String>();
        int flg = 0;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            flg = 1;
            Log.e("flg : 01", flg + "");
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            flg++;
            Log.e("flg : 02", flg + "");
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            flg++;
            Log.e("flg : 03", flg + "");
            permissions.add(Manifest.permission.CAMERA);
        }
        if (flg != 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST);
            return false;
        } else {
            camera.open();
            return true;
        }
    }

    /**
     * Same count as checkPermission without requesting anything; true only when nothing is
     * missing.
     */
    private boolean checkPermissionAllow() {
        int flg = 0;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            flg = 1;
            Log.e("flg : 01", flg + "");
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            flg++;
            Log.e("flg : 02", flg + "");
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            flg++;
            Log.e("flg : 03", flg + "");
        }
        if (flg != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides all seven tick marks of the ratio dialog, then shows the one for id 0 to 6; any other
     * id leaves none shown.
     */
    void dialogTickmarksetup(Dialog dialog, int id) {
        ImageView imageview_rid1 = (ImageView) dialog.findViewById(R.id.imageview_rid1);
        ImageView imageview_rid2 = (ImageView) dialog.findViewById(R.id.imageview_rid2);
        ImageView imageview_rid3 = (ImageView) dialog.findViewById(R.id.imageview_rid3);
        ImageView imageview_rid4 = (ImageView) dialog.findViewById(R.id.imageview_rid4);
        ImageView imageview_rid5 = (ImageView) dialog.findViewById(R.id.imageview_rid5);
        ImageView imageview_rid6 = (ImageView) dialog.findViewById(R.id.imageview_rid6);
        ImageView imageview_rid7 = (ImageView) dialog.findViewById(R.id.imageview_rid7);
        imageview_rid1.setVisibility(View.GONE);
        imageview_rid2.setVisibility(View.GONE);
        imageview_rid3.setVisibility(View.GONE);
        imageview_rid4.setVisibility(View.GONE);
        imageview_rid5.setVisibility(View.GONE);
        imageview_rid6.setVisibility(View.GONE);
        imageview_rid7.setVisibility(View.GONE);
        if (id == 0) {
            imageview_rid1.setVisibility(View.VISIBLE);
        } else if (id == 1) {
            imageview_rid2.setVisibility(View.VISIBLE);
        } else if (id == 2) {
            imageview_rid3.setVisibility(View.VISIBLE);
        } else if (id == 3) {
            imageview_rid4.setVisibility(View.VISIBLE);
        } else if (id == 4) {
            imageview_rid5.setVisibility(View.VISIBLE);
        } else if (id == 5) {
            imageview_rid6.setVisibility(View.VISIBLE);
        } else if (id == 6) {
            imageview_rid7.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Routes every toolbar control to onClick; the dialog rows get their own listeners in
     * Gridlayout and getRatio.
     */
    void onClicks() {
        linear_flashs.setOnClickListener(this);
        galler.setOnClickListener(this);
        mImageViewStempView.setOnClickListener(this);
        linear_setting.setOnClickListener(this);
        grid_linear.setOnClickListener(this);
        cameraSwitchView.setOnClickListener(this);
        flashSwitchView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        re_take_media.setOnClickListener(this);
        rotation_Media.setOnClickListener(this);
        confirm_media_result.setOnClickListener(this);
        ratio_linear.setOnClickListener(this);
        mImageGridlayout.setOnClickListener(this);

    }

    /**
     * Opens the camera if the view was found.
     */
    void setupCamera() {

        if (camera != null) {
            camera.open();
        }

    }

    /**
     * Hides the review controls and attaches Listener, which receives every captured picture.
     */
    void setUpView() {
        preview_control_panel.setVisibility(View.GONE);

        camera.addCameraListener(new Listener());
    }


    /**
     * toggleFacing returns the new facing, which decides whether later captures take the mirrored
     * path.
     */
    private void toggleCamera() {
        switch (camera.toggleFacing()) {
            case BACK:
                frontcamera = false;
                break;

            case FRONT:
                frontcamera = true;
                break;
        }
    }

    private ImageView flashSwitchView;
    /**
     * True while the review panel shows; it stops the sensor from moving stamps and makes back
     * close the panel instead of exiting.
     */
    private boolean previewVisible = false;

    /**
     * Dispatches on the view id; the flash icon and its container both cycle the flash, the grid
     * icon and its container both open the grid dialog, and the stamp and settings buttons both
     * open SettingActivity once the permissions are held.
     */
    @Override
    public void onClick(final View v) {


        switch (v.getId()) {
            case R.id.front_back_camera_switcher:
                toggleCamera();
                break;
            case R.id.flash_switch_view:
                customFlash();

                break;
            case R.id.linear_flash:
                customFlash();
                break;
            case R.id.record_button:
                onRecordButtonClicked();
                break;
            case R.id.re_take_media:
                previewGone();
                break;
            case R.id.galler:
                GalleryOpen();
                break;
            // Without the permissions the request is made and the user must tap again after
            // granting.
            case R.id.linear_setting:
                Log.e("openSettings : 100", "checkPermission");
                if (checkStoragePermission()) {
                    continueExecution();
                } else {
                    storagepermissiononly();
                }
                break;
            case R.id.ratio_linear:
                getRatio();

                break;
            case R.id.gridlayout:

                Gridlayout();


                break;
            case R.id.grid_linear:

                Gridlayout();
                break;
            case R.id.rotation_media:
                // Wraps 4 back to 0 before the increment, so successive taps give 1, 2, 3, 4, 1
                // and count never stays at 0 or reaches 5.
                if (count == 4) {
                    count = 0;
                }
                if (count != 4) {
                    count++;
                }
                flipImage();
                break;

            case R.id.stemp_view:
                Log.e("openSettings : 00", "checkPermission");

                if (checkStoragePermission()) {
                    continueExecution();
                } else {
                    storagepermissiononly();
                }
                break;
            case R.id.confirm_media_result:
                SaveImage();
                break;
        }
    }

    /**
     * Opens this app's system details page; on any exception a snackbar asks the user to open the
     * settings.
     */
    private void openSettings() {

        Log.e("::MG::openSettings", "Settings");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.valsano.autoadddatetimestampandsignature", null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(mainframelayout, getString(R.string.all_permission_open_setting), Snackbar.LENGTH_SHORT).show();
            Log.e("openSettings Exception", "" + e);
        }
    }

    /**
     * Exit flow with an interstitial: the ad is requested after 1500 ms, and a 7000 ms timer exits
     * anyway if the ad has not loaded by then. Loading cancels the timer and shows the ad; closing
     * it or a failed load exits.
     */
    public void inrequestadd() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitial = new InterstitialAd(MainActivity.this);
                mInterstitial.setAdUnitId(MainActivity.this.getResources().getString(R.string.INTRESTITIAL_AD_UNIT_ID_2));
                mInterstitial.loadAd(new AdRequest.Builder().build());
                mInterstitial.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        continueExit();
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.e("onAdFailedToLoad", "" + errorCode);
                        continueExit();
                    }

                    // Cancels the fallback first so the 7 s timer cannot exit while the ad is on
                    // screen.
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        cancelTimer();
                        HelperClass.dismissProgressDialog();
                        if (mInterstitial.isLoaded()) {
                            mInterstitial.show();
                        }
                    }
                });

            }
        }, 1500);

        // Ticks are ignored; only the finish matters.
        moCountDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                continueExit();
            }
        };
        moCountDownTimer.start();
    }

    /**
     * Does nothing when no timer was started.
     */
    private void cancelTimer() {
        if (moCountDownTimer != null) {
            moCountDownTimer.cancel();
        }
    }

    private InterstitialAd mInterstitial;

    /**
     * Opens the stamp settings screen; onResume rereads its choices when this activity returns.
     */
    private void continueExecution() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Every exit path ends here; the timer is cancelled so it cannot run this a second time, then
     * the activity finishes and ExitActivity starts.
     */
    private void continueExit() {
        cancelTimer();
        finish();
        startActivity(new Intent(this, ExitActivity.class));
    }

    private CountDownTimer moCountDownTimer;

    /**
     * Labels the four grid rows, attaches row handlers that store the choice, apply it to the
     * camera and move the tick, then shows the dialog at wrap-content size; each call replaces the
     * earlier listeners.
     */
    public void Gridlayout() {

        gridid1.setText("OFF");
        gridid2.setText("3 x 3");
        gridid3.setText("4 x 4");
        gridid4.setText("Phi Grid");

        gridid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myPreference.setInteger(MainActivity.this, "gridline", 0);

                camera.setGrid(Grid.OFF);

                imageview_gridid1.setVisibility(View.VISIBLE);
                imageview_gridid2.setVisibility(View.GONE);
                imageview_gridid3.setVisibility(View.GONE);
                imageview_gridid4.setVisibility(View.GONE);

                dialogs.dismiss();


            }
        });

        gridid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                myPreference.setInteger(MainActivity.this, "gridline", 1);

                camera.setGrid(Grid.DRAW_3X3);

                imageview_gridid1.setVisibility(View.GONE);
                imageview_gridid2.setVisibility(View.VISIBLE);
                imageview_gridid3.setVisibility(View.GONE);
                imageview_gridid4.setVisibility(View.GONE);

                dialogs.dismiss();


            }
        });
        gridid3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myPreference.setInteger(MainActivity.this, "gridline", 2);

                camera.setGrid(Grid.DRAW_4X4);

                imageview_gridid1.setVisibility(View.GONE);
                imageview_gridid2.setVisibility(View.GONE);
                imageview_gridid3.setVisibility(View.VISIBLE);
                imageview_gridid4.setVisibility(View.GONE);

                dialogs.dismiss();


            }
        });
        gridid4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myPreference.setInteger(MainActivity.this, "gridline", 3);

                camera.setGrid(Grid.DRAW_PHI);

                imageview_gridid1.setVisibility(View.GONE);
                imageview_gridid2.setVisibility(View.GONE);
                imageview_gridid3.setVisibility(View.GONE);
                imageview_gridid4.setVisibility(View.VISIBLE);

                dialogs.dismiss();


            }
        });


        // Copies the current window attributes so only the width and height change.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialogs.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogs.getWindow().setAttributes(params);
        dialogs.show();

    }

    /**
     * Opens StampCollection only when the app's folder exists and holds at least one .jpg, .jpeg
     * or .png file, matched ignoring case.
     */
    public void GalleryOpen() {
        try {
            File directory = new File(HelperClass.PATH_MAIN);
            Log.e("Path", directory.getPath());
            if (directory.isDirectory()) {
                File[] files = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        if (!s.toLowerCase().endsWith(".jpeg") && !s.toLowerCase().endsWith(".png") && !s.toLowerCase().endsWith(".jpg")) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                });
                // listFiles returns null on an I/O error; that case and an empty folder get the
                // same message.
                if (files == null) {
                    Snackbar.make(mainframelayout, "No Image Available", Snackbar.LENGTH_SHORT).show();
                } else if (files.length == 0) {
                    Snackbar.make(mainframelayout, "No Image Available", Snackbar.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(this, StampCollection.class);
                    startActivity(intent);
                }
            } else {
                Snackbar.make(mainframelayout, "Directory Not Available", Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Snackbar.make(mainframelayout, "Activity not found.", Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the composed frame: snapshots mRelativeLayout_saveImage through its drawing cache,
     * crops it for the fit-screen ratio, turns it by the device orientation and writes a JPEG
     * named from the current time into HelperClass.PATH_MAIN; then it notifies the media scanner,
     * sets the 'image_value' flag and returns to the live camera.
     */
    public void SaveImage() {
        // The drawing cache must be enabled and built before getDrawingCache returns the layout's
        // current pixels.
        mRelativeLayout_saveImage.setDrawingCacheEnabled(true);
        mRelativeLayout_saveImage.buildDrawingCache();
        Bitmap bitmap = mRelativeLayout_saveImage.getDrawingCache();

        /*Image Orientation */
        Matrix matrix = new Matrix();
        // Undoes the device turn so the saved picture is upright: up 0, down 180, left 270, right
        // 90 degrees; with no flag set the matrix stays the identity.
        if (isUp) {
            matrix.postRotate(0);
        } else if (isDown) {
            matrix.postRotate(180);
        } else if (isLeft) {
            matrix.postRotate(270);
        } else if (isRight) {
            matrix.postRotate(90);
        }

        Bitmap singleimage = bitmap;
        // Fit-screen only: keeps the band starting topMargin pixels down, as tall as the preview
        // image; createBitmap needs topMargin plus that height to fit within the snapshot.
        if (getRatioFormatR == 5) {
            singleimage = Bitmap.createBitmap(bitmap, 0, topMargin, bitmap.getWidth(), mImagPreview.getHeight());
        }

        // Produces a separate bitmap, so destroying the drawing cache below does not affect the
        // saved image; filtering smooths the rotated pixels.
        singleimage = Bitmap.createBitmap(singleimage, 0, 0, singleimage.getWidth(), singleimage.getHeight(), matrix, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting.
        singleimage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Time to the millisecond, as yyyyMMdd_HH_mm_ss_SSS, keeps names of consecutive shots
        // distinct.
        String pictureName = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS").format(new Date());//create filename for camera capture image
        File path = new File(HelperClass.PATH_MAIN);
        File singleMediaFile = new File(HelperClass.PATH_MAIN, pictureName + ".jpg");

        uriPath = singleMediaFile.getPath();
        // mkdir creates only the last folder level; missing parent folders are not created.
        if (!path.exists()) {
            path.mkdir();
        }
        if (!singleMediaFile.exists()) {
            try {
                singleMediaFile.createNewFile();
                FileChannel src = new FileInputStream(HelperClass.PATH_MAIN).getChannel();
                FileChannel dst = new FileOutputStream(singleMediaFile).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        // Writes the JPEG bytes and closes the stream in finally even if the write fails.
        try {
            singleMediaFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(singleMediaFile);
            try {
                fos.write(bytes.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

            mRelativeLayout_saveImage.destroyDrawingCache();
        } catch (Exception e) {
            // Nothing is saved: the partial file goes, and it is neither flagged nor scanned.
            e.printStackTrace();
            singleMediaFile.delete();
            Snackbar.make(mainframelayout, "Image not saved", Snackbar.LENGTH_SHORT).show();
            previewGone();
            return;
        }

        // Broadcast so gallery apps index the new file.
        scanMedia(singleMediaFile);
        sharedPreferencesImage = getSharedPreferences("image_value", Context.MODE_PRIVATE);

        // commit writes the flag synchronously.
        sharedPreferencesImage.edit().putBoolean("image_value", true).commit();

        previewGone();

    }

    /**
     * Any failure to send the scan broadcast is ignored.
     */
    private void scanMedia(File file) {
        try {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanFileIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Cycles OFF to AUTO to ON to OFF and stores the strings onCreate reads back, so the mode
     * survives restarts; any other current mode is left unchanged.
     */
    public void customFlash() {
        Log.e("::MG::CustomFlash", "customFlash:001:" + camera.getFlash());
        if (camera.getFlash().equals(Flash.OFF)) {
            flasfsharedPreferences.edit().putString("flash", "Auto").commit();

            camera.setFlash(Flash.AUTO);
            flashSwitchView.setImageResource(R.drawable.ic_auto);

        } else if (camera.getFlash().equals(Flash.AUTO)) {

            flasfsharedPreferences.edit().putString("flash", "On").commit();


            camera.setFlash(Flash.ON);
            flashSwitchView.setImageResource(R.drawable.ic_flash);


        } else if (camera.getFlash().equals(Flash.ON)) {
            flasfsharedPreferences.edit().putString("flash", "Off").commit();


            camera.setFlash(Flash.OFF);
            flashSwitchView.setImageResource(R.drawable.ic_flash_off);

        }
        Log.e("::MG::CustomFlash", "customFlash:002:" + camera.getFlash());


    }


    @Override
    protected void onPause() {
        // The camera is closed before the superclass pause, and the pending exit timer is
        // cancelled so it cannot finish the activity in the background.
        camera.close();
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera, stops the ticker loop through run, unregisters the sensor listener
        // and ends the billing connection.
        camera.destroy();
        super.onDestroy();
        cancelTimer();
        run = false;
        if (sManager != null) {
            sManager.unregisterListener(mySensorEventListener);
        }
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
    }


    /**
     * Ignores taps while a picture is in progress or when the preview is not GL_SURFACE; otherwise
     * asks CameraView for a picture, delivered to Listener.onPictureTaken.
     */
    private void onRecordButtonClicked() {
        if (camera.isTakingPicture()) {
            return;
        }

        if (camera.getPreview() != Preview.GL_SURFACE) {
            Log.e("getPreview:", "" + camera.getPreview());
            return;
        }
        camera.takePicture();


    }

    /**
     * Same branch structure as the showShot runnable in Listener.onPictureTaken: save at once when
     * review is off, otherwise show the progress dialog and then the review panel.
     */
    private void onPicture(PictureResult pictureResult) {

        // Caps the decoded bitmap at 1000 × 1000 and stores it in the bitmap field once ready.
        pictureResult.toBitmap(1000, 1000, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap readyBitmap) {
                bitmap = readyBitmap;
            }

        });

        if (!previewstate) {
            mRelativeLayoutTextPanel.setVisibility(View.VISIBLE);
            camera.setVisibility(View.GONE);
            Log.e("::MG::sizeB_H", "" + bitmap.getHeight());
            Log.e("::MG::sizeB_W", "" + bitmap.getWidth());

            if (frontcamera) {

                mImagPreview.setImageBitmap(MainActivity.this.FlipHorizontally(bitmap));
                flipbitmap = bitmap;

            } else {

                mImagPreview.setImageBitmap(bitmap);

            }
            preview_control_panel.setVisibility(View.GONE);
            mImagPreview.setVisibility(View.VISIBLE);
            mRelativeLayout_topscreenpannel.setVisibility(View.GONE);
            record_panel.setVisibility(View.GONE);
            if (!previewstate) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SaveImage();
                    }
                }, 300);
            }


        } else {
            if (previewstate) {
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            imageclick = true;

            if (frontcamera) {
                flipbitmap = FlipHorizontally(bitmap);
            } else {

                imageclick = true;

                final Bitmap bmp = bitmap;

                flipbitmap = bmp;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
                            previewVisible(bmp);
                            mProgressDialog.dismiss();
                        }
                    }
                }, 500);
            }


        }


    }

    /**
     * Frame most recently decoded by toBitmap; both capture paths read it.
     */
    Bitmap bitmap;

    /**
     * Returns a mirrored copy of d and, after 1000 ms, shows that copy in the review panel if the
     * progress dialog is still up; the caller keeps the copy as flipbitmap for later rotations.
     */
    public Bitmap FlipHorizontally(Bitmap d) {

        /*Flip Image*/

        int width = d.getWidth();
        int height = d.getHeight();
        Matrix m = new Matrix();
        // Scale -1 in x mirrors left to right; createBitmap shifts the result back into positive
        // coordinates, so the output has the same width and height as d.
        m.preScale(-1, 1, width, height);
        final Bitmap flip = Bitmap.createBitmap(d, 0, 0, width, height, m, true);


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opening the panel only while the dialog still shows means one panel per shot and
                // none on a finishing activity.
                if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {

                    previewVisible(flip);
                    mProgressDialog.dismiss();


                }
            }
        }, 1000);


        return flip;
    }


    /**
     * Switches to the review panel: hides the camera and capture controls, shows the preview image
     * with the retake, rotate and confirm panel, and stops the date text from updating.
     */
    void previewVisible(Bitmap bitmap) {

        // Holds the date stamp at the time of the picture until previewGone.
        isAsync = false;
        previewVisible = true;
        saveback = true;

        mRelativeLayoutSubPart.setVisibility(View.GONE);
        mImagPreview.setVisibility(View.GONE);
        mImageViewStempView.setVisibility(View.GONE);
        camera.setVisibility(View.GONE);
        ratio_view.setVisibility(View.GONE);
        mRoundImageViewResentClick.setVisibility(View.GONE);


        cameraSwitchView.setVisibility(View.GONE);
        flashSwitchView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        preview_control_panel.setVisibility(View.VISIBLE);
        galler.setVisibility(View.GONE);
        mImagPreview.setVisibility(View.VISIBLE);

        // Reassigning the same params object requests a new layout pass.
        mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
        mImagPreview.setImageBitmap(bitmap);

        mRelativeLayoutSubPart.setVisibility(View.VISIBLE);
        mImagPreview.setVisibility(View.VISIBLE);

        mTextViewRatioSelection.setVisibility(View.GONE);
        mRelativeLayout_topscreenpannel.setVisibility(View.GONE);
        record_panel.setVisibility(View.GONE);


    }

    /**
     * Device direction from the sensor listener; at most one is true, and SaveImage turns the
     * saved image by whichever is set.
     */
    boolean isUp = false, isDown = false, isLeft = false, isRight = false;

    /**
     * Redraws the review panel after a rotate tap: sizes the camera and preview for the current
     * ratio, then shows flipbitmap turned count × 90 degrees.
     */
    void flipImage() {
        Log.e("::MGMM::", "flipImage");

        previewVisible = true;
        saveback = true;

        mRelativeLayoutSubPart.setVisibility(View.GONE);
        mImagPreview.setVisibility(View.GONE);
        mImageViewStempView.setVisibility(View.GONE);
        camera.setVisibility(View.GONE);
        ratio_view.setVisibility(View.GONE);
        mRoundImageViewResentClick.setVisibility(View.GONE);


        cameraSwitchView.setVisibility(View.GONE);
        flashSwitchView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        preview_control_panel.setVisibility(View.VISIBLE);
        galler.setVisibility(View.GONE);
        mImagPreview.setVisibility(View.VISIBLE);

        if (flipbitmap.getWidth() > flipbitmap.getHeight()) {

            if (ratioposition == 0) {
                camera.getLayoutParams().height = getOneOne();
                preview_size = getOneOne();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getOneOne();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 2) {
                camera.getLayoutParams().height = getThreeFour();
                preview_size = getThreeFour();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getThreeFour();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 1) {
                camera.getLayoutParams().height = getFourThree();
                preview_size = getFourThree();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getFourThree();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 3) {
                // 9:16 keeps the full screen height and narrows the width: a 1920 px high screen
                // gives 1920 × 9 / 16 = 1080 px.
                camera.getLayoutParams().height = mScreenH;
                preview_size = getNineSixteen();
                camera.getLayoutParams().width = getNineSixteen();
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = mScreenH;
                mImagPreview.getLayoutParams().width = getNineSixteen();
                fullscreen = false;
            } else if (ratioposition == 4) {
                camera.getLayoutParams().height = getSixteenNine();
                preview_size = getSixteenNine();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getSixteenNine();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 5) {
                // Fit screen: the height between the two panels, with those panel heights as the
                // camera's margins.
                camera.getLayoutParams().height = getFitScreen();
                preview_size = getFitScreen();
                camera.getLayoutParams().width = mScreenW;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams.setMargins(0, topMargin, 0, bottomMargin);
                camera.setLayoutParams(layoutParams);
                mImagPreview.getLayoutParams().height = getFitScreen();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 6) {
                // Full screen sizes the preview image only; the camera's params stay as they are.
                mImagPreview.getLayoutParams().height = mScreenH;
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            }

        } else {
            if (ratioposition == 0) {
                camera.getLayoutParams().height = getOneOne();
                preview_size = getOneOne();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getOneOne();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 2) {
                camera.getLayoutParams().height = getThreeFour();
                preview_size = getThreeFour();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getThreeFour();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 1) {
                camera.getLayoutParams().height = getFourThree();
                preview_size = getFourThree();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getFourThree();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 3) {
                camera.getLayoutParams().height = mScreenH;
                preview_size = getNineSixteen();
                camera.getLayoutParams().width = getNineSixteen();
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = mScreenH;
                mImagPreview.getLayoutParams().width = getNineSixteen();
                fullscreen = false;
            } else if (ratioposition == 4) {
                camera.getLayoutParams().height = getSixteenNine();
                preview_size = getSixteenNine();
                camera.getLayoutParams().width = mScreenW;
                camera.setLayoutParams(camera.getLayoutParams());
                mImagPreview.getLayoutParams().height = getSixteenNine();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 5) {
                camera.getLayoutParams().height = getFitScreen();
                preview_size = getFitScreen();
                camera.getLayoutParams().width = mScreenW;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams.setMargins(0, topMargin, 0, bottomMargin);
                camera.setLayoutParams(layoutParams);
                mImagPreview.getLayoutParams().height = getFitScreen();
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            } else if (ratioposition == 6) {
                mImagPreview.getLayoutParams().height = mScreenH;
                mImagPreview.getLayoutParams().width = mScreenW;
                fullscreen = false;
            }
        }


        mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
        // Hints a collection before another rotated copy is allocated.
        System.gc();

        Matrix matrix = new Matrix();
        // A new rotated copy is made each time so flipbitmap stays the base; count 4 turns a full
        // 360 degrees, matching the original.
        if (count == 1) {
            matrix.postRotate(90);
            Bitmap bitmap = Bitmap.createBitmap(flipbitmap, 0, 0, flipbitmap.getWidth(), flipbitmap.getHeight(), matrix, true);
            mImagPreview.setImageBitmap(bitmap);
        } else if (count == 2) {
            matrix.postRotate(180);
            Bitmap bitmap = Bitmap.createBitmap(flipbitmap, 0, 0, flipbitmap.getWidth(), flipbitmap.getHeight(), matrix, true);
            mImagPreview.setImageBitmap(bitmap);
        } else if (count == 3) {
            matrix.postRotate(270);
            Bitmap bitmap = Bitmap.createBitmap(flipbitmap, 0, 0, flipbitmap.getWidth(), flipbitmap.getHeight(), matrix, true);
            mImagPreview.setImageBitmap(bitmap);
        } else if (count == 4) {
            matrix.postRotate(360);
            Bitmap bitmap = Bitmap.createBitmap(flipbitmap, 0, 0, flipbitmap.getWidth(), flipbitmap.getHeight(), matrix, true);
            mImagPreview.setImageBitmap(bitmap);
        } else {
            mImagPreview.setImageBitmap(flipbitmap);
        }

        mRelativeLayoutSubPart.setVisibility(View.VISIBLE);
        mImagPreview.setVisibility(View.VISIBLE);

        mTextViewRatioSelection.setVisibility(View.GONE);
        mRelativeLayout_topscreenpannel.setVisibility(View.GONE);
        record_panel.setVisibility(View.GONE);

    }

    /**
     * Returns to the live camera: lets the ticker update the date again, resizes camera and
     * preview for the current ratio, clears the preview bitmap and shows the capture controls.
     */
    void previewGone() {

        isAsync = true;

        previewVisible = false;
        saveback = false;

        // Same sizing as setRatioAll for each ratio, without changing the label or the stored
        // index.
        if (ratioposition == 0) {
            camera.getLayoutParams().height = getOneOne();
            preview_size = getOneOne();
            camera.getLayoutParams().width = mScreenW;
            camera.setLayoutParams(camera.getLayoutParams());
            mImagPreview.getLayoutParams().height = getOneOne();
            mImagPreview.getLayoutParams().width = mScreenW;
            fullscreen = false;
        } else if (ratioposition == 2) {
            camera.getLayoutParams().height = getThreeFour();
            preview_size = getThreeFour();
            camera.getLayoutParams().width = mScreenW;
            camera.setLayoutParams(camera.getLayoutParams());
            mImagPreview.getLayoutParams().height = getThreeFour();
            mImagPreview.getLayoutParams().width = mScreenW;
            fullscreen = false;
        } else if (ratioposition == 1) {
            camera.getLayoutParams().height = getFourThree();
            preview_size = getFourThree();
            camera.getLayoutParams().width = mScreenW;
            camera.setLayoutParams(camera.getLayoutParams());
            mImagPreview.getLayoutParams().height = getFourThree();
            mImagPreview.getLayoutParams().width = mScreenW;
            fullscreen = false;
        } else if (ratioposition == 3) {
            camera.getLayoutParams().height = mScreenH;
            preview_size = getNineSixteen();
            camera.getLayoutParams().width = getNineSixteen();
            camera.setLayoutParams(camera.getLayoutParams());
            mImagPreview.getLayoutParams().height = mScreenH;
            mImagPreview.getLayoutParams().width = getNineSixteen();
            fullscreen = false;
        } else if (ratioposition == 4) {
            camera.getLayoutParams().height = getSixteenNine();
            preview_size = getSixteenNine();
            camera.getLayoutParams().width = mScreenW;
            camera.setLayoutParams(camera.getLayoutParams());
            mImagPreview.getLayoutParams().height = getSixteenNine();
            mImagPreview.getLayoutParams().width = mScreenW;
            fullscreen = false;
        } else if (ratioposition == 5) {
            camera.getLayoutParams().height = getFitScreen();
            preview_size = getFitScreen();
            camera.getLayoutParams().width = mScreenW;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camera.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, bottomMargin);
            camera.setLayoutParams(layoutParams);
            mImagPreview.getLayoutParams().height = getFitScreen();
            mImagPreview.getLayoutParams().width = mScreenW;
            // Fit screen gives the preview image the camera's own params object, margins included.
            mImagPreview.setLayoutParams(camera.getLayoutParams());
            fullscreen = false;
        } else if (ratioposition == 6) {
            camera.getLayoutParams().height = getFullScreen();
            preview_size = getFullScreen();
            camera.getLayoutParams().width = mScreenW;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camera.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            camera.setLayoutParams(layoutParams);
            mImagPreview.getLayoutParams().height = getFullScreen();
            mImagPreview.getLayoutParams().width = mScreenW;
            mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
            fullscreen = false;
        }

        // Drops the reviewed frame from the view before hiding it.
        mImagPreview.setImageBitmap(null);
        mImagPreview.setVisibility(View.GONE);
        mImageViewStempView.setVisibility(View.VISIBLE);
        galler.setVisibility(View.VISIBLE);
        preview_control_panel.setVisibility(View.GONE);
        camera.setVisibility(View.VISIBLE);
        ratio_view.setVisibility(View.VISIBLE);

        mRoundImageViewResentClick.setVisibility(View.VISIBLE);


        cameraSwitchView.setVisibility(View.VISIBLE);
        flashSwitchView.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);


        mTextViewRatioSelection.setVisibility(View.VISIBLE);
        mRelativeLayout_topscreenpannel.setVisibility(View.VISIBLE);
        record_panel.setVisibility(View.VISIBLE);


    }

    /**
     * Applies ratio 0 to 6 (1:1, 3:4, 4:3, 9:16, 16:9, fit screen, full screen): sets the label,
     * sizes the camera, preview image and stamp layer alike, records getRatioFormatR, then stores
     * the index. An index outside 0 to 6 changes no view but is still saved.
     */
    void setRatioAll(int ratioForMat) {
        switch (ratioForMat) {
            case 0:
                // 1:1 is a square of the screen width, for example 1080 × 1080.
                mTextViewRatioSelection.setText("1:1");
                camera.getLayoutParams().height = getOneOne();
                camera.getLayoutParams().width = mScreenW;
                preview_size = getOneOne();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams);

                mImagPreview.getLayoutParams().height = getOneOne();
                mImagPreview.getLayoutParams().width = mScreenW;

                mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 0;
                break;

            case 1:


                // Labelled 3:4 and sized with getFourThree: a 1080 px width gives a height of
                // 1440.
                mTextViewRatioSelection.setText("3:4");

                camera.getLayoutParams().height = getFourThree();
                preview_size = getFourThree();
                camera.getLayoutParams().width = mScreenW;
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = getFourThree();
                mImagPreview.getLayoutParams().width = mScreenW;
                mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 1;
                break;


            case 2:


                // Labelled 4:3 and sized with getThreeFour: a 1080 px width gives a height of 810.
                mTextViewRatioSelection.setText("4:3");

                camera.getLayoutParams().height = getThreeFour();
                preview_size = getThreeFour();
                camera.getLayoutParams().width = mScreenW;
                layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = getThreeFour();
                mImagPreview.getLayoutParams().width = mScreenW;
                mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 2;
                break;
            case 3:


                // The only ratio with a narrowed width; the height stays the full screen height.
                mTextViewRatioSelection.setText("9:16");


                camera.getLayoutParams().height = mScreenH;
                preview_size = getNineSixteen();
                camera.getLayoutParams().width = getNineSixteen();
                layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = mScreenH;
                mImagPreview.getLayoutParams().width = getNineSixteen();
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 3;
                break;
            case 4:


                mTextViewRatioSelection.setText("16:9");

                camera.getLayoutParams().height = getSixteenNine();
                preview_size = getSixteenNine();
                camera.getLayoutParams().width = mScreenW;
                layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = getSixteenNine();
                mImagPreview.getLayoutParams().width = mScreenW;
                mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 4;
                break;
            case 5:


                // getFitScreen measures the panels and fills topMargin and bottomMargin, which are
                // then applied to the camera.
                mTextViewRatioSelection.setText("FTS");

                camera.getLayoutParams().height = getFitScreen();
                camera.getLayoutParams().width = mScreenW;
                preview_size = getFitScreen();
                layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, topMargin, 0, bottomMargin);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = getFitScreen();
                // Preview and stamp layer take the camera's params object, margins included; its
                // height is the same getFitScreen value set on the line before.
                mImagPreview.setLayoutParams(camera.getLayoutParams());
                rel_stamp_view.setLayoutParams(camera.getLayoutParams());
                getRatioFormatR = 5;
                break;

            case 6:


                mTextViewRatioSelection.setText("FS");

                camera.getLayoutParams().height = getFullScreen();
                camera.getLayoutParams().width = mScreenW;
                preview_size = getFullScreen();
                layoutParams1 = (RelativeLayout.LayoutParams) camera.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                camera.setLayoutParams(layoutParams1);

                mImagPreview.getLayoutParams().height = getFullScreen();
                mImagPreview.getLayoutParams().width = mScreenW;
                mImagPreview.setLayoutParams(mImagPreview.getLayoutParams());
                rel_stamp_view.setLayoutParams(mImagPreview.getLayoutParams());
                getRatioFormatR = 6;
                break;
        }
        // Saved last and read back into ratioposition, which flipImage and previewGone use.
        ratioPosSave(ratioForMat);
        ratioposition = ratioPosGet();

    }

    /*Change Ratio Formate on Preview*/
    public void getRatio() {

        // Rows 1 to 7 are labelled in the order of setRatioAll's indexes 0 to 6.
        rid1.setText("1:1");
        rid2.setText("3:4");
        rid3.setText("4:3");
        rid4.setText("9:16");
        rid5.setText("16:9");
        rid6.setText("Fit Screen");
        rid7.setText("Full Screen");

        // Each row applies its ratio, records it for the tick mark and closes the dialog; each
        // call of getRatio replaces the earlier listeners.
        rid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(0);
                getRatioFormatR = 0;

                dialog.dismiss();
            }
        });
        rid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(1);
                getRatioFormatR = 1;
                dialog.dismiss();
            }
        });
        rid3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(2);
                getRatioFormatR = 2;
                dialog.dismiss();
            }
        });
        rid4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(3);
                getRatioFormatR = 3;
                dialog.dismiss();
            }
        });
        rid5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(4);
                getRatioFormatR = 4;
                dialog.dismiss();
            }
        });
        rid6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(5);
                getRatioFormatR = 5;
                dialog.dismiss();
            }
        });
        rid7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRatioAll(6);
                getRatioFormatR = 6;
                dialog.dismiss();
                fullscreen = true;
            }
        });


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        // Ticks the row of the ratio now in use before the dialog shows.
        dialogTickmarksetup(dialog, getRatioFormatR);
        dialog.show();
    }

    /**
     * Height for the 3:4 label: width × 4 / 3 with integer division, e.g. 1080 gives 1440. Each
     * getter except getFitScreen also clears isFit.
     */
    int getFourThree() {
        isFit = false;
        return ((mScreenW * 4) / 3);
    }

    /**
     * Width × 3 / 4: 1080 gives 810.
     */
    int getThreeFour() {
        isFit = false;
        return ((mScreenW * 3) / 4);
    }

    /**
     * Full screen height as measured in onCreate.
     */
    int getFullScreen() {
        isFit = false;
        return mScreenH;
    }

    /**
     * Measures both panels; a height of 0, as before the first layout pass, falls back to the last
     * stored value, while a real height is stored for next time. Example: 1920 − 200 − 300 gives
     * 1420.
     */
    int getFitScreen() {
        isFit = true;
        topMargin = mRelativeLayout_topscreenpannel.getHeight();
        bottomMargin = mRelativeLayout_bottomscreenpannel.getHeight();
        if (topMargin == 0) {
            topMargin = myPreference.getInteger(this, "topmarging", 0);
        } else {
            myPreference.setInteger(this, "topmarging", topMargin);
        }

        if (bottomMargin == 0) {
            bottomMargin = myPreference.getInteger(this, "bottommargin", 0);
        } else {
            myPreference.setInteger(this, "bottommargin", bottomMargin);
        }

        // The preview sits between the two panels, which are its margins.
        return mScreenH - topMargin - bottomMargin;
    }

    /**
     * Square side equal to the screen width.
     */
    int getOneOne() {
        isFit = false;
        return mScreenW;
    }

    /**
     * Width for 9:16 derived from the screen height: 1920 × 9 / 16 = 1080.
     */
    int getNineSixteen() {
        isFit = false;
        return ((mScreenH * 9) / 16);
    }

    /**
     * Height for 16:9 derived from the width: 1080 × 9 = 9720, and 9720 / 16 = 607 after integer
     * division.
     */
    int getSixteenNine() {
        isFit = false;
        return ((mScreenW * 9) / 16);
    }

    /**
     * Maps an azimuth in degrees to one of eight compass points, each covering 45 degrees centred
     * on its direction, e.g. 100 gives E and 30 gives NE.
     */
    public static String getDirectionText(float azimuth) {

        String direction = "";

        // Anything above 337.5, including values past 360, gives N; negative values and exactly
        // 337.5 match no test and return the empty string.
        if (azimuth >= 0 && azimuth < 22.5 || azimuth > 337.5) {
            direction = "N";
        } else if (azimuth >= 22.5 && azimuth < 67.5) {
            direction = "NE";
        } else if (azimuth >= 67.5 && azimuth < 112.5) {
            direction = "E";
        } else if (azimuth >= 112.5 && azimuth < 157.5) {
            direction = "SE";
        } else if (azimuth >= 157.5 && azimuth < 202.5) {
            direction = "S";
        } else if (azimuth >= 202.5 && azimuth < 247.5) {
            direction = "SW";
        } else if (azimuth >= 247.5 && azimuth < 292.5) {
            direction = "W";
        } else if (azimuth >= 292.5 && azimuth < 337.5) {
            direction = "NW";
        }

        return direction;
    }

    /**
     * Receives CameraView events; only picture capture does real work here.
     */
    private class Listener extends CameraListener {

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // Recorded for each shot from the camera view's current size.
            isHeightGreater = camera.getHeight() > camera.getWidth();
            Log.e("::MG::isHeightGreater", "" + isHeightGreater);
            Log.e("::MG::_getRotation", "" + camera.getRotation());
            Log.e("::MG:: sizeC_H", "" + camera.getHeight());
            Log.e("::MG:: sizeC_W", "" + camera.getWidth());

            // Shows the shot, then saves or reviews it; run once this shot's bitmap is ready.
            final Runnable showShot = new Runnable() {
                @Override
                public void run() {
                    // Review off: show the frame and save it after 300 ms, which lets the view
                    // draw the new frame before SaveImage snapshots the layout.
                    if (!previewstate) {
                        mRelativeLayoutTextPanel.setVisibility(View.VISIBLE);
                        camera.setVisibility(View.GONE);
                        // With no bitmap (a failed decode), there is nothing to show or save here.
                        if (bitmap == null) {
                            return;
                        }
                        // The front-camera frame is kept unmirrored on this path.
                        if (frontcamera) {
                            flipbitmap = bitmap;
                        }
                        mImagPreview.setImageBitmap(bitmap);
                        preview_control_panel.setVisibility(View.GONE);
                        mImagPreview.setVisibility(View.VISIBLE);
                        mRelativeLayout_topscreenpannel.setVisibility(View.GONE);
                        record_panel.setVisibility(View.GONE);
                        if (!previewstate) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SaveImage();
                                }
                            }, 300);
                        }
                    } else {
                        // Review on: show the progress dialog, then open the review panel with the
                        // frame; for the front camera FlipHorizontally does that after 1000 ms,
                        // for the back camera the runnable below does it after 500 ms.
                        if (previewstate) {
                            mProgressDialog.show();
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setCanceledOnTouchOutside(false);
                        }
                        imageclick = true;
                        if (frontcamera) {
                            flipbitmap = FlipHorizontally(bitmap);
                        } else {
                            imageclick = true;
                            final Bitmap bmp = bitmap;
                            flipbitmap = bmp;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
                                        previewVisible(bmp);
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            };

            // toBitmap caps the output at 1000×1000 and calls back asynchronously, on this thread.
            result.toBitmap(1000, 1000, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap readyBitmap) {
                    bitmap = readyBitmap;
                    showShot.run();
                }
            });
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
        }
    }

    /**
     * The task only starts a plain thread and returns at once. That thread keeps looping while run
     * is true, so it outlives the task; onDestroy clears run. While one runs, no second is started.
     */
    public class DateTickerTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            Log.e("::MG::", "DateTickerTask onPreExecute");

        }

        /**
         * Runs on a background thread but only starts the ticker; the ticker loop sleeps a second,
         * then formats and writes the time on the main thread.
         */
        @Override
        protected Void doInBackground(Void... files) {

            try {
                // Returns early if a ticker from an earlier call is still looping, so layout calls
                // never stack threads.
                if (ticker != null && ticker.isAlive()) {
                    return null;
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (run) {


                                // Only the sleep and the posting are guarded here; an error inside
                                // the posted runnable is raised on the main thread, outside this
                                // catch.
                                try {
                                    // Sleeping before the first update leaves the date text
                                    // unchanged for up to a second after a layout call.
                                    Thread.sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            final Calendar c = Calendar.getInstance();

                                            String s;
                                            // Same ordinal rule as addExtention, e.g. day 22 gives
                                            // '22nd' and day 12 gives '12th'.
                                            if (dateFormat.contains("ddth")) {
                                                String str[] = dateFormat.split("th");
                                                String dates = new SimpleDateFormat(str[0], Locale.getDefault()).format(c.getTime());
                                                char lastValue = dates.charAt(dates.length() - 1);
                                                char lastSecondValue = dates.charAt(dates.length() - 2);
                                                if (lastValue == '1' && (lastSecondValue == '0' || lastSecondValue == '2' || lastSecondValue == '3')) {
                                                    dates = dates + "st";
                                                } else if (lastValue == '2' && (lastSecondValue == '0' || lastSecondValue == '2')) {
                                                    dates = dates + "nd";
                                                } else if (lastValue == '3' && (lastSecondValue == '0' || lastSecondValue == '2')) {
                                                    dates = dates + "rd";
                                                } else {
                                                    dates = dates + "th";
                                                }
                                                String date2 = new SimpleDateFormat(str[1], Locale.getDefault()).format(c.getTime());
                                                s = dates + date2;
                                            } else {
                                                s = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(c.getTime());
                                            }

                                            // Writes stop while a shot is under review, so the
                                            // time shown matches the moment of capture.
                                            if (isAsync) {
                                                txt_timeStamp.setText(s.replace("am", "AM").replace("pm", "PM"));
                                                txt_timeStamp_vert.setText(s.replace("am", "AM").replace("pm", "PM"));
                                            }

                                            // Redraws the vertical view, which may not redraw on
                                            // its own after setText.
                                            txt_timeStamp_vert.invalidate();


                                        }
                                    });

                                } catch (Exception e) {
                                    Log.e("::MG::", "01 " + e);
                                }


                        }

                    }
                });
                // Stored before start, so the next DateTickerTask sees the thread as alive.
                ticker = t;
                t.start();
            } catch (final Exception e) {
                Log.e("::MG::", "02 " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("::MG::", "DateTickerTask onPostExecute");

        }
    }

}
