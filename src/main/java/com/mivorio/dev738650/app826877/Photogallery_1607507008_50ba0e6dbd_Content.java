/*
 * Shows photos bundled as app assets in a swipeable pager, one PhotoViewerFragment per page, built
 * from three string arrays of file names, titles and captions that line up by index. From the
 * options menu or the context menu the user can toggle captions on every live page, share the
 * current photo, or set it as wallpaper. Sharing first copies the asset into private storage and
 * exposes it through a FileProvider. Setting a wallpaper first asks for external-storage write
 * permission with request code 2. It then either streams the asset to WallpaperManager, or copies
 * it into public Pictures, registers it with MediaStore and offers a "set as" chooser. A receiver
 * registered in onCreate and unregistered in onDestroy confirms success, and caption visibility
 * survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev738650.app826877;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1607507008_50ba0e6dbd_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; it is used only by matchesSetting, which checks
     * it against "none".
     */
    private static MivorioActivity.SettingHelper activityHelper = new MivorioActivity.SettingHelper();

    /**
     * Inner, not static, so it reads and resets the activity's wallpaperPending flag. It shows the
     * success toast once per direct WallpaperManager request. Wallpaper changes that arrive while
     * the flag is false show nothing.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Keeps a weak reference per position to the fragment it last handed out, so the caption
     * toggle can reach live pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are replaced on instantiateItem and cleared, not removed, on destroyItem. A key
         * can therefore map to a reference whose get() returns null, and readers must check for
         * that.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final Fragment getItem(int position) {
            Fragment f;
            Resources res = getResources();
            if(res != null)
            {
                // The three arrays are read in parallel by position. getCount counts only the
                // files array, so the titles and captions arrays must be at least as long.
                final String[] photoFiles = res.getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_captions);
                if(photoFiles == null || photoTitles == null || photoCaptions == null)
                {
                    f = null;
                }
                else
                {
                    // The asset path uses the same prefix as getPhotoPath. The fragment takes the
                    // caption state current at creation, plus the cache shared by every page.
                    f = PhotoViewerFragment.newInstance("Photogallery_1607507008_50ba0e6dbd/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, imageCache);
                }
            }
            else
            {
                f = null;
            }
            return f;
        }

        @Override
        public final int getCount() {
            // The files array is re-read on each call, so the page count always matches the
            // resource.
            return getResources().getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns an existing fragment if it already holds one for this
            // position, so updateFragment's lookups also pass through here. The old weak reference
            // is cleared before it is replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;

                WeakReference<Fragment> weakRef = fragments.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }


        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is cleared but kept, so later lookups see a null referent instead of a
            // stale page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragments.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the page given by the "index_position" extra.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed. It gates both wallpaper paths and decides whether
     * the wallpaper entries appear in the options and context menus.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver.
     * It lets the receiver tell this activity's change apart from others.
     */
    private boolean wallpaperPending = false;
    /**
     * requestStoragePermission sets this to 2, and onRequestPermissionsResult matches the same
     * literal 2.
     */
    private int permissionRequest;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it from the saved
     * bundle.
     */
    private boolean captionsShown = captionsAvailable;
    private ImageCache imageCache = null;
    private Uri loadImageUri(int selectedPosition, boolean useForWallpaper)
    {
        Uri destinationUri = null;

        String asset = getPhotoPath(selectedPosition);
        if(asset != "")
        {
            Uri assetUri = Uri.parse(asset);
            if(assetUri != null)
            {
                String fileName = "image";
                String fileExt = ".jpg";
                File saveFile = null;

                String lastSegment = assetUri.getLastPathSegment();
                // The extension, dot included, is taken from the last dot of the file name, so the
                // name must contain a dot; with no dot, lastIndexOf gives -1 and substring throws.
                int idx = lastSegment.lastIndexOf(".");
                fileExt = lastSegment.substring(idx);

                if(useForWallpaper)
                {
                    fileName = "wallpaper";
                    if(lastSegment != null && !"".equals(lastSegment))
                    {
                        int dotPos = lastSegment.lastIndexOf(".");
                        fileExt = lastSegment.substring(dotPos);
                    }
                    else
                    {
                        fileExt = ".jpg";
                    }
                }
                else
                {
                    if(lastSegment != null && !"".equals(lastSegment))
                    {
                        fileName = lastSegment;
                    }
                    else
                    {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                final String directoryName = "Allah Wallpaper";


                File dir;
                // getExternalStoragePublicDirectory exists from API 8, so older builds build the
                // same Pictures path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + directoryName);
                }
                else
                {
                    dir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + directoryName);
                }

                // Creates the folder and any missing parents before uniqueFileUri searches it for
                // a free name.
                if (!dir.exists())
                {
                    dir.mkdirs();
                }

                String uriString = dir.getAbsolutePath();
                if (uriString != null)
                {
                    uriString = uniqueFileUri(uriString, fileName, fileExt);
                }

                if (uriString != null)
                {
                    destinationUri = Uri.parse(uriString);
                    if(destinationUri != null)
                    {
                        saveFile = new File(destinationUri.getPath());
                    }
                }

                if(saveFile != null)
                {
                    try
                    {
                        //Copy asset to save location
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(asset);
                        // The copy must finish before the scan broadcast, or the media scanner
                        // could index a partial file.
                        copyAsset(descriptor, saveFile);

                        //Refresh media store
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        this.sendBroadcast(scanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partial copy and shows the failure toast, but destinationUri
                        // is still returned to the caller.
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return destinationUri;
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path and returns its
     * content Uri, built by appending the row id. With no match it inserts a row holding only the
     * path, but only if the file exists; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        Uri savedAssetUri = null;

        String imageFilename = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID }, "_data=? ", new String[]{ imageFilename }, null);
        if(c != null && c.moveToFirst())
        {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            // This early-return path closes the cursor here, because the close further down would
            // never run.
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if(file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imageFilename);
            savedAssetUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if(c != null)
        {
            c.close();
        }

        return savedAssetUri;
    }

    private static String uniqueFileUri(String dir, String base, String ext)
    {
        int number = 0;
        String fileName = base + ext;
        File f = new File(dir, fileName);
        while(f.exists())
        {
            number++;
            fileName = base + number + ext;
            f = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Out-of-range indexes are ignored. Going through the adapter's instantiateItem fetches the
     * existing fragment, or creates one, and records it in the weak map.
     */
    private void updateFragment(int index, boolean showCaptions, boolean forceUpdate) {
        if(index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.updateCaptions(showCaptions, forceUpdate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until the stream ends. Both streams are closed in finally, and any
     * IOException, from copying or closing, is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File saveFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {

            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(saveFile));

            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener serves both buttons, so it has to check which button was pressed.
     */
    private void showRationale(String message, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }
    /**
     * Builds an ACTION_SEND intent for the photo at a position. It copies the asset into
     * getFilesDir under the current time in milliseconds plus the asset's extension. It returns
     * null when sharing is disabled, the path is empty, or any step throws.
     */
    private Intent createShareIntent(int position)
    {
        Intent shareIntent = null;
        if(shareEnabled)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String asset = getPhotoPath(position);
            if(asset != "") {
                InputStream is = null;
                String ext = asset.substring(asset.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + ext);
                FileOutputStream fos = null;
                try {
                    // read this file into InputStream
                    is = getAssets().open(asset);

                    // write the inputStream to a FileOutputStream
                    fos = new FileOutputStream(file);

                    int read = 0;
                    byte[] bytes = new byte[1024];

                    // Stops when read returns zero or -1.
                    while ((read = is.read(bytes, 0, 1024)) > 0) {
                        fos.write(bytes, 0, read);
                    }
                    fos.close();
                    is.close();

                    // The authority is the package name plus ".provider" and has to match a
                    // FileProvider declared with that authority. The read grant lets the receiving
                    // app open the private file.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    shareIntent = null;
                } finally {
                    try {
                        if (is != null) { is.close(); }
                        if (fos != null) { fos.close(); }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Wraps the share intent in a chooser with a localized title; it returns null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int position)
    {
        Intent chooser = null;
        if(shareEnabled)
        {
            Intent intent = createShareIntent(position);
            if(intent != null)
            {
                chooser = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return chooser;
    }

    /**
     * Returns the asset path for a valid position, or "" when the position is out of range or the
     * entry is empty. Callers check for "" before opening anything.
     */
    private String getPhotoPath(int position)
    {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_files);
        if(position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            path = "Photogallery_1607507008_50ba0e6dbd/gallery_0/" + photoFiles[position];
        }
        return path;
    }

    /**
     * From Gingerbread on, or when WallpaperHelper.prefersChooser allows it, goes through the system
     * "set as" chooser. Otherwise it writes the asset straight to WallpaperManager.
     */
    private void setWallpaperFromAsset(int position)
    {
        if(wallpaperEnabled)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaper(position);
            }
            else
            {
                String asset = getPhotoPath(position);
                if(asset != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast from this
                        // write finds the flag set.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(asset);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves that file to a MediaStore content Uri, and
     * offers an ACTION_ATTACH_DATA "set as" chooser. Because it runs only when wallpaperEnabled is
     * true, that flag passed as useForWallpaper always names the copy "wallpaper".
     */
    private void setAsWallpaper(int position)
    {
        if(wallpaperEnabled) {
            String asset = getPhotoPath(position);
            if (asset != "") {
                //Get uri and File object for the new wallpaper
                Uri savedAssetUri = loadImageUri(position, wallpaperEnabled);
                File wallpaperImage = new File(savedAssetUri.getPath());

                savedAssetUri = findOrInsertMediaUri(this, wallpaperImage);

                if(savedAssetUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(savedAssetUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the MediaStore Uri.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // If no activity handles the chooser, this uses WallpaperHelper's fallback
                        // when it has one. Otherwise it writes the asset straight to
                        // WallpaperManager, as the direct branch of setWallpaperFromAsset does.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (asset != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(asset);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex2) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If write permission is already granted, it sets the wallpaper for the current page at once.
     * Otherwise it requests the permission, showing the rationale dialog first when the system
     * says to. The answer then arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequest = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                final int permissionReqCode = permissionRequest;
                // The request code is copied into a final local so the anonymous listener can use
                // it. Only the positive button triggers the request.
                showRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1607507008_50ba0e6dbd_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionReqCode);
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequest);
            }
        }
        else
        {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return this.getString(R.string.Photogallery_1607507008_50ba0e6dbd_activity_title);
    }

    @Override
    protected final boolean matchesSetting()
    {
        // Delegates to the shared static helper with the fixed setting "none".
        return activityHelper.matches(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the current page and the next one can both be visible, so both are
     * refreshed. updateFragment ignores position + 1 when it is past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView before refreshing the newly selected page.
        pager.activeView = null;
        updateFragment(position, captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style is returned
     * unchanged.
     */
    @Override
    protected final int getThemeStyle()
    {
        int result = super.getThemeStyle();
        if(result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if(result == R.style.DetailOverrides_UnpinnedNoImage)
            result = R.style.DetailOverrides_PinnedNoImage;

        return result;
    }

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdsHelper.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
        // Group 2 is consumed with no action, and other groups go to the superclass.
        int pos = pager.getCurrentItem();
        if (pos != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if(wallpaperEnabled) {
                        // Goes through the permission flow, which finally calls
                        // setWallpaperFromAsset for the current page, not for pos.
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(shareEnabled) {
                        Intent shareIntent = createShareChooser(pos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.initLayout();

        // A saved bundle takes priority, and a missing key defaults to true. On a fresh start,
        // captionsAvailable is used.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;

        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; on a display with density 2.0 that
        // gives 32 px.
        float dims = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int) dims);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if(this.restoreIndex) {
            int index = -1;
            Bundle data = getIntent().getExtras();
            if(data != null) {
                // -1 means no starting page was supplied, and the pager stays on its first page.
                index = data.getInt("index_position", -1);
            }
            if (index != -1) {
                // false jumps to the page with no scroll animation.
                pager.setCurrentItem(index, false);
            }
        }
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdsHelper.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items from the inflated menu are removed when their feature is off; share is added
            // in code only when enabled.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled) {
            MenuItem shareButton = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(shareButton != null) {
                // The share entry is always shown as an action-bar icon instead of sitting in the
                // overflow.
                shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareButton.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions: {
                // The current page is updated with force set. Other live pages are found through
                // the adapter's weak map and updated without force. Entries whose fragment has
                // been collected or cleared are skipped.
                captionsShown = !captionsShown;
                int currentPage = pager.getCurrentItem();
                updateFragment(currentPage, captionsShown, true);
                for(int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    PhotoViewerFragment pvf = pagerAdapter.fragments.get(i) != null ? (PhotoViewerFragment) pagerAdapter.fragments.get(i).get() : null;
                    if(i != currentPage && pvf != null)
                    {
                        pvf.updateCaptions(captionsShown, false);
                    }
                }
                break;
            }
            case R.id.share: {
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                requestStoragePermission();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 is the literal that requestStoragePermission uses. A denial does nothing, and any
        // other code goes to the superclass.
        if(requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

               setWallpaperFromAsset(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if(savedState != null) {
            // Restores the toggle saved in onSaveInstanceState and defaults to true if the key is
            // missing.
            captionsShown = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
