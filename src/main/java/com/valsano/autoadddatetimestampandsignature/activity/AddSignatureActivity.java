package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemSignatureAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.util.ArrayList;

/**
 * Lists the saved signature texts, kept one per line under "singature_list", and adds new ones.
 * A tap makes a text the "singature" at once (the adapter writes it); Done keeps it, and leaving
 * with an unsaved change asks first, where discarding puts the old text back.
 */
public class AddSignatureActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SingleListItemSignatureAdapter mAdapter;
    private ArrayList<SingleItemListModel> signatures = new ArrayList<>();
    private EditText mEditTextSignature;
    private String signature;
    ImageView mToolbarBack;
    TextView mToolbarTitle;
    ImageView mToolbarDone;
    MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_signature);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(AddSignatureActivity.this);
            }
        });

        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarDone.setVisibility(View.VISIBLE);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.signature));
        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);
        mEditTextSignature = findViewById(R.id.edittext_signature);
        findViewById(R.id.btn_add_signature).setOnClickListener(this);

        signature = myPreference.getString(this, "singature", "Timestamp Camera");
        for (String text : myPreference.getString(this, "singature_list", "Timestamp Camera").split("\n")) {
            signatures.add(new SingleItemListModel(text, false));
        }
        mAdapter = new SingleListItemSignatureAdapter(this, signatures);
        mRecyclerView = findViewById(R.id.recycler_view_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends the typed text to the list and saves the list; an empty text is not added.
     */
    private void addSignature() {
        String text = mEditTextSignature.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        signatures.add(new SingleItemListModel(text, false));
        ArrayList<String> texts = new ArrayList<>();
        for (SingleItemListModel model : signatures) {
            texts.add(model.getItemData());
        }
        myPreference.setString(this, "singature_list", TextUtils.join("\n", texts));
        mAdapter.notifyItemInserted(signatures.size() - 1);
        mEditTextSignature.setText("");
    }

    @Override
    public void onBackPressed() {
        if (!signature.equals(myPreference.getString(this, "singature", "Timestamp Camera"))) {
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
            case R.id.btn_add_signature:
                addSignature();
                break;
        }
    }

    /**
     * btn_save keeps the tapped text and leaves; btn_discard stores the old text again and leaves.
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
                myPreference.setString(AddSignatureActivity.this, "singature", signature);
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Keeps the tapped text and its row ("singature_pos", which the adapter starts from). signature
     * is updated first, so onBackPressed sees no change and closes the screen.
     */
    private void storeData() {
        signature = myPreference.getString(this, "singature", "Timestamp Camera");
        myPreference.setInteger(this, "singature_pos", mAdapter.getPosition());
        onBackPressed();
    }
}
