package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Utility functions for the media manager.
 */
public class MediaUtils {

	/**
	 * Evaluated once at class load; every path here is this string concatenated with a name, so it
	 * must end with a separator.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory()
			+ "/SCM/";

	public static void initialize() {
		ProgressDialogManager.dismissLoading();
	}

	/**
	 * Looks up the media store uri of the given image, inserting it when it
	 * is not yet known but exists on disk.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {

		String filePath = imageFile.getAbsolutePath();
		LogUtils.debug("ImageEditorUtils", "Step 201 getImageContentUri : "
				+ filePath);
		// Matches on the exact absolute path stored in the media store's DATA column.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+ id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// A file missing from the media store but present on disk is inserted, so repeated
			// calls return the same entry after the first.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/***
	 * @brief Builds a file uri in the storage directory for the given name and
	 *        extension, using the current time when no name is given.
	 */
	public static Uri createOutputUri(Context context, String outputFileName, String imageType, boolean isGallery) {
		Uri destinationUri = null;
		
		try {
			File dir = new File(storageDir);

			if (!dir.exists()) {
				dir.mkdir();
			}
			
			// The equals check repeats the length check; null or empty names fall back to the
			// current time in milliseconds, e.g. 1700000000000.png.
			if (outputFileName != null && outputFileName.length() != 0 && !outputFileName.equals("")) {
				destinationUri = Uri.fromFile(new File(storageDir
						+ outputFileName + imageType));
			} else {
				destinationUri = Uri.fromFile(new File(storageDir
						+ System.currentTimeMillis() + imageType));
			}

			// Uri.fromFile does not return null here, so this toast is not reached by that path.
			if (destinationUri == null) {
				showToast(context, "SDCard error occured!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return destinationUri;
	}

	/***
	 * @brief Asks the media scanner to scan the given file.
	 */
	public static void scanMedia(Context context, String imagePath) {
		MediaScannerConnection.scanFile(context, new String[] { imagePath },null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	/***
	 * @brief When isSaved is set, copies the file into the files directory as a
	 *        .mp4 file and returns the uri of the copy; otherwise returns the
	 *        uri of the file in the storage directory.
	 */
	public static Uri saveAndGetUri(Context activity, String outputFileName, String imageType, boolean isSaved) {

		Uri destinationUri = null;
		// Both branches build the same storage path; only the saved branch copies it.
		if(isSaved) {
			
			File dir = new File(storageDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			
			File destination = null;
			if (outputFileName != null && outputFileName.length() != 0
					&& !outputFileName.equals("")) {
				destination = (new File(storageDir + outputFileName + imageType));
			} else {
				destination = (new File(storageDir + System.currentTimeMillis()+ imageType));
			}
	
			// The name runs from after the last "/" to the first "." in the whole path, so a dot
			// in a directory name breaks this substring; for "/x/SCM/clip.mp4" it gives "clip".
			String name = destination.getAbsolutePath().substring(
					destination.getAbsolutePath().lastIndexOf("/") + 1,
					destination.getAbsolutePath().indexOf(".")).trim();
			LogUtils.debug("ImageEditorUtils", "File name : " + name);
	
			FileCache cache = new FileCache(activity);
			try {
				// The source is the storage path just built, so the copy fails if that file does
				// not already exist; the failure is only printed.
				cache.saveVideo(activity, destination.getAbsolutePath(), name);
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			// The uri points at the copy's expected location whether or not the copy succeeded.
			File tempSavedFile = cache.videoPath(activity, name);
			LogUtils.debug("ImageEditorUtils", "Path new  ============ "+ tempSavedFile.getAbsolutePath().toString());
			destinationUri = Uri.fromFile(tempSavedFile);
	
			if (destinationUri == null) {
				showToast(activity, "SDCard error occured!");
			}
		} else {
			
			File dir = new File(storageDir);

			if (!dir.exists()) {
				dir.mkdir();
			}

			if (outputFileName != null && outputFileName.length() != 0 && !outputFileName.equals("")) {
				destinationUri = Uri.fromFile(new File(storageDir
						+ outputFileName + imageType));
			} else {
				destinationUri = Uri.fromFile(new File(storageDir
						+ System.currentTimeMillis() + imageType));
			}

			if (destinationUri == null) {
				showToast(activity, "SDCard error occured!");
			}
		}

		return destinationUri;
	}

	/***
	 * @brief Show toast to user with the given message.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/***
	 * @brief Show loading progress.
	 */
	public static void prepare(Context context) {
		ProgressDialogManager.showLoading(context);
	}

}
