/*
 * Shows the login help menu and forwards a tapped row to the host activity through
 * SupportListener. Forgot password maps to page index 0, forgot user id to 1 and other problem to
 * 2. The host is captured in onAttach, so the menu needs an activity implementing the interface.
 */
package com.solsavo.scm_mobile.login.controller;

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
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;

public class LoginHelp_Login_Support_Fragment extends Fragment implements View.OnClickListener{

    SupportListener listener;
    GlobalAccess globalAccess;
    AppPreferences supportUtils;
    ScmDBHelper dbHelper = null;



    private TextView troubleText;
    RelativeLayout forgotPasswordLayout,forgotUserIdLayout,otherProblemLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_forgotpassowrd:
                listener.openSupportPage(0);
                break;
            case R.id.rel_forgotuserid:
                listener.openSupportPage(1);
                break;
            case R.id.rel_otherloginproblem:
                listener.openSupportPage(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement SupportListener only prints the cast error, leaving
            // listener null.
            listener = (SupportListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the menu, registers this fragment for clicks on all three rows and passes the view
     * to GlobalAccess.translateViewGroup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_support, container,
                false);
        globalAccess = ((GlobalAccess) getActivity().getApplicationContext());
        supportUtils = AppPreferences.getInstance(getActivity());
        forgotPasswordLayout = view.findViewById(R.id.rel_forgotpassowrd);
        forgotUserIdLayout = view.findViewById(R.id.rel_forgotuserid);
        otherProblemLayout = view.findViewById(R.id.rel_otherloginproblem);
        troubleText = view.findViewById(R.id.trouble_tv);
        forgotPasswordLayout.setOnClickListener(this);
        forgotUserIdLayout.setOnClickListener(this);
        otherProblemLayout.setOnClickListener(this);

        globalAccess.translateViewGroup((ViewGroup) view);
        return view;
    }

    /**
     * Host callbacks; this menu sends indexes 0 to 2, and the forgot-password page sends 6 plus
     * its localized title.
     */
    public interface SupportListener{
        void openSupportPage(int index);
        void setSupportTitle(String title);
    }

}
