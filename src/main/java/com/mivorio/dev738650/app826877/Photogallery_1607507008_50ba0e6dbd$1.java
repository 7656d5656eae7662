package com.mivorio.dev738650.app826877;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class Photogallery_1607507008_50ba0e6dbd$1 implements DialogInterface.OnClickListener {
    final Photogallery_1607507008_50ba0e6dbd activity;

    Photogallery_1607507008_50ba0e6dbd$1(Photogallery_1607507008_50ba0e6dbd photogallery_1607507008_50ba0e6dbd) {
        activity = photogallery_1607507008_50ba0e6dbd;
    }

    /**
     * The positive button asks again using the activity's request code, so the result reaches its
     * onRequestPermissionsResult. Negative leaves the wallpaper unset.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.permissionRequestCode);
                break;
        }
    }
}
