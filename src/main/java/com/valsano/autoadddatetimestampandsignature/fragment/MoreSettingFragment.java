/*
 * Shows a switch stored under the "preview_stamp" preference, plus rows that open other screens or
 * dialogs. The more apps, send error, privacy policy and purchase rows open their screens only
 * when there is an internet connection. The share and rate rows call HelperClass directly.
 * onCreateView creates MyPreference, sets the switch from the stored value, then finds and wires
 * the rows, and onClick dispatches every tap by view id. The switch's change listener and the
 * switch_on_off click case both store the state and update text_preview_toggle.
 */
package com.valsano.autoadddatetimestampandsignature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.activity.InternalBrowserActivity;
import com.valsano.autoadddatetimestampandsignature.activity.MoreAppsActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SendErrorActivity;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

public class MoreSettingFragment extends Fragment implements View.OnClickListener {


    private View mView;
    RelativeLayout mainView;

    RelativeLayout linear_more_app, linear_send_error, linear_say_thanks, linear_privacy_policy, linear_share_app, linear_purchase, relative_toggle;
    SwitchCompat switch_on_off;
    TextView text_preview_toggle;

    MyPreference myPreference;


    /**
     * Mirrors the switch and the "preview_stamp" preference; both the change listener and onClick
     * update it.
     */
    private boolean isToggle = false;


    /**
     * Both parameters are ignored; the fragment always gets an empty argument Bundle.
     */
    public static MoreSettingFragment newInstance(String param1, String param2) {
        MoreSettingFragment fragment = new MoreSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with a null parent, so the layout root is returned unattached to container.
        mView = View.inflate(getContext(), R.layout.fragment_more_setting, null);

        // Calling run directly executes the body synchronously, so myPreference is ready when the
        // stored value is read just below.
        if (getActivity() != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myPreference = new MyPreference(getActivity());
                }
            }).run();
        switch_on_off = mView.findViewById(R.id.switch_on_off);
        // Defaults to false when nothing is stored. The switch is set before its listener is
        // attached, so this does not write back.
        isToggle = myPreference.getBoolean(getActivity(), "preview_stamp", false);
        switch_on_off.setChecked(isToggle);
        switch_on_off.setOnClickListener(this);


        // text_preview_toggle is looked up further down, but this listener only fires on later
        // state changes, after onCreateView has finished.
        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isToggle = true;
                    text_preview_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), "preview_stamp", true);

                } else {
                    isToggle = false;
                    text_preview_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), "preview_stamp", false);
                }

            }
        });

        mainView = mView.findViewById(R.id.mainView);
        relative_toggle = mView.findViewById(R.id.relative_toggle);
        linear_more_app = mView.findViewById(R.id.linear_more_app);
        linear_send_error = mView.findViewById(R.id.linear_send_error);
        linear_say_thanks = mView.findViewById(R.id.linear_say_thanks);
        linear_privacy_policy = mView.findViewById(R.id.linear_privacy_policy);
        linear_share_app = mView.findViewById(R.id.linear_share_app);
        linear_purchase = mView.findViewById(R.id.linear_purchase);

        text_preview_toggle = mView.findViewById(R.id.text_preview_toggle);


        // The label is set here from the initial state, because the change listener did not run
        // for it.
        if (switch_on_off.isChecked())
            text_preview_toggle.setText(getString(R.string.stamp_on));
        else text_preview_toggle.setText(getString(R.string.stamp_off));


        relative_toggle.setOnClickListener(this);
        linear_more_app.setOnClickListener(this);
        linear_send_error.setOnClickListener(this);
        linear_say_thanks.setOnClickListener(this);
        linear_privacy_policy.setOnClickListener(this);
        linear_share_app.setOnClickListener(this);
        linear_purchase.setOnClickListener(this);



        return mView;
    }


    /**
     * Only logs the request code under the tag "::MG::"; no result data is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("::MG::", "More:::onActivityResult" + requestCode);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The four navigation rows share one pattern: check_internet guards startActivity,
            // otherwise a no-internet Snackbar appears on mainView.
            case R.id.linear_more_app:
                if (HelperClass.check_internet(getContext()))
                    startActivity(new Intent(getActivity(), MoreAppsActivity.class));
                else
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();

                break;

            case R.id.linear_send_error:
                if (HelperClass.check_internet(getContext()))
                    startActivity(new Intent(getActivity(), SendErrorActivity.class));
                else
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();

                break;

            case R.id.linear_privacy_policy:
                if (HelperClass.check_internet(getContext()))
                    startActivity(new Intent(getActivity(), InternalBrowserActivity.class));
                else
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.linear_purchase:
                if (HelperClass.check_internet(getContext()))
                    startActivity(new Intent(getActivity(), PurchaseActivity.class));
                else
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                break;


            // Sharing needs no connectivity check here; HelperClass.shareApp receives the hosting
            // activity.
            case R.id.linear_share_app:
                HelperClass.shareApp(getActivity());

                break;
            case R.id.linear_say_thanks:
                // The rate dialog gets title and message strings, plus resource ids for its two
                // buttons.
                HelperClass.showSayThanksDialog(getActivity(),
                        getString(R.string.rate_app), getString(R.string.rate_app_desc),
                        R.string.rate_now, R.string.later);
                break;


            // The switch has already toggled when this click arrives, so isChecked is the new
            // state. This repeats the change listener's label and preference update.
            case R.id.switch_on_off:
                if (switch_on_off.isChecked()) {
                    isToggle = true;
                    text_preview_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), "preview_stamp", true);

                } else {
                    isToggle = false;
                    text_preview_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), "preview_stamp", false);

                }

                break;


            // performClick toggles the switch and dispatches its click, so tapping the row runs
            // the switch_on_off case and the change listener.
            case R.id.relative_toggle:
                switch_on_off.performClick();
                break;


        }

    }
}
