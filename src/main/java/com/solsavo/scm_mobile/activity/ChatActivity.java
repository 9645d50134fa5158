/*
 * Hosts one chat fragment, tagged "Chat_Fragment", inside the shared post-login layout, and titles
 * the header "Chat" while hiding the edit-mode label and the bottom bar. Back requests can come
 * from the system back key, the header back label or a recognized spoken phrase, and all of them
 * go through onBackPressed. onBackPressed either finishes the activity or pops the fragment back
 * stack, depending on the fragment's k1() result. Speech results reaching onActivityResult are
 * lowercased and then either treated as a back command or passed to handleVoiceCommand.
 */
package com.solsavo.scm_mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.fragments.Chat_Fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    GlobalAccess appContext;
    AppPreferences prefs;
    ScmDBHelper dbHelper15 = null;
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    public TextView moduleNameView, editModeView;
    TextView backView;
    LinearLayout fragmentContainer;
    String savedValue;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null Intent is handled here; any other
        // result reaches only the superclass handler above.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Chat_Fragment fragment = (Chat_Fragment) getSupportFragmentManager().findFragmentByTag("Chat_Fragment");
            ArrayList<String> spokenText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognizer candidate is used, and it is lowercased so matching
            // ignores case; for example "Go Back" becomes "go back".
            String spokenLower = spokenText.get(0).toLowerCase();

            // This is a substring test, so any phrase that contains "back" anywhere counts as a
            // back command rather than being passed on.
            if (spokenLower.contains("back")) {
                onBackPressed();
            } else {
                handleVoiceCommand(spokenLower);
            }

        }
    }

    @Override
    public void onBackPressed() {
        Chat_Fragment fr = (Chat_Fragment) getSupportFragmentManager().findFragmentByTag(
                "Chat_Fragment");
        // When the tagged fragment exists and its k1() returns true, the whole activity finishes;
        // in every other case, including a missing fragment, only the top back-stack entry is
        // popped.
        if (fr != null
                && fr.k1())
            this.finish();
        else {
            // onCreate put the chat transaction on the back stack, so popping that entry reverses
            // the replace and removes the chat fragment without finishing the activity.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header back label is registered with this listener in onCreate, so this
        // comparison is the single action taken.
        if (view == backView) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ggl.gujaratgas.R.layout.activity_postlogin);
        try {

            appContext = (GlobalAccess) getApplicationContext();
            prefs = AppPreferences.getInstance(this);
            dbHelper15 = ScmDBHelper.getInstance(this);
            AppConstants.AppConstantKeys keys = AppConstants.keys;
            savedValue = prefs.getString(keys.getCustomerNumberKey());

            setupMicButton();

            moduleNameView = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
            editModeView = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_editmode);
            backView = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_back);
            backView.setOnClickListener(this);
            editModeView.setVisibility(View.GONE);

            // This lookup has its own try block, so a failure here (for example a
            // NullPointerException if the layout lacks that id) is printed and the rest of setup
            // still runs.
            try {
                findViewById(com.ggl.gujaratgas.R.id.rel_bottombar).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentContainer = (LinearLayout) findViewById(com.ggl.gujaratgas.R.id.li_fragmentlayout);

            moduleNameView.setText("Chat");

            // The replace uses the same "Chat_Fragment" tag that onActivityResult and
            // onBackPressed search for, and addToBackStack lets a later popBackStack undo it.
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new Chat_Fragment();
            fragmentTransaction.replace(com.ggl.gujaratgas.R.id.li_fragmentlayout, fragment,
                    "Chat_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("Chat_Fragment");
            fragmentTransaction.commit();


            showSlidingMenu(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


}
