/*
 * Shows images from ImageAdapter in a grid and opens GpsMapMyCollectionSingle when one is tapped.
 * Every resume calls HelperClass.getSdcardImages and builds a fresh adapter; if the adapter is
 * empty, the screen closes. The tapped index travels only through the public static pos, since the
 * intent carries no extras.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.ImageAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import java.io.File;
import java.util.ArrayList;

public class StampCollection extends AppCompatActivity implements View.OnClickListener {
    static Bitmap myBitmap;
    /**
     * Index of the last tapped grid item. It is public and static so other screens can read it.
     */
    public static int pos;
    private TextView mToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private GridView imggrid;
    private int index = 0;
    ArrayList<String> imagePaths = new ArrayList<>();
    File[] listFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_map_collection);
        initView();
    }

    private void initView() {
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) findViewById(R.id.toolbar_back);
        imggrid = (GridView) findViewById(R.id.gridView);
        mToolbarTitle.setText(getString(R.string.my_collection));
        mToolbarImageViewBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();
        HelperClass.getSdcardImages();
        final ImageAdapter imgAdapter = new ImageAdapter(this);
        // An empty adapter closes the screen rather than showing an empty grid.
        if (imgAdapter.getCount() == 0) {
            onBackPressed();
        }
        if (imgAdapter.getCount() > 0) {
            imggrid.setAdapter(imgAdapter);
            imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Set before startActivity so the opened screen sees the new index.
                    pos = position;

                    Intent i = new Intent(StampCollection.this,
                            GpsMapMyCollectionSingle.class);
                    startActivity(i);
                }
            });
        } else {
            onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns the static myBitmap as is; nothing in this class assigns it.
     */
    public static Bitmap getBitmap() {
        return myBitmap;
    }
}
