/*
 * Runs a four-page tabbed settings screen and a preview that draws the saved date, signature and
 * logo stamps, with the device wallpaper loaded into iv_background. onCreate wires the views and,
 * when online, fetches one remote payload. Its data, update and transfer arrays drive promotional
 * banner rows, an update dialog and a transfer dialog, and dismissed banners are remembered in the
 * "bannerData" preference. The preview button calls callPreview, which reads stamp settings from
 * MyPreference through setDateTime, setSignature and setWatermark and swaps rel_preview with
 * mainView. Leaving the preview with the back key goes through an interstitial ad when online and
 * ads are on, and its listener then calls removePreview.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.component.VerticalTextView;
import com.valsano.autoadddatetimestampandsignature.fragment.DateSettingFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.LogoFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.MoreSettingFragment;
import com.valsano.autoadddatetimestampandsignature.fragment.SignatureSettingFragment;
import com.valsano.autoadddatetimestampandsignature.helper.GetDataService;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.valsano.autoadddatetimestampandsignature.helper.RetroResponse;
import com.valsano.autoadddatetimestampandsignature.helper.RetrofitClientInstance;
import com.valsano.autoadddatetimestampandsignature.model.MultiHeaderData;
import com.valsano.autoadddatetimestampandsignature.model.TransferApp;
import com.valsano.autoadddatetimestampandsignature.model.UpdateApp;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick handles both btn_preview and toolbar_back;
 * onCreate registers both.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {



    Toolbar mToolbar;
    AppBarLayout mAppBarLayout;
    ImageView mToolbarBack, mToolbarDone;
    TextView mToolbarTitle;
    RelativeLayout mainView;

    TabLayout tbl_pages;
    ViewPager vp_pages;
    PagerAdapter pagerAdapter;


    /*Banner*/
    private ArrayList<TransferApp> transferApp;
    /**
     * The three banner lists are filled from a single server response in getBannerData:
     * multiHeaderData feeds the banner rows, updateApp feeds the update dialog and transferApp
     * feeds the transfer dialog.
     */
    private ArrayList<UpdateApp> updateApp;
    private ArrayList<MultiHeaderData> multiHeaderData;
    /**
     * Container for the banner rows; each row is inserted just above the container's last existing
     * child.
     */
    LinearLayout banner_data;

    /**
     * Both typefaces are rebuilt on each preview from the font file named in preferences, and fall
     * back to the bundled Roboto Regular asset.
     */
    Typeface dateTypeface, signatureTypeface;

    private ImageView btn_preview;
    private ImageView iv_background, imageview_stamp;
    private TextView txt_timeStamp, txt_signatureStamp;
    private VerticalTextView txt_timeStamp_vert, txt_signatureStamp_vert;


    /**
     * Holds the entries of R.array.datetime_format_arry in resource order. setDateTime indexes it
     * with the stored "date_format" position, so that position must stay inside the array.
     */
    private ArrayList<SingleItemListModel> singleItemDateFormat = new ArrayList<>();
    String dateFormat = "dd/MM/yy";
    int dateFormatPos = 0;
    /**
     * Created in onCreate before anything reads preferences; showSayThanksDialog builds its own
     * instance from the context it is given.
     */
    MyPreference myPreference;
    private String dateFontFace, signatureFontFace;
    /**
     * Screen size in pixels, captured only in onCreate and not refreshed later. setWatermark sizes
     * the logo from the smaller of the two values.
     */
    int width, height;
    /**
     * Shown in place of mainView while the preview is open. Its visibility is the state that
     * callPreview, onBackPressed, onClick and removePreview test or set.
     */
    RelativeLayout rel_preview;


    //Ads
    private AdView mAdView;
    /**
     * Holds the banner AdView, which onCreate adds only when the device is online and ads are on.
     */
    private RelativeLayout layAdview;
    /**
     * Null until the first inrequestadd call, which replaces it with a new ad each time.
     */
    private InterstitialAd mInterstitial;
    /**
     * False while callPreview only preloads an interstitial, so the ad listener leaves the preview
     * alone. onBackPressed and showAds set it to true, and the listener's callbacks then close the
     * preview.
     */
    private boolean isAdsShow = false;
    /**
     * Read from HelperClass.KEY_COUNT in onCreate; banner rows are added only once it reaches 3.
     */
    private int AppCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Context.getColor(int) needs API 23, so the status bar colour is set only from M upward;
        // older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }

        // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once.
        // myPreference is therefore set before AppCount is read below and before getBannerData
        // uses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(SettingActivity.this);
            }
        });

        // Pixel size of the default display at creation time, stored in width and height for the
        // watermark sizing in setWatermark.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        mToolbarDone = (ImageView) findViewById(R.id.toolbar_select);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getString(R.string.app_name));

        banner_data = (LinearLayout) findViewById(R.id.banner_data);
        btn_preview = (ImageView) findViewById(R.id.btn_preview);
        rel_preview = (RelativeLayout) findViewById(R.id.rel_preview);
        mainView = (RelativeLayout) findViewById(R.id.mainView);

        iv_background = (ImageView) findViewById(R.id.iv_background);
        imageview_stamp = findViewById(R.id.imageview_stamp);

        // allowThreadDiskReads returns the previous policy and permits disk reads on this thread
        // while the wallpaper loads. The finally block restores the old policy even if getDrawable
        // throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            iv_background.setBackgroundDrawable(wallpaperDrawable);
            iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

        // Each stamp has a horizontal TextView and a VerticalTextView; the stored position code
        // later decides which of the two is visible.
        txt_timeStamp = (TextView) findViewById(R.id.textview_stamp_date);
        txt_timeStamp_vert = (VerticalTextView) findViewById(R.id.textview_stamp_date_vert);
        txt_timeStamp_vert.setPadding(5, 5, 5, 15);

        txt_signatureStamp = (TextView) findViewById(R.id.textview_stamp_sign);
        txt_signatureStamp_vert = (VerticalTextView) findViewById(R.id.textview_stamp_sign_vert);
        txt_signatureStamp_vert.setPadding(5, 5, 5, 15);

        mToolbarBack.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        // Loaded here, before any preview, so setDateTime can look up the stored format index.
        singleItemDateFormat = setDateFormat();


        // Uses the instance created above; banner rows in getBannerData need this count to be 3 or
        // more.
        AppCount = myPreference.getInteger(SettingActivity.this, HelperClass.KEY_COUNT, 0);

        initViews();

        /*Banner*/
        if (HelperClass.check_internet(this)) {
            // The fetch starts only when online. The same payload also drives the update and
            // transfer dialogs, so an offline launch shows none of them.
            getBannerData();
        }

        layAdview = (RelativeLayout) findViewById(R.id.layAdview);
        // MobileAds.initialize runs on every launch. The banner view is created and loaded only
        // when online and HelperClass.IS_ADS is false; otherwise mAdView stays null.
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        if (HelperClass.check_internet(SettingActivity.this) && !HelperClass.IS_ADS) {
            mAdView = new AdView(SettingActivity.this);
            mAdView.setAdUnitId(getString(R.string.BANNER_AD_ID));
            layAdview.addView(mAdView);
            loadBanner();
        }
    }

    /**
     * Called only after mAdView has been created and added to layAdview. The adaptive size is set
     * before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);

    }

    /**
     * Converts the display width from pixels to dp because the adaptive banner call takes a dp
     * width; for example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to
     * 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Wraps each string of the format array in an unselected SingleItemListModel and keeps
     * resource order. If reading the array fails, the error is logged and the list is returned as
     * far as it was filled.
     */
    private ArrayList<SingleItemListModel> setDateFormat() {
        ArrayList<SingleItemListModel> itemDataList = new ArrayList<>();
        try {
            ArrayList<String> data = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry)));

            for (String name : data) {
                itemDataList.add(new SingleItemListModel(name, false));
            }
        } catch (Exception mE) {
            Log.e("setItemDataList", "setItemDataList: " + mE.getMessage());
        }
        return itemDataList;
    }

    /* Init Views */
    public void initViews() {

        /*ViewPager*/
        vp_pages = (ViewPager) findViewById(R.id.vp_pages);
        // Setting the adapter first lets setupWithViewPager build the tabs from getPageTitle right
        // away.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp_pages.setAdapter(pagerAdapter);

        /*TabLayout*/
        tbl_pages = (TabLayout) findViewById(R.id.tabs);
        tbl_pages.setupWithViewPager(vp_pages);

        vp_pages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last page FragmentAdapter builds. The preview button is hidden on
                // that page and shown again on every other page.
                if (position == 3) {
                    btn_preview.setVisibility(View.GONE);
                } else {
                    btn_preview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*Fragment Adapter*/
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Builds a new fragment for positions 0 to 3 and returns null for any other position,
            // so getCount must stay at 4 unless a case is added both here and in getPageTitle.
            switch (position) {
                case 0:
                    return new DateSettingFragment();
                case 1:
                    return new SignatureSettingFragment();
                case 2:
                    return new LogoFragment();
                case 3:
                    return new MoreSettingFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position order as getItem, and the tabs read them through
            // setupWithViewPager.
            switch (position) {
                case 0:
                    return getString(R.string.date_and_time);
                case 1:
                    return getString(R.string.signature);
                case 2:
                    return getString(R.string.watermark);
                case 3:
                    return getString(R.string.more);
            }
            return null;
        }
    }


    /*Banner : Data*/
    public void getBannerData() {
        /*Cleared All Values*/
        multiHeaderData = new ArrayList<>();
        // All three lists are reset before the request. A null body therefore leaves them empty,
        // and the callback never sees data from an earlier call.
        transferApp = new ArrayList<>();
        updateApp = new ArrayList<>();

        // Base URL comes from the KEY_DATA_URL preference and falls back to DEFAULT_DATA_URL.
        String API_URL = myPreference.getString(this, MyPreference.KEY_DATA_URL, MyPreference.DEFAULT_DATA_URL);

        GetDataService mService = RetrofitClientInstance.getClient(API_URL).create(GetDataService.class);
        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which the dialogs and view changes inside them rely
        // on.
        mService.getAllData().enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                RetroResponse retroResponse = response.body();

                // A null body, as Retrofit gives for a non-2xx response, leaves the lists empty as
                // they were after the reset.
                if (retroResponse != null) {
                    MultiHeaderData[] mData = retroResponse.getData();
                    transferApp = new ArrayList<>(Arrays.asList(retroResponse.getTransfer()));
                    updateApp = new ArrayList<>(Arrays.asList(retroResponse.getUpdate()));
                    multiHeaderData = new ArrayList<>(Arrays.asList(mData));
                }

                // Banner rows wait until AppCount reaches 3, while the update and transfer checks
                // below run on every response, including an empty one.
                if (AppCount >= 3) {
                    AddBanner(multiHeaderData);
                }
                checkUpdate();
                trasferApp();
            }

            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                // A failed request is only logged; no banners or dialogs appear.
                Log.e("Error", "" + t.getMessage());
            }
        });

    }

    /**
     * Uses only the first transfer entry and shows a dialog when its enable field is "1", with
     * title and text parsed as HTML. The dialog cannot be cancelled and has only a YES button,
     * which opens the entry's link and finishes this activity. An empty list shows nothing.
     */
    private void trasferApp() {
        if (transferApp != null && transferApp.size() > 0) {
            final TransferApp transferAppItem = transferApp.get(0);

            if (transferAppItem.getEnable().equalsIgnoreCase("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle(Html.fromHtml(transferAppItem.getTransfer_title()));
                builder.setMessage(Html.fromHtml(transferAppItem.getTransfer_text()));
                builder.setCancelable(false);
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(transferAppItem.getLink()));
                                startActivity(intent);
                                dialog.cancel();
                                finish();
                            }
                        });

                builder.show();
            }
        }
    }

    /**
     * Reads the version code and update type from the first update entry. A dialog appears only
     * when the served version code is above 14 and the type is not 0. Type 2 gets an EXIT button
     * that finishes the activity, and any other non-zero type gets a NO button that only
     * dismisses. YES opens the store page and finishes. Any exception, such as get(0) on an empty
     * list, is logged and no dialog is shown.
     */
    private void checkUpdate() {
        try {
            if (updateApp != null) {
                int latestAppVersion = updateApp.get(0).getVersion_code();
                int IS_FORCE_UPDATE = updateApp.get(0).getUpdate_type();

                if (latestAppVersion > 14 && IS_FORCE_UPDATE != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setTitle(Html.fromHtml(updateApp.get(0).getUpdate_title()));
                    builder.setMessage(Html.fromHtml(updateApp.get(0).getUpdate_text()));
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valsano.autoadddatetimestampandsignature"));
                                    startActivity(browserIntent);
                                    dialog.cancel();
                                    finish();
                                }
                            });

                    // With the dialog not cancelable, type 2 leaves the user only two choices:
                    // update or quit.
                    if (IS_FORCE_UPDATE != 2) {
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else if (IS_FORCE_UPDATE == 2) {
                        builder.setNegativeButton("EXIT",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                    builder.show();
                }
            }
        } catch (Exception e) {
            Log.e("updateChecker: ", "" + e.getMessage());
        }
    }

    /**
     * Dismissed banners are kept in the "bannerData" preference as JSON {"uniqueArrays":
     * ["id:yyyy-MM-dd", ...]}, written by the close handler in inflateEditRow. "0" means no banner
     * was ever dismissed. Each served banner is compared with the stored entry of its id, so the
     * server may add, drop or reorder banners.
     */
    private void AddBanner(List<MultiHeaderData> mData) {
        // Stays empty when nothing was dismissed. If the stored JSON fails to parse, the error is
        // printed, the list also stays empty and every banner is treated as open.
        List<String> list = new ArrayList<>();
        String bannerData = myPreference.getString(getApplicationContext(), "bannerData", "0");

        if (!bannerData.equalsIgnoreCase("0")) {
            try {
                JSONObject jsonObject = new JSONObject(bannerData);
                JSONArray jsonArray = jsonObject.getJSONArray("uniqueArrays");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.e("Pos_" + i, "" + jsonArray.getString(i));
                    list.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each banner starts open and is hidden only by a stored entry with its id whose date is
        // strictly after the server's last modified date. Example: banners a and b are served, the
        // store holds an entry for b only, and b's stored date is later than its server date; a is
        // shown and b is skipped.
        for (int i = 0; i < mData.size(); i++) {
            boolean FLAG_CLOSE = false;

            /*Check Modified Date*/
            if (!bannerData.equalsIgnoreCase("0")) {
                // Each entry is "id:date". The id is the text before the first colon and the date
                // is the next segment. The entry with this banner's id decides, wherever it stands.
                for (String getPos : list) {
                    // The stored date has no colon, so ids must not contain one either, or the
                    // split would move part of the id into parts[1].
                    String[] parts = getPos.split(":");
                    String strID = parts[0];
                    String updateDate = parts[1];
                    FLAG_CLOSE = false;

                    if (strID.equalsIgnoreCase(mData.get(i).getId())) {
                        // Both dates are parsed at day precision with the same pattern the close
                        // handler writes. If the stored date fails to parse, localDate stays null
                        // and the banner is shown.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date localDate = null;
                        Date cloudDate = null;
                        try {
                            localDate = sdf.parse(updateDate);
                            cloudDate = sdf.parse(mData.get(i).getLast_modified_date());
                            Log.e("getLast_modified_date", "" + mData.get(i).getLast_modified_date());
                        } catch (ParseException e1) {
                            Log.e("ParseException", "" + e1);
                            e1.printStackTrace();
                        }

                        // after is strict, so a stored date equal to the server date keeps the
                        // banner visible. This is why the close handler can write the server date
                        // for rows it did not close.
                        if (localDate != null && localDate.after(cloudDate))
                            FLAG_CLOSE = true;
                        else
                            FLAG_CLOSE = false;
                        // Stops at the first entry with this id, so only one stored entry per id
                        // is ever consulted.
                        break;
                    } else {
                        FLAG_CLOSE = false;
                    }
                }

            } else {
                FLAG_CLOSE = false;
            }

            // A banner that is not hidden is still skipped unless its multi_enable field is "1".
            if (!FLAG_CLOSE) {
                Log.e("getId_#" + i, "" + mData.get(i).getMulti_enable());
                if (mData.get(i).getMulti_enable().equalsIgnoreCase("1")) {
                    Log.e("TextColor", "" + mData.get(i).getText_color());
                    Log.e("timeStamp ####", "" + mData.get(i).getLast_modified_date());
                    // The whole list is passed along so the row's click handlers can find their
                    // entry and rewrite the stored dismissals.
                    inflateEditRow(mData.get(i).getId(), mData.get(i).getBanner_text(), mData.get(i).getText_color(), mData.get(i).getBanner_color(), mData.get(i).getType(), mData.get(i).getLast_modified_date(), mData.get(i).getImage_url(), mData.get(i).getLink(), mData);
                }
            }
        }
    }

    /**
     * Inflates one banner row. textColor is the text colour and bgColor the background. Both go
     * through Color.parseColor, which throws IllegalArgumentException on a malformed colour
     * string. An empty name leaves the row without text and hides the close button, keeping its space.
     */
    private void inflateEditRow(String id, final String name, String textColor, String bgColor, final String type, String timeStamp, final String image, final String link, final List<MultiHeaderData> mData) {
        // Inflated without a parent, so the root's layout attributes in banner_thumb are not
        // applied; banner_data supplies default layout params when the row is added.
        String service = Context.LAYOUT_INFLATER_SERVICE;
        final LayoutInflater li = (LayoutInflater) getSystemService(service);
        final View rowView = li.inflate(R.layout.banner_thumb, null);
        ImageView btnClose = rowView.findViewById(R.id.btnClose);
        TextView tvBanner = rowView.findViewById(R.id.tvBanner);
        rowView.setBackgroundColor(Color.parseColor(bgColor));
        tvBanner.setTextColor(Color.parseColor(textColor));
        // The close button gets the row's background colour so that it matches the row.
        btnClose.setBackgroundColor(Color.parseColor(bgColor));

        /*Visibility Logic*/
        btnClose.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_clear_white));
        if (name != null && !name.isEmpty()) {
            tvBanner.setText(name);
        } else {
            btnClose.setVisibility(View.INVISIBLE);
        }

        // Closing asks for confirmation first. The dialog cannot be cancelled by back or an
        // outside touch, and No only dismisses it.
        btnClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Are you sure want to remove it?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("Remove", "Ok");
                        // When the row is no longer attached to banner_data, nothing is stored and
                        // nothing is removed.
                        ViewGroup parent = (ViewGroup) rowView.getParent();
                        if (parent != null) {
                            // The date uses the device locale. Because the yyyy-MM-dd pattern has
                            // no time part and no colon, the id:date entry splits back cleanly in
                            // AddBanner.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            List<String> list = new ArrayList<>();
                            JSONArray stored = new JSONArray();
                            try {
                                stored = new JSONObject(myPreference.getString(getApplicationContext(), "bannerData", "0")).getJSONArray("uniqueArrays");
                            } catch (JSONException e) {
                                // "0": no banner was dismissed before.
                            }
                            // Rewrites the whole list from mData in served order. The row being
                            // closed gets today's date; every other row keeps its stored entry,
                            // or its server date when it has none.
                            for (int i = 0; i < mData.size(); i++) {

                                // Example: a, b and c are served and the store holds an entry for
                                // b; closing c writes a with its server date, b with its stored
                                // entry and c with today's date, in that order.
                                if (mData.get(i).getId().equalsIgnoreCase(id)) {
                                    // Also changes the shared MultiHeaderData object, so any later
                                    // close in this session writes today's date for this row as
                                    // well.
                                    mData.get(i).setLast_modified_date(sdf.format(new Date()));
                                    list.add(mData.get(i).getId() + ":" + mData.get(i).getLast_modified_date());
                                } else {
                                    String entry = mData.get(i).getId() + ":" + mData.get(i).getLast_modified_date();
                                    // Scans every stored entry, and the last one whose id matches
                                    // wins. Only ids still served are carried over, so dismissals
                                    // of banners the server no longer sends are dropped.
                                    for (int k = 0; k < stored.length(); k++) {
                                        if (stored.optString(k).split(":")[0].equalsIgnoreCase(mData.get(i).getId()))
                                            entry = stored.optString(k);
                                    }
                                    list.add(entry);
                                }
                            }

                            try {
                                List<String> uniqueList = new ArrayList<>(list);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uniqueArrays", new JSONArray(uniqueList));
                                String jsonString = jsonObject.toString();

                                // The whole object replaces the preference value, so the stored
                                // list mirrors the banners of the current response.
                                myPreference.setString(getApplicationContext(), "bannerData", jsonString);
                                Log.e("bannerData004", myPreference.getString(getApplicationContext(), "bannerData", "0"));
                            } catch (JSONException e) {
                                Log.e("bannerData002", "" + e);
                                e.printStackTrace();
                            }

                            // The row leaves banner_data after the write step, and also when that
                            // step failed and only logged.
                            parent.removeView(rowView);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        tvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getId() == id) {
                        // The type passed into inflateEditRow selects the action; a type that
                        // matches no case does nothing.
                        switch (type) {
                            case "link":
                                /*Go To Link*/
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                startActivity(intent);
                                break;
                            case "share":
                                /*Share App*/
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The shared text is the matched entry's banner text and link,
                                // joined by a newline and sent as plain text.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, mData.get(i).getBanner_text() + "\n" + mData.get(i).getLink());
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                break;
                            case "rate":
                                /*Rate App*/
                                showSayThanksDialog(SettingActivity.this, getString(R.string.rate_app), getString(R.string.rate_app_desc), R.string.rate_now, R.string.later, rowView);
                                break;
                            case "message":
                                /*Display Message*/
                                final AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
                                alertDialog.setTitle("Message");

                                // The dialog shows the banner's own text as its message.
                                alertDialog.setMessage(name);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();

                                break;
                        }
                    }
                }
            }
        });
        // Rate rows are skipped once HelperClass.RATE is true, which showSayThanksDialog stores
        // after any non-zero rating. Rows are inserted at childCount minus one, just before
        // banner_data's last child. With no children that index is -1, which ViewGroup.addView
        // treats as an append.
        if (type.equalsIgnoreCase("rate")) {
            boolean getCheck = myPreference.getBoolean(getApplicationContext(), HelperClass.RATE);
            if (!getCheck)
                banner_data.addView(rowView, banner_data.getChildCount() - 1);
        } else {
            banner_data.addView(rowView, banner_data.getChildCount() - 1);
        }
    }

    /**
     * Builds a non-cancelable rating dialog from dialog_say_thanks. mContext supplies the strings,
     * and layout is the banner row to drop from banner_data when the main button is pressed.
     */
    public void showSayThanksDialog(final Context mContext, String title, String desc, int primaryTextId, int secondaryTxtId, final View layout) {
        View dialogView = View.inflate(mContext, R.layout.dialog_say_thanks, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .setView(dialogView).setCancelable(false).create();

        TextView titleTextView = (TextView) dialogView.findViewById(R.id.txt_rate_title);
        Button btnPrimary = (Button) dialogView.findViewById(R.id.btn_rate_now);
        Button btnSecondary = (Button) dialogView.findViewById(R.id.btn_later);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.txt_rate_message);
        final TextView mTextViewRatingValue = (TextView) dialogView.findViewById(R.id.textview_rate_app_value);
        RatingBar rating_bar = (RatingBar) dialogView.findViewById(R.id.rating_bar);
        // Step size 1 keeps the rating at whole stars, which the equality checks below depend on.
        // Any value other than 1 to 5, which in practice means 0, shows the zero-star label.
        rating_bar.setStepSize(1);
        rating_bar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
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

        messageTextView.setText(desc);
        titleTextView.setText(title);

        btnPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The banner row is removed on every press of this button, before the rating is
                // checked.
                banner_data.removeView(layout);

                // 1 to 4 stars and 5 stars lead to different thank-you messages with a different
                // flag. 0 stars shows a snackbar inside the dialog and keeps it open so the user
                // can pick a rating.
                if (rating_bar.getRating() >= 1f && rating_bar.getRating() < 5.0f) {
                    HelperClass.showRateThanks(mContext, mContext.getString(R.string._4star_review), false);
                    mAlertDialog.dismiss();
                } else if (rating_bar.getRating() == 0f) {
                    HelperClass.showSnackBar(dialogView, mContext.getString(R.string.rate_app_zero_star_error));
                } else {
                    HelperClass.showRateThanks(mContext, mContext.getString(R.string._5star_review), true);
                    mAlertDialog.dismiss();
                }

                // Any non-zero rating stores HelperClass.RATE as true, so later responses no
                // longer add the rate banner.
                if (rating_bar.getRating() > 0) {
                    MyPreference myPreference = new MyPreference(mContext);
                    myPreference.setBoolean(mContext, HelperClass.RATE, true);
                }

            }
        });

        // Later only closes the dialog. RATE stays unset and the row stays, so the rate banner
        // returns on the next load.
        btnSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });


        mAlertDialog.show();
    }

    /*Preview*/
    public void callPreview() {

        //Ads
        if (HelperClass.check_internet(this) && !HelperClass.IS_ADS) {
            // Preloads an interstitial with isAdsShow false, so its listener does nothing yet; the
            // back key later sets the flag and shows the ad. Each call replaces mInterstitial.
            isAdsShow = false;
            inrequestadd();
        }

        boolean isDateEnable, isSignEnable, isLogoEnable;
        // By default the date stamp is on and the signature and logo stamps are off until the
        // settings pages store otherwise.
        isDateEnable = myPreference.getBoolean(this, MyPreference.IS_DATE_STAMP, true);
        isSignEnable = myPreference.getBoolean(this, MyPreference.IS_SIGNATURE_STAMP, false);
        isLogoEnable = myPreference.getBoolean(this, MyPreference.IS_LOGO_STAMP, false);
        if (isDateEnable) {
            setDateTime();
        } else {
            // Both text variants are hidden, since a stamp that is switched off must hide
            // whichever variant an earlier preview made visible.
            txt_timeStamp.setVisibility(View.GONE);
            txt_timeStamp_vert.setVisibility(View.GONE);
        }

        if (isSignEnable) {
            setSignature();
        } else {
            txt_signatureStamp.setVisibility(View.GONE);
            txt_signatureStamp_vert.setVisibility(View.GONE);
        }

        if (isLogoEnable) {
            imageview_stamp.setVisibility(View.VISIBLE);
            setWatermark();
        } else {
            imageview_stamp.setVisibility(View.GONE);
        }

        // Toggles the preview. btn_preview is hidden while the preview is up, so a press of that
        // button normally opens it; the other branch returns to the settings pages.
        if (rel_preview.getVisibility() == View.VISIBLE) {
            btn_preview.setVisibility(View.VISIBLE);
            rel_preview.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
        } else {
            btn_preview.setVisibility(View.GONE);
            rel_preview.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
        }
    }

    /*Signature Parameter*/
    void setSignature() {
        // Reads the signature text, position code, size, colour and margins; the default position
        // 0 pins it top left. The same layout params and text go to both variants, and the
        // position code decides which variant is visible.
        String getSignatureName = myPreference.getString(this, "singature", "Timestamp Camera");
        int getpos = myPreference.getInteger(this, "sign_pos", 0);
        int getTextSize = myPreference.getInteger(this, "sign_size", 11);
        String getSignTextColor = myPreference.getString(this, "sign_color", "-769226");
        int getPVP = myPreference.getInteger(this, "SVP", 0);
        int getPHP = myPreference.getInteger(this, "SHP", 0);

        /*Set Position*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Codes 0 top left, 1 top right, 4 bottom right and 5 bottom left use the horizontal view.
        // Codes 2 and 3 on the right and 6 and 7 on the left use the vertical view. SHP is applied
        // from the pinned side and SVP from the pinned edge, so both push the stamp inward. A code
        // outside 0 to 7 adds no rules and leaves visibility unchanged.
        switch (getpos) {
            case 0:
                txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
            case 1:
                txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 2:
                txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                // Rotation 360 is a full turn, so the right-side vertical placements draw the same
                // as at rotation 0.
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 3:
                txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 4:
                txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 5:
                txt_signatureStamp.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 6:
                txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                // The left-side vertical placements are turned 180 degrees, mirroring the
                // right-side ones.
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 7:
                txt_signatureStamp.setVisibility(View.GONE);
                txt_signatureStamp_vert.setVisibility(View.VISIBLE);
                txt_signatureStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
        }

        // One params object is shared by both views; only the visible one appears on screen.
        txt_signatureStamp.setLayoutParams(params);
        txt_signatureStamp.setText(getSignatureName);
        // The stored size is multiplied by 1.5 and read as sp by setTextSize; the default of 11
        // gives 16.5.
        txt_signatureStamp.setTextSize((float) (getTextSize * 1.5));
        // The colour is stored as a signed decimal colour int in string form; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        txt_signatureStamp.setTextColor(Integer.valueOf(getSignTextColor));
        txt_signatureStamp_vert.setLayoutParams(params);
        txt_signatureStamp_vert.setText(getSignatureName);
        txt_signatureStamp_vert.setTextSize((float) (getTextSize * 1.5));
        txt_signatureStamp_vert.setTextColor(Integer.valueOf(getSignTextColor));

        // Looks for the chosen font under the font folder of the app's files directory. A missing
        // file, or one that createFromFile cannot load, falls back to the bundled Roboto
        // Regular.TTF asset.
        signatureFontFace = myPreference.getString(this, "font_face_sign", "Roboto Regular.TTF");
        File f = new File(getFilesDir(), "font/" + signatureFontFace);
        if (f.exists()) {
            try {
                signatureTypeface = Typeface.createFromFile(f);
            } catch (Exception e) {
                signatureTypeface = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            signatureTypeface = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        txt_signatureStamp.setTypeface(signatureTypeface);
        txt_signatureStamp_vert.setTypeface(signatureTypeface);


    }

    /*DateTime Parameter*/
    void setDateTime() {

        // The stored index selects an entry of singleItemDateFormat. With the default of 6 the
        // format array needs at least seven entries, and an index past its end throws. The
        // position defaults to 5, which pins the stamp bottom left.
        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        int getpos = myPreference.getInteger(this, "date_pos", 5);
        int getTextSize = myPreference.getInteger(this, "date_size", 11);
        String getTextColor = myPreference.getString(this, "time_color", "-769226");
        int getPVP = myPreference.getInteger(this, "DVP", 0);
        int getPHP = myPreference.getInteger(this, "DHP", 0);
        dateFormat = singleItemDateFormat.get(dateFormatPos).getItemData();

        /*Set Position*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Uses the same position codes, rotations and margin rules as setSignature, with DHP and
        // DVP as the margins.
        switch (getpos) {
            case 0:
                txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
            case 1:
                txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 2:
                txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 3:
                txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(360);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 4:
                txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);

                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 5:
                txt_timeStamp.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 6:
                txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 7:
                txt_timeStamp.setVisibility(View.GONE);
                txt_timeStamp_vert.setVisibility(View.VISIBLE);
                txt_timeStamp_vert.setRotation(180);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
        }

        txt_timeStamp.setLayoutParams(params);
        txt_timeStamp_vert.setLayoutParams(params);
        // The default size of 11 becomes 16.5 sp, as for the signature.
        txt_timeStamp.setTextSize((float) (getTextSize * 1.5));
        txt_timeStamp.setTextColor(Integer.valueOf(getTextColor));
        txt_timeStamp_vert.setTextSize((float) (getTextSize * 1.5));
        txt_timeStamp_vert.setTextColor(Integer.valueOf(getTextColor));

        // Same font lookup and fallback as the signature, under the "font_face_date" key.
        dateFontFace = myPreference.getString(this, "font_face_date", "Roboto Regular.TTF");
        File f2 = new File(getFilesDir(), "font/" + dateFontFace);
        if (f2.exists()) {
            try {
                dateTypeface = Typeface.createFromFile(f2);
            } catch (Exception e) {
                dateTypeface = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
        } else {
            dateTypeface = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
        }

        txt_timeStamp.setTypeface(dateTypeface);
        txt_timeStamp_vert.setTypeface(dateTypeface);
        // Formats the current time each time the preview opens; the text is not refreshed while
        // the preview stays up.
        txt_timeStamp.setText(setDateTimeFormat(dateFormatPos));
        txt_timeStamp_vert.setText(setDateTimeFormat(dateFormatPos));
    }

    /*Watermark Parameter*/
    void setWatermark() {
        // The position code comes from "logo_pos" with default 1, top right. The logo file name is
        // "logo" plus the integer stored under KEY_LOGO_POS; with its default of 1 the name is
        // "logo1".
        int getPositionFlag = myPreference.getInteger(this, "logo_pos", 1);
        int getSize = myPreference.getInteger(this, MyPreference.KEY_LOGO_SIZE, 15);
        File getLogo = new File(getFilesDir(), "logo" + myPreference.getInteger(this, MyPreference.KEY_LOGO_POS, 1));
        int getTransp = myPreference.getInteger(this, MyPreference.KEY_LOGO_TRANSP, 100);
        int getPVP = myPreference.getInteger(this, "LVP", 0);
        int getPHP = myPreference.getInteger(this, "LHP", 0);

        Bitmap logoimage = HelperClass.setWaterMarkImage(this, getLogo, 255, width, 100);
        imageview_stamp.setImageBitmap(logoimage);
        // Transparency is a percentage mapped to 0..255 with integer division: 100 gives 255, and
        // 50 gives 12750 / 100 = 127.
        imageview_stamp.setAlpha(((255 * getTransp) / 100));

        /*Set Position*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Follows the same corner and margin rules as the text stamps. Codes 2 and 3 turn the
        // image 90 degrees and codes 6 and 7 turn it 270. A code outside 0 to 7 adds no rules, so
        // the image sits top left without margins.
        switch (getPositionFlag) {
            case 0:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
            case 1:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 2:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, getPVP, getPHP, 0);
                break;
            case 3:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(90);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 4:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, getPHP, getPVP);
                break;
            case 5:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 6:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, 0, 0, getPVP);
                break;
            case 7:
                imageview_stamp.setVisibility(View.VISIBLE);
                imageview_stamp.setRotation(270);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(getPHP, getPVP, 0, 0);
                break;
        }
        imageview_stamp.setLayoutParams(params);

        // The logo is a square whose side is getSize percent of the shorter screen side, computed
        // in integers. For example, 15 on a portrait screen 1080 wide gives 15 * 1080 / 100 = 162.
        // COMPLEX_UNIT_PX returns the value unchanged.
        int myDimen;
        if (width > height) {
            myDimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (getSize * height) / 100, getResources().getDisplayMetrics());
        } else {
            myDimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (getSize * width) / 100, getResources().getDisplayMetrics());
        }
        // The params set above are changed in place, so requestLayout is needed for the new size
        // to take effect.
        imageview_stamp.getLayoutParams().height = myDimen;
        imageview_stamp.getLayoutParams().width = myDimen;
        imageview_stamp.requestLayout();
    }

    /* Set Date Format */
    public String setDateTimeFormat(int mPos) {
        // Reads the format array afresh each call and formats the current time in the default
        // locale; mPos must be a valid index. Patterns containing "ddth" go to addExtention
        // because an unquoted t is not a SimpleDateFormat pattern letter and would make the
        // constructor throw.
        List<String> DateTimeArray = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));

        Calendar c = Calendar.getInstance();

        if (DateTimeArray.get(mPos).contains("ddth")) {
            return addExtention(DateTimeArray.get(mPos));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeArray.get(mPos), Locale.getDefault());
            return sdf.format(c.getTime());
        }
    }

    /*Date Extenstion*/
    private String addExtention(String mFormat) {
        // Splits the pattern at "th", formats the parts before and after it separately, and puts
        // an English ordinal suffix between them. Only the first two parts are used, so text after
        // a second "th" is dropped. The part before must end with the two-digit day, because the
        // suffix is chosen from the last two characters.
        Calendar c = Calendar.getInstance();
        String[] formatParts = mFormat.split("th");
        SimpleDateFormat sdf = new SimpleDateFormat(formatParts[0], Locale.getDefault());
        String date = sdf.format(c.getTime());

        char lastLetter = date.charAt(date.length() - 1);
        char secondLastLetter = date.charAt(date.length() - 2);
        Log.e("::MG::", "addExtention: " + lastLetter);
        Log.e("::MG::", "addExtention: " + secondLastLetter);

        String daySuffix = "th";

        // Worked cases: 01, 21 and 31 get st; 02 and 22 get nd; 03 and 23 get rd. 11, 12 and 13,
        // like all other days, keep th.
        if (lastLetter == '1' && (secondLastLetter == '0' || secondLastLetter == '2' || secondLastLetter == '3')) {
            daySuffix = "st";
        } else if (lastLetter == '2' && (secondLastLetter == '0' || secondLastLetter == '2')) {
            daySuffix = "nd";
        } else if (lastLetter == '3' && (secondLastLetter == '0' || secondLastLetter == '2')) {
            daySuffix = "rd";
        }


        // Example: for a pattern such as "ddth MMM" on day 22, the first part formats "dd" to 22,
        // the suffix is nd, and the second part formats " MMM".
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatParts[1], Locale.getDefault());
        String date1 = sdf1.format(c.getTime());

        return date + daySuffix + date1;
    }

    /**
     * The back key closes an open preview instead of leaving the activity. When online with ads
     * on, it first shows an interstitial and lets the ad listener remove the preview; otherwise it
     * removes the preview directly.
     */
    @Override
    public void onBackPressed() {
        if (rel_preview.getVisibility() == View.VISIBLE) {

            if (HelperClass.check_internet(this) && !HelperClass.IS_ADS) {
                isAdsShow = true;
                // mInterstitial is still null if the preview was opened offline; showAds then
                // loads one.
                showAds();
            } else {
                removePreview();
            }
        } else {
            // With no preview open, back falls through to the platform default and leaves the
            // activity.
            super.onBackPressed();
        }
    }

    /**
     * Reverses the opening step of callPreview. It may run more than once for one back press, and
     * repeated calls leave the same visibilities.
     */
    public void removePreview() {
        btn_preview.setVisibility(View.VISIBLE);
        rel_preview.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
    }


    /*Admob Interstitial Ads*/
    public void inrequestadd() {

        // Each call builds a new InterstitialAd and replaces mInterstitial, so only the latest
        // load can be shown. The load completes asynchronously and reports through the listener
        // set below.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.INTRESTITIAL_AD_UNIT_ID_3));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitial.loadAd(adRequest);

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Acts only when the back key asked for the ad: the progress dialog from showAds
                // is closed and the preview removed.
                if (isAdsShow) {
                    HelperClass.dismissProgressDialog();
                    removePreview();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("onAdFailedToLoad", "" + i);
                // A failed load still ends the preview; without this step the back key would leave
                // the progress dialog up and the preview open.
                if (isAdsShow) {
                    HelperClass.dismissProgressDialog();
                    removePreview();
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isAdsShow) {
                    if (mInterstitial.isLoaded()) {
                        HelperClass.dismissProgressDialog();
                        mInterstitial.show();
                        // The preview is removed 500 ms after the ad is shown, behind the
                        // full-screen ad, so the settings pages are already in place when the ad
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removePreview();
                            }
                        }, 500);

                    }
                }
            }
        });
    }

    /**
     * If an ad was preloaded and is ready, it is shown now and onAdClosed removes the preview.
     * Otherwise a new load is started, and onAdLoaded or onAdFailedToLoad ends the progress dialog
     * and closes the preview.
     */
    public void showAds() {
        // Also set here so that the listener of a load started below acts on it.
        isAdsShow = true;

        // The progress dialog stays up until the ready-ad branch or one of the listener callbacks
        // dismisses it.
        HelperClass.showProgressDialog(this, "Loading...");
        // A ready preload is shown directly, and the preview then waits for onAdClosed before it
        // is removed.
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            HelperClass.dismissProgressDialog();
            mInterstitial.show();
        } else {
            inrequestadd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview:
                callPreview();
                break;
            case R.id.toolbar_back:
                // The toolbar back arrow closes the preview at once, without the interstitial that
                // the back key shows. With no preview open it defers to onBackPressed, which then
                // leaves the activity.
                if (rel_preview.getVisibility() == View.VISIBLE) {
                    btn_preview.setVisibility(View.VISIBLE);
                    rel_preview.setVisibility(View.GONE);
                    mainView.setVisibility(View.VISIBLE);
                } else {
                    onBackPressed();
                }
                break;
        }
    }
}
