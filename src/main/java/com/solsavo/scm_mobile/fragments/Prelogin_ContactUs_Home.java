/*
 * Shows the pre-login Contact Us menu as four cards (customer support, service request, payment
 * location, report water waste) and forwards each tap to the host activity through
 * PreloginContactUsListener. onAttach binds the listener, and onCreate fetches the shared
 * GlobalAccess, AppPreferences and ScmDBHelper instances. onCreateView inflates the layout, binds
 * the cards and their divider lines, and shows only the cards whose feature flags are set in the
 * database. It then hides three views owned by the activity and wires the card clicks.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class Prelogin_ContactUs_Home extends Fragment implements View.OnClickListener {

    /**
     * Callbacks the host activity must implement; every card tap in this fragment calls exactly
     * one of them.
     */
    public interface PreloginContactUsListener {
        void onCustomerSupportClicked(int index, String title);
        void onServiceRequestClicked(int index);
        void onPaymentLocationClicked(int index);
        void onReportWaterWasteClicked();
    }

    PreloginContactUsListener listener;

    GlobalAccess globalAccess;
    AppPreferences appPreferences;
    RelativeLayout customerSupportCard, serviceRequestCard, paymentLocationCard, reportWaterWasteCard;
    private View customerSupportLineView, serviceRequestLineView, paymentLocationLineView, reportWaterWasteLineView;
    TextView listViewIcon, searchIcon;
    TextView editModeText;

    public Prelogin_ContactUs_Home() {
    }

    /**
     * Public aliases of the same four card views assigned in onCreateView, so other code can reach
     * the cards without the package-private fields.
     */
    public RelativeLayout supportLayout, serviceLayout, paymentLayout, reportLayout;

    ScmDBHelper dbHelper = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is cast to the callback interface at attach time, so a host that does not
            // implement it fails here with a ClassCastException naming the context, not later on
            // the first tap.
            listener = (PreloginContactUsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement Prelogin_ContactUs_Home_Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only printed and leaves dbHelper null; updateVisibility then
            // throws inside its own try block and no card is made visible.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            appPreferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.prelogin_contactus_home,
                container, false);
        try {

            customerSupportCard = supportLayout = rootView.findViewById(R.id.cv_customer_support);
            serviceRequestCard = serviceLayout = rootView.findViewById(R.id.cv_service_request);
            paymentLocationCard = paymentLayout = rootView.findViewById(R.id.cv_payment_location);
            reportWaterWasteCard = reportLayout = rootView.findViewById(R.id.cv_report_water_waste);

            // Divider lines must be bound before updateVisibility, which shows each divider
            // alongside its card; an unbound divider would throw there, and because one try block
            // covers all four checks, the remaining flags would be skipped.
            bindLineViews(rootView);
            // These views belong to the activity, not to this fragment's layout, so they are
            // looked up through getActivity() and hidden while this screen is built.
            listViewIcon = getActivity().findViewById(R.id.iv_listview);
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);

            updateVisibility();

            listViewIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            AppConstants.Companion.prepareScreen(getActivity());
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            editModeText.setVisibility(View.GONE);
            customerSupportCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every card passes index 0, and customer support also passes an empty title,
                    // so the host receives the same fixed arguments on every tap.
                    listener.onCustomerSupportClicked(0, "");
                }
            });

            serviceRequestCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   listener.onServiceRequestClicked(0);
                }
            });

            paymentLocationCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onPaymentLocationClicked(0);
                }
            });

            reportWaterWasteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onReportWaterWasteClicked();
                }
            });

            // Runs after all binding and listeners, over the whole inflated tree, just before the
            // view is returned.
            globalAccess.translateViewGroup(rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Only ever sets views to VISIBLE, so a card whose flag is false keeps the visibility it has
     * in the layout. Customer support needs both the ConnectMe and ConnectMe.ContactUs flags; each
     * of the other three needs one flag.
     */
    public void updateVisibility() {
        try {
            if (dbHelper.getFlag("Services")) {
                serviceRequestCard.setVisibility(View.VISIBLE);
                serviceRequestLineView.setVisibility(View.VISIBLE);
            }
            if (dbHelper.getFlag("ConnectMe") &&
                    dbHelper.getFlag("ConnectMe.ContactUs")) {
                customerSupportCard.setVisibility(View.VISIBLE);
                customerSupportLineView.setVisibility(View.VISIBLE);
            }
            if (dbHelper.getFlag("Billing.PaymentLocation")) {
                paymentLocationCard.setVisibility(View.VISIBLE);
                paymentLocationLineView.setVisibility(View.VISIBLE);
            }


            if (dbHelper.getFlag("ConnectMe.ReportWaterWaste")) {
                reportWaterWasteCard.setVisibility(View.VISIBLE);
                reportWaterWasteLineView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindLineViews(View rootView) {
        customerSupportLineView = rootView.findViewById(R.id.cv_customer_supportline);
        serviceRequestLineView = rootView.findViewById(R.id.cv_service_requestline);
        reportWaterWasteLineView = rootView.findViewById(R.id.cv_report_water_wasteline);
        paymentLocationLineView = rootView.findViewById(R.id.cv_payment_locationline);
    }


    /**
     * Required by View.OnClickListener but empty; each card gets its own anonymous listener in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {

    }
}
