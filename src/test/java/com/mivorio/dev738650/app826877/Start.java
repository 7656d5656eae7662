/*
 * Renders the launcher screen with Robolectric's native graphics, so drawing produces real pixels.
 * After setup it polls until every thumbnail in the window shows a photo or a limit passes. It
 * then draws the decor view into a bitmap, writes it as a PNG and prints the file, the title and
 * how many thumbnails loaded.
 */
package com.mivorio.dev738650.app826877;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app's launcher activity in Robolectric, its host here, lets the
 * thumbnails load and draws the screen to target/start.png. Run by the README's start command,
 * not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is looked up through the package manager rather than named, so the output
        // follows whatever the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // At most 100 rounds of 20 ms, stopping once the loaded count equals the total count; with
        // no thumbnails both counts are 0, so there is no wait.
        for (int i = 0; i < 100 && count(root, true) < count(root, false); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Needs a laid-out decor view, because createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        System.out.println("title: " + activity.getTitle());
        System.out.println("thumbnails: " + count(root, true));
    }

    /** Counts the thumbnails in the view tree, or only those that show a photo. */
    private static int count(View view, boolean showing) {
        // Only leaf views are tested for the id, so a ViewGroup that carries the thumbnail id is
        // never counted itself.
        if (view instanceof ViewGroup) {
            int count = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += count(((ViewGroup) view).getChildAt(i), showing);
            }
            return count;
        }
        boolean thumbnail = view.getId() == R.id.thumbnail;
        // The ImageView cast happens only when showing is true and the id matches, so it assumes
        // the thumbnail id sits on an ImageView.
        return thumbnail && (!showing || ((ImageView) view).getDrawable() != null) ? 1 : 0;
    }
}
