/*
 * Robolectric tests of the index screen: its title and thumbnail grid, a tap that opens the viewer
 * at that position, a long-press Share that streams the asset through a content URI, and a single
 * banner that survives refreshAds on both screens. The static helpers and GALLERY are imported by
 * the other test classes, so changing them changes those tests too. Photos load on ImageCache's
 * worker thread, so checks on drawables wait with idleUntil rather than a single idle of the main
 * looper.
 */
package com.mivorio.dev738650.app826877;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * Asset folder of the test photos; expected paths append a file name such as blue.jpg to it.
     */
    static final String GALLERY = "Photogallery_1607507008_50ba0e6dbd/gallery_0/";

    static Photogallery_1607507008_50ba0e6dbd startIndex() {
        Photogallery_1607507008_50ba0e6dbd activity =
                Robolectric.buildActivity(Photogallery_1607507008_50ba0e6dbd.class).setup().get();
        // Runs main-thread work that setup left posted, before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until the condition holds, as background image loads finish. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 200 rounds of 10 ms, about two seconds, because decoding runs on
        // ImageCache's worker and only the delivery is posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition still doesn't hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu item with that label. */
    static AlertDialog chooseFromContextMenu(View view, String label) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on the context menu being the most recently shown dialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        // Clicks every item whose label matches; when none matches nothing is clicked, and the
        // menu is still returned for the caller's checks.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(label)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Reads the stream to its end and closes it, so an asset and a provider's output can be
     * compared byte for byte.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void startShowsTitledGridOfThumbnails() throws Exception {
        Photogallery_1607507008_50ba0e6dbd activity = startIndex();
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // 320 px wide: min(106, 156) = 106 gives 3.02 columns, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(1, recycler.getItemDecorationCount());
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            // Each thumbnail stays empty until its decoded photo is delivered, so the wait covers
            // the background load.
            idleUntil(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void tapOpensViewerOnThatPhoto() {
        Photogallery_1607507008_50ba0e6dbd activity = startIndex();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1607507008_50ba0e6dbd_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra, and the viewer uses it to
        // choose its starting page.
        assertEquals(1, started.getIntExtra("index_position", -1));
        Photogallery_1607507008_50ba0e6dbd_Content viewer =
                Robolectric.buildActivity(Photogallery_1607507008_50ba0e6dbd_Content.class, started).setup().get();
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void longPressShareStreamsTheAsset() throws Exception {
        Photogallery_1607507008_50ba0e6dbd activity = startIndex();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Position 2 is the blue photo, as the expected stream path shows.
        AlertDialog menu = chooseFromContextMenu(recycler.getChildAt(2), "Share");
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        // The menu holds two items, with Set as wallpaper first and Share, the item clicked, as
        // the other.
        assertEquals(2, menu.getListView().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI is the provider's class name as authority, followed by the asset path.
        assertEquals("content://com.mivorio.dev738650.app826877.provider.FileAssetProvider/" + GALLERY + "blue.jpg",
                stream.toString());
        // Reading the URI through the content resolver must give the same bytes as the asset
        // itself.
        assertArrayEquals(read(activity.getAssets().open(GALLERY + "blue.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void bothScreensShowOneBannerAfterRefresh() {
        // The second screen is a viewer started without an index_position extra.
        MivorioActivity[] screens = {startIndex(),
                Robolectric.buildActivity(Photogallery_1607507008_50ba0e6dbd_Content.class).setup().get()};
        for (MivorioActivity screen : screens) {
            LinearLayout adLayout = screen.findViewById(R.id.contentAdLayout);
            // One child both before and after refreshAds means a refresh replaces the banner
            // rather than adding another.
            assertEquals(1, adLayout.getChildCount());
            screen.refreshAds();
            assertEquals(1, adLayout.getChildCount());
        }
    }
}
