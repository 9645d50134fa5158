/*
 * Base for efficiency fragments. It maps a rebate type number from 0 to 4 to a title or to an
 * empty-list message, and translates the result through the database helper for the current
 * language code. It also binds the no-data text view from the fragment's view.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.widget.TextView;

import com.solsavo.scm_mobile.application.controller.BaseFragment;

public class BaseEfficiencyFragment extends BaseFragment {
    public TextView noDataTextView;

	/**
	 * Starts from the rebates label, so any type outside 0 to 4 keeps it: type 2 picks the saving
	 * tips string, while type 9 stays rebates. The chosen resource string is then the lookup key
	 * for getTextByKey.
	 */
	protected String getRebateTitle(int rebateType)
	{
		String text = getString(com.ggl.gujaratgas.R.string.Efficiency_lbl_rebates);
		switch (rebateType) {
		case 0:
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_lbl_rebates);
			break;
		case 1:
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_lbl_programs);
			break;
		case 2:
		{
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_lbl_saving_tips);
			break;
		}

		case 3:
		{
			text =getString(com.ggl.gujaratgas.R.string.Effciency_educational_tip);
			break;
		}
			
		case 4:
		{
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_enrollment_status);
			break;
		}
		}
		text = getDBHelper().getTextByKey(text, getLanguageCode());
		return text;
	}
	
	/**
	 * Uses the same type mapping as getRebateTitle, but for the empty-list message; out-of-range
	 * types fall back to the no-rebate text before the same language lookup.
	 */
	protected String getNoRebateText(int rebateType)
	{
		String text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_rebate);
		switch (rebateType) {
		case 0:
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_rebate);
			break;
		case 1:
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_program);
			break;
		case 2:
		{
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_saving);
			break;
		}
		case 3:
		{
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_education);
			break;
		}
		case 4:
		{
			text = getString(com.ggl.gujaratgas.R.string.Efficiency_no_application);
			break;
		}

		}
		text = getDBHelper().getTextByKey(text, getLanguageCode());
		return text;
	}

    /**
     * Call this only once getFragmentView returns the inflated layout; until then noDataTextView
     * stays null.
     */
    public void bindNoDataView()
    {
        noDataTextView = getFragmentView().findViewById(com.ggl.gujaratgas.R.id.txtNoDataAvailable);
    }
}
