/*
 * Shows a list of charging stations in a fragment. The list starts with the stations passed in the
 * activity's "vectSorted" extra. Users can reorder it with the distance and rate tabs or the
 * name-order button, or replace it with a postcode search. Searches go through
 * ChargingStationPresenter, and the results come back through the ResponseListener callbacks,
 * which rebind the ListView. sortedStations is the list that sorting works on and that a row click
 * passes to ChargingStationDetailActivity. The static sortMode keeps the chosen tab for later
 * instances, and permission flags from ScmDBHelper hide the search icon or the tabs.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.model.BillDetail;

import app.service.response.ServiceResult;

import presenter.ChargingStationPresenter;

import electricvehicle.EvResponseParser;

import app.common.MergeSorter;

import app.util.AppUtils;

import app.util.LogUtils;

import app.config.ErrorMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class ChargingStation_detail_Fragment extends Fragment implements SearchView.OnQueryTextListener,
		ResponseListener {
	/**
	 * searchIcon, locationPinView, editModeText and moduleNameText are found in the host
	 * activity's layout, not in this fragment's view, so they belong to the activity's header.
	 */
	TextView locationPinView, searchIcon, editModeText, moduleNameText;
	Button filterButton;
	ListView listView;
	private ChargingStationAdapter adapter;
	GlobalAccess globalAccess;
	/**
	 * Set again for every row bound in getView, so it only holds the most recently bound station.
	 */
	BillDetail boundStation;
	TextView distanceText, rateText;
	SearchView searchView;
	String language;
	ScmDBHelper dbHelper = null;
	/**
	 * Static, so the chosen tab outlives this fragment instance; onCreateView reads it to decide
	 * which sort to apply first.
	 */
	public static String sortMode = "Distance";
	public ArrayList<BillDetail> stations;
	public LinearLayout distanceTab, rateTab, searchLayout;
	LinearLayout tabBarLayout;
	AppPreferences appSettings;
	ChargingStationPresenter presenter;
	/**
	 * sortClickCount counts name-order clicks, and its parity picks the direction. sortState is
	 * only ever set to 1 after a successful search.
	 */
	int sortState = 0, sortClickCount = 0;
	/**
	 * The list the tabs and the name-order button sort, and the one a row click publishes to
	 * GlobalAccess. After a search it refers to the same object as stations.
	 */
	ArrayList<BillDetail> sortedStations = new ArrayList<>();
	/**
	 * Filled from the "chargestationdata" extra when a search returns no stations, and bound on
	 * confirming the service-unavailable dialog.
	 */
	ArrayList<BillDetail> intentStations = new ArrayList<>();

	private void setupSearchView() {
		try {
			searchView.setIconifiedByDefault(false);
			searchView.setOnQueryTextListener(this);
			searchView.setSubmitButtonEnabled(true);
			// Needs dbHelper and language, so it only works after onCreateView has set them.
			searchView
					.setQueryHint(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_SearchBy), language));
			searchView.clearFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCodeResult(String code, String message, int callbackId) {
		// Hides the loader on every error result, before choosing which message to show.
		ProgressDialogManager.dismissLoading();
		// A code matching the no-internet fallback gets the activity's network error; any other
		// code is shown as the alert text.
		if (code.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
			((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
		} else {
			AppUtils.showAlertWithUpdate(getActivity(), code);
		}
	}

	@Override
	public void onResponseParsed(ServiceResult result, String requestType) throws JSONException {
		// Failed or null results only hide the progress dialog. Successful results of other
		// request types are ignored.
		if (result != null && requestType != null && result.isSucceeded()) {
			if (requestType.equals("GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION")) {
				// Clears the previous list object before replacing the field. Because
				// sortedStations may refer to this same object after an earlier search, the
				// currently bound list can empty too.
				if (stations != null) {
					stations.clear();
					if (listView != null && listView.getAdapter() instanceof BaseAdapter) {
						((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
					}
				}
				// An unchecked cast; the parser's data for this request type must be an ArrayList
				// of BillDetail.
				stations = (ArrayList<BillDetail>) result.getData();
				((BaseActivity) getActivity()).hideLoader();
				try {
					ProgressDialogManager.dismissLoading();
					// Empties the search box and restores the localized hint once a response
					// arrives.
					searchView.setQuery("", false);
					searchView.setQueryHint(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_SearchBy), language));
					if (stations != null && stations.size() > 0) {
						// An address of "0" on the first station marks a rejected postcode: the
						// valid-zip message is shown and the list is not rebound. For example,
						// [{address:"0"}] gives the alert, while [{address:"12 Main"}] binds the
						// list.
						if (!stations.get(0).getAddress().equalsIgnoreCase("0")) {
							adapter = new ChargingStationAdapter(getActivity(), stations);
							listView.setAdapter(adapter);
							listView.invalidate();
							// The tabs and the row click now work on the search result list
							// itself, not on a copy.
							sortedStations = stations;
							sortState = 1;
						} else {
							try {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
								builder.setMessage(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_ValidZip), language));
								builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (stations != null && stations.size() > 0 && stations.get(0).getAddress().equalsIgnoreCase("0")) {
							try {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
								builder.setMessage(stations.get(0).getMessage());
								builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								// fall back to the stations the activity was started with
								intentStations.clear();
								// Checks each link (activity, intent, extra, non-empty list) so
								// that a missing extra leaves intentStations empty instead of
								// throwing.
								if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getSerializableExtra("chargestationdata") != null && ((List<BillDetail>) getActivity().getIntent().getSerializableExtra("chargestationdata")).size() > 0) {
									intentStations.addAll(((List<BillDetail>) getActivity().getIntent().getSerializableExtra("chargestationdata")));
								}
								LogUtils.debug("ChargingStation_detail_Fragment", "Data not found: previous arraysize " + intentStations);
								LogUtils.debug("ChargingStation_detail_Fragment", "Data not found: previous arraysize1 " + sortedStations.size());
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(Html.fromHtml("<font color='#000000'>" + dbHelper.getTextByKey(getString(R.string.Common_Message), language) + "</font>"));
								builder.setMessage(dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
								builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// The fallback list is bound only after the user taps OK.
										// Until then the list view keeps whatever adapter it had.
										adapter = new ChargingStationAdapter(getActivity(), intentStations);
										listView.setAdapter(adapter);
										listView.invalidate();
										sortedStations = intentStations;
									}
								});
								builder.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			ProgressDialogManager.dismissLoading();
		}
	}

	@Override
	public void onJsonError(JSONException e, String callback) {
	}

	@Override
	public void onMessage(String message, String requestType) {
	}

	@Override
	public void onResume() {

		super.onResume();
		try {
			// Runs on every resume so that the header pin and the permission-driven visibility are
			// restored after returning from another screen, such as the detail activity.
			locationPinView.setText(getResources().getString(R.string.scm_location_pin_dark));
			locationPinView.setVisibility(View.VISIBLE);

			applyPermissionVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the controls the user lacks permission for, based on three flags from dbHelper. If
	 * only one tab is allowed, that tab is shown filled and made non-clickable, so it cannot be
	 * re-selected. If both tab flags are off, the whole tab bar is hidden. Only
	 * Resources.NotFoundException is caught here.
	 */
	public void applyPermissionVisibility() {

		try {
			// search
			if (!dbHelper.getFlag("EV.ChargingStations.Search")) {
				searchIcon.setVisibility(View.GONE);
			}

			// rate tab (right)
			if (!dbHelper.getFlag("EV.ChargingStations.Rate")) {
				rateTab.setVisibility(View.GONE);

				// make distance tab selected
				distanceTab.setBackgroundResource(R.drawable.roundfilledshape);
				distanceText.setTextColor(getResources().getColor(R.color.white));
				distanceTab.setClickable(false);
			}

			// distance tab (left)
			if (!dbHelper.getFlag("EV.ChargingStations.Distance")) {
				distanceTab.setVisibility(View.GONE);

				// make rate tab selected
				rateTab.setBackgroundResource(R.drawable.roundfilledshape);
				rateText.setTextColor(getResources().getColor(R.color.white));
				rateTab.setClickable(false);
			}

			// if both permissions not found → hide tab bar
			if (!dbHelper.getFlag("EV.ChargingStations.Rate") && !dbHelper.getFlag("EV.ChargingStations.Distance")) {
				tabBarLayout.setVisibility(View.GONE);
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public void submitSearch() {
		try {
			// An empty query shows the valid-zip dialog instead of calling the presenter. The
			// check happens before trimming.
			if (searchView.getQuery() != null && !searchView.getQuery().toString().equalsIgnoreCase("")) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the focused view's token; the search view's token is
				// used again after the branch.
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				String zipCode = searchView.getQuery().toString().trim();
				// Without a network connection no request is sent and the loader is not shown.
				if (AppUtils.isNetworkAvailable(getActivity())) {
					((BaseActivity) getActivity()).showLoader();
					// This request type must match the string checked in onResponseParsed, or the result
					// is ignored.
					presenter.searchChargingStations("GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION", appSettings.getString(AppConstants.Companion.getUserNameKey()), appSettings.getString(AppConstants.Companion.getLanguageKey()), zipCode);
				} else {
					((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
				}
			} else {
				AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_ValidZip), language));
			}
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the distance tab filled and the rate tab outlined in the stored primary colour, then
	 * rebinds the list. The new order comes from a MergeSorter built with the "distance" key over
	 * the index range 0 to size.
	 */
	public void sortByDistance() {
		try {
			sortMode = "Distance";

			rateTab.setBackgroundResource(R.drawable.rightblankshape);
			distanceTab.setBackgroundResource(R.drawable.leftfilledshape);

			String primaryColor = appSettings.getPrimaryColor();
			// Color.parseColor throws IllegalArgumentException for a malformed stored colour, and
			// that exception is not caught by this method's handler.
			int color = Color.parseColor(primaryColor);
			SCMUtils.setGradientStrokeColor(rateTab,
					primaryColor, 1);
			SCMUtils.applyGradientBackground(distanceTab, new int[]{color, color});
			distanceText.setTextColor(getResources().getColor(R.color.white));
			rateText.setTextColor(color);

			MergeSorter sorter = new MergeSorter("distance");

			// With no stations, only the tab styling changes and the current adapter stays bound.
			if (null != sortedStations && sortedStations.size() > 0) {
				// The result is bound to a new adapter. sortedStations itself is not reassigned
				// here.
				ArrayList<BillDetail> objListSorted = sorter.sort(sortedStations, 0, sortedStations.size());
				ChargingStationAdapter sortedAdapter = new ChargingStationAdapter(getActivity(), objListSorted);
				listView.setAdapter(sortedAdapter);
				listView.invalidate();

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of sortByDistance: marks the rate tab filled and rebinds the list with the order from
	 * a MergeSorter built with the "rate" key.
	 */
	public void sortByRate() {
		try {
			sortMode = "Rate";
			rateTab.setBackgroundResource(R.drawable.rightfilledshape);
			distanceTab.setBackgroundResource(R.drawable.leftblankshape);

			String primaryColor = appSettings.getPrimaryColor();
			int color = Color.parseColor(primaryColor);
			SCMUtils.setGradientStrokeColor(distanceTab,
					primaryColor, 1);

			SCMUtils.applyGradientBackground(rateTab, new int[]{color, color});

			distanceText.setTextColor(color);
			rateText.setTextColor(getResources().getColor(R.color.white));

			MergeSorter sorter = new MergeSorter("rate");

			if (null != sortedStations && sortedStations.size() > 0) {
				ArrayList<BillDetail> objListSorted = sorter.sort(sortedStations, 0, sortedStations.size());
				ChargingStationAdapter sortedAdapter = new ChargingStationAdapter(getActivity(), objListSorted);
				listView.setAdapter(sortedAdapter);
				listView.invalidate();

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds one row per BillDetail. The station fields are read from the BillDetail getters
	 * exactly as named below.
	 */
	public class ChargingStationAdapter extends BaseAdapter {
		int count = 0;
		private Context context;
		private ArrayList<BillDetail> objList = new ArrayList<>();

		public ChargingStationAdapter(Context context,
		                              ArrayList<BillDetail> vec) {
			this.context = context;
			this.objList = vec;
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows, so the ListView shows nothing instead of
			// throwing.
			if (null != objList && objList.size() > 0) {
				LogUtils.error("@@@@@@!!!!!", "" + objList.size());
				return objList.size();
			}

			return 0;

		}

		@Override
		public BillDetail getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView;
			ViewHolder holder;
			// Runs on every row bind to keep the soft keyboard hidden while the list is drawn.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Inflates and caches the row views only for new rows. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.listview_chargingstation_ratesdetail, null);
				holder.arrowImage = rowView.findViewById(R.id.iv_ef_arrow);
				holder.stationNameText = rowView.findViewById(R.id.tv_chargingstation_details);
				holder.rateDetailText = rowView.findViewById(R.id.tv_ratedetail);
				holder.distanceDetailText = rowView.findViewById(R.id.tv_distance_detail);
				holder.addressDetailText = rowView.findViewById(R.id.tv_address_detail);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				rowView = convertView;
			}

			try {
				// boundStation is a fragment field and is overwritten for every row that is bound.
				boundStation = getItem(position);
				if (null != boundStation) {
					holder.stationNameText.setText(boundStation.getAccountNumber());
					holder.addressDetailText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Address), language) + ": " + boundStation.getBillNumber() + ", " + boundStation.getAmount());

					// Values that are null, empty or the literal "null" fall back to the localized
					// No_Due_Date text instead of being parsed.
					if (null != boundStation.getConsumption() && !boundStation.getConsumption().equalsIgnoreCase("") && !boundStation.getConsumption().equalsIgnoreCase("null")) {
						// Parsing turns "12" into 12.0, so the row shows the currency format, then
						// 12.0, then the unit. Text that is not a number is caught below and
						// leaves the row partly filled.
						double rate = Double.parseDouble(boundStation.getConsumption());
						holder.rateDetailText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Rate), language) + ": " + AppUtils.getCurrencyFormat() + rate + boundStation.getUnit());
					} else {
						holder.rateDetailText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Rate), language) + ": " + dbHelper.getTextByKey(getString(R.string.No_Due_Date), language));
					}
					if (null != boundStation.getTariff() && !boundStation.getTariff().equalsIgnoreCase("") && !boundStation.getTariff().equalsIgnoreCase("null")) {
						// The tariff field is shown as it stands, followed by the distance unit
						// format.
						holder.distanceDetailText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Distance), language) + ": " + boundStation.getTariff() + AppUtils.getDistanceFormat());
					} else {
						holder.distanceDetailText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Distance), language) + ": " + dbHelper.getTextByKey(getString(R.string.No_Due_Date), language));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Publishes sortedStations and passes only the row position. The detail
						// activity gets the station at that index of this list, so the adapter's
						// order and sortedStations' order decide which station opens.
						GlobalAccess.getInstance().setBannerItems(sortedStations);
						Intent intent = new Intent(getActivity(),
								ChargingStationDetailActivity.class);
						intent.putExtra("position", position);
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			return rowView;
		}

		public class ViewHolder {
			public TextView stationNameText, rateDetailText, distanceDetailText, addressDetailText;
			public ImageView arrowImage;

		}
	}


	/**
	 * Returning false lets SearchView run its default submit handling after the search has been
	 * started here.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		submitSearch();
		AppConstants.Companion.hideKeyboard(getActivity());
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning true consumes each keystroke, so typing alone never triggers a search.
		return true;

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chargingstation_details,
				container, false);

		try {
			// Sets up the preferences, localized text lookup and presenter first, because the view
			// setup, the search view and the callbacks below all rely on them.
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			appSettings = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			language = appSettings.getString(AppConstants.Companion.getLanguageKey());
			intentStations.clear();
			// The fragment is passed as the listener, so the presenter's results arrive in
			// onResponseParsed and onCodeResult.
			presenter = new ChargingStationPresenter(new EvResponseParser(), this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tabBarLayout = view.findViewById(R.id.tabbarlayout);
			distanceTab = view.findViewById(R.id.li_distance);
			rateTab = view.findViewById(R.id.li_rate);
			searchLayout = view.findViewById(R.id.ll_search);
			// Looked up through getActivity(), so these views must exist in the host activity's
			// layout when this runs.
			searchIcon = getActivity().findViewById(R.id.iv_searchicon);
			locationPinView = getActivity().findViewById(R.id.iv_listview);
			filterButton = view.findViewById(R.id.iv_filter);
			locationPinView.setVisibility(View.GONE);
			listView = view.findViewById(R.id.lv_chargingstationdetail);
			editModeText = getActivity().findViewById(R.id.tv_editmode);
			distanceText = view.findViewById(R.id.tv_distance);
			rateText = view.findViewById(R.id.tv_rate);
			moduleNameText = getActivity().findViewById(R.id.tv_modulename);
			searchView = view.findViewById(R.id.sv_search_cityZip);
			editModeText.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			locationPinView.setText(getResources().getString(R.string.scm_location_pin_dark));
			locationPinView.setVisibility(View.VISIBLE);
			moduleNameText.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_List), language));
		} catch (Exception e) {
			e.printStackTrace();
		}

		distanceTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortByDistance();
			}
		});
		rateTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortByRate();

			}
		});

		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!searchLayout.isShown()) {
						searchLayout.setVisibility(View.VISIBLE);
					} else {
						searchLayout.setVisibility(View.GONE);
						AppConstants.Companion.hideKeyboard(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// Clears before filling from the intent, so recreating the view does not duplicate the
		// stations.
		sortedStations.clear();
		if (null != getActivity().getIntent().getSerializableExtra("vectSorted") && ((ArrayList<BillDetail>) getActivity().getIntent().getSerializableExtra("vectSorted")).size() > 0) {
			sortedStations.addAll(((ArrayList<BillDetail>) getActivity().getIntent().getSerializableExtra("vectSorted")));
		}

		adapter = new ChargingStationAdapter(getActivity(), sortedStations);
		listView.setAdapter(adapter);
		listView.invalidate();

		// Applies the tab remembered in the static sortMode. Any value other than "Distance"
		// selects the rate sort.
		if (sortMode.equalsIgnoreCase("Distance")) {
			sortByDistance();
		} else {
			sortByRate();
		}
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// odd clicks sort by name A-Z, even clicks Z-A
					sortClickCount++;
					if (sortClickCount % 2 != 0) {
						// Sorts sortedStations in place by upper-cased account number, so the
						// order is case-insensitive and lasts until the next sort.
						Collections.sort(sortedStations, new Comparator<BillDetail>() {
							@Override
							public int compare(BillDetail lhs, BillDetail rhs) {
								return lhs.getAccountNumber().toUpperCase().compareTo(rhs.getAccountNumber().toUpperCase());
							}
						});
						adapter = new ChargingStationAdapter(getActivity(), sortedStations);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						listView.invalidate();
						filterButton.setText(getResources().getString(R.string.scm_filter_z_a));
					} else {
						Collections.sort(sortedStations, new Comparator<BillDetail>() {
							@Override
							public int compare(BillDetail lhs, BillDetail rhs) {
								return rhs.getAccountNumber().toUpperCase().compareTo(lhs.getAccountNumber().toUpperCase());
							}
						});
						adapter = new ChargingStationAdapter(getActivity(), sortedStations);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						listView.invalidate();
						filterButton.setText(getResources().getString(R.string.scm_filter_a_z));
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		locationPinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the host activity, which returns the user to whatever screen started it.
				getActivity().finish();
			}
		});
		try {
			// Translation runs before setupSearchView, so the search hint set there comes from
			// dbHelper and is not overwritten by the translation pass.
			globalAccess.translateViewGroup((ViewGroup) view);
			setupSearchView();
		} catch (Exception e) {
			e.printStackTrace();
		}


		SCMUtils.setStrokeForViews(AppPreferences.getInstance(getActivity()).getPrimaryColor(), 1, filterButton);

		return view;
	}


}
