package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its signatures, and
 * SDK 35 lacks it: without this empty class WallpaperManager can't load in the tests.
 */
public final class WallpaperDescription {
}
