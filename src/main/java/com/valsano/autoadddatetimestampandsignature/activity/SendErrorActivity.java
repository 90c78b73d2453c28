/*
 * Sets up a toolbar screen with a text box for the report. onClick sends back taps to
 * onBackPressed and Done taps to HelperClass.reportBug, along with the report address, the title
 * string, 0 and false. Nothing here checks or clears the text, so an empty report is passed on as
 * it is, and this class itself does not close the screen after Done.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

/**
 * The user writes an error report here; Done sends it through HelperClass.reportBug, whose email
 * body also carries the stamp settings.
 */
public class SendErrorActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mToolbarBack, mToolbarDone;
    TextView mToolbarTitle;
    EditText edt_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_error);

        // Context.getColor(int) needs API 23, so the status bar is only tinted from M up; older
        // devices keep the bar from the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // only for api level >=23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }

        // toolbar_select is the Done icon. Unlike in StampEditorActivity, its visibility is left
        // as the layout sets it.
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarDone = findViewById(R.id.toolbar_select);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getResources().getString(R.string.lbl_send_error));
        edt_report = findViewById(R.id.edt_report);

        mToolbarBack.setOnClickListener(this);
        mToolbarDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_select:
                // The text is read when Done is tapped, so it is whatever the box holds at that
                // moment.
                HelperClass.reportBug(this, getString(R.string.report_email), getString(R.string.lbl_send_error),
                        edt_report.getText().toString(), 0, false);
                break;
        }
    }
}
