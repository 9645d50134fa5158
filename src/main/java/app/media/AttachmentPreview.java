/*
 * Shows an attachment in a full-screen dialog with no title, built from one layout, either as a
 * still image in an ImageView or as a video in a VideoView with a media controller. Both static
 * methods size the dialog window to the default display and pick the image or video branch from
 * the attachment's file-name ending. Both also wire the close label to dismiss the dialog. The
 * first decodes a local path straight into a bitmap. The second hands images to the shared loader
 * together with the layout's progress bar, and each call builds its own dialog, with no state kept
 * between calls.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ggl.gujaratgas.R;

import com.solsavo.scm_mobile.utilities.AppConstants;

import app.util.AppUtils;

import java.io.File;

public class AttachmentPreview {

    /**
     * Shows a local attachment: names of the image types are decoded straight from the file path,
     * and every other name is handed to the video view as a URI.
     */
    public static void showAttachmentPreview(final Context ctx,
            final int screen, String attachment) {
        final Context mContext;
        mContext = ctx;
        final Dialog dialog;

        // The default display's pixel width and height become the window size below, which
        // together with the full-screen flag makes the preview cover the whole screen.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        dialog = new Dialog(mContext);
        // Window features can only be requested before content is added, so the title is removed
        // ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.connectme_attachment_previewlayout);
        LayoutParams layoutParams = new LayoutParams();
        // Copying the current attributes first keeps everything the dialog window already has and
        // changes only its width and height.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        final TextView buttonclose = dialog
                .findViewById(R.id.buttonclose);
        final ImageView ivImage = dialog
                .findViewById(R.id.iv_image);

        final VideoView videoview = dialog
                .findViewById(R.id.videoview);

        // The match is case-sensitive: 'photo.jpg' and 'notes.pdf' take the image branch, while
        // 'clip.mp4' or 'photo.PNG' go to the video branch.
        if (attachment.endsWith(".png") || attachment.endsWith(".jpg")
                || attachment.endsWith(".jpeg") || attachment.endsWith(".txt")
                || attachment.endsWith(".pdf")) {

            videoview.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);

            try {
                // The full-size bitmap is decoded on the calling thread; when the file can't be
                // decoded, BitmapFactory returns null and the image view is left without an image.
                ivImage.setImageBitmap(BitmapFactory
                        .decodeFile(new File(attachment).getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            videoview.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            // Anchoring places the controller's playback bar over the video view, and
            // setMediaPlayer tells its buttons which player to drive.
            MediaController mediaController = new MediaController(mContext);
            mediaController.setAnchorView(videoview);
            mediaController.setMediaPlayer(videoview);

            try {

                videoview.setMediaController(mediaController);

                // Parsing as a URI lets both plain paths and full URLs reach the video view;
                // playback is requested here, before the dialog is shown.
                videoview.setVideoURI(Uri.parse(attachment));
                videoview.requestFocus();
                videoview.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        buttonclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Besides the close label, a cancelable dialog can also be closed with the back key.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Builds the same dialog and layout as showAttachmentPreview, with three differences. Image
     * names match only in all-lower or all-upper case, and .txt and .pdf names take the video
     * branch. Images go through the shared loader along with the progress bar.
     */
    public static void showAttachmentPreviewWithProgress(
            final Context mContext, final int screen, String attachment) {

        final Dialog dialog;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.connectme_attachment_previewlayout);

        LayoutParams layoutParams = new LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        final TextView buttonclose = dialog
                .findViewById(R.id.buttonclose);

        final ImageView ivImage = dialog
                .findViewById(R.id.iv_image);

        final ProgressBar prgImageLoader = dialog
                .findViewById(R.id.prgImageLoader);

        final VideoView videoview = dialog
                .findViewById(R.id.videoview);

        if (attachment.endsWith(".png") || attachment.endsWith(".jpg")
                || attachment.endsWith(".PNG") || attachment.endsWith(".JPG")
                || attachment.endsWith(".JPEG")
                || attachment.endsWith(".jpeg")) {

            videoview.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);

            try {

                // Names starting with http are treated as remote and passed through
                // AppUtils.buildImageUrl with the Notification argument.
                if (attachment.startsWith("http")) {
                    AppConstants.appConstants.loadImage(mContext, AppUtils
                            .buildImageUrl(attachment, "Notification"),
                            prgImageLoader, ivImage);
                } else {

                    if (attachment.split("/").length > 1) {

                        AppConstants.appConstants.loadImage(mContext, Uri.fromFile(
                                new File(attachment)).toString(),
                                prgImageLoader, ivImage);

                    } else {

                        AppConstants.appConstants.loadImage(mContext, AppUtils
                                .buildImageUrl(attachment, "Notification"),
                                prgImageLoader, ivImage);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            videoview.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            // For videos the loader is not called, so its progress bar is hidden along with the
            // image view.
            prgImageLoader.setVisibility(View.GONE);
            MediaController mediaController = new MediaController(mContext);
            mediaController.setAnchorView(videoview);
            mediaController.setMediaPlayer(videoview);

            try {

                videoview.setMediaController(mediaController);

                videoview.setVideoURI(Uri.parse(attachment));
                videoview.requestFocus();
                videoview.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        buttonclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

}
