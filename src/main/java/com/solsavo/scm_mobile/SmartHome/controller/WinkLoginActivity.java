/*
 * Signs the user in to the selected device's account. onCreate parses the product from the
 * productSelected JSON extra, puts its name in the header and builds a ProductService that reports
 * to connectionListener. bindViews sets the localized hints and label and wires the sign-in
 * button. A tap shows the loader and requests an authorization token with the trimmed email and
 * password. The listener then hides the loader and either finishes with RESULT_OK or shows an
 * alert.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.smart.home.devices.api.client.ApiClient;
import app.smart.home.devices.api.model.ThermoDevice;
import app.smart.home.devices.api.service.ProductService;
import app.smart.home.network.response.NestResponse;
import app.smart.home.network.response.NestResponseListener;
import app.base.BaseActivity;

public class WinkLoginActivity extends BaseActivity {

    ThermoDevice product;
    ProductService productService;

    TextView loginTypeView, signInButton;
    EditText emailField, passwordField;

    private View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An exception while starting the request hides the loader again so the screen is not
            // left blocked. Otherwise the result arrives through connectionListener.
            try {
                showLoader();
                productService.requestAuthorizationToken(
                        product,
                        emailField.getText().toString().trim(),
                        passwordField.getText().toString().trim()
                );
            } catch (Exception e) {
                hideLoader();
            }
        }
    };

    private NestResponseListener connectionListener
            = new NestResponseListener() {

        @Override
        public void onConnectionComplete(NestResponse nestResponse) {
            hideLoader();

            // On failure the screen stays open and says the service is unavailable, so the user
            // can try again.
            if (nestResponse.isSuccess) {
                // RESULT_OK is set before finish so the calling screen receives it.
                setResult(RESULT_OK);
                finish();
            } else {
                showAlert(getLabelManager().getLabel(getString(R.string.Common_Service_Unavailable), getLanguageCode()));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wink_login);
        // The header title and bindViews both read product.getName(), so they rely on this parse
        // having set product.
        try {
            product = new ThermoDevice(new JSONObject(getIntent().getStringExtra("productSelected")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initHeader();
        ((TextView) findViewById(R.id.tv_modulename)).setText(getLabelManager().getLabel(getString(R.string.SmartHome_Connect), getLanguageCode()) + " "+product.getName());
        findViewById(R.id.tv_editmode).setVisibility(View.GONE);
        View rootView = findViewById(android.R.id.content);
        getViewStyler().applyStyle((ViewGroup) rootView);

        // Created before bindViews, so the service exists before the sign-in button can be tapped.
        productService = new ProductService(new ApiClient(), connectionListener);
        bindViews();
    }

    private void bindViews() {
        loginTypeView = findViewById(R.id.txtLoginType);
        emailField = findViewById(R.id.edtEmailAddress);
        passwordField = findViewById(R.id.edtPassword);
        signInButton = findViewById(R.id.txtSignIn);

        emailField.setHint(getLabelManager().getLabel("ML_Register_Lbl_EmailId",getLanguageCode()));
        passwordField.setHint(getLabelManager().getLabel("ML_LOGIN_Lbl_Password",getLanguageCode()));

        loginTypeView.setText(product.getName() + " "+getLabelManager().getLabel("ML_Default_Btn_Login",getLanguageCode()));

        signInButton.setOnClickListener(signInClickListener);
    }
}
