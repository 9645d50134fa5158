/*
 * Hosts the goal-and-rank fragments in li_fragmentlayout, with the goal list as the root, which is
 * never put on the back stack. Every other screen is pushed with show(..., true), so pressing back
 * or popping the whole stack returns to the goal list. A fragment lifecycle callback wires the
 * annual and rank labels in any fragment view that has them. The goal list reports taps through
 * OnGoalActionListener.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;

import app.base.BaseActivity;

/**
 * Efficiency module 5, the annual saving goal and rank: starts on the goal list
 * (Budgetmybill_AnnualGoalFragment); the goal opens its chart, a category its details, and the
 * goal list's "annual" and "rank" labels switch between the goal and the rank charts.
 */
public class GoalRankActivity extends BaseActivity implements Budgetmybill_AnnualGoalFragment.OnGoalActionListener {

    private static final String GOAL_TAG = "Budgetmybill_AnnualGoalFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_common);
        View back = findViewById(R.id.tv_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        // Passing false watches only fragments of this activity's own manager, not their child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                View annual = v.findViewById(R.id.tv_annual);
                View rank = v.findViewById(R.id.tv_rank);
                if (annual != null) {
                    annual.setOnClickListener(view -> showGoals());
                }
                if (rank != null) {
                    rank.setOnClickListener(view -> show(new Budgetmybill_RankFragment(), "Budgetmybill_RankFragment", true));
                }
            }
        }, false);
        // After recreation the manager restores its fragments itself, so adding the list again
        // would stack a second copy.
        if (savedInstanceState == null) {
            show(new Budgetmybill_AnnualGoalFragment(), GOAL_TAG, false);
        }
    }

    private void show(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.li_fragmentlayout, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    private void showGoals() {
        // Pops every back-stack entry; because the root list was added without one, this leaves
        // the root list showing.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onItemSelected(int position) {
        Budgetmybill_annuallydetails_Fragment details = new Budgetmybill_annuallydetails_Fragment();
        Bundle args = new Bundle();
        // The tapped row's index reaches the details fragment under the key "position".
        args.putInt("position", position);
        details.setArguments(args);
        show(details, "Budgetmybill_annuallydetails_Fragment", true);
    }

    /** No saving tip chosen yet: the goal list is shown again, fresh. */
    @Override
    public void onGoalReset(int buttonid) {
        // The pop is queued before the replace, so the fresh list lands as the root with an empty
        // back stack.
        showGoals();
        show(new Budgetmybill_AnnualGoalFragment(), GOAL_TAG, false);
    }

    @Override
    public void onGoalClicked() {
        show(new Budgetmybill_Annualchart_Fragment(), "Budgetmybill_Annualchart_Fragment", true);
    }
}
