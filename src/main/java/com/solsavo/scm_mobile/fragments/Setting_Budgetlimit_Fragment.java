/*
 * Edits budget-limit alert thresholds and returns them to the screen that opened it. onCreateView
 * gets the shared services, binds the views, restricts the custom field with two input filters,
 * pre-fills the checkboxes and custom value from the arguments and may switch to read-only. The
 * submit listener reads the current state into a Bundle. It either hands the Bundle to
 * Notification_Preference_Fragment_New and removes this fragment, or gives it to Setting_fragment
 * and pops the back stack. DecimalInputFilter checks the field's current text against a digits
 * pattern.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Preference_Fragment_New;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.common.RangeInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Budget-limit alert settings: 50%, 75% and 90% checkboxes plus a custom percentage. On submit,
 * the choices are handed back to the notification preference fragment, or to the settings list
 * when Settings opened the page.
 */
public class Setting_Budgetlimit_Fragment extends Fragment{
	private Button submitButton;
	private CheckBox fiftyCheck,seventyFiveCheck,ninetyCheck;
	private EditText othersEdit;
	private String savedLimit;
	/**
	 * Hold the argument values on entry and the checkbox states at submit time; they are only
	 * copied into the result Bundle.
	 */
	private boolean fiftyChecked=false,seventyFiveChecked=false,ninetyChecked=false;
	private String moduleName,othersText;
	private GlobalAccess globalAccess;
	private AppPreferences appPreferences;

	public TextView editModeText;

	private ScmDBHelper dbHelper = null;

    public Setting_Budgetlimit_Fragment() {
    }
	
	private void initServices() {

		try {
			globalAccess = (GlobalAccess) getActivity()
					.getApplicationContext();
			appPreferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
		savedLimit=appPreferences.getString(AppConstants.Companion.getSavedLimitKey());
	} catch (Exception e) {
		e.printStackTrace();
			}
	}

	private void bindViews(View rootView) {
        editModeText = getActivity().findViewById(R.id.tv_editmode);
		  submitButton= rootView.findViewById(R.id.bt_submit);
		  othersEdit= rootView.findViewById(R.id.et_others);
		  fiftyCheck= rootView.findViewById(R.id.cb_fiftypercent);
		  seventyFiveCheck= rootView.findViewById(R.id.cb_seventyfivepercent);
		  ninetyCheck= rootView.findViewById(R.id.cb_ninetypercent);
		   othersEdit= rootView.findViewById(R.id.et_others);


	}

	private void applyReadOnlyMode() {
		// When the EditOnly feature is off, the submit button is hidden and the checkboxes and
		// custom field become read-only, so nothing can be sent back. The cast requires the host
		// activity to be Notification_Prefernce_Activity.
		if (!GlobalAccess.getInstance().isFeatureEnabled("MyAccount.NotificationPrefrence.SaveButton.EditOnly"))
		{
			submitButton.setVisibility(View.GONE);
			((Notification_Prefernce_Activity) getActivity()).setReadable(fiftyCheck);
			((Notification_Prefernce_Activity) getActivity()).setReadable(seventyFiveCheck);
			((Notification_Prefernce_Activity) getActivity()).setReadable(ninetyCheck);
			othersEdit.setEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting_budgetlimit,
				container, false);
		initServices();
		try {
			globalAccess.translateViewGroup((ViewGroup) rootView);
			
			bindViews(rootView);
			
			// Filters run in array order on each edit: first the digits pattern, then a range
			// filter built with bounds 0.1 and 100.00.
			othersEdit.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2),new RangeInputFilter("0.1", "100.00")});

			Bundle b = getArguments();
			if (b != null) {
				// Argument keys are upper case (note "FiFTY"), while the Bundle built on submit
				// uses lower-case keys such as "fifty"; callers must use each set of keys exactly
				// as written.
				moduleName = b.getString("MODULENAME");
				fiftyChecked = b.getBoolean("FiFTY");
				seventyFiveChecked = b.getBoolean("SEVENTYFIVE");
				ninetyChecked = b.getBoolean("NINETY");
				othersText = b.getString("OTHERS");
				b.getSerializable("filterData");
				if (fiftyChecked) {
					fiftyCheck.setChecked(true);
				} else {
					fiftyCheck.setChecked(false);
				}
				if (seventyFiveChecked) {
					seventyFiveCheck.setChecked(true);
				} else {
					seventyFiveCheck.setChecked(false);
				}
				
				if (ninetyChecked) {
					ninetyCheck.setChecked(true);
				} else {
					ninetyCheck.setChecked(false);
				}

				// A null OTHERS argument leaves the field empty; a non-blank value is read back
				// from the field into othersText.
				othersEdit.setText(othersText);
				if (!(othersEdit.getText().toString().trim().equalsIgnoreCase(""))) {
					othersText = othersEdit.getText().toString();
				}
				
				// Read-only mode is applied only when arguments were supplied; without them the
				// page stays editable.
				applyReadOnlyMode();

			}

			
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hiding the keyboard is best effort; any failure is swallowed so the submit
					// still goes through.
					try {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.hideSoftInputFromWindow(submitButton
								.getWindowToken(), 0);
					} catch (Exception e) {
					}
					
					fiftyChecked=fiftyCheck.isChecked();
					seventyFiveChecked=seventyFiveCheck.isChecked();
					ninetyChecked=ninetyCheck.isChecked();
					
					// An empty custom field is sent as "0"; any other text is sent as typed, for
					// example "12.5".
					if (othersEdit.getText().toString().equalsIgnoreCase("")) {
						othersText="0";
			
						
					}
					else{
						othersText=othersEdit.getText().toString();
					}
				
					FragmentTransaction transaction=getParentFragmentManager().beginTransaction();
					
					// Both screens are found by tag in the parent fragment manager, so these tags
					// must match the ones used when the fragments were added.
					Notification_Preference_Fragment_New notificationFragment=(Notification_Preference_Fragment_New)getParentFragmentManager().findFragmentByTag("Notification_Preference_Fragment");
					Setting_Budgetlimit_Fragment thisFragment=(Setting_Budgetlimit_Fragment)getParentFragmentManager().findFragmentByTag("Budget_Fragment");
					Bundle bundle = new Bundle();
                    bundle.putString("moduleName", "BUDGET_LIMIT");
					bundle.putBoolean("fifty",fiftyChecked);
					bundle.putBoolean("seventyfive",seventyFiveChecked);
					bundle.putBoolean("ninety",ninetyChecked);
					bundle.putString("others", othersText);
					// Opened from Settings (no notification fragment): the list takes the choices,
					// saves them and shows again.
					if (notificationFragment == null) {
						((Setting_fragment) getParentFragmentManager().findFragmentByTag("Setting_Fragment")).handleModuleArguments(bundle);
						getParentFragmentManager().popBackStack();
						return;
					}
					// The notification fragment receives the values first; it is then shown and
					// this fragment is removed in one transaction.
					notificationFragment.restoreState(bundle);
					transaction.show(notificationFragment);
					transaction.remove(thisFragment);
					transaction.commit();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
	
	//Rejects input once the current text no longer fits the allowed digits before and after the decimal point
	public class DecimalInputFilter implements InputFilter

	{

		Pattern pattern;
		
		

		public DecimalInputFilter(int digitsBeforeZero,int digitsAfterZero)
		{
			// With (5, 2) the pattern becomes [0-9]{0,4}+((\.[0-9]{0,1})?)||(\.)?, which accepts
			// up to four digits with an optional point and one decimal, the empty string, or a
			// lone point.
			pattern = Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}+((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
		}


		@Override

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)

		{
			// return null to accept the input or empty to reject it

			Matcher matcher = pattern.matcher(dest);

			if (!matcher.matches())

				return "";

			return null;

		}

	}
}
