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
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemFontStyleAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the app's font assets, previewing the date ("selection" 0) or the signature (1) in each.
 * Done copies the pending font to files/font, where the stamps load it from, and stores its name
 * under "font_face_date" or "font_face_sign". Leaving with an unsaved change asks first.
 */
public class FontStyleActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SingleListItemFontStyleAdapter mAdapter;
    private ArrayList<String> fonts = new ArrayList<>();
    private String fontFace, fontKey;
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
                myPreference = new MyPreference(FontStyleActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.title_font_style));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);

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
    public void onBackPressed() {
        if (!fontFace.equalsIgnoreCase(fonts.get(mAdapter.getPosition()))) {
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
     * btn_save stores the pending font and leaves; btn_discard leaves with the stored one.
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
     * copyFile needs the font folder to exist. fontFace is updated first, so onBackPressed sees no
     * change and closes the screen.
     */
    private void storeData() {
        fontFace = fonts.get(mAdapter.getPosition());
        new File(getFilesDir(), "font").mkdirs();
        new HelperClass().copyFile(this, fontFace);
        myPreference.setString(this, fontKey, fontFace);
        onBackPressed();
    }
}
