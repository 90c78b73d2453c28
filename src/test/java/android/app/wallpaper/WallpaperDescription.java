package android.app.wallpaper;

/**
 * Test host gap: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the
 * SDK 35 android-all jar lacks, so WallpaperManager (SettingActivity.onCreate) fails to load without it.
 */
public final class WallpaperDescription {
}
