package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

/**
 * What the date and signature stamp editors share: the toolbar (back, and Done, which stores the
 * pending value and leaves) and leaving with an unsaved change, which asks first.
 */
public abstract class StampEditorActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    MyPreference myPreference;

    /**
     * Whether the pending value differs from the stored one.
     */
    protected abstract boolean hasUnsavedChange();

    /**
     * Stores the pending value, then calls onBackPressed, which closes the screen.
     */
    protected abstract void storeData();

    /**
     * Run by btn_discard before the screen closes; the editors that stored nothing yet leave it
     * empty.
     */
    protected void discardChange() {
    }

    /**
     * Called from onCreate after setContentView: status bar, myPreference and the toolbar.
     */
    protected void setUpEditor(int titleId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(StampEditorActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(titleId));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChange()) {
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
     * btn_save stores the pending value and leaves; btn_discard leaves with the stored one.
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
                discardChange();
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }
}
