package android.app.wallpaper;

/**
 * Test-host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares methods that
 * take this Android 16 class, which the SDK 35 android-all jar lacks, so reflecting on the shadow
 * failed and WallpaperManager could not load. Only its name is needed; SDK 35 never calls them.
 */
public final class WallpaperDescription {
}
