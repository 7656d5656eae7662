/*
 * Stand-in for the ad service, which is not part of this project: it shows a plain placeholder
 * banner, a solid bar with a word on it, and loads nothing.
 */
package com.mivorio.dev738650.app826877;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdsHelper {
    private AdsHelper() {
    }

    /**
     * Puts one banner into the layout, replacing what it held.
     */
    public static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        banner.setTextColor(Color.BLACK);
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
