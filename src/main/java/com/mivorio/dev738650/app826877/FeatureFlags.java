package com.mivorio.dev738650.app826877;

/**
 * App-wide switches.
 */
public final class FeatureFlags {
    private static final boolean RESTRICTED = false;

    private FeatureFlags() {
    }

    /**
     * True when the wallpaper feature is switched off.
     */
    public static boolean isRestricted() {
        return RESTRICTED;
    }
}
