package com.valsano.autoadddatetimestampandsignature.activity;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

/**
 * Shows the palette of stamp_color_arry as swatches and marks the pending one. Done stores it as
 * the decimal string of its ARGB int under "time_color" ("selection" 0) or "sign_color" (1), and
 * leaving with an unsaved change asks first.
 */
public class ColorActivity extends AppCompatActivity implements View.OnClickListener {
    private GridLayout mGridColor;
    private String stampColor, selectedColor, colorKey;
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(ColorActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.title_font_color));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

        colorKey = getIntent().getIntExtra("selection", 0) == 0 ? "time_color" : "sign_color";
        stampColor = myPreference.getString(this, colorKey, "-769226");
        selectedColor = stampColor;

        // One square swatch per palette colour; its tag is the colour's ARGB int.
        mGridColor = findViewById(R.id.grid_color);
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        int margin = side / 8;
        TypedArray colors = getResources().obtainTypedArray(R.array.stamp_color_arry);
        for (int i = 0; i < colors.length(); i++) {
            ImageView swatch = new ImageView(this);
            int color = colors.getColor(i, 0);
            swatch.setBackgroundColor(color);
            swatch.setScaleType(ImageView.ScaleType.CENTER);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(margin, margin, margin, margin);
            mGridColor.addView(swatch, params);
        }
        colors.recycle();
        markSelection();
    }

    private void markSelection() {
        for (int i = 0; i < mGridColor.getChildCount(); i++) {
            ImageView swatch = (ImageView) mGridColor.getChildAt(i);
            swatch.setImageResource(String.valueOf(swatch.getTag()).equals(selectedColor) ? R.drawable.color_selected : 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (!stampColor.equals(selectedColor)) {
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
            default:
                selectedColor = String.valueOf(v.getTag());
                markSelection();
                break;
        }
    }

    /**
     * btn_save stores the pending colour and leaves; btn_discard leaves with the stored one.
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
                storeData();
                alertDialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * stampColor is updated first, so onBackPressed sees no change and closes the screen.
     */
    private void storeData() {
        stampColor = selectedColor;
        myPreference.setString(this, colorKey, stampColor);
        onBackPressed();
    }
}
