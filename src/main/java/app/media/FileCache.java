package app.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files into the application's files directory.
 */
public class FileCache {

	/**
	 * Set only by the constructor; imagePath, videoPath, saveImage and saveVideo all use the files
	 * directory instead.
	 */
	private File cacheDir;

	public FileCache(final Context context) {

		// Pick the directory depending on the external storage state
		String sdState = Environment.getExternalStorageState();

		// When external storage is mounted the files directory is used, otherwise the cache
		// directory.
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = context.getFilesDir();
		} else {
			cacheDir = context.getCacheDir();
		}

		// Create the directory if it is missing
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Only builds the path; the file may not exist. The name gets ".png" appended, so "a" maps to
	 * "a.png".
	 */
	public File imagePath(final Context context, final String urlImg) {
		return new File(context.getFilesDir(), urlImg + ".png");
	}

	/**
	 * Only builds the path; "clip" maps to "clip.mp4" in the files directory.
	 */
	public File videoPath(final Context context, final String videoImg) {
		return new File(context.getFilesDir(), videoImg + ".mp4");
	}

	/**
	 * Copies the file at the given path into the files directory as a .png file.
	 */
	@TargetApi(9)
	public void saveImage(final Context context, final String data,
			final String filename) throws IOException {

		File ff = context.getFilesDir();

		if (!ff.exists()) {
			if (!ff.mkdirs()) {
				Log.d("****", "failed to create directory");
			}
		}

		LogUtils.debug("FileCache", "Data : " + data);

		// The input stream is opened before the try, so a missing source throws
		// FileNotFoundException to the caller; only the output stream is closed in finally.
		InputStream in = new FileInputStream(data);
		OutputStream out = new FileOutputStream(ff + "/" + filename + ".png");
		try {
			byte[] buf = new byte[8 * 3072];
			int len;
			// read returns -1 at end of stream, which ends the loop; a zero-length read writes
			// nothing. The buffer is 8 * 3072 = 24576 bytes.
			while ((len = in.read(buf, 0, buf.length)) >= 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the file at the given path into the files directory as a .mp4 file.
	 */
	@TargetApi(9)
	public void saveVideo(final Context context, final String data,
			final String filename) throws IOException {

		File ff = context.getFilesDir();

		if (!ff.exists()) {
			if (!ff.mkdirs()) {
				Log.d("****", "failed to create directory");
			}
		}

		LogUtils.debug("FileCache", "Data : " + data);

		// Same copy as saveImage, but the target gets ".mp4" appended.
		InputStream in = new FileInputStream(data);
		OutputStream out = new FileOutputStream(ff + "/" + filename + ".mp4");
		try {
			byte[] buf = new byte[8 * 3072];
			int len;
			while ((len = in.read(buf, 0, buf.length)) >= 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.close();
		}

	}

}
