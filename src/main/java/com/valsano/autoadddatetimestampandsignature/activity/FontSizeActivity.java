package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemFontAdapter;

import java.util.ArrayList;

/**
 * Lists the font sizes 7 to 28 (row i is size i + 7), previewing the date ("selection" 0) or the
 * signature (1) at each size. Done stores the pending row's size under "date_size" or "sign_size",
 * and leaving with an unsaved change asks first.
 */
public class FontSizeActivity extends StampEditorActivity {
    private RecyclerView mRecyclerView;
    private SingleListItemFontAdapter mAdapter;
    private int fontSize;
    private String sizeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_list);

        setUpEditor(R.string.title_font_size);

        int selection = getIntent().getIntExtra("selection", 0);
        sizeKey = selection == 0 ? "date_size" : "sign_size";
        fontSize = myPreference.getInteger(this, sizeKey, 11);
        // 22 rows, sizes 7 to 28; the adapter writes the size labels itself.
        ArrayList<SingleItemListModel> sizes = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            sizes.add(new SingleItemListModel("" + (i + 7), false));
        }
        // The adapter marks the stored size and keeps the row tapped since as its position.
        mAdapter = new SingleListItemFontAdapter(this, sizes, selection);
        mRecyclerView = findViewById(R.id.recycler_view_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean hasUnsavedChange() {
        return fontSize != mAdapter.getPosition() + 7;
    }

    /**
     * fontSize is updated first, so onBackPressed sees no change and closes the screen.
     */
    @Override
    protected void storeData() {
        fontSize = mAdapter.getPosition() + 7;
        myPreference.setInteger(this, sizeKey, fontSize);
        onBackPressed();
    }
}
