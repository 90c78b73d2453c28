package com.valsano.autoadddatetimestampandsignature.activity;

import androidx.appcompat.app.AppCompatActivity;

public class GpsMapMyCollectionSingle extends AppCompatActivity {
}
