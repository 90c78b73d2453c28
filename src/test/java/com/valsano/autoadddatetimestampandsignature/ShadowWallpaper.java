package com.valsano.autoadddatetimestampandsignature;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix, not app code: Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class
 * (android.app.wallpaper.WallpaperDescription), so WallpaperManager cannot load at sdk 35. This one replaces it in every test
 * (robolectric.properties); the wallpaper is plain grey.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(Color.GRAY);
    }
}
