package com.valsano.autoadddatetimestampandsignature.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.valsano.autoadddatetimestampandsignature.R;

/**
 * Shows the palette of stamp_color_arry as swatches and marks the pending one. Done stores it as
 * the decimal string of its ARGB int under "time_color" ("selection" 0) or "sign_color" (1), and
 * leaving with an unsaved change asks first.
 */
public class ColorActivity extends StampEditorActivity {
    private GridLayout mGridColor;
    private String stampColor, selectedColor, colorKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        setUpEditor(R.string.title_font_color);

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
    protected boolean hasUnsavedChange() {
        return !stampColor.equals(selectedColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
            case R.id.toolbar_select:
                super.onClick(v);
                break;
            default:
                selectedColor = String.valueOf(v.getTag());
                markSelection();
                break;
        }
    }

    /**
     * stampColor is updated first, so onBackPressed sees no change and closes the screen.
     */
    @Override
    protected void storeData() {
        stampColor = selectedColor;
        myPreference.setString(this, colorKey, stampColor);
        onBackPressed();
    }
}
