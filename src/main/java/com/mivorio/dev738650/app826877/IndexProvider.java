package com.mivorio.dev738650.app826877;

import java.util.Arrays;

/**
 * Finds a screen's place among the app's activity classes.
 */
public final class IndexProvider {
    private IndexProvider() {
    }

    /**
     * The position of the activity's class in its getActivityClasses(), or -1 if it is absent.
     */
    public static int getIndex(MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
