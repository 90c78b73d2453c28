package com.valsano.autoadddatetimestampandsignature.activity;

import androidx.appcompat.app.AppCompatActivity;

public class DateFormatActivity extends AppCompatActivity {
}
