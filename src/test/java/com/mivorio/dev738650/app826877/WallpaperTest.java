/*
 * Robolectric tests of Set as wallpaper from both the index's long-press menu and the viewer's
 * menu item. With WRITE_EXTERNAL_STORAGE granted, a copy of the asset is written under Pictures,
 * inserted into MediaStore and offered through an ATTACH_DATA chooser. Without the permission, it
 * is requested with code 2, after a rationale dialog when the system asks for one, and a later
 * grant carries the action on. When no activity can take the chooser, the photo is set on
 * WallpaperManager directly, and one success toast follows however many WALLPAPER_CHANGED
 * broadcasts arrive.
 */
package com.mivorio.dev738650.app826877;

import static com.mivorio.dev738650.app826877.IndexScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Each flow below depends on the app's grant state for this one permission.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Set as wallpaper from the index's long-press menu on a thumbnail. */
    private static void fromIndex(Photogallery_1607507008_50ba0e6dbd index, int position) {
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // Items are picked by their label, so renaming the menu text changes what these tests
        // click.
        chooseFromContextMenu(recycler.getChildAt(position), "Set as wallpaper");
    }

    /** Set as wallpaper from the viewer's menu item on a page. */
    private static Photogallery_1607507008_50ba0e6dbd_Content fromViewer(int position) {
        Photogallery_1607507008_50ba0e6dbd_Content viewer = PhotoViewerTest.viewer(position).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        return viewer;
    }

    /** The ATTACH_DATA chooser was started on the MediaStore row of a copy of that photo. */
    private void assertChooserOn(Activity activity, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be a row under the external images URI, which is the inserted
        // copy, not an asset or provider URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert belongs to the action under test; inserts from earlier actions stay in
        // the list.
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        File copy = new File(row.getAsString(MediaStore.Images.Media.DATA));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The copy lies one folder below Pictures: its parent's parent is Pictures, as in
        // Pictures/<folder>/wallpaper3.jpg.
        assertEquals(pictures.getAbsolutePath(), copy.getParentFile().getParent());
        // The name is wallpaper, then any digits, then .jpg, so both wallpaper.jpg and
        // wallpaper12.jpg pass.
        assertTrue(copy.getName().matches("wallpaper\\d*\\.jpg"));
        // Equal bytes show the asset was copied unchanged.
        assertArrayEquals(read(activity.getAssets().open(GALLERY + photo)), read(new FileInputStream(copy)));
    }

    @Test
    public void grantedCopiesToPicturesAndStartsChooserOnBothScreens() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        Photogallery_1607507008_50ba0e6dbd index = startIndex();
        // Index position 1 is green.jpg, and viewer page 2 below is blue.jpg.
        fromIndex(index, 1);
        assertChooserOn(index, "green.jpg");

        assertChooserOn(fromViewer(2), "blue.jpg");
    }

    @Test
    public void missingPermissionIsRequestedAndGrantCarriesOn() throws Exception {
        Photogallery_1607507008_50ba0e6dbd index = startIndex();
        fromIndex(index, 2);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // The same code 2 is fed back through onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        // Earlier starts are cleared, so the denied result can be checked for starting nothing.
        shadowOf(index).clearNextStartedActivities();
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        // The grant is in place before the granted result arrives, as it would be on a device.
        shadowOf(app).grantPermissions(PERMISSION);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The action resumes for the photo picked before the request, position 2 or blue.jpg, so
        // the screen must keep it across the request.
        assertChooserOn(index, "blue.jpg");

        // Denied again, because the earlier grant would otherwise let the viewer skip the request.
        shadowOf(app).denyPermissions(PERMISSION);
        Photogallery_1607507008_50ba0e6dbd_Content viewer = fromViewer(1);
        request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(app).grantPermissions(PERMISSION);
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertChooserOn(viewer, "green.jpg");
    }

    @Test
    public void rationaleOkRequestsAgainAndCancelDoesNothing() {
        // With a rationale wanted, both screens must show an explanation dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        Activity[] screens = {startIndex(), PhotoViewerTest.viewer(0).get()};
        for (Activity screen : screens) {
            // Cancel comes first and OK second: Cancel must request nothing, and OK must request
            // with code 2.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                if (screen instanceof Photogallery_1607507008_50ba0e6dbd) {
                    fromIndex((Photogallery_1607507008_50ba0e6dbd) screen, 0);
                } else {
                    shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
                }
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(screen.getString(R.string.file_save_permission_request),
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                // Checked before every click; in the OK round this proves the earlier Cancel
                // requested nothing.
                assertNull(shadowOf(screen).getLastRequestedPermission());
                dialog.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the OK round made a request.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutChooserTheStreamIsSetAndSuccessToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        // checkActivities makes starting an intent that no activity resolves fail, as with the
        // chooser here, which sends the code down the direct-set path.
        shadowOf(app).checkActivities(true);
        for (int screen = 0; screen < 2; screen++) {
            Activity activity;
            if (screen == 0) {
                activity = startIndex();
                fromIndex((Photogallery_1607507008_50ba0e6dbd) activity, 0);
            } else {
                activity = fromViewer(0);
            }
            // No chooser could be resolved, so nothing counts as started.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The system wallpaper bitmap was set directly through WallpaperManager.
            assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Reset so only the toasts from these two broadcasts are counted.
            ShadowToast.reset();
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Two broadcasts must give exactly one toast, so only the first broadcast after
            // setting the wallpaper may toast.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
