/*
 * Pages through a fixed list of ImageViews that the caller builds. instantiateItem attaches the
 * view for a position to the pager's container and returns that same view as the page key, and
 * destroyItem detaches it. Because the key is the view itself, isViewFromObject only needs an
 * identity check.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(position);
        // A view can have only one parent, so destroyItem must remove it before it is instantiated
        // again; otherwise addView throws IllegalStateException.
        container.addView(image);
        return image;
    }
    private void startScaleAnimation(View v) {
        // Shrinks the view to 80% on both axes over 150 ms, with the two animators running
        // together.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "scaleX", 0.8f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 0.8f);
        anim.setDuration(150);
        anim2.setDuration(150);
        anim.start();
        anim2.start();
    }
    private void cancelScaleAnimation(View v) {
        // Animates both scales back to full size over the same 150 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "scaleX", 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 1f);
        anim.setDuration(150);
        anim2.setDuration(150);
        anim.start();
        anim2.start();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }
    @Override
    public int getCount() {
        return images.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
