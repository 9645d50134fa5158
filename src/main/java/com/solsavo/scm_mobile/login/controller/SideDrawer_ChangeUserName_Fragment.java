/*
 * Runs the screen where a user swaps an existing user ID for a new one. onCreate caches the
 * context, preferences, database helper and stored language code, and onCreateView depends on them
 * when it fills labels and hints from localized database text. Submit checks the two fields, shows
 * a loading dialog and sends the request with the tag "CHANGE_USER_ID_TAG". The ResponseListener
 * callbacks then hide the loading dialog and show the reply, and a reply matching the localized
 * "user name changed" text logs the user out.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView;

import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import messages.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;

import org.json.JSONException;

public class SideDrawer_ChangeUserName_Fragment extends BaseFragment implements ResponseListener
{
	EditText existingUserIdEdit, newUserIdEdit;
	TextView enterUserIdLabel, newUserIdLabel;
	TextView attachmentInfo;
	Button submitButton;

	boolean isValid = false;
	int selectedIndex = 0;
	private String userName = "";
	private boolean isChanged = false;
	boolean isFromLogin = false;

	/**
	 * Built in onCreateView with this fragment as listener, so every server reply comes back
	 * through the callbacks below.
	 */
	private UserServiceApi presenter;
	private Context context;
	private GlobalAccess globalAccess;
	private AppPreferences preferences;
	private ScmDBHelper dbHelper;
	/**
	 * Set in onCreate and passed as the second argument of every getTextByKey and getTextValue
	 * lookup on this screen.
	 */
	private String userId;
	private PasswordValidator utils = new PasswordValidator();

	private RelativeLayout relativeLayout;
	private NonScrollListView listView;
	private TextView textView;

	/**
	 * A null bundle leaves isFromLogin false; otherwise the flag is read before the bundle is
	 * passed on to the base class.
	 */
	@Override
	public void setArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			isFromLogin = savedInstanceState.getBoolean("isFromLogin", false);
		super.setArguments(savedInstanceState);

	}

	/**
	 * Every reply hides the loading dialog first. Only the change-user-ID tag gets the dialog that
	 * can log the user out; other tags go to the update-style alert.
	 */
	@Override
	public void onCodeResult(String result, String mTAG, int statusCode)
	{
		ProgressDialogManager.hideLoading();
		// the outcome of this comparison is not used
		result.equalsIgnoreCase(ErrorMessages.EMPTY_MESSAGE);
		if(mTAG.equalsIgnoreCase("CHANGE_USER_ID_TAG"))
		{
			// A reply of the literal text "null", in any case, counts the same as an empty reply
			// and is replaced by the default message.
			if (result.equalsIgnoreCase("null")||result.isEmpty())
			{
				result= ErrorMessages.DEFAULT_MESSAGE;
			}
			showMessageDialog(getActivity(), result);
		}
		else
		{
			AppUtils.showAlertWithUpdate(getActivity(), result);
		}
		
	}

	/**
	 * Builds a dialog that can't be cancelled, with a localized title and button and the message
	 * rendered as HTML. Any exception is printed and swallowed, so no dialog appears at all.
	 */
	public void showMessageDialog(final Context context,final  String s)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			String okText = "";

			// Labels come from the in-memory map when it is loaded, otherwise from the database
			// text for the stored language.
			if (GlobalAccess.getInstance().getLabelMap()!=null)
			{
				okText = GlobalAccess.getInstance().getLabelMap().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK));
			} else {

				okText = ScmDBHelper.getInstance(
						GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK),
						userId);
			}

			// A missing or empty label falls back to the English word so the button always has
			// text.
			if(okText == null)
			{
				okText="";
			}
			if(okText.isEmpty())
			{
				okText="Ok";
			}
			String messageText="";
			if (GlobalAccess.getInstance().getLabelMap()!=null)
			{
				messageText = GlobalAccess.getInstance().getLabelMap().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message));
			} else {
				messageText = ScmDBHelper.getInstance(
						GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message),
						userId);
			}

			if(messageText == null)
			{
				messageText="";
			}
			if(messageText.isEmpty())
			{
				messageText="Message";
			}
			builder.setTitle(messageText);
			// With cancelling turned off, Back can't close the dialog, so it closes only through
			// the button handler below.
			builder.setMessage(Html.fromHtml(s))
					.setCancelable(false)
					.setPositiveButton(
							okText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// The stored user name is cleared on every press, whether or
									// not the change succeeded.
									preferences.putString(AppConstants.keys.getUserNameKey(), "");

									// This text always comes from the database, even when the
									// label map is loaded, unlike the title and button text.
									String msg=ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
											.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.usereNmeChanged),
													userId);
									// Logout happens only when the server reply matches the
									// localized "user name changed" text, case-insensitively; any
									// other reply just closes the dialog. If the lookup returns
									// null no logout happens.
									if(s.equalsIgnoreCase(msg)){
										SCMUtils.logout(preferences,getActivity());
									}
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}catch (Exception e){e.printStackTrace();}

	}
	@Override
	public void onMessage(String result, String mTAG) {
		ProgressDialogManager.hideLoading();
		
	}

	/**
	 * Hides the loading dialog only for a successful change-user-ID result; a null, failed or
	 * other-tag result leaves it to the other callbacks.
	 */
	@Override
	public void onResponseParsed(ServiceResult serviceResult, String mTag)
			throws JSONException {
		if (mTag != null && serviceResult != null) {
			if (serviceResult.isSucceeded()) {
				if (mTag.equals("CHANGE_USER_ID_TAG")) {
					ProgressDialogManager.hideLoading();
				}
			}
		}
		
	}

	@Override
	public void onJsonError(JSONException exception, String mTAG) {
		ProgressDialogManager.hideLoading();
		
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	/**
	 * Must complete before onCreateView, which dereferences context, dbHelper and userId; an
	 * exception here leaves them null and the view setup fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			context = getActivity();
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			// The stored language code, which all localized label lookups on this screen take.
			userId = preferences.getString(AppConstants.keys.getLanguageKey());
		} catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_change_userid,
				container, false);


		presenter = new UserServiceApi(new LoginResponseParser(), this);

		existingUserIdEdit = rootView
				.findViewById(R.id.et_existing_userid);
		newUserIdEdit = rootView.findViewById(R.id.et_new_userid);
		submitButton = rootView.findViewById(R.id.bt_submit);
		// The view behind this ID must be a TextAwesome, or the cast throws.
		attachmentInfo = (TextAwesome) rootView
				.findViewById(R.id.tv_attachment_info);

		enterUserIdLabel = rootView.findViewById(R.id.tv_enter_userid);
		newUserIdLabel = rootView.findViewById(R.id.tv_userid_new);
		existingUserIdEdit.setTypeface(Typeface.DEFAULT);
		newUserIdEdit.setTypeface(Typeface.DEFAULT);

		existingUserIdEdit.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Mandatory),userId));
		newUserIdEdit.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Mandatory),userId));

		enterUserIdLabel.setText(dbHelper.getTextByKey(context.getString(R.string.Setting_Existing_User_Id),userId));
		newUserIdLabel.setText(dbHelper.getTextByKey(context.getString(R.string.Setting_New_User_Id),userId));
		submitButton.setText(dbHelper.getTextByKey(context.getString(R.string.Common_Submit),userId));
		try 
		{
			// Length and input type come from the field metadata stored for "UserID"; if either
			// value isn't numeric, the fallback limits are 30 and 2. Only the new-ID field gets
			// limits.
			AppConstants.keys.setInputLimits(newUserIdEdit, Integer.parseInt(dbHelper.getMaxLength("UserID")), Integer.parseInt(dbHelper.getType("UserID")),"UserID");
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
			AppConstants.keys.setInputLimits(newUserIdEdit, 30, 2, "UserID");
		}

		attachmentInfo.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				try {
					// Shows the stored help text for the user ID field when the info icon is
					// tapped.
					String param = dbHelper.getHelpIconText("UserID",userId);
					AppConstants.keys.showErrorMessage((Activity)context, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppConstants.keys.hideKeyboard((Activity) context);
				try
				{
					String existingId = existingUserIdEdit.getText().toString();
					String newId = newUserIdEdit.getText().toString();

					// Counts blank fields so that both being blank gives one combined message. For
					// example, both empty gives count 2 and the all-blank text, while only the new
					// ID empty gives count 1 and falls through to the new-ID message.
					int count = 0;
					if (existingId.equalsIgnoreCase("")) 
					{
						count = count + 1;
					}

					if (newId.equalsIgnoreCase("")) 
					{
						count = count + 1;
					}
					if (count > 1) {
						AppConstants.keys.showErrorMessage(
								context,
								dbHelper.getTextByKey(context.getString(R.string.Common_All_Blank_Message),userId));
					}
					else 
					{
						int minUserIdValue=0;
						try 
						{
							// The minimum length falls back to 4 when the stored value isn't
							// numeric. For example, a new ID of "abc" has length 3, which is below
							// 4, so the invalid-ID message is shown.
							minUserIdValue = Integer.parseInt(dbHelper.getMinLength("UserID"));
						} catch (NumberFormatException e) 
						{
							e.printStackTrace();
							minUserIdValue=4;
						}
						// The checks run in a fixed order (existing ID, then new ID, then length),
						// so only the first problem is reported.
						if (existingId.isEmpty()) 
						{
							AppConstants.keys.showErrorMessage(
									context,
									dbHelper.getTextValue(context.getString(R.string.Setting_Existing_User_Id),userId));
						} 
						else if (newId.isEmpty())
						{
							AppConstants.keys.showErrorMessage(
									context,
									dbHelper.getTextValue(context.getString(R.string.Setting_New_User_Id),userId));
						} 
						else if(newId.length() < minUserIdValue)
						{
							AppConstants.keys.showErrorMessage(
									context, dbHelper.getInvalidErrorMessage("UserID",userId));
						}
						else 
						{
							// The loading dialog shown here is hidden by whichever listener
							// callback handles the reply.
							ProgressDialogManager.showLoading(context);
							// The new ID is passed before the existing one.
							presenter.updateUserId("CHANGE_USER_ID_TAG",newId, existingId);
						}
					}

				}catch (Exception e) {e.printStackTrace();}
			}
		});

		// Runs after all labels are set, so the shared style covers the finished view tree.
		globalAccess.applyStyle((ViewGroup) rootView);
		return rootView;
}}
