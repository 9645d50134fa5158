/*
 * Shows the cars from the host Setting_Activity's settings data as a multiple-choice list and
 * reports the checked cars when the activity's edit-mode view is tapped. onAttach keeps the host
 * as a CarListCallback. onCreateView builds the list from settingDataSets, pre-checks each row
 * whose label matches a title in the activity's notices list, and registers this fragment as the
 * edit-mode view's click listener. onClick then rebuilds selectedCars from the checked rows,
 * re-enables the rows of the fragment tagged Setting_Fragment and passes the list to the callback.
 * The host must be a Setting_Activity, and exceptions in both methods are caught and printed.
 */
package com.solsavo.scm_mobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;
import app.billing2.Hyperlink;
import app.billing2.Notice;

public class Setting_Carlist_Fragment extends Fragment implements View.OnClickListener
{
	TextView headerDetailView, moduleNameView;
	public TextView editModeView;
	ListView carListView;
	/**
	 * Row texts come from each car's URL, not its label; index i matches carList index i.
	 */
	private String carNames[];
	GlobalAccess globalAccess;
	AppPreferences appPrefs;
	String userKey;
	/**
	 * Replaced in onCreateView by a settings data set's car list; onClick reads it to map checked
	 * positions back to cars.
	 */
	List<Hyperlink> carList = new ArrayList<>();
	ArrayList<Notice> selectedCars = new ArrayList<>();
	ScmDBHelper dbHelper = null;
	CarListCallback callback;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A failed cast is swallowed, so a host that does not implement CarListCallback still
			// attaches, and callback keeps its previous value (null on a new instance).
			callback = (CarListCallback) activity;
				
		}
		catch (ClassCastException e)
		{
			
		}
	}

	// Click listener for views
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_editmode:
				try
				{
					// selectedCars may be the same list object as Setting_Activity.notices
					// (assigned in onCreateView), so clearing it here empties that list too before
					// it is rebuilt.
					selectedCars.clear();
					// The parent is found by the tag Setting_Fragment, and its rows are re-enabled
					// before the selection is read.
					Setting_fragment settingfragment = (Setting_fragment) 
							getParentFragmentManager()
							.findFragmentByTag("Setting_Fragment");
					settingfragment.enableSettingRows();
					// Holds the positions the user toggled; get(i) returns false for a position
					// with no entry, so unchecked rows are skipped.
					SparseBooleanArray checked = carListView.getCheckedItemPositions();
					for (int i = 0; i < carList.size(); i++)
					{
						if (checked.get(i)) // required car 
						{
							// Each checked car becomes a Notice with the label as title and the
							// URL as body. onCreateView matches that same title field when it
							// pre-checks rows.
							Notice n = new Notice();
							LogUtils.debug("Setting_Carlist_Fragment", "checked car id :"+ carList.get(i).getLabel());
							n.setTitle(carList.get(i).getLabel());
							n.setBody(carList.get(i).getUrl());
							selectedCars.add(n);
						}
					}
					LogUtils.debug("Setting_Carlist_Fragment",
							"selected car list: " + selectedCars.size());
					// The value 3 is passed through unchanged as selectedId; when no car is
					// checked, an empty list is still sent.
					callback.onCarsSelected(3, selectedCars);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
		}
	}

	// generate interface to comunicate with host activity
	public interface CarListCallback
	{
		public void onCarsSelected(int selectedId, ArrayList<Notice> cars);
	}

	// create view for fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_seeting_carlistdetails,
				container, false);

		try
		{
			// A failure here is printed and the view is still built, leaving these fields null.
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			appPrefs = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			userKey = appPrefs.getString(AppConstants.Companion.getLanguageCodeKey());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// editModeView and moduleNameView come from the activity's layout, not this
			// fragment's, so the tap handled in onClick is on the host screen.
			editModeView = getActivity().findViewById(
					R.id.tv_editmode);
			headerDetailView = (TextView) rootView
					.findViewById(R.id.tv_headerdetail);
			moduleNameView = getActivity().findViewById(
					R.id.tv_modulename);
			carListView = (ListView) rootView
					.findViewById(R.id.lv_common);

			editModeView.setVisibility(View.VISIBLE);
			


			if (
					((Setting_Activity) 
					getActivity()).settingDataSets.size() > 0)
			{
				// Every data set is visited, and each one that has cars replaces the adapter. The
				// rows shown therefore come from the last data set with cars, while carList ends
				// as the last set's list.
				for (int j = 0; j < ((Setting_Activity) 
						getActivity()).settingDataSets.size(); j++)
				{

					carList = ((Setting_Activity) getActivity()).settingDataSets
							.get(j).getCarDetailsList();
					selectedCars = ((Setting_Activity) getActivity()).notices;


						
					LogUtils.debug("Setting_Carlist_Fragment",
							"CAR LIST ARRAY : :" + carList.size());

					if (carList.size() > 0)
					{
						
						
						carNames = new String[carList.size()];
						for (int i = 0; i < carList.size(); i++)
							carNames[i] = ((Hyperlink) carList.get(i))
									.getUrl().toString();

						
						// Multiple-choice mode makes the ListView keep per-position checks, which
						// onClick later reads as a SparseBooleanArray.
						carListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

						ArrayAdapter<String> carAdapter = new ArrayAdapter<String>(
								getActivity(), android.R.layout.simple_list_item_multiple_choice,
								carNames) {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								TextView text = (TextView) super.getView(position, convertView, parent);
								// Every row, whether new or reused, gets the subtitle color.
								text.setTextColor(Setting_Carlist_Fragment.this.getResources().getColor(R.color.apptheme_color_subtitle));
								return text;
							}
						};

						carListView.setAdapter(carAdapter);
						carAdapter.notifyDataSetChanged();

						// A row is checked when any selected notice's title equals its label
						// ignoring case, so a title "ABC" checks a row labelled "abc". Further
						// matches just check the row again.
						for (int i = 0; i < carList.size(); i++)
						{
							// set the checked car from selected array list
							for (int selectedIndex = 0; selectedIndex < selectedCars.size(); selectedIndex++)
							{
								if (selectedCars.get(selectedIndex).getTitle()
										.equalsIgnoreCase(carList
												.get(i).getLabel()))
								{
									carListView.setItemChecked(i, true);
								}
							}
						}
						// The listener does nothing; the ListView's choice mode handles checking
						// and unchecking on its own.
						AdapterView.OnItemClickListener carListspinClick = new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
							}

						};

						carListView.setOnItemClickListener(carListspinClick);

					}
				}

			}
			// This replaces any earlier listener on the shared edit-mode view, so taps on it now
			// go to this fragment's onClick.
			editModeView.setOnClickListener(Setting_Carlist_Fragment.this);

			globalAccess.translateViewGroup((ViewGroup) rootView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rootView;
	}

}
