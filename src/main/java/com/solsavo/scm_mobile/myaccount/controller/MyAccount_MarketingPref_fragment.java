/*
 * Loads the user's marketing preferences from the account service, shows each one as a row with a
 * switch, and sends the chosen keys back when the submit button is pressed. onCreateView builds
 * the views, creates an AccountApi with this fragment as its response listener and requests the
 * list under the tag MYACCOUNT_GET_PREFERENCE. onResponseParsed then routes replies by tag.
 * selectedKeys is the shared state: the load response seeds it with items flagged "1", switch
 * toggles in PrefAdapter add or remove keys through updateSelection, and the submit handler joins
 * it into a comma-separated string sent under MYACCOUNT_SET_PREFERENCE. The loader shown before
 * each request is hidden by onCodeResult, onJsonError or onResponseParsed.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Triple;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount_MarketingPref_fragment extends Fragment implements ResponseListener {
    GlobalAccess globalAccess;
    AppPreferences settingsHelper;
    RecyclerView prefList;
    LinearLayout prefLayout;
    TextView emptyText, editModeText, moduleNameText;
    public Button submitButton;
    String userId;
    ScmDBHelper dbHelper = null;
    /**
     * Keys of the switched-on preferences in insertion order, without duplicates; only
     * updateSelection changes this list.
     */
    List<String> selectedKeys = new ArrayList<>();
    /**
     * Each Triple holds the preference key in first, its label in second, and "1" in third when
     * the preference is already on.
     */
    ArrayList<Triple> prefItems;
    private AccountApi presenter;

    /**
     * Keeps selectedKeys free of duplicates: adding a key that is present or removing one that is
     * absent changes nothing.
     */
    private void updateSelection(boolean isSelected, String key) {
        try {
            if (isSelected) {
                if (!selectedKeys.contains(key)) {
                    selectedKeys.add(key);
                }
                LogUtils.debug("MyAccount_MarketingPref_fragment","###################CHECKED "+selectedKeys);
            } else {
                if (selectedKeys.contains(key)) {
                    selectedKeys.remove(key);
                }
                LogUtils.debug("MyAccount_MarketingPref_fragment","###################UNCHECKED "+selectedKeys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the submit value; for example keys A and B give "A,B," and dropping the last
     * character yields "A,B". With no keys the result is the empty string.
     */
    private String joinSelectedKeys() {
        String keys = "";
        for (String key : selectedKeys) {
            keys += key + ",";
        }
        if (!keys.isEmpty()) {
            // Every key is followed by a comma, so removing one character drops exactly the
            // trailing comma.
            keys = keys.trim().substring(0, keys.length() - 1);
        }
        return keys;
    }

    @Override
    public void onCodeResult(String message, String type, int code) {
        ((BaseActivity) getActivity()).hideLoader();
        // The no-internet fallback text opens the network error screen; any other message is shown
        // as an alert.
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }
    }

    @Override
    public void onMessage(String message, String tag) {

    }

    @Override
    public void onJsonError(JSONException e, String tag) {
        ((BaseActivity) getActivity()).hideLoader();
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) {
        // A null result, a null tag or a failed result goes to the else branch, which hides the
        // loader and shows the error message whenever a result exists.
        if (result != null && tag != null && result.isSucceeded()) {
            if (tag.equals("MYACCOUNT_GET_PREFERENCE")) {
                // The cast sits outside the try, and each load replaces the list with the new one.
                prefItems = (ArrayList<Triple>) result.getData();
                try {
                    // Seeding runs before the adapter is built, so onBindViewHolder sees the saved
                    // switch states.
                    for (Triple pref : prefItems) {
                        if (pref.getThird().equalsIgnoreCase("1")) {
                            updateSelection(true, pref.getFirst());
                        }
                    }
                    // An empty list swaps the RecyclerView for the empty-state text.
                    if(prefItems.isEmpty())
                    {
                        prefList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        prefList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);

                    }
                    // A new adapter is made for each load instead of updating the previous one.
                    prefAdapter = new PrefAdapter(getActivity(), prefItems);
                    // Create and set the custom adapter
                    prefList.setAdapter(prefAdapter);
                    prefAdapter.notifyDataSetChanged();
                    prefList.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
            } else if (tag.equals("MYACCOUNT_SET_PREFERENCE")) {

                try {
                    // The save reply is a JSON array whose first object carries Status and
                    // Message; a null or empty array shows nothing.
                    JSONArray servicedata = (JSONArray) result.getData();
                    if (servicedata != null && servicedata.length() > 0) {
                        JSONObject reply = servicedata.getJSONObject(0);
                        String status = reply.optString("Status");
                        String message = reply.optString("Message");

                        // Both outcomes show the server's message in an OK dialog.
                        if (status.equalsIgnoreCase("1")) {
                            AppConstants.Companion.showOkDialog(getActivity(), message);

                        } else{
                            AppConstants.Companion.showOkDialog(getActivity(), message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
            }

        } else {
            ((BaseActivity) getActivity()).hideLoader();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_marketingpref, container, false);

        try {
            globalAccess = ((GlobalAccess) getActivity().getApplicationContext());

            this.settingsHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            userId = settingsHelper.getString(AppConstants.Companion.getUserIdKey());
            emptyText = rootView.findViewById(R.id.empty);
            // The fragment is the ResponseListener, so replies to both requests arrive in
            // onResponseParsed or in the error callbacks above.
            presenter = new AccountApi(new AccountResponseParser(), this);
            prefLayout = rootView.findViewById(R.id.preflayout);
            prefList = rootView.findViewById(R.id.lv_marketprefdetail);
            // Set layout manager
            prefList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Set item animator
            prefList.setItemAnimator(new DefaultItemAnimator());

            // editModeText and moduleNameText belong to the host activity's layout, not this
            // fragment's, so they are found through the activity.
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);
            submitButton = rootView.findViewById(R.id.bt_submit);

            editModeText.setVisibility(View.GONE);
            // The title text is looked up in the local database by key and user id.
            moduleNameText.setText(dbHelper.getTextByKey("ML_MyAccount_span_MktPref", userId));

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).showLoader();

                    // The user id and language are read again at click time, and joinSelectedKeys
                    // sends the switch states as they are at that moment.
                    presenter.saveMarketingPreference("MYACCOUNT_SET_PREFERENCE",settingsHelper.getString(AppConstants.Companion.getUserIdKey()), joinSelectedKeys(), settingsHelper.getString(AppConstants.Companion.getLanguageKey()));
                }
            });


            ((BaseActivity) getActivity()).showLoader();
            // The language comes before the user id in this call, while the save call takes the
            // user id first.
            presenter.fetchMarketingPreference("MYACCOUNT_GET_PREFERENCE",settingsHelper.getString(AppConstants.Companion.getLanguageKey()), settingsHelper.getString(AppConstants.Companion.getUserIdKey()));


            globalAccess.translateViewGroup((ViewGroup) rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * An inner class, so it can read selectedKeys, dbHelper, userId and submitButton of the
     * enclosing fragment.
     */
    public class PrefAdapter extends RecyclerView.Adapter<PrefAdapter.PrefViewHolder> {

        ArrayList<Triple> items;
        private Context context;

        public PrefAdapter(Context context, ArrayList<Triple> items) {
            this.items = items;
            this.context=context;
        }

        @Override
        public PrefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {




            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_marketing_preferences, parent, false);
            return new PrefViewHolder(v);
        }


        @Override
        public void onBindViewHolder(PrefViewHolder holder, final int pos) {

            try {
                final Triple item = items.get(pos);
                if(items!=null && items.size()>0)
                {
                    holder.titleText.setText(item.getSecond());
                    // The detail line is the localized prefix, a space and the label in lower
                    // case; for example, prefix P and label Email give "P email".
                    holder.detailText.setText(dbHelper.getTextByKey(getString(R.string.MyAccount_MarketingPref_IWantToReceive), userId)+" "+item.getSecond().toLowerCase());

                    // Pre-selected keys are added to selectedKeys when the list loads; the switch
                    // shows the current selection.
                    holder.switchButton.setOnCheckedChangeListener(null);
                    holder.switchButton.setChecked(selectedKeys.contains(item.getFirst()));

                    // The listener is attached after setChecked, so binding never changes
                    // selectedKeys.
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle updates selectedKeys at once; nothing is sent until
                            // submit is pressed.
                            updateSelection(isChecked, item.getFirst());
                        }
                    });

                }



            } catch (Exception e) {
                e.printStackTrace();
            }

        }




        @Override
        public int getItemCount() {
            // items is the same list object as prefItems from the load response.
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever rows move.
            return position;
        }

        public class PrefViewHolder extends RecyclerView.ViewHolder {

            TextView titleText, detailText;
            CustomSwitchButton switchButton;

            PrefViewHolder(View view) {
                super(view);

                titleText = view.findViewById(R.id.tv_marketing_list);
                detailText = view.findViewById(R.id.tv_marketing_details);
                switchButton = view.findViewById(R.id.sw_marketing_list);

                // Checked once for each row view created: when the feature flag is off,
                // setReadable is applied to submitButton again for every new holder.
                if(!GlobalAccess.getInstance().isFeatureEnabled("MyAccount.MarketingPrefrence.SaveButton.EditOnly"))
                {
                    ((BaseActivity) getActivity()).setReadable(submitButton);
                }
            }
        }
    }

    /**
     * Replaced on every successful load of the preference list.
     */
    private PrefAdapter prefAdapter;
}
