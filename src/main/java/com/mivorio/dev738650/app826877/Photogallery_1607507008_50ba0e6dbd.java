/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it, or set it as
 * wallpaper. Tapping a thumbnail passes its position back through the ColorCallback to onColor,
 * which opens a detail activity. A long press builds a context menu whose item ids are adapter
 * positions; onContextItemSelected then branches by group into sharing through a content provider
 * URI or into the wallpaper flow. The wallpaper flow first checks storage permission, then copies
 * the asset to the public Pictures folder, finds or inserts its MediaStore row and offers a set-as
 * chooser, falling back to WallpaperManager. The shared wallpaperPending flag links each wallpaper
 * attempt to the broadcast receiver that confirms success.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1607507008_50ba0e6dbd extends MivorioActivity implements ColorCallback {
	/**
	 * Computed once when the class loads. It gates every wallpaper entry point: menu creation,
	 * item handling and both setter methods.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isRestricted();
	/**
	 * Assigned only here, so sharing and its menu entry are always available.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Left at -1 until onCreate fills it from IndexProvider.
	 */
	int index = -1;
	private static MivorioActivity.SettingHelper helper = new MivorioActivity.SettingHelper();

	private int selectedIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by
	 * WallpaperChangeReceiver, so the success toast appears only for a change this activity
	 * started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Both are derived from the display size in onCreate before the adapter is built.
	 */
	private int thumbSize = 0;
	private int spanCount = 0;
	/**
	 * 0 gives a list, 1 gives a grid with spacing decoration; nothing shown reassigns it.
	 */
	private int layoutMode = 1;
	/**
	 * Read by PermissionRationaleListener when it re-requests the permission, so it must be set
	 * before the rationale dialog is shown.
	 */
	int permissionRequestCode;
	/**
	 * Remembers which photo to use once the permission result arrives asynchronously.
	 */
	private int pendingPosition;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches the menu items added by ThumbnailHolder.onCreateContextMenu, where each item id
	 * is the photo's adapter position and the group selects the action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final int position = item.getItemId();

		if (position != -1) {
			// Group 1 is wallpaper and group 3 is share, matching the groups used when the menu
			// was built; group 2 is consumed with no action.
			switch (item.getGroupId()) {

				case 1: // Wallpaper
					if (!wallpaperEnabled) {
						return true;
					}

					// The request code and position are stored before any request, because
					// onRequestPermissionsResult matches on code 2 and reads pendingPosition.
					permissionRequestCode = 2;
					pendingPosition = position;

					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							// Show an explanation to the user; the permission is requested
							// again once the user confirms.
							String requestMessage = getString(R.string.file_save_permission_request);
							// The same listener handles both buttons; only OK leads to a new
							// permission request.
							PermissionRationaleListener listener = new PermissionRationaleListener(this);
							new AlertDialog.Builder(this)
									.setMessage(requestMessage)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();

						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);

						}
					} else {
						// With the permission already granted, the wallpaper is set at once
						// without waiting for a callback.
						setWallpaper(position);
					}
					return true;

				case 2:
					return true;

				case 3: // Share
					if (!shareEnabled) {
						return true;
					}

					// A null intent, returned for an empty asset entry, means nothing is started.
					Intent shareIntent = getShareIntent(position);
					if(shareIntent != null) {
						startActivity(shareIntent);
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Wraps an ACTION_SEND for a JPEG in a chooser. The stream URI is the fixed provider authority
	 * followed by the asset path, for example
	 * ".../FileAssetProvider/Photogallery_1607507008_50ba0e6dbd/gallery_0/<name>".
	 */
	private Intent getShareIntent(int position) {
		Intent shareIntent = null;
		if(shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String photoFileName = getPhotoAssetPath(position);
			if(photoFileName != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev738650.app826877.provider.FileAssetProvider/" + photoFileName));
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}

	/**
	 * Maps a position to an asset path through the photo_files array. The adapter reads a
	 * different array (photo_index_files) by the same position, so the two arrays must list photos
	 * in the same order.
	 */
	private String getPhotoAssetPath(int position) {
		String[] assets = getResources().getStringArray(R.array.Photogallery_1607507008_50ba0e6dbd_photo_files);
		String fileName = "";
		if (assets[position] != "") {
			fileName = "Photogallery_1607507008_50ba0e6dbd/gallery_0/" + assets[position];
		}
		return fileName;
	}

	private void setWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		// On Gingerbread and later, or when WallpaperHelper prefers it, the chooser path handles
		// the request and the direct stream code below is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			setWallpaperViaChooser(position);
			return;
		}

		String fileName = getPhotoAssetPath(position);
		if (fileName != "") {
			try {

				// Set before the stream is handed over so the WALLPAPER_CHANGED broadcast is
				// counted as this activity's change.
				wallpaperPending = true;
				InputStream inputStream = getResources().getAssets().open(fileName);
				WallpaperManager manager = WallpaperManager.getInstance(this);
				manager.setStream(inputStream);
				inputStream.close();

			} catch (IOException e) {

				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Lets the user pick the app that applies the wallpaper. The photo must first exist on shared
	 * storage with a MediaStore URI, because the target app receives only that URI.
	 */
	private void setWallpaperViaChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		String photoFileName = getPhotoAssetPath(position);
		if (photoFileName == "") {
			return;
		}

		// The copy goes to a file named "wallpaper" plus the asset's extension, and queryMediaUri
		// then turns the file path into a MediaStore content URI.
		Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
		File file = new File(uri.getPath());
		Uri mediaUri = queryMediaUri(this, file);
		if (mediaUri == null) {
			return;
		}

		// Then the attach data Intent
		String mimeType = "image/*";
		// ACTION_ATTACH_DATA with both read and write grants lets the receiving app open the
		// MediaStore entry.
		Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		setAsIntent.setDataAndType(mediaUri, mimeType);
		setAsIntent.putExtra("mimeType", mimeType);
		setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
		// NEW_TASK starts the chooser in a task of its own.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			this.startActivity(chooser);
		} catch (ActivityNotFoundException x) {

			// If no activity can handle the chooser, WallpaperHelper's fallback is tried first;
			// failing that, the asset is streamed straight to WallpaperManager, as in
			// setWallpaper.
			if (WallpaperHelper.hasFallback()) {
				WallpaperHelper.showFallback(this);
				return;
			}

			String fileName = getPhotoAssetPath(position);
			if (fileName != "") {
				try {

					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(fileName);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(inputStream);
					inputStream.close();

				} catch (IOException e) {

					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

				} catch (NullPointerException e) {
					return;
				}
			}
		}
	}

	private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
		String fileName = getPhotoAssetPath(position);
		if (fileName == "") {
			return null;
		}
		File file = null;
		Uri assetUri = Uri.parse(fileName);
		if (assetUri == null) {
			return null;
		}

		String lastSegment = assetUri.getLastPathSegment();
		// Takes everything from the last dot onward, so for "gallery_0/sunset.jpg" the extension
		// is ".jpg".
		String fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
		String filename;
		// Wallpaper copies share the base name "wallpaper"; uniqueFileUri numbers any repeats.
		if (isWallpaper) {
			filename = "wallpaper";
			if (lastSegment != null && !"".equals(lastSegment)) {
				fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
			} else {
				fileExtension = ".jpg";
			}
		} else {
			filename = lastSegment;
			if (lastSegment == null || "".equals(lastSegment)) {
				filename = "image";
				fileExtension = ".jpg";
			}
		}

	    File dir;
		// From Froyo on the public Pictures directory comes from the platform; on older versions
		// the path is assembled from the storage root. mkdirs creates the folder if it is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Allah Wallpaper");
		} else {
			dir = new File(
					Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Allah Wallpaper");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileUri = dir.getAbsolutePath();
		if(fileUri != null) {
			fileUri = uniqueFileUri(fileUri, filename, fileExtension);
		}

		Uri imageFile = null;
		if(fileUri != null) {
			imageFile = Uri.parse(fileUri);
			if (imageFile != null) {
				file = new File(imageFile.getPath());
			}
		}

		if(file != null) {
			try {
				// openFd supplies the descriptor that copyStream reads from.
				AssetFileDescriptor afd = getResources().getAssets().openFd(fileName);
				copyStream(afd, file);
				// The scan broadcast lets MediaStore index the new file, which queryMediaUri
				// relies on.
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFile));
			} catch (IOException e) {
				// A partially written file is deleted so a broken image is not left behind.
				e.printStackTrace();
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return imageFile;
	}

	/**
	 * Looks up the image row whose _data column equals the file's absolute path. If a row exists,
	 * the URI is EXTERNAL_CONTENT_URI plus its _ID, for example ".../images/media/42"; otherwise a
	 * row is inserted when the file exists, and null is returned when it does not.
	 */
	private static Uri queryMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor c = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.ImageColumns._ID},
				"_data=? ",
				new String[] {path},
				null);
		// The cursor is closed on both branches, before returning and before inserting.
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (c != null) {
				c.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return null;
	}

	/**
	 * Counts up from 1 until the name is free: with "wallpaper.jpg" and "wallpaper1.jpg" present,
	 * the result ends in "wallpaper2.jpg".
	 */
	private static String uniqueFileUri(String dir, String filename, String fileExtension){
		String fullFileName = filename + fileExtension;
		File targetFile = new File(dir, fullFileName);
		int increment = 0;
		while(targetFile.exists()) {
			++increment;
			fullFileName = filename + increment + fileExtension;
			targetFile = new File(dir, fullFileName);
		}
		return "file://" + dir + File.separator + fullFileName;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and any
	 * IOException is logged and rethrown so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File file) throws IOException  {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(is != null) { is.close(); }
				if(os != null) { os.close(); }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here so the receiver is active for the whole activity lifetime; onDestroy
		// removes it.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		// The index is fetched only when it has not been set yet.
		if (this.index == -1) {
			this.index = IndexProvider.getIndex(this);
		}

		initLayout();

		recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// The thumbnail size is first a third of the shorter side. For a 1000x1800 display,
			// min(333, 600) = 333 and 1000/333 = 3, which is below 1000/333.0 ≈ 3.003, so the span
			// count becomes 4 and the thumbnail 1000/4 = 250. For a 1080x1920 display the result
			// is 3 columns of 360.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbSize;
			if (spanCount < (double) display.getWidth() / thumbSize) ++spanCount;
			// Recomputed from the final span count so the columns fill the whole width.
			thumbSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the ColorCallback, so thumbnail taps reach onColor.
			adapter = new PhotoAdapter(this, thumbSize, this);
			if(layoutMode == 1) {
				// Spacing is added only for the grid layout.
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4f);
				recyclerView.addItemDecoration(itemDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

		// The same banner call is repeated in refreshAds.
		AdsHelper.showBanner(this,
                findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts the detail activity, looked up by class name, with the tapped position as
	 * "index_position". CLEAR_TOP reuses an instance already on the back stack. If the class is
	 * not found, nothing happens.
	 */
	@Override
	public final void onColor(int position) {
		try {
			Intent intent = new Intent(this, Class.forName("com.mivorio.dev738650.app826877.Photogallery_1607507008_50ba0e6dbd_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityStarter.start(this, intent);
		} catch (ClassNotFoundException exception) {
		}
	}

	/**
	 * Binds each entry of the index file array to a square thumbnail loaded through ImageCache.
	 * Each holder reports clicks and long presses by adapter position.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		int indexArrayRes = R.array.Photogallery_1607507008_50ba0e6dbd_photo_index_files;// array of file names for use in index mode
		Resources resources;
		private final LayoutInflater inflater;
		String[] photoFiles;// array of file names for use in index mode
		private ColorCallback colorCallback;
		private int thumbSize;

		public PhotoAdapter(Context context, int thumbSize, ColorCallback colorCallback) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// The array is read once at construction, so getItemCount stays fixed for the
			// adapter's lifetime.
			photoFiles = resources.getStringArray(indexArrayRes);
			this.thumbSize = thumbSize;
			this.colorCallback = colorCallback;
		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbSize, colorCallback);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if (thumbHolder != null && thumbHolder.thumbnail != null) {
				// The tag is set to the asset path before the cache lookup. When the cache returns
				// a drawable straight away, the image is applied and the tag cleared; a null
				// result leaves the tag and the request in place.
				String photoFile = "Photogallery_1607507008_50ba0e6dbd/gallery_0/" + photoFiles[position];
				ImageRequest imageRequest = new ImageRequest(thumbHolder.thumbnail, photoFile);
				thumbHolder.thumbnail.setTag(photoFile);
				BitmapDrawable drawable = imageCache.load(photoFile, imageRequest);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Sizes its thumbnail to the computed square and forwards taps and context-menu requests
		 * using getAdapterPosition.
		 */
		public final static class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ColorCallback callback;

			public ThumbnailHolder(View view, int thumbSize, ColorCallback callback) {
				super(view);
				this.callback = callback;
				view.setOnClickListener(this);

				// The context menu listener is attached only when at least one menu action is
				// available.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (callback != null) {
					int position = getAdapterPosition();
					callback.onColor(position);
				}
			}

			/**
			 * Menu item ids carry the position, and groups 1 and 3 must match the cases in
			 * onContextItemSelected.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending flag directly.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Handles the rationale dialog: the negative button does nothing, and the positive button
	 * repeats the permission request with the activity's stored request code.
	 */
	static final class PermissionRationaleListener implements DialogInterface.OnClickListener {
		final Photogallery_1607507008_50ba0e6dbd activity;

		PermissionRationaleListener(Photogallery_1607507008_50ba0e6dbd activity) {
			this.activity = activity;
		}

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

	/**
	 * The next overrides supply fixed values for the base activity: no feature, the activity class
	 * list, the title, the type label "Photo Index" and the layout.
	 */
	@Override
	protected final boolean isFeatureEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1607507008_50ba0e6dbd_activity_title);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final boolean matchesSetting() {
		// Delegates to the shared static helper with the key "none".
		return helper.matches(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void refreshAds() {
		// Shows the content banner again after the base refresh.
		super.refreshAds();
		AdsHelper.showBanner(this,
                findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	/**
	 * Request code 2 belongs to the wallpaper flow; an empty result array means the request was
	 * cancelled, so nothing is set.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the position saved when the menu item was chosen, since the permission
					// request itself carries no position.
					setWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
