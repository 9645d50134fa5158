package com.solsavo.scm_mobile.fragments.smartforms;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FormFieldAdapter;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.maps.model.LatLng;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;

import app.common.PermissionCallback;
import app.common.OnStateSavedListener;
import app.common.FragmentRef;

import app.api.service.CityParser;
import app.api.service.ServiceRequestApi;
import app.callback.ResponseListener;
import webservice.WebServices;
import model.FormData;
import helper.SmartFormHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class GarvaVioFragment extends BaseFragment implements View.OnClickListener,
        PermissionCallback,
        OnStateSavedListener,
        s4.f_2,
        c_2.b_2,
        t4.c_2.c_3,
        t4.c_2.f_2,
        t4.e_2,
        ResponseListener {
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    /**
     * Key is the position in fieldList written as a decimal string; value is the local file path
     * to upload for that field.
     */
    HashMap<String, String> attachmentPaths;
    private RecyclerView recyclerView;
    private FormFieldAdapter adapter;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private View rootView;
    private GarvaVioActivity activity;
    private String encFormId;
    private RelativeLayout footerLayout;
    private ArrayList<GarvaVioOptionBO> options;
    private boolean isPreLogin;
    private boolean addressLocked;
    private String templateTypeId;
    private TextView titleView;
    private TextView disclaimerText;
    private int pageIndex;
    private c_2 googleApiClient;
    private boolean formSent;
    private ArrayList<String> holidayDates;
    private RelativeLayout containerLayout;
    private Button saveButton;
    private String currentText;
    private ServiceRequestApi dataRequester;
    private Hashtable<String, Object> requestParams;
    private SmartFormHelper formHelper;
    private HashMap<String, Object> paymentInfo;
    private String accountNumber = "";
    private boolean isDirty2 = false;

    public enum FormType {
        SERVICE,
        CONNECT_ME,
        ABOUT_MY_HOME,
        ABOUT_MY_BUSINESS,
    }

    @Override
    public void s1(Bundle savedInstanceState) {
        super.s1(savedInstanceState);
        createLocationRequest();
        googleApiClient = new c_2.a_2(a0())
                .a((com.google.android.gms.common.api.a_2) s4.g_2.a)
                .b(this)
                .d();
        // Request results come back to this fragment through its ResponseListener methods.
        dataRequester = new ServiceRequestApi(new CityParser(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.ggl.gujaratgas.R.layout.activity_smart_form, container, false);
        return rootView;
    }



    @Override
    public void onPermissionGranted(FragmentRef fragment) {

    }

    @Override
    public void onPermissionDenied(FragmentRef fragment) {

    }

    @Override
    public void onSettingsOpen(FragmentRef fragment) {

    }

    @Override
    public void Q(v4.i_2 marker) {

    }

    @Override
    public void j(v4.i_2 marker) {

    }

    @Override
    public void r(v4.i_2 marker) {

    }

    @Override
    public void w(LatLng latLng) {

    }

    @Override
    public void C(int i) {

    }

    // Uploads every attachment, stores the returned file name in its field and then sends the form.
    private class AttachmentUploadTask extends AsyncTask<String, String, Boolean> {
        FormData formData;
        int index;
        ProgressDialog progressDialog;
        /**
         * The constructor starts the task itself, so creating an instance is enough to run it. An
         * AsyncTask can execute only once, so each upload needs a new instance.
         */
        AttachmentUploadTask(FormData formData, int index) {
            this.formData = formData;
            this.index = index;
            this.execute();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = SCMUtils.showLoader(activity);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Runs off the main thread, yet it writes into fieldList, which the UI also reads.
                for (Map.Entry<String, String> field : attachmentPaths.entrySet()) {
                    File file = new File(field.getValue());
                    String fileName = file.getName();
                    String cipherText = AppUtils.buildEncryptedImageUrl(file.getName(), "Notification");
                    try {
                        // If the upload throws, fileName keeps the local file name. That name is
                        // then stored in the field as though the upload had worked.
                        fileName = WebServices.uploadImage(cipherText, field.getValue());
                    } catch (Exception ignored) {
                    }
                    // A key that is not an integer throws NumberFormatException. The outer catch
                    // then ends the whole task with false, and fields already updated keep their
                    // new values.
                    fieldList.get(Integer.parseInt(field.getKey())).getGarvaVioBO().setValue(fileName);
                }

                // Runs only after every attachment value is set, so the XML it builds holds the
                // uploaded names.
                buildAttachmentXml();



            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here stops the form from being sent and shows the error dialog
                // instead.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            super.onPostExecute(isSuccessful);

            try {
                SCMUtils.hideLoader(progressDialog);
                if (isSuccessful) {
                    // The form is sent only after all uploads finished without an exception
                    // escaping the loop.
                    sendGarvaVio(formData, index);
                } else {
                    SCMUtils.showAlertDialog(activity, ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.Common_Message)), ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.SmartHome_Appliance_Detail_Error)), 1, ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.Common_OK)), null);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    // Accepts letters, digits, whitespace and the extra characters given as a comma-separated list;
    // a space typed into an empty field is rejected.
    public static class AlphanumericInputFilter implements InputFilter {

        private String pattern;
        private boolean checkPattern = false;
        public AlphanumericInputFilter(String allowedCharacters) {

            if (TextUtils.isEmpty(allowedCharacters)) {
                pattern = "[0-9a-zA-Z\\s]+";
            } else {
                // split drops trailing empty strings. ",a" gives ["", "a"], but "a," gives only
                // ["a"], so a trailing comma adds nothing.
                String[] chars = allowedCharacters.split(",");
                StringBuilder sBuild = new StringBuilder();
                sBuild.append("[0-9a-zA-Z");
                for (String c : chars) {
                    // An empty piece comes from two commas in a row or a leading comma, and is
                    // read as a request to allow the comma itself. For example, "a,,b" gives "a",
                    // "", "b", which allows a, comma and b.
                    if (c.equals("")) {
                        sBuild.append(",");
                    } else if (c.equals("-")) {
                        // Escaped so that inside the character class the hyphen is literal and
                        // does not form a range.
                        sBuild.append("\\-");
                    } else if (c.equals("\\")) {
                        // A lone backslash would escape the next character of the class, so it is
                        // doubled.
                        sBuild.append("\\\\");
                    } else {
                        // Other characters are inserted into the class as they stand, so they keep
                        // any regex meaning they have there.
                        sBuild.append(c);
                    }
                }
                sBuild.append("\\s]+");
                pattern = sBuild.toString();
            }
        }

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            // Only false when the inserted text is exactly one space and the field is still empty.
            // This blocks a leading space.
            checkPattern = !charSequence.equals(" ") || dest.toString().length() != 0;
            // An empty source means a deletion, which is always allowed.
            if (charSequence.equals("")) {
                return charSequence;
            }
            boolean keepOriginal;
            try {
                // The whole inserted chunk must match. A paste containing one disallowed character
                // is dropped completely.
                keepOriginal = checkPattern && charSequence.toString().matches(pattern);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            if (keepOriginal) {
                checkPattern = false;
                return charSequence;
            } else {
                return "";
            }
        }

    }
}
