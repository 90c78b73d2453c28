/*
 * Reacts to a OneSignal notification tap by reading the custom data sent with it, saving
 * notification details in preferences and opening MainActivity. If custom data is present, a
 * non-empty "type" starts MainActivity with preferences and a type extra set; an empty type starts
 * it with only a dialog extra. Without custom data, the launch URL opens in a viewer, or
 * MainActivity opens if there is no URL. notiType, notiTitle and notiOfferId are static and shared
 * with the rest of the app, so each opening overwrites the values from the previous one.
 */
package com.valsano.autoadddatetimestampandsignature.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.valsano.autoadddatetimestampandsignature.MainActivity;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a notification that is opened from the Android status bar.
 */
class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Passed in from AnalyticsApplication, so it is not an Activity; every Intent started through
     * it carries FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    float rate;
    /**
     * Set from each opening's own payload; a missing "type" or "title" is empty.
     */
    public static String notiTitle;
    public static String notiType;
    /**
     * Set only for "offer" notifications that include offer_id; otherwise it keeps whatever an
     * earlier opening stored, because the field is static.
     */
    public static String notiOfferId;
    /**
     * Instance field, unlike the static ones, and only set for "offer" notifications that include
     * expire_date.
     */
    public String notiExpireDate;
    MyPreference myPreference;
    ExampleNotificationOpenedHandler(Context context) {
        this.context=context;
        myPreference = new MyPreference(context);
    }
    /**
     * Callback for handling a notification that has been opened by the user.
     *
     * @param result The message and any additional data encoded by the sender.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // additionalData holds the sender's custom key/value pairs and is null when none were
        // attached, which selects the URL branch below.
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {

            Log.e("OneSignalExample", "type set with value: " + data.toString());
            try {
                notiType = data.optString("type");
                notiTitle = data.optString("title");

                // optString returns an empty string, never null, for a missing key, so this
                // reduces to "type is non-empty"; for example {"title":"Hi"} gives an empty type
                // and takes the else branch.
                if (notiType != null && !notiType.equals("") && notiType.length() > 0) {

                    if (notiType.equals("offer")) {
                        // The has check keeps getString from throwing on a missing key; an offer
                        // without offer_id or expire_date just leaves those fields unchanged.
                        if (data.has("offer_id")) {
                            notiOfferId = data.getString("offer_id");
                        }
                        if (data.has("expire_date")) {
                            notiExpireDate = data.getString("expire_date");
                        }
                        
                    }
                    
                    // Saved before the activity starts so MainActivity can read the flag, title
                    // and type as soon as it opens.
                    myPreference.setBoolean(context, HelperClass.IS_FROM_NOTIFICATION, true);
                    myPreference.setString(context, HelperClass.IS_FROM_NOTIFICATION_MESSAGE, notiTitle + "");
                    myPreference.setString(context, HelperClass.IS_FROM_NOTIFICATION_type, notiType + "");
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.putExtra("Dialog", "showDialog");
                    // NEW_TASK combined with CLEAR_TASK removes any existing task, so MainActivity
                    // starts fresh as the root of a new task.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.putExtra(HelperClass. IS_FROM_NOTIFICATION_type, notiType + "");
                    // A "URL" notification's link is the launch URL; MainActivity opens its intent data.
                    if (notiType.equals("URL")) {
                        mainIntent.setData(Uri.parse(result.notification.payload.launchURL));
                    }
                    context.startActivity(mainIntent);
                } else {
                    // Empty type: MainActivity opens with the dialog extra, but no preferences are
                    // written and no type extra is added.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.putExtra("Dialog", "showDialog");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    
                    context.startActivity(mainIntent);
                }
            } catch (JSONException e) {
                // On a JSON error, no activity is started for this tap.
                e.printStackTrace();
            }
        } else {
            String launchUrl = result.notification.payload.launchURL;
            Log.i("Launch URL", "Launch URL" + launchUrl);
            // Overwrites the shared static type even when no URL is present.
            notiType="URL";
            // The URL opens in whichever app handles ACTION_VIEW, with the type extra set to
            // "URL". A notification without a URL opens the app.
            Intent browserIntent = launchUrl == null ? new Intent(context, MainActivity.class)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            browserIntent.putExtra(HelperClass. IS_FROM_NOTIFICATION_type, notiType + "");
            context.startActivity(browserIntent);
        }
    }
}
