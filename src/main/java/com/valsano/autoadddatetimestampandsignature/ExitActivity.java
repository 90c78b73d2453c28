package com.valsano.autoadddatetimestampandsignature;

import androidx.appcompat.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity {
}
