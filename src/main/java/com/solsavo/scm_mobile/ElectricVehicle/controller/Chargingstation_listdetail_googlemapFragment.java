/*
 * Shows one charging station, picked by index from the station list held by the shared
 * GlobalAccess instance, as a map marker with its name, address, rate and distance. onCreateView
 * fills the texts from the "position" argument and requests the map, whose onMapReady goes through
 * initMap to showStation. The directions button asks for location permission, takes the current
 * position from GpsTracker and opens Google Maps directions to the station; a granted permission
 * result takes the same route. Station records reuse BillDetail fields: due date holds latitude,
 * status longitude, account number the name.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.model.BillDetail;
import app.util.AppUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;

import listeners.CoordinatesListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description class to controll Electric Vehicle Charging Station List Details UI & logic.
 */
public class Chargingstation_listdetail_googlemapFragment extends Fragment implements OnMapReadyCallback, PermissionCallback {
	private GoogleMap googleMap;
	Marker marker;
	GpsTracker locationTracker;
	static Handler handler;
	TextView stationName, moduleName, address;
	TextView rate, distance;
	TextView searchIcon;
	LinearLayout directionLayout;
	LinearLayout websiteLayout;
	TextView listViewIcon;
	GlobalAccess globalAccess;
	AppPreferences appUtils;
	String language;
	int selectedPosition = 0;
	ScmDBHelper dbHelper = null;
	/**
	 * Origin of the last directions request, overwritten by each launchMapsDirections or
	 * launchMapsDirectionsAt call.
	 */
	double sourceLatitude = 0.0;
	double sourceLongitude = 0.0;
	/**
	 * Replaced in onCreateView by the shared list; selectedPosition indexes into it, so a position
	 * outside the list makes get() throw.
	 */
	ArrayList<BillDetail> stationList = new ArrayList<BillDetail>();

	// Opens Google Maps directions from the given position to the selected station
	private void launchMapsDirections(double destinationLatitudeNew, double destinationLongitudeNew) {
		// The arguments are the current position and become the saddr origin. The destination is
		// parsed from the selected station's due date (latitude) and status (longitude); an empty
		// string gives 0 and a non-numeric one throws NumberFormatException.
		sourceLatitude = destinationLatitudeNew;
		sourceLongitude = destinationLongitudeNew;
		double dLat = !(stationList.get(selectedPosition).getDueDate().equalsIgnoreCase("")) ?
				Double.parseDouble(stationList.get(selectedPosition).getDueDate()) : 0;
		
		double dLong = !(stationList.get(selectedPosition).getStatus().equalsIgnoreCase("")) ?
				Double.parseDouble(stationList.get(selectedPosition).getStatus()) : 0;
		
		// direction code
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"
					+ "saddr=" + sourceLatitude + ","
					+ sourceLongitude + "&"
					+ "daddr=" + dLat + ","
					+ dLong));
			// Pinning the maps app's activity makes startActivity throw when that app is missing;
			// the catch then retries with the same URI as a plain VIEW intent. Example: origin
			// 23.0,72.5 and station "23.1","72.6" give saddr=23.0,72.5&daddr=23.1,72.6.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"
					+ "saddr=" + sourceLatitude + ","
					+ sourceLongitude + "&"
					+ "daddr=" + dLat + ","
					+ dLong));
			startActivity(intent);
		}

	}

	// Opens Google Maps directions from the given position to the selected station
	private void launchMapsDirectionsAt(double destinationLatitudeNew, double destinationLongitudeNew) {
		// Same steps as launchMapsDirections; this copy is the one used by the direction button's
		// own listener and location callback.
		sourceLatitude = destinationLatitudeNew;
		sourceLongitude = destinationLongitudeNew;
		double dLat = !(stationList.get(selectedPosition).getDueDate().equalsIgnoreCase("")) ?
				Double.parseDouble(stationList.get(selectedPosition).getDueDate()) : 0;
		
		double dLong = !(stationList.get(selectedPosition).getStatus().equalsIgnoreCase("")) ?
				Double.parseDouble(stationList.get(selectedPosition).getStatus()) : 0;
		
		// direction code
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"
					+ "saddr=" + sourceLatitude + ","
					+ sourceLongitude + "&"
					+ "daddr=" + dLat + ","
					+ dLong));
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"
					+ "saddr=" + sourceLatitude + ","
					+ sourceLongitude + "&"
					+ "daddr=" + dLat + ","
					+ dLong));
			startActivity(intent);
		}

	}
	private void initMap(GoogleMap googleMap) {
		try {
			// Only the first map is kept; a later callback with googleMap already set does
			// nothing, so the marker is placed once. The my-location layer is enabled when either
			// fine or coarse location is granted, its button stays hidden, and any exception here
			// is swallowed.
			if (this.googleMap == null) {
				this.googleMap = googleMap;
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					this.googleMap.setMyLocationEnabled(true);
				}
				else {
					this.googleMap.setMyLocationEnabled(false);
				}
				this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				showStation(selectedPosition);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// showing charging station on map
	public void showStation(int position) {

		try {

			double dLat = 0.0, dLong = 0.0;

			// Both strings must be non-empty to be parsed; otherwise camera and marker fall back
			// to 0.0, 0.0. A parse failure or bad index lands in the catch and leaves the map
			// without a marker.
			if (!(stationList.get(position).getDueDate().equalsIgnoreCase(""))
					&& !(stationList.get(position).getStatus().equalsIgnoreCase(""))) {
				dLat = Double.parseDouble(stationList.get(position).getDueDate());
				LogUtils.debug("Chargingstation_listdetail_googlemapFragment", "LAT" + dLat);

				dLong = Double.parseDouble(stationList.get(position).getStatus());
				LogUtils.debug("Chargingstation_listdetail_googlemapFragment", "Long" + dLong);

			}

			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLong), (float) 15.0));

			marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pev_green))
					.position(new LatLng(dLat, dLong)));

			HashMap<String, String> station = new HashMap<String, String>();
			station.put("LocationName",stationList.get(position).getAccountNumber());
			station.put("address", stationList.get(position).getBillNumber() + ", " + stationList.get(position).getAmount());

			station.put("Rate", stationList.get(position).getConsumption() + stationList.get(position).getUnit());
			station.put("Distance", stationList.get(position).getTariff() + appUtils.getString("DISTANCE_FORMAT"));

			LogUtils.debug("Chargingstation_listdetail_googlemapFragment", position + "th address" + stationList.get(position).getBillNumber());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onMapReady(GoogleMap googlemap) {
		this.initMap(googlemap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only Resources.NotFoundException is caught, so other failures here propagate out of
			// onCreate.
			handler = new Handler();
			this.globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			appUtils = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			language = appUtils.getString(AppConstants.Keys.getLanguageKey());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	// map initialization
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chargingstation_listdetail_googlemap, container, false);
		try {

			// The list comes from the application-wide GlobalAccess instance, so it must already
			// be filled before this fragment is shown.
			stationList = GlobalAccess.getInstance().getBannerItems();

			stationName = view.findViewById(R.id.tv_stationname);
			// moduleName, searchIcon and listViewIcon are looked up in the host activity's layout,
			// not the inflated view, so the host must carry the shared top bar; both icons are
			// hidden there.
			moduleName = getActivity().findViewById(R.id.tv_modulename);
			address = view.findViewById(R.id.tv_address1);
			searchIcon = getActivity().findViewById(R.id.iv_searchicon);
			listViewIcon = getActivity().findViewById(R.id.iv_listview);
			listViewIcon.setVisibility(View.GONE);
			rate = view.findViewById(R.id.tv_rate);
			distance = view.findViewById(R.id.tv_distance);
			directionLayout = view.findViewById(R.id.ll_direction);
			websiteLayout = view.findViewById(R.id.ll_website);

			searchIcon.setVisibility(View.GONE);

			SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
			// The map loads asynchronously; onMapReady later calls initMap, which draws the
			// station at selectedPosition.
			mapFragment.getMapAsync(this);

			moduleName.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_label), language));

			Bundle bundle = getArguments();
			// Without a "position" argument the texts keep their layout defaults and
			// selectedPosition stays 0 for the map and directions.
			if (bundle != null && bundle.containsKey("position")) {
				selectedPosition = bundle.getInt("position");
				stationName.setText(stationList.get(selectedPosition).getAccountNumber());
				// The label is parsed as HTML and then concatenated, which leaves plain text:
				// label, colon, bill number, a space and the amount.
				address.setText(
						Html.fromHtml(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Address), language) + ": ")
								+ stationList.get(selectedPosition).getBillNumber() +
								" " + stationList.get(selectedPosition).getAmount());
				rate.setText(
						dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Rate), language) + ": " +
								stationList.get(selectedPosition).getConsumption()
								+ stationList.get(selectedPosition).getUnit());
				distance.setText(
						dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Distance), language) + ": " +
								stationList.get(selectedPosition).getTariff() + AppUtils.getDistanceFormat());
			}
			directionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						BaseActivity activity = (BaseActivity) getActivity();
						// When requestPermissions returns true the tracker is started here; the
						// FragmentRef carrying Current_LoCATION is what onPermissionGranted checks
						// for.
						if (activity.requestPermissions(getActivity(), new String[] { AppConstants.Keys.getLocationPermission() },
									Chargingstation_listdetail_googlemapFragment.this, "",
								new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION)))
						{
							locationTracker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
								@Override
								public void onCoordinates(Double latitude, Double longitude) {
									launchMapsDirectionsAt(latitude, longitude);
								}
							});
							
								// Without a stored location, onSuspend is called and only the
								// listener passed to getInstance can still open directions; with
								// one, directions open at once. Only NumberFormatException from
								// parsing station coordinates is caught.
								locationTracker.connectClient();
								if(!locationTracker.hasLocation()){
									locationTracker.onSuspend();
								}else{
									launchMapsDirectionsAt(locationTracker.getLatitude(),locationTracker.getLongitude());
								}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			});

			websiteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent browse = new Intent(Intent.ACTION_VIEW);

						// Opens a fixed web page with an ACTION_VIEW intent; any failure, such as
						// no handler, is printed and ignored.
						browse.setData(Uri.parse("http://www.vendor.example/"));

						startActivity(browse);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// An exception anywhere in the setup above skips the remaining steps, this call
			// included, and the inflated view is still returned.
			globalAccess.translateViewGroup((ViewGroup) view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onPermissionGranted(FragmentRef fragRef) {
		// Only the location request type continues; it repeats the direction button's tracker
		// steps through launchMapsDirections, and any exception is dropped.
		if (fragRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
			try {
				locationTracker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
					@Override
					public void onCoordinates(Double latitude, Double longitude) {
						launchMapsDirections(latitude, longitude);
					}
				});
					locationTracker.connectClient();
					if(!locationTracker.hasLocation()){
						locationTracker.onSuspend();
					}else{
						launchMapsDirections(locationTracker.getLatitude(),locationTracker.getLongitude());
					}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Denial and the settings callback leave the screen unchanged, so no directions are opened.
	 */
	@Override
	public void onPermissionDenied(FragmentRef frag) {
	}
	@Override
	public void onSettingsOpen(FragmentRef fragRef) {
	}
}
