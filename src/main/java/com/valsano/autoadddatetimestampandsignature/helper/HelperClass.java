/*
 * Gathers static helpers for a photo date, signature and logo stamping app: scanning the public
 * camera folder for images, building a scaled logo bitmap with its alpha baked in, showing
 * dialogs, and composing a feedback email. State is kept in static fields shared by every caller.
 * imagePaths is rebuilt by getSdcardImages, and mProgressDialog links showProgressDialog to
 * dismissProgressDialog. rating_bar and mTextViewRatingValue belong to the rating dialog built
 * most recently. The rating flow runs from showSayThanksDialog to showRateThanks and then
 * showRateDialog. The share and rating flows record their outcome as true under the SHARE and RATE
 * keys via MyPreference.
 */
package com.valsano.autoadddatetimestampandsignature.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.model.ImageGetSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HelperClass {

    public static boolean IS_ADS = false;

    public static String Client_id = "";

    public static String Client_secret = "";

    public static String Refersh_token = "";

    public static String grant_type = "";

    /**
     * Read by reportBug. A non-empty list adds [PRO] to the mail subject, and each purchase whose
     * SKU equals PRODUCT_ID_ALL adds its order ID. When the list is null, neither happens.
     */
    public static List<Purchase> purchaseHistory;

    /**
     * Assigned and shown by createDownloadDialog as a horizontal bar with a maximum of 100.
     */
    public static ProgressDialog pDownloadDialog;

    /**
     * Preference keys set to true after the user shares (showShareDialog) or gives a non-zero
     * rating (showSayThanksDialog).
     */
    public static String SHARE = "share";

    public static String RATE = "rate";

    /**
     * Holds the answer of the latest check_internet call and is overwritten on each call.
     */
    static Boolean isInternetPresent = false;
    /**
     * Set by showSayThanksDialog to the views of its latest dialog. That dialog's listeners read
     * these statics rather than locals.
     */
    private static TextView mTextViewRatingValue;
    private static RatingBar rating_bar;
    public static String KEY_NOTIFICATION = "notification";
    public static String KEY_NOTIFY_ME = "notify_me";
    public static String KEY_ID = "id";
    public static String KEY_COUNT = "appCount";

    public static String IS_PURCHESH_OR_NOT = "isPurcheshOrNot";

    public static String deviceConnectiontype = "Mobile";

    /**
     * Evaluated once, when the class loads: the public DCIM/Camera folder that getSdcardImages
     * scans.
     */
    public static String PATH_MAIN = Environment.getExternalStoragePublicDirectory(
            "DCIM/Camera/").getPath();

    public static File[] listFile = null;
    /**
     * Absolute paths from the last getSdcardImages call, in the reverse of ImageGetSet's natural
     * order.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Lists .jpeg, .png and .jpg files directly inside PATH_MAIN, without entering subfolders. The
     * name is lowercased first, so PHOTO.JPG matches too. Each regular file is wrapped with its
     * last-modified date in an ImageGetSet. The list is sorted in reverse and its paths are copied
     * into imagePaths.
     */
    public static void getSdcardImages() {
        List<ImageGetSet> listData = new ArrayList<>();
        File dir = new File(PATH_MAIN);
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpeg")
                        || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg");
            }
        });
        // imagePaths is shared and static, so it is emptied and rebuilt in full on every call.
        imagePaths.clear();
        if (listData.size()>0){
            listData.clear();
        }
        // listFiles returns null when the folder is missing or unreadable. In that case imagePaths stays
        // empty.
        if (files != null) {

            for (File file : files) {

                Date dateTime = new Date(file.lastModified());

                ImageGetSet obj = new ImageGetSet();

                // A folder whose name ends in an image extension passes the filter, so this check
                // keeps only regular files.
                if (file.isFile()) {
                    String absolutePath = file.getAbsolutePath();
                    obj.setDateTime(dateTime);
                    obj.setImg_path(absolutePath);
                    listData.add(obj);
                }

            }

            // reverseOrder needs ImageGetSet to implement Comparable; otherwise sort throws
            // ClassCastException.
            Collections.sort(listData, Collections.reverseOrder());
        }

        for (int i = 0; i < listData.size(); i++) {
            imagePaths.add(listData.get(i).getImg_path());
        }
    }

    public static String IS_FROM_NOTIFICATION = "isfromnotification";
    public static String IS_FROM_NOTIFICATION_type = "isfromnotificationtype";
    public static String IS_FROM_NOTIFICATION_MESSAGE = "isfromnotificationmessage";


    /**
     * Delegates to ConnectionDetector and also stores the answer in the shared isInternetPresent
     * field.
     */
    public static Boolean check_internet(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();

        return isInternetPresent;
    }

    /**
     * Builds and shows a non-cancelable progress dialog with range 0 to 100 and keeps it in
     * pDownloadDialog. The negative button only dismisses the dialog and stops nothing else.
     */
    public static void createDownloadDialog(Context context) {
        pDownloadDialog = new ProgressDialog(context);
        pDownloadDialog.setTitle("Downloading...");
        pDownloadDialog.setMessage(context.getResources().getString(R.string.txt_download_font));
        pDownloadDialog.setIndeterminate(false);
        pDownloadDialog.setMax(100);
        pDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDownloadDialog.setCancelable(false);
        pDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.txt_do_in_background), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pDownloadDialog.dismiss();
            }
        });
        pDownloadDialog.show();

    }



    /**
     * Holds the typeface from the latest setTypeface call; each call loads the asset again.
     */
    private static Typeface face;

    /**
     * typeface_name is a path inside the app's assets. Typeface.createFromAsset throws a
     * RuntimeException if the font asset cannot be found.
     */
    public static void setTypeface(Context context, TextView txt, String typeface_name) {
        face = Typeface.createFromAsset(context.getAssets(), typeface_name);
        txt.setTypeface(face);
    }

    /**
     * Prefixing an empty string turns a null message into the text "null".
     */
    public static void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, "" + message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Alert with a single OK button that cancels it; reportBug uses it when no mail app is found.
     */
    public static void showDialog(Context mContext, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Returns the image fitted into a square box, with imageAlpha (0 to 255) applied to every
     * pixel. It returns null when the file cannot be read or decoded. The box side is screenWidth
     * times ratio divided by 100, rounded: screenWidth 1440 and ratio 15 give a 216-pixel box. A
     * missing file falls back to the launcher icon.
     */
    public static Bitmap setWaterMarkImage(Context context, File selectedImagePath, int imageAlpha, float screenWidth, int ratio) {

        Bitmap myBitmap = null;

        int boxSize = Math.round((screenWidth * ratio) / 100.0f);

        // Disk reads are allowed on this thread for the decode. The previous policy is restored in
        // finally, so a strict thread policy does not flag this work.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            if (!selectedImagePath.exists()) {
                //Here logo will change
                myBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher_icon);
                // The packaged fallback icon skips the sampling pass and is only fitted into the
                // box.
                myBitmap = createNewIcon(myBitmap, boxSize, boxSize);
            } else {
                BitmapFactory.Options dbo = new BitmapFactory.Options();
                // The first pass reads only the image size, without pixels, so the sample size can
                // be chosen before the full decode.
                dbo.inJustDecodeBounds = true;
                FileInputStream mFileInputStreamFile = new FileInputStream(selectedImagePath);
                BitmapFactory.decodeStream(mFileInputStreamFile, null, dbo);
                mFileInputStreamFile.close();

                int scale = 1;
                // scale is 2 raised to ceil(log2(longest side divided by boxSize)). Example: a
                // 4000x3000 photo with a 216 box gives log2(18.5), about 4.21, which rounds up to
                // 5, so scale is 32. The decoder then yields about 125x93, which createNewIcon
                // fits into the box.
                if (dbo.outHeight > boxSize || dbo.outWidth > boxSize) {
                    scale = (int) Math.pow(2, (int) Math.ceil(Math.log(boxSize /
                            (double) Math.max(dbo.outHeight, dbo.outWidth)) / Math.log(0.5)));

                }
                Log.e("scale", "setWaterMarkImage: scale" + scale);
                Log.e("width", "setWaterMarkImage: o.width" + dbo.outWidth);
                Log.e("height", "setWaterMarkImage: o.height" + dbo.outHeight);
                // calculate how much to scale down by
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                FileInputStream s = new FileInputStream(selectedImagePath);
                myBitmap = BitmapFactory.decodeStream(s, null, o2);
                s.close();

                if (myBitmap != null) {
                    myBitmap = createNewIcon(myBitmap, boxSize, boxSize);
                }
            }
            // A file that is no image decodes to null; the caller gets null as for a read failure.
            if (myBitmap == null) {
                return null;
            }
            // Redrawing into a new ARGB_8888 bitmap through a Paint applies imageAlpha and gives a
            // mutable result. An alpha of 255 leaves the image opaque, and 0 makes it invisible.
            Bitmap tempMutableBitmap = Bitmap.createBitmap(myBitmap.getWidth(),
                    myBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempMutableBitmap);
            Paint paint = new Paint();
            paint.setAlpha(imageAlpha);
            tempCanvas.drawBitmap(myBitmap, 0, 0, paint);
            myBitmap = tempMutableBitmap;
        } catch (IOException e) {
            myBitmap = null;
        } finally {
            // Runs on every path, including the early null return, so the thread policy is always
            // put back.
            StrictMode.setThreadPolicy(policy);
        }
        return myBitmap;
    }

    /**
     * Scales the bitmap with a matrix that maps its bounds into the width by height box, with
     * filtering on for smoother scaling. The result has the scaled image's own size, not the box
     * size, because createBitmap places the transformed content at the origin.
     */
    private static Bitmap createNewIcon(Bitmap logomark, int width, int height) {
        Matrix m = new Matrix();
        RectF inRect = new RectF(0, 0, logomark.getWidth(), logomark.getHeight());
        RectF outRect = new RectF(0, 0, width, height);
        // CENTER keeps the aspect ratio and fits the image inside the box. Every caller passes the
        // same value for both sides, so the box is square. Example: 125x93 into 216 scales by
        // 1.728 to about 216x161.
        m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
        // resize off-screen bitmap
        return Bitmap.createBitmap(logomark, 0, 0, logomark.getWidth(), logomark.getHeight(), m, true);
    }

    /**
     * Opens a mail chooser addressed to email. The subject is the title plus the app name, and
     * [PRO] is added when purchaseHistory is non-empty. The body holds the message, an optional
     * rating, the saved date, signature and logo settings, order IDs and device details. If no app
     * handles the intent, a dialog shows the email_no_client text instead.
     */
    public static void reportBug(final Context context, String email, String title, String message, float rating, boolean hasRating) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays "1.0" when the package info cannot be read. If versionName itself is null, the
        // text "null" is printed.
        String str_version = "1.0";

        if (pInfo != null) {
            try {
                str_version = pInfo.versionName;
            } catch (Exception e) {
                str_version = "";
            }
        }

        int version_code = 0;

        try {
            // Falls back to 1, not 0, when the package info is missing.
            version_code = pInfo != null ? pInfo.versionCode : 1;
        } catch (Exception e) {
        }

        String device_name = Build.MANUFACTURER + " " + Build.MODEL;
        String android_version = Build.VERSION.RELEASE;
        int android_api_version = Build.VERSION.SDK_INT;

        String country = "";

        // The country name comes from the network country ISO code. Any exception here, such as a
        // missing telephony service, leaves country empty.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm.getNetworkCountryIso();
            Locale loc = new Locale("", iso);
            country = loc.getDisplayCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Boolean> mapPermissions = new HashMap<>();

        String tipomail = title + ":" + context.getResources().getString(R.string.app_name);

        StringBuilder orderIdStringBuilder = new StringBuilder("");
        orderIdStringBuilder.append("\n");

        if (HelperClass.purchaseHistory != null && HelperClass.purchaseHistory.size() > 0) {
            tipomail += " [PRO]";
            orderIdStringBuilder.append("Order ID : " + "\n");
        }
        if (HelperClass.purchaseHistory != null) {
            for (Purchase mPurchase : HelperClass.purchaseHistory) {
                // Only purchases of PRODUCT_ID_ALL add their order ID, each on its own line. The
                // "Order ID :" header appears only when the list is non-empty.
                if (mPurchase.getSku().equals(HelperClass.PRODUCT_ID_ALL)) {
                    orderIdStringBuilder.append(" - (").append(mPurchase.getOrderId()).append(")");
                    orderIdStringBuilder.append("\n");
                }
            }
        }

        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
        String uriText = "mailto:" + email;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText));

        intent.putExtra(Intent.EXTRA_SUBJECT, tipomail);

        String permisos = "";
        for (Map.Entry<String, Boolean> pairs : mapPermissions.entrySet()) {
            if (pairs.getKey().trim().length() > 0) {
                permisos += pairs.getKey() + " : " + (pairs.getValue() ? "YES" : "NO") + "\n";
            }
        }

        String rating_str = "";
        // rating is a float, so four stars print as "Rating : 4.0".
        if (hasRating) {
            rating_str = "Rating : " + rating + "\n";
        }
        else{
            rating_str = "\n";
        }

        String body;
        MyPreference myPreference = new MyPreference(context);

        // Each read falls back to the default given here, so unsaved settings appear with these
        // defaults, for example date size 11 and date format 6.
        boolean date_toggle = myPreference.getBoolean(context,MyPreference.IS_DATE_STAMP,true);
        int date_size = myPreference.getInteger(context,"date_size",11);
        int date_format = myPreference.getInteger(context,"date_format",6);
        String date_font = myPreference.getString(context,"font_face_date","Roboto Regular.TTF");
        String date_color = myPreference.getString(context,"time_color","-769226");
        String date_position = myPreference.getString(context,"date_pos_short","Bottom - Left Horizontal");

        boolean sign_toggle = myPreference.getBoolean(context,MyPreference.IS_SIGNATURE_STAMP,false);
        int sign_size = myPreference.getInteger(context,"sign_size",11);

        String sign = myPreference.getString(context,"singature","Timestamp Camera");
        String sign_font = myPreference.getString(context,"font_face_sign","Roboto Regular.TTF");
        String sign_color = myPreference.getString(context,"sign_color","-769226");
        String sign_position = myPreference.getString(context,"sign_pos_short","Top - Left Horizontal");

        boolean logo_toggle = myPreference.getBoolean(context,MyPreference.IS_LOGO_STAMP,false);
        int logo_size = myPreference.getInteger(context,MyPreference.KEY_LOGO_SIZE,15);
        int logo_transparency = myPreference.getInteger(context,MyPreference.KEY_LOGO_TRANSP,100);
        String logo_position = myPreference.getString(context,"logo_pos_short","Top - Right Horizontal");

        // The body holds the user's message and rating, then app information with the stamp
        // settings and order IDs, then device information.
        body = "Your Message\n" + message + rating_str + "\n\n";
        body += "App Information -" + "\n" + "======================" + "\n" + "Version : " + str_version +"(" + version_code + ")"+ "\n" +
                "Date Toggle :"+date_toggle+"\n"+"Date Format :"+date_format+"\n"+"Date Size :"+date_size+"\n"+"Date Font :"+date_font+"\n"+
                "Date Color :"+date_color+"\n"+"Date Position :"+date_position+"\n"+"Sign Toggle :"+sign_toggle+"\n"+"Singature :"+sign+"\n"+"Sign Size :"+sign_size
                +"\n"+"Sign Font :"+sign_font+"\n"+"Sign Color :"+sign_color+"\n"+"Sign Position :"+sign_position+"\n"+"Logo Toggle :"+logo_toggle+"\n"+
                "Logo Size :"+logo_size+"\n"+"Logo Transparency :"+logo_transparency+"\n"+"Logo Position :"+logo_position+"\n"+
                orderIdStringBuilder.toString() + "\n";
        body += "\n" + "Device Information-" + "\n" + "======================" + "\n" +
                "Device Name : " + device_name + "\n" +
                "Android API : " + android_api_version + "\n" +
                "Android Version : " + android_version + "\n" +
                "Country : " + country + "\n";

        intent.putExtra(Intent.EXTRA_TEXT, body);

        // ActivityNotFoundException is caught so that a device without a mail app shows a dialog
        // instead of crashing.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_choose_from_client)));
        } catch (ActivityNotFoundException ex) {
            showDialog(context, "", context.getResources().getString(R.string.email_no_client));
        }
    }

    /**
     * Sends plain text through a chooser: the app name, the share message and the share_link
     * string, with the app name also as the subject.
     */
    public static void shareApp(Context context) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        String sAux = context.getResources().getString(R.string.app_name) + "\n\n" + context.getString(R.string.alert_share_msg);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux + "\n" + context.getString(R.string.share_link));
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_intentName)));
    }

    /**
     * Shows a non-cancelable rating dialog from dialog_say_thanks whose label follows the stars.
     * Rate Now acts on the star count. Zero stars show an error snackbar and keep the dialog open.
     * One to four stars show the plain thanks dialog. Five stars show the thanks dialog that
     * offers the store.
     */
    public static void showSayThanksDialog(Context mContext, String title, String message, int primaryTextId, final int secondaryTextId) {
        final AlertDialog mAlertDialog;
        final View dialogView = View.inflate(mContext, R.layout.dialog_say_thanks, null);
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(mContext);

        alert_dialog_builder.setView(dialogView).setCancelable(false);

        mAlertDialog = alert_dialog_builder.create();

        TextView txt_rate_title, txt_rate_message;
        Button btn_rate_now, btn_later;

        txt_rate_title = (TextView) dialogView.findViewById(R.id.txt_rate_title);
        btn_rate_now = (Button) dialogView.findViewById(R.id.btn_rate_now);
        btn_later = (Button) dialogView.findViewById(R.id.btn_later);
        txt_rate_message = (TextView) dialogView.findViewById(R.id.txt_rate_message);
        mTextViewRatingValue = (TextView) dialogView.findViewById(R.id.textview_rate_app_value);
        rating_bar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        // A step size of 1 keeps ratings whole, so the listener's equality checks against 1 to 5
        // match exactly.
        rating_bar.setStepSize(1);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the static rating_bar rather than the rating argument. Any value outside 1
                // to 5, such as 0, shows the zero-star text.
                if (rating_bar.getRating() == 1) {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_one_star));
                } else if (rating_bar.getRating() == 2) {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_two_star));
                } else if (rating_bar.getRating() == 3) {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_three_star));
                } else if (rating_bar.getRating() == 4) {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_four_star));
                } else if (rating_bar.getRating() == 5) {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_five_star));
                } else {
                    mTextViewRatingValue.setText(mContext.getResources().getString(R.string.rate_app_zero_star));
                }
            }
        });

        txt_rate_message.setText(message);

        txt_rate_title.setText(title);

        btn_rate_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both rated branches dismiss the rating dialog. The zero-star branch leaves it
                // open, with the snackbar anchored to the dialog's view.
                if (rating_bar.getRating() >= 1 && rating_bar.getRating() < 5) {
                    showRateThanks(mContext, mContext.getString(R.string._4star_review), false);
                    mAlertDialog.dismiss();
                } else if (rating_bar.getRating() == 0) {
                    showSnackBar(dialogView, mContext.getString(R.string.rate_app_zero_star_error));
                } else {
                    showRateThanks(mContext, mContext.getString(R.string._5star_review), true);
                    mAlertDialog.dismiss();
                }
                // RATE is saved only for a real rating, so pressing with zero stars records
                // nothing.
                if (rating_bar.getRating() > 0) {
                    MyPreference myPreference = new MyPreference(mContext);
                    myPreference.setBoolean(mContext, RATE, true);
                }

            }
        });

        btn_later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * isFromPlayStore picks the buttons. When true, one button opens the store page through
     * showRateDialog and the other is Cancel. When false, there is only OK. The dialog is
     * non-cancelable, so a button must be pressed.
     */
    public static void showRateThanks(final Context mContext, String message, boolean isFromPlayStore) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setMessage(message);
        if (isFromPlayStore) {
            builder.setPositiveButton("PLAY STORE", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {

                    // The store is launched before this dialog is dismissed.
                    showRateDialog(mContext);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });

        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
        }

        builder.show();
    }

    /**
     * Non-cancelable share prompt. The neutral button only dismisses and records nothing. The
     * positive slot is labelled by alert_share_btn_negative; it dismisses and sets SHARE without
     * sharing. The negative slot is labelled by alert_share_btn_positive; it calls shareApp and
     * sets SHARE. Match behaviour by slot, not by resource name.
     */
    public static void showShareDialog(final Context mContext) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.alert_share_title));
        builder.setMessage(mContext.getResources().getString(R.string.share_app_desc)).setCancelable(false)
                .setNeutralButton(mContext.getResources().getString(R.string.alert_share_btn_neutral), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mContext.getResources().getString(R.string.alert_share_btn_negative), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        MyPreference myPreference = new MyPreference(mContext);
                        myPreference.setBoolean(mContext, SHARE, true);
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.alert_share_btn_positive), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // SHARE is set once the chooser has launched, whether or not the user
                        // finishes sharing.
                        HelperClass.shareApp(mContext);

                        MyPreference myPreference = new MyPreference(mContext);
                        myPreference.setBoolean(mContext, SHARE, true);
                    }
                });

        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Reports whether the GPS provider is on; any exception while checking counts as off.
     */
    public static boolean isGpsEnable(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled;
    }

    /**
     * Non-cancelable prompt. Open Setting starts the location settings screen for a result with
     * request code 106. Cancel finishes the calling activity.
     */
    public static void showGpsEnable(final Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialog.setCancelable(false);
        dialog.setMessage("We need to access your location for getting better output");
        dialog.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, 106);
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Tries the store app's URI for this package first. If no app handles it, the store's web page
     * is opened instead.
     */
    public static void showRateDialog(Context mContext) {
        final String appPackageName = mContext.getPackageName();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            mContext.startActivity(intent);
        }
    }

    /**
     * Shared by showProgressDialog and dismissProgressDialog; only one progress dialog is tracked
     * at a time.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Each call creates a new dialog and replaces the reference, so dismissProgressDialog can only
     * reach the most recent one. Exceptions while showing are swallowed.
     */
    public static void showProgressDialog(final Context mContext, String message) {

        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses the dialog and clears the reference only while it is showing; otherwise the
     * reference stays until the next show call.
     */
    public static void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * SKU that reportBug matches when listing order IDs.
     */
    public static final String PRODUCT_ID_ALL = "com.valsano.autoadddatetimestampandsignature.full";
    public static final String LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY";

    /**
     * Instance method, unlike the static helpers around it. It copies an asset byte for byte to
     * font/<asset> under the app's files folder. FileOutputStream does not create the font folder,
     * so that folder must already exist. An IOException ends the copy silently.
     */
    public void copyFile(Context context, String asset) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(asset);
            String newFileName = context.getFilesDir() + "/font/" + asset;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream. Writing only the bytes read handles a
            // short last chunk: a 2500-byte font is copied as 1024, 1024 and 452.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (IOException e) {

        }
    }

    /**
     * Loads a new Typeface from assets on each call. Unlike setTypeface, it leaves the static face
     * field untouched.
     */
    public Typeface setTypefacefromassets(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }
}
