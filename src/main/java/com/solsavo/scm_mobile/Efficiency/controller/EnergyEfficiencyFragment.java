/*
 * Builds the energy-efficiency intro screen of module cards and sends card clicks to its host
 * activity. onCreateView inflates the layout, reads edit mode from the fragment arguments, shows
 * or hides each card and its divider line according to module flags in ScmDBHelper, and fills
 * labels from the database. Each card is then given a click listener that reports a fixed integer
 * code to the host through OnModuleSelectedListener. The listener is set in onAttach, so the host
 * must implement that interface before any click can be handled. Once all the flag-based choices
 * are made, hideItemsForEditMode hides the goal, my-applications and low-income items in edit
 * mode, overriding the earlier choices.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class EnergyEfficiencyFragment extends BaseFragment {
	ScmDBHelper dbHelper = null;
	AppPreferences userSettings;
	GlobalAccess globalAccess;
	OnModuleSelectedListener moduleSelectedListener;
	TextView moduleNameView;
	TextView editModeView;
	RelativeLayout programsCard;
	RelativeLayout rebatesCard;
	RelativeLayout educationalTipsCard;
	RelativeLayout savingTipsCard;
    RelativeLayout goalCard;
    RelativeLayout demandResponseCard;
	RelativeLayout lowIncomeCard;
	TextView educationalTipsTitle, educationalTipsDetails, savingTipsTitle,
	savingTipsDetails, programsTitle, programsDetails, rebatesTitle,
	rebatesDetails, myAppTitle, myAppDescription, goalRankTitle, goalRankDetails;
	LinearLayout  myAppLayout;
	private View rebatesLine, programsLine, savingTipsLine, educationalTipsLine, myAppLine, goalLine, lowIncomeLine;
	String userKey;

    /**
     * Attached to the my-applications layout, so tapping that entry reports code 4, which
     * startModule maps to the module list screen.
     */
    private View.OnClickListener programsClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                moduleSelectedListener.onModuleSelected(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set the Boolean edit mode
     */
    private boolean editMode = false;

    /**
     * Function to read the arguments set from the container activity
     */
    private void readArguments()
    {
        try
        {
            Bundle args = getArguments();
            // Missing arguments cause an exception that is caught below, and editMode stays false.
            editMode = args.getBoolean(AppConstants.keys.getEditModeKey(), false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Function to bind the line items from the XML to the program variables
     * @param layout View
     */
    private  void bindLineViews(View layout)
    {
        // Divider lines are bound separately from the cards so each can be hidden together with
        // its card; the demand-response card is bound again from the same id used in onCreateView.
        rebatesLine = layout.findViewById(R.id.cv_rebatesLine);
        programsLine = layout.findViewById(R.id.cv_programsline);
        savingTipsLine = layout.findViewById(R.id.cv_saving_tipsline);
        educationalTipsLine = layout.findViewById(R.id.cv_educational_tipsline);
        myAppLine = layout.findViewById(R.id.lay_my_appline);
        goalLine = layout.findViewById(R.id.cv_goalline);
        lowIncomeLine = layout.findViewById(R.id.cv_lowincomeline);
        demandResponseCard = layout.findViewById(R.id.cv_demandRespose);
    }


    /**
     * Function to hide items based on edit mode
     */
    private void hideItemsForEditMode()
    {
        // Called at the end of onCreateView, so in edit mode these hides override whatever the
        // module flags decided.
        if (editMode) {
            goalCard.setVisibility(View.GONE);
            myAppLayout.setVisibility(View.GONE);
            lowIncomeCard.setVisibility(View.GONE);
            goalLine.setVisibility(View.GONE);
            myAppLine. setVisibility(View.GONE);
            lowIncomeLine.setVisibility(View.GONE);
        }
    }


    public void hideKeyboard()
    {
        // Uses the host activity's window token, so it only works while the fragment is attached.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The container activity is told which module card was clicked
		try {
			// The host activity becomes the click target for all cards; a host that does not
			// implement the interface makes attach fail with a ClassCastException naming the
			// activity.
			moduleSelectedListener = (OnModuleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View layout = inflater.inflate(R.layout.fragment_energy_efficiency_intro_screen, container, false);
		// If anything in this block throws, the fields that have not been bound yet stay null; the
		// listener wiring below is in a separate try.
		try
		{
            readArguments();
			userSettings = AppPreferences.getInstance(getActivity());
			dbHelper =  ScmDBHelper.getInstance(getActivity());
			userKey = userSettings.getString(AppConstants.keys.getUserKeyName());
			globalAccess = (GlobalAccess)getActivity().getApplicationContext();
			globalAccess.applyFontsTo((ViewGroup) layout);
			programsCard = layout.findViewById(R.id.cv_programs);
			rebatesCard = layout.findViewById(R.id.cv_rebates);
			educationalTipsCard = layout.findViewById(R.id.cv_educational_tips);
			savingTipsCard = (RelativeLayout ) layout.findViewById(R.id.cv_saving_tips);
			goalCard = layout.findViewById(R.id.cv_goal);
			lowIncomeCard = layout.findViewById(R.id.cv_lowincome);
            demandResponseCard = layout.findViewById(R.id.cv_demandRespose);
			myAppLayout = layout.findViewById(R.id.lay_my_app);
			// These two views belong to the activity layout, not the fragment. The fragment
			// replaces the heading text and hides the edit-mode label that the activity had made
			// visible.
			editModeView = getActivity().findViewById(R.id.tv_editmode);
			moduleNameView = getActivity().findViewById(R.id.tv_modulename);
			educationalTipsTitle = layout.findViewById(R.id.tv_educational_tips);
			educationalTipsDetails = (TextView)layout.findViewById(R.id.tv_educational_tips_details);
			savingTipsTitle = (TextView)layout.findViewById(R.id.tv_saving_tips);
			savingTipsDetails = (TextView)layout.findViewById(R.id.tv_saving_tips_details);
			programsTitle = (TextView)layout.findViewById(R.id.tv_programs);
			programsDetails = (TextView)layout.findViewById(R.id.tv_programs_details);
			rebatesTitle = (TextView)layout.findViewById(R.id.tv_rebates);
			rebatesDetails = (TextView)layout.findViewById(R.id.tv_rebates_details);
			myAppTitle = (TextView)layout.findViewById(R.id.tv_my_app);
			goalRankTitle=(TextView)layout.findViewById(R.id.tv_goal_rank);
			goalRankDetails=(TextView)layout.findViewById(R.id.tv_goal_rank_details);
			myAppDescription = (TextView)layout.findViewById(R.id.txtMyAppDes);
            bindLineViews(layout);
			moduleNameView.setText(dbHelper.getLabelText(getString(R.string.Efficiency_dashboard_anchor),userKey));
			editModeView.setVisibility(View.GONE);
			// Check the modules which are disabled
			if (dbHelper.isModuleEnabled("Efficiency.SavingTips") ) {
					savingTipsCard.setVisibility(View.VISIBLE);
					savingTipsLine.setVisibility(View.VISIBLE);
			} else {
				savingTipsCard.setVisibility(View.GONE);
                savingTipsLine.setVisibility(View.GONE);
			}
			if (dbHelper.isModuleEnabled("Efficiency.EducationTips") ) {
				educationalTipsCard.setVisibility(View.VISIBLE);
                educationalTipsLine.setVisibility(View.VISIBLE);
			} else {

				educationalTipsCard.setVisibility(View.GONE);
				educationalTipsLine.setVisibility(View.GONE);
			}


			if (dbHelper.isModuleEnabled("Efficiency.Rebate")) {
				rebatesCard.setVisibility(View.VISIBLE);
				rebatesLine.setVisibility(View.VISIBLE);
				
			} else {
				rebatesCard.setVisibility(View.GONE);
				rebatesLine.setVisibility(View.GONE);
			}
            // In edit mode the card depends only on the DemandResponse flag, and this branch also
            // changes a divider line. In normal mode the user also needs the
            // "Efficiency.DemandResponse.View" permission.
            if (editMode) {
                if (dbHelper.isModuleEnabled("DemandResponse")) {
                    demandResponseCard.setVisibility(View.VISIBLE);
                    rebatesLine.setVisibility(View.VISIBLE);

                } else {
                    demandResponseCard.setVisibility(View.GONE);
                    educationalTipsLine.setVisibility(View.GONE);
                }
            }
            else
            {
                if (dbHelper.isModuleEnabled("DemandResponse")&& GlobalAccess.getPermissions()
                        .hasAccess("Efficiency.DemandResponse.View")) {
                    demandResponseCard.setVisibility(View.VISIBLE);
                 } else {
                    demandResponseCard.setVisibility(View.GONE);

                }
            }


			if (dbHelper.isModuleEnabled("Efficiency.Programs")) {
				programsCard.setVisibility(View.VISIBLE);
				programsLine.setVisibility(View.VISIBLE);
			} else {
				programsCard.setVisibility(View.GONE);
				programsLine.setVisibility(View.GONE);
			}
			
			// One combined card covers goal and rank, so either flag is enough to show it. Its
			// labels are filled only when it is shown.
			if (dbHelper.isModuleEnabled("Efficiency.Goal") || dbHelper.isModuleEnabled("Efficiency.Rank")) {
				goalCard.setVisibility(View.VISIBLE);
                goalLine.setVisibility(View.VISIBLE);
				goalRankTitle.setText(dbHelper.getLabelText("ML_EFFICIENCY_Lbl_Goal_Rank", userKey));
				goalRankDetails.setText(dbHelper.getLabelText(getString(R.string.Efficiency_rank_goal),userKey));
			} else {
				goalCard.setVisibility(View.GONE);
				goalLine.setVisibility(View.GONE);
			}
			
			// The title and description labels are loaded only when the module is enabled.
			if (dbHelper.isModuleEnabled("Efficiency.MyApplications")) {
				myAppTitle.setText(dbHelper.getLabelText(
						getString(R.string.Efficiency_enrollment_status),userKey));
				myAppDescription.setText(dbHelper.getLabelText(
						getString(R.string.Efficiency_enrolled_status_description),userKey));
				
				myAppLayout.setVisibility(View.VISIBLE);
                myAppLine.setVisibility(View.VISIBLE);
			} else {
				myAppLayout.setVisibility(View.GONE);
                myAppLine.setVisibility(View.GONE);
			}
			
			if (dbHelper.isModuleEnabled("Efficiency.EnergyAssistance")) {
				lowIncomeCard.setVisibility(View.VISIBLE);
                lowIncomeLine.setVisibility(View.VISIBLE);
			} else {
				lowIncomeCard.setVisibility(View.GONE);
                lowIncomeLine.setVisibility(View.GONE);
			}
			
}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		 // If any card is still null, the first null one throws here and the listeners after it
		 // are not attached.
		 try{
			 
	
		programsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
                    hideKeyboard();

					// Most cards hide the soft keyboard before notifying the host; the low-income
					// and demand-response cards do not.
					moduleSelectedListener.onModuleSelected(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		rebatesCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    hideKeyboard();
                   moduleSelectedListener.onModuleSelected(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		savingTipsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    hideKeyboard();
				moduleSelectedListener.onModuleSelected(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		educationalTipsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    hideKeyboard();
                    moduleSelectedListener.onModuleSelected(3);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		myAppLayout.setOnClickListener(programsClickListener);
		
		goalCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
                    hideKeyboard();
                    moduleSelectedListener.onModuleSelected(5);
                 } catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		lowIncomeCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
                    // Code 6 is mapped by startModule to the low-income activity.
                    moduleSelectedListener.onModuleSelected(6);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		}
		 catch (Exception e) {
				e.printStackTrace();
			}

        // Outside both try blocks, so an exception while attaching this listener is not caught in
        // this method.
        demandResponseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    moduleSelectedListener.onModuleSelected(8);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
		 // Runs after all flag-based visibility and listeners are set, so its hides take
		 // precedence.
		 hideItemsForEditMode();



        return layout;
	}



    /**
     * Interface to communicate with activity container when particular menu items has been clicked
     */
    public interface OnModuleSelectedListener
    {

        /**
         * Codes sent by this fragment are 0 rebates, 1 programs, 2 saving tips, 3 educational
         * tips, 4 my applications, 5 goal/rank, 6 low income and 8 demand response.
         */
        void onModuleSelected(int selectedModule);
    }
	
}
