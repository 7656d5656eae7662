package com.mivorio.dev738650.app826877;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo asked for by an ImageView. The view may be reused for another path meanwhile, so the
 * photo is shown only while the view's tag is still this path.
 */
public class ImageRequest {
    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void deliver(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
