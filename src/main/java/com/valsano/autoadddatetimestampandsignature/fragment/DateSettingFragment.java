/*
 * Shows the date-stamp settings screen and lets the user change it. A switch turns the stamp on or
 * off, and rows for format, color, size, position and font style show their current values, read
 * from MyPreference. onCreateView binds the views, creates myPreference before it reads the switch
 * state, then calls setValue. onResume calls setValue again, so choices made in the launched
 * activities show on return. A settings row opens its activity through ClickCount only while the
 * stamp is on; otherwise a Snackbar asks the user to turn it on.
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
import com.valsano.autoadddatetimestampandsignature.activity.ColorActivity;
import com.valsano.autoadddatetimestampandsignature.activity.DateFormatActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontSizeActivity;
import com.valsano.autoadddatetimestampandsignature.activity.FontStyleActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PositionActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.adapter.SingleItemListModel;
import com.valsano.autoadddatetimestampandsignature.helper.ClickCount;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One onClick handles every clickable view here and dispatches by view id, so a new clickable row
 * needs both a setOnClickListener call in onCreateView and a case in that switch.
 */
public class DateSettingFragment extends Fragment implements View.OnClickListener {

    /**
     * pro2, pro3 and pro4 all open PurchaseActivity. They are visible only when HelperClass.IS_ADS
     * is false and are hidden otherwise.
     */
    private RelativeLayout pro2, pro3, pro4;
    private RelativeLayout linear_date_format, linear_font_color, linear_font_size, linear_stamp_position, linear_font_style;
    private TextView txt_color_value, txt_format_value, txt_position_value, txt_font_value, txt_font_style_value, text_shoton_toggle;
    /**
     * setValue refreshes these from "date_pos" (default 5) and "date_size" (default 11). Only
     * flgSize is displayed, as the font size value.
     */
    int flgPos = 0, flgSize = 0;
    private RelativeLayout relative_toggle, mainView;
    /**
     * date_color holds a packed color int written as a decimal string. setValue parses it with
     * Integer.valueOf, so the stored value must be an integer string.
     */
    String date_color = "-1", date_pos_short;

    MyPreference myPreference;
    private SwitchCompat switch_on_off;
    int dateFormatPos = 0;

    /**
     * setValue replaces these initializers each time it runs: date_pos from "date_pos" (default
     * 5), sign_pos from "sign_pos" (default 0), and the four offsets from keys of the same names
     * (default 0).
     */
    private int date_pos = 4, sign_pos = 1, DVP, DHP, SVP, SHP;
    /**
     * isToggle mirrors the switch and gates every settings row in onClick. setValue, the change
     * listener and the switch's own click case all keep it in step.
     */
    private boolean isToggle = false;
    String dateFormat = "dd/MM/yy";
    /**
     * Both typefaces fall back to the bundled "Roboto Regular.TTF" asset when the named file is
     * absent or fails to load. Only tf_dt is applied to a view.
     */
    Typeface tf_dt, tf_sg;
    private ClickCount mClickCount;

    private View mView;

    /**
     * Returns a fragment with an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static DateSettingFragment newInstance() {
        DateSettingFragment fragment = new DateSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.fragment_date_setting, null);
        // A single ClickCount instance serves all five settings rows.
        mClickCount = new ClickCount();

        mainView = (RelativeLayout) mView.findViewById(R.id.mainView);
        if (getActivity() != null) {
            // Thread.run() executes the Runnable on the calling thread, not a new one. So
            // myPreference is assigned before the getBoolean call below uses it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myPreference = new MyPreference(getActivity());
                }
            }).run();
        }

        switch_on_off = (SwitchCompat) mView.findViewById(R.id.switch_on_off);
        relative_toggle = (RelativeLayout) mView.findViewById(R.id.relative_toggle);
        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_DATE_STAMP, true);
        switch_on_off.setChecked(isToggle);
        switch_on_off.setOnClickListener(this);
        relative_toggle.setOnClickListener(this);
        // This listener is attached after the initial setChecked above, so that call does not fire
        // it before text_shoton_toggle is looked up further down. Later changes of checked state,
        // including setChecked in setValue, update isToggle, the label and the stored flag.
        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isToggle = true;
                    text_shoton_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_DATE_STAMP, true);
                } else {
                    isToggle = false;
                    text_shoton_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_DATE_STAMP, false);
                }
            }
        });

        linear_date_format = (RelativeLayout) mView.findViewById(R.id.linear_date_format);
        linear_font_size = (RelativeLayout) mView.findViewById(R.id.linear_font_size);
        linear_stamp_position = (RelativeLayout) mView.findViewById(R.id.linear_stamp_position);
        linear_font_style = (RelativeLayout) mView.findViewById(R.id.linear_font_style);
        linear_font_color = (RelativeLayout) mView.findViewById(R.id.linear_font_color);

        txt_format_value = (TextView) mView.findViewById(R.id.txt_format_value);
        txt_position_value = (TextView) mView.findViewById(R.id.txt_position_value);
        txt_font_value = (TextView) mView.findViewById(R.id.txt_font_value);
        txt_color_value = (TextView) mView.findViewById(R.id.txt_color_value);
        txt_font_style_value = (TextView) mView.findViewById(R.id.txt_font_style_value);
        text_shoton_toggle = (TextView) mView.findViewById(R.id.text_shoton_toggle);

        // The label is set by hand here because the listener did not run for the initial
        // setChecked.
        if (switch_on_off.isChecked()) {
            text_shoton_toggle.setText(getString(R.string.stamp_on));
        } else {
            text_shoton_toggle.setText(getString(R.string.stamp_off));
        }

        pro2 = (RelativeLayout) mView.findViewById(R.id.pro2);
        pro3 = (RelativeLayout) mView.findViewById(R.id.pro3);
        pro4 = (RelativeLayout) mView.findViewById(R.id.pro4);
        pro2.setOnClickListener(this);
        pro3.setOnClickListener(this);
        pro4.setOnClickListener(this);

        if (!HelperClass.IS_ADS) {
            pro2.setVisibility(View.VISIBLE);
            pro3.setVisibility(View.VISIBLE);
            pro4.setVisibility(View.VISIBLE);
        } else {
            pro2.setVisibility(View.GONE);
            pro3.setVisibility(View.GONE);
            pro4.setVisibility(View.GONE);
        }

        linear_date_format.setOnClickListener(this);
        linear_font_color.setOnClickListener(this);
        linear_font_size.setOnClickListener(this);
        linear_stamp_position.setOnClickListener(this);
        linear_font_style.setOnClickListener(this);
        // setValue fills in the row values. onResume runs it again soon after, so on first display
        // it runs twice.
        setValue();
        return mView;
    }


    /**
     * Builds one unselected SingleItemListModel for each entry of datetime_format_arry, in array
     * order. On any exception it logs and returns the entries added so far, which may be an empty
     * list.
     */
    private ArrayList<SingleItemListModel> setDateFormat() {

        ArrayList<SingleItemListModel> lists = new ArrayList<>();
        try {
            lists.clear();
            ArrayList<String> src = new ArrayList<>();
            src.addAll(Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry)));

            for (String value : src) {
                SingleItemListModel mSingleItemListModel = new SingleItemListModel(value, false);
                lists.add(mSingleItemListModel);
            }
        } catch (Exception e) {
            Log.e("setItemDataList", "setItemDataList: " + e.getMessage());
        }
        return lists;
    }


    private void setValue() {
        // allowThreadDiskReads permits disk reads on this thread and returns the previous policy.
        // The finally block restores that policy even if font loading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            // The date font name (default "Roboto Regular.TTF") is looked up under files/font/ in
            // app storage. If createFromFile throws, the bundled asset is used instead.
            DFF = myPreference.getString(getActivity(), "font_face_date", "Roboto Regular.TTF");
            File dateFontFile = new File(getActivity().getFilesDir(), "font/" + DFF);
            if (dateFontFile.exists()) {
                try {
                    tf_dt = Typeface.createFromFile(dateFontFile);
                } catch (Exception e) {
                    tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                }
            } else {
                tf_dt = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }
            // The signature font defaults to "robotomedium.ttf", but both of its fallbacks load
            // the "Roboto Regular.TTF" asset.
            SFF = myPreference.getString(getActivity(), "font_face_sign", "robotomedium.ttf");

            File signFile = new File(getActivity().getFilesDir(), "font/" + SFF);
            if (signFile.exists()) {
                try {
                    tf_sg = Typeface.createFromFile(signFile);
                } catch (Exception e) {
                    tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
                }
            } else {
                tf_sg = Typeface.createFromAsset(getResources().getAssets(), "Roboto Regular.TTF");
            }

        } finally {
            StrictMode.setThreadPolicy(policy);
        }

        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_DATE_STAMP, true);
        // The change listener is already attached here, so if the switch differs from the value
        // just read, this writes that value back and updates the label.
        switch_on_off.setChecked(isToggle);
        if (switch_on_off.isChecked()) {
            text_shoton_toggle.setText(getString(R.string.stamp_on));
        } else {
            text_shoton_toggle.setText(getString(R.string.stamp_off));
        }

        flgPos = myPreference.getInteger(getActivity(), "date_pos", 5);
        flgSize = myPreference.getInteger(getActivity(), "date_size", 11);
        date_color = myPreference.getString(getActivity(), "time_color", "-769226");
        date_pos_short = myPreference.getString(getActivity(), "date_pos_short", getResources().getString(R.string.bottom_left_horizontal));

        // The parsed int is used directly as an ARGB color. The grey shadow keeps light colors
        // visible against the row.
        txt_color_value.setTextColor(Integer.valueOf(date_color));
        txt_color_value.setShadowLayer(0.1f, 0.5f, 0.5f, Color.parseColor("#acacac"));

        txt_position_value.setText(date_pos_short);
        txt_font_value.setText("" + flgSize);

        // dateFormatPos (default 6) indexes datetime_format_arry through setDateTimeFormat. Three
        // views show today's date in that format with am/pm uppercased, and the style preview also
        // uses the date typeface.
        dateFormatPos = myPreference.getInteger(getActivity(), "date_format", 6);
        txt_font_style_value.setText(setDateTimeFormat(dateFormatPos).replace("am", "AM").replace("pm", "PM"));
        txt_font_style_value.setTypeface(tf_dt);
        txt_format_value.setText(setDateTimeFormat(dateFormatPos).replace("am", "AM").replace("pm", "PM"));
        txt_color_value.setText(setDateTimeFormat(dateFormatPos).replace("am", "AM").replace("pm", "PM"));

        // date_pos reads the same key and default as flgPos above, so the two always hold the same
        // value after this call.
        date_pos = myPreference.getInteger(getActivity(), "date_pos", 5);
        sign_pos = myPreference.getInteger(getActivity(), "sign_pos", 0);

        DVP = myPreference.getInteger(getActivity(), "DVP", 0);
        DHP = myPreference.getInteger(getActivity(), "DHP", 0);
        SVP = myPreference.getInteger(getActivity(), "SVP", 0);
        SHP = myPreference.getInteger(getActivity(), "SHP", 0);
    }

    /**
     * pos indexes datetime_format_arry, so an index outside the array throws
     * IndexOutOfBoundsException. Patterns containing "ddth" go to addExtention to get an ordinal
     * suffix. All other patterns are formatted against the current time with SimpleDateFormat in
     * the default locale.
     */
    public String setDateTimeFormat(int pos) {
        List<String> lists = new ArrayList<>();
        lists.addAll(Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry)));
        Calendar c = Calendar.getInstance();
        if (lists.get(pos).contains("ddth")) {
            return addExtention(lists.get(pos));
        } else {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(lists.get(pos), Locale.getDefault());
            return mSimpleDateFormat.format(c.getTime());
        }
    }

    /**
     * Splits the pattern at each "th". It formats the piece before the first "th" and uses that
     * result's last two characters to pick the suffix. It then formats the piece after it and
     * appends it. The first piece must format to at least two characters, and a piece must follow
     * the "th".
     */
    private String addExtention(String value) {
        Calendar c = Calendar.getInstance();
        String[] spliter = value.split("th");
        String dt = spliter[0];
        SimpleDateFormat sdf = new SimpleDateFormat(dt, Locale.getDefault());
        dt = sdf.format(c.getTime());
        char last = dt.charAt(dt.length() - 1);
        char last_pre = dt.charAt(dt.length() - 2);
        Log.e("::MG::", "addExtention: " + last);
        Log.e("::MG::", "addExtention: " + last_pre);
        // Worked through the branches: 01, 21 and 31 end in st; 02 and 22 in nd; 03 and 23 in rd.
        // 11, 12 and 13 keep th because a previous digit of '1' matches no branch, and so does
        // every other day.
        String end = "th";
        if (last == '1' && (last_pre == '0' || last_pre == '2' || last_pre == '3')) {
            end = "st";
        } else if (last == '2' && (last_pre == '0' || last_pre == '2')) {
            end = "nd";
        } else if (last == '3' && (last_pre == '0' || last_pre == '2')) {
            end = "rd";
        }
        dt += end;
        SimpleDateFormat sdf_year = new SimpleDateFormat(spliter[1], Locale.getDefault());
        dt += sdf_year.format(c.getTime());
        return dt;
    }

    /**
     * DFF and SFF hold the date and signature font file names last read by setValue.
     */
    private String DFF, SFF;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_date_format:
                Intent mIntent = new Intent(getActivity(), DateFormatActivity.class);
                // Each of the five settings rows follows this pattern. It builds its intent, with
                // "selection" set to 0 for all but the format row, and hands it to mClickCount
                // only while the stamp is on.
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), mIntent);
                }
                break;
            case R.id.linear_font_color:
                Intent mIntent2 = new Intent(getActivity(), ColorActivity.class);
                mIntent2.putExtra("selection", 0);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), mIntent2);
                }
                break;
            case R.id.linear_font_size:
                Intent mIntent3 = new Intent(getActivity(), FontSizeActivity.class);
                mIntent3.putExtra("selection", 0);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), mIntent3);
                }
                break;
            case R.id.linear_font_style:
                Intent mIntent4 = new Intent(getActivity(), FontStyleActivity.class);
                mIntent4.putExtra("selection", 0);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), mIntent4);
                }
                break;
            case R.id.linear_stamp_position:
                Intent mIntent5 = new Intent(getActivity(), PositionActivity.class);
                mIntent5.putExtra("selection", 0);
                if (!isToggle) {
                    showToggleOnHint();
                } else {
                    mClickCount.doClick(getActivity(), mIntent5);
                }
                break;

            case R.id.pro2:
            case R.id.pro3:
            case R.id.pro4:
                // The purchase screen opens only when HelperClass.check_internet reports a
                // connection; otherwise a Snackbar explains why nothing opened.
                if (HelperClass.check_internet(getContext()))
                    startActivity(new Intent(getActivity(), PurchaseActivity.class));
                else showInternetOnHint();
                break;
            case R.id.relative_toggle:
                // performClick on the switch toggles it. That fires the change listener and then
                // the switch's click case below, and both write the same value.
                switch_on_off.performClick();
                break;
            case R.id.switch_on_off:
                // The switch has already toggled by the time its click arrives, so isChecked gives
                // the new state.
                if (switch_on_off.isChecked()) {
                    isToggle = true;
                    text_shoton_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_DATE_STAMP, true);
                } else {
                    isToggle = false;
                    text_shoton_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_DATE_STAMP, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both hints anchor their Snackbar on mainView, the root layout of the inflated view.
     */
    private void showToggleOnHint() {
        Snackbar.make(mainView, getResources().getString(R.string.turn_toggle_date), Snackbar.LENGTH_SHORT).show();
    }

    private void showInternetOnHint() {
        Snackbar.make(mainView, getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads every preference so that values changed in the launched settings activities
        // appear when the user returns.
        setValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is handled.
        Log.e("::MG::", "Date:::onActivityResult" + requestCode);
    }

}
