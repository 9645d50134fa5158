/*
 * Shows one saved tip from Budgetmybill_AnnualGoalFragment.goalItems, chosen by the "position"
 * argument, and lets the user like it, share it or remove it. onCreateView fills the views from
 * that list item and attaches the click handlers. The like and remove handlers show a progress
 * dialog and then send a request through apiService. Each reply comes back to responseListener
 * under its action tag, "LikeSavingTip" or "AddDeleteSavingTips". That listener updates the like
 * count and icon, or confirms the removal and pops this fragment off the parent back stack.
 * likeState is shared between the like click handler and the like reply, and carries the action
 * from one tap to the next.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.HtmlTextViewHelper.HtmlTextView;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.api.like.JsonResponseWrapper;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import dbtasks.DbTasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its data straight from the static goalItems list of Budgetmybill_AnnualGoalFragment, so
 * that list must still hold the item at position while this fragment is shown and its handlers can
 * fire.
 */
public class Budgetmybill_annuallydetails_Fragment extends Fragment
{
    GlobalAccess globalAccess;
	TextView programDetailsText, addedDetailsText, viewedDetailsText, mandatoryText, programDescriptionText, incentiveRateText;
	HtmlTextView descriptionView;
	TextView likeIcon;
	TextView shareIcon;
	/**
	 * Index into goalItems, taken from the "position" argument. It stays 0 when the argument is
	 * missing, and the close handler still reads it in that case.
	 */
	int position;
	Button facebookButton, messageButton, mailButton;
	Button twitterButton;
	Button closeButton;
	ScmDBHelper dbHelper = null;
	String language;
	// Like action to send next: "1" likes the tip, "0" removes the like; empty until first toggle
	String likeState = "";
	AppPreferences preferences;
	ImageView efIcon;
	LinearLayout likeLayout;
	public LinearLayout shareLayout;
	TextView likeDetailButton;
	TextView editModeText,moduleNameText;
	/**
	 * Built in onCreateView with responseListener, so the replies to both the like and the remove
	 * requests arrive in that listener.
	 */
	EfficiencyApi apiService;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

		// Inflated before the try, so the view is still returned when a
		// Resources.NotFoundException is caught below.
		View rootView=inflater.inflate(R.layout.fragment_budgetmybill_anually_details,container,false);
		try
		{
			// responseListener is a field initializer and runs at construction, so it is already
			// non-null when passed here.
			apiService = new EfficiencyApi(new ActionDispatcher(),responseListener);
			 globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			 preferences = AppPreferences.getInstance(getActivity());
			 dbHelper = ScmDBHelper.getInstance(getActivity());
			 language = preferences.getString(AppConstants.keys.getLanguageKey());
			programDetailsText = rootView.findViewById(R.id.tv_program_details);
			addedDetailsText = rootView.findViewById(R.id.tv_added_details);
			viewedDetailsText = rootView.findViewById(R.id.tv_viewed_details);
			mandatoryText = rootView.findViewById(R.id.tv_mandatory);
			programDescriptionText = rootView.findViewById(R.id.tv_programdescription);
			incentiveRateText = rootView.findViewById(R.id.tv_incentiverate_details);
			descriptionView = rootView.findViewById(R.id.tv_description_details);
			likeIcon = rootView.findViewById(R.id.iv_likeicon);
			shareIcon = rootView.findViewById(R.id.iv_shareicon);
			efIcon = rootView.findViewById(R.id.iv_eficon);
			closeButton = rootView.findViewById(R.id.iv_closeicon);
			facebookButton = rootView.findViewById(R.id.iv_facebookicon);
			twitterButton = rootView.findViewById(R.id.iv_twittericon);
			mailButton = rootView.findViewById(R.id.iv_mail_icon);
			messageButton = rootView.findViewById(R.id.iv_message_icon);
			shareLayout = rootView.findViewById(R.id.ll_share);
			likeLayout = rootView.findViewById(R.id.ll_like);
			likeDetailButton = rootView.findViewById(R.id.butLikeDetail);
			
			// The like controls are only made visible when this feature flag is on; otherwise they
			// keep whatever visibility the layout gives them.
			if (dbHelper.isFeatureEnabled("Efficiency.Like"))
			{
				likeLayout.setVisibility(View.VISIBLE);
				likeDetailButton.setVisibility(View.VISIBLE);
			}
			// These two views are looked up in the host activity, not in rootView, so hiding
			// editModeText changes a view the activity owns.
			editModeText = getActivity().findViewById(R.id.tv_editmode);
			moduleNameText = getActivity().findViewById(R.id.tv_modulename);
			editModeText.setVisibility(View.GONE);
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				if (bundle.containsKey("position"))
				{
					position = bundle.getInt("position");

					// The same description is rendered as HTML here and set again as plain text in
					// programDescriptionText below.
					descriptionView.setHtml(
                            Budgetmybill_AnnualGoalFragment.goalItems.get(
                                    position).getDescription(),
                            new HtmlTextView.HtmlTextViewCallback());

					programDetailsText.setText(Budgetmybill_AnnualGoalFragment.goalItems.get(position).getTitle());
					addedDetailsText.setText(": " + Budgetmybill_AnnualGoalFragment.goalItems.get(position).getAddedCount());

					viewedDetailsText.setText(Budgetmybill_AnnualGoalFragment.goalItems.get(position).getViews());

					String likeCount = Budgetmybill_AnnualGoalFragment.goalItems.get(
							position).getLikeCount();
					// A missing count, the literal text "null" or an empty string are all shown as
					// 0, so "null" becomes the Likes label followed by " 0".
					if(likeCount == null || likeCount.equalsIgnoreCase("null")||likeCount.equals("")){
						likeCount = "0";
					}
					likeDetailButton.setText(dbHelper.getLabelText("ML_SvngTips_span_Likes",language) +" "+ likeCount);
					programDescriptionText.setText(Budgetmybill_AnnualGoalFragment.goalItems.get(position).getDescription());
					// The currency symbol is joined to the saving value with no space between
					// them.
					incentiveRateText.setText(AppUtils.getCurrencySymbol() + Budgetmybill_AnnualGoalFragment.goalItems.get(position).getSavingValue());
					mandatoryText.setText(dbHelper.getLabelText("ML_EnergyEfficiency_Lbl_AlreadyAdded",language));
					// An image is only requested when the URL text is non-empty; the trimmed URL
					// is passed with "Efficiency" to AppUtils.getImageUrl to build the load path.
					if (!Budgetmybill_AnnualGoalFragment.goalItems.get(position).getImageUrl().toString().equalsIgnoreCase(""))
                    {
                        String path= AppUtils.getImageUrl(Budgetmybill_AnnualGoalFragment.goalItems.get(position).getImageUrl().toString().trim(),"Efficiency");
                        AppConstants.keys.loadImage(getActivity(), path, null, efIcon);
                    }

					// The filled icon is shown when promotionLike is present and is neither "null"
					// nor "0", for example "1"; every other case shows the empty icon.
					if (Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionLike() != null && !Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionLike().equalsIgnoreCase("null")&& !Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionLike().equalsIgnoreCase("0"))
					{
						likeIcon.setText(R.string.scm_translate_icon_dark);
					}
					else
					{
						likeIcon.setText(R.string.scm_up_arrow_empty);
					}
					likeIcon.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							try
							{
								// likeState is only derived from promotionLike on the first tap,
								// while it is still empty. With "1" the icon empties and "0" is
								// sent; any other value fills the icon and sends "1". Later taps
								// reuse the value left by the last LikeSavingTip reply.
								if (likeState.equalsIgnoreCase(""))
								{
									if (!Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionLike()
											.equalsIgnoreCase("1"))
									{
										likeIcon.setText(R.string.scm_translate_icon_dark);
										likeState = "1";
									}
									else
									{
										likeIcon.setText(R.string.scm_up_arrow_empty);
										likeState = "0";
									}

								}

							}
							catch (Resources.NotFoundException e)
							{
								e.printStackTrace();
							}
							// The request goes out on every tap, with no network check first. The
							// icon set above is only provisional, because the reply sets the icon
							// again.
							try
							{
								String userId = "";
								userId = preferences.getString( AppConstants.keys.getUserIdKey());
								ProgressDialogManager.showProgress(Budgetmybill_annuallydetails_Fragment.this.getActivity());
								// The promotion id is concatenated onto an empty string so that it
								// is passed as text.
								apiService.likeSavingTip( "LikeSavingTip",  userId,
		                		""+	Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionId(), likeState);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}
					});
				}
			}
			shareIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new ShareByOptionsFragment().show(getChildFragmentManager(), "Share Options"); // The parameters to this method are a FragmentManager and
														// a string (which is the tag of the fragment used).
				}
			});
			
			closeButton.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					try
					{
						// The dialog cannot be dismissed by cancelling; the request is only sent
						// when the positive button is pressed.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(dbHelper.getLabelText(getString(R.string.Common_Message), language));
		    			builder.setMessage(dbHelper.getLabelText(getString(R.string.Efficiency_delete_added_tip), language)).setCancelable(false)
		    			.setPositiveButton(dbHelper.getLabelText(getString(R.string.Efficiency_yes), language), new DialogInterface.OnClickListener() {
		    			            public void onClick(DialogInterface dialog, int id) {
		    			                try 
		    			                {
		    			                	// When offline, the network dialog comes from the host
		    			                	// activity, which is cast to BaseActivity for this.
		    			                	if(AppUtils.isNetworkAvailable(getActivity()))
											{
												String userId = "";
												userId = preferences.getString( AppConstants.keys.getUserIdKey());
												ProgressDialogManager.showProgress(Budgetmybill_annuallydetails_Fragment.this.getActivity());
												// The reply to this request arrives in
												// responseListener under the tag
												// AddDeleteSavingTips.
												apiService.addDeleteSavingTip( "AddDeleteSavingTips",  userId,
		    									Budgetmybill_AnnualGoalFragment.goalItems.get(position).getPromotionId(),  language, "true");
											}else {
												((BaseActivity) getActivity()).showNetworkErrorDialog(getActivity());
											}
		    			                }
		    			                catch (Exception e)
		    			                {
		    			                	e.printStackTrace();
		    			                }
		    			            }
		    			        })
		    			          .setNegativeButton(dbHelper.getLabelText(getString(R.string.Common_No), language), new DialogInterface.OnClickListener() {
		    			            public void onClick(DialogInterface dialog, int id) {
		    			            	 dialog.cancel();
		    			            }
		    			        });
		    			 
		    			AlertDialog alert = builder.create();
		    			alert.show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				
			});
			// Runs after every text has been set. It is skipped when a Resources.NotFoundException
			// jumps to the catch below.
			globalAccess.applyToViewGroup((ViewGroup) rootView);
		}
		catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
        return rootView;
        
    }
    private ResponseListener responseListener=new ResponseListener() {
		@Override
		public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {
			// The success path needs a result, a tag and isSucceeded(). Anything else hides the
			// progress dialog and shows the result's message.
			if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
				if (tag.equals("LikeSavingTip")) {
					ProgressDialogManager.getInstance().dismissDialog();
					JsonResponseWrapper cResponse = (JsonResponseWrapper) serviceResult.getData();
					// The updated count is normalised in the same way as in onCreateView, so null,
					// "null" or an empty string show as 0.
					String likeCount = cResponse.getLikeCount().getUpdatedCount();
					if (likeCount == null || likeCount.equalsIgnoreCase("null") || likeCount.equals("")) {
						likeCount = "0";
					}

					// likeState is set to the opposite of the server's state, so the next tap
					// toggles it. If isLike is true, the icon is filled and the next tap sends
					// "0".
					if (cResponse.getLikeCount().isLike()) {
						likeDetailButton.setText(dbHelper.getLabelText("ML_SvngTips_span_Likes", language) + " " + likeCount);
						likeIcon.setText(R.string.scm_translate_icon_dark);
						likeState = "0";
					} else {
						likeDetailButton.setText(dbHelper.getLabelText("ML_SvngTips_span_Likes", language) + " " + likeCount);
						likeIcon.setText(R.string.scm_up_arrow_empty);
						likeState = "1";
					}
				}else if (tag.equals("AddDeleteSavingTips")){
					ProgressDialogManager.hideProgress();
					// A null payload is replaced with an empty object, so optString returns empty
					// strings and the else branch shows the service-unavailable alert.
					JSONObject jobj = (JSONObject) serviceResult.getData();
					ProgressDialogManager.hideProgress();
					if (jobj == null) {
						jobj = new JSONObject();
					}
					String status = jobj.optString("Status");

					String message = jobj.optString("Message");
					// Only Status "1" counts as success. The server's own Message is shown, and
					// getParentFragmentManager().popBackStack() runs only when OK is pressed.
					if (status.equalsIgnoreCase("1")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(dbHelper.getLabelText(getString(R.string.Common_Message), language));
						builder.setMessage(message).setCancelable(false)
								.setPositiveButton(dbHelper.getLabelText(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id)
									{
										getParentFragmentManager().popBackStack();
										dialog.dismiss();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// Any status other than "1", including a missing one, shows the generic
						// service-unavailable label instead of the server's message.
						AppConstants.keys.showAlertDialog(getActivity(), dbHelper.getLabelText(getString(R.string.Common_Message), language), dbHelper.getLabelText(getString(R.string.Common_Service_Unavailable), language), 1, dbHelper.getLabelText(getString(R.string.Common_OK), language),"");
					}
				}
			} else {
				ProgressDialogManager.hideProgress();
				AppUtils.showAlertWithUpdate(getActivity(), serviceResult.getMessage());
			}
	}
		@Override
		public void onMessage(String title, String message) {
			// onMessage only hides the progress dialog; nothing is shown to the user here.
			ProgressDialogManager.hideProgress();
		}

		@Override
		public void onJsonError(JSONException e, final String actionId) {
			// onJsonError, like onMessage, only hides the progress dialog and leaves the screen as
			// it is.
			ProgressDialogManager.hideProgress();
		}

		@Override
		public void onCodeResult(String result, String actionId, int resultCode) {

				ProgressDialogManager.hideProgress();

				// The no-internet fallback message gets the network dialog. Other coded results
				// for AddDeleteSavingTips drop the cached entry for this user's cache scope and
				// then run getParentFragmentManager().popBackStack(). Any other result is shown to the user as an alert.
				if (result.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
				{
					((BaseActivity) getActivity()).showNetworkErrorDialog(getActivity());
				}else if (actionId.equalsIgnoreCase("AddDeleteSavingTips")) {
					ProgressDialogManager.hideProgress();
					// The cache scope and user id are read from preferences at the moment of the
					// call. The cached entry is removed before the back stack is popped.
					DbTasks.removeByKey(dbHelper, DbTasks.typeName(2), preferences.getString(AppConstants.keys.getCacheScopeKey()), preferences.getString(AppConstants.keys.getUserIdKey()));
					getParentFragmentManager().popBackStack();
				}
				else {
					// Results for any other action reach this alert, as long as they are not the
					// no-internet fallback message.
					AppUtils.showAlertWithUpdate(getActivity(), result);
				}
		}
	};

}
