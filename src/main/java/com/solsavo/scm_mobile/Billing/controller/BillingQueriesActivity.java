/*
 * Lets the user submit a billing query made of a subject, a comment and an optional photo or
 * video. The file is captured or picked through CameraOperationActivity. onActivityResult stores
 * the chosen file in shared fields and sets the global attachmentPending flag. On submit, a
 * pending file is first uploaded by AttachmentUploadTask and the server's returned name goes into
 * buildAndSendQuery; with nothing pending, the query is sent at once with an empty attachment
 * name. BillingService reports back through responseCallback, which dismisses the loading dialog
 * and, on Status "1", shows the server message and closes the screen.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.squareup.picasso.Picasso;
import com.solsavo.scm_mobile.imageedit.CameraOperationActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;
import app.callback.ResponseListener;
import webservice.WebServices;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class BillingQueriesActivity extends BaseActivity {
	
	EditText subjectEdit, commentEdit;
	Button submitButton, chooseButton;
	private ImageView attachmentImageView;
	private TextView attachmentDetailsView;
	private TextView photoIconView;
	public TextView editModeView, backView, attachmentLabelView, dateView;
	
	
	public TextView moduleNameView;
	public TextView attachmentFileNameView;

	/**
	 * Created in initViews with responseCallback as its listener, so initViews must run before any
	 * submit can send a request.
	 */
	BillingService requestSender;
	
	
	/**
	 * Validates in a fixed order and stops at the first failure, so the user sees one dialog
	 * naming a single problem.
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				AppUtils.hideSoftKeyboard(BillingQueriesActivity.this);

				// Both fields blank gets one combined message instead of the subject-required
				// message that the next check would give.
				if (subjectEdit.getText().toString().trim().equalsIgnoreCase("")
						&& commentEdit.getText().toString().trim().equalsIgnoreCase("")) {
					AppConstants.constantKeys
							.showOkDialog(
									BillingQueriesActivity.this,getDbHelper().getTranslation(
													getString(R.string.Common_All_Blank_Message),getLanguageCode()));
					return;
				}

				if (subjectEdit.getText().toString().trim()
						.equalsIgnoreCase("")) {
					AppConstants.constantKeys.showOkDialog(BillingQueriesActivity.this, getDbHelper()
							.getRequiredFieldMessage(getString(R.string.ConnectMe_TxtSubject), getLanguageCode()));

					return;
				}

				if (commentEdit.getText().toString().trim().isEmpty()) {
					AppConstants.constantKeys.showOkDialog(BillingQueriesActivity.this, getDbHelper()
							.getRequiredFieldMessage(getString(R.string.ConnectMe_TxtComments), getLanguageCode()));
					return;
				}

				// The upload runs asynchronously, so the flag is cleared before the upload
				// finishes. onPostExecute sets it back to true on failure, which makes the next
				// submit retry the upload instead of sending without the file.
				if (getGlobalAccess().attachmentPending) {
					AttachmentUploadTask ul = new AttachmentUploadTask();
					ul.context = BillingQueriesActivity.this;
					ul.execute();
					getGlobalAccess().attachmentPending = false;
				} else {
					// Clears values left over from an earlier selection so the request carries an
					// empty attachment name.
					attachmentName = "";
					latitude = "";
					longitude = "";
					buildAndSendQuery();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When this call returns true the capture dialog opens immediately; otherwise
			// permissionCallback.onPermissionGranted opens it once access is granted.
			if (requestPermissions(BillingQueriesActivity.this, new String[]{
					AppConstants.constantKeys.getStoragePermission()
			}, permissionCallback, "", new FragmentRef(null, PermissionActivity.RequestType.PIC_IMAGE))) {
				showCaptureDialog();
			}
		}
	};
	private PermissionCallback permissionCallback = new PermissionCallback() {
		@Override
		public void onPermissionGranted(FragmentRef fragmentRef) {
			showCaptureDialog();
		}

		// Opening settings or denying the permission leaves the screen unchanged; no dialog is
		// shown.
		@Override
		public void onSettingsOpen(FragmentRef fragmentRef) {

		}

		@Override
		public void onPermissionDenied(FragmentRef fragmentRef) {

		}
	};
	
	/**
	 * Shows the allowed file types as a hard-coded list placed between two translated strings.
	 */
	private View.OnClickListener attachmentInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppConstants.constantKeys.showOkDialog(BillingQueriesActivity.this, getDbHelper()
					.getTranslation("ML_AllowedFileType", getLanguageCode()) + " png, jpg, gif, pdf, mp4, jpeg "
					+ getDbHelper().getTranslation("ML_FileSize", getLanguageCode()));
		}
	};
	/**
	 * Shared by chooseButton and attachmentLabelView. It drops any previous selection and its
	 * pending flag before the gallery dialog opens, so a cancelled pick cannot leave a stale file
	 * marked for upload.
	 */
	private View.OnClickListener chooseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				attachmentName = "";
				fileName = "";
				getGlobalAccess().attachmentPending = false;

				showGalleryDialog();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BillingQueriesActivity.this.onBackPressed();

		}
	};

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * layout.
	 */
	private void initViews() {

		requestSender = new BillingService(new BillingResponseParser(), responseCallback);

		moduleNameView = findViewById(R.id.tv_modulename);
		editModeView = findViewById(R.id.tv_editmode);
		backView = findViewById(R.id.tv_back);

		chooseButton = findViewById(R.id.butChoose);
		attachmentFileNameView = findViewById(R.id.txtFileName);
		attachmentImageView = findViewById(R.id.iv_attachmentfile);
		subjectEdit = findViewById(R.id.edtSubject);
		commentEdit = findViewById(R.id.edtComment);

		dateView = findViewById(R.id.txtDate);

		submitButton = findViewById(R.id.butSubmit);
		// Today's date is formatted in GMT rather than the device zone, so near midnight the shown
		// day can differ from the local calendar day.
		Date date = new Date();
		DateFormat dt = new SimpleDateFormat("MM/dd/yy", Locale.US);
		dt.setTimeZone(TimeZone.getTimeZone("GMT"));

		dateView.setText(dt.format(date));

		attachmentDetailsView = findViewById(R.id.tv_detailattachment_details);
		attachmentLabelView = findViewById(R.id.iv_attachment);
		photoIconView = findViewById(R.id.iv_photoicon);
		View attachmentInfoIconView = findViewById(R.id.tv_attachment_info);

		moduleNameView.setText(getDbHelper().getTranslation(getString(R.string.billing_queries), getLanguageCode()));
		submitButton.setOnClickListener(submitClickListener);
		backView.setOnClickListener(backClickListener);
		chooseButton.setOnClickListener(chooseClickListener);
		attachmentLabelView.setOnClickListener(chooseClickListener);
		photoIconView.setOnClickListener(photoClickListener);
		attachmentInfoIconView.setOnClickListener(attachmentInfoClickListener);
		// Translates every text in the content tree. A failure is only logged, leaving the
		// untranslated labels in place.
		try {
			
			View rootView = findViewById(android.R.id.content);
			getGlobalAccess().translateViewGroup((ViewGroup) rootView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the menu, bottom bar and initViews, since all of them look up
		// views inside it.
		setContentView(R.layout.activity_billing_queries);

		setupMicButton();


		showSlidingMenu(this);
		showBottomLayout(20);

		initViews();

	}


	/**
	 * Display name of the chosen file, read from the result extras and shown in
	 * attachmentDetailsView.
	 */
	private String fileName;

	/**
	 * Local path of the chosen file; AttachmentUploadTask uploads the file at this path.
	 */
	private String filePath = "";
	/**
	 * Name the server returned for the uploaded file. It is empty when the query carries no
	 * attachment and goes into both the request and its XML.
	 */
	private String attachmentName ="";

	/**
	 * Used for both camera (11) and gallery (33) image results. The keys, including the
	 * "lattitude" spelling, must match what CameraOperationActivity puts in its result. Picasso
	 * loads the preview straight from the local file.
	 */
	private void restoreImageAttachment(final Bundle bundle) {

		try {
			filePath = bundle.getString("filePath");
			fileName = bundle.getString("filename");
			latitude = bundle.getString("lattitude");
			longitude = bundle.getString("longitude");

			attachmentDetailsView.setVisibility(View.VISIBLE);
			attachmentDetailsView.setText(fileName);

			attachmentImageView.setVisibility(View.VISIBLE);
			Picasso.get()
			   .load(Uri.fromFile(new File(filePath)))
					  .into(attachmentImageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Camera video result: the preview is a thumbnail bitmap passed in the extras, while filePath
	 * still points at the video that will be uploaded.
	 */
	private void restoreVideoAttachment(final Bundle bundle) {

		try {
			filePath = bundle.getString("filePath");
			fileName = bundle.getString("filename");
			Bitmap thumb_bm = bundle.getParcelable("video_thumb_bm");
			latitude = bundle.getString("lattitude");
			longitude = bundle.getString("longitude");
			String thumb_path = bundle.getString("video_thumb_path");

			attachmentDetailsView.setVisibility(View.VISIBLE);
			attachmentDetailsView.setText(fileName);

			attachmentImageView.setVisibility(View.VISIBLE);
			attachmentImageView.setImageBitmap(thumb_bm);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gallery video result: the preview comes from a thumbnail file on disk, while filePath keeps
	 * the video path used for the upload.
	 */
	private void restoreVideoThumbAttachment(final Bundle bundle) {

		try {
			filePath = bundle.getString("filePath");
			fileName = bundle.getString("filename");
			String thumb_path = bundle.getString("video_thumb_path");
			latitude = bundle.getString("lattitude");
			longitude = bundle.getString("longitude");

			attachmentDetailsView.setVisibility(View.VISIBLE);
			attachmentDetailsView.setText(fileName);

			attachmentImageView.setVisibility(View.VISIBLE);
			Picasso.get()
			   .load(Uri.fromFile(new File(thumb_path)))
					  .into(attachmentImageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Video starts request 22 and image starts request 11. These codes must match the cases in
	 * onActivityResult, and the "action" extra tells CameraOperationActivity which mode to open.
	 */
	public void showCaptureDialog() {
		try {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getDbHelper().getTranslation(getString(R.string.Common_Capture), getLanguageCode()));
			builder.setMessage(
					getDbHelper().getTranslation(getString(R.string.Common_what_To_Capture), getLanguageCode()))
					.setCancelable(true).setPositiveButton(
							getDbHelper().getTranslation(getString(R.string.Common_Video), getLanguageCode()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									Bundle bundle = new Bundle();
									bundle.putString("action", "video");
									bundle.putString("storage",
											AppConstants.constantKeys.getStoragePath());
									bundle.putString("videoname", "");

									Intent intent = new Intent();
									intent.setClass(BillingQueriesActivity.this, CameraOperationActivity.class);
									intent.putExtras(bundle);

									startActivityForResult(intent, 22);
								}
							})
					.setNeutralButton(
							getDbHelper().getTranslation(getString(R.string.Common_Image), getLanguageCode()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									Bundle bundle = new Bundle();
									bundle.putString("action", "camera");
									bundle.putString("storage",
											AppConstants.constantKeys.getStoragePath());
									bundle.putString("imagename", "");

									Intent intent = new Intent();
									intent.setClass(BillingQueriesActivity.this, CameraOperationActivity.class);
									intent.putExtras(bundle);

									startActivityForResult(intent, 11);
								}
							});
			Dialog alert = builder.create();
			alert.setCancelable(true);
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picking from the gallery uses request 33 for images and 44 for videos, with the
	 * "gallery_photo" or "gallery_video" action. The pending flag is cleared first, so only a
	 * successful result re-arms it.
	 */
	public void showGalleryDialog() {
		try {
			getGlobalAccess().attachmentPending = false;

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getDbHelper().getTranslation(getString(R.string.Common_Gallery), getLanguageCode()));
			builder.setMessage(
					getDbHelper().getTranslation(getString(R.string.Common_what_To_Choose), getLanguageCode()))
					.setCancelable(true)
					.setNeutralButton(getDbHelper().getTranslation(getString(R.string.Common_Image), getLanguageCode()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									Bundle bundle = new Bundle();
									bundle.putString("action", "gallery_photo");
									bundle.putString("storage",
											AppConstants.constantKeys.getStoragePath());
									bundle.putString("imagename", "");

									Intent intent = new Intent();
									intent.setClass(BillingQueriesActivity.this, CameraOperationActivity.class);
									intent.putExtras(bundle);

									startActivityForResult(intent, 33);
								}
							})
					.setPositiveButton(
							getDbHelper().getTranslation(getString(R.string.Common_Video), getLanguageCode()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									Bundle bundle = new Bundle();
									bundle.putString("action", "gallery_video");
									bundle.putString("storage",
											AppConstants.constantKeys.getStoragePath());
									bundle.putString("videoname", "");

									Intent intent = new Intent();
									intent.setClass(BillingQueriesActivity.this, CameraOperationActivity.class);
									intent.putExtras(bundle);

									startActivityForResult(intent, 44);
								}
							});

			Dialog alert = builder.create();
			alert.setCancelable(true);
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-OK result clears the attachment name and hides the preview but does not change
		// attachmentPending.
		if (resultCode != Activity.RESULT_OK) {
			
			try {
				attachmentName = "";
				attachmentDetailsView.setText("");
				attachmentImageView.setVisibility(View.GONE);
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		  return;
		}

		// Set before the switch, so an OK result marks the file pending even if restoring its
		// extras then throws and is only logged.
		getGlobalAccess().attachmentPending = true;

		switch (requestCode) {
		case 33: // image gallery
			restoreImageAttachment(data.getExtras());
			break;
		case 44: // video thumbnail path gallery
			restoreVideoThumbAttachment(data.getExtras());
			break;
		case 22: // video path new camera
			restoreVideoAttachment(data.getExtras());
			break;
		case 11: // image path new camera
			restoreImageAttachment(data.getExtras());
			break;
		}
	}
	

	/**
	 * Wraps only attachmentName in the XML; the path and type elements stay empty. The request tag
	 * "Billing_Queries" must equal the tag checked in responseCallback. The loading dialog shown
	 * here is dismissed by whichever responseCallback method fires.
	 */
	private void buildAndSendQuery() {

		String xmlAttachments = "<DynamicAttachments>" +
								"<Attachment>" + 
								"<AttachmentPath></AttachmentPath>" +
								"<AttachmentName>" + attachmentName + "</AttachmentName>" +
								"<AttachmentType></AttachmentType>" + 
								"</Attachment>" +
								"</DynamicAttachments>";
		ProgressDialogManager.showLoading(this);

		// Login, second login, device and customer identifiers come from shared preferences, so
		// the user must have logged in earlier for these to have values.
		requestSender.setConnectMeRequest("Billing_Queries", 
				subjectEdit.getText().toString(),
				commentEdit.getText().toString(), 
				attachmentName,
				getSharedPref().getString(AppConstants.constantKeys.getLoginIdKey()),
				getSharedPref().getString(AppConstants.constantKeys.getLoginIdTwoKey()),
				getSharedPref().getString(AppConstants.constantKeys.getDeviceIdKey()),
				getSharedPref().getString(AppConstants.constantKeys.getCustomerIdKey()),
				xmlAttachments);
	}
	
	
	/**
	 * Filled from result extras and reset to empty when a query is submitted without an
	 * attachment.
	 */
	private String latitude = "";
	private String longitude = "";	

	/**
	 * Inner, non-static class, so it reads filePath from the enclosing activity and calls
	 * buildAndSendQuery on it directly.
	 */
	@SuppressLint("StaticFieldLeak")
	public class AttachmentUploadTask extends AsyncTask<Void, Void, String> {

		/**
		 * Must be set by the caller before execute(), because onPreExecute uses it to show the
		 * loading dialog.
		 */
		protected Context context;

		@Override
		protected void onPreExecute() {

			ProgressDialogManager.showLoading(context);

		}

		@Override
		protected String doInBackground(Void... args) {

			  String errorMessage = "";

			try {

				// Waits two seconds before checking the network and starting the upload.
				Thread.sleep(2 * 1000);


				// Without a network the method returns an empty string, which onPostExecute treats
				// as a failed upload.
				if (AppUtils.isNetworkAvailable(BillingQueriesActivity.this)) {

					String image_path_server = "";
					File uploadFile = new File(BillingQueriesActivity.this.filePath);
					String uploadFileName = uploadFile.getName();

					// The upload URL is built from the file's base name only (for example
					// "clip.mp4" from a full path) together with the "Notification" category.
					String urlString = AppUtils.buildEncryptedImageUrl(uploadFileName, "Notification");

					// The server's reply becomes the attachment name sent with the query.
					image_path_server = WebServices.uploadImage(urlString,
							BillingQueriesActivity.this.filePath);

					return image_path_server;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return errorMessage;
			}

			return errorMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				ProgressDialogManager.dismissLoading();

				// Both an empty reply and the literal text "null" (any case) count as failure.
				// Re-arming the flag makes the next submit upload again.
				if (result.equalsIgnoreCase("") || result.equalsIgnoreCase("null")) {
					getGlobalAccess().attachmentPending = true;

					AppConstants.constantKeys
							.showOkDialog(BillingQueriesActivity.this,
									getDbHelper().getTranslation(
											getString(R.string.Common_Service_Unavailable),getLanguageCode()));

				} else {

					attachmentName = result;


					getGlobalAccess().attachmentPending = false;

				// Runs only after a successful upload. The loading dialog dismissed above is shown
				// again by buildAndSendQuery until the query response arrives.
				buildAndSendQuery();


				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private ResponseListener responseCallback = new ResponseListener() {

		@Override
		public void onResponseParsed(ServiceResult response, String requestTag) throws JSONException{
			// Success needs a non-null response, a non-null tag and a succeeded result; anything
			// else goes to the error alert in the else branch.
			if ((response != null) && (requestTag != null) && (response.isSucceeded())) {
			// Responses with other tags are ignored here, and their loading dialog is not
			// dismissed on this path.
			if(requestTag.equals("Billing_Queries")){
				try {
					ProgressDialogManager.dismissLoading();

					JSONObject status = (JSONObject) response.getData();
					// Only Status "1" shows the server message with an OK button that closes the
					// screen. Any other status just clears the loading dialog.
					if (status.optString("Status").equalsIgnoreCase("1")) {

						final AlertDialog.Builder builder = new AlertDialog.Builder(BillingQueriesActivity.this);
						builder.setTitle(
								getDbHelper().getTranslation(getString(R.string.Common_Capture), getLanguageCode()));
						builder.setMessage(status.optString("Message")).setCancelable(true).setPositiveButton(
								getDbHelper().getTranslation(getString(R.string.Common_OK), getLanguageCode()),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {

										dialog.cancel();
										finish();
									}
								});

						Dialog alert = builder.create();
						alert.setCancelable(true);
						alert.setCanceledOnTouchOutside(true);
						alert.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			} else {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(BillingQueriesActivity.this,
						response.getErrorMessage());
			}
		}

		@Override
		public void onJsonError(JSONException error, String requestTag) {
			// A parse error only removes the loading dialog, and nothing is shown to the user.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onCodeResult(String message, String requestTag, int errorCode) {
			ProgressDialogManager.dismissLoading();
			// A case-insensitive match on the shared no-internet text picks the network error
			// screen; any other message is shown in a generic alert.
			if (message.equalsIgnoreCase(ErrorMessages.noInternetMessage)) {
				showNetworkErrorAsync(BillingQueriesActivity.this);
			} else {
				AppUtils.showAlertWithUpdate(BillingQueriesActivity.this,
						message);
			}
		}

		@Override
		public void onMessage(String message, String requestTag) {
			ProgressDialogManager.dismissLoading();

		}
	};




}
