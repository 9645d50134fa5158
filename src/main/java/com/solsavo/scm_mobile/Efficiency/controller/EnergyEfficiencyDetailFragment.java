/*
 * Shows the detail screen for one energy-efficiency item and lets the user view it, like it, share
 * it and register for it. The item is taken from the host activity's items list at the index
 * passed in the arguments, and the "selectedModule" argument decides which sections, disclaimers
 * and button states are shown. onAttach must run before onCreateView because the item data comes
 * from the host captured there. onCreateView binds the views, wires the listeners and fills in the
 * item data, then sends a view-count request whose reply, like the reply to a like request,
 * arrives in the shared ResponseListener. updateViews runs last, so its per-module visibility
 * rules override the earlier binding.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.TouchyWebView;

import app.api.EfficiencyApi;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.config.ErrorMessages;
import dbtasks.DbTasks;
import app.api.dispatch.ActionDispatcher;
import app.entity.SessionState;
import app.api.like.JsonResponseWrapper;
import app.service.response.ServiceResult;
import share.ShareListener;
import app.util.AppUtils;
import app.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallback so the result of the storage-permission request made for mail
 * sharing comes back here, and ShareListener so choices made in the share-options dialog arrive in
 * onShareOptionSelected.
 */
public class EnergyEfficiencyDetailFragment extends BaseEfficiencyFragment implements PermissionCallback, ShareListener {

    public TextView likeIcon, shareIcon;
    public LinearLayout shareLayout;
    public Button messageButton, mailButton, registerButton;
    Button facebookButton, twitterButton;
    TextView addedDetails, viewedDetails, programDetails, likeDetail, editMode, seeMore, moduleName, incentiveRate, incentiveDetails,
            added;
    ProgressBar imageProgress;
    ImageView efIcon;
    /**
     * Index into selectedModuleScreen.items for the item being shown; read from the "position"
     * argument, and every lookup and listener in this class uses it.
     */
    int position = 0;
    TouchyWebView description;
    /**
     * widthParam becomes "&width=" plus an integer resource and is appended to image URLs for
     * facebook, twitter and mail shares, but not for message shares. likeState is empty until the
     * first like tap or like response, then holds the "0" or "1" flag the next like request sends.
     */
    String widthParam = "", likeState = "";
    /**
     * Built in onCreateView with the callback below, so every request it sends reports back
     * through that callback.
     */
    EfficiencyApi presenter;
    Boolean defaultFlag = false;
    /**
     * The host activity, cast in onAttach; all item data on this screen is read from its items
     * list.
     */
    EnergyEfficiencySelectedModuleListScreen selectedModuleScreen;
    RelativeLayout likeLayout;
    /**
     * Set just before each share so that onPermissionGranted can finish a mail share after the
     * permission dialog returns.
     */
    SessionState currentItem;
    private LinearLayout likeShareLayout, preLikeLayout, incentiveLayout;
    /**
     * Module selector from the "selectedModule" argument; 0, 1 and 2 pick different disclaimer
     * texts, 3 hides the added and disclaimer views, and 4 turns the register button into a
     * view-status label whose click does nothing.
     */
    private int moduleType = 0;
    /**
     * When true, updateViews runs bindDetails to apply the full per-module layout.
     */
    private boolean isSelected = false;
    private TextView disclaimerText = null, readMoreText = null, preLikeCountText = null;

    /**
     * Receives the results of the like, view-count and unenroll requests sent through presenter.
     */
    private ResponseListener callback = new ResponseListener() {

        @Override
        public void onResponseParsed(ServiceResult scmResult, String tag) throws JSONException {
            // A result counts only when both the result and the tag are non-null; otherwise the
            // else branch at the end shows the result's error message, or the localized
            // service-unavailable text when the result itself is null.
            if (scmResult != null && tag != null) {
                if(scmResult.isSucceeded()){
                    // Reply to a like tap; it dismisses the progress dialog that the like click
                    // listener opened.
                    if (tag.equals("LikeSavingTip")) {
                        try {
                            ProgressDialogManager.getInstance().dismissDialog();

                            JsonResponseWrapper responce = (JsonResponseWrapper) scmResult.getData();

                            // The server's new state is inverted into likeState so the next tap
                            // toggles it: a reply with isLike true shows the filled icon and
                            // stores "0", so the next request sends "0".
                            if (responce.getLikeCount().isLike()) {
                                likeIcon.setText(R.string.scm_translate_icon_dark);
                                likeState = "0";
                            } else {
                                likeIcon.setText(R.string.scm_up_arrow_empty);
                                likeState = "1";
                            }
                            // Updates the like label with the server count and stores the like
                            // state and count locally under the item's promotion id.
                            setLikeCount(responce.getLikeCount().getUpdatedCount());
                            submitEnrollment(responce.getLikeCount().isLike(),
                                    responce.getLikeCount().getUpdatedCount(),
                                    responce.getLikeCount().getPromotionId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (tag.equals("ViewSavingTipMob")) {
                        try {
                            JSONObject jsonObj = (JSONObject) scmResult.getData();
                            String status = jsonObj.optString("Status");

                            if (status.equals("1")) {
                                // UpdatedCount is the new view count; the same reply also carries
                                // the current like count.
                                viewedDetails.setText(jsonObj.optString("UpdatedCount").toString());
                                setLikeCount(jsonObj.optString("LikeCount"));

                            } else {
                                // Any status other than "1" shows the localized
                                // service-unavailable message in an OK dialog.
                                AppConstants.keys.showOkDialog(getActivity(),
                                        getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable),getLanguageCode()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }else{
                    // A failed result closes any loading indicator before showing the server's
                    // error message.
                    ProgressDialogManager.dismissLoading();
                    AppUtils.showAlertWithUpdate(getActivity(), scmResult.getErrorMessage());
                }
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), scmResult != null ? scmResult.getErrorMessage()
                        : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable),getLanguageCode()));
            }
        }

        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onCodeResult(String msg, String error_message, int errorCode) {
            ProgressDialogManager.dismissLoading();

            // The offline fallback message is shown as the activity's network-error UI instead of
            // an alert.
            if(msg.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            }else if (error_message != null && error_message.equalsIgnoreCase("UNENROLLDRPROGRAME")) {
                DbTasks.saveHeaders(
                        getDbHelper(),
                        selectedModuleScreen.items.get(position).getPromotionId(),
                        "0",
                        getAppPreferences().getString(AppConstants.keys.getAccountNoKey()),
                        getAppPreferences().getString(AppConstants.keys.getCustomerNoKey()),
                        DbTasks.typeName(1)
                );
                registerButton.setBackgroundColor(Color.parseColor(getAppPreferences().getSecondaryColor()));
                selectedModuleScreen.items.get(position).setProgramStatus("0");
                registerButton.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_lbl_rebates_saveall),getLanguageCode()));
                AppUtils.showAlertWithUpdate(getActivity(), msg);
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), msg);
            }
        }

        @Override
        public void onJsonError(JSONException jsonError, String error_message) {
            ProgressDialogManager.dismissLoading();

        }
    };


    /**
     * The host is cast to the selected-module screen; if the cast fails the exception is ignored
     * and selectedModuleScreen stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            selectedModuleScreen = (EnergyEfficiencySelectedModuleListScreen) context;
        } catch (Exception e) {
        }
    }

    /**
     * Missing arguments throw inside the try, leaving moduleType at 0 and isSelected false.
     */
    private void readArguments() {
        try {
            moduleType = getArguments().getInt("selectedModule");
            isSelected = getArguments().getBoolean(AppConstants.keys.getIsSelectedKey(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps moduleType to the TopicType sent to the connect-me form: 1 gives "3", and every other
     * value gives "4".
     */
    private String topicType() {
        if (moduleType == 1)
            return "3";
        return "4";
    }

    /**
     * Builds the localized likes label followed by ": " and the count; for a label L and a count
     * of 12 the view shows "L: 12".
     */
    private void setLikeCount(String likeCount) {
        String likeText = getDbHelper().getTextByKey(getString(R.string.Efficiency_edu_likes),getLanguageCode()) + ": " + likeCount;
        likeDetail.setText(String.valueOf(likeText));
    }

    /**
     * Shows the disclaimer and readMore on the screen
     */
    public void showDisclaimer(final Context context, final TextView disclaimerTextView,
                               TextView readmore, final String disclaimer) {
        try {

            // Adds the underline flag without clearing the flags already set on the read-more
            // view.
            readmore.setPaintFlags(readmore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            readmore.setText(getDbHelper().getTextByKey("ML_Efficiency_lnk_ReadMore",getLanguageCode()));
            String termsText = "</font>" + disclaimer;
            disclaimerTextView.setText(Html.fromHtml(termsText));
            // After each layout pass the read-more link is shown only when the last visible line
            // of the disclaimer is ellipsized; for example, a view limited to three lines whose
            // third line is cut shows it. The listener is never removed, so this check runs again
            // on every layout.
            disclaimerTextView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            Layout textLayout = disclaimerTextView.getLayout();
                            // getLayout is null until the view has been measured, so nothing
                            // changes before the first layout.
                            if (textLayout != null) {
                                int lines = textLayout.getLineCount();
                                if (lines > 0) {
                                    if (textLayout.getEllipsisCount(lines - 1) > 0) {
                                        readmore.setVisibility(View.VISIBLE);
                                    } else {
                                        readmore.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });

            // Tapping read more opens a dialog with the full disclaimer converted from HTML to
            // plain text.
            readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.keys.showDialog(context,
                            ((BaseActivity) getActivity()).getDisclaimerLabel(),
                            "" + Html.fromHtml(disclaimer),
                            1,
                            ((BaseActivity) getActivity()).getOkLabel(),
                            "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from updateViews when isSelected is true. It first hides the like/share row, the
     * incentive row, the share and like icons and the edit marker, then turns sections back on
     * according to moduleType.
     */
    private void bindDetails() {
        likeShareLayout.setVisibility(View.GONE);
        incentiveLayout.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        likeIcon.setVisibility(View.GONE);
        editMode.setVisibility(View.GONE);

        // set the description from the selectedModuleScreen model
        preLikeCountText.setText(selectedModuleScreen.items.get(position).getLikeCount());
        description.loadData(
                selectedModuleScreen.items.get(position).getDescription(),
                "text/html; charset=UTF-8",
                null
        );

        // For modules 0 and 1 the pre-like row follows the "Efficiency.Like" flag, and each of
        // them shows its own disclaimer key.
        if (moduleType == 0 || moduleType == 1) {
            if (getDbHelper().getFlag("Efficiency.Like"))
                preLikeLayout.setVisibility(View.VISIBLE);
            else
                preLikeLayout.setVisibility(View.GONE);

            if (moduleType == 0) {
                disclaimerText.setVisibility(View.VISIBLE);
                try {
                    showDisclaimer(getActivity(), disclaimerText, readMoreText, getDbHelper().
                            getTextByKey(getString(R.string.Prelogin_Efficiency_rebate_disclaimer),getLanguageCode()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (moduleType == 1) {
                disclaimerText.setVisibility(View.VISIBLE);
                try {
                    showDisclaimer(getActivity(), disclaimerText, readMoreText, getDbHelper().
                            getTextByKey(getString(R.string.Prelogin_Efficiency_program_disclaimer),getLanguageCode()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In this path the register button is hidden when the "Efficiency.Register" flag is
            // set.
            if (getDbHelper().getFlag("Efficiency.Register"))
                registerButton.setVisibility(View.GONE);

            // getExternal is a string parsed as a boolean, so only "true" (in any case) shows the
            // see-more link; its click listener is attached in onCreateView.
            if (Boolean.parseBoolean(selectedModuleScreen.items.get(position).getExternal())) {
                seeMore.setVisibility(View.VISIBLE);
            }
            addedDetails.setVisibility(View.GONE);
            added.setVisibility(View.GONE);

            // Shows the incentive row for any non-empty saving value; the row's text is the one
            // set in onCreateView.
            if (!selectedModuleScreen.items.get(position).getSavingValue().isEmpty()) {
                incentiveLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // pre-like functionality
            preLikeLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);

            if (moduleType == 2) {
                addedDetails.setVisibility(View.VISIBLE);
                added.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_edu_added),getLanguageCode()));
                added.setVisibility(View.GONE);
                addedDetails.setText(" " + selectedModuleScreen.items.get(position).getAddedCount());

                // disclaimer property
                disclaimerText.setVisibility(View.VISIBLE);
                addedDetails.setVisibility(View.GONE);
                // showDisclaimer still sets the text and attaches the read-more listeners before
                // both views are hidden.
                try {
                    showDisclaimer(getActivity(), disclaimerText, readMoreText, getDbHelper().
                            getTextByKey(getString(R.string.Prelogin_Efficiency_saving_disclamer),getLanguageCode()));
                    disclaimerText.setVisibility(View.GONE);
                    readMoreText.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                incentiveLayout.setVisibility(View.VISIBLE);
                // An empty saving value hides the row; otherwise it shows the currency prefix
                // followed by the raw value, so a value of "250" shows the prefix and then 250.
                if (selectedModuleScreen.items.get(position).getSavingValue().isEmpty()) {
                    incentiveLayout.setVisibility(View.GONE);
                } else {
                    incentiveLayout.setVisibility(View.VISIBLE);
                    incentiveDetails.setText(AppUtils.getCurrencyFormat() +
                            selectedModuleScreen.items.get(position).getSavingValue());
                }

            } else if (moduleType == 3) {

                addedDetails.setVisibility(View.GONE);
                added.setVisibility(View.GONE);

                disclaimerText.setVisibility(View.GONE);
                readMoreText.setVisibility(View.GONE);
            }

            if (Boolean.parseBoolean(selectedModuleScreen.items.get(position).getExternal())) {
                seeMore.setVisibility(View.VISIBLE);
            }

            if (selectedModuleScreen.items.get(position).getProgramStatus().equalsIgnoreCase("1")) {
                registerButton.setVisibility(View.GONE);
            } else {
                registerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs at the end of onCreateView, and also on the resource-failure path. Modules other than
     * 0, 1 and 4 lose the register button. The full bindDetails layout applies only when
     * isSelected is true; otherwise only module 3 gets its hiding rules.
     */
    private void updateViews() {
        try {
            // The empty branch leaves the register button as it is for modules 0, 1 and 4.
            if (moduleType == 0 || moduleType == 1 || moduleType == 4) {
            } else {
                registerButton.setVisibility(View.GONE);
            }

            if (isSelected) {
                bindDetails();
            } else {
                if (moduleType == 3) {

                    addedDetails.setVisibility(View.GONE);
                    added.setVisibility(View.GONE);

                    disclaimerText.setVisibility(View.GONE);
                    readMoreText.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the like state and count for the promotion, keyed with the saved account and customer
     * numbers and the type name for the current moduleType.
     */
    private void submitEnrollment(boolean hasLiked,
                                  String likeCount,
                                  String entryId) {
        DbTasks.saveEntry(
                getDbHelper(),
                entryId,
                hasLiked,
                likeCount,
                getAppPreferences().getString(AppConstants.keys.getAccountNoKey()),
                getAppPreferences().getString(AppConstants.keys.getCustomerNoKey()),
                DbTasks.typeName(moduleType));
    }

    @Override
    public void onSettingsOpen(FragmentRef ref) {

    }

    /**
     * Completes a mail share that had to wait for the storage permission, using the currentItem
     * captured before the request.
     */
    @Override
    public void onPermissionGranted(FragmentRef ref) {
        AppConstants.keys.shareContent(getActivity(),
                currentItem.getTitle(), currentItem.getDescription(),
                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam, "mail");
    }

    @Override
    public void onPermissionDenied(FragmentRef ref) {

    }

    /**
     * The parameter is the chosen option and shadows the field, so the item index is read through
     * this.position. Option 1 shares to facebook, 2 to twitter, 3 by mail after the storage
     * permission, and 4 by message; any other value does nothing.
     */
    @Override
    public void onShareOptionSelected(int position) {
        switch (position) {
            case 1:
                try {
                    shareLayout.setVisibility(View.GONE);
                    currentItem = selectedModuleScreen.items.get(this.position);
                    AppConstants.keys.shareContent(getActivity(),
                            currentItem.getTitle(), currentItem.getDescription(),
                            GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam,
                            "facebook");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    shareLayout.setVisibility(View.GONE);
                    currentItem = selectedModuleScreen.items.get(this.position);
                    AppConstants.keys.shareContent(getActivity(),
                            currentItem.getTitle(), currentItem.getDescription(),
                            GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam,
                            "twitter");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    shareLayout.setVisibility(View.GONE);
                    currentItem = selectedModuleScreen.items.get(this.position);
                    if (getActivity() instanceof BaseActivity) {
                        // Shares immediately only when requestPermissions returns true; otherwise
                        // the share continues in onPermissionGranted once the permission is
                        // granted.
                        if (((BaseActivity) getActivity()).requestPermissions(getActivity(),
                                new String[]{AppConstants.keys.getStoragePermission()},
                                this,
                                "", new FragmentRef(null, PermissionActivity.RequestType.FILE_STORE_PERMISSION))) {
                            AppConstants.keys.shareContent(getActivity(),
                                    currentItem.getTitle(), currentItem.getDescription(),
                                    GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam,
                                    "mail");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    shareLayout.setVisibility(View.GONE);
                    currentItem = selectedModuleScreen.items.get(this.position);
                    // For message shares, spaces in the image path are replaced with %20 and no
                    // width parameter is added.
                    AppConstants.keys.shareContent(getActivity(),
                            currentItem.getTitle(), currentItem.getDescription(),
                            GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim().replaceAll(" ", "%20"),
                            "message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the root layout first, because every findViewById below reads from
        // getRootLayout.
        initControls(inflater, container, R.layout.fragment_energyefficiency_rebatesdetails);

        Bundle bundle = null;
        try {
            readArguments();
            initBase();
            // The callback must exist before this point, because the view-count request later in
            // onCreateView depends on it.
            presenter = new EfficiencyApi(new ActionDispatcher(), callback);
            position = getArguments().getInt("position");

            // For example, an integer resource of 300 gives "&width=300" appended to shared image
            // URLs.
            widthParam = "&width=" + getResources().getInteger(R.integer.efficiency_image_size);
            programDetails = getRootLayout().findViewById(R.id.tv_program_details);
            addedDetails = getRootLayout().findViewById(R.id.tv_added_details);
            added = getRootLayout().findViewById(R.id.tv_added);
            viewedDetails = getRootLayout().findViewById(R.id.tv_viewed_details);
            incentiveRate = getRootLayout().findViewById(R.id.tv_incentiverate);
            incentiveDetails = getRootLayout().findViewById(R.id.tv_incentiverate_details);
            seeMore = getRootLayout().findViewById(R.id.txtSeeMore);
            likeIcon = getRootLayout().findViewById(R.id.iv_likeicon);
            shareIcon = getRootLayout().findViewById(R.id.iv_shareicon);
            efIcon = getRootLayout().findViewById(R.id.iv_eficon);
            facebookButton = getRootLayout().findViewById(R.id.iv_facebookicon);
            twitterButton = getRootLayout().findViewById(R.id.iv_twittericon);
            mailButton = getRootLayout().findViewById(R.id.iv_mail_icon);
            messageButton = getRootLayout().findViewById(R.id.iv_message_icon);
            likeDetail = getRootLayout().findViewById(R.id.txtLikeDetail);
            imageProgress = getRootLayout().findViewById(R.id.prgImageLoader);
            shareLayout = getRootLayout().findViewById(R.id.ll_share);
            likeLayout = getRootLayout().findViewById(R.id.ll_like);
            registerButton = getRootLayout().findViewById(R.id.bt_register);
            // The module title and edit marker are looked up in the activity, not in this
            // fragment's root layout.
            moduleName = getActivity().findViewById(R.id.tv_modulename);
            editMode = getActivity().findViewById(R.id.tv_editmode);
            likeShareLayout = getRootLayout().findViewById(R.id.lay_like_share);
            preLikeLayout = getRootLayout().findViewById(R.id.layPreLike);
            disclaimerText = getRootLayout().findViewById(R.id.tv_disclaimer);
            readMoreText = getRootLayout().findViewById(R.id.tv_read_more);
            incentiveLayout = getRootLayout().findViewById(R.id.rel_incentive);
            preLikeCountText = getRootLayout().findViewById(R.id.txtPreLikeCount);
            description = getRootLayout().findViewById(R.id.tv_description_details);

            // Styles are applied after all the views are found and before their visibility is
            // changed.
            getGlobalAccess().applyStyles(getRootLayout());
            if (!getDbHelper().getFlag("Efficiency.Like")) {
                likeLayout.setVisibility(View.GONE);
                likeDetail.setVisibility(View.GONE);

            }

            // The register button stays visible only when both the "Efficiency.Register" flag and
            // the edit-only enroll feature are enabled.
            if (!getDbHelper().getFlag("Efficiency.Register") || !GlobalAccess.getInstance()
                    .isFeatureEnabled("Efficiency.Rebates.Enroll Button.EditOnly"))
                registerButton.setVisibility(View.GONE);
            editMode.setVisibility(View.GONE);

            moduleName.setText(getRebateTitle(moduleType));

            // Opens the share-options dialog as a child fragment; the user's choice returns
            // through onShareOptionSelected.
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareByOptionsFragment fragment = new ShareByOptionsFragment();
                    fragment.setOptionListener(EnergyEfficiencyDetailFragment.this);
                    fragment.show(getChildFragmentManager(),
                            "Share Options");

                }
            });

            // The inline facebook, twitter, mail and message buttons repeat the matching options
            // of onShareOptionSelected, each hiding the share row first.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.GONE);
                        currentItem = selectedModuleScreen.items.get(position);
                        AppConstants.keys.shareContent(getActivity(),
                                currentItem.getTitle(), currentItem.getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam,
                                "facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.GONE);
                        currentItem = selectedModuleScreen.items.get(position);
                        AppConstants.keys.shareContent(getActivity(),
                                currentItem.getTitle(), currentItem.getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim() + widthParam,
                                "twitter");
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
                        currentItem = selectedModuleScreen.items.get(position);
                        if (getActivity() instanceof BaseActivity) {
                            // As with option 3, the mail share runs here only when
                            // requestPermissions returns true.
                            if (((BaseActivity) getActivity()).requestPermissions(getActivity(),
                                    new String[]{AppConstants.keys.getStoragePermission()},
                                    EnergyEfficiencyDetailFragment.this,
                                    "",
                                    new FragmentRef(null,
                                            PermissionActivity.RequestType.FILE_STORE_PERMISSION))) {
                                AppConstants.keys.shareContent(getActivity(),
                                        currentItem.getTitle(),
                                        currentItem.getDescription(),
                                        GlobalAccess.getInstance().getScmSettings().getBaseUrl()
                                                + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim()
                                                + widthParam, "mail");
                            }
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
                        currentItem = selectedModuleScreen.items.get(position);
                        AppConstants.keys.shareContent(getActivity(),
                                currentItem.getTitle(), currentItem.getDescription(),
                                GlobalAccess.getInstance().getScmSettings().getBaseUrl() + getGlobalAccess().imageParam + currentItem.getImagePath().toString().trim().replaceAll(" ", "%20"),
                                "message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Module 4 ignores clicks. For a DR program whose status is "1", the click sends an
            // unenroll request and stops, and the outcome arrives in onCodeResult. In every other
            // case the click records the promotion id and opens the connect-me form.
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (moduleType == 4) {
                            return;
                        }

                        if (selectedModuleScreen.items.get(position).getType().equalsIgnoreCase("PROGRAM")) {
                            if (selectedModuleScreen.items.get(position).isDrProgram()) {

                                if (selectedModuleScreen.items.get(position).getProgramStatus().equalsIgnoreCase("1")) {
                                    presenter.unenrollProgram("UNENROLLDRPROGRAME",
                                            getAppPreferences().getString(AppConstants.keys.getCustomerNoKey()),
                                            "" + selectedModuleScreen.items.get(position).getPromotionId(),
                                            getAppPreferences().getString(AppConstants.keys.getAccountNoKey()));
                                    return;
                                }
                            }

                        }
                        AppConstants.keys.setPromotionId(selectedModuleScreen.items.get(position).getPromotionId());

                        String title = selectedModuleScreen.items.get(position).getTitle().toString();

                        // Connect me
                        Bundle bundle = new Bundle();
                        bundle.putString("TopicType", topicType());
                        bundle.putString("promotionId", AppConstants.keys.getPromotionId());
                        bundle.putString("subject", title);
                        // finish only schedules the activity to close, so getActivity still
                        // returns it for the start call that follows.
                        getActivity().finish();
                        GarvaVioActivity.startWithExtras(getActivity(),
                                GarvaVioFragment.FormType.CONNECT_ME,
                                bundle,
                                false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // bundle is assigned only when the whole setup block finishes; a missing resource
            // skips to the early return with just updateViews applied.
            bundle = getArguments();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            updateViews();
            return getRootLayout();
        }
        try {

            // Data binding runs only when the arguments carry "position"; any exception thrown in
            // this block is ignored, and updateViews still runs afterwards.
            if (bundle != null && bundle.containsKey("position")) {
                position = bundle.getInt("position");
                description.loadData(
                        selectedModuleScreen.items.get(position).getDescription(),
                        "text/html; charset=UTF-8",
                        null
                );

                programDetails.setText(selectedModuleScreen.items.get(position).getTitle());
                addedDetails.setText(": " + selectedModuleScreen.items.get(position).getAddedCount() + " ");
                viewedDetails.setText(selectedModuleScreen.items.get(position).getViews());
                setLikeCount(selectedModuleScreen.items.get(position).getLikeCount());
                LogUtils.debug("EnergyEfficiencyDetailFragment", "Saving value: " +
                        selectedModuleScreen.items.get(position).getSavingValue());

                // The incentive row is hidden for an empty value or "0" and shown otherwise; "0"
                // hides it, while "150" shows the currency prefix followed by 150.
                if (selectedModuleScreen.items.get(position).getSavingValue().isEmpty() ||
                        selectedModuleScreen.items.get(position).getSavingValue().equalsIgnoreCase("0")
                ) {
                    incentiveLayout.setVisibility(View.GONE);
                } else {
                    incentiveLayout.setVisibility(View.VISIBLE);
                    incentiveDetails.setText(AppUtils.getCurrencyFormat() +
                            selectedModuleScreen.items.get(position).getSavingValue());
                }

                // For external items, see more opens the item's external link with ACTION_VIEW,
                // and tapping the program title forwards to the same click.
                if (Boolean.parseBoolean(selectedModuleScreen.items.get(position).getExternal())) {
                    seeMore.setVisibility(View.VISIBLE);
                    seeMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedModuleScreen.items.get(position).getExternalLink()));
                            startActivity(browserIntent);
                        }
                    });
                    programDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            seeMore.performClick();
                        }
                    });
                }
                // Requests the updated view count; the callback then fills in the views and likes.
                presenter.viewSavingTip("ViewSavingTipMob",
                        selectedModuleScreen.items.get(position).getPromotionId());

                // The image is loaded only when the image path is not empty, and the URL is built
                // by buildImageUrl rather than the base URL used for sharing.
                if (!selectedModuleScreen.items.get(position).getImagePath().toString().equalsIgnoreCase("")) {
                    AppConstants.keys.loadImage(getActivity(),
                            AppUtils.buildImageUrl(selectedModuleScreen.items.get(position).getImagePath().toString().trim(), "Efficiency"),
                            imageProgress,
                            efIcon);
                }
                // The initial like icon comes from the item's promotionLike, where "1" means
                // liked.
                if (selectedModuleScreen.items.get(position).getPromotionLike().equalsIgnoreCase("1"))
                    likeIcon.setText(R.string.scm_translate_icon_dark);
                else
                    likeIcon.setText(R.string.scm_up_arrow_empty);

                // Register label rules, checked in order: an enrolled DR program shows the
                // disenroll label and stays enabled; status "0" shows the enroll label; any other
                // status "1" item gets a grey, disabled button. A PROGRAM item with isDrProgram
                // true and status "1" therefore shows the disenroll label.
                if (selectedModuleScreen.items.get(position).getType().equalsIgnoreCase("PROGRAM")
                        && selectedModuleScreen.items.get(position).isDrProgram()
                        && selectedModuleScreen.items.get(position).getProgramStatus().equalsIgnoreCase("1")) {
                    registerButton.setBackgroundColor(Color.parseColor(getAppPreferences().getSecondaryColor()));
                    registerButton.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Disenroll),getLanguageCode()));
                } else if (selectedModuleScreen.items.get(position).getProgramStatus().equalsIgnoreCase("0")) {
                    registerButton.setBackgroundColor(Color.parseColor(getAppPreferences().getSecondaryColor()));
                    registerButton.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_lbl_rebates_saveall),getLanguageCode()));
                } else if (selectedModuleScreen.items.get(position).getProgramStatus().equalsIgnoreCase("1")) {
                    registerButton.setBackgroundResource(R.color.gray_holo_light);
                    registerButton.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_rebate_enroll),getLanguageCode()));
                    registerButton.setEnabled(false);
                }

                // Module 4 overrides whatever label was set above with the view-status text.
                if (moduleType == 4) {
                    registerButton.setBackgroundColor(Color.parseColor(getAppPreferences().getSecondaryColor()));
                    registerButton.setText(getDbHelper().getTextByKey(getString(R.string.ML_ViewStatus),getLanguageCode()));
                }
                // On the first tap likeState is still empty, so it is derived from promotionLike:
                // "1" sends "0" and anything else sends "1". After that, likeState comes from the
                // server reply. The request needs a network connection; the loading dialog it
                // opens is closed in the callback.
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (likeState.equalsIgnoreCase("")) {
                                if (selectedModuleScreen.items.get(position).getPromotionLike().equalsIgnoreCase("1")) {
                                    likeIcon.setText(R.string.scm_translate_icon_dark);
                                    likeState = "0";
                                } else {
                                    likeIcon.setText(R.string.scm_up_arrow_empty);
                                    likeState = "1";
                                }
                            }
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                String custNo = getAppPreferences().getString(AppConstants.keys.getCustomerNoKey());
                                ProgressDialogManager.showLoading(getActivity());
                                presenter.likeSavingTip("LikeSavingTip",
                                        custNo, "" + selectedModuleScreen.items.get(position).getPromotionId(),
                                        likeState);
                            } else {
                                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {

        }


        // Runs last so that the per-module visibility rules override the visibility set while
        // binding.
        updateViews();

        return getRootLayout();
    }

}
