package com.valsano.autoadddatetimestampandsignature.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.adapter.ImagePagerAdapter;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection's photos full screen, one per page, opened at the one tapped in StampCollection
 * (StampCollection.pos, an index into HelperClass.imagePaths).
 */
public class GpsMapMyCollectionSingle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gps_map_collection_single);

        // Glide loads a page only once the pager lays it out, so building every view here is cheap.
        List<ImageView> images = new ArrayList<>();
        for (String path : HelperClass.imagePaths) {
            ImageView image = new ImageView(this);
            Glide.with(this).load(path).into(image);
            images.add(image);
        }
        ViewPager pager = findViewById(R.id.vp_images);
        pager.setAdapter(new ImagePagerAdapter(images));
        pager.setCurrentItem(StampCollection.pos);
    }
}
