/*
 * Shows and edits the logo stamp settings. The on/off switch is stored under
 * MyPreference.IS_LOGO_STAMP, and separate rows open the screens that choose the logo, its
 * transparency, size and position. onCreateView builds the views and creates the MyPreference
 * instance. setValue then loads the stored size, transparency, position label and selected logo
 * index into the text views and preview image. onResume repeats setValue, so values changed on
 * those screens show on return. The switch, its surrounding row and onClick all write the same
 * preference, and the settings rows open only while isToggle is true.
 */
package com.valsano.autoadddatetimestampandsignature.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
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
import com.valsano.autoadddatetimestampandsignature.activity.LogoSizeActivity;
import com.valsano.autoadddatetimestampandsignature.activity.LogoTransparencyActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PositionActivity;
import com.valsano.autoadddatetimestampandsignature.activity.PurchaseActivity;
import com.valsano.autoadddatetimestampandsignature.activity.SelectLogoActivity;
import com.valsano.autoadddatetimestampandsignature.component.RoundImageView;
import com.valsano.autoadddatetimestampandsignature.helper.ClickCount;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.util.Locale;

public class LogoFragment extends Fragment implements View.OnClickListener {


    private View mView;
    private ClickCount mClickCount;
    /**
     * Last values read by setValue; here they are only used to build the displayed percentage
     * text.
     */
    private int logoTransparency;
    private int logoSize;
    /**
     * Index of the chosen logo, which selects the internal file named "logo" plus this number,
     * e.g. 1 gives "logo1".
     */
    int selected_logo_pos;
    /**
     * Screen size in pixels, filled in onCreateView before the first setValue call; width is
     * passed to the watermark loader.
     */
    int width, height;

    RelativeLayout mainView;
    String logo_pos_short;
    TextView txt_position_value, txt_stamp_transparency_value, txt_stamp_size_value, text_stamp_toggle;

    MyPreference myPreference;
    RelativeLayout linear_logo_upload, linear_stamp_transparency, linear_stamp_size, linear_stamp_position;
    RelativeLayout relative_toggle;
    SwitchCompat switch_on_off;
    /**
     * Mirrors the switch state; onClick checks it to decide whether a settings row opens its
     * screen or shows the hint.
     */
    boolean isToggle;
    RoundImageView imageview_upload_image;
    RelativeLayout pro1;

    /**
     * Both parameters are ignored; the fragment always gets an empty argument Bundle.
     */
    public static LogoFragment newInstance(String param1, String param2) {
        LogoFragment fragment = new LogoFragment();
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


        // Inflated with a null parent, so the layout root is returned without being attached to
        // container.
        mView = View.inflate(getContext(), R.layout.fragment_logo, null);
        mClickCount = new ClickCount();
        mainView = mView.findViewById(R.id.mainView);

        // The Runnable's run is called directly rather than through start, so its body executes on
        // the calling thread and myPreference is assigned before the next reads use it.
        if (getActivity() != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myPreference = new MyPreference(getActivity());
                }
            }).run();
        switch_on_off = mView.findViewById(R.id.switch_on_off);
        relative_toggle = mView.findViewById(R.id.relative_toggle);
        // The switch is set before its change listener is attached, so this initial check does not
        // write back to preferences.
        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, false);
        switch_on_off.setChecked(isToggle);


        switch_on_off.setOnClickListener(this);
        relative_toggle.setOnClickListener(this);

        // Fires only when the checked state actually changes. That happens on a user tap, on
        // relative_toggle's performClick, or when setValue loads a different stored value. Each
        // time it updates the label and stores the new state.
        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isToggle = true;
                    text_stamp_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, true);

                } else {
                    isToggle = false;
                    text_stamp_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, false);

                }

            }
        });


        linear_logo_upload = mView.findViewById(R.id.linear_logo_upload);
        linear_stamp_transparency = mView.findViewById(R.id.linear_stamp_transparency);
        linear_stamp_size = mView.findViewById(R.id.linear_stamp_size);
        linear_stamp_position = mView.findViewById(R.id.linear_stamp_position);
        pro1 = mView.findViewById(R.id.pro1);
        imageview_upload_image = mView.findViewById(R.id.imageview_upload_image);
        txt_stamp_transparency_value = mView.findViewById(R.id.txt_stamp_transparency_value);
        txt_stamp_size_value = mView.findViewById(R.id.txt_stamp_size_value);
        txt_position_value = mView.findViewById(R.id.txt_position_value);
        text_stamp_toggle = mView.findViewById(R.id.text_stamp_toggle);

        linear_logo_upload.setOnClickListener(this);
        linear_stamp_transparency.setOnClickListener(this);
        linear_stamp_size.setOnClickListener(this);
        linear_stamp_position.setOnClickListener(this);
        pro1.setOnClickListener(this);
        // Display metrics of the default display; width is read later by setImageToRecentImages.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // The pro1 row is shown only when HelperClass.IS_ADS is false and hidden otherwise.
        if (!HelperClass.IS_ADS) {
            pro1.setVisibility(View.VISIBLE);
        } else {
            pro1.setVisibility(View.GONE);
        }


        // Called last, because setValue reads the views and width assigned above.
        setValue();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every return, so values saved by the logo, size, transparency or position
        // screens appear here.
        setValue();
    }

    private void setValue() {
        // setChecked calls the change listener only if the stored value differs from the switch's
        // current state, and that listener writes the same value back.
        isToggle = myPreference.getBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, false);
        switch_on_off.setChecked(isToggle);




        if (switch_on_off.isChecked())
            text_stamp_toggle.setText(getString(R.string.stamp_on));
        else text_stamp_toggle.setText(getString(R.string.stamp_off));

        // Defaults when nothing is stored: position label top_right_horizontal, size 15,
        // transparency 100, logo index 1.
        logo_pos_short = myPreference.getString(getActivity(),
                "logo_pos_short", getResources().getString(R.string.top_right_horizontal));
        logoSize = myPreference.getInteger(getActivity(), MyPreference.KEY_LOGO_SIZE, 15);
        logoTransparency = myPreference.getInteger(getActivity(), MyPreference.KEY_LOGO_TRANSP, 100);
        selected_logo_pos = myPreference.getInteger(getActivity(), MyPreference.KEY_LOGO_POS, 1);
        txt_position_value.setText(logo_pos_short);
        // E.g. logoSize 15 gives "15" followed by the percentage_sign string, formatted in the
        // default locale.
        txt_stamp_size_value.setText(String.format(Locale.getDefault(), "%d%s", logoSize, getResources().getString(R.string.percentage_sign)));
        txt_stamp_transparency_value.setText(String.format(Locale.getDefault(), "%d%s", logoTransparency, getResources().getString(R.string.percentage_sign)));


        setImageToRecentImages(selected_logo_pos);
    }

    private void setImageToRecentImages(int selected_logo_pos) {


        // Reading the logo file on the main thread is allowed past the disk-read StrictMode check.
        // The previous policy is kept and restored in finally, even if loading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            File file = new File(getContext().getFilesDir(), "logo" + selected_logo_pos);


            // Passes the logo file, 255, the screen width and 100; the returned bitmap is set
            // directly on the preview.
            Bitmap bmp = HelperClass.setWaterMarkImage(getContext(), file, 255, width, 100);

                imageview_upload_image.setImageBitmap(bmp);

        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Routes clicks from the switch, its row, the four settings rows and pro1, dispatching on view
     * id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {


            // Each settings row builds its Intent but hands it to mClickCount.doClick only while
            // isToggle is true. Otherwise the hint Snackbar is shown and nothing opens.
            case R.id.linear_logo_upload:
                intent = new Intent(getContext(), SelectLogoActivity.class);
                if (isToggle) {
                    mClickCount.doClick(getActivity(), intent);
                } else showToggleOnHint();
                break;


            case R.id.linear_stamp_transparency:

                intent = new Intent(getContext(), LogoTransparencyActivity.class);
                if (isToggle) {
                    mClickCount.doClick(getActivity(), intent);
                } else showToggleOnHint();
                break;


            case R.id.linear_stamp_size:

                intent = new Intent(getContext(), LogoSizeActivity.class);
                if (isToggle) {
                    mClickCount.doClick(getActivity(), intent);
                } else showToggleOnHint();
                break;

            case R.id.linear_stamp_position:

                intent = new Intent(getActivity(), PositionActivity.class);
                // The position screen receives the extra "selection" with value 2.
                intent.putExtra("selection", 2);
                if (isToggle) {
                    mClickCount.doClick(getActivity(), intent);
                } else showToggleOnHint();
                break;

            case R.id.pro1:
                // The purchase screen opens only when check_internet reports a connection;
                // otherwise a no-internet Snackbar appears on mainView.
                if (HelperClass.check_internet(getContext())) {
                    startActivity(new Intent(getActivity(), PurchaseActivity.class));
                } else
                    Snackbar.make(mainView, getActivity().getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();

                break;

            // By the time the click listener runs, the switch has already toggled, so isChecked is
            // the new state. This repeats the label and preference update that the change listener
            // performs.
            case R.id.switch_on_off:
                if (switch_on_off.isChecked()) {
                    isToggle = true;
                    text_stamp_toggle.setText(getString(R.string.stamp_on));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, true);

                } else {
                    isToggle = false;
                    text_stamp_toggle.setText(getString(R.string.stamp_off));
                    myPreference.setBoolean(getActivity(), MyPreference.IS_LOGO_STAMP, false);

                }

                break;


            // performClick toggles the switch and dispatches its click, so a tap anywhere on the
            // row goes through the switch_on_off case and the change listener.
            case R.id.relative_toggle:
                switch_on_off.performClick();
                break;
        }
    }


    /**
     * display to user to turn on toggle button
     */
    private void showToggleOnHint() {
        // Anchored on mainView, so the message appears over the fragment's root layout.
        Snackbar.make(mainView, getResources().getString(R.string.turn_toggle_logo), Snackbar.LENGTH_SHORT)
                .show();
    }


}
