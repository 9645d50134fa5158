/*
 * Shows one energy saving tip, taken from the host activity's savingTips list at the position
 * passed in the arguments, and lets the user like it, share it or add it to a goal. onAttach must
 * run before onCreateView, because every step reads parentActivity.savingTips at selectedPosition.
 * Opening the view sends a view-count request to the server. Likes and adds are requested through
 * the same EfficiencyApi. All replies come back to responseListener, which routes them by their
 * tag string, refreshes the views and writes the like or add status into the local database
 * through DbTasks. Mail sharing first asks for storage permission and may finish later in
 * onPermissionGranted.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.TouchWebViewInsideScrollView;

import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.api.like.JsonResponseWrapper;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import dbtasks.DbTasks;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyEfficiencySavingTipsDetailFragment extends Fragment implements PermissionCallback {
    View rootView;
    public LinearLayout shareLayout;
    public LinearLayout likeLayout;
    Button facebookButton;
    Button twitterButton;
    public Button mailButton, messageButton;
    public TextView likeIconView;
    public TextView shareIconView;
    public TextView likeDetailView;
    public Button addTipButton;
    TextView moduleNameView;
    TextView programDetailsView;
    TextView addedDetailsView;
    TextView estimatedSavingView;
    TextView viewedCountView;
    TextView seeMoreView;
    TextView addedView;
    TouchWebViewInsideScrollView descriptionView;
    ImageView efficiencyIconView;
    ProgressBar imageLoader;
    EfficiencyApi savingTipsPresenter;
    GlobalAccess globalAccess;
    EnergyEfficiencySavingTipsActivity parentActivity;
    ShareTipListener shareListener;
    AppPreferences preferences;
    String languageKey;
    /**
     * Index into parentActivity.savingTips of the tip on screen; set from the "position" argument
     * and 0 until then.
     */
    int selectedPosition = 0;
    /**
     * Query suffix appended to shared image URLs, built in onCreateView from an integer resource;
     * if that resource were 200 it would read "&width=200".
     */
    String imageWidthParam = "";
    ScmDBHelper dbHelper = null;
    /**
     * Like value to send on the next like tap; "" means no like reply has come yet, "0" follows a
     * liked state and "1" an unliked one.
     */
    String likeState = "";
    Boolean defaultFlag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts use the same host activity, so the host must be the saving tips activity
            // and also implement ShareTipListener for the fields below to be set.
            parentActivity = (EnergyEfficiencySavingTipsActivity) activity;
            shareListener = (ShareTipListener) activity;
        } catch (ClassCastException exp) {
        }
    }

    /**
     * Count of tips the user already has in the goal, read from the "previoussavedtips" argument
     * and compared against the limit of five when adding.
     */
    int previousSavedTips = 0;

    /**
     * Receives every EfficiencyApi reply for this screen; the tag passed with each request picks
     * the branch, so a new request type needs a matching case here.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {
            if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
                switch (tag) {
                    // Reply to the view request sent when the screen opens; it carries the
                    // server's updated view and like counts.
                    case "ViewSavingTipMob":
                        try {
                            JSONObject result = (JSONObject) serviceResult.getData();
                            // Any Status other than "1" keeps the counts read from the list and
                            // shows the localized service-unavailable text.
                            if (result.optString("Status").equals("1")) {
                                viewedCountView.setText(result.optString("UpdatedCount").toString());
                                updateLikeCount(result.optString("LikeCount"));
                            } else {
                                AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageKey));
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;
                    case "LikeSavingTip":
                        try {
                            ProgressDialogManager.dismissLoading();
                            // Unlike the other branches, this data arrives as a
                            // JsonResponseWrapper rather than a JSONObject.
                            JsonResponseWrapper result = (JsonResponseWrapper) serviceResult.getData();
                            // The icon follows the server's answer, and likeState is set to the
                            // opposite value so the next tap toggles it back.
                            if (result.getLikeCount().isLike()) {
                                likeIconView.setText(R.string.scm_translate_icon_dark);
                                likeState = "0";
                            } else {
                                likeIconView.setText(R.string.scm_up_arrow_empty);
                                likeState = "1";
                            }
                            updateLikeCount(result.getLikeCount().getUpdatedCount());
                            // The promotion id goes into the parameter named messageDate, so the
                            // like is stored against the tip's id.
                            updateLikeStatus(result.getLikeCount().isLike(),
                                    result.getLikeCount().getUpdatedCount(),
                                    result.getLikeCount().getPromotionId());
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;
                    case "AddDeleteSavingTips":
                        try {
                            JSONObject result = (JSONObject) serviceResult.getData();
                            ProgressDialogManager.dismissLoading();
                            // A null body becomes an empty object, whose optString returns "", so
                            // neither dialog shows but the empty status is still saved below.
                            if (result == null) {
                                result = new JSONObject();
                            }
                            // Status "0" means the server refused the add because of the maximum;
                            // the dialog only informs and changes no view.
                            if (result.optString("Status").equalsIgnoreCase("0")) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageKey))
                                        .setMessage(dbHelper.getTextByKey(getString(R.string.Common_ErrMsg_MaxLimit), languageKey))
                                        .setCancelable(false)
                                        .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            } else if (result.optString("Status").equalsIgnoreCase("1")) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageKey))
                                        .setMessage(dbHelper.getTextByKey(getString(R.string.Efficiency_Selected_Saving_Tip), languageKey))
                                        .setCancelable(false)
                                        .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                // On success the gray add button is shown once the
                                                // user taps OK.
                                                rootView.findViewById(R.id.bt_addtips_gray).setVisibility(View.VISIBLE);
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                            // The status string returned by the server is saved locally for this
                            // tip's promotion id, whichever branch ran above.
                            updateTipStatus(result.optString("Status"), parentActivity.savingTips.get(selectedPosition).getPromotionId());
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Null, untagged or failed results land here; the server's error message is shown
                // when a result exists, otherwise the localized service-unavailable text.
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageKey));
            }
        }

        @Override
        public void onCodeResult(String errorMessage, String tag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            // The no-internet text is matched exactly, ignoring case, and gets the activity's
            // network error screen instead of an alert.
            if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else if (tag.equalsIgnoreCase("AddDeleteSavingTips")) {
                // Code 1 is the server's message for a done add, and the tip is then recorded
                // locally with status "1"; on an error code the local store keeps what it had.
                if (errorCode == 1)
                    updateTipStatus("1", parentActivity.savingTips.get(selectedPosition).getPromotionId());
                // A coded reply to an add always leaves this detail screen, then shows the server
                // message.
                getParentFragmentManager().popBackStack();
                AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
            } else if (!tag.equalsIgnoreCase("ViewSavingTipMob")) {
                AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
            }
        }

        @Override
        public void onJsonError(JSONException errorMessage, String tag) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onMessage(String warningMessage, String tag) {
            ProgressDialogManager.dismissLoading();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energyefficiency_savingtips_details, container, false);
        try {
            // All three request types use this one presenter, so their replies share
            // responseListener.
            savingTipsPresenter = new EfficiencyApi(new ActionDispatcher(), responseListener);
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // Every user-visible text below is looked up in the database by the string resource
            // value as key and this language key.
            languageKey = preferences.getString(AppConstants.Companion.getLanguageKey());
            Resources resources = getResources();
            imageWidthParam = "&width=" + resources.getInteger(R.integer.efficiency_image_size);
            rootView = view;
            programDetailsView = view.findViewById(R.id.tv_program_details);
            addedDetailsView = view.findViewById(R.id.tv_added_details);
            addedView = view.findViewById(R.id.tv_added);
            viewedCountView = view.findViewById(R.id.tv_viewed_details);
            descriptionView = view.findViewById(R.id.tv_description_details);
            estimatedSavingView = view.findViewById(R.id.tv_estimatedsaving_details);
            seeMoreView = view.findViewById(R.id.txtSeeMore);
            likeIconView = view.findViewById(R.id.iv_likeicon);
            shareIconView = view.findViewById(R.id.iv_shareicon);
            efficiencyIconView = view.findViewById(R.id.iv_eficon);
            imageLoader = view.findViewById(R.id.prgImageLoader);
            facebookButton = view.findViewById(R.id.iv_facebookicon);
            twitterButton = view.findViewById(R.id.iv_twittericon);
            mailButton = view.findViewById(R.id.iv_mail_icon);
            messageButton = view.findViewById(R.id.iv_message_icon);
            // The title view belongs to the host activity's layout, not to this fragment's view.
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            shareLayout = view.findViewById(R.id.ll_share);
            likeLayout = view.findViewById(R.id.ll_like);
            likeDetailView = view.findViewById(R.id.txtLikeDetail);
            // When the database flag for likes is off, both the like control and the like count
            // are hidden.
            if(!dbHelper.getFlag("Efficiency.Like")){
                likeLayout.setVisibility(View.GONE);
                likeDetailView.setVisibility(View.GONE);
            }
            addTipButton = view.findViewById(R.id.bt_addtips);
            moduleNameView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_lbl_saving_tips), languageKey));
            // Applies the app's translation pass to the whole inflated layout, before the tip's
            // own data is filled in.
            globalAccess.translateViewGroup((ViewGroup) view);
            Bundle bundle = getArguments();
            // Without a "position" argument no tip data is shown and no like listener is set,
            // although the share and add listeners below are still set and read the tip at index
            // 0.
            if (bundle != null) {
                if (bundle.containsKey("position")) {
                    selectedPosition = bundle.getInt("position");
                    previousSavedTips = bundle.getInt("previoussavedtips");
                    // The tip description is HTML and is rendered in the web view rather than a
                    // text view.
                    descriptionView.loadData(parentActivity.savingTips.get(selectedPosition).getDescription(), "text/html; charset=UTF-8", null);
                    programDetailsView.setText(parentActivity.savingTips.get(selectedPosition).getTitle());
                    addedDetailsView.setText(" " + parentActivity.savingTips.get(selectedPosition).getAddedCount() + " ");
                    addedView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_edu_added), languageKey));
                    viewedCountView.setText(parentActivity.savingTips.get(selectedPosition).getViews());
                    updateLikeCount(parentActivity.savingTips.get(selectedPosition).getLikeCount());
                    estimatedSavingView.setText(AppUtils.getCurrencyFormat() + parentActivity.savingTips.get(selectedPosition).getSavingValue());
                    // getExternal returns text parsed as a boolean, so only "true" in any letter
                    // case shows the see-more link.
                    if (Boolean.parseBoolean(parentActivity.savingTips.get(selectedPosition).getExternal())) {
                        seeMoreView.setVisibility(View.VISIBLE);
                        seeMoreView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse(parentActivity.savingTips.get(selectedPosition).getExternalLink()));
                                startActivity(intent);
                            }
                        });

                        // Tapping the title does the same as tapping see more, opening the
                        // external link in a viewer chosen by the system.
                        programDetailsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seeMoreView.performClick();
                            }
                        });


                    }
                    // An empty image path skips loading and leaves the default image; otherwise
                    // the URL is built for the Efficiency module and loaded with the progress bar.
                    if (!parentActivity.savingTips.get(selectedPosition).getImagePath().toString().equalsIgnoreCase("")) {
                        String tipImage = AppUtils.buildImageUrl(parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim(), "Efficiency");
                        AppConstants.Companion.loadImage(getActivity(), tipImage, imageLoader, efficiencyIconView);
                    }
                    // A program status of "0" means the tip is not yet added; any other value
                    // shows the gray button instead.
                    if (parentActivity.savingTips.get(selectedPosition).getProgramStatus().equalsIgnoreCase("0")) {
                        addTipButton.setVisibility(View.VISIBLE);
                    } else {
                        addTipButton.setVisibility(View.GONE);
                        view.findViewById(R.id.bt_addtips_gray).setVisibility(View.VISIBLE);
                    }
                    // This feature flag decides last, so the add button's final visibility rests
                    // on the flag alone, while the gray button set just above keeps its state.
                    if(GlobalAccess.getInstance().isFeatureEnabled("Efficiency.SavingTips.AddTipButton.EditOnly")){
                        addTipButton.setVisibility(View.VISIBLE);
                    } else {
                        addTipButton.setVisibility(View.GONE);
                    }
                    // The saved like flag "1" shows the filled icon, any other value the empty
                    // one.
                    if (parentActivity.savingTips.get(selectedPosition).getPromotionLike().equalsIgnoreCase("1")) {
                        likeIconView.setText(R.string.scm_translate_icon_dark);
                    } else {
                        likeIconView.setText(R.string.scm_up_arrow_empty);
                    }
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        savingTipsPresenter.viewSavingTip("ViewSavingTipMob",
                                parentActivity.savingTips.get(selectedPosition).getPromotionId());
                    } else {
                        ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                    }
                    likeIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before any like reply, likeState is seeded from the tip's saved
                            // flag: a liked tip ("1") sends "0" and an unliked one sends "1".
                            if (likeState.equalsIgnoreCase("")) {
                                if (parentActivity.savingTips.get(selectedPosition).getPromotionLike().equalsIgnoreCase("1")) {
                                    likeIconView.setText(R.string.scm_translate_icon_dark);
                                    likeState = "0";
                                } else {
                                    likeIconView.setText(R.string.scm_up_arrow_empty);
                                    likeState = "1";
                                }
                            }
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                // The login key value is sent as the customer id for the like
                                // request.
                                String customerId = preferences.getString(AppConstants.Companion.getLoginKey());
                                ProgressDialogManager.showLoading(getActivity());
                                savingTipsPresenter.likeSavingTip("LikeSavingTip", customerId, parentActivity.savingTips.get(selectedPosition).getPromotionId() + "", likeState);
                            } else {
                                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                            }
                        }
                    });
                }
            }

            shareIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareByOptionsFragment sharedByOptionsDialog = new ShareByOptionsFragment();
                    // The option picked (1 Facebook, 2 Twitter, 3 mail, 4 message) shares as its button below does.
                    sharedByOptionsDialog.setOptionListener(option -> new View[]{facebookButton, twitterButton, mailButton, messageButton}[option - 1].performClick());
                    sharedByOptionsDialog.show(getParentFragmentManager(), "Share Options");
                }
            });
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.GONE);
                        // Each share passes request code 3 and an image URL made of the base URL,
                        // the image parameter, the trimmed image path and the width suffix.
                        shareListener.shareTip(3, parentActivity.savingTips.get(selectedPosition).getTitle(),
                                parentActivity.savingTips.get(selectedPosition).getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + globalAccess.imageParam + parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim() + imageWidthParam, "facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the last argument, the sharing option name, differs between these
                        // share buttons.
                        shareLayout.setVisibility(View.GONE);
                        shareListener.shareTip(3, parentActivity.savingTips.get(selectedPosition).getTitle(),
                                parentActivity.savingTips.get(selectedPosition).getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + globalAccess.imageParam + parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim() + imageWidthParam, "twitter");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.GONE);
                        // requestPermissions returns true when sharing may go ahead now; otherwise
                        // this fragment is the callback and onPermissionGranted does the mail
                        // share once permission is given.
                        boolean cameraPermission = false;
                        if (getActivity() instanceof BaseActivity) {
                            // The FragmentRef carries the file-store request type so the
                            // permission flow can tell which request this was.
                            cameraPermission = ((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.Companion.getStoragePermission()}, EnergyEfficiencySavingTipsDetailFragment.this, "", new FragmentRef(null, PermissionActivity.RequestType.FILE_STORE_PERMISSION));
                        }
                        if (cameraPermission) {
                            shareListener.shareTip(3, parentActivity.savingTips.get(selectedPosition).getTitle(),
                                    parentActivity.savingTips.get(selectedPosition).getDescription(),
                                    GlobalAccess.getInstance().getScmSettings().getBaseUrl() + globalAccess.imageParam + parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim() + imageWidthParam, "mail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.GONE);
                        shareListener.shareTip(3, parentActivity.savingTips.get(selectedPosition).getTitle(),
                                parentActivity.savingTips.get(selectedPosition).getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + globalAccess.imageParam + parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim() + imageWidthParam, "message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addTipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // At most five tips can be added to the goal
                        if (previousSavedTips < 5) {
                            if (previousSavedTips + 1 <= 5) {
                                String tipId = parentActivity.savingTips.get(selectedPosition).getPromotionId();
                                // A tip with an empty promotion id sends no request and shows
                                // nothing.
                                if (tipId.length() > 0) {
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        String customerId = preferences.getString(AppConstants.Companion.getLoginKey());
                                        ProgressDialogManager.showLoading(getActivity());
                                        // The "false" argument goes with this add request; the
                                        // reply comes back under the AddDeleteSavingTips tag.
                                        savingTipsPresenter.addDeleteSavingTip("AddDeleteSavingTips", customerId, tipId, languageKey, "false");
                                    } else {
                                        ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                                    }
                                }
                            } else {
                                AppUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(
                                        getString(R.string.Common_Message), languageKey), "You have already added " + previousSavedTips + " tips in your goal, now you can only select " + (5 - previousSavedTips) + " entries out of the list", 1, dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), "");
                            }
                        } else {
                            AppUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(
                                    getString(R.string.Common_Message), languageKey), dbHelper.getTextByKey(getString(R.string.Common_ErrMsg_MaxLimit), languageKey), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e1) {
            // Only a missing resource is caught here; any other exception during setup leaves this
            // method.
            e1.printStackTrace();
        }
        return view;
    }

    /**
     * Writes the localized likes label, a colon and the count, for example a count of "12" gives
     * the label followed by ": 12".
     */
    private void updateLikeCount(String likeCount) {
        likeDetailView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_edu_likes), languageKey) + ": " + likeCount);
    }

    /**
     * Implemented by the host activity, which does the actual sharing; this screen always passes
     * request code 3 and one of "facebook", "twitter", "mail" or "message".
     */
    public interface ShareTipListener {
        void shareTip(int requestCode, String title, String description, String imageUrl, String sharingOption);
    }

    /**
     * Stores the like result under the stored customer id and login key, using the same DbTasks
     * type as updateTipStatus.
     */
    private void updateLikeStatus(boolean isLike, String likeCount, String messageDate) {
        String customerId = preferences.getString(AppConstants.Companion.getCustomerIdKey());
        String loginKey = preferences.getString(AppConstants.Companion.getLoginKey());
        DbTasks.saveEntry(dbHelper, messageDate, isLike, likeCount, customerId, loginKey, DbTasks.typeName(2));
    }

    /**
     * Stores the add status for a tip by its promotion id, so other screens reading DbTasks see it
     * without another server call.
     */
    private void updateTipStatus(String tipStatus, String tipId) {
        String customerId = preferences.getString(AppConstants.Companion.getCustomerIdKey());
        String loginKey = preferences.getString(AppConstants.Companion.getLoginKey());
        DbTasks.saveHeaders(dbHelper, tipId,tipStatus, customerId,loginKey, DbTasks.typeName(2));
    }

    @Override
    public void onPermissionGranted(FragmentRef ref) {
        // A local copy is checked because the field stays null if the host activity does not
        // implement ShareTipListener.
        ShareTipListener shareListener = this.shareListener;
        if (shareListener != null) {
            // Permission is only requested by the mail button, so a grant finishes that mail share
            // with the same arguments it would have used.
            shareListener.shareTip(3, parentActivity.savingTips.get(selectedPosition).getTitle(),
                    parentActivity.savingTips.get(selectedPosition).getDescription(),
                    GlobalAccess.getInstance().getScmSettings().getBaseUrl() + globalAccess.imageParam + parentActivity.savingTips.get(selectedPosition).getImagePath().toString().trim() + imageWidthParam, "mail");
        }
    }

    @Override
    public void onSettingsOpen(FragmentRef ref) {

    }

    /**
     * On a denied or settings-routed permission request nothing is shared and no message is shown.
     */
    @Override
    public void onPermissionDenied(FragmentRef ref) {

    }
}
