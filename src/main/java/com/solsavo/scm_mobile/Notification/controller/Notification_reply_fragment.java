/*
 * Builds the screen for replying to a notification thread. It stacks one read-only row for each
 * message in the static message list held by Notification_individual_email_Fragment, then lets the
 * user type a reply and optionally attach one captured or picked image or video. The attachment
 * state lives in filePath, fileName, latitude, longitude and uploadedFileName, and the shared flag
 * globalAccess.isDebug marks that an attachment still has to be uploaded. On submit, a pending
 * attachment is first uploaded by UploadAttachmentTask, which then calls sendReply with the
 * returned name; without one, sendReply is called directly with empty attachment fields. The
 * outcome arrives in replyCallback, which dismisses the loading indicator and shows a dialog whose
 * OK button navigates back.
 */
package com.solsavo.scm_mobile.Notification.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.squareup.picasso.Picasso;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.imageedit.CameraOperationActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;

import app.util.AppUtils;
import app.util.LogUtils;

import app.config.ErrorMessages;

import app.callback.ResponseListener;

import app.service.response.ServiceResult;

import app.inbox.MessageRequestHandler;

import api.ApiRequest;

import webservice.WebServices;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class use as reply message fragment.
 */
@SuppressWarnings("deprecation")
public class Notification_reply_fragment extends BaseNotificationFragment implements PermissionCallback {

	/**
	 * Application object taken from the activity. Its isDebug field is app-wide state, and in this
	 * class it means that an attachment is waiting to be uploaded before the reply goes out.
	 */
	private GlobalAccess globalAccess;
	private AppPreferences preferences;
	/**
	 * Supplies every localized dialog and label text through getTextByKey(key, loginId).
	 */
	private ScmDBHelper dbHelper = null;
	/**
	 * Read once in onCreate. It is the second argument of each text lookup and is also sent with
	 * the reply request.
	 */
	private String loginId;
	private Dialog fullScreenDialog = null, otherDialog;

	private TextView fromText;
	private TextView senderDetail;
	private TextView serviceAccountDetails;
	private TextView timeDetails;
	private TextView messageDetails;
	private TextView sendToDetail;
	public TextView cancelText;
	private TextView backText;
	private TextView attachmentDetails;
	public TextView photoIcon;
	public TextView attachmentIcon;
	public TextView attachmentInfo;
	private TextView subjectDetails;
	private ImageView previewImage;
	private EditText messageEdit;
	private ImageView attachmentFile;
	private EditText subjectEdit;
	private LinearLayout allMessagesLayout;
	/**
	 * filePath is the local path of the current attachment, and empty means no attachment is
	 * chosen. fileName is only displayed in attachmentDetails.
	 */
	private String filePath = "", fileName;
	public Button submitButton;
	/**
	 * Taken from the "messageid" argument and defaulting to 0. It is sent as a string, so 42
	 * becomes "42".
	 */
	private int messageId = 0;
	private String sendTo = "";
	private String subject = "";

	/**
	 * Created in onCreateView with replyCallback as its listener, so every response to sendReply
	 * comes back through that listener.
	 */
	ApiRequest apiRequest;
	/**
	 * Decoded from filePath in onConfigurationChanged and recycled when the user confirms the
	 * sent-message dialog.
	 */
	private Bitmap bitmap = null;
	/**
	 * Server response returned by UploadAttachmentTask. An empty string sends the reply without an
	 * attachment.
	 */
	private String uploadedFileName = "";
	/**
	 * Latitude and longitude are copied from the capture result extras and cleared whenever the
	 * attachment is removed or a reply is sent without an upload.
	 */
	private String latitude = "";
	private String longitude = "";

	/**
	 * Reassigned for each inflated message row. Each row's click listener is attached while this
	 * field points to that row.
	 */
	public LinearLayout attachmentLayout2;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure here is only logged, and any field not yet assigned stays null.
		try {
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance((getActivity()));
			dbHelper = ScmDBHelper.getInstance(getActivity());
			loginId = preferences.getString(AppConstants.keys.getLoginIdKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated outside the try block, so a view is always returned and the toolbar is still
		// styled even if the binding below fails.
		View view = inflater.inflate(R.layout.fragment_notification_reply, container, false);
		try {
			// getArguments() must be non-null. If it is null, the exception is caught by the outer
			// handler and the rest of the setup is skipped.
			messageId = getArguments().getInt("messageid", 0);
			sendTo = getArguments().getString("sendto", "");
			subject = getArguments().getString("subject", "");
			apiRequest = new ApiRequest(new MessageRequestHandler(), replyCallback);
			allMessagesLayout = view.findViewById(R.id.li_allmsglayout);
			messageEdit = view.findViewById(R.id.et_message);
			subjectEdit = view.findViewById(R.id.et_subject_detail);
			submitButton = view.findViewById(R.id.bt_submit);
			photoIcon = view.findViewById(R.id.iv_photoicon);
			attachmentIcon = view.findViewById(R.id.iv_attachment);
			attachmentInfo = view.findViewById(R.id.tv_attachment_info);
			attachmentFile = view.findViewById(R.id.iv_attachmentfile);
			attachmentDetails = view.findViewById(R.id.tv_detailattachment_details);
			cancelText = view.findViewById(R.id.tv_cancel);
			backText = view.findViewById(R.id.tv_back);
			sendToDetail = view.findViewById(R.id.tv_sendtodetail);

			//Adding Individual Messages
			attachmentFile.setVisibility(View.GONE);
			// The attachment thumbnail above starts hidden until an activity result supplies a
			// file. One row is added per message in the shared list, and an empty list adds none.
			// Every row shows the service account of the single notification at
			// NotificationDetail_Fragment.selectedPosition.
			if (Notification_individual_email_Fragment.messageList.size() > 0) {
				for (int i = 0; i < Notification_individual_email_Fragment.messageList.size(); i++) {
					View viewChild = View.inflate(getActivity(), R.layout.view_notification_individualmail, null);
					fromText = viewChild.findViewById(R.id.tv_from);
					senderDetail = viewChild.findViewById(R.id.tv_senderdetail);
					timeDetails = viewChild.findViewById(R.id.tv_timedetails);
					messageDetails = viewChild.findViewById(R.id.tv_messagedetails);
					subjectDetails = viewChild.findViewById(R.id.tv_subject_details);
					attachmentLayout2 = viewChild.findViewById(R.id.txtAttachments);
					serviceAccountDetails = viewChild.findViewById(R.id.tv_service_accc_details);
					serviceAccountDetails.setText(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getUtilityAccountNumber());
					// A final copy of the loop index, so each row's listener opens the attachments
					// of its own message. For example, the third row captures 2.
					final int messageIndex = i;

					try {
						// getIsReply() is compared case-insensitively with "true". A null value
						// throws here and is only logged, which leaves this row's from and sender
						// text unset.
						if (Notification_individual_email_Fragment.messageList.get(messageIndex).getIsReply().equalsIgnoreCase("true")) {
							fromText.setText(dbHelper.getTextByKey(getString(R.string.Notification_From), loginId));
							senderDetail.setText(Notification_individual_email_Fragment.messageList.get(messageIndex).getMailFrom());
						} else {
							fromText.setText(dbHelper.getTextByKey(getString(R.string.Notification_From), loginId));
							senderDetail.setText(Notification_individual_email_Fragment.messageList.get(messageIndex).getMailFrom());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					subjectDetails.setText(Notification_individual_email_Fragment.messageList.get(messageIndex).getSubject());

					try {
						// The created date is shown exactly as stored, with no reformatting.
						String receivedDate = Notification_individual_email_Fragment.messageList.get(messageIndex).getCreatedDate();
						timeDetails.setText(receivedDate);
					} catch (Exception e) {
						e.printStackTrace();
						timeDetails.setText(Notification_individual_email_Fragment.messageList.get(messageIndex).getCreatedDate());
					}

					String msgbody = Notification_individual_email_Fragment.messageList.get(messageIndex).getMessageBody();
					// A body of one character or less after trimming counts as empty. A longer
					// body is converted from HTML to plain text, so "<b>Hi</b>" is shown as "Hi".
					if (msgbody.trim().length() > 1) {
						LogUtils.debug("Notification_reply_fragment", "msgbody: " + msgbody);
						messageDetails.setText(Html.fromHtml(msgbody).toString());
						messageDetails.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						messageDetails.setHint("");
					}

					// Attachment Layout.
					if ((Notification_individual_email_Fragment.messageList.get(messageIndex).getEntries().size() > 0) || ((Notification_individual_email_Fragment.messageList.get(messageIndex).getItems() != null) && (Notification_individual_email_Fragment.messageList.get(messageIndex).getItems().size() > 0))) {
						// Reached only when the message has entries or a non-null, non-empty items
						// list. getEntries() is called without a null check, so it must be
						// non-null. Rows without attachments hide the link.
						attachmentLayout2.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showEmailAttachments(messageIndex);
							}
						});
					} else {
						attachmentLayout2.setVisibility(View.GONE);
					}

					// Rows are appended in list order, so the thread reads in the same order as
					// messageList.
					allMessagesLayout.addView(viewChild);
				}

			}

			// Back and cancel both call the host Notification_Screen's onBackPressed. If the
			// fragment is hosted by another activity, the cast fails and the failure is only
			// logged.
			backText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((Notification_Screen) getActivity()).onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The recipient and subject come from the arguments. sendReply sends only the message
			// id and the text, not subjectEdit's contents.
			sendToDetail.setText(sendTo);
			subjectEdit.setText(subject);

			// Returns false, so the long press is not reported as consumed.
			attachmentFile.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					try {
						showRemoveAttachmentDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});

			// Opens a preview of the file at the current filePath.
			attachmentFile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						AppUtils.showAttachmentPreview(getActivity(), R.layout.connectme_attachment_previewlayout, filePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			photoIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This fragment is passed as the PermissionCallback. When the call reports
					// true, the activity's capture dialog opens at once; a grant reported later
					// arrives in onPermissionGranted instead.
					boolean isGranted = ((Notification_Screen) getActivity()).requestPermissions(
							getActivity(),
							new String[]{AppConstants.keys.getCameraPermission()},
							Notification_reply_fragment.this,
							"",
							new FragmentRef(null, PermissionActivity.RequestType.PIC_IMAGE)
					);
					if (isGranted) {
						((BaseActivity) getActivity()).showCaptureDialog(getActivity());
					}
				}
			});
			attachmentIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Clears the previous upload result and the pending flag before the
						// gallery opens. The flag is set again only when onActivityResult receives
						// RESULT_OK.
						uploadedFileName = "";
						fileName = "";
						globalAccess.isDebug = false;
						((BaseActivity) getActivity()).showGalleryDialog(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			attachmentInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Shows the localized attachment guidance text in an OK dialog.
						AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Attachment_Info), loginId));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			submitButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						// The keyboard is hidden before any dialog appears.
						hideKeyboard();
						// Whitespace-only text counts as empty. The else-if branch below is the
						// exact complement.
						if (messageEdit.getText().toString().trim().equalsIgnoreCase("")) {
							AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_Enter_Message),
									loginId));
						} else if (!messageEdit.getText().toString().trim().equalsIgnoreCase("")) {
							// A pending attachment is uploaded first, and the task's onPostExecute
							// sends the reply. The flag is cleared as soon as the task starts. If
							// the upload fails, onPostExecute sets it back, so the next submit
							// tries the upload again.
							if (globalAccess.isDebug) {
								UploadAttachmentTask uat = new UploadAttachmentTask();
								uat.context = getActivity();
								uat.execute();
								globalAccess.isDebug = false;
							} else {
								// With nothing pending, stale upload and location values are
								// cleared so the reply carries no attachment.
								uploadedFileName = "";
								latitude = "";
								longitude = "";
								sendReply(messageId + "", messageEdit.getText().toString());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			cancelText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((Notification_Screen) getActivity()).onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Applied after all message rows are added, so those rows are styled too.
			globalAccess.applyViewStyle((ViewGroup) view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try block, so the toolbar is styled even when the setup above failed.
		SCMUtils.setToolbarBackground(view.findViewById(R.id.rl_top_notification_frag_layout), getActivity());
		return view;
	}

	@Override
	public void onPermissionGranted(FragmentRef fragmentRef) {
		// Opens this fragment's own video or image dialog rather than the activity's capture
		// dialog used in the photo click handler.
		showCaptureDialog();
	}

	/**
	 * A denial changes nothing, and the reply can still be sent without an attachment.
	 */
	@Override
	public void onPermissionDenied(FragmentRef fragmentRef) {

	}

	@Override
	public void onSettingsOpen(FragmentRef fragmentRef) {

	}
	/**
	 * Callers pass the message id string as the first argument. The loading indicator shown here
	 * is dismissed by whichever replyCallback method receives the outcome.
	 */
	private void sendReply(String subject, String message) {
		ProgressDialogManager.showLoading(getActivity());
		// Both CRLF and LF become HTML line breaks, so "Hi\r\nThanks" is sent as "Hi<br />Thanks".
		message = message.replaceAll("(\r\n|\n)", "<br />");
		// The tag "MSG_REPLY_TAG" comes back as responseCode, and replyCallback acts only on that
		// tag. The account, user id and password are read from preferences at send time.
		apiRequest.sendRequest("MSG_REPLY_TAG", preferences.getString(AppConstants.keys.getAccountIdKey()), subject, message, uploadedFileName, latitude, longitude, preferences.getString(AppConstants.keys.getUserIdKey()), loginId, preferences.getString(AppConstants.keys.getPasswordKey()));
	}

	/**
	 * Receives every outcome of the reply request. Each of its methods dismisses the loading
	 * indicator shown by sendReply.
	 */
	private ResponseListener replyCallback = new ResponseListener() {
		@Override
		public void onResponseParsed(ServiceResult serviceResult, String responseCode) throws JSONException {
			// A null result, a null code or an unsuccessful result all show an error. The result's
			// own message is used when a result exists; otherwise the localized
			// service-unavailable text is shown.
			if (serviceResult == null || responseCode == null || !serviceResult.isSucceeded()) {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), loginId));
			} else {
				if (responseCode.equals("MSG_REPLY_TAG")) {
					try {
						ProgressDialogManager.dismissLoading();
						// The data must be a JSON array string. Only the "Updated" field of the
						// first object is read. An empty array gives null here, the next lookup
						// throws, and the failure is only logged.
						JSONArray sendMsgJsonArray = new JSONArray((String) serviceResult.getData());
						JSONObject sendMsg = sendMsgJsonArray.optJSONObject(0);
						String updated = sendMsg.optString("Updated");
						// "1", compared case-insensitively, means the reply was stored. Any other
						// value, including a missing field, shows service-unavailable.
						if (updated.equalsIgnoreCase("1")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setCustomTitle(AppUtils.createTitleView(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), loginId)));

							// The dialog cannot be cancelled, so the user must press OK. OK clears
							// the attachment fields, navigates back, dismisses the dialog and
							// recycles any decoded bitmap.
							alertDialogBuilder.setMessage(
									dbHelper.getTextByKey(getString(R.string.Notification_Error_Message_Sent), loginId)).setCancelable(false)
									.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), loginId), new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int id) {
											try {

												uploadedFileName = "";
												latitude = "";
												longitude = "";
												getActivity().onBackPressed();
												dialog.dismiss();
												if (bitmap != null) {
													bitmap.recycle();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							// The message text view is restyled only after show(), because the
							// dialog builds its content views when it is first shown.
							final Dialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
							((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
									.getDimension(R.dimen.thermostat_text_size_regular));
							((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
						} else {
							AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), loginId));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onMessage(String message, String responseCode) {
			// Only dismisses the loading indicator. No text is shown to the user.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onJsonError(JSONException e, String responseCode) {
			// A JSON error is handled the same way: the loading indicator is dismissed and nothing
			// is shown.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onCodeResult(String errorMessage, String responseCode, int errorCode) {
			// errorMessage and responseCode must be non-null, because both are compared without
			// null checks.
			ProgressDialogManager.dismissLoading();
			// The no-internet fallback text defers to the host activity's network error display.
			if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
				((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
			} else {
				// For the reply tag, this shows the same non-cancellable dialog, with the same
				// text and OK handling, as the success path in onResponseParsed.
				if (responseCode.equals("MSG_REPLY_TAG")) {
					try {
						ProgressDialogManager.dismissLoading();
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setCustomTitle(AppUtils.createTitleView(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),
								loginId)));

						alertDialogBuilder
								.setMessage(dbHelper.getTextByKey(getString(R.string.Notification_Error_Message_Sent), loginId))
								.setCancelable(false)
								.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), loginId),
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int id) {
												try {

													uploadedFileName = "";
													latitude = "";
													longitude = "";
													getActivity().onBackPressed();
													dialog.dismiss();
													if (bitmap != null) {
														bitmap.recycle();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
						final Dialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
								.getDimension(R.dimen.thermostat_text_size_regular));
						((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Any other tag shows the raw error message.
					AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
				}
			}
		}

	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// isDebug is app-wide, so it is cleared here to keep a pending attachment from
			// carrying over to other screens.
			globalAccess.isDebug = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method hide keyboard.
	 */
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard is hidden whichever view currently
		// has focus.
		inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Show when write a email.Show a dialog image or video.
	 */
	public void showCaptureDialog() {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			// The title is looked up through the base class's getDbHelper() and getUserId(), while
			// the message and buttons use the dbHelper and loginId fields.
			alertDialogBuilder.setCustomTitle(AppUtils.createTitleView(getActivity(),
					getDbHelper().getTextByKey(getString(R.string.Common_Capture), getUserId())));
			alertDialogBuilder
					.setMessage(
							dbHelper.getTextByKey(getString(R.string.Common_what_To_Capture), loginId))
					.setCancelable(true)
					.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_Video), loginId),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
									// The positive button asks CameraOperationActivity for a video
									// with an empty name and the app storage path.
									dialog.cancel();
									Bundle info = new Bundle();
									info.putString("action", "video");
									info.putString("storage", AppConstants.keys.getStoragePath());
									info.putString("videoname", "");
									// Started from the activity with request code 22, which
									// onActivityResult routes to showVideoThumbnail.
									Intent myVideoIntent = new Intent();
									myVideoIntent.setClass(getActivity(), CameraOperationActivity.class);
									myVideoIntent.putExtras(info);
									getActivity().startActivityForResult(myVideoIntent, 22);
								}
							}).setNeutralButton(dbHelper.getTextByKey(getString(R.string.Common_Image), loginId),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// The neutral button asks for a still image with the same
									// storage path and an empty name.
									Bundle bundle = new Bundle();
									bundle.putString("action", "camera");
									bundle.putString("storage", AppConstants.keys.getStoragePath());
									bundle.putString("imagename", "");
									Intent cameraIntent = new Intent();
									cameraIntent.setClass(getActivity(), CameraOperationActivity.class);
									cameraIntent.putExtras(bundle);
									// Request code 11 is routed by onActivityResult to
									// showImageAttachment.
									getActivity().startActivityForResult(cameraIntent, 11);
								}
							});

			Dialog alertDialog = alertDialogBuilder.create();
			// Unlike the other dialogs here, this one can be dismissed with back or an outside
			// touch, leaving the attachment state unchanged.
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
			((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
					.getDimension(R.dimen.thermostat_text_size_regular));
			((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK marks an attachment as pending before the switch runs. A request code not
		// listed below leaves the attachment fields untouched.
		if (resultCode == Activity.RESULT_OK) {
			globalAccess.isDebug = true;
			// Codes 11 and 33 carry an image, 22 carries a video with a bitmap thumbnail, and 44
			// carries a video with a thumbnail file path.
			switch (requestCode) {
				case 11:
					showImageAttachment(data.getExtras());
					break;
				case 22:
					showVideoThumbnail(data.getExtras());
					break;
				case 33:
					showImageAttachment(data.getExtras());
					break;
				case 44:
					showVideoAttachment(data.getExtras());
					break;

			}
		} else {
			try {
				// On cancel or failure, the upload name is cleared and the thumbnail is hidden,
				// but filePath and the location fields keep their values.
				uploadedFileName = "";
				attachmentDetails.setText("");
				attachmentFile.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// --------------------- Attachment Methods ---------------------
	public class UploadAttachmentTask extends AsyncTask<Void, Void, String> {
		protected Context context;

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty if the thread is interrupted, the network is unavailable or the upload
			// throws, and onPostExecute treats empty as a failure.
			String responseStr = "";
			try {
				// Waits two seconds before checking the network. An interruption during the wait
				// skips the upload.
				Thread.sleep(2000);
				if (AppUtils.isNetworkAvailable(getActivity())) {
					try {
						File sourceFile = new File(filePath);
						String filename = sourceFile.getName();
						// The URL is built from the bare file name, so "/sdcard/x/img1.jpg" gives
						// "img1.jpg", while the upload reads the bytes from the full filePath.
						String uploadURL  = AppUtils.buildEncryptedImageUrl(filename, "Notification");
						responseStr = WebServices.uploadImage(uploadURL, filePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (InterruptedException e) {
				// Interrupted: return the empty response
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ProgressDialogManager.dismissLoading();
				// An empty result or the literal "null" means failure. The flag is set back to
				// pending, so the next submit retries the upload. Because a null result would
				// throw, the result must be non-null.
				if ((result.equalsIgnoreCase("")) || (result.equalsIgnoreCase("null"))) {
					globalAccess.isDebug = true;
					AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), loginId));
				} else {
					// The server's response becomes the attachment name for the reply. sendReply
					// shows its own loading indicator again after the dismissal above.
					uploadedFileName = result;
					globalAccess.isDebug = false;
					sendReply(messageId + "", messageEdit.getText().toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// Shown before the two-second wait starts, so the user sees progress immediately.
			ProgressDialogManager.showLoading(context);
		}
	}

	/**
	 * Shows the picked or captured image as the attachment preview.
	 *
	 * @param info result extras with the file path, name and location
	 */
	private void showImageAttachment(Bundle info) {
		// Bundle keys are read as spelled, including "lattitude", and missing keys give null. A
		// null filePath makes new File throw after the fields above are assigned, so the preview
		// is never loaded.
		try {
			filePath = info.getString("filePath");
			fileName = info.getString("filename");
			latitude = info.getString("lattitude");
			longitude = info.getString("longitude");
			attachmentDetails.setVisibility(View.VISIBLE);
			attachmentDetails.setText(fileName);
			attachmentFile.setVisibility(View.VISIBLE);
			File f = new File(filePath);
			// Picasso decodes the file off the main thread and sets it into the thumbnail when
			// ready.
			Picasso.get()
					.load(Uri.fromFile(f))
					.into(attachmentFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows a video attachment using its thumbnail file.
	 *
	 * @param info result extras with the file path, name, thumbnail path and location
	 */
	private void showVideoAttachment(Bundle info) {
		try {
			filePath = info.getString("filePath");
			fileName = info.getString("filename");
			// The thumbnail comes from its own file, while filePath keeps the video itself for
			// upload.
			String thumb = info.getString("video_thumb_path");
			latitude = info.getString("lattitude");
			longitude = info.getString("longitude");
			attachmentDetails.setVisibility(View.VISIBLE);
			attachmentDetails.setText(fileName);
			attachmentFile.setVisibility(View.VISIBLE);
			Picasso.get()
					.load(Uri.fromFile(new File(thumb)))
					.into(attachmentFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * video attachment.
	 *
	 * @param info result extras with the file path, name, thumbnail bitmap and location
	 */
	private void showVideoThumbnail(Bundle info) {
		try {
			filePath = info.getString("filePath");
			fileName = info.getString("filename");
			// The thumbnail arrives as a Parcelable bitmap in the extras and is shown directly,
			// without loading from disk.
			Bitmap bmThumbnail = info.getParcelable("video_thumb_bm");
			latitude = info.getString("lattitude");
			longitude = info.getString("longitude");
			String thumb = info.getString("video_thumb_path");
			attachmentDetails.setVisibility(View.VISIBLE);
			attachmentDetails.setText(fileName);
			attachmentFile.setVisibility(View.VISIBLE);
			attachmentFile.setImageBitmap(bmThumbnail);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only one dialog is resized. fullScreenDialog is checked first, and otherDialog only when
		// the first is not showing. The resized dialog is made full-screen at the current display
		// width and height.
		try {
			if ((fullScreenDialog != null) && (fullScreenDialog.isShowing())) {
				WindowManager m = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
				int width = m.getDefaultDisplay().getWidth();
				int height = m.getDefaultDisplay().getHeight();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(fullScreenDialog.getWindow().getAttributes());
				lp.width = width;
				lp.height = height;
				fullScreenDialog.getWindow().setAttributes(lp);
				fullScreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if ((otherDialog != null) && (otherDialog.isShowing())) {
				WindowManager m = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
				int width = m.getDefaultDisplay().getWidth();
				int height = m.getDefaultDisplay().getHeight();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(otherDialog.getWindow().getAttributes());
				lp.width = width;
				lp.height = height;
				otherDialog.getWindow().setAttributes(lp);
				otherDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// Recycles the previous preview bitmap before decoding a new one, so two full-size
			// copies are not held at once.
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns early, so the preview is not reloaded when resizing fails.
			return;
		}
		try {
			// Decodes the full-resolution file again after every configuration change.
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and any
			// exception in this block is ignored.
			File file1 = new File(filePath);
			String imagePath = file1.getAbsolutePath();
			bitmap = BitmapFactory.decodeFile(imagePath);
			previewImage.setImageBitmap(bitmap);
		} catch (Exception e) {
		}
	}

	/**
	 * showRemoveAttachmentDialog for the remove a attachment files click
	 * yes/cancel.
	 */
	private void showRemoveAttachmentDialog() {
		try {
			// The dialog cannot be cancelled with back, so the user must choose Yes or Cancel.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setCustomTitle(AppUtils.createTitleView(getActivity(),
					getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())));
			alertDialogBuilder
					.setMessage(
							dbHelper.getTextByKey(
									getString(R.string.ConnectMe_RemoveAttachment),
									loginId))
					.setCancelable(false)
					.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_Yes), loginId),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Yes clears the pending flag, path, upload name and location,
									// so a later submit sends the reply without an attachment.
									globalAccess.isDebug = false;
									filePath = "";
									uploadedFileName = "";
									latitude = "";
									longitude = "";
									attachmentFile.setVisibility(View.GONE);
									attachmentDetails.setText("");
								}
							})
					.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel), loginId),
							new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog and keeps the current attachment.
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
			Dialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
					.getDimension(R.dimen.thermostat_text_size_regular));
			((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
