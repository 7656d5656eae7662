/*
 * Hands the given intent to the given activity's startActivity unchanged; the class holds no
 * state.
 */
package com.mivorio.dev738650.app826877;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
