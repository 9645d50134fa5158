/*
 * Lists the languages from the host Setting_Activity's settings data as rows with a radio button
 * and a flag, and tells the host when the user picks a language other than the current one. The
 * current code arrives in the LANGUAGECODE argument and is kept in selectedLanguageCode. Both the
 * row click listener and each row's radio button compare a tap against that code before calling
 * onLanguageChanged and re-enabling the rows of the fragment tagged Setting_Fragment.
 * LanguageAdapter draws each radio check from that code, not from the ListView's own checked
 * position.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_Activity;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;

import app.util.LogUtils;

public class Setting_LanguageList_Fragment extends BaseFragment
{
	TextView headerDetailView, moduleNameView;
	TextView editModeView;

	ListView languageListView;
	ArrayList<Setting_Laguage_Dataset> languages = new ArrayList<>();
	private String languageNames[];
	GlobalAccess globalAccess;

	AppPreferences appPrefs;
	String userKey;

	LanguageAdapter languageAdapter;
	/**
	 * Overwritten on every getView call, so it holds the row bound most recently.
	 */
	Setting_Laguage_Dataset currentLanguage;
	/**
	 * Starts empty until the arguments set it; an empty code matches no language, so no radio
	 * button is drawn checked.
	 */
	String selectedLanguageCode = "";
	/**
	 * Position passed to setItemChecked; it stays 0, the first row, when no language code matches.
	 */
	int selectedIndex = 0;
	ScmDBHelper dbHelper = null;

	LanguageCallback callback;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// A failed cast is swallowed, so a host that does not implement LanguageCallback still
			// attaches and callback keeps its previous value.
			callback = (LanguageCallback) context;
				
		}
		catch (ClassCastException e)
		{
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_setting_languagelist, container, false);


		try
		{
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
			editModeView = getActivity().findViewById(
					R.id.tv_editmode);
			headerDetailView = (TextView) rootView
					.findViewById(R.id.tv_headerdetail);
			moduleNameView = getActivity().findViewById(
					R.id.tv_modulename);
			languageListView = (ListView) rootView
					.findViewById(R.id.lv_common);

			// The edit-mode view is hidden because a language choice is applied as soon as it is
			// tapped.
			editModeView.setVisibility(View.INVISIBLE);
			

			

			Bundle extras = getArguments();
			if (extras != null)
			{
				selectedLanguageCode = extras.getString("LANGUAGECODE");
				LogUtils.debug("Setting_LanguageList_Fragment",
						"language code: " + selectedLanguageCode);
			}


			if (((Setting_Activity) getActivity()).settingDataSets.size() > 0)
			{
				for (int j = 0; j < ((Setting_Activity) getActivity()).settingDataSets
						.size(); j++)
				{
					



					// Each data set that has languages replaces the adapter, so the rows shown
					// come from the last such set.
					languages = ((Setting_Activity) getActivity()).settingDataSets
							.get(j).getLanguageList();
					if (languages.size() > 0)
					{
						languageNames = new String[languages.size()];
						for (int i = 0; i < languages.size(); i++)
						{
							languageNames[i] = languages.get(i)
									.getLanguageDescription().toString();
							// If several languages share the code ignoring case, the last one sets
							// selectedIndex.
							if (selectedLanguageCode.equalsIgnoreCase(languages.get(i).getLanguageCode()))
							{
								selectedIndex = i;
							}
						}

						languageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						languageAdapter = new LanguageAdapter(getActivity(),
								languages);
						languageListView.setAdapter(languageAdapter);
						// This checks the ListView's own position only; the adapter draws its
						// radio buttons from selectedLanguageCode instead.
						languageListView.setItemChecked(selectedIndex, true);
						languageAdapter.notifyDataSetChanged();

						AdapterView.OnItemClickListener languageListspinClick = new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
								
								// this will be executed when list was selected
							
							
									if (!selectedLanguageCode.equalsIgnoreCase(languages.get(position).getLanguageCode())) {
										// Tapping the current language does nothing. Otherwise the
										// new code is stored first, so later row binds and taps
										// compare against it, and 4 is passed as selectedId.
										selectedLanguageCode = languages.get(position).getLanguageCode();
										callback.onLanguageChanged(4, selectedLanguageCode);
										Setting_fragment setting_fragment = (Setting_fragment)
												getParentFragmentManager()
										.findFragmentByTag("Setting_Fragment");
										setting_fragment.enableSettingRows();

									}
							}
						};

						languageListView.setOnItemClickListener(languageListspinClick);

					}
				}

			}


			globalAccess.translateViewGroup((ViewGroup) rootView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rootView;
	}

	public interface LanguageCallback
	{
		public void onLanguageChanged(int selectedId, String langCode);
	}
	/**
	 * Reads rows from the list given to its constructor by position; each item's id is simply its
	 * position.
	 */
	public class LanguageAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<Setting_Laguage_Dataset> languages = new ArrayList<>();

		public LanguageAdapter(Context context,
				ArrayList<Setting_Laguage_Dataset> languages)
		{
			this.context = context;
			this.languages = languages;
		}

		@Override
		public Setting_Laguage_Dataset getItem(int position)
		{
			return languages.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getCount()
		{
			return languages.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
			
			
			// Runs on every row bind and keeps the soft keyboard hidden while the list is shown.
			getActivity().getWindow()
			.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			ViewHolder holder;

			// A new row inflates topic_list_layout and stores its views in a ViewHolder tag; a
			// recycled row reuses that holder instead of looking them up again.
			if (convertView == null)
			{
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getActivity()
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
										R.layout.topic_list_layout, null);

				holder.flagView = (ImageView) convertView
										.findViewById(R.id.iv_topic_icon);
				holder.nameView = (TextView) convertView
										.findViewById(R.id.tv_topic_details);
				
				if(holder.flagView!=null)
				{
					// The flag is hidden when the row is created; the setImageResource calls below
					// change its image but not its visibility.
					holder.flagView.setVisibility(View.GONE);
				}
				holder.radioButton = (RadioButton) convertView
										.findViewById(R.id.rb_topic);
				convertView.setTag(holder);
				convertView.setTag(R.id.rb_topic, holder.radioButton);

			}
			else
			{
				holder = (ViewHolder) convertView.getTag();

			}
			try {
				currentLanguage = getItem(position);
				// Records which position the possibly recycled radio button now shows.
				holder.radioButton.setTag(position);
				// Both branches are needed because a recycled row keeps the checked state of the
				// position it showed last.
				if(selectedLanguageCode.equalsIgnoreCase(Setting_LanguageList_Fragment.this.languages.get(position).getLanguageCode()))
				{
					holder.radioButton.setChecked(true);
				}
				else
				{
					holder.radioButton.setChecked(false);
				}
				LogUtils.debug("Setting_LanguageList_Fragment", "ITEM POSTION ::" + position);
				LogUtils.debug("Setting_LanguageList_Fragment",
						"ITEM program POSTION >>>" + currentLanguage);

				if (currentLanguage != null) {
					holder.nameView.setText(currentLanguage.getLanguageDescription());
					// The first match wins: "French" ignoring case, or a name containing "Fra",
					// gives France; then "Spanish" or "Esp" gives Spain; "English" gives the USA;
					// anything else gives India. contains is case-sensitive, so a name "fra" falls
					// through to India.
					if(Setting_LanguageList_Fragment.this.languages.get(position).getLanguageName().equalsIgnoreCase("French")||
							Setting_LanguageList_Fragment.this.languages.get(position).getLanguageName().contains("Fra"))
					{
						holder.flagView.setImageResource(R.drawable.flag_france);
					}
					else if(Setting_LanguageList_Fragment.this.languages.get(position).getLanguageName().equalsIgnoreCase("Spanish")||
							Setting_LanguageList_Fragment.this.languages.get(position).getLanguageName().contains("Esp"))
					{
						holder.flagView.setImageResource(R.drawable.flag_spain);
					}
					else if(Setting_LanguageList_Fragment.this.languages.get(position).getLanguageName().equalsIgnoreCase("English"))
					{
						holder.flagView.setImageResource(R.drawable.flag_usa);
					}
					else
					{
						holder.flagView.setImageResource(R.drawable.flag_india);
					}
					// A new listener is set on each bind and captures that bind's position, so a
					// recycled button reports the row it currently shows. It repeats the row click
					// logic.
					holder.radioButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try
							{
								if (!selectedLanguageCode.equalsIgnoreCase(Setting_LanguageList_Fragment.this.languages.get(position).getLanguageCode())) {
									selectedLanguageCode = Setting_LanguageList_Fragment.this.languages.get(position).getLanguageCode();
									callback.onLanguageChanged(4, selectedLanguageCode);
									Setting_fragment setting_fragment = (Setting_fragment)
											getParentFragmentManager()
									.findFragmentByTag("Setting_Fragment");
									setting_fragment.enableSettingRows();

								}
							}
							catch (NumberFormatException e)
							{
								e.printStackTrace();
							}
						}
					});
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	    public class ViewHolder
	    {
	        public TextView nameView;
	        public RadioButton radioButton;
			public ImageView flagView;
	    }

	}
}
