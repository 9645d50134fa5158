/*
 * Shows the guest user terms and conditions as HTML-rendered text under a localized title, with
 * back and home controls. onCreate sets the layout and localizes the title through the base
 * activity's db helper and language code. It then runs the container through translateViewGroup
 * and last fills the terms view.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

public class GuestUserTermsAndCondition extends BaseActivity {

    private TextView moduleNameView;
    private LinearLayout containerLayout;
    private TextView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling as well, so pressing back closes this
        // screen.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_termscondition);

        containerLayout = findViewById(
                R.id.llContainerLayout);
        GlobalAccess globalAccess = GlobalAccess.getInstance();

        backButton = findViewById(R.id.tv_back);
        TextView homeButton = findViewById(R.id.iv_home);
        setHomeIcon(homeButton);

        moduleNameView = findViewById(R.id.tv_modulename);
        moduleNameView.setText(getDbHelper().getTextByKey(getResources().getString(R.string.ConnectMe_Term_Condition),getLanguageCode()));

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The on-screen back button only finishes this activity and skips onBackPressed.
                GuestUserTermsAndCondition.this.finish();
            }
        });
        globalAccess.translateViewGroup(containerLayout);
        TextView termsView = findViewById(R.id.li_fragmentlayout);
        // The terms view is looked up by id and may be absent. In that case no text is set.
        // FROM_HTML_MODE_LEGACY separates block-level HTML elements with blank lines.
        if (termsView != null) {
            String content = SCMUtils.getLocalizedString(R.string.GuestUser_Terms_condition);

            termsView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
