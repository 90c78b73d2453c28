package com.valsano.autoadddatetimestampandsignature;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The last step of leaving the camera screen (MainActivity.continueExit): it shows nothing and
 * closes at once, so the app is left.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
