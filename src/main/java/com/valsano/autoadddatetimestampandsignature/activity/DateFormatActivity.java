package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemDateFormatAdapter;

import java.util.ArrayList;

/**
 * Lists the patterns of datetime_format_arry, each shown as the current date. The adapter holds
 * the pending row; Done stores it under "date_format", and leaving with an unsaved change asks
 * first.
 */
public class DateFormatActivity extends StampEditorActivity {
    private RecyclerView mRecyclerView;
    private SingleListItemDateFormatAdapter mAdapter;
    private int dateFormatPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_list);

        setUpEditor(R.string.title_date_format);

        dateFormatPos = myPreference.getInteger(this, "date_format", 6);
        ArrayList<SingleItemListModel> formats = new ArrayList<>();
        for (String pattern : getResources().getStringArray(R.array.datetime_format_arry)) {
            formats.add(new SingleItemListModel(pattern, false));
        }
        // The adapter marks the stored row and keeps the row tapped since as its position.
        mAdapter = new SingleListItemDateFormatAdapter(this, formats);
        mRecyclerView = findViewById(R.id.recycler_view_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean hasUnsavedChange() {
        return dateFormatPos != mAdapter.getPosition();
    }

    /**
     * dateFormatPos is updated first, so onBackPressed sees no change and closes the screen.
     */
    @Override
    protected void storeData() {
        dateFormatPos = mAdapter.getPosition();
        myPreference.setInteger(this, "date_format", dateFormatPos);
        onBackPressed();
    }
}
