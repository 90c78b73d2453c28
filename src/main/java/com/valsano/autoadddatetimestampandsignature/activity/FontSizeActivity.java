package com.valsano.autoadddatetimestampandsignature.activity;

import androidx.appcompat.app.AppCompatActivity;

public class FontSizeActivity extends AppCompatActivity {
}
