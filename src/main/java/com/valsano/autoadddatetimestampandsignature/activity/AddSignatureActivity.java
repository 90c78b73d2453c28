package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleListItemSignatureAdapter;

import java.util.ArrayList;

/**
 * Lists the saved signature texts, kept one per line under "singature_list", and adds new ones.
 * A tap makes a text the "singature" at once (the adapter writes it); Done keeps it, and leaving
 * with an unsaved change asks first, where discarding puts the old text back.
 */
public class AddSignatureActivity extends StampEditorActivity {
    private RecyclerView mRecyclerView;
    private SingleListItemSignatureAdapter mAdapter;
    private ArrayList<SingleItemListModel> signatures = new ArrayList<>();
    private EditText mEditTextSignature;
    private String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_signature);

        setUpEditor(R.string.signature);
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
    protected boolean hasUnsavedChange() {
        return !signature.equals(myPreference.getString(this, "singature", "Timestamp Camera"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_signature:
                addSignature();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * btn_save keeps the tapped text and leaves; btn_discard stores the old text again and leaves.
     */
    @Override
    protected void discardChange() {
        myPreference.setString(this, "singature", signature);
    }

    /**
     * Keeps the tapped text and its row ("singature_pos", which the adapter starts from). signature
     * is updated first, so onBackPressed sees no change and closes the screen.
     */
    @Override
    protected void storeData() {
        signature = myPreference.getString(this, "singature", "Timestamp Camera");
        myPreference.setInteger(this, "singature_pos", mAdapter.getPosition());
        onBackPressed();
    }
}
