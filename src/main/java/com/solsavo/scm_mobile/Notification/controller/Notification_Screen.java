/*
 * Hosts the notification module: a dashboard of folders in one container and, in a second
 * container, the submodule, message and reply screens that replace one another. onCreate builds
 * the views and the dashboard. It then either sets up the bottom submodule menu or opens submodule
 * 0 directly; the menu's listener maps a picked module to a submodule index for
 * showSubmoduleDetail. The show methods swap fragments through the shared fragmentTransaction
 * field and tag fragments so that onActivityResult can find the visible one and turn a spoken
 * phrase into a click on one of its views. Back closes the activity from the submodule screen and
 * otherwise uses the default handling, which pops the message and reply screens pushed onto the
 * back stack.
 */
package com.solsavo.scm_mobile.Notification.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;

/**
 * This is the Main View which contains the Dashboard fragment
 * for the Notification Module.
 */

public class Notification_Screen extends BaseActivity implements View.OnClickListener {

    public TextView moduleNameView, editModeView;
    /**
     * Set only by addDashboardFragment; onActivityResult looks the dashboard up by tag into a
     * local of the same name instead.
     */
    Notification_Dashboard_Fragment dashboardFragment;
    /**
     * Request code that onActivityResult reads as a speech-recognition result; results with other
     * codes only reach the current fragment.
     */
    private final int requestCode = 100;
    private TextView backView;
    /**
     * Fetched once when the activity object is created and reused by every transaction below.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Shared by all the show methods; each begins a new transaction, stores it here and commits it
     * before returning.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Maps the module picked in the bottom menu to a submodule index by its span height; the
     * mapping is not in order, e.g. 39 opens index 9 and 40 opens index 6, and heights not listed
     * do nothing.
     */
    private ModuleMenuBuilder.ModuleSelectListener submoduleSelectedListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule dashboardModule) {
            switch (dashboardModule.getSpanHeight()) {
                case 34:
                    showSubmoduleDetail(0);
                    break;
                case 35:
                    showSubmoduleDetail(1);
                    break;
                case 36:
                    showSubmoduleDetail(2);
                    break;
                case 37:
                    showSubmoduleDetail(3);
                    break;
                case 38:
                    showSubmoduleDetail(4);
                    break;
                case 41:
                    showSubmoduleDetail(7);
                    break;
                case 42:
                    showSubmoduleDetail(8);
                    break;
                case 39:
                    showSubmoduleDetail(9);
                    break;
                case 40:
                    showSubmoduleDetail(6);
                    break;
                case 43:
                    showSubmoduleDetail(5);
                    break;
                // This entry leaves the module: it opens the preference screen and finishes this
                // one, so back from there does not return here.
                case 49:
                    Intent intent=new Intent(Notification_Screen.this, Notification_Prefernce_Activity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    public Notification_Screen() {
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        getCurrentFragment().onActivityResult(reqCode, resultCode, data);
        if (reqCode == requestCode && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    // Looked up by the tags given when each fragment was added; a tag not present
                    // yields null, which the visibility checks below skip.
                    Notification_individual_email_Fragment emailFragment = (Notification_individual_email_Fragment) fragmentManager
                            .findFragmentByTag("Notification_individual_email_Fragment");
                    Notification_reply_fragment replyFragment = (Notification_reply_fragment) fragmentManager
                            .findFragmentByTag("Notification_reply_fragment");
                    Notification_Dashboard_Fragment dashboardFragment = (Notification_Dashboard_Fragment) fragmentManager
                            .findFragmentByTag("Notification_Dashboard_Fragment");

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String voiceSearch = (result.get(0)).toLowerCase();

                    // A matched dashboard command returns at once, so the checks below run only
                    // for unmatched phrases or when the dashboard is hidden; tests run in order,
                    // so a phrase holding both "inbox" and "trash" opens the inbox.
                    if (dashboardFragment != null && dashboardFragment.isVisible()) {
                        if (voiceSearch.contains("inbox")) {
                            dashboardFragment.inboxRow.performClick();
                            return;
                        } else if (voiceSearch.contains("outage")) {
                            dashboardFragment.outageRow.performClick();
                            return;
                        } else if (voiceSearch.contains("billing")) {
                            dashboardFragment.billingRow.performClick();
                            return;
                        } else if (voiceSearch.contains("service")) {
                            dashboardFragment.serviceRow.performClick();
                            return;
                        } else if (voiceSearch.contains("connect me")) {
                            dashboardFragment.connectMeRow.performClick();
                            return;
                        } else if (voiceSearch.contains("leak alert")) {
                            dashboardFragment.leakAlertRow.performClick();
                            return;
                        } else if (voiceSearch.contains("sent")
                                || voiceSearch.contains("send")) {
                            dashboardFragment.sentRow.performClick();
                            return;
                        } else if (voiceSearch.contains("save")
                                || voiceSearch.contains("saved")) {
                            dashboardFragment.savedRow.performClick();
                            return;
                        } else if (voiceSearch.contains("trash")) {
                            dashboardFragment.trashRow.performClick();
                            return;
                        } else if (voiceSearch.contains("all mail")) {
                            dashboardFragment.allMailRow.performClick();
                            return;
                        }
                    }

                    // In the reply screen "cancel" is tested before "send", so "cancel send"
                    // cancels rather than submits.
                    if (replyFragment != null && replyFragment.isVisible()) {
                        if (voiceSearch.contains("cancel")) {
                            replyFragment.cancelText.performClick();
                        } else if (voiceSearch.contains("camera")) {
                            replyFragment.photoIcon.performClick();
                        } else if (voiceSearch.contains("attachment")) {
                            replyFragment.attachmentIcon.performClick();
                        } else if (voiceSearch.contains("send")) {
                            replyFragment.submitButton.performClick();
                        } else if (voiceSearch.contains("back")) {
                            onBackPressed();
                        } else {
                            handleUnmatchedVoiceCommand(voiceSearch);
                        }
                    }

                    // Next, previous, favourite and put back also need their button to be visible,
                    // or the phrase drops to the later tests; e.g. "next" with the next button
                    // hidden ends in handleUnmatchedVoiceCommand, while "reply" always triggers
                    // reply-all.
                    if (emailFragment != null && emailFragment.isVisible()) {
                        if (voiceSearch.contains("next")
                                && emailFragment.nextButton.getVisibility() == View.VISIBLE) {
                            emailFragment.nextButton.performClick();
                        } else if (voiceSearch.contains("previous")
                                && emailFragment.prevButton.getVisibility() == View.VISIBLE) {
                            emailFragment.prevButton.performClick();
                        } else if (voiceSearch.contains("reply")) {
                            emailFragment.replyAllButton.performClick();

                        } else if (voiceSearch.contains("favourite")
                                && emailFragment.favouriteButton.getVisibility() == View.VISIBLE) {
                            emailFragment.favouriteButton.performClick();
                        } else if (voiceSearch.contains("putback")
                                && emailFragment.putBackButton.getVisibility() == View.VISIBLE) {
                            emailFragment.putBackButton.performClick();
                        } else if (voiceSearch.contains("delete")) {
                            emailFragment.trashButton.performClick();
                        } else if (voiceSearch.contains("attachment")) {
                            // With the attachments layout hidden, "attachment" does nothing and
                            // does not reach the unmatched handler.
                            if (emailFragment.attachmentsLayout.getVisibility() == View.VISIBLE)
                                emailFragment.attachmentsLayout.performClick();

                        } else if (voiceSearch.contains("back")) {
                            onBackPressed();
                        } else {
                            handleUnmatchedVoiceCommand(voiceSearch);
                        }
                    } else {
                        // Runs whenever the message screen is not visible, so any phrase reaching
                        // this point without it gets the generic back-or-unmatched handling.
                        if (voiceSearch.contains("back")) {
                            onBackPressed();
                        } else {
                            handleUnmatchedVoiceCommand(voiceSearch);
                        }
                    }

                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The submodule screen is never put on the back stack, so back from it closes the
            // whole activity; message and reply screens are popped by the default handling
            // instead.
            if (getSupportFragmentManager().findFragmentById(com.ggl.gujaratgas.R.id.li_fragmentlayout) instanceof NotificationDetail_Fragment) {
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the top-bar back label is registered with this listener, in onCreate.
        if (v == backView)
            onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below; a missing resource during setup is
        // printed and the code still goes on to the menu choice.
        setContentView(com.ggl.gujaratgas.R.layout.activity_notification_screen);
        try {
            initCommonViews();
            moduleNameView = findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
            editModeView = findViewById(com.ggl.gujaratgas.R.id.tv_editmode);
            backView = findViewById(com.ggl.gujaratgas.R.id.tv_back);
            backView.setOnClickListener(this);
            setupSlidingMenu(this, com.ggl.gujaratgas.R.layout.sliding_menu_notification, true);

            //Add Notification Dashboard Fragment
            showDashboard();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // With the submodule menu on, the bottom menu is set up with the listener and the
        // "defaultSubModuleSelected" extra, or -1 when absent; otherwise submodule 0 is shown at
        // once.
        if (SCMUtils.isSubmoduleMenuEnabled())
            setupBottomMenu(12, true, submoduleSelectedListener, getIntent().getIntExtra("defaultSubModuleSelected", -1));
        else
            showSubmoduleDetail(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showDashboard() {
        try {
            addDashboardFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the lower container with a new submodule screen whose "submodule" argument is the
     * given index; it is not added to the back stack, so each call replaces the previous one
     * instead of stacking.
     */
    public void showSubmoduleDetail(int defaultSubModuleSelected) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment notificationFragment = new NotificationDetail_Fragment();
            Bundle args = new Bundle();
            SCMUtils.logError("Notification_Screen", "position " + defaultSubModuleSelected);
            args.putInt("submodule", defaultSubModuleSelected);
            notificationFragment.setArguments(args);
            fragmentTransaction.replace(com.ggl.gujaratgas.R.id.li_fragmentlayout, notificationFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The extra call on the transaction runs only when the manager already has a primary
            // navigation fragment.
            if (fragmentManager.getPrimaryNavigationFragment() != null)
                SCMUtils.showFragmentMessage(fragmentTransaction, "NotificationDetail_Fragment");
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows one message, passing its id and module index as arguments, tagged so voice commands
     * can find it.
     */
    public void showIndividualEmail(int mailId, int moduleIndex, String act) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment emailFragment = new Notification_individual_email_Fragment();
            Bundle args = new Bundle();
            args.putInt("messageid", mailId);
            args.putInt("moduleIndex", moduleIndex);
            emailFragment.setArguments(args);
            fragmentTransaction.replace(com.ggl.gujaratgas.R.id.li_fragmentlayout, emailFragment,
                    "Notification_individual_email_Fragment");
            // The folders and the message share one scroll: the message takes the folders' place
            // (back shows them again) and is shown from its top.
            Fragment folders = fragmentManager.findFragmentById(com.ggl.gujaratgas.R.id.fragment_notification_container);
            // addDashboardFragment puts nothing in the folder container when the submodule menu is
            // on, hence the null check.
            if (folders != null) fragmentTransaction.hide(folders);
            // The scroll reset runs immediately, before the commit below has applied the new
            // fragment.
            findViewById(com.ggl.gujaratgas.R.id.sv_notification).scrollTo(0, 0);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the reply form with the message id, recipient and subject; being pushed on the back
     * stack, back returns to the screen it replaced.
     */
    public void showReplyFragment(int mailId, String sendTo, String subject) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment replyFragment = new Notification_reply_fragment();
            Bundle args = new Bundle();
            args.putInt("messageid", mailId);
            args.putString("sendto", sendTo);
            args.putString("subject", subject);
            replyFragment.setArguments(args);
            fragmentTransaction.replace(com.ggl.gujaratgas.R.id.li_fragmentlayout, replyFragment,
                    "Notification_reply_fragment");
            fragmentTransaction.addToBackStack("Notification_reply_Fragment");
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the dashboard only when the folder container does not already hold one, so a repeated
     * call keeps the live dashboard; it is tagged for the voice lookup and not put on the back
     * stack.
     */
    public void addDashboardFragment() {
        try {
            // With the submodule menu on, that menu takes the dashboard's place.
            if (!SCMUtils.isSubmoduleMenuEnabled()) {
                if (!(getSupportFragmentManager().findFragmentById(com.ggl.gujaratgas.R.id.fragment_notification_container) instanceof Notification_Dashboard_Fragment)) {
                    dashboardFragment = new Notification_Dashboard_Fragment();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(com.ggl.gujaratgas.R.id.fragment_notification_container, dashboardFragment,
                            "Notification_Dashboard_Fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Public route to the same back handling as the system back button.
     */
    public void navigateBack() {
        onBackPressed();
    }

}
