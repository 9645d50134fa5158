/*
 * Shows the detail screen for one payment location and offers calling it, getting directions to it
 * and opening its website. onCreate reads the language code and the text database, and
 * onCreateView uses them to fill bold-labelled text views from a ReadingRecord taken from the host
 * activity's intent. The same view setup starts the map fragment, whose callback centres the map
 * on the record's coordinates and adds a marker. Location permission is asked for through
 * BaseActivity.requestPermissions with a FragmentRef tag. When the grant comes later,
 * onPermissionGranted uses the tag to either turn on the my-location layer or run the directions
 * flow that the click handler would have run.
 */
package com.solsavo.scm_mobile.login.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.entity.ReadingRecord;
import listeners.CoordinatesListener;
import app.util.LogUtils;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;

import java.util.HashMap;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over the map, and PermissionCallback
 * so BaseActivity can report permission results back to this fragment.
 */
public class Prelogin_ContactUs_Payment_ListDetails extends Fragment implements
        OnMapReadyCallback, PermissionCallback {
    /**
     * The application object, cast in onCreate; used at the end of onCreateView to translate the
     * whole inflated view tree.
     */
    GlobalAccess globalAccess;
    AppPreferences sessionPrefs;
    /**
     * Read in onCreate and passed to every getTextByKey call, so each label and dialog text is
     * looked up for the same language.
     */
    String languageCode;
    /**
     * Set in onCreateView only when the intent carries the "paymentlocation" extra. Its
     * getPeriodCode and getCost strings are parsed as latitude and longitude, getReadingTypeValue
     * is used as the phone number and getRate as the website.
     */
    ReadingRecord paymentLocation;

    /**
     * searchIcon, listViewIcon and moduleNameView are found in the host activity's layout, not in
     * this fragment's view, so hiding or retitling them changes the activity's header.
     */
    TextView searchIcon, listViewIcon, websiteIcon, moduleNameView;

    LinearLayout callLayout, directionLayout, websiteLayout;

    /**
     * Stays null until the first onMapReady; setupMap keeps only that first instance, and
     * onPermissionGranted checks it before enabling the location layer.
     */
    private GoogleMap googleMap;

    /**
     * Replaced with a new GpsTracker instance each time a directions request starts, from the
     * click handler or from onPermissionGranted.
     */
    GpsTracker locationHelper;
    /**
     * Holds the marker added by the newest showLocationOnMap call; each call adds another marker
     * to the map.
     */
    Marker marker;
    TextView detailHeaderView, addressView, contactView, timingsView,
            editModeView, websiteTextView, emailView, cityView;
    /**
     * Copied from the record's getRate in onCreateView and used only to decide whether the website
     * row is shown; the click handler reads the record again.
     */
    String websiteUrl = "";
    int position = 0;

    /**
     * Source of all localized text, looked up by key together with languageCode.
     */
    ScmDBHelper dbHelper = null;

    /**
     * Opens the dialer with the payment location's phone number, or with the
     * default number when the location has none.
     */
    private void dialPhoneNumber() {
        Intent intent;
        // A value of zero or one character counts as no number, so "" or a single "-" falls back
        // to the customer service number. The same length rule decides whether the contact row is
        // shown and which number the no-SIM dialog shows. ACTION_DIAL only opens the dialer with
        // the number filled in, so no call is placed from here.
        if (paymentLocation.getReadingTypeValue().length() > 1) {
            String uri = "tel:" + paymentLocation.getReadingTypeValue();
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } else {
            // trim removes surrounding whitespace from the configured number before it goes into
            // the tel: URI.
            String uri = "tel:"
                    + GlobalAccess.getInstance().getScmSettings()
                    .getCustomerServiceNumber().trim();
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * Reached from onMapReady. The null check makes the first map handed over the one that is
     * kept, so permission setup and the marker happen once for it.
     */
    private void setupMap(GoogleMap map) {
        try {
            if (googleMap == null) {
                googleMap = map;
                // A true result is treated as the permission already being held, so the location
                // layer is enabled at once. Otherwise the grant arrives later in
                // onPermissionGranted with the Current_LoCATION tag.
                if (((BaseActivity) getActivity())
                        .requestPermissions(getActivity(), new String[]{AppConstants.keys.getLocationPermission()}, Prelogin_ContactUs_Payment_ListDetails.this, "",
                                new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                    try {
                        // setMyLocationEnabled throws SecurityException when location permission
                        // is not held, so it is caught here and the map still gets its marker.
                        googleMap.setMyLocationEnabled(true);
                    } catch (SecurityException se) {
                        se.printStackTrace();
                    }
                    // Turns off the map toolbar and the my-location button; the location layer
                    // itself stays on when enabled above.
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
                // Runs whether or not permission was given, so the payment location marker shows
                // even without the user's own position.
                showLocationOnMap(paymentLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("Prelogin_ContactUs_Payment_ListDetails", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Moves the map camera to the given payment location and places a marker
     * there. Falls back to 0,0 unless both coordinates are present.
     */
    public void showLocationOnMap(ReadingRecord payLocObject) {

        try {
            double lati = 0.0;
            double longi = 0.0;

            // Both coordinate strings must be non-empty before either is parsed. For example,
            // getPeriodCode "23.0" with getCost "" leaves both at 0.0, so the camera goes to 0,0.
            // A string that is not a number throws NumberFormatException, which the catch below
            // absorbs, so neither the camera move nor the marker happens.
            if (!payLocObject.getPeriodCode().equalsIgnoreCase("")
                    && !payLocObject.getCost().equalsIgnoreCase("")) {
                lati = Double.parseDouble(payLocObject.getPeriodCode());
                longi = Double.parseDouble(payLocObject.getCost());
            }

            // Zoom level 15 frames the surrounding streets; the camera moves at once with no
            // animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lati, longi), 15f));

            // The marker uses the app's pin drawable at the same point the camera centres on.
            marker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pev_result_pin))
                    .position(new LatLng(lati, longi)));

            final HashMap<String, String> info = new HashMap<>();
            info.put("type", payLocObject.getReadingStatusValue());
            info.put("address", payLocObject.getMeterIdValue() + ", "
                    + payLocObject.getReadingValueValue());
            info.put("time", payLocObject.getTariff() + ", "
                    + payLocObject.getStartDate());
            info.put("lat", payLocObject.getPeriodCode());
            info.put("long", payLocObject.getCost());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // getMapAsync in onCreateView leads here on the main thread once the map is ready.
        setupMap(map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("Prelogin_ContactUs_Payment_ListDetails", "oncreate");
        try {
            // Needs the application class to be a GlobalAccess; the catch below handles only
            // Resources.NotFoundException, so any other failure here propagates out of onCreate.
            globalAccess = (GlobalAccess) getActivity()
                    .getApplicationContext();
            sessionPrefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // Must be read here, before onCreateView, because every text lookup in the view setup
            // uses it.
            languageCode = sessionPrefs.getString(AppConstants.keys.getLanguageCodeKey());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.prelogin_contactus_payment_listdetails,
                container, false);
        try {
            AppConstants.keys.hideKeyboard(getActivity());

            detailHeaderView = (TextView) v
                    .findViewById(R.id.tv_detail_header);
            addressView = (TextView) v.findViewById(R.id.tv_address1);
            contactView = (TextView) v.findViewById(R.id.tv_contactno);
            timingsView = (TextView) v.findViewById(R.id.tv_timings);
            // The edit-mode view belongs to the host activity and is hidden while this screen
            // shows.
            editModeView = (TextView) getActivity().findViewById(
                    R.id.tv_editmode);
            websiteTextView = (TextView) v
                    .findViewById(R.id.tv_websiteText);
            emailView = (TextView) v.findViewById(R.id.tv_emailaddress);
            editModeView.setVisibility(View.GONE);

            callLayout = v.findViewById(R.id.ll_call);
            directionLayout = v
                    .findViewById(R.id.ll_direction);
            websiteLayout = v.findViewById(R.id.ll_website);

            searchIcon = getActivity().findViewById(
                    R.id.iv_searchicon);
            listViewIcon = getActivity().findViewById(
                    R.id.iv_listview);
            websiteIcon = v.findViewById(R.id.iv_website);
            cityView = (TextView) v.findViewById(R.id.tv_city_name);

            // The map fragment is nested in this fragment's layout, so it is found through the
            // child fragment manager. The ready callback runs on the main thread, so it arrives
            // after this method has gone on to read paymentLocation.
            SupportMapFragment mapFragment = (SupportMapFragment) this
                    .getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            searchIcon.setVisibility(View.GONE);
            listViewIcon.setVisibility(View.GONE);

            moduleNameView = getActivity().findViewById(
                    R.id.tv_modulename);
            // The header title comes from the text database by key, in the current language.
            moduleNameView.setText(dbHelper
                    .getTextByKey(
                            "ML_BILLING_Navigation_PaymentLocationsMap",
                            languageCode));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // If a resource is missing, the view is returned without its detail text, click
            // handlers or translation.
            return v;
        }
        try {
            // The record comes from the host activity's intent as a serializable extra; without
            // the extra the field keeps its earlier value.
            if (getActivity().getIntent()
                    .getSerializableExtra("paymentlocation") != null)
                paymentLocation = (ReadingRecord) getActivity()
                        .getIntent().getSerializableExtra("paymentlocation");
            LogUtils.debug("Prelogin_ContactUs_Payment_ListDetails", "Paylocation array:::"
                    + paymentLocation.getReadingStatusValue());
            // toString on the rate value gives the string that decides the website row's
            // visibility further down.
            websiteUrl = paymentLocation.getRate().toString();
            LogUtils.debug("Prelogin_ContactUs_Payment_ListDetails", "position :::"
                    + Integer.toString(position));

            detailHeaderView.setText(paymentLocation.getReadingStatusValue());
            // Each detail row is built as HTML with a bold localized label, a colon and the value.
            // For example, the address row reads "<b>label</b>: " followed by the meter id value,
            // a space and the reading value.
            addressView.setText(Html.fromHtml("<b>"
                    + dbHelper.getTextByKey(
                    getString(R.string.Electric_Vehicle_ChargingStation_Address),
                    languageCode)
                    + "</b>: "
                    + paymentLocation.getMeterIdValue()
                    + " "
                    + paymentLocation.getReadingValueValue()));

            cityView.setText(Html.fromHtml("<b>"
                    + dbHelper.getTextByKey(getString(R.string.Common_City),
                    languageCode) + "</b>: "
                    + paymentLocation.getReadingUnitValue()));

            // formatMobileNumber is used only for the displayed text; the dialer and the no-SIM
            // dialog use the raw value.
            String phone = AppConstants.keys.formatMobileNumber(paymentLocation.getReadingTypeValue());
            // Same one-character rule as dialPhoneNumber: the contact row is hidden when there is
            // no usable number.
            if (paymentLocation.getReadingTypeValue().length() > 1)
                contactView.setText(Html.fromHtml("<b>"
                        + dbHelper.getTextByKey(
                        getString(R.string.ConnectMe_contact_number),
                        languageCode) + "</b>: " + phone));
            else
                contactView.setVisibility(View.GONE);

            // The email row is hidden when the value is null or empty and is otherwise shown with
            // its localized label.
            if (paymentLocation.getReadingSourceValue() == null
                    || paymentLocation.getReadingSourceValue().isEmpty())
                emailView.setVisibility(View.GONE);
            else
                emailView.setText(Html.fromHtml("<b>"
                        + dbHelper.getTextByKey(getString(R.string.Email_Address),
                        languageCode) + "</b>: "
                        + paymentLocation.getReadingSourceValue()));
            String tariff = paymentLocation.getTariff();
            String endDateValue = paymentLocation.getEndDateValue();
            // An empty tariff shows the hours as the end date value, a dash and the service point
            // value.
            if (tariff.equalsIgnoreCase(""))
                timingsView.setText(Html.fromHtml("<b>"
                        + dbHelper.getTextByKey(
                        getString(R.string.Payment_hours),
                        languageCode)
                        + "</b>: " + paymentLocation
                        .getEndDateValue() + " - "
                        + paymentLocation.getServicePointValue()));
            else {
                // A tariff starting with "-" shows the same hours text only when the end date
                // value is longer than two characters; otherwise the timings row is hidden.
                if (tariff.startsWith("-")) {
                    if (endDateValue != null && endDateValue.length() > 2)
                        timingsView
                                .setText(Html.fromHtml("<b>"
                                        + dbHelper
                                        .getTextByKey(
                                                getString(R.string.Payment_hours),
                                                languageCode)
                                        + "</b>: " + paymentLocation
                                        .getEndDateValue() + " - "
                                        + paymentLocation.getServicePointValue()));
                    else
                        timingsView.setVisibility(View.GONE);
                } else {
                    // When both tariff and start date are null or null text, the plain hours text
                    // is shown.
                    if (SCMUtils.isNullOrNullText(paymentLocation.getTariff()) && SCMUtils.isNullOrNullText(paymentLocation.getStartDate())) {
                        timingsView.setText(Html.fromHtml("<b>"
                                + dbHelper.getTextByKey(getString(R.string.Payment_hours), languageCode) + "</b>: " + paymentLocation.getEndDateValue() + " - "
                                + paymentLocation.getServicePointValue()));
                    } else if (SCMUtils.parseIntOrZero(paymentLocation.getTariff()) == 0 || SCMUtils.parseIntOrZero(paymentLocation.getStartDate()) == 0) {
                        timingsView.setText(Html.fromHtml("<b>"
                                + dbHelper.getTextByKey(getString(R.string.Payment_hours), languageCode) + "</b>:  ("
                                + dbHelper.getTextByKey(paymentLocation.getTariff(), languageCode) + " - " + dbHelper.getTextByKey(paymentLocation.getStartDate(), languageCode) + ") "
                                + paymentLocation.getEndDateValue() + " - "
                                + paymentLocation.getServicePointValue()));
                    } else {
                        timingsView.setText(Html.fromHtml("<b>"
                                + dbHelper.getTextByKey(getString(R.string.Payment_hours), languageCode) + "</b>: " + paymentLocation.getEndDateValue() + " - "
                                + paymentLocation.getServicePointValue()));
                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the detail fill leaves the remaining rows at their layout
            // defaults; the click handlers below are still set up.
            e.printStackTrace();
        }

        try {
            // The website row is shown only for a non-empty value. Otherwise it is hidden and also
            // given disabled grey styling.
            if (!websiteUrl.toString().equalsIgnoreCase(null)
                    && !websiteUrl.toString().equalsIgnoreCase("")) {
                websiteLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    websiteLayout.setVisibility(View.GONE);
                    websiteLayout
                            .setBackgroundResource(R.color.gray_holo_light);
                    websiteLayout.setEnabled(false);
                    websiteTextView.setTextColor(getResources().getColor(
                            R.color.apptheme_color_subheading));
                    websiteIcon.setTextColor(getResources().getColor(
                            R.color.gray_holo_dark));
                    GradientDrawable themeCircle = (GradientDrawable) getResources()
                            .getDrawable(R.drawable.theme_color_circle);
                    themeCircle.setColor(getResources().getColor(R.color.gray_holo_light));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            GradientDrawable themeCircle = (GradientDrawable) getResources()
                    .getDrawable(R.drawable.theme_color_circle);
            themeCircle.setColor(getResources().getColor(
                    R.color.fontawesome_image_bgcolor));

            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The SIM state decides between opening the dialer and only showing the
                        // number.
                        TelephonyManager telMgr = (TelephonyManager) getActivity()
                                .getSystemService(
                                        Context.TELEPHONY_SERVICE);
                        int simState = telMgr.getSimState();
                        switch (simState) {
                            case TelephonyManager.SIM_STATE_READY:

                                getActivity().getClass();
                                if (getActivity().getClass()
                                        .getSimpleName()
                                        .contains(
                                                "PaymentDetailActivity")) {
                                    dialPhoneNumber();

                                } else {
                                    dialPhoneNumber();
                                }

                                break;
                            default:
                                // Without a ready SIM the number can't be dialed, so it is shown instead
                                String phoneNumber;
                                // Same number choice as dialPhoneNumber: the record's number when
                                // it is longer than one character, else the trimmed customer
                                // service number.
                                if (paymentLocation
                                        .getReadingTypeValue()
                                        .length() > 1)
                                    phoneNumber = paymentLocation.getReadingTypeValue();
                                else
                                    phoneNumber = GlobalAccess.getInstance()
                                            .getScmSettings()
                                            .getCustomerServiceNumber().trim();
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            getActivity());

                                    builder
                                            .setTitle(dbHelper.getTextByKey(
                                                    getString(R.string.Common_Message),
                                                    languageCode));

                                    // The number is appended directly after the localized "not
                                    // supported" text, with no separator added here.
                                    builder
                                            .setMessage(
                                                    dbHelper.getTextByKey(
                                                            getString(R.string.ConnectMe_DeviveNotSupport),
                                                            languageCode)
                                                            + phoneNumber)
                                            .setCancelable(true)
                                            .setPositiveButton(
                                                    dbHelper.getTextByKey(
                                                            getString(R.string.Common_OK),
                                                            languageCode),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                    Dialog numberDialog = builder
                                            .create();
                                    // setCancelable(false) on the built dialog overrides the
                                    // builder's setCancelable(true), so the back key does not
                                    // close it and only OK does.
                                    numberDialog.setCancelable(false);
                                    numberDialog
                                            .setCanceledOnTouchOutside(false);
                                    numberDialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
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
                        Double startLat, startLong;
                        double endLat = 0, endLong = 0;
                        // The PAYMENT tag routes a later grant to onPermissionGranted, which runs
                        // the same directions flow; when the call returns false, nothing more
                        // happens here.
                        if (((BaseActivity) Prelogin_ContactUs_Payment_ListDetails.this.getActivity())
                                .requestPermissions(Prelogin_ContactUs_Payment_ListDetails.this.getActivity(), new String[]{AppConstants.keys.getLocationPermission()}, Prelogin_ContactUs_Payment_ListDetails.this, "",
                                        new FragmentRef(null, PermissionActivity.RequestType.PAYMENT))) {
                            // Two paths can start the route: this listener, when GpsTracker
                            // reports coordinates, and the direct read below, when a location is
                            // already available after connectClient.
                            locationHelper = GpsTracker.getInstance(
                                    getActivity(), new CoordinatesListener() {
                                        @Override
                                        public void onCoordinates(Double latitude, Double longitude) {
                                            // Each coordinate is checked on its own here, unlike
                                            // showLocationOnMap. getPeriodCode "23.0" with an
                                            // empty getCost gives a destination of 23.0,0.0.
                                            double endLat = 0, endLong = 0;
                                            if (!paymentLocation.getPeriodCode().equalsIgnoreCase(""))
                                                endLat = Double.parseDouble(paymentLocation.getPeriodCode());
                                            if (!paymentLocation.getCost().equalsIgnoreCase(""))
                                                endLong = Double.parseDouble(paymentLocation.getCost());

                                            try {
                                                // Coordinates can arrive after the fragment is
                                                // detached; without an activity, startActivity would
                                                // fail, so the route is skipped.
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // The explicit class targets the maps app. If that
                                                // app is missing, startActivity throws, and the
                                                // catch sends the same URI as a plain ACTION_VIEW
                                                // that any installed handler, such as a browser, can
                                                // open.
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + endLat + "," + endLong));
                                                i.setClassName("com.google.android.apps.maps",
                                                        "com.google.android.maps.MapsActivity");
                                                startActivity(i);
                                            } catch (Exception e) {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                e.printStackTrace();
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("http://maps.google.com/maps?saddr="
                                                                + latitude
                                                                + ","
                                                                + longitude
                                                                + "&daddr="
                                                                + endLat
                                                                + ","
                                                                + endLong));
                                                startActivity(i);
                                            }
                                        }
                                    });

                            locationHelper.connectClient();
                            // Without a location yet, the route is left to the listener above,
                            // once GpsTracker delivers coordinates.
                            if (!locationHelper.hasLocation()) {
                                return;
                            }
                            // The start point is the tracker's current position; the destination
                            // comes from the record's two coordinate strings, each defaulting to
                            // 0.
                            startLat = locationHelper.getLatitude();
                            startLong = locationHelper.getLongitude();
                            if (!paymentLocation.getPeriodCode().equalsIgnoreCase(""))
                                endLat = Double.parseDouble(paymentLocation.getPeriodCode());
                            if (!paymentLocation.getCost().equalsIgnoreCase(""))
                                endLong = Double.parseDouble(paymentLocation.getCost());

                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + startLat + "," + startLong + "&daddr=" + endLat + "," + endLong));
                                i.setClassName("com.google.android.apps.maps",
                                        "com.google.android.maps.MapsActivity");
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://maps.google.com/maps?saddr="
                                                + startLat
                                                + ","
                                                + startLong
                                                + "&daddr="
                                                + endLat
                                                + ","
                                                + endLong));
                                startActivity(i);
                            }
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }

                }
            });

            websiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the rate from the record again rather than from the websiteUrl
                        // field.
                        String websiteUrl = paymentLocation.getRate()
                                .toString();
                        if (!websiteUrl.toString().equalsIgnoreCase(
                                null)
                                && !websiteUrl.toString().equalsIgnoreCase(
                                "")) {
                            try {
                                String url = websiteUrl;
                                if (!url.startsWith("http://")
                                        && !url.startsWith("https://"))
                                    url = "http://" + url;
                                // The page opens in the app's own WebView_Activity, which receives
                                // the URL and a localized title as extras.
                                Intent browserIntent = new Intent(
                                        getActivity(),
                                        WebView_Activity.class);
                                browserIntent
                                        .putExtra(
                                                AppConstants.keys.getUrlKey(),
                                                url);
                                browserIntent.putExtra(
                                        AppConstants.keys
                                                .getTitleKey(),
                                        dbHelper.getTextByKey(
                                                getString(R.string.Sliding_menu_Pay_Location),
                                                languageCode));
                                startActivity(browserIntent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(
                                        getActivity(),
                                        "There are no browser applications installed.",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // With no website value, a non-cancellable dialog shows the localized
                            // "website not available" message until OK is pressed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setTitle(dbHelper.getTextByKey(
                                    getString(R.string.Common_Message),
                                    languageCode))
                                    .setMessage(
                                            dbHelper.getTextByKey(
                                                    "ML_Msg_WebsiteNotAvailable",
                                                    languageCode))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            dbHelper.getTextByKey(
                                                    getString(R.string.Common_OK),
                                                    languageCode),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Translation runs over the whole inflated tree after all the text and handlers are in
            // place; it is skipped if a resource lookup above threw.
            globalAccess.translateViewGroup((ViewGroup) v);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onPermissionGranted(FragmentRef fragmentRef) {

        // Branches on the tag given with the request: Current_LoCATION finishes the map setup,
        // PAYMENT runs the directions flow, and any other tag is ignored.
        if (fragmentRef != null) {
            // Finishes what setupMap could not do without permission: turns on the location layer
            // and turns off the toolbar and my-location button.
            if (fragmentRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
                try {
                    if (googleMap != null)
                        googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    return;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            if (fragmentRef.getCallback() != PermissionActivity.RequestType.PAYMENT) return;

            // Repeats the directions click handler's flow, so a grant given after the prompt still
            // opens the route without a second tap.
            try {
                Double startLat, startLong;
                double endLat = 0, endLong = 0;
                // A new tracker instance and listener are set up, as in the click handler; the
                // listener parses the destination again on each call.
                locationHelper = GpsTracker.getInstance(
                        getActivity(), new CoordinatesListener() {
                            @Override
                            public void onCoordinates(Double latitude, Double longitude) {
                                double endLat = 0, endLong = 0;
                                if (!paymentLocation.getPeriodCode().equalsIgnoreCase(""))
                                    endLat = Double.parseDouble(paymentLocation.getPeriodCode());
                                if (!paymentLocation.getCost().equalsIgnoreCase(""))
                                    endLong = Double.parseDouble(paymentLocation.getCost());

                                // The coordinates can arrive after the fragment is detached, when
                                // startActivity would throw, so the launch is skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("http://maps.google.com/maps?saddr="
                                                    + latitude
                                                    + ","
                                                    + longitude
                                                    + "&daddr="
                                                    + endLat
                                                    + ","
                                                    + endLong));
                                    i.setClassName("com.google.android.apps.maps",
                                            "com.google.android.maps.MapsActivity");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("http://maps.google.com/maps?saddr="
                                                    + latitude
                                                    + ","
                                                    + longitude
                                                    + "&daddr="
                                                    + endLat
                                                    + ","
                                                    + endLong));
                                    startActivity(i);
                                }
                            }
                        });

                locationHelper.connectClient();
                // With no location yet, only the listener can start the route.
                if (!locationHelper.hasLocation()) {
                    return;
                }
                startLat = locationHelper.getLatitude();
                startLong = locationHelper.getLongitude();
                if (!paymentLocation.getPeriodCode().equalsIgnoreCase(""))
                    endLat = Double.parseDouble(paymentLocation.getPeriodCode());
                if (!paymentLocation.getCost().equalsIgnoreCase(""))
                    endLong = Double.parseDouble(paymentLocation.getCost());

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://maps.google.com/maps?saddr="
                                    + startLat
                                    + ","
                                    + startLong
                                    + "&daddr="
                                    + endLat
                                    + ","
                                    + endLong));
                    i.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://maps.google.com/maps?saddr="
                                    + startLat
                                    + ","
                                    + startLong
                                    + "&daddr="
                                    + endLat
                                    + ","
                                    + endLong));
                    startActivity(i);
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * A denial leaves the map without the location layer and the directions request without any
     * action.
     */
    @Override
    public void onPermissionDenied(final FragmentRef ref) {
    }

    /**
     * Nothing is done when the user is sent to the settings screen.
     */
    @Override
    public void onSettingsOpen(FragmentRef fragmentRef) {

    }
}
