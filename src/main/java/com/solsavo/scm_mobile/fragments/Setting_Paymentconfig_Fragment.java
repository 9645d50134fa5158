/*
 * Offers two payment options as a single-choice list, with their texts looked up by message key in
 * the stored language, and reports each tap to the host through PaymentCallback. The checked row
 * starts at the PAYMENTPOSTION argument. Each tap re-enables the rows of the fragment tagged
 * Setting_Fragment and then calls onPaymentSelected with the tapped position.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_Activity;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.util.LogUtils;

public class Setting_Paymentconfig_Fragment extends Fragment
{
	TextView headerDetailView, moduleNameView;
	TextView editModeView;
	ListView paymentListView;
	private String paymentOptions[];
	GlobalAccess globalAccess;
	AppPreferences appPrefs;
	/**
	 * Defaults to 0, and getInt also returns 0 when the key is absent, so the first option is
	 * checked unless another position is passed in.
	 */
	int selectedPosition = 0;
	PaymentCallback callback;
	String userKey;
	ScmDBHelper dbHelper = null;
	

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// A failed cast is swallowed, so a host that does not implement PaymentCallback still
			// attaches and callback keeps its previous value.
			callback = (PaymentCallback) context;
				
		}
		catch (ClassCastException e)
		{
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.setting_paymentconfig_fragment,
				container, false);

		try
		{
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			appPrefs = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			// userKey holds the stored language code that the option text lookups below use.
			userKey = appPrefs.getString(AppConstants.Companion.getLanguageCodeKey());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			headerDetailView = (TextView) rootView
					.findViewById(R.id.tv_headerdetail);
			moduleNameView = getActivity().findViewById(
					R.id.tv_modulename);
			editModeView = getActivity().findViewById(
					R.id.tv_editmode);
			paymentListView = (ListView) rootView
					.findViewById(R.id.lv_common);

			// Hidden because a payment choice is reported as soon as a row is tapped.
			editModeView.setVisibility(View.INVISIBLE);
			
			
			Bundle extras = getArguments();
			if (extras != null)
			{
				selectedPosition = extras.getInt("PAYMENTPOSTION");
				LogUtils.debug("Setting_Paymentconfig_Fragment", "Current Payment Value :" + selectedPosition);
			}
			// settingDataSets only decides whether the list is shown at all; the options do not come from
			// it.
			if (((Setting_Activity) getActivity()).settingDataSets.size() > 0)
			{
				// Position 0 is the prepayment text and position 1 the monthly text; the host
				// receives these positions, not the texts.
				paymentOptions = new String[2];
				paymentOptions[0]=dbHelper.getTextByKey("ML_Settings_PrePayment",userKey);
				paymentOptions[1]=dbHelper.getTextByKey("ML_Settings_MonthlyPayment",userKey);												

				paymentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(
						getActivity(), android.R.layout.simple_list_item_single_choice,
						paymentOptions);

				paymentListView.setAdapter(paymentAdapter);
				paymentListView.setItemChecked(selectedPosition, true);
				paymentAdapter.notifyDataSetChanged();
				AdapterView.OnItemClickListener paymentListspinClick = new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						// this will be executed when list was selected
						Setting_fragment setting_fragment = (Setting_fragment) 
								getParentFragmentManager()
								.findFragmentByTag("Setting_Fragment");
						setting_fragment.enableSettingRows();
						// Called on every tap, even on the row that is already checked, with 2 as
						// selectedId and a position of 0 or 1.
						callback.onPaymentSelected(2, position);
					}
				};
				paymentListView.setOnItemClickListener(paymentListspinClick);
			}
	
			globalAccess.translateViewGroup((ViewGroup) rootView);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return rootView;
	}

	public interface PaymentCallback
	{
		public void onPaymentSelected(int selectedId,int paymentPostion);
	}

}
