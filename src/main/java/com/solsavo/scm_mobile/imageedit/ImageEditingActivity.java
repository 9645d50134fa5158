/*
 * Lets the user draw over an image passed in by intent and hands the edited image back to the
 * caller as a content URI. onCreate reads the extras and works out filePath and an extension-free
 * fileName. For camera pictures these come from the URI path, and for gallery picks from the
 * MediaStore DATA column; then BitmapLoadTask puts the picture behind the DrawingView. The buttons
 * drive undo, redo and clear. Save asks for two permissions and calls returnResult either at once
 * or later from onPermissionGranted. returnResult either finishes with RESULT_OK or shows a toast
 * and leaves the screen open.
 */
package com.solsavo.scm_mobile.imageedit;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.config.ErrorMessages;
import app.files.FileExtensions;
import app.media.DrawingView;
import app.media.FileCache;
import app.media.MediaUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageEditingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from the image_storage_location extra and passed back in the result. When true,
     * returnResult looks for the saved file in the source image's folder, and when false under
     * MediaUtils.storageDir.
     */
    private boolean storageLocation;
    private DrawingView editorView;
    private Uri imageUri;
    /**
     * filePath is the source image's full path and fileName its base name without extension, both
     * set in onCreate. fileExtension is filled in only by returnResult for non-camera images, with
     * its leading dot.
     */
    private String filePath, fileName, fileExtension = "";
    String imageNameFromGallery = "";
    /**
     * True whenever picture_by is anything other than camera; together with storageLocation it
     * decides whether Save renames the output.
     */
    Boolean isFromGallery = false;
    GlobalAccess globalAccess;

    /**
     * Saves the drawing and builds the result intent only when saveDrawing reports success. Camera
     * pictures echo back the incoming imageuri extra unchanged, while other sources resolve a
     * content URI for the file just written. Any exception in that lookup shows a toast and
     * returns before setResult, so the activity stays open and Save can be pressed again.
     */
    private void returnResult() {
        boolean saved = editorView.saveDrawing(ImageEditingActivity.this, storageLocation, filePath, fileName,imageNameFromGallery,isFromGallery);
        // Runs whether or not the save succeeded, pairing with the MediaUtils.prepare call made
        // when Save was pressed.
        MediaUtils.initialize();

        if (saved) {
            Intent resultData = new Intent();
            if (getIntent().getExtras().getString("picture_by").equalsIgnoreCase("camera")) {
                resultData.putExtra("imageuri", getIntent().getExtras().getString("imageuri"));
            }else {
            // The dot is added here because this value is appended straight after fileName when
            // the output path is rebuilt below.
            fileExtension ="."+FileExtensions.getExtension(filePath);

                try {
                    new FileCache(ImageEditingActivity.this).imagePath(ImageEditingActivity.this, fileName);
                    LogUtils.debug("ImageEditingActivity", "Test : " + filePath);
                    if (storageLocation) {
                        LogUtils.debug("ImageEditingActivity", "check for saved path trueeeeeee");
                        // Folder of the source image, cut at its last slash:
                        // /sdcard/Pictures/a.jpg gives /sdcard/Pictures, so with fileName a and
                        // extension .jpg the lookup is /sdcard/Pictures/a.jpg. A path with no
                        // slash makes substring throw, which lands in the catch below.
                        String cacheFolder =filePath.substring(0,filePath.lastIndexOf("/"));
                        Uri uri = MediaUtils.getImageContentUri(this, new File(cacheFolder+"/" + fileName +fileExtension));
                        resultData.putExtra("imageuri", uri.toString());
                    } else {
                        LogUtils.debug("ImageEditingActivity", "check for saved path falseeeeeeeeee" + " == " + fileName);
                        // storageDir is joined to the name with no separator added, so any slash
                        // must already end storageDir. On a gallery save fileName may by now be
                        // the timestamp set in onClick.
                        Uri uri = MediaUtils.getImageContentUri(this, new File(MediaUtils.storageDir+fileName + fileExtension));
                        resultData.putExtra("imageuri", uri.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("ImageEditingActivity", "Error  = === " + e.getMessage());
                    Toast.makeText(this, ErrorMessages.inconvenienceMessage, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Sent for every successful result, together with the caller's own picture_by value.
            resultData.putExtra("image_storage_location",storageLocation);
            resultData.putExtra("picture_by", getIntent().getExtras().getString("picture_by"));
            resultData.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, resultData);
            finish();
        } else {
            Toast.makeText(this, ErrorMessages.inconvenienceMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every path that follows a MediaUtils.prepare call ends in MediaUtils.initialize. That covers
     * a finished bitmap load, an attempted save, and here a permission request that went to
     * settings or was denied, in which case nothing is saved.
     */
    @Override
    public void onSettingsOpen(FragmentRef fragmentRef) {
        MediaUtils.initialize();
    }
    @Override
    public void onPermissionDenied(FragmentRef fragmentRef) {
        MediaUtils.initialize();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (imageUri != null) {
                imageUri = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image off the main thread and installs it as the DrawingView background.
     * onPreExecute clears the previous saved background first. doInBackground returns null when
     * the stream can't be opened or read, and onPostExecute then skips setBgImage but still runs
     * the rest.
     */
    class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Uri... uri) {
            Bitmap bmImage = null;
            try {
                InputStream in = getApplicationContext().getContentResolver().openInputStream(uri[0]);
                bmImage = BitmapFactory.decodeStream(in);
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmImage;
        }

        @Override
        protected void onPostExecute(Bitmap bmImage) {
            super.onPostExecute(bmImage);
            try {
                Bitmap bitmap = bmImage;
                if (bitmap != null) {
                    editorView.setBgImage(bitmap);
                    editorView.invalidate();
                }
                // Called on both the loaded and null-bitmap paths, followed by the
                // MediaUtils.initialize that pairs with prepare in loadBitmap.
                editorView.clearAll();
                editorView.invalidate();
                MediaUtils.initialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            editorView.clearSavedBackground();
        }
    }

    /**
     * Starts a load only for a non-null, non-empty URI; otherwise neither prepare nor the task
     * runs. A new task object is made per call because an AsyncTask instance can execute only
     * once.
     */
    protected void loadBitmap(Uri uri) {
        try {
            if (uri != null && uri.toString().length() >= 1) {
                MediaUtils.prepare(ImageEditingActivity.this);
                ImageEditingActivity.BitmapLoadTask bitmapLoadTask = new ImageEditingActivity.BitmapLoadTask();
                bitmapLoadTask.execute(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            if (viewId == R.id.btnUndo) {
                editorView.undo();
            } else if (viewId == R.id.btnRedo) {
                editorView.redo();
            } else if (viewId == R.id.btnReset) {
                editorView.clearAll();
            } else if (viewId == R.id.btnSave) {
                MediaUtils.prepare(ImageEditingActivity.this);
                // An edited gallery image that is not kept at its original location gets a new name
                if(isFromGallery && storageLocation ==false) {
                    File imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        // Only when the source file still exists on disk; the saved copy then
                        // takes the current millisecond count as its name instead of the original
                        // base name.
                        fileName = "" + System.currentTimeMillis();
                    }
                }
                String[] strPermissions;
                strPermissions = new String[]{AppConstants.keys.getPermissionOne(), AppConstants.keys.getPermissionTwo()};
                // If the permissions are already held this returns true and the save happens
                // straight away. Otherwise returnResult runs only if onPermissionGranted is called
                // back later.
                boolean havePermission = requestPermissions(ImageEditingActivity.this, strPermissions, ImageEditingActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.PIC_IMAGE));
                if (havePermission) {
                    returnResult();
                }
            } else if (viewId == R.id.btnCancel) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception here, such as a missing extra or a file name without a dot, shows a toast and
     * closes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        LinearLayout layoutImage = findViewById(R.id.layoutImage);

        try {
            editorView = new DrawingView(this);
            layoutImage.addView(editorView);
            globalAccess = ((GlobalAccess) getApplicationContext());
            final Button btnUndo = findViewById(R.id.btnUndo);
            final Button btnRedo = findViewById(R.id.btnRedo);
            final Button btnReset = findViewById(R.id.btnReset);
            final Button btnSave = findViewById(R.id.btnSave);
            final Button btnCancel = findViewById(R.id.btnCancel);
            btnUndo.setOnClickListener(this);
            btnRedo.setOnClickListener(this);
            btnReset.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            btnCancel.setOnClickListener(this);

            // The launching intent must carry image_storage_location, imageuri and picture_by. A
            // missing image_namefromgallery leaves the field null, and it is passed to saveDrawing
            // as is.
            storageLocation = getIntent().getExtras().getBoolean("image_storage_location");
            imageUri = Uri.parse(getIntent().getExtras().getString("imageuri"));
            imageNameFromGallery = getIntent().getExtras().getString("image_namefromgallery");
            View contentLayout = findViewById(android.R.id.content);
            globalAccess.translateViewGroup((ViewGroup)contentLayout);
            LogUtils.debug("ImageEditingActivity", "Location Status : " + storageLocation);
            LogUtils.debug("ImageEditingActivity", "Data ======== " + imageUri.getPath());
            if (getIntent().getExtras().getString("picture_by").equalsIgnoreCase("camera")) {
                isFromGallery =false;
                filePath = imageUri.getPath();
                LogUtils.debug("ImageEditingActivity", "Image Path : " + filePath);
                LogUtils.debug("ImageEditingActivity", "File name =" + new File(filePath).getName());
                // Keeps everything before the last dot of the name FileExtensions.getFileName
                // returns: IMG_1.jpg gives IMG_1 and a.b.png gives a.b. With no dot, lastIndexOf
                // returns -1 and substring throws.
                fileName = FileExtensions.getFileName(filePath).substring(0, FileExtensions.getFileName(filePath).lastIndexOf("."));
            } else {
                isFromGallery =true;
                try {
                    // Resolves the gallery URI to a file path through the MediaStore DATA column.
                    // A null cursor or an empty result throws here and falls back to the URI's own
                    // path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    filePath = picturePath;

                    LogUtils.debug("ImageEditingActivity", "File name tryyy=" + new File(filePath).getName());
                    fileName = FileExtensions.getFileName(filePath).substring(0, FileExtensions.getFileName(filePath).lastIndexOf("."));
                } catch (Exception e) {
                    // The fallback derives fileName the same way; if this also throws, the outer
                    // catch closes the activity.
                    filePath = imageUri.getPath().toString();
                    LogUtils.debug("ImageEditingActivity", "File name catchhh=" + new File(filePath).getName());
                    fileName = FileExtensions.getFileName(filePath).substring(0, FileExtensions.getFileName(filePath).lastIndexOf("."));
                }
            }

            // Reached only after every extra was read and the name derived; any earlier failure
            // finishes the activity instead.
            loadBitmap(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, ErrorMessages.inconvenienceMessage, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Second way into returnResult, for when requestPermissions in onClick returned false and
     * access was granted afterwards.
     */
    @Override
    public void onPermissionGranted(FragmentRef fragmentRef) {
        returnResult();
    }
}
