package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemFontStyleAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the app's font assets, previewing the date ("selection" 0) or the signature (1) in each.
 * Done copies the pending font to files/font, where the stamps load it from, and stores its name
 * under "font_face_date" or "font_face_sign". Leaving with an unsaved change asks first.
 */
public class FontStyleActivity extends StampEditorActivity {
    private RecyclerView mRecyclerView;
    private SingleListItemFontStyleAdapter mAdapter;
    private ArrayList<String> fonts = new ArrayList<>();
    private String fontFace, fontKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_list);

        setUpEditor(R.string.title_font_style);

        int selection = getIntent().getIntExtra("selection", 0);
        fontKey = selection == 0 ? "font_face_date" : "font_face_sign";
        fontFace = myPreference.getString(this, fontKey, "Roboto Regular.TTF");
        try {
            for (String name : getAssets().list("")) {
                if (name.toLowerCase(Locale.ROOT).endsWith(".ttf")) {
                    fonts.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter checks the row of the stored font and keeps the row tapped since as its
        // position.
        mAdapter = new SingleListItemFontStyleAdapter(this, fonts, selection);
        mRecyclerView = findViewById(R.id.recycler_view_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean hasUnsavedChange() {
        return !fontFace.equalsIgnoreCase(fonts.get(mAdapter.getPosition()));
    }

    /**
     * copyFile needs the font folder to exist. fontFace is updated first, so onBackPressed sees no
     * change and closes the screen.
     */
    @Override
    protected void storeData() {
        fontFace = fonts.get(mAdapter.getPosition());
        new File(getFilesDir(), "font").mkdirs();
        new HelperClass().copyFile(this, fontFace);
        myPreference.setString(this, fontKey, fontFace);
        onBackPressed();
    }
}
