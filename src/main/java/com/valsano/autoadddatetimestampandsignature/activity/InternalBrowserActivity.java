/*
 * Shows the web page whose address is stored in a string resource, inside an embedded WebView
 * under a toolbar titled with the privacy label. A chrome client mirrors load progress into a
 * progress bar and the window title, and a view client keeps link navigation inside the same
 * WebView. The toolbar's back icon goes through the standard back handling, while the select icon
 * is hidden and its click case does nothing.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;

public class InternalBrowserActivity extends AppCompatActivity implements View.OnClickListener {

    WebView browser;
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_browser);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }

        browser = findViewById(R.id.browser);
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.GONE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.lbl_privacy));
        mProgressBar = findViewById(R.id.progress_bar);

        mToolbarBack.setOnClickListener(this);
        // Progress arrives as 0–100; the bar stays visible while loading and is hidden only when
        // progress is exactly 100.
        browser.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                // The window title is reset to "Loading..." on every update and switches to the
                // app name once progress reaches 100.
                InternalBrowserActivity.this.setTitle("Loading...");
                // Window progress uses a 0–10000 scale, hence the factor of 100: a page at 50
                // percent becomes 5000.
                InternalBrowserActivity.this.setProgress(progress * 100);
                if (progress == 100)
                    InternalBrowserActivity.this.setTitle(R.string.app_name);
            }
        });
        browser.setWebViewClient(new WebViewClient() {
            // Each requested link is loaded into this same WebView, so navigation stays inside the
            // activity.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {

            }

            public void onLoadResource(WebView view, String url) {
            }
        });
        // The address comes from a string resource, so pointing the screen at another page needs
        // no code change.
        browser.loadUrl(getString(R.string.about_privacy_policy));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has an effect; the select icon was hidden in onCreate and its case is
        // empty.
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_select:
                break;
        }
    }


}
