/*
 * Robolectric tests of the viewer screen. They cover starting on the position from the intent,
 * paging through titles and captions, and a captions toggle that reaches every page and survives
 * recreation. They also cover sharing from the menu and from the photo's long-press menu, and
 * leaving by Up or Back. The tests reuse IndexScreenTest's helpers and read the activity's pager
 * and pagerAdapter fields directly. Each page is reached through the fragment the adapter keeps
 * for that position.
 */
package com.mivorio.dev738650.app826877;

import static com.mivorio.dev738650.app826877.IndexScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * The index_position extra picks the start page, and idling afterwards lets the pager finish
     * building its pages.
     */
    static ActivityController<Photogallery_1607507008_50ba0e6dbd_Content> viewer(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        ActivityController<Photogallery_1607507008_50ba0e6dbd_Content> controller =
                Robolectric.buildActivity(Photogallery_1607507008_50ba0e6dbd_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Photogallery_1607507008_50ba0e6dbd_Content activity, int position) {
        // Expects the adapter to hold an entry with a created fragment view for that position; a
        // page not yet built fails here.
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnGivenPhotoAndPagesThrough() throws Exception {
        Photogallery_1607507008_50ba0e6dbd_Content activity = viewer(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals("A plain blue photo.", text(page, R.id.photo_caption));
        ImageView photo = page.findViewById(R.id.photo);
        // Waits for the decode that ImageCache delivers to the page's ImageView through an
        // ImageRequest.
        idleUntil(() -> photo.getDrawable() != null);
        // 16 dp at the default density of 1.
        assertEquals(16, activity.pager.getPageMargin());

        // Paging to 0 and then 1 checks that every page is built with its own title and caption,
        // not only the start page.
        activity.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Red", text(page(activity, 0), R.id.photo_title));
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A plain green photo.", text(page(activity, 1), R.id.photo_caption));
    }

    @Test
    public void captionsToggleAndSurviveRecreation() {
        ActivityController<Photogallery_1607507008_50ba0e6dbd_Content> controller = viewer(1);
        Photogallery_1607507008_50ba0e6dbd_Content activity = controller.get();
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.photo_text).getVisibility());
        // One toggle hides captions on the current page and also on page 2, so the state must
        // reach pages other than the shown one.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.photo_text).getVisibility());
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.photo_text).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.captions);
        // The second toggle shows captions again, checked this time on page 0.
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.photo_text).getVisibility());
        // A third toggle leaves captions hidden going into recreation.
        shadowOf(activity).clickMenuItem(R.id.captions);

        // Restored pages get their caption state back from their fragment arguments, where
        // updateCaptions stores it.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.photo_text).getVisibility());
        // Page 2 must also start hidden after recreation, so the setting has to reach pages as
        // they are built, not only pages already restored.
        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.photo_text).getVisibility());
    }

    @Test
    public void shareStreamsTheShownPhoto() throws Exception {
        Photogallery_1607507008_50ba0e6dbd_Content activity = viewer(0).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev738650.app826877.provider", stream.getAuthority());
        // Page 0 shows red.jpg, so the stream must hold exactly that asset's bytes.
        assertArrayEquals(read(activity.getAssets().open(GALLERY + "red.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));

        // The long-press menu of the photo shares the same way.
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // PhotoViewerFragment registered the photo for a context menu, so a long press on page 1
        // opens the same Photo menu, and sharing streams green.jpg.
        AlertDialog menu = chooseFromContextMenu(page(activity, 1).findViewById(R.id.photo), "Share");
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(read(activity.getAssets().open(GALLERY + "green.jpg")),
                read(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))));

        // A copy that cannot be written starts nothing.
        File files = activity.getFilesDir();
        // Empties the files directory so that delete can remove it, then a plain file takes its
        // place, which makes any copy into it fail.
        for (File copy : files.listFiles()) copy.delete();
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // After the copy fails, no chooser and no other activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAndUpLeaveTheViewer() {
        Photogallery_1607507008_50ba0e6dbd_Content activity = viewer(0).get();
        // MivorioActivity.initLayout shows Up only when isContentActivity is true, so this checks
        // that the viewer reports itself as a content screen.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item reaches onSupportNavigateUp, which calls onBackPressed, so Up and Back
        // must both finish the viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        // A fresh viewer, because the first one is already finishing.
        activity = viewer(0).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
