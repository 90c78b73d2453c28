/*
 * Supplies list or grid cells for the image paths in the shared static list
 * HelperClass.imagePaths, one cell per path. Each cell is inflated from the gallery layout once,
 * and its thumb ImageView is cached in a ViewHolder stored as the view's tag. On every bind, Glide
 * loads the path as a bitmap into that cached view.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;

import java.io.File;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public ImageAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return HelperClass.imagePaths.size();
    }

    public File getItem(int position) {
        // Wraps the stored path in a new File on each call; nothing is cached.
        return new File(HelperClass.imagePaths.get(position));
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {


            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gallery, null);

            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.thumb);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries its ViewHolder tag, so findViewById runs only once
            // per inflated cell.
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext)
                .asBitmap()
                .load(HelperClass.imagePaths.get(position))
                .into(holder.imageview);

        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
    }
}
