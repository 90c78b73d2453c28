/*
 * Shows a list of other apps fetched from a remote endpoint and lets the user open or install each
 * one. onCreate binds the toolbar and containers, then getBannerData requests the list
 * asynchronously through Retrofit. On success each entry goes through AddMoreApps to AddApps,
 * which inflates a card into the mMoreApps container. Tapping a card or its button calls
 * checkAppIsInstallOrNot, which launches the app if appInstalledOrNot finds it and otherwise opens
 * the store page or the entry's web link. An empty result or a failed request shows the
 * no-internet panel instead.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.GetDataService;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.valsano.autoadddatetimestampandsignature.helper.RetroResponse;
import com.valsano.autoadddatetimestampandsignature.helper.RetrofitClientInstance;
import com.valsano.autoadddatetimestampandsignature.model.MoreAppsData;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class MoreAppsActivity extends AppCompatActivity implements View.OnClickListener {


    Context mContext;


    /**
     * mMoreApps receives one inflated card per listed app; linear_no_internet is made visible
     * whenever no app could be listed.
     */
    LinearLayout mMoreApps, linear_no_internet;

    RequestQueue mVolleyQueue;
    StringRequest stringRequest;
    private ArrayList<MoreAppsData> moreAppsData;

    ImageView mToolbarBack, mToolbarDone;
    TextView mToolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // Context.getColor(int) and setStatusBarColor both exist from API 23, so the status bar is
        // tinted only there and older devices keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        mMoreApps = findViewById(R.id.more_app_data);
        linear_no_internet = findViewById(R.id.linear_no_internet);

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.GONE);

        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.lbl_more_app));


        mToolbarBack.setOnClickListener(this);

        // mContext must be set before any card is tapped, since checkAppIsInstallOrNot and
        // appInstalledOrNot reach the package manager through it.
        mContext = this;
        mVolleyQueue = Volley.newRequestQueue(this);

        // Called last so that mMoreApps and linear_no_internet are already bound when the callback
        // changes them.
        getBannerData();


    }


    @Override
    protected void onDestroy() {
        // Stops the Volley queue's dispatcher threads together with the activity.
        mVolleyQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the action-bar Up item; it behaves the same as the back arrow
            // in the custom toolbar.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void AddMoreApps(ArrayList<MoreAppsData> moreAppsData) {
        for (int i = 0; i < moreAppsData.size(); i++) {
            MoreAppsData moreApp = moreAppsData.get(i);
            Log.e("MoreApps", moreApp.toString());
            AddApps(moreApp);
        }
    }

    public void getBannerData() {

        // Reset to an empty list first, so a response without a body falls through to the size
        // check below and shows the no-internet panel rather than reusing an earlier list.
        moreAppsData = new ArrayList<>();
        // The base URL comes from the stored preference, or MyPreference.DEFAULT_DATA_URL when
        // none is saved; enqueue runs the call in the background and Retrofit delivers the
        // callbacks on the main thread, so the views can be changed there.
        GetDataService service = RetrofitClientInstance.getClient(new MyPreference(this).getString(this, MyPreference.KEY_DATA_URL, MyPreference.DEFAULT_DATA_URL)).create(GetDataService.class);
        Call<RetroResponse> call = service.getAllData();
        call.enqueue(new retrofit2.Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                // body() is null for non-2xx responses; for example an HTTP 404 leaves
                // moreAppsData empty, so size() is 0 and the panel becomes visible.
                RetroResponse result = response.body();
                if (result != null) {
                    moreAppsData = new ArrayList<>(Arrays.asList(result.getOtherapps()));
                }

                if (moreAppsData.size() > 0) {
                    AddMoreApps(moreAppsData);
                    linear_no_internet.setVisibility(View.GONE);
                } else {
                    linear_no_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                Log.e("Error", "" + t.getMessage());
                linear_no_internet.setVisibility(View.VISIBLE);
            }
        });

    }


    private void AddApps(MoreAppsData moreApp) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated without a parent and attached later by addView, so the card takes its
            // layout params from the container.
            View mThumbView = inflater.inflate(R.layout.more_app_thumb, null);
            TextView appName = mThumbView.findViewById(R.id.text_view_app_name);
            TextView appDesc = mThumbView.findViewById(R.id.text_view_app_desc);
            ImageView imgIcon = mThumbView.findViewById(R.id.image_icon);
            Button btnInstall = mThumbView.findViewById(R.id.btnInstall);

            Log.e("moreApp AppName", "" + moreApp.getApp_name());
            Log.e("moreApp AppPackage", "" + moreApp.getApp_package_name());

            appName.setText(moreApp.getApp_name());
            appDesc.setText(moreApp.getApp_desc());

            // Glide loads the icon asynchronously, bound to the application context rather than to
            // this activity.
            Glide.with(getApplicationContext()).load(moreApp.getApp_icon_url()).into(imgIcon);

            // The whole card and its install button both lead to the same open-or-install
            // decision.
            mThumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAppIsInstallOrNot(moreApp.getApp_package_name(), moreApp.getApp_short_url());
                }
            });
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAppIsInstallOrNot(moreApp.getApp_package_name(), moreApp.getApp_short_url());
                }
            });

            mMoreApps.addView(mThumbView);
        }
    }

    private void checkAppIsInstallOrNot(String app_package_name, String app_short_url) {
        if (appInstalledOrNot(app_package_name)) {
            PackageManager manager = mContext.getPackageManager();
            startActivity(manager.getLaunchIntentForPackage(app_package_name));
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
            } catch (Exception e) {
                // No store app available, fall back to the web link
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_short_url)));
            }
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which becomes
     * false; uri holds the package name passed from checkAppIsInstallOrNot.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }
}
