/*
 * Lists the attachments of one message in a dialog and opens any chosen attachment in a
 * full-screen viewer dialog. showEmailAttachments reads the message at a position in
 * Notification_individual_email_Fragment.messageList and builds one tappable row per entry. Each
 * row carries its AttachmentItem as the view tag. openAttachment reads the tag back and shows the
 * item either in a WebView or in a VideoView it assembles in code. The viewer's two progress bars
 * are kept in fields that the web and video callbacks update, and onConfigurationChanged resizes
 * the open viewer to the new screen size.
 */
package com.solsavo.scm_mobile.Notification.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.ggl.gujaratgas.R;

import app.inbox.MessageListParser;
import app.util.AppUtils;
import app.util.LogUtils;

public class BaseNotificationFragment extends BaseFragment {
    /**
     * Holds the viewer created by the latest openAttachment call; onConfigurationChanged only
     * resizes it while it is still showing.
     */
    private Dialog attachmentShowDialog = null;
    Dialog attachmentDialog;
    /**
     * Both bars are looked up again from each new viewer. Callbacks read these fields when they
     * fire, so they always act on the bars of the most recently opened viewer.
     */
    private ProgressBar horizontalProgressBar;
    private ProgressBar mainProgressBar;

     /**
      * Row container of the list dialog, set in showEmailAttachments; it must be set before any
      * add…Attachment method runs, since each of them appends to it.
      */
     LinearLayout attachmentLayout;

    /**
     * The tag lets the shared click handler recover which attachment a row stands for without
     * keeping a separate index.
     */
    private void addImageAttachment(final MessageListParser.AttachmentItem messageListParser) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_image_attachment, null);
        TextView attachmentName = view.findViewById(R.id.txtImageName);
        attachmentName.setText(messageListParser.getAttachmentName());
        view.setTag(messageListParser);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openAttachment(view);
            }
        });
        this.attachmentLayout.addView(view);
    }

    private void addPdfAttachment(final MessageListParser.AttachmentItem messageListParser) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_pdf_attachment, null);
        ((TextView) view.findViewById(R.id.tv_pdfAttachmentName)).setText(messageListParser.getAttachmentName());
        view.setTag(messageListParser);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BaseNotificationFragment.this.openAttachment(view);
            }
        });
        this.attachmentLayout.addView(view);
    }

    /**
     * The video row layout reuses the same name view id as the PDF row.
     */
    private void addVideoAttachment(MessageListParser.AttachmentItem attachmentItem) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_video_attachment, null);
        ((TextView) view.findViewById(R.id.tv_pdfAttachmentName)).setText(attachmentItem.getAttachmentName());
        view.setTag(attachmentItem);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BaseNotificationFragment.this.openAttachment(view);
            }
        });
        this.attachmentLayout.addView(view);
    }

    // Starts playback, shows the buffering progress and lets the play button restart the video once it ends.
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        final  ImageView playButton;
        final  TextView progressLabel;
        VideoPreparedListener(ImageView imageView, TextView textView) {
            this.playButton = imageView;
            this.progressLabel = textView;
        }

        /**
         * Playback starts as soon as the stream is prepared. The main spinner is made visible here
         * and is hidden again by the first buffering update.
         */
        public void onPrepared(final MediaPlayer player) {
            player.start();
            BaseNotificationFragment.this.mainProgressBar.setVisibility(View.VISIBLE);
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                // percent is the buffered share of the stream, from 0 to 100. For example, 40
                // shows "40%" and moves the horizontal bar to 40, while 100 hides both the label
                // and the bar.
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    BaseNotificationFragment.this.mainProgressBar.setVisibility(View.GONE);
                    if (percent == 100) {
                        progressLabel.setVisibility(View.GONE);
                    } else {
                        progressLabel.setVisibility(View.VISIBLE);
                        progressLabel.setText(percent + "%");
                    }
                    // This bar can be null when the viewer layout lacks it, so it is checked on
                    // each update.
                    if (BaseNotificationFragment.this.horizontalProgressBar != null) {
                        BaseNotificationFragment.this.horizontalProgressBar.setProgress(percent);
                        if (percent == 100) {
                            BaseNotificationFragment.this.horizontalProgressBar.setVisibility(View.GONE);
                        } else {
                            BaseNotificationFragment.this.horizontalProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The play button stays hidden until the first completion. After that, each tap starts
            // the same player again and hides the button.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            player.start();
                            playButton.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {
        }

        /**
         * progress is the WebView's page-load percentage. The spinner is hidden only at 100, while
         * the horizontal bar follows every value and disappears at 100. The null checks cover
         * layouts without these bars.
         */
        public void onProgressChanged(WebView webView, int progress) {
            try {
                if (progress == 100 && BaseNotificationFragment.this.mainProgressBar != null) {
                    BaseNotificationFragment.this.mainProgressBar.setVisibility(View.GONE);
                }
                if (BaseNotificationFragment.this.horizontalProgressBar != null) {
                    BaseNotificationFragment.this.horizontalProgressBar.setProgress(progress);
                    if (progress == 100) {
                        BaseNotificationFragment.this.horizontalProgressBar.setVisibility(View.GONE);
                    } else {
                        BaseNotificationFragment.this.horizontalProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(webView, progress);
        }
    }

    private class NoOverrideWebViewClient extends WebViewClient {
        private NoOverrideWebViewClient() {
        }

        /**
         * Returning false keeps each navigated link inside this WebView instead of handing it to
         * another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * The clicked view must carry an AttachmentItem tag set by one of the add…Attachment methods.
     * Each call builds a new viewer dialog and replaces attachmentShowDialog and both progress bar
     * fields.
     */
    private void openAttachment(View view) {
        try {
            MessageListParser.AttachmentItem item = (MessageListParser.AttachmentItem) view.getTag();
            // The dialog is sized to the default display in pixels, for example 1080x1920 in
            // portrait, and flagged fullscreen so it covers the status bar as well.
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int dialogWidth = windowManager.getDefaultDisplay().getWidth();
            int dialogHeight = windowManager.getDefaultDisplay().getHeight();

            attachmentShowDialog = new Dialog(getActivity());
            attachmentShowDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
            attachmentShowDialog.setCancelable(true);
            attachmentShowDialog.setContentView(R.layout.inbox_attachmentshow_dialog);
            attachmentShowDialog.setCanceledOnTouchOutside(true);
            // These fields are overwritten here so that ProgressChromeClient and
            // VideoPreparedListener report to this viewer's bars.
            this.mainProgressBar = attachmentShowDialog.findViewById(R.id.progressBar);
            this.horizontalProgressBar = attachmentShowDialog.findViewById(R.id.progressBarHorizontal);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(attachmentShowDialog.getWindow().getAttributes());
            lp.width = dialogWidth;
            lp.height = dialogHeight;
            attachmentShowDialog.getWindow().setAttributes(lp);
            attachmentShowDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((TextView)  attachmentShowDialog.findViewById(R.id.closebutton)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    attachmentShowDialog.dismiss();
                }
            });
            // The viewer layout holds both a video container and a WebView; each branch below
            // shows one of them and hides the other.
            LinearLayout videoParent = attachmentShowDialog.findViewById(R.id.selectedattachmentlayout);
            WebView debugWebView = attachmentShowDialog.findViewById(R.id.viewbillwebview);
            debugWebView.setBackgroundColor(Color.WHITE);
            debugWebView.getSettings().setJavaScriptEnabled(true);
            debugWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            debugWebView.getSettings().setBuiltInZoomControls(true);
            debugWebView.getSettings().setSupportZoom(true);
            debugWebView.getSettings().setAllowFileAccess(true);
            debugWebView.getSettings().setLoadWithOverviewMode(true);
            debugWebView.getSettings().setUseWideViewPort(true);
            debugWebView.setWebChromeClient(new ProgressChromeClient());
            debugWebView.setWebViewClient(new WebViewClient());
            debugWebView.setWebViewClient(new NoOverrideWebViewClient());
            // Images load in the WebView at the width given by the efficiency_image_size integer
            // resource. Items that are neither image nor video also go to the WebView, but through
            // the plain URL builder.
            if (item.isImage()) {
                debugWebView.setVisibility(View.VISIBLE);
                videoParent.setVisibility(View.GONE);
                this.mainProgressBar.setVisibility(View.VISIBLE);
                this.horizontalProgressBar.setVisibility(View.VISIBLE);
                if (item.getAttachmentName().contains("&Path=Notification")){
                    debugWebView.loadUrl(AppUtils.buildImageUrlWithWidth(item.getAttachmentName(), "Notification", getResources().getInteger(R.integer.efficiency_image_size)));

                }else {
                    debugWebView.loadUrl(AppUtils.buildImageUrlWithWidth(item.getAttachmentName(), "Notification", getResources().getInteger(R.integer.efficiency_image_size)));

                }

            } else if (item.isVideo()) {
                // Video UI is built in code: a RelativeLayout stacks the full-size video, a
                // 200x200 play button and a centered percentage label, and is then added to the
                // container.
                debugWebView.setVisibility(View.GONE);
                videoParent.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                relativeLayout.setBackgroundColor(-1);
                VideoView videoView = new VideoView(getActivity());
                ImageView playButton = new ImageView(getActivity());
                final TextView progressLAbel = new TextView(getActivity());
                progressLAbel.setTextColor(Color.WHITE);

                // A 50 sp label keeps the buffering percentage readable over the video.
                progressLAbel.setTextSize(50);
                playButton.setVisibility(View.GONE);
                progressLAbel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                params.setMargins(2, 2, 2, 2);
                relativeLayout.addView(videoView, params);
                params = new RelativeLayout.LayoutParams(200, 200);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                relativeLayout.addView(playButton, params);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                relativeLayout.addView(progressLAbel, params);
                // Anchoring to the video view places the play and seek controls over it.
                final MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);

                Uri vidfileUri = Uri.parse(AppUtils.buildImageUrl(item.getAttachmentName(), "Notification"));
                LogUtils.debug("BaseNotificationFragment", "Video url " + AppConstants.Companion.getBaseUrl() + getGlobalAccess().imageParam + item.getAttachmentName());
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(vidfileUri);
                videoView.setClickable(true);
                videoView.setSoundEffectsEnabled(true);

                // The spinner and the label stay visible until VideoPreparedListener starts
                // playback and the buffering updates hide them.
                this.mainProgressBar.setVisibility(View.VISIBLE);
                progressLAbel.setVisibility(View.VISIBLE);
                videoView.setOnPreparedListener(new VideoPreparedListener(playButton, progressLAbel));
                videoParent.addView(relativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            } else {
                debugWebView.setVisibility(View.VISIBLE);
                videoParent.setVisibility(View.GONE);
                this.mainProgressBar.setVisibility(View.VISIBLE);
                this.horizontalProgressBar.setVisibility(View.VISIBLE);
                debugWebView.loadUrl(AppUtils.buildImageUrl(item.getAttachmentName(), "Notification"));

            }
                // The dialog is shown only after its content has been configured, so it appears
                // complete.
                attachmentShowDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the full display size after a rotation so that an open viewer still covers the
     * screen; for example, 1080x1920 becomes 1920x1080. It returns early when no viewer exists or
     * the viewer has been closed.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            if (attachmentShowDialog        != null) {
                if( attachmentShowDialog.isShowing() )  {

                }   else return;
            }   else return;

            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int dialogWidth = windowManager.getDefaultDisplay().getWidth();
            int dialogHeight = windowManager.getDefaultDisplay().getHeight();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(attachmentShowDialog.getWindow().getAttributes());
            lp.width = dialogWidth;
            lp.height = dialogHeight;
            attachmentShowDialog.getWindow().setAttributes(lp);
            attachmentShowDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes the shared static messageList. Rows are added in the order of the message's
     * entries: images, then videos, and any other type as a PDF row.
     */
    public void showEmailAttachments(final int position) {
        this.attachmentDialog = new Dialog(getActivity());
        // 1 is the value of Window.FEATURE_NO_TITLE.
        this.attachmentDialog.requestWindowFeature( 1);
        this.attachmentDialog.setContentView(R.layout.dialog_attachment);
        // Back presses are ignored, so the cross button is the way to close this dialog.
        this.attachmentDialog.setCancelable(false);
        this.attachmentLayout = this.attachmentDialog.findViewById(R.id.layAttachment);
        for (int i = 0; i < Notification_individual_email_Fragment.messageList.get(position).getEntries().size(); i++) {
            if (Notification_individual_email_Fragment.messageList.get(position).getEntries().get(i).isImage()) {
                addImageAttachment(Notification_individual_email_Fragment.messageList.get(position).getEntries().get(i));
            }else  if (Notification_individual_email_Fragment.messageList.get(position).getEntries().get(i).isVideo())
                addVideoAttachment(Notification_individual_email_Fragment.messageList.get(position).getEntries().get(i));
             else {
                addPdfAttachment(Notification_individual_email_Fragment.messageList.get(position).getEntries().get(i));
            }
        }
        this.attachmentDialog.findViewById(R.id.txCross).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attachmentDialog.dismiss();
            }
        });
        // The submit button opens the first item's PDF URL with ACTION_VIEW and is hidden when the
        // message has no items. The cast requires that first item to be a TemplateItem.
        if (Notification_individual_email_Fragment.messageList.get(position).getItems().size() > 0) {
            this.attachmentDialog.findViewById(R.id.butsubmit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((MessageListParser.TemplateItem) Notification_individual_email_Fragment.messageList.get(position).getItems().get(0)).getPdfUrl()));
                    startActivity(browserIntent);
                }
            });
        } else {
            this.attachmentDialog.findViewById(R.id.butsubmit).setVisibility(View.GONE);
        }
        // This runs after all rows have been added, so the rows are already inside the view group
        // at the time of the call.
        getGlobalAccess().translateViewGroup((ViewGroup) this.attachmentDialog.findViewById(R.id.layNotificationAttachment));
        this.attachmentDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Globals are initialized before the base onCreate handles the bundle.
        initGlobals();
        super.onCreate(bundle);
    }
}
