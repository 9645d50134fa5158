/*
 * Shows a payment location list inside a shared container layout. onCreate reads a "prelogin" flag
 * from the launching intent, sets up the base screen, puts a localized title in the top bar and
 * replaces the container's content with the list fragment. The same flag decides whether the
 * bottom bar is hidden and whether checkModule(20) runs after setup. The back button and the
 * system back key both end the activity.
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
import com.solsavo.scm_mobile.login.controller.Prelogin_ContactUs_Payment_ListDetails;

import app.util.LogUtils;

import app.base.BaseActivity;

public class PaymentDetailActivity extends BaseActivity {

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    TextView titleView;
    TextView backButton;
    RelativeLayout topBar, bottomBar;
    Prelogin_ContactUs_Payment_ListDetails paymentListFragment;
   boolean prelogin;


    private void setupViews() {
        titleView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);
        paymentListFragment = new Prelogin_ContactUs_Payment_ListDetails();

        // The title comes from the label manager under the key ML_PayLocation_PayLocation, in the
        // current language code.
        titleView.setText(getLabelManager().getLabelText("ML_PayLocation_PayLocation", getLanguageCode()));
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.li_fragmentlayout, paymentListFragment, "Prelogin_ContactUs_Payment_ListDetails");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // This back stack entry is popped by super.onBackPressed in onBackPressed, before finish
        // closes the activity.
        fragmentTransaction.addToBackStack("Prelogin_ContactUs_Payment_ListDetails");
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is logged. Nothing on screen changes when a result comes back.
        LogUtils.error("jhhjjhj", "activity results" + resultCode);
    }

    @Override
    public void onBackPressed() {

        // super pops the fragment entry added in setupViews, which would leave the container
        // empty. finish then closes the activity on that same press.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_common);


        // Any exception thrown during setup is printed and swallowed, so onCreate still goes on to
        // the module check. If the failure came before the flag was read, prelogin stays false and
        // checkModule(20) runs.
        try {
            attachActivity(this);
            setupBaseScreen();
            // This must come before setupViews, which reads prelogin to hide the bottom bar. A
            // missing extra gives false, which counts as logged in.
            prelogin = getIntent().getBooleanExtra("prelogin", false);
            setupViews();

        } catch (Exception e) {

            e.printStackTrace();
        }
        if (!prelogin) {

            checkModule(20);
        }
    }


}
