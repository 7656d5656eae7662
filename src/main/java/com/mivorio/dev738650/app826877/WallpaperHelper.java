package com.mivorio.dev738650.app826877;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Switches for the wallpaper path: whether the chooser is preferred over setting the stream
 * directly, and whether a fallback is shown when no app takes the chooser.
 */
public final class WallpaperHelper {
    private static final boolean PREFERS_CHOOSER = false;
    private static final boolean HAS_FALLBACK = false;

    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return PREFERS_CHOOSER;
    }

    public static boolean hasFallback() {
        return HAS_FALLBACK;
    }

    public static void showFallback(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
