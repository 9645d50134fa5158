/*
 * Acts as a headless capture-and-pick step. It returns a media file path to whoever started it.
 * onCreate reads the "storage", "imagename", "videoname" and "action" extras, asks for
 * permissions, and starts one of four flows; onPermissionGranted starts the same flow once
 * permission arrives. Results come back through onActivityResult, keyed by request code: 1 is a
 * gallery video, 2 a gallery image, 3 a recorded video, 4 a camera image, and 10101 the
 * ImageEditingActivity result. Images always pass through ImageEditingActivity before returning;
 * videos return directly. The fields cameraImageUri, videoUri, imageName and storeInternal carry
 * state from launch to result. Files larger than AppConstants.keys.getMaxFileSizeMb() trigger a
 * blocking error dialog instead of a result.
 */
package com.solsavo.scm_mobile.imageedit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import app.base.BaseActivity;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.common.FragmentRef;
import app.common.GpsExifReader;
import app.common.PermissionActivity;

import app.files.FileExtensions;
import app.io.StreamUtils;

import app.media.FileCache;
import app.media.MediaUtils;

import app.config.ErrorMessages;

import app.util.AppUtils;
import app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CameraOperationActivity extends BaseActivity {

    /**
     * Assigned in onCreate. If setup throws there, it stays null, and showFileSizeError uses
     * getDBHelper() rather than this field.
     */
    ScmDBHelper dbHelper = null;

    /**
     * Filled by readExifLocation and copied into the "lattitude" and "longitude" result extras.
     * They stay "" or keep earlier values when EXIF reading fails.
     */
    private String latitude = "", longitude = "";
    private String imageName = "";
    private String videoName = "";
    /**
     * Defaults to true. Only a "storage" extra of "external" turns it off. It picks between the
     * app-owned copy path and the media-store path in each result case.
     */
    private boolean storeInternal = true;
    /**
     * launchCamera passes this URI as EXTRA_OUTPUT, so case 4 reads the captured image from this
     * field, not from the returned Intent.
     */
    private Uri cameraImageUri;
    private Uri videoUri;

    /**
     * Projections used by getVideoThumbnailPath and getVideoId for their managedQuery lookups.
     */
    public String[] dataProjection = {MediaStore.Video.Thumbnails.DATA};

    public String[] idProjection = {MediaStore.MediaColumns._ID};

    String cachedValue;
    AppPreferences preferences;

    /**
     * The dialog cannot be cancelled. Its only button finishes without calling setResult, so the
     * caller receives RESULT_CANCELED. Labels are looked up by resource-string key in the current
     * language.
     */
    private void showFileSizeError(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getDBHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode()));
        builder.setMessage(getDBHelper().getTextByKey(getString(R.string.Error_File_Size), getLanguageCode()))
                .setCancelable(false)
                .setNegativeButton(getDBHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Streams every byte from the content URI into the file, overwriting any existing file. It
     * returns without writing when the resolver gives no stream. IOException is printed and
     * swallowed, so callers cannot tell a failed copy from a success.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) return;
            OutputStream os = new FileOutputStream(file);
            StreamUtils.copy(is, os);
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the GPS latitude and longitude tags as strings through GpsExifReader and stores them
     * in the fields. On IOException the fields keep whatever they held before.
     */
    private void readExifLocation(Uri sourceUri) {
        try {
            InputStream is = getContentResolver().openInputStream(sourceUri);
            ExifInterface exif = new ExifInterface(is);
            latitude = GpsExifReader.getGpsTagValue(exif, "TAG_GPS_LATITUDE");
            longitude = GpsExifReader.getGpsTagValue(exif, "TAG_GPS_LONGITUDE");
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns the text after the last '/' in the URI path. For example, path
     * "/external/video/media/42" gives "42". It returns null for a null URI or a path without '/'.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * The output URI is named from imageName with a ".png" suffix, in internal or external storage
     * according to storeInternal. Request code 4 routes the result to the camera branch of
     * onActivityResult.
     */
    public void launchCamera() {
        try {
            cameraImageUri = MediaUtils.createOutputUri(this, imageName, ".png", storeInternal);
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code 2 routes the pick to the gallery-image branch, which requires the picked item
     * to resolve to a DATA path.
     */
    public void pickImageFromGallery() {
        try {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Labels come from the GlobalAccess labels map when it is loaded, otherwise from the database
     * in the saved language. Empty or null labels fall back to "Ok" and "Message". The message
     * falls back to ErrorMessages.defaultMessage when it is null, empty or the literal text
     * "null", and it is rendered as HTML. Any exception is printed and no dialog appears.
     */
    public void showMessageDialog(final Context context, String strMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            String buttonText, title, okKey;
            if (GlobalAccess.getInstance().getLabels() != null) {
                okKey = GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_OK);
                buttonText = GlobalAccess.getInstance().getLabels().get(okKey);
            } else {
                okKey = GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_OK);
                buttonText = ScmDBHelper.getInstance(
                        GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(
                                okKey,
                                AppPreferences.getInstance(
                                                GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.keys.getLanguageKey()));
            }

            if (buttonText == null) buttonText = "";
            if (buttonText.isEmpty()) buttonText = "Ok";

            String messageKey;
            if (GlobalAccess.getInstance().getLabels() != null) {
                messageKey = GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_Message);
                title = GlobalAccess.getInstance().getLabels()
                        .get(messageKey);
            } else {
                messageKey = GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_Message);
                title = ScmDBHelper.getInstance(
                        GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(
                                messageKey,
                                AppPreferences.getInstance(
                                                GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.keys.getLanguageKey()));
            }
            if (title == null) title = "";
            if (title.isEmpty()) title = "Message";

            String message = ErrorMessages.defaultMessage;
            if (strMessage != null && !strMessage.equalsIgnoreCase("null")
                    && !strMessage.isEmpty()) {
                message = strMessage;

            }

            builder.setCustomTitle(AppUtils.createTitleView(CameraOperationActivity.this, title));
            builder.setTitle(title);

            // setting the message of the alert dailog
            builder
                    .setMessage(Html.fromHtml(message))
                    .setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {

                                // Pressing the button reopens the image gallery, so the user is
                                // sent back to pick again rather than the activity finishing.
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    pickImageFromGallery();
                                }

                            });

            // creating alert dialog
            AlertDialog alert = builder.create();

            // showing the dialog
            alert.show();

            // The message TextView only exists after show(), so the text size and centring must be
            // applied after the dialog is shown.
            TextView textView = alert.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thermostat_text_size_regular));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchVideoCamera() {
        try {
            // The mp4 target is named from videoName. Request code 3 routes the result to the
            // recorded-video branch, which reads this videoUri field.
            videoUri = MediaUtils.saveAndGetUri(this, videoName, ".mp4", storeInternal);
            Intent cameraIntent = new Intent("android.media.action.VIDEO_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(cameraIntent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickVideoFromGallery() {
        try {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            i.setType("video/*");
            i.setFlags(524288);
            startActivityForResult(i, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK ends the activity with no result of its own, whichever
        // flow was running.
        if (resultCode == RESULT_OK) {
            Cursor cursor = null;
            switch (requestCode) {

                // Gallery video: the picked URI must resolve to a DATA file path. A null path
                // shows a toast and finishes; an empty cursor does nothing and the activity stays
                // open.
                case 1:
                    Uri selectVideoUri = data.getData();
                    if (selectVideoUri != null) {
                        try {

                            String[] filePathColumn = {MediaStore.Video.Media.DATA};

                            cursor = getContentResolver().query(selectVideoUri, filePathColumn, null, null, null);

                            // Move to first row
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String videoPath = cursor.getString(columnIndex);

                                if (videoPath == null) {
                                    MediaUtils.showToast(CameraOperationActivity.this, "No Video selected, Please try again by selecting video from different folder !");
                                    finish();
                                } else {
                                    Intent intent = new Intent();

                                    File videofile = new File(videoPath);

                                    // The size is truncated to whole megabytes. A 10.9 MB file
                                    // counts as 10, so with a limit of 10 it passes, and it fails
                                    // only from 11 MB upward.
                                    long actualVideoSize = videofile.length() / (1024 * 1024);

                                    LogUtils.debug("CameraOperationActivity", "file size : " + actualVideoSize + "MB");
                                    if (actualVideoSize > AppConstants.keys.getMaxFileSizeMb()) {
                                        showFileSizeError(videofile);
                                    } else {
                                        // Keeps the text before the first dot, so "clip.final.mp4"
                                        // gives "clip". The "filename" extra then rebuilds it as
                                        // "clip" plus "." plus the extension taken from the path.
                                        String fileName = videofile.getName().split("\\.", 2)[0];
                                        if (storeInternal) {
                                            // For internal storage the picked video is copied
                                            // into a new app-owned uri named after the picked
                                            // file, and that uri replaces the media store's path.
                                            Uri selectedVideoUri = MediaUtils.saveAndGetUri(this, fileName, "." + FileExtensions.getExtension(videoPath), storeInternal);
                                            InputStream videoIn = getContentResolver().openInputStream(selectVideoUri);
                                            OutputStream videoOut = getContentResolver().openOutputStream(selectedVideoUri);
                                            StreamUtils.copy(videoIn, videoOut);
                                            videoIn.close();
                                            videoOut.close();
                                            videoUri = selectedVideoUri;
                                            intent.putExtra("filePath", selectedVideoUri.toString());
                                        } else
                                            intent.putExtra("filePath", videoPath);
                                        // EXIF is read from the original picked URI, not from the
                                        // copy, and fills the "lattitude" and "longitude" extras.
                                        readExifLocation(selectVideoUri);

                                        intent.putExtra("filename", fileName + "." + FileExtensions.getExtension(videoPath));
                                        intent.putExtra("lattitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        // The thumbnail path may be null when the media store has
                                        // no thumbnail row for the video.
                                        intent.putExtra("video_thumb_path", getVideoThumbnailPath(selectVideoUri));

                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                    } else {
                        // With no data URI the activity shows a toast and stays open with no
                        // result set.
                        MediaUtils.showToast(CameraOperationActivity.this, "No Video selected, Please try again!");
                    }
                    break;

                case 2:

                    // Gallery image: the image must resolve to a DATA path. A null path shows
                    // showMessageDialog, whose button reopens the gallery. An empty cursor does
                    // nothing.
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String imagePath = cursor.getString(columnIndex);

                            if (imagePath != null) {
                                Intent i = new Intent(this, ImageEditingActivity.class);
                                i.putExtra("imageuri", selectedImageUri.toString());
                                i.putExtra("picture_by", "gallery");
                                i.putExtra("image_storage_location", storeInternal);
                                i.putExtra("image_namefromgallery", imageName);
                                // ImageEditingActivity receives the storage flag and imageName and
                                // returns through request code 10101, where the final path is
                                // chosen.
                                startActivityForResult(i, 10101);
                            } else showMessageDialog(this, "Please select image from phone Gallery");
                        }
                    } else
                        MediaUtils.showToast(CameraOperationActivity.this, "No Image Captured!!!");
                    break;
                case 3:
                    // Recorded video: the captured file is copied into the app files directory by
                    // copyUriToCache, named after the last segment of the URI path. The copy, not
                    // the original, is sized, scanned and returned.
                    Uri capturedVideoUri = videoUri;

                    if (capturedVideoUri != null) {
                        File thumb = new File(copyUriToCache(this, Uri.parse(capturedVideoUri.toString()), ""));

                        long actualVideoSize = thumb.length() / (1024 * 1024);

                        LogUtils.debug("CameraOperationActivity", "file size : " + actualVideoSize + "MB");

                        // Registers the copied file with the media scanner and signals a change on
                        // the external images URI, so media queries can see it.
                        MediaUtils.scanMedia(this, thumb.getPath().toString());
                        this.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
                        if (actualVideoSize > AppConstants.keys.getMaxFileSizeMb()) {

                            showFileSizeError(thumb);
                        } else {
                            Intent intent = new Intent();

                            String fileName = thumb.getName().split("\\.", 2)[0];

                            // A MICRO_KIND thumbnail bitmap is put directly into the result as
                            // "video_thumb_bm", unlike the gallery branch, which returns a
                            // thumbnail path.
                            Bitmap thumb_bm = ThumbnailUtils.createVideoThumbnail(thumb.getPath().toString(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            intent.putExtra("filePath", thumb.getPath().toString());
                            intent.putExtra("filename", fileName + "." + FileExtensions.getExtension(thumb.getPath().toString()));
                            intent.putExtra("video_thumb_bm", thumb_bm);

                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else {
                        MediaUtils.showToast(CameraOperationActivity.this, "No Video Recorded, Please try again!");
                    }
                    break;
                case 4:
                    // Camera image: success is judged only by cameraImageUri being set at launch.
                    // The edit step then runs with "picture_by" set to "camera".
                    if (cameraImageUri != null) {
                        Intent i = new Intent(this, ImageEditingActivity.class);
                        i.putExtra("imageuri", cameraImageUri.toString());
                        i.putExtra("picture_by", "camera");
                        i.putExtra("image_storage_location", storeInternal);
                        startActivityForResult(i, 10101);

                    } else {
                        MediaUtils.showToast(CameraOperationActivity.this, "No Image Captured, Please try again!!!!");
                    }
                    break;
                case 10101:
                    // ImageEditingActivity result. The extras "imageuri", "image_storage_location"
                    // and "picture_by" come back from the edit step and select one of four ways to
                    // find the final image path.
                    Bundle resultExtras = data.getExtras();
                    String uriPath = resultExtras.getString("imageuri");
                    Boolean isInternalStorage = resultExtras.getBoolean("image_storage_location");
                    String pictureBy = resultExtras.getString("picture_by");
                    Uri imageUri = Uri.parse(uriPath);

                    String imagePath = "";

                    if (pictureBy.equalsIgnoreCase("camera")) {
                        // Internal camera or gallery image: the path comes from
                        // FileCache.imagePath using imageName when one was passed, otherwise the
                        // edited file's name before its first dot. For example, "edit.tmp.png"
                        // gives base name "edit".
                        if (isInternalStorage) {
                            File editedFile = new File(imageUri.getPath());
                            String[] nameParts = editedFile.getName().split("\\.", 2);

                            String baseName = nameParts[0];
                            if (imageName != null && !imageName.equalsIgnoreCase(""))
                                baseName = imageName;
                            File cachedFile = new FileCache(this).imagePath(this, baseName);
                            imagePath = cachedFile.getAbsolutePath();
                            LogUtils.debug("CameraOperationActivity", "Path === " + imagePath);

                        } else
                            imagePath = copyUriToCache(CameraOperationActivity.this, Uri.parse(uriPath), "");
                    } else {
                        if (isInternalStorage) {
                            File editedFile = new File(imageUri.getPath());
                            String[] nameParts = editedFile.getName().split("\\.", 2);

                            String baseName = nameParts[0];
                            FileCache fileCache = new FileCache(this);

                            if (imageName != null && !imageName.equalsIgnoreCase(""))
                                baseName = imageName;

                            File file = fileCache.imagePath(this, baseName);
                            imagePath = file.getAbsolutePath();
                            LogUtils.debug("CameraOperationActivity", "Path === " + imagePath);
                        } else {
                            // External gallery image: the path is looked up from the media store
                            // DATA column. If no row is found, imagePath stays "", the File has
                            // length 0, and the size check passes.
                            String[] dataProjection = {MediaStore.Images.Media.DATA};
                            Cursor mediaCursor = CameraOperationActivity.this.getContentResolver().query(Uri.parse(uriPath), dataProjection, null, null, null);
                            if (mediaCursor != null && mediaCursor.moveToFirst()) {
                                int column_index = mediaCursor.getColumnIndex(dataProjection[0]);
                                imagePath = mediaCursor.getString(column_index);
                                mediaCursor.close();
                            }
                        }

                    }

                    File actualImageFile = new File(imagePath);

                    long actualImageSize = actualImageFile.length() / (1024 * 1024);

                    LogUtils.debug("CameraOperationActivity", "file size : " + actualImageSize + "MB");
                    if (actualImageSize > AppConstants.keys.getMaxFileSizeMb()) {
                        showFileSizeError(actualImageFile);
                    } else {
                        // EXIF location is read from the URI returned by the editor before the
                        // result extras are built.
                        readExifLocation(imageUri);

                        Intent intent = new Intent();
                        intent.putExtra("filePath", imagePath);
                        intent.putExtra("filename", actualImageFile.getName().split("\\.", 2)[0] + "." + FileExtensions.getExtension(imagePath));
                        intent.putExtra("lattitude", latitude);
                        intent.putExtra("longitude", longitude);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }


        } else {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added to the window, so this
        // follows super.onCreate directly.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            preferences = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            cachedValue = preferences.getString(AppConstants.keys.getLanguageKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "external" sets storeInternal to false, "internal" sets it to true, and any other value
        // keeps the default of true. imagename and videoname only replace the defaults when they
        // are non-empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                String storage = extras.getString("storage");
                if (storage != null && storage.equalsIgnoreCase("external"))
                    storeInternal = false;
                if (storage != null && storage.equalsIgnoreCase("internal"))
                    storeInternal = true;
                String imgName = extras.getString("imagename");
                String passedVideoName = extras.getString("videoname");
                if (imgName != null && !imgName.equalsIgnoreCase(""))
                    imageName = imgName;
                if (passedVideoName != null && !passedVideoName.equalsIgnoreCase(""))
                    videoName = passedVideoName;

                if (storage != null && storage.equalsIgnoreCase("internal"))
                    this.storeInternal = true;
                String pickAction = extras.getString("action");

                // When requestPermissions returns true the flow starts at once. Otherwise the
                // RequestType in the FragmentRef lets onPermissionGranted start the same flow
                // later. An unknown or missing action launches nothing.
                if (pickAction != null && pickAction.equalsIgnoreCase("camera")) {
                    if (requestPermissions(CameraOperationActivity.this, new String[]{AppConstants.keys.getCameraPermission(), AppConstants.keys.getReadStoragePermission(), AppConstants.keys.getWriteStoragePermission()},
                            CameraOperationActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.PIC_IMAGE))) {
                        launchCamera();
                    }
                } else if (pickAction != null && pickAction.equalsIgnoreCase("video")) {
                    if (requestPermissions(CameraOperationActivity.this, new String[]{AppConstants.keys.getCameraPermission(), AppConstants.keys.getReadStoragePermission(), AppConstants.keys.getWriteStoragePermission()},
                            CameraOperationActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.VIDEO_CAMERA))) {
                        launchVideoCamera();
                    }
                } else if (pickAction != null && pickAction.equalsIgnoreCase("gallery_photo")) {
                    if (requestPermissions(CameraOperationActivity.this, new String[]{AppConstants.keys.getReadStoragePermission(), AppConstants.keys.getWriteStoragePermission()},
                            CameraOperationActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.IAMGE_GALLERY))) {
                        pickImageFromGallery();
                    }
                } else if (pickAction != null && pickAction.equalsIgnoreCase("gallery_video")) {
                    if (requestPermissions(CameraOperationActivity.this, new String[]{AppConstants.keys.getReadStoragePermission(), AppConstants.keys.getWriteStoragePermission()},
                            CameraOperationActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.VIDEO_GALLERY))) {
                        pickVideoFromGallery();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns the media store _ID of the first row, or 0 when the query finds no row. getInt
     * narrows the id to int before it is widened back to long.
     */
    public long getVideoId(Uri videoUri) {
        long videoId = 0;
        Cursor videoCursor = managedQuery(videoUri, idProjection, null, null, null);
        if (videoCursor != null && videoCursor.moveToFirst()) {
            videoId = videoCursor.getInt(videoCursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            videoCursor.close();
        }
        return videoId;
    }

    @Override
    public void onPermissionGranted(FragmentRef fragmentRef) {
        if (fragmentRef != null) {
            if (fragmentRef.getCallback() == PermissionActivity.RequestType.PIC_IMAGE) {
                launchCamera();
            } else if (fragmentRef.getCallback() == PermissionActivity.RequestType.VIDEO_CAMERA) {
                launchVideoCamera();
            } else if (fragmentRef.getCallback() == PermissionActivity.RequestType.IAMGE_GALLERY) {
                pickImageFromGallery();
            } else if (fragmentRef.getCallback() == PermissionActivity.RequestType.VIDEO_GALLERY) {
                pickVideoFromGallery();
            }
        }
    }

    /**
     * On denial nothing is launched and the activity stays open until the user leaves it.
     */
    @Override
    public void onPermissionDenied(FragmentRef fragmentRef) {


    }

    @Override
    public void onSettingsOpen(FragmentRef fragmentRef) {

    }

    /**
     * Despite the method name, the copy goes into getFilesDir(). The file name is the last segment
     * of the URI path plus outputTempFileName. It returns null when the URI yields no file name,
     * and nothing is copied in that case.
     */
    public String copyUriToCache(Context context, Uri uri, String outputTempFileName) {
        String fileName = getFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File cacheFile = new File(context.getFilesDir() + File.separator + fileName + outputTempFileName);
            copyUriToFile(context, uri, cacheFile);
            return cacheFile.getAbsolutePath();
        } else return null;
    }

    /**
     * MediaStore.Video.Thumbnails.getThumbnail creates the MINI_KIND thumbnail if it is missing;
     * its bitmap is discarded. The external thumbnails table is then queried by VIDEO_ID for the
     * stored DATA path, which is null when no row matches.
     */
    public String getVideoThumbnailPath(Uri selectVideoUri) {

        Cursor videoThumbnail = null;
        String videoThumbnailPath = null;
        long videoId = getVideoId(selectVideoUri);

        MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId,
                MediaStore.Images.Thumbnails.MINI_KIND, null);

        try {
            videoThumbnail = managedQuery(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    dataProjection,
                    MediaStore.Video.Thumbnails.VIDEO_ID + " = " + videoId,
                    null, null);

            if (videoThumbnail != null && videoThumbnail.moveToFirst()) {
                videoThumbnailPath = videoThumbnail.getString(videoThumbnail
                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
        } finally {
            if (videoThumbnail != null) videoThumbnail.close();
        }
        return videoThumbnailPath;
    }
}
