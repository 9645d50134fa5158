/*
 * Shows one listing item, passed in the arguments under "FootprintDataSet", as a marker on a
 * Google map, and fills the name, address and distance views from it. It also offers a dial action
 * and a directions action. The map arrives asynchronously: getMapAsync leads to onMapReady, then
 * setupMap, then updateMarker, which reads the shared footprint field set in onCreateView.
 * Location permission goes through BaseActivity.requestPermissions. When that returns true, the
 * work happens at once; otherwise onPermissionGranted resumes it later, choosing the path by the
 * FragmentRef request type. Both direction paths open the maps app with the current fix as the
 * origin and the item's coordinates as the destination.
 */
package com.solsavo.scm_mobile.FootPrint.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;

import app.base.BaseActivity;

import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;

import app.directions.ListingItem;

import app.util.LogUtils;

import listeners.CoordinatesListener;

import java.util.ArrayList;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Footprint_listdetail_googlemap_Fragment extends Fragment implements OnMapReadyCallback, PermissionCallback {
	GlobalAccess globalAccess;
	/**
	 * Set only once, by the first setupMap call; until the map is ready, updateMarker and
	 * onPermissionGranted have no map to draw on.
	 */
	private GoogleMap map ;
	GpsTracker locationTracker;
	Marker marker;

	AppPreferences preferenceHelper;
	String language;

	RelativeLayout callLayout,directionLayout;
	LinearLayout 	websiteLayout;
	FrameLayout mapFrame;

	TextView nameView,address1View,address2View,rateView,distanceView;
	RatingBar ratingBar;
	TextView searchIcon,listViewIcon;

	/**
	 * Never changed here, so updateMarker always receives 0; the marker itself comes from
	 * footprint, not from this index.
	 */
	int selectedIndex = 0;
	ScmDBHelper dbHelper =null ;
	/**
	 * Replaced in onResume by the application's menuItems list, which relies on onCreateView
	 * having already set globalAccess.
	 */
	ArrayList<ListingItem> footprintList = new ArrayList<ListingItem>();
	/**
	 * The single item this screen shows; it stays null when the arguments lack the parcelable, and
	 * every consumer checks for that.
	 */
	ListingItem footprint = null;

	static Handler handler;

	/**
	 * Remember the last origin used for directions; both launch methods overwrite them before
	 * building the route request.
	 */
	double currentLatitude =0, currentLongitude =0;

	@Override
	public void onResume() {
		super.onResume();
		footprintList =globalAccess.menuItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.footprint_listdetail_googlemap, container, false);

		try	{
			// Services are looked up first so that the views filled below can be translated with
			// dbHelper and language.
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferenceHelper	= AppPreferences.getInstance(getActivity());
			dbHelper			= ScmDBHelper.getInstance(getActivity());
			language 			= preferenceHelper.getString(AppConstants.Companion.getLanguageKey());

		}catch (Exception e) {
			e.printStackTrace();
		}
		try {
			nameView		 =rootView.findViewById(R.id.tv_name);
			address1View=rootView.findViewById(R.id.tv_address1);
			address2View=rootView.findViewById(R.id.tv_address2);
			rateView		 =rootView.findViewById(R.id.tv_rate);
			distanceView	 =rootView.findViewById(R.id.tv_distance);
			callLayout		 =rootView.findViewById(R.id.ll_call);
			directionLayout= rootView.findViewById(R.id.ll_direction);
			websiteLayout  = rootView.findViewById(R.id.li_website);
			// Hidden from the start; no code here makes it visible again.
			websiteLayout.setVisibility(View.GONE);

			// The map is a child fragment declared in the layout, so it is found through the child
			// fragment manager; the result comes back in onMapReady.
			SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

			mapFragment.getMapAsync(this);
			mapFrame=rootView.findViewById(R.id.map);
			ratingBar		 =rootView.findViewById(R.id.rb_rate);


			// These icons belong to the host activity's layout, not to this fragment's view, so
			// they are looked up on the activity and hidden while this detail is shown.
			searchIcon = getActivity().findViewById(R.id.iv_searchicon);
			listViewIcon = getActivity().findViewById(R.id.iv_listview);

			searchIcon.setVisibility(View.GONE);
			listViewIcon.setVisibility(View.GONE);



			AppConstants.Companion.setupActivity(getActivity());

			try {

				Bundle bundle = getArguments();
				if (bundle != null) {
					footprint = bundle.getParcelable("FootprintDataSet");
					if(footprint!=null){
						nameView.setText(footprint.getHeading());
						// Heading, price and imageUrl feed the name and two address lines. The
						// description is followed by a translated label, so a description of "2.4"
						// shows as "2.4 " plus the translated text.
						address1View.setText(footprint.getPrice().trim());
						address2View.setText(footprint.getImageUrl().trim());
						ratingBar.setEnabled(false);
						distanceView.setText(footprint.getDescription()+" "+ dbHelper.getTextByKey(getString(R.string.Footprint_MilesAway), language));
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}							
			// A missing, empty or literal "null" subtitle disables the call button and dims it to
			// half opacity. Without a footprint the button is only dimmed and can still be tapped.
			if(footprint!=null && (footprint.getSubtitle()==null || footprint.getSubtitle().equalsIgnoreCase("null") || footprint.getSubtitle().equalsIgnoreCase("")))
			{
				callLayout.setEnabled(false);
				callLayout.setAlpha(Float.parseFloat("0.5"));			
			}
			else if(footprint==null)
			{
				callLayout.setAlpha(Float.parseFloat("0.5"));
			}
			callLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phNo = ""	;

					try {

						// With a ready SIM the dialer opens with "tel:" plus the trimmed subtitle;
						// ACTION_DIAL only pre-fills the number and places no call.
						TelephonyManager tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
						// With a ready SIM dial directly, otherwise show the number in a dialog
						if (tel.getSimState() == TelephonyManager.SIM_STATE_READY) {
							phNo = "tel:"+footprint.getSubtitle().trim();
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse(phNo));
							getActivity().startActivity(callIntent);
						}
						else{
							// Without a SIM, a subtitle longer than one character is shown in the
							// dialog; otherwise the customer service number from the settings is
							// shown.
							if(footprint.getSubtitle().length()>1) {
								phNo=footprint.getSubtitle().trim();
							}else {
								phNo = GlobalAccess.getInstance().getScmSettings().getCustomerServiceNumber().trim();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language))
									.setMessage(dbHelper.getTextByKey(getString(R.string.ConnectMe_DeviveNotSupport), language)+ phNo)
									.setCancelable(true)
									.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel), language), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AlertDialog alertDialog = builder.create();
							// Overrides the builder's setCancelable(true), so only the two buttons
							// close the dialog; back presses and outside touches do not.
							alertDialog.setCancelable(false);
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			directionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// A true return means permission is already held, so tracking starts here.
						// Otherwise the Footprint request type routes the grant to
						// onPermissionGranted.
						if (((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.Companion.getLocationPermission()}, Footprint_listdetail_googlemap_Fragment.this, "", new FragmentRef(null, PermissionActivity.RequestType.Footprint))) {
							locationTracker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
								@Override
								public void onCoordinates(Double latitude, Double longitude) {
									routeFromLocationAlt(Footprint_listdetail_googlemap_Fragment.this, latitude, longitude);
								}
							});

							locationTracker.connectClient();
							// With a known fix the route opens at once. Otherwise onSuspend is
							// called, and only the CoordinatesListener given above can start
							// routing afterwards.
							if (!locationTracker.hasLocation()) {
								locationTracker.onSuspend();
							} else {
								routeFromLocationAlt(Footprint_listdetail_googlemap_Fragment.this, locationTracker.getLatitude(), locationTracker.getLongitude());

							}
						}
					}catch (Exception e) {
						e.printStackTrace();}
				}});

			websiteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(""));
						startActivity(intent);
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}});			
			// Runs after every text above has been set.
			globalAccess.translateViewGroup((ViewGroup) rootView);

		}catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * The null check makes only the first GoogleMap count. If the permission is not yet held, the
	 * my-location layer is switched on later by the Current_LoCATION branch of
	 * onPermissionGranted, with its button hidden in both paths. The host is cast to
	 * Footprint_Screen to hide its search icon, and any failure, such as a different host, is
	 * caught and printed.
	 */
	private void setupMap(GoogleMap googleMap) 
	{
		try
		{
			if (map == null) 
			{
				map = googleMap;

				if (((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.Companion.getLocationPermission()}, this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				}
				updateMarker(selectedIndex);

			}		
			((Footprint_Screen) getActivity()).searchIcon.setVisibility(View.GONE);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}

	/**
	 * Reads the latitude from getUnit and the longitude from getName. If either string is empty,
	 * both stay 0 and the camera centres on 0,0. The camera zooms to level 15, and the item's code
	 * picks the marker drawable. Codes "6", "12" and any code not listed share the
	 * drop_off_location icon. Each call adds a new marker and keeps only the latest in the marker
	 * field.
	 */
	public void updateMarker(int index)
	{
		try {
			if (footprint!=null)
			{			
				double lat=0,lon=0;

				// A non-numeric value makes parseDouble throw; the outer catch then skips the
				// camera move and the marker.
				if (!footprint.getUnit().equalsIgnoreCase("")&&!footprint.getName().equalsIgnoreCase(""))
				{
					lat=Double.parseDouble(footprint.getUnit());
					LogUtils.debug("Footprint_listdetail_googlemap_Fragment","LAT"+lat);
					lon=Double.parseDouble(footprint.getName());
					LogUtils.debug("Footprint_listdetail_googlemap_Fragment","Long"+lon);
				}
        map.getUiSettings().setMapToolbarEnabled(false);
        LatLng latLng = new LatLng(lat, lon);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        String category = footprint.getCode();
        if ( category.equalsIgnoreCase("5")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.groceries_green)).position(latLng
          ));
        } else if (category.equalsIgnoreCase("3")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pev_green)).position(latLng
          ));
        } else if (category.equalsIgnoreCase("4")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.retail_green)).position(latLng
          ));
        } else if (category.equalsIgnoreCase("2")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.entertainment_green)).position(latLng
          ));
        } else if (category.equalsIgnoreCase("1")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dining_green)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("7")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.appliances_drop_off)).position(latLng
          ));
        } else if (category.equalsIgnoreCase("6")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("8")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cng_station)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("9")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_office_location)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("10")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cng_kit_supplier)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("11")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cylinder_testing)).position(latLng
          ));
        }else if (category.equalsIgnoreCase("12")) {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(latLng
          ));
        }
        else {
          marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(latLng
          ));
        }
			}
		}
		catch (Exception e) {			
			e.printStackTrace();
		}		
	}

	/**
	 * Each coordinate is parsed on its own, so an empty unit or name leaves only that one at 0.
	 * For an origin of 23.0, 72.5 and a destination of 23.02, 72.57, the request carries
	 * saddr=23.0,72.5&daddr=23.02,72.57.
	 */
	private void launchDirections(Double latitude, Double longitude) {
		currentLatitude = latitude;
		currentLongitude = longitude;
		double lat = 0,lon = 0;

		if(footprint!=null && !footprint.getUnit().equalsIgnoreCase(""))
		{
			lat=Double.parseDouble(footprint.getUnit());
		}
		if(footprint!=null && !footprint.getName().equalsIgnoreCase(""))
		{
			lon=Double.parseDouble(footprint.getName());
		}
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude+ "&daddr=" + lat + "," + lon));
			// Pins the request to the maps app. If no such activity exists, startActivity throws
			// and the catch resends the same address without a target, letting any handler open
			// it.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude+ "&daddr=" + lat + "," + lon)));
		}
	}

	/**
	 * Builds the same request as launchDirections; this one is reached from the direction button's
	 * immediate path through routeFromLocationAlt.
	 */
	private void launchDirectionsRoute(Double latitude, Double longitude) {
		currentLatitude = latitude;
		currentLongitude = longitude;
		double lat = 0,lon = 0;

		if(footprint!=null && !footprint.getUnit().equalsIgnoreCase(""))
		{
			lat=Double.parseDouble(footprint.getUnit());
		}
		if(footprint!=null && !footprint.getName().equalsIgnoreCase(""))
		{
			lon=Double.parseDouble(footprint.getName());
		}
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude+ "&daddr=" + lat + "," + lon));
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude+ "&daddr=" + lat + "," + lon)));
		}
	}


	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		setupMap(googleMap);
	}

	/**
	 * Static bridges that let the anonymous CoordinatesListener callbacks reach the private launch
	 * methods on the given fragment.
	 */
	static void routeFromLocation(Footprint_listdetail_googlemap_Fragment Footprint_listdetail_googlemap_Fragment, Double currentLatitude, Double currentLongitude) {
		Footprint_listdetail_googlemap_Fragment.launchDirections(currentLatitude, currentLongitude);
	}

	static void routeFromLocationAlt(Footprint_listdetail_googlemap_Fragment footprint_listdetail_googlemap_Fragment, Double currentLatitude, Double currentLongitude) {
		footprint_listdetail_googlemap_Fragment.launchDirectionsRoute(currentLatitude, currentLongitude);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Current_LoCATION finishes the map setup that setupMap deferred; Footprint repeats the
	 * direction button's tracking, but routes through launchDirections. Any exception here is
	 * swallowed without a trace.
	 */
	@Override
	public void onPermissionGranted(FragmentRef fragmentRef) {
		if (fragmentRef != null) {
			try {
				if (fragmentRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
					map.setMyLocationEnabled(true);
					map.getUiSettings().setMyLocationButtonEnabled(false);
					updateMarker(selectedIndex);
				} else if (fragmentRef.getCallback() == PermissionActivity.RequestType.Footprint) {
					locationTracker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
						@Override
						public void onCoordinates(Double latitude, Double longitude) {
							routeFromLocation(Footprint_listdetail_googlemap_Fragment.this, latitude, longitude);
						}
					});
					locationTracker.connectClient();
					if (!locationTracker.hasLocation()) {
						locationTracker.onSuspend();
					} else {
						launchDirections(locationTracker.getLatitude(), locationTracker.getLongitude());
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * A denial changes nothing: the map keeps its my-location layer off and no directions open.
	 */
	@Override
	public void onPermissionDenied(FragmentRef fragmentRef) {

	}

	@Override
	public void onSettingsOpen(FragmentRef fragmentRef) {

	}
}
