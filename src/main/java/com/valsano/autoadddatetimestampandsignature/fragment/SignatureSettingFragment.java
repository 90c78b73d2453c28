/*
 * Shows the signature-stamp settings screen and lets the user edit it. onCreateView inflates the
 * layout, gets MyPreference, wires the switch and rows, then calls setValue to fill the views from
 * stored preferences; onResume calls setValue again, so values changed in other activities show on
 * return. The switch and its surrounding row both set the IS_SIGNATURE_STAMP flag, which is cached
 * in isToggle and saved to preferences. The five setting rows open their editor activities only
 * while that flag is on, and otherwise show a Snackbar hint; the pro2–pro4 badges open
 * PurchaseActivity when a connection is available.
 */
package com.valsano.autoadddatetimestampandsignature.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.activity.AddSignatureActivity;
import com.valsano.autoadddatetimestampandsignature.activity.ColorActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontSizeActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontStyleActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PositionActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.helper.ClickCount;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;

public class SignatureSettingFragment extends Fragment implements View.OnClickListener {

    private View mView;

    RelativeLayout linear_signature, linear_font_size, linear_stamp_position, linear_font_color,
            linear_font_style, relative_toggle;
    TextView txt_position_value, txt_font_value;
    TextView txt_signature_value, txt_color_value, txt_font_style_value;
    Typeface tf_dt;
    Typeface tf_sg;
    SwitchCompat switch_on_off;
    TextView text_shoton_toggle;
    RelativeLayout mainView;
    RelativeLayout pro2, pro3, pro4;
    /**
     * Position index read from the "sign_pos" preference; setValue reads that same key again into
     * sign_pos.
     */
    int flgPos = 0;
    /**
     * Font size read from "sign_size", default 11, and shown as text in txt_font_value.
     */
    int flgSize = 0;
    String date_color = "-1";
    String sign_color = "-1";
    MyPreference myPreference;

    /**
     * Cached copy of the IS_SIGNATURE_STAMP preference; onClick opens each of the five setting
     * rows only when this is true.
     */
    private boolean isToggle = false;
    String dateFormat = "dd/MM/yy";
    int dateFormatPos = 0;
    private String signatureFontFace;

    private int sign_pos = 1;
    private int date_pos = 4;

    String signature;
    String sign_pos_short;
    String fontFormatPos;
    private ClickCount mClickCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root.
        mView = View.inflate(getContext(), R.layout.fragment_signature_setting, null);
        mainView = mView.findViewById(R.id.mainView);
        if (getActivity() != null) {
            // Calling run() rather than start() runs the body on the current thread before going
            // on, so myPreference is already set when the toggle state is read below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myPreference = new MyPreference(getActivity());
                }
            }).run();
        }
        mClickCount = new ClickCount();
        switch_on_off = mView.findViewById(R.id.switch_on_off);
        relative_toggle = mView.findViewById(R.id.relative_toggle);

        // The checked-change listener is attached only after this setChecked, so restoring the
        // saved state here does not write it back.
        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, false);
        switch_on_off.setChecked(isToggle);
        switch_on_off.setOnClickListener(this);
        relative_toggle.setOnClickListener(this);
        // Fires on every change of checked state, from a tap or from setChecked in setValue, and
        // saves the new state along with the label text.
        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isToggle = true;
                    text_shoton_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, true);
                } else {
                    isToggle = false;
                    text_shoton_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, false);
                }
            }
        });

        linear_signature = mView.findViewById(R.id.linear_signature);
        linear_font_size = mView.findViewById(R.id.linear_font_size);
        txt_position_value = mView.findViewById(R.id.txt_position_value);
        linear_stamp_position = mView.findViewById(R.id.linear_stamp_position);
        linear_font_color = mView.findViewById(R.id.linear_font_color);
        linear_font_style = mView.findViewById(R.id.linear_font_style);

        txt_font_value = mView.findViewById(R.id.txt_font_value);
        txt_signature_value = mView.findViewById(R.id.txt_signature_value);
        txt_color_value = mView.findViewById(R.id.txt_color_value);
        txt_font_style_value = mView.findViewById(R.id.txt_font_style_value);

        // Looked up after the listener is attached but before any later setChecked can fire it, so
        // the listener always finds this view set.
        text_shoton_toggle = mView.findViewById(R.id.text_shoton_toggle);

        if (switch_on_off.isChecked()) {
            text_shoton_toggle.setText(getString(R.string.stamp_on));
        } else {
            text_shoton_toggle.setText(getString(R.string.stamp_off));
        }

        pro2 = mView.findViewById(R.id.pro2);
        pro3 = mView.findViewById(R.id.pro3);
        pro4 = mView.findViewById(R.id.pro4);
        pro2.setOnClickListener(this);
        pro3.setOnClickListener(this);
        pro4.setOnClickListener(this);
        // Upgrade badges show only when HelperClass.IS_ADS is false; they are clickable either way
        // but cannot be seen when GONE.
        if (!HelperClass.IS_ADS) {
            pro2.setVisibility(View.VISIBLE);
            pro3.setVisibility(View.VISIBLE);
            pro4.setVisibility(View.VISIBLE);
        } else {
            pro2.setVisibility(View.GONE);
            pro3.setVisibility(View.GONE);
            pro4.setVisibility(View.GONE);
        }

        linear_signature.setOnClickListener(this);
        linear_font_size.setOnClickListener(this);
        linear_stamp_position.setOnClickListener(this);
        linear_font_color.setOnClickListener(this);
        linear_font_style.setOnClickListener(this);

        setValue();

        return mView;
    }

    private void setValue() {

        // Permits disk reads on this thread for the font file check and load; the finally block
        // restores the previous policy even if loading throws.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {

            // Font file name for the signature, read from "font_face_sign"; it is looked up under
            // the app's files directory in a "font" subfolder.
            signatureFontFace = myPreference.getString(getActivity(), "font_face_sign", "Roboto Regular.TTF");

            File fontFile = new File(getActivity().getFilesDir(), "font/" + signatureFontFace);

            if (fontFile.exists()) {

                // If the file exists but Typeface.createFromFile fails, the bundled Roboto Regular
                // asset is used instead; both fallback branches load that same asset.
                try {
                    tf_sg = Typeface.createFromFile(fontFile);
                } catch (Exception e) {
                    try {
                        tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                    } catch (Exception e1) {
                        tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                    }
                }
            } else {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }

        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, false);
        switch_on_off.setChecked(isToggle);

        if (switch_on_off.isChecked()) {
            text_shoton_toggle.setText(getString(R.string.stamp_on));
        } else {
            text_shoton_toggle.setText(getString(R.string.stamp_off));
        }

        // Preference keys are read exactly as written, including "singature"; each default applies
        // only when that key was never stored.
        flgPos = myPreference.getInteger(getActivity(), "sign_pos", 0);
        flgSize = myPreference.getInteger(getActivity(), "sign_size", 11);
        signature = myPreference.getString(getActivity(), "singature", "Timestamp Camera");
        // The colour is stored as the decimal string of a signed ARGB int, so Integer.valueOf
        // turns it straight into a colour value; a non-numeric string would throw
        // NumberFormatException here.
        sign_color = myPreference.getString(getActivity(), "sign_color", "-769226");
        sign_pos_short = myPreference.getString(getActivity(), "sign_pos_short", getResources().getString(R.string.top_left_horizontal));

        txt_color_value.setTextColor(Integer.valueOf(sign_color));
        // A light grey shadow keeps the colour sample readable when the chosen colour is close to
        // the background.
        txt_color_value.setShadowLayer(0.1f, 0.5f, 0.5f, Color.parseColor("#acacac"));

        // The preview rows show the signature text itself, drawn in the chosen font or colour,
        // rather than the setting's name.
        txt_font_style_value.setText(signature);
        txt_font_style_value.setTypeface(tf_sg);

        txt_position_value.setText(sign_pos_short);
        // Joining with "" turns the int into a String; passing the int directly would make setText
        // treat it as a resource id.
        txt_font_value.setText("" + flgSize);
        txt_signature_value.setText(signature);
        txt_color_value.setText(signature);

        // Default 5 here replaces the field's initial 4 whenever setValue runs, which happens on
        // every create and resume.
        date_pos = myPreference.getInteger(getActivity(), "date_pos", 5);
        sign_pos = myPreference.getInteger(getActivity(), "sign_pos", 0);
        DVP = myPreference.getInteger(getActivity(), "DVP", 0);
        DHP = myPreference.getInteger(getActivity(), "DHP", 0);
        SVP = myPreference.getInteger(getActivity(), "SVP", 0);
        SHP = myPreference.getInteger(getActivity(), "SHP", 0);
    }

    private int DVP, DHP, SVP, SHP;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each settings row builds its Intent first, then either shows the toggle hint or passes
        // the Intent to mClickCount.doClick, depending on isToggle.
        switch (v.getId()) {
            case R.id.linear_font_color:
                Intent color_intent = new Intent(getActivity(), ColorActivity.class);
                // Every editor except AddSignatureActivity gets "selection" set to 1.
                color_intent.putExtra("selection", 1);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), color_intent);
                }

                break;

            case R.id.linear_font_size:
                Intent intent = new Intent(getActivity(), FontSizeActivity.class);
                intent.putExtra("selection", 1);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), intent);
                }

                break;

            case R.id.linear_font_style:
                Intent fontStyle_intent = new Intent(getActivity(), FontStyleActivity.class);
                fontStyle_intent.putExtra("selection", 1);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), fontStyle_intent);
                }

                break;

            case R.id.linear_signature:
                Intent signature_intent = new Intent(getActivity(), AddSignatureActivity.class);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), signature_intent);
                }

                break;

            case R.id.linear_stamp_position:

                Intent stamp_intent = new Intent(getActivity(), PositionActivity.class);
                stamp_intent.putExtra("selection", 1);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), stamp_intent);
                }

                break;

            // By the time this click is handled the switch has already toggled, so isChecked()
            // gives the new state; the checked-change listener saves the same value too.
            case R.id.switch_on_off:

                if (switch_on_off.isChecked()) {
                    isToggle = true;
                    text_shoton_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, true);
                } else {
                    isToggle = false;
                    text_shoton_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_SIGNATURE_STAMP, false);
                }
                break;

            case R.id.relative_toggle:
                // Lets a tap anywhere on the row act like a tap on the switch: performClick
                // toggles it and runs both its click and checked-change handlers.
                switch_on_off.performClick();
                break;

            case R.id.pro2:
            case R.id.pro3:
            case R.id.pro4:
                // Opens PurchaseActivity only when HelperClass.check_internet reports a
                // connection; otherwise shows a Snackbar on mainView.
                if (HelperClass.check_internet(getContext())) {
                    startActivity(new Intent(getActivity(), PurchaseActivity.class));
                } else {
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showToggleOnHint() {
        // Shown when a settings row is tapped while the stamp is switched off.
        Snackbar.make(mainView, getResources().getString(R.string.turn_toggle_sign), Snackbar.LENGTH_SHORT).show();
    }

    private void showInternetOnHint() {
        Snackbar.make(mainView, getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every value from preferences so changes saved by the editor activities show when
        // this fragment comes back to the front.
        setValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; no result data is read here, because the screen refreshes
        // through onResume instead.
        Log.e("::MG::", "Sign:::onActivityResult" + requestCode);
    }

}
