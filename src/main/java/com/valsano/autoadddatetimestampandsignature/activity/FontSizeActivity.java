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
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemFontAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.util.ArrayList;

/**
 * Lists the font sizes 7 to 28 (row i is size i + 7), previewing the date ("selection" 0) or the
 * signature (1) at each size. Done stores the pending row's size under "date_size" or "sign_size",
 * and leaving with an unsaved change asks first.
 */
public class FontSizeActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SingleListItemFontAdapter mAdapter;
    private int fontSize;
    private String sizeKey;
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
                myPreference = new MyPreference(FontSizeActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.title_font_size));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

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
    public void onBackPressed() {
        if (fontSize != mAdapter.getPosition() + 7) {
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
     * btn_save stores the pending size and leaves; btn_discard leaves with the stored one.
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
     * fontSize is updated first, so onBackPressed sees no change and closes the screen.
     */
    private void storeData() {
        fontSize = mAdapter.getPosition() + 7;
        myPreference.setInteger(this, sizeKey, fontSize);
        onBackPressed();
    }
}
