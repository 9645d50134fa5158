/*
 * Hosts the payment-location screen. On create it reads the "prelogin" flag from the launching
 * intent, shows the sliding menu and mic button, and places a PaymentLocation__List fragment in
 * the shared container. The fragment calls back through PaymentLocationListener, and this activity
 * turns those calls into map or detail activities, passing the same flag on. The bottom bar is
 * hidden in pre-login mode, and the bottom layout is shown otherwise.
 */
package com.solsavo.scm_mobile.login.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.activity.PaymentLocation.PaymentDetailActivity;
import com.solsavo.scm_mobile.activity.PaymentLocation.PaymentLocationMapActivity;

import app.base.BaseActivity;

import app.entity.ReadingRecord;

import java.util.ArrayList;

/**
 * Must implement PaymentLocationListener because the fragment casts its host activity to that
 * interface in onAttach.
 */
public class PaymentLocationActivity extends BaseActivity implements PaymentLocation__List.PaymentLocationListener {
    RelativeLayout topBar, bottomBar;
    TextView moduleNameText;

    TextView backButton;
    boolean isPreLogin;
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    PaymentLocation__List listFragment;


    private void initViews() {
        moduleNameText = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);


        listFragment = new PaymentLocation__List();

        moduleNameText.setText(getDbHelper().getTextByKey("ML_PayLocation_PayLocation", getLanguageCode()));

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.li_fragmentlayout, listFragment, "PaymentLocation__List");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // With this entry on the back stack, a plain back press would first pop the fragment, so
        // onBackPressed finishes the activity right after and one press leaves the screen.
        fragmentTransaction.addToBackStack("PaymentLocation__List");
        fragmentTransaction.commit();
        topBar.setVisibility(View.VISIBLE);
        // isPreLogin is already read from the intent, because onCreate sets it before calling
        // initViews.
        if (isPreLogin) {
            bottomBar.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void openMap(ArrayList<ReadingRecord> locations) {
        try {

            Intent intent = new Intent(PaymentLocationActivity.this, PaymentLocationMapActivity.class);
            intent.putExtra("prelogin", isPreLogin);
            // The whole list goes into the intent as a Serializable ArrayList, so each
            // ReadingRecord in it must be serializable too.
            intent.putExtra("paymentlocationList", locations);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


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
        try {

            showSlidingMenu(PaymentLocationActivity.this);
            setupMicButton();
            // Defaults to false, so a launch without the extra follows the signed-in flow.
            isPreLogin = getIntent().getBooleanExtra("prelogin", false);
            initViews();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the bottom layout is still shown for signed-in use if
        // anything above throws.
        if (!isPreLogin) {
            super.showBottomLayout(20);
        }


    }

    @Override
    public void openDetail(ReadingRecord location) {
        try {

            Intent intent = new Intent(PaymentLocationActivity.this, PaymentDetailActivity.class);
            intent.putExtra("prelogin", isPreLogin);
            intent.putExtra("paymentlocation", location);
            startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }


    }
}
