/*
 * Shows payment locations on a map fragment in the same container layout, set up the same way as
 * the list screen. It also starts the detail activity for a chosen record. onCreate reads the
 * "prelogin" flag before setupViews uses it for the bottom bar, and the flag also decides whether
 * checkModule(20) runs. openPaymentDetail carries the flag forward, so the detail screen handles
 * its bottom bar and module check the same way.
 */
package com.solsavo.scm_mobile.activity.PaymentLocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.login.controller.Prelogin_ContactUs_Paylocation_Map;

import app.base.BaseActivity;

import app.entity.ReadingRecord;

public class PaymentLocationMapActivity extends BaseActivity {

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    TextView titleView;
    TextView backButton;
    RelativeLayout topBar, bottomBar;
    Prelogin_ContactUs_Paylocation_Map mapFragment;
    boolean prelogin;

    private void setupViews() {
        titleView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);
        mapFragment = new Prelogin_ContactUs_Paylocation_Map();

        titleView.setText(getLabelManager().getLabelText("ML_PayLocation_PayLocation", getLanguageCode()));
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.li_fragmentlayout, mapFragment, "Prelogin_ContactUs_Paylocation_Map");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Because of this entry, one back press first pops the map fragment, and the finish in
        // onBackPressed then closes the activity.
        fragmentTransaction.addToBackStack("Prelogin_ContactUs_Paylocation_Map");
        fragmentTransaction.commit();

        topBar.setVisibility(View.VISIBLE);
        // The bottom bar is hidden before login
        if (prelogin) {

           bottomBar.setVisibility(View.GONE);

        }
        backButton.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_common);


        // Setup failures are printed rather than thrown, so the module check below still runs. If
        // the failure came before the extra was read, prelogin is still false at that point.
        try {
            attachActivity(this);
            setupBaseScreen();
            prelogin = getIntent().getBooleanExtra("prelogin", false);
            setupViews();

        } catch (Exception e) {

            e.printStackTrace();
        }
        if (!prelogin) {

            checkModule(20);
        }
    }

    public void openPaymentDetail(ReadingRecord addressRecord) {
        // If launching the detail activity throws, the error is printed and the map screen stays
        // open.
        try {
            Intent paymentDetailIntent = new Intent(PaymentLocationMapActivity.this, PaymentDetailActivity.class);
            // The record travels as an intent extra under the key "paymentlocation", so
            // ReadingRecord has to be Serializable or Parcelable for this call to compile.
            paymentDetailIntent.putExtra("paymentlocation",addressRecord);
            // Passing prelogin on keeps the bottom bar hidden and the module check skipped on the
            // detail screen as well, whenever this screen was opened before login.
            paymentDetailIntent.putExtra("prelogin", prelogin);
            startActivity(paymentDetailIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
