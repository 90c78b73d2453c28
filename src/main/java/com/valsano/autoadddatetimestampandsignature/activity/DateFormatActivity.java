package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemDateFormatAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.util.ArrayList;

/**
 * Lists the patterns of datetime_format_arry, each shown as the current date. The adapter holds
 * the pending row; Done stores it under "date_format", and leaving with an unsaved change asks
 * first.
 */
public class DateFormatActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SingleListItemDateFormatAdapter mAdapter;
    private int dateFormatPos;
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(DateFormatActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.title_date_format));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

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
    public void onBackPressed() {
        if (dateFormatPos != mAdapter.getPosition()) {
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
        }
    }

    /**
     * btn_save stores the pending row and leaves; btn_discard leaves with the stored one.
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
     * dateFormatPos is updated first, so onBackPressed sees no change and closes the screen.
     */
    private void storeData() {
        dateFormatPos = mAdapter.getPosition();
        myPreference.setInteger(this, "date_format", dateFormatPos);
        onBackPressed();
    }
}
