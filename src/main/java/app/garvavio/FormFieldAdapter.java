/*
 * Binds a list of form fields to row views chosen by each field's control id, and keeps what the
 * user enters as text in the label of each row's GarvaVioBO. Each field carries its settings as a
 * JSON string under a "field" key. onBindViewHolder parses that JSON again on every bind to set
 * hints, length and character filters, defaults and the enabled state, then attaches listeners and
 * watchers that find their row through view tags and write into the shared fields list. Several
 * actions leave the adapter and return later: option picking opens a separate list fragment and
 * comes back through applyResponse, photo buttons come back through onPermissionGranted and
 * setImagePath, and location icons geocode in AsyncTasks that write the address into the row.
 * Adapter-wide fields such as selectedPosition, imagePosition, imageView, locationTarget and
 * addressField remember which row started the pending action, and a later click of the same kind
 * overwrites them.
 */
package app.garvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.squareup.picasso.Picasso;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.CompareTypeItem;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;
import com.solsavo.scm_mobile.fragments.smartforms.OptionListFragment;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ClearableEditText;
import com.solsavo.scm_mobile.utilities.CustomCheckBox;
import com.solsavo.scm_mobile.utilities.CustomEditTextToHoldTextWatcher;
import com.solsavo.scm_mobile.utilities.CustomRadioButton;
import com.solsavo.scm_mobile.utilities.DelayAutoCompleteTextView;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.common.FragmentRef;
import app.common.KeyValueMap;
import app.common.PermissionActivity;
import app.common.PermissionCallback;

import app.api.service.CityParser;
import app.api.service.ServiceRequestApi;

import app.async.RoutingNumberTask;

import app.lookup.LookupItem;

import app.media.AttachmentPreview;

import app.model.dcq.CityInfo;
import app.model.dcq.Station;

import app.service.response.ServiceResult;

import listeners.CoordinatesListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Binds GarvaVioFieldBO rows by control id. Each row's entered value lives in the label of its
 * GarvaVioBO, which is created on first bind when the row has none. Listeners find their row
 * through view tags written on each bind. As PermissionCallback, it resumes the gallery, camera or
 * location action once a permission is granted.
 */
public class FormFieldAdapter extends RecyclerView.Adapter<FormFieldAdapter.BaseFieldHolder> implements PermissionCallback {
    /**
     * Used as an activity throughout: click handlers cast it to BaseActivity, GarvaVioActivity or
     * Activity, and dialogs and geocoders are built on it.
     */
    private Context context;
    /**
     * The live row list, read and changed in place. Binds store GarvaVioBO objects into its
     * entries, and the child-form radio handler removes and inserts entries, so positions can
     * shift between binds.
     */
    private List<GarvaVioFieldBO> fields;
    private Fragment fragment;
    public ArrayList<String> listItems;
    /**
     * Start as "0" and are replaced with the coordinates of the last successful geocode task, kept
     * as strings for getLatitude and getLongitude.
     */
    private String latitude = "0", longitude = "0";
    public ScmDBHelper dbHelper = null;
    private Date startDate, endDate;
    /**
     * Pixel text size for the radio buttons and check boxes created during option-list binds. It
     * stays 0 when the context was null at construction.
     */
    private int textSizePx;
    AppPreferences prefs;
    public String language;
    /**
     * Accepts an inserted chunk only when every character is an ASCII letter or a space, and
     * otherwise rejects the whole chunk. Pasting "ab1" therefore inserts nothing, while "ab c"
     * goes in whole. Deletions reach the filter with an empty source and pass unchanged.
     */
    InputFilter alphabetFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals("")) { // for backspace
                return source;
            }
            if (source.toString().matches("[a-zA-Z ]+")) {
                return source;
            }
            return "";
        }
    };
    /**
     * Set through setFragmentMode and copied onto each city holder at bind time, where it chooses
     * between the serviced-city list and the full city list.
     */
    private GarvaVioFragment.FormType fragmentMode;
    /**
     * imageView and imagePosition record the thumbnail and row of the last gallery or camera
     * click. setImagePath, called once the picker returns, relies on them to know where the path
     * belongs.
     */
    private ImageView imageView;
    private int imagePosition;
    /**
     * The edit text whose search action last ran lookupAddress. AddressLookupTask writes its
     * placeholder and the final text into this view.
     */
    private EditText addressField;
    /**
     * locationTarget and maxChars record the edit text and the row position of the last
     * location-icon click. onPermissionGranted reads them when location permission arrives after
     * the click.
     */
    private EditText locationTarget;
    private int maxChars;
    private boolean hasPendingImage;
    /**
     * The text passed to the last lookupAddress call. AddressLookupTask puts it back into
     * addressField after its fetch, replacing the placeholder it showed.
     */
    private String lastAddress;


    /**
     * Converts the text_size_dynamic integer from dp to pixels, rounding to the nearest pixel.
     * With density 2.0 and a value of 14, 14 * 2 + 0.5 = 28.5, which truncates to 28. A null
     * context leaves textSizePx at 0.
     */
    private void computeTextSize() {
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            textSizePx = (int) ((context.getResources().getInteger(R.integer.text_size_dynamic) * scale) + 0.5f);
        }
    }

    /**
     * Stays null until the first MapLocationHolder is created on a device where maps are
     * available.
     */
    public SupportMapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * One map fragment shared by every map row. It is created in MapLocationHolder's constructor
     * and added to the adapter fragment's child fragment manager.
     */
    private SupportMapFragment mapFragment;

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Opens the full option picker for a dropdown option list. The tags written by the option-list
     * bind supply the radio mode, the row position and the items JSON. Parsing and marking run on
     * a new thread, and the fragment transaction is posted back through a Handler created in
     * onClick. That Handler belongs to the main thread, where fragment transactions must run. The
     * picked value later returns through applyResponse.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // detects the multiselect
            final boolean mode = (boolean) view.getTag(R.integer.constant1);
            // position of the GarvaVioFieldBO in the list
            final int optionPosition = (int) view.getTag(R.integer.constant2);
            // Recorded before the worker starts, so applyResponse writes the picked value into
            // this row.
            selectedPosition = optionPosition;
            final String json_string = (String) view.getTag(R.integer.constant3);
            final Handler handler = new Handler();
            final Dialog dialog = SCMUtils.showLoader(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.debug("GarvaVioAdapter", "List initialization started");
                        final ArrayList<GarvaVioOptionBO> arrListFiles = buildOptions(json_string);
                        LogUtils.debug("GarvaVioAdapter", "List initialization finished");
                        final Bundle bundle = new Bundle();
                        // mode is the bind's radio_mode, so multi-select is allowed exactly when
                        // the row is not in radio mode.
                        bundle.putBoolean("allowMultiSelect", !mode);
                        // In multi-select the stored label is split on commas, so "A,B" starts
                        // options A and B checked. In single select the whole label is one name,
                        // so a name that contains a comma still matches its option.
                        List<String> selList = Arrays.asList(!mode ? fields.get(optionPosition).getGarvaVioBO().getLabel().split(",") : new String[]{fields.get(optionPosition).getGarvaVioBO().getLabel()});
                        for (GarvaVioOptionBO garvaVioOptionBO : arrListFiles) {
                            garvaVioOptionBO.setChecked(selList.contains(garvaVioOptionBO.getName()));
                        }
                        bundle.putParcelableArrayList("list", arrListFiles);
                        // The Handler was created on the thread running onClick, so this runnable
                        // builds and commits the picker fragment there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                OptionListFragment fragmentList = OptionListFragment.newInstance(bundle);
                                ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                                        .hide(fragment)
                                        .add(R.id.li_fragmentlayout, fragmentList, OptionListFragment.class.getName())
                                        .addToBackStack(OptionListFragment.class.getName())
                                        .commit();
                                SCMUtils.hideLoader(dialog);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        SCMUtils.hideLoader(dialog);
                    }
                }
            }).start();
        }
    };

    /**
     * Turns a JSON array of option objects into GarvaVioOptionBO items sorted by their order. Each
     * name is looked up by its ML_KEY through lookupTextOrDefault; when that result is empty, the
     * raw "name" is used instead. The looked-up text goes through URLDecoder twice and the
     * fallback name once. A missing ML_KEY or a decoding error ends parsing, and the items built
     * so far are returned unsorted.
     */
    public static ArrayList<GarvaVioOptionBO> parseOptionList(Context context, String json_string) {
        ArrayList<GarvaVioOptionBO> options = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json_string);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject == null) {
                    Log.e("Exception occurred", " json array at type 8");
                    break;
                }
                LogUtils.debug("GarvaVioAdapter", i + "th item key - " + jsonObject.getString("ML_KEY"));
                GarvaVioOptionBO option = new GarvaVioOptionBO();
                String name = URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(context, jsonObject.getString("ML_KEY")), "UTF-8");
                if (SCMUtils.isNullOrEmpty(name)) {
                    name = jsonObject.getString("name");
                }
                String decodedName = URLDecoder.decode(name, "UTF-8");
                option.setName(decodedName);
                option.setName(decodedName);
                // "3" gives order 3, while a missing, empty or non-numeric order gives -1, which
                // sorts before every order from 0 upward.
                option.setOrder(parseIntOr(jsonObject.optString("order"), -1));
                // When this option is chosen in a radio row with child forms, templateId picks the
                // child form from GarvaVioFragment.childFormFields. It is 0 when the key is
                // absent.
                option.templateId = jsonObject.optInt("ChildFormID", 0);
                options.add(option);
            }
            Collections.sort(options, new Comparator<GarvaVioOptionBO>() {
                @Override
                public int compare(GarvaVioOptionBO first, GarvaVioOptionBO second) {
                    // Sorts ascending by order, so orders 2, -1, 5 come out as -1, 2, 5.
                    // Collections.sort is stable, so options with equal orders keep their JSON
                    // order.
                    return first.getOrder() - second.getOrder();
                }
            });
            return options;
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Instance wrapper that logs the raw JSON and parses it with this adapter's context.
     * optionClickListener and the radio click handler both go through it, so they get the same
     * sorted order as the bind.
     */
    private ArrayList<GarvaVioOptionBO> buildOptions(String json_string) {
        LogUtils.debug("GarvaVioAdapter", "JSON String:" + json_string);
        return parseOptionList(context, json_string);
    }

    /**
     * Holds what the payment row's inputs enter. FieldBindingWatcher writes into its fields by
     * reflection. The payment bind creates it when it is null, and paymentRadioListener clears it.
     */
    private CompareTypeItem paymentDetails;
    /**
     * A click on either payment radio drops paymentDetails and rebinds every row. The payment bind
     * then creates a new CompareTypeItem and fills the inputs from it.
     */
    private View.OnClickListener paymentRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            paymentDetails = null;
            notifyDataSetChanged();
        }
    };
    /**
     * A single shared instance. It finds its DateTimeHolder through the tag on the clicked row, so
     * one listener serves every date row.
     */
    private View.OnClickListener datePickerListener = new DateFieldClickListener();
    private int selectedPosition;

    /**
     * Leaves context, fields and fragment null. getItemCount then reports 0, and computeTextSize
     * is never run.
     */
    public FormFieldAdapter() {

    }

    /**
     * fragment must be a GarvaVioFragment, which supplies the selected options, view mode, child
     * forms and map. context must be an activity, because binds cast it to BaseActivity or
     * GarvaVioActivity.
     */
    public FormFieldAdapter(Context context, List<GarvaVioFieldBO> fields, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.fields = fields;
        // listItems is filled from the fragment's holiday dates once, at construction.
        this.listItems = ((GarvaVioFragment) fragment).getHolidayDates();
        dbHelper = ScmDBHelper.getInstance(context);
        prefs = AppPreferences.getInstance(context);
        // The language is read once. Hints and the characters-left counter pass it to
        // getTextByKey, so a language change after construction does not reach those lookups.
        language = prefs.getString(AppConstants.Companion.getLanguageKey());
        computeTextSize();
    }


    /**
     * Binds one row according to its control id. Each branch casts holder to the class
     * onCreateViewHolder made for that id and re-parses the row's field JSON. Most branches build
     * a fresh GarvaVioBO with defaults and store it only when the row has none yet, so values
     * entered earlier survive rebinding. Row-specific data reaches listeners through view tags set
     * here. After the switch, json, when set, drives the help icon. Any exception is printed, and
     * the row stays partly bound.
     */
    @Override
    public void onBindViewHolder(final BaseFieldHolder holder, final int position) {
        try {
            LogUtils.error("GarvaVioAdapter", "Position " + position);
            // json stays null for branches that never parse it and for parse failures in the city,
            // station and auto-complete branches. A null json makes applyEnabledRule return early
            // and skips the help icon.
            JSONObject json = null;
            // Only the formatted-input branch fills displayMask; it is then tagged onto that row's
            // edit text.
            String displayMask = "";

            switch (fields.get(position).getControlId()) {

                case 1: { //Single Line
                    final SingleLineLocationHolder single_line_holder = (SingleLineLocationHolder) holder;
                    // Detaches the watcher left by this holder's previous bind before the stored
                    // label is restored below, so restoring the text does not fire the old
                    // watcher.
                    removeTextWatcher(single_line_holder.editText);
                    // Re-enables the row first so views disabled by an earlier bind start clean.
                    // applyEnabledRule at the end may disable them again.
                    single_line_holder.setFieldEnabled(true);
                    single_line_holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);

                    // Defaults for this bind. They are kept only when the row has no GarvaVioBO
                    // yet; otherwise the stored object and its typed text win.
                    GarvaVioBO bo = new GarvaVioBO();
                    String field = fields.get(position).getField();
                    single_line_holder.locationIcon.setVisibility(View.GONE);
                    single_line_holder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    try {
                        single_line_holder.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        // An "enabled" value of false clears the hint. Any other value, or no key
                        // at all, shows the Mandatory or Optional text that matches the field.
                        if (json.has("enabled")) {
                            if (!json.optBoolean("enabled")) {
                                single_line_holder.editText.setHint("");
                            } else {
                                if (fields.get(position).isMandatory())
                                    single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                                else {
                                    single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                                }
                            }
                        } else {
                            if (fields.get(position).isMandatory())
                                single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                            else {
                                single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                            }
                        }
                        // The limit defaults to 256 characters. When enableMinMaxValues is "true",
                        // "maximum" (default "256") replaces it and "minimum" becomes the count:
                        // "5" gives count 5 and a non-number gives -1. A non-numeric maximum
                        // throws, and the catch below skips the filters for this bind.
                        int length = 256;
                        if (json.has("enableMinMaxValues") && json.getString("enableMinMaxValues").equalsIgnoreCase("true")) {
                            length = Integer.parseInt(json.optString("maximum", "256"));
                            bo.setCount(parseIntOr(json.optString("minimum", "-1"), -1));
                            // Only Subject fields show the characters-left counter. lengthWatcher
                            // is removed before it is added, so a rebind of this holder never
                            // stacks two copies of it.
                            if (json.optString("txtFieldType").equalsIgnoreCase("Subject")) {
                                if (single_line_holder.charCountView != null && dbHelper != null) {
                                    single_line_holder.charCountView.setVisibility(View.VISIBLE);
                                    single_line_holder.charCountView.setText(String.format("%d %s", length, dbHelper.getTextByKey("ML_Msg_CharactersLeft", language)));
                                }
                                single_line_holder.maxLength = length;
                                single_line_holder.editText.removeTextChangedListener(single_line_holder.lengthWatcher);
                                single_line_holder.editText.addTextChangedListener(single_line_holder.lengthWatcher);
                            } else {
                                if (single_line_holder.charCountView != null) {
                                    single_line_holder.charCountView.setVisibility(View.GONE);
                                }
                                single_line_holder.editText.removeTextChangedListener(single_line_holder.lengthWatcher);
                            }
                        }
                        if (json.has("defaultValue")) {
                            bo.setLabel(json.getString("defaultValue"));
                        }
                        if (json.has("txtFieldType")) {
                            // Location fields show the pin icon and use the search key on the
                            // keyboard. The edit text tags itself so the action listener can pass
                            // the same view on as addressField.
                            if (json.getString("txtFieldType").equalsIgnoreCase("IsLocation")) {
                                single_line_holder.locationIcon.setVisibility(View.VISIBLE);
                                single_line_holder.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                                single_line_holder.editText.setTag(R.integer.constant1, single_line_holder.editText);
                                single_line_holder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        // Only runs when a KeyEvent comes with the action, so a
                                        // bare IME action with a null event does nothing.
                                        // Returning false lets default handling continue.
                                        if (event != null) {
                                            addressField = (EditText) v.getTag(R.integer.constant1);
                                            lookupAddress(addressField.getText().toString());
                                        }
                                        return false;
                                    }
                                });
                            } else if (json.getString("txtFieldType").equalsIgnoreCase("Email")) {
                                // The Email title is set on the default bo only, so a row that
                                // already had a GarvaVioBO keeps its old title.
                                bo.setTitle("Email");
                                single_line_holder.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            }
                            // With "minimum" missing, "null" or empty, the minimum comes from
                            // ScmDBHelper.getMinLength for the field type. Otherwise optInt reads
                            // it, and text that is not a number yields 0.
                            int minLength = -1;
                            if (!json.has("minimum") || json.optString("minimum") == null || json.optString("minimum").equalsIgnoreCase("null") || json.optString("minimum").isEmpty()) {
                                minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                            } else {
                                try {
                                    minLength = json.optInt("minimum");
                                } catch (Exception e) {
                                    minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                                }
                            }

                            // A known minimum also replaces the length limit. The limit becomes
                            // the JSON maximum when one is given, or else ScmDBHelper.getMaxLength
                            // for the type. For example, minimum "3" and maximum "10" give count 3
                            // and a 10-character limit.
                            if (minLength != -1) {
                                bo.setCount(minLength);
                                if (json.has("maximum") && json.optString("maximum") != null && !json.optString("maximum").equalsIgnoreCase("null") && !json.optString("maximum").isEmpty()) {
                                    try {
                                        length = json.optInt("maximum");
                                    } catch (Exception e) {
                                        length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                                    }
                                } else {
                                    length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                                }
                            }
                        }
                        // alphabets "true" restricts input to letters and spaces. Otherwise, a
                        // non-empty allowed-special-characters string installs
                        // AlphanumericInputFilter, except on IsLocation fields, which get only the
                        // length filter.
                        InputFilter filter = null;
                        if (json.has("alphabets") && json.optString("alphabets").equalsIgnoreCase("true")) {
                            filter = alphabetFilter;
                        } else {
                            if (!TextUtils.isEmpty(fields.get(position).getAllowedSpecialCharacters()) && !json.optString("txtFieldType").equalsIgnoreCase("IsLocation"))
                                filter = new GarvaVioFragment.AlphanumericInputFilter(fields.get(position).getAllowedSpecialCharacters());
                        }
                        // The length filter goes first and the possibly null filter second, which
                        // is the one position where applyFilters drops a null.
                        applyFilters(single_line_holder.editText, new InputFilter.LengthFilter(length), filter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bo.setValue("single_line_text");
                    // typeId records the control id on the default bo; like the value name, it
                    // only reaches a row that had no GarvaVioBO yet.
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    // SimpleTextWatcher reads this position tag to find its row, so the tag must
                    // be current before text changes arrive.
                    single_line_holder.editText.setTag(position);
                    // setText runs before the new watcher is attached, so restoring the stored
                    // label does not write it back.
                    single_line_holder.editText.setText(fields.get(position).getGarvaVioBO().getLabel());
                    single_line_holder.editText.addTextChangedListener(new SimpleTextWatcher(single_line_holder.editText));
                    single_line_holder.locationIcon.setTag(position);
                    single_line_holder.locationIcon.setTag(R.integer.constant1, single_line_holder.editText);
                    // The adapter is passed as the permission callback. When requestPermissions
                    // returns true, the GPS client starts at once, and an immediate geocode runs
                    // if a fix is already known. The coordinates listener can also fire later and
                    // start another geocode. Otherwise onPermissionGranted resumes with
                    // locationTarget and maxChars, which are set here.
                    single_line_holder.locationIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final int tag = (Integer) v.getTag();
                            // maxChars holds the row position here, not a length; the geocode task
                            // writes the address into this row.
                            maxChars = tag;
                            locationTarget = (EditText) v.getTag(R.integer.constant1);
                            if (((GarvaVioActivity) context).requestPermissions((GarvaVioActivity) context, new String[]{AppConstants.Companion.getLocationPermission()}, FormFieldAdapter.this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                                final GpsTracker gps = GpsTracker.getInstance(context, new CoordinatesListener() {
                                    @Override
                                    public void onCoordinates(Double lat, Double lon) {
                                        CurrentLocationGeocodeTask current_loc = new CurrentLocationGeocodeTask(lat, lon, (EditText) v.getTag(R.integer.constant1), tag);
                                        current_loc.execute();
                                    }
                                });
                                gps.connectClient();
                                // A latitude of exactly 0 is treated as no fix, and no immediate
                                // geocode starts.
                                if (gps.hasLocation() && gps.getLatitude() != 0) {
                                    CurrentLocationGeocodeTask current_loc = new CurrentLocationGeocodeTask(gps.getLatitude(), gps.getLongitude(), (EditText) v.getTag(R.integer.constant1), tag);
                                    current_loc.execute();
                                }
                            }
                        }
                    });

                    // Moves the caret to the end of the restored text.
                    single_line_holder.editText.setSelection(single_line_holder.editText.getText().length());

                    // Runs last, so the view-mode and JSON rules override the
                    // setFieldEnabled(true) call at the start of the branch.
                    applyEnabledRule(single_line_holder, json);
                    break;
                }//Single Line
                case 2: {//Numeric Line
                    final SingleLineNumericHolder single_line_holder = (SingleLineNumericHolder) holder;
                    removeTextWatcher(single_line_holder.editText);
                    single_line_holder.setFieldEnabled(true);
                    // exclude the alphabets from keypad
                    single_line_holder.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    GarvaVioBO bo = new GarvaVioBO();
                    String field = fields.get(position).getField();
                    int decimals = -1;
                    try {
                        single_line_holder.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        // Unlike the single-line branch, a missing "enabled" key reads as false
                        // here, so the hint is empty.
                        if (json.optBoolean("enabled")) {
                            if (fields.get(position).isMandatory())
                                single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                            else
                                single_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                        } else {
                            single_line_holder.editText.setHint("");
                        }

                        int length = 256;
                        // getBoolean accepts true, false and their text forms. Any other value
                        // throws, and the catch skips the rest of this JSON handling.
                        if (json.has("enableMinMaxValues") && json.getBoolean("enableMinMaxValues")) {
                            length = Integer.parseInt(json.optString("maximum", "256"));
                            bo.setCount(parseIntOr(json.optString("minimum", "-1"), -1));
                        }
                        if (json.has("defaultValue")) {
                            bo.setLabel(json.getString("defaultValue"));
                        }

                        // The number of decimal places for DecimalTextWatcher. -1, when the key is
                        // absent, stores the typed text unchanged.
                        decimals = json.optInt("decimal", -1);
                        if (json.has("txtFieldType")) {
                            int minLength = -1;

                            // without a usable minimum in the json the limits come from ScmDBHelper
                            if (!json.has("minimum") || json.optString("minimum") == null || json.optString("minimum").equalsIgnoreCase("null") || json.optString("minimum").isEmpty()) {
                                minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                            } else {
                                try {
                                    minLength = json.optInt("minimum");
                                } catch (Exception e) {
                                    minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                                }
                            }

                            if (minLength != -1) {
                                bo.setCount(minLength);
                                if (json.has("maximum") && json.optString("maximum") != null && !json.optString("maximum").equalsIgnoreCase("null") && !json.optString("maximum").isEmpty()) {
                                    try {
                                        length = json.optInt("maximum");
                                    } catch (Exception e) {
                                        length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                                    }
                                } else {
                                    length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                                }
                            }
                        }
                        InputFilter filter = null;
                        if (json.has("alphabets") && json.optString("alphabets").equalsIgnoreCase("true")) {
                            filter = alphabetFilter;
                        } else {
                            // Unlike text rows, the special-character filter applies here whatever
                            // the field type.
                            if (!TextUtils.isEmpty(fields.get(position).getAllowedSpecialCharacters()))
                                filter = new GarvaVioFragment.AlphanumericInputFilter(fields.get(position).getAllowedSpecialCharacters());
                        }
                        applyFilters(single_line_holder.editText, new InputFilter.LengthFilter(length), filter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bo.setValue("single_line_numeric");
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    single_line_holder.editText.setTag(position);
                    // The decimal count travels on a second tag key, so the shared watcher class
                    // can format each row with its own precision.
                    single_line_holder.editText.setTag(R.integer.constant2, decimals);
                    single_line_holder.editText.setText(fields.get(position).getGarvaVioBO().getLabel());
                    // Attached after setText, so restoring the stored label is not reformatted or
                    // written back.
                    single_line_holder.editText.addTextChangedListener(new DecimalTextWatcher(single_line_holder.editText));
                    applyEnabledRule(single_line_holder, json);
                    break;
                }//Numeric Line
                case 11: {
                    final MultiLineHolder multi_line_holder = (MultiLineHolder) holder;
                    removeTextWatcher(multi_line_holder.editText);
                    multi_line_holder.setFieldEnabled(true);
                    // Starts from the row's own GarvaVioBO when there is one, so the count,
                    // default and value changes below alter the stored object directly.
                    GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                    if (bo == null) {
                        bo = new GarvaVioBO();
                    }
                    final String field = fields.get(position).getField();
                    try {
                        multi_line_holder.labelView.setText(fields.get(position).getLabelName());
                        JSONObject fieldWrapper = new JSONObject(field);
                        json = fieldWrapper.getJSONObject("field");
                        if (json.optBoolean("enabled")) {
                            if (fields.get(position).isMandatory())
                                multi_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                            else
                                multi_line_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                        } else {
                            multi_line_holder.editText.setHint("");
                        }
                        // A "bold" key sets the label's typeface either way. Without the key, the
                        // label keeps whatever typeface the holder already had.
                        if (json.has("bold")) {
                            if (json.getString("bold").equalsIgnoreCase("true")) {
                                setBoldFont(multi_line_holder.labelView);
                            } else {
                                setRegularFont(multi_line_holder.labelView);
                            }
                        }
                        int smsLength = 256;
                        if (json.has("enableMinMaxValues") && json.getString("enableMinMaxValues").equalsIgnoreCase("true")) {
                            smsLength = Integer.parseInt(json.optString("maximum", "256"));
                            bo.setCount(parseIntOr(json.optString("minimum", "-1"), -1));
                            if (multi_line_holder.charCountView != null && dbHelper != null) {
                                multi_line_holder.charCountView.setVisibility(View.VISIBLE);
                                multi_line_holder.charCountView.setText(
                                        String.format("%d %s",
                                                smsLength,
                                                dbHelper.getTextByKey("ML_Msg_CharactersLeft", language))
                                );
                            }
                            // maxLength feeds lengthWatcher's remaining count. With maximum 160
                            // and 40 characters typed, the counter shows 120.
                            multi_line_holder.maxLength = smsLength;
                            multi_line_holder.editText.removeTextChangedListener(multi_line_holder.lengthWatcher);
                            multi_line_holder.editText.addTextChangedListener(multi_line_holder.lengthWatcher);
                        }

                        // The default is applied once and then removed from the field JSON stored
                        // on the row. bo here is the row's existing GarvaVioBO, so without the
                        // removal every rebind would overwrite what the user typed with the
                        // default again.
                        if (json.has("defaultValue")) {
                            bo.setLabel(json.getString("defaultValue"));
                            json.remove("defaultValue");
                            fieldWrapper.put("field", json);
                            fields.get(position).setField(fieldWrapper.toString());
                        }
                        // Multi-line rows get only the length filter, never the letter or
                        // special-character filters.
                        applyFilters(multi_line_holder.editText, new InputFilter.LengthFilter(smsLength));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When bo is the stored object, this also overwrites the value name of an
                    // existing row.
                    bo.setValue("multi_line_text");
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    multi_line_holder.editText.setTag(position);
                    multi_line_holder.editText.setText(fields.get(position).getGarvaVioBO().getLabel());
                    // Attached after setText, so restoring the label does not write it back.
                    // LengthLimitTextWatcher registers itself for removal on the next bind.
                    multi_line_holder.editText.addTextChangedListener(new LengthLimitTextWatcher(multi_line_holder.editText));
                    applyEnabledRule(multi_line_holder, json);
                    break;
                }
                case 3: {//DateTime
                    final DateTimeHolder date_time_holder = (DateTimeHolder) holder;
                    date_time_holder.setFieldEnabled(true);
                    GarvaVioBO bo = new GarvaVioBO();
                    final String field = fields.get(position).getField();
                    boolean dateOnly = false;
                    boolean time_12_24 = false;
                    LogUtils.debug("GarvaVioAdapter", "third" + field);
                    try {
                        date_time_holder.labelView.setText(fields.get(position).getLabelName());
                        JSONObject fieldWrapper = new JSONObject(field);
                        json = fieldWrapper.getJSONObject("field");
                        // A "dateOnly" key decides when present. Otherwise a DateFieldType of
                        // "DateField" selects date mode, and anything else, including no key,
                        // selects time mode.
                        dateOnly = json.has("dateOnly") ? json.getBoolean("dateOnly") : json.optString("DateFieldType").equalsIgnoreCase("DateField");
                        // currentdatetime "true" prefills now. Date mode formats today with the
                        // app date pattern. Time mode stores minutes since midnight, so 14:05
                        // becomes "845".
                        if (json.has("currentdatetime") && json.getString("currentdatetime").equalsIgnoreCase("true")) {
                            try {
                                if (dateOnly) {
                                    String dateFormat = AppUtils.getDateFormatPattern();
                                    bo.setLabel(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(Calendar.getInstance().getTime()));
                                } else {
                                    bo.setLabel(toMinutes(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime())));
                                }
                            } catch (Exception e) {
                                time_12_24 = false;
                                e.printStackTrace();
                            }
                        }
                        // A default replaces the current-time prefill and is URL-decoded. It is
                        // removed from the stored JSON so later binds do not apply it again. In
                        // time mode the default must be whole minutes, because formatMinutes
                        // parses the label as an integer.
                        if (json.has("defaultValue")) {
                            bo.setLabel(URLDecoder.decode(json.getString("defaultValue"), "UTF-8"));
                            json.remove("defaultValue");
                            fieldWrapper.put("field", json);
                            fields.get(position).setField(fieldWrapper.toString());
                        }
                        // use24HourClock selects 24-hour display and picker; an absent key means
                        // 12-hour with AM and PM.
                        time_12_24 = json.optBoolean("use24HourClock");
                        // The calendar or clock icon is hidden unless "enabled" is the text
                        // "true".
                        if (isDisabled(json)) {
                            date_time_holder.calendarIcon.setVisibility(View.GONE);
                        } else {
                            date_time_holder.calendarIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bo.setTypeId(fields.get(position).getControlId());
                    // A null json, left by a parse failure of the field text, throws here, and the
                    // outer handler ends the bind.
                    if (json.optBoolean("enabled")) {
                        if (fields.get(position).isMandatory())
                            date_time_holder.dateText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                        else
                            date_time_holder.dateText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                    } else {
                        date_time_holder.dateText.setHint("");
                    }
                    if (dateOnly) {
                        bo.setValue("date_and_time_selector_date");
                        if (fields.get(position).getGarvaVioBO() == null) {
                            fields.get(position).setGarvaVioBO(bo);
                        }
                        date_time_holder.calendarIcon.setText(context.getResources().getString(R.string.scm_calendar_icon));
                        date_time_holder.dateText.setTag(position);
                        // DateTextWatcher also receives the local bo. Being attached before
                        // setText, it writes the restored text straight back into the row
                        // unchanged.
                        date_time_holder.dateText.addTextChangedListener(new DateTextWatcher(date_time_holder.dateText, bo));
                        date_time_holder.dateText.setText(fields.get(position).getGarvaVioBO().getLabel());
                        // while clicking on the calendar view inflates it .
                        date_time_holder.dateTimeRow.setTag(holder);
                        // The row's plain tag holds the holder, which DateFieldClickListener reads
                        // to find the text to fill.
                        date_time_holder.dateTimeRow.setTag(R.integer.constant1, json.toString());
                        date_time_holder.dateTimeRow.setTag(R.integer.constant2, position);
                        date_time_holder.dateTimeRow.setOnClickListener(datePickerListener);
                    } else {
                        bo.setValue("date_and_time_selector_time");
                        if (fields.get(position).getGarvaVioBO() == null) {
                            fields.get(position).setGarvaVioBO(bo);
                        }
                        date_time_holder.calendarIcon.setText(context.getResources().getString(R.string.scm_icon_time));
                        date_time_holder.dateText.setTag(position);
                        // DateTextWatcherAlt turns the shown time back into minutes of the day
                        // each time the text changes.
                        date_time_holder.dateText.addTextChangedListener(new DateTextWatcherAlt(date_time_holder.dateText, bo));
                        // Stored minutes become display text: "845" shows as "14 : 5" in 24-hour
                        // mode and "02 : 05 PM" otherwise. The watcher turns either text back into
                        // "845", so the stored value survives the round trip.
                        date_time_holder.dateText.setText(formatMinutes(fields.get(position).getGarvaVioBO().getLabel(), time_12_24));
                        // The position, the 24-hour flag and the holder travel as tags, and the
                        // click handler copies them onto the picker and the OK button.
                        date_time_holder.dateTimeRow.setTag(position);
                        date_time_holder.dateTimeRow.setTag(R.integer.constant1, time_12_24);
                        date_time_holder.dateTimeRow.setTag(R.integer.constant2, date_time_holder);
                        date_time_holder.dateTimeRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A custom dialog with a TimePicker. The picker starts at 00:00,
                                // not at the stored time.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.smart_form_custom_time_picker);
                                final TimePicker timePicker = dialog.findViewById(R.id.timepicker);
                                Button btnOk = dialog.findViewById(R.id.btn_ok);
                                timePicker.setIs24HourView((boolean) v.getTag(R.integer.constant1));
                                timePicker.setTag(R.integer.constant1, v.getTag());
                                timePicker.setTag(R.integer.constant2, v.getTag(R.integer.constant2));
                                timePicker.setTag(R.integer.constant3, v.getTag(R.integer.constant1));
                                timePicker.setCurrentHour(0);
                                timePicker.setCurrentMinute(0);
                                // Every wheel change already stores minutes of the day and updates
                                // the shown text. Closing the dialog without OK therefore keeps
                                // the last time shown.
                                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                                    @Override
                                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                                        final int pos = (int) view.getTag(R.integer.constant1);
                                        DateTimeHolder mHolder = (DateTimeHolder) view.getTag(R.integer.constant2);
                                        boolean is24HourView = (boolean) view.getTag(R.integer.constant3);

                                        // For example, 9:30 stores "570", and 24-hour mode shows
                                        // "09 : 30".
                                        fields.get(pos).getGarvaVioBO().setLabel(((hourOfDay * 60) + minute) + "");
                                        if (is24HourView) {
                                            mHolder.dateText.setText(String.format(Locale.getDefault(), "%02d : %02d", hourOfDay, minute));
                                        } else {
                                            mHolder.dateText.setText(formatTime12h(hourOfDay, minute));
                                        }
                                    }
                                });
                                dialog.setTitle("Select Time");
                                dialog.show();
                                dialog.show();
                                btnOk.setTag(R.integer.constant1, v.getTag());
                                btnOk.setTag(R.integer.constant2, v.getTag(R.integer.constant2));
                                btnOk.setTag(R.integer.constant3, v.getTag(R.integer.constant1));
                                btnOk.setTag(timePicker);
                                // OK stores the picker's current value the same way, refreshes the
                                // text and dismisses the dialog.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final int pos = (int) view.getTag(R.integer.constant1);
                                        DateTimeHolder mHolder = (DateTimeHolder) view.getTag(R.integer.constant2);
                                        TimePicker timePickerTag = (TimePicker) view.getTag();
                                        fields.get(pos).getGarvaVioBO().setLabel(((timePickerTag.getCurrentHour() * 60) + timePickerTag.getCurrentMinute()) + "");

                                        boolean is24HourView = (boolean) view.getTag(R.integer.constant3);
                                        if (is24HourView) {
                                            mHolder.dateText.setText(String.format(Locale.getDefault(), "%02d : %02d", timePickerTag.getCurrentHour(), timePickerTag.getCurrentMinute()));
                                        } else {
                                            mHolder.dateText.setText(formatTime12h(timePickerTag.getCurrentHour(), timePickerTag.getCurrentMinute()));
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                    applyEnabledRule(date_time_holder, json);

                    break;

                }
                case 5: {//Photo Attach
                    final PhotoCaptureHolder photoHolder = (PhotoCaptureHolder) holder;
                    photoHolder.setFieldEnabled(true);
                    GarvaVioBO bo = new GarvaVioBO();
                    String field = fields.get(position).getField();
                    boolean annotations;
                    boolean disables = true;
                    boolean photoLib = true;
                    try {
                        photoHolder.labelView.setText(fields.get(position).getLabelName());
                        JSONObject fieldWrapper = new JSONObject(field);
                        json = fieldWrapper.getJSONObject("field");
                        if (json.has("bold")) {
                            if (json.getString("bold").equalsIgnoreCase("true")) {
                                setBoldFont(photoHolder.labelView);
                            } else {
                                setRegularFont(photoHolder.labelView);
                            }
                        }
                        if (json.has("defaultValue")) {
                            bo.setLabel(json.getString("defaultValue"));
                            json.remove("defaultValue");
                            fieldWrapper.put("field", json);
                            fields.get(position).setField(fieldWrapper.toString());
                        }
                        // A button shows whenever its key is present, whatever the value:
                        // photoLibraryEnabled controls the gallery button and cameraEnabled the
                        // camera button. If parsing fails, both defaults stay true.
                        disables = json.has("photoLibraryEnabled");
                        photoLib = json.has("cameraEnabled");

                        if (json.has("allowAnnotation") && json.getString("allowAnnotation").equalsIgnoreCase("true")) {
                            annotations = true;
                        } else {
                            annotations = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure turns annotation on for the buttons' tags.
                        annotations = true;
                    }

                    if (disables) {
                        photoHolder.attachButton.setTag(position);
                        photoHolder.attachButton.setTag(R.integer.constant1, photoHolder.attachmentImage);
                        photoHolder.attachButton.setTag(R.integer.constant2, annotations);
                        // Records the row and thumbnail for setImagePath before asking for storage
                        // permissions. If requestPermissions returns true, the gallery dialog
                        // opens now. Otherwise onPermissionGranted opens it for the PIC_IMAGE
                        // request type.
                        photoHolder.attachButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imagePosition = (Integer) v.getTag();
                                boolean annotation = (boolean) v.getTag(R.integer.constant2);
                                imageView = (ImageView) v.getTag(R.integer.constant1);
                                if (((BaseActivity) fragment.getActivity()).requestPermissions(fragment.getActivity(), new String[]{AppConstants.Companion.getReadStoragePermission(), AppConstants.Companion.getWriteStoragePermission()}, FormFieldAdapter.this, "", new FragmentRef(null, PermissionActivity.RequestType.PIC_IMAGE))) {
                                    ((BaseActivity) fragment.getActivity()).showGalleryDialog(context);
                                }
                            }
                        });

                    } else {
                        photoHolder.attachButton.setVisibility(View.GONE);
                    }

                    if (photoLib) {
                        photoHolder.photoIconButton.setTag(position);
                        photoHolder.photoIconButton.setTag(R.integer.constant1, photoHolder.attachmentImage);
                        photoHolder.photoIconButton.setTag(R.integer.constant2, annotations);
                        // Same flow as the gallery button, but it also asks for camera permission
                        // and resumes under IMAGE_TYPE with the capture dialog.
                        photoHolder.photoIconButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imagePosition = (Integer) v.getTag();
                                boolean annotation = (boolean) v.getTag(R.integer.constant2);
                                imageView = (ImageView) v.getTag(R.integer.constant1);
                                if (((BaseActivity) fragment.getActivity()).requestPermissions(fragment.getActivity(), new String[]{AppConstants.Companion.getCameraPermission(), AppConstants.Companion.getReadStoragePermission(), AppConstants.Companion.getWriteStoragePermission()}, FormFieldAdapter.this, "", new FragmentRef(null, PermissionActivity.RequestType.IMAGE_TYPE))) {
                                    ((BaseActivity) fragment.getActivity()).showCaptureDialog(context);
                                }
                            }
                        });

                    } else {
                        photoHolder.photoIconButton.setVisibility(View.GONE);
                    }
                    photoHolder.attachmentImage.setTag(position);
                    // A tap previews the stored file path; an empty label shows nothing.
                    photoHolder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            String image_path = fields.get(pos).getGarvaVioBO().getLabel();

                            if (!TextUtils.isEmpty(image_path)) {
                                AttachmentPreview.showAttachmentPreviewWithProgress(context, R.layout.connectme_attachment_previewlayout, image_path);
                            }
                        }
                    });
                    // A long press asks before clearing. Yes empties the label and rebinds every
                    // row, and the empty-path branch below then hides the thumbnail and shows the
                    // hint.
                    photoHolder.attachmentImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            final int tag = (Integer) v.getTag();
                            AlertDialog.Builder builder = SCMUtils.createAlertBuilder((Activity) context, ScmDBHelper.lookupTextOrDefault(context, context.getResources().getString(R.string.Common_Message)), ScmDBHelper.lookupTextOrDefault(context, context.getResources().getString(R.string.remove_attachment_on_long_press)));
                            builder.setPositiveButton(ScmDBHelper.lookupTextOrDefault(context, context.getResources().getString(R.string.Common_Yes)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        fields.get(tag).getGarvaVioBO().setLabel("");
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton(ScmDBHelper.lookupTextOrDefault(context, context.getResources().getString(R.string.Common_No)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            return true;
                        }
                    });

                    bo.setValue("single_photo_capture");
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    } else {
                        // The stored GarvaVioBO is reused so the check below sees the saved path.
                        bo = fields.get(position).getGarvaVioBO();
                    }
                    // The row's hint is used only while no file is attached; once a path exists,
                    // the file name takes its place.
                    if (TextUtils.isEmpty(bo.getLabel())) {
                        photoHolder.attachmentImage.setVisibility(View.GONE);
                        if (json.optBoolean("enabled")) {
                            if (fields.get(position).isMandatory())
                                photoHolder.fileNameView.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                            else
                                photoHolder.fileNameView.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                        } else {
                            photoHolder.fileNameView.setHint("");
                        }
                        photoHolder.fileNameView.setText("");
                    } else {
                        photoHolder.attachmentImage.setVisibility(View.VISIBLE);
                        // The file name comes from the stored path, and the thumbnail is loaded
                        // from that path as a file Uri.
                        photoHolder.fileNameView.setText(SCMUtils.getFileName(bo.getLabel()));
                        Picasso.get().load(Uri.fromFile(new File(bo.getLabel()))).placeholder(2131230842).into(photoHolder.attachmentImage);
                    }
                    applyEnabledRule(photoHolder, json);

                    break;
                }//Photo Attach
                case 7: { //Switch
                    final SwitchHolder switch_holder_view = (SwitchHolder) holder;
                    switch_holder_view.setFieldEnabled(true);
                    GarvaVioBO bo = new GarvaVioBO();
                    bo.setLabel("");
                    String field = fields.get(position).getField();
                    try {
                        switch_holder_view.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        // A defaultValue of "true", in any case, gives "true". Any other value or
                        // no key gives "false", so a new switch row never has an empty label.
                        if (json.has("defaultValue")) {
                            if (json.getString("defaultValue").equalsIgnoreCase("true")) {
                                bo.setLabel("true");
                            } else if (json.getString("defaultValue").equalsIgnoreCase("false")) {
                                bo.setLabel("false");
                            } else {
                                bo.setLabel("false");
                            }
                        } else {
                            bo.setLabel("false");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bo.setValue("switch");
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    switch_holder_view.switchButton.setTag(position);
                    if (fields.get(position).getGarvaVioBO().getLabel().equalsIgnoreCase("true")) {
                        switch_holder_view.switchButton.setChecked(true);
                    } else {
                        switch_holder_view.switchButton.setChecked(false);
                    }

                    // This replaces the listener from the last bind and runs after setChecked, so
                    // restoring the state does not fire it. Later toggles store "true" or "false"
                    // into the row named by the button's tag.
                    switch_holder_view.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            int pos = (int) button.getTag();
                            fields.get(pos).getGarvaVioBO().setLabel("" + isChecked);
                        }
                    });
                    applyEnabledRule(switch_holder_view, json);
                    break;
                }//Switch
                case 8: {//Option List
                    final OptionListHolder option_list_holder = (OptionListHolder) holder;
                    option_list_holder.setFieldEnabled(true);
                    String multi_field = "";
                    // The row's GarvaVioBO is reused or created and stored up front, so every
                    // later step and applyResponse have an object to write into.
                    GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                    LogUtils.error("GarvaVioAdapter", "smart form Bo preee" + fields.get(position).getGarvaVioBO());
                    if (bo == null) {
                        LogUtils.error("GarvaVioAdapter", "smart form Bo  object creation");
                        bo = new GarvaVioBO();
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    String field = fields.get(position).getField();
                    LogUtils.debug("GarvaVioAdapter", "eight" + field);
                    JSONArray item_array = null;
                    boolean multiSelect = false;
                    boolean enable_state = false;
                    String state = null;
                    try {
                        JSONObject fieldWrapper = new JSONObject(field);
                        option_list_holder.labelView.setText(fields.get(position).getLabelName());
                        json = fieldWrapper.getJSONObject("field");
                        // Any Option_State other than Dropdown shows choices inline, and state
                        // keeps its kind, such as Radio or CheckBox. Dropdown or no key uses the
                        // separate picker screen.
                        if (json.has("Option_State") && !json.getString("Option_State").equalsIgnoreCase("Dropdown")) {
                            state = json.getString("Option_State");
                            enable_state = true;
                        }
                        multiSelect = json.has("allowMultiSelect") && json.getBoolean("allowMultiSelect");

                        // "items" may be an object whose "item" is one object or an array. A lone
                        // object is wrapped into a one-element array, so buildOptions always
                        // receives an array.
                        if (json.has("items")) {
                            String itemsText = json.getString("items");
                            Object json_object = new JSONTokener(itemsText).nextValue();

                            if (json_object instanceof JSONObject) {
                                try {
                                    if (json.getJSONObject("items").has("item")) {
                                        item_array = new JSONArray();
                                        String itemText = json.getJSONObject("items").getString("item");
                                        if (new JSONTokener(itemText).nextValue() instanceof JSONObject) {
                                            item_array.put(json.getJSONObject("items").getJSONObject("item"));
                                        } else {
                                            item_array = json.getJSONObject("items").getJSONArray("item");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // the items parsed so far are kept
                                }
                            } else if (json_object instanceof JSONArray) {
                                try {
                                    String itemText = json.getJSONObject("items").getString("item");
                                    if (new JSONTokener(itemText).nextValue() instanceof JSONObject) {
                                        item_array = new JSONArray();
                                        item_array.put(json.getJSONObject("items").getJSONObject("item"));
                                    } else {
                                        item_array = json.getJSONObject("items").getJSONArray("item");
                                    }
                                } catch (JSONException e) {
                                    // the items parsed so far are kept
                                }
                            }
                        }

                        try {
                            // The default becomes the label, is kept in multi_field to preselect
                            // options below, and is removed from the stored JSON. It therefore
                            // applies only on the first bind, where it overwrites any earlier
                            // selection.
                            if (json.has("defaultValue")) {
                                bo.setLabel(json.getString("defaultValue"));
                                multi_field = json.getString("defaultValue");
                                json.remove("defaultValue");
                                fieldWrapper.put("field", json);
                                fields.get(position).setField(fieldWrapper.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When item_array is still null, the item_array.toString() calls below throw,
                    // and the catch ends option setup for this bind.
                    if (item_array == null)
                        LogUtils.error("Exception occurred ", " option_list items missing in json");
                    // radio buttons unless check boxes are asked for or multiple choices are allowed
                    boolean radio_mode = !((state != null && state.equalsIgnoreCase("CheckBox"))
                            || ((state == null || !state.equalsIgnoreCase("Radio")) && multiSelect));
                    // The radio rule worked through: state CheckBox gives check boxes; state Radio
                    // gives radio buttons even with allowMultiSelect; no state, or another state,
                    // with allowMultiSelect gives check boxes; every other case gives radio
                    // buttons.
                    try {
                        boolean child_enable = false;
                        // Child forms are offered only in radio mode, only on a row that is not
                        // itself a child, and only when "item" is an array whose first entry has
                        // ChildFormID. A single item object never enables them.
                        if (radio_mode && !fields.get(position).isChild()) {
                            Object objItem = json.getJSONObject("items").get("item");
                            if (objItem instanceof JSONArray && ((JSONArray) objItem).getJSONObject(0).has("ChildFormID")) {
                                child_enable = true;
                            }
                        }
                        setOptionVisibility(option_list_holder, enable_state);
                        if (enable_state) {
                            // This local listItems shadows the adapter field of the same name.
                            ArrayList<GarvaVioOptionBO> listItems = buildOptions(item_array.toString());
                            option_list_holder.radioGroup.removeAllViews();
                            String selectedValues = "";
                            if (fields.get(position).getGarvaVioBO() != null)
                                selectedValues = fields.get(position).getGarvaVioBO().getLabel();
                            if (radio_mode) {
                                option_list_holder.checkboxContainer.setVisibility(View.GONE);
                                option_list_holder.radioGroup.setVisibility(View.VISIBLE);
                                // Radio buttons are rebuilt on every bind. Each one carries its
                                // index, the row position, the items JSON and the child flag in
                                // tags, for its click handler.
                                for (int i = 0; i < listItems.size(); i++) {
                                    GarvaVioOptionBO garvaVioOptionBO = listItems.get(i);
                                    RadioButton radioButton = new CustomRadioButton(context);
                                    radioButton.setText(garvaVioOptionBO.getName());
                                    radioButton.setTextColor(context.getResources().getColor(R.color.apptheme_color_subtitle));
                                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                                    // The index refers to the sorted option list. The click
                                    // handler re-parses the same JSON with the same sort, so index
                                    // i names the same option.
                                    radioButton.setTag(i);
                                    radioButton.setTag(R.integer.constant1, position);
                                    radioButton.setTag(R.integer.constant2, item_array.toString());
                                    radioButton.setTag(R.integer.constant3, child_enable);
                                    radioButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            boolean hasChild = (boolean) view.getTag(R.integer.constant3);
                                            if (hasChild) {
                                                int index = (int) view.getTag();
                                                int listPos = (int) view.getTag(R.integer.constant1);
                                                String json = (String) view.getTag(R.integer.constant2);
                                                int selected_pos = listPos + 1;
                                                // drops the child fields of the previous choice
                                                while (selected_pos < fields.size() && fields.get(selected_pos).isChild()) {
                                                    fields.remove(selected_pos);
                                                }
                                                final ArrayList<GarvaVioOptionBO> listItems = buildOptions(json.toString());
                                                ArrayList<GarvaVioFieldBO> childFields = ((GarvaVioFragment) fragment).childFormFields.get(listItems.get(index).templateId);
                                                if (childFields != null) {
                                                    fields.addAll(selected_pos, childFields);
                                                }
                                                // listPos stays valid because only rows after it
                                                // were removed or inserted. Every row is then
                                                // rebound, since positions shifted.
                                                fields.get(listPos).getGarvaVioBO().setLabel(((RadioButton) view).getText().toString());
                                                notifyDataSetChanged();
                                            } else {
                                                // Without child forms, a click only stores the
                                                // button text; no rebind happens.
                                                fields.get((int) view.getTag(R.integer.constant1)).getGarvaVioBO().setLabel(((RadioButton) view).getText().toString());
                                            }
                                        }
                                    });

                                    option_list_holder.radioGroup.addView(radioButton);
                                    // The first-bind default takes part in preselection when it
                                    // equals an option name.
                                    if (!TextUtils.isEmpty(multi_field) && multi_field.equals(garvaVioOptionBO.getName())) {
                                        selectedValues = multi_field;
                                    }
                                    // Checks the button whose option name equals the stored label,
                                    // then stores the button's text, which is the same string.
                                    if (selectedValues.equals(garvaVioOptionBO.getName())) {
                                        option_list_holder.radioGroup.check(radioButton.getId());
                                        if (fields.get(position).getGarvaVioBO() != null)
                                            fields.get(position).getGarvaVioBO().setLabel(radioButton.getText().toString());
                                        else
                                            bo.setLabel(radioButton.getText().toString());
                                    }
                                }
                                option_list_holder.radioGroup.setTag(position);
                                option_list_holder.radioGroup.setTag(R.integer.constant1, child_enable);
                            } else {
                                // Check boxes are rebuilt on every bind. A box starts checked when
                                // its name is in the comma-split default or in the comma-split
                                // stored label.
                                option_list_holder.checkboxContainer.setVisibility(View.VISIBLE);
                                option_list_holder.radioGroup.setVisibility(View.GONE);
                                option_list_holder.checkboxContainer.removeAllViews();
                                ArrayList<String> selectedList = new ArrayList<String>(Arrays.asList(selectedValues.split(",")));
                                List<String> preValues = null;
                                if (!TextUtils.isEmpty(multi_field))
                                    preValues = Arrays.asList(multi_field.split(","));
                                for (GarvaVioOptionBO garvaVioOptionBO : listItems) {
                                    CustomCheckBox chkbox = new CustomCheckBox(context);
                                    // The row position is kept as a string tag and parsed back in
                                    // the listener.
                                    chkbox.setTag(position + "");
                                    chkbox.setText(garvaVioOptionBO.getName());
                                    // Boxes are checked before their listener is set, so
                                    // preselection does not append to the label a second time.
                                    if (preValues != null && preValues.contains(garvaVioOptionBO.getName())) {
                                        chkbox.setChecked(true);
                                    }
                                    if (selectedList.contains(garvaVioOptionBO.getName())) {
                                        chkbox.setChecked(true);
                                    }
                                    chkbox.setTextColor(context.getResources().getColor(R.color.apptheme_color_subtitle));
                                    chkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                                    // Checking appends the name after a comma, so label "A" plus B
                                    // gives "A,B", and an empty label plus A gives "A". Unchecking
                                    // rebuilds the label from the entries that differ from the
                                    // box's text, so "A,B,C" minus B gives "A,C", and removing the
                                    // only entry leaves "".
                                    chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                                            try {
                                                int pos = Integer.parseInt((String) view.getTag());
                                                String prevSelectedValues = fields.get(pos).getGarvaVioBO().getLabel();
                                                if (isChecked) {
                                                    if (!TextUtils.isEmpty(prevSelectedValues)) {
                                                        prevSelectedValues = prevSelectedValues + ",";
                                                    }
                                                    prevSelectedValues = prevSelectedValues + view.getText();
                                                    fields.get(pos).getGarvaVioBO().setLabel(prevSelectedValues);

                                                } else {
                                                    ArrayList<String> selectedList = new ArrayList<String>(Arrays.asList(prevSelectedValues.split(",")));
                                                    StringBuilder finalValues = new StringBuilder();
                                                    for (String obj : selectedList) {
                                                        if (obj.equals(view.getText()))
                                                            continue;
                                                        finalValues.append(obj).append(",");
                                                    }
                                                    if (finalValues.length() > 0)
                                                        finalValues.setLength(finalValues.length() - 1);
                                                    fields.get(pos).getGarvaVioBO().setLabel(finalValues.toString());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    option_list_holder.checkboxContainer.addView(chkbox);

                                }
                            }
                        } else {

                            // listener to pick the choices from a separate list
                            option_list_holder.optionsLayout.setTag(R.integer.constant1, radio_mode);
                            // The three tags are what optionClickListener reads: the radio mode,
                            // this row's position and the items JSON string.
                            option_list_holder.optionsLayout.setTag(R.integer.constant2, position);
                            option_list_holder.optionsLayout.setTag(R.integer.constant3, item_array.toString());
                            option_list_holder.optionsLayout.setOnClickListener(optionClickListener);
                            // Shows the first-bind default, then replaces it with the stored label
                            // whenever that label is not empty.
                            option_list_holder.selectedItemsView.setText(multi_field);
                            if (fields.get(position).getGarvaVioBO() != null) {
                                String multiCheckSelectedValues = fields.get(position).getGarvaVioBO().getLabel();
                                if (!TextUtils.isEmpty(multiCheckSelectedValues)) {
                                    option_list_holder.selectedItemsView.setText(multiCheckSelectedValues);
                                }
                            }

                        }
                        // bo is the stored object in this branch, so these calls update the row
                        // directly.
                        bo.setValue("option_list");
                        LogUtils.error("GarvaVioAdapter", "smart form Bo setting position" + position);
                        bo.setTypeId(fields.get(position).getControlId());
                        LogUtils.error("GarvaVioAdapter", "smart form Bo" + fields.get(position).getGarvaVioBO());
                        LogUtils.error("GarvaVioAdapter", "smart form Bo setting object" + fields.get(position).getGarvaVioBO().getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    applyEnabledRule(option_list_holder, json);
                    break;
                }//Option List
                case 15: {
                    final StaticTextHolder static_text_holder = (StaticTextHolder) holder;
                    static_text_holder.setFieldEnabled(true);
                    String field = fields.get(position).getField();
                    try {
                        static_text_holder.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        if (json.has("bold")) {
                            if (json.getString("bold").equalsIgnoreCase("true")) {
                                setBoldFont(static_text_holder.labelView);
                            } else {
                                setRegularFont(static_text_holder.labelView);
                            }
                        }
                        // Static rows take part in view-mode locking like inputs, though they hold
                        // no value.
                        applyEnabledRule(static_text_holder, json);

                        // A non-empty default is shown as a second line of text under the label;
                        // an empty or missing one hides that line.
                        if (json.has("defaultValue")) {
                            String defaultValue = json.getString("defaultValue");
                            if (!TextUtils.isEmpty(defaultValue)) {
                                static_text_holder.defaultValueView.setVisibility(View.VISIBLE);
                                static_text_holder.defaultValueView.setText(defaultValue);
                            } else {
                                static_text_holder.defaultValueView.setVisibility(View.GONE);
                            }
                        } else {
                            static_text_holder.defaultValueView.setVisibility(View.GONE);
                        }
                        // sectionSeparator "true" turns the row into a section header with the
                        // theme background and a bold label; otherwise the row is white with a
                        // normal label.
                        if (json.has("sectionSeparator") && json.getString("sectionSeparator").equalsIgnoreCase("true")) {
                            static_text_holder.staticContainer.setBackgroundColor(context.getResources().getColor(R.color.apptheme_background));
                            static_text_holder.labelView.setTypeface(null, Typeface.BOLD);
                        } else {
                            static_text_holder.staticContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            static_text_holder.labelView.setTypeface(null, Typeface.NORMAL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 19: {//Formatted Input

                    final FormattedInputHolder formatted_input_holder = (FormattedInputHolder) holder;
                    removeTextWatcher(formatted_input_holder.editText);
                    formatted_input_holder.setFieldEnabled(true);
                    GarvaVioBO bo = new GarvaVioBO();
                    formatted_input_holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    String field = fields.get(position).getField();
                    // The limit is assigned on every path: from minimum and maximum, else 30, and
                    // 30 on any JSON error.
                    int length;
                    try {
                        formatted_input_holder.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        if (json.optBoolean("enabled")) {
                            if (fields.get(position).isMandatory())
                                formatted_input_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                            else
                                formatted_input_holder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                        } else {
                            formatted_input_holder.editText.setHint("");
                        }
                        if (json.has("bold")) {
                            if (json.getString("bold").equalsIgnoreCase("true")) {
                                setBoldFont(formatted_input_holder.labelView);
                            } else {
                                setRegularFont(formatted_input_holder.labelView);
                            }
                        }
                        // displayMaskTypes takes priority over displayMask. The mask is
                        // URL-decoded twice and trimmed, and its length becomes the count, so a
                        // mask "###-####" sets count 8 until a known minimum replaces it.
                        if (json.has("displayMaskTypes")) {
                            displayMask = URLDecoder.decode(URLDecoder.decode(json.getString("displayMaskTypes")), "UTF-8").trim();
                            bo.setCount(displayMask.length());
                        } else if (json.has("displayMask")) {
                            displayMask = URLDecoder.decode(URLDecoder.decode(json.getString("displayMask")), "UTF-8").trim();
                            bo.setCount(displayMask.length());
                        }
                        if (json.has("defaultValue")) {
                            bo.setLabel(json.getString("defaultValue"));
                        }
                        // Unlike the text rows, this lookup runs without checking for
                        // "txtFieldType". When both "minimum" and "txtFieldType" are missing,
                        // getString throws and the catch sets the limit to 30.
                        int minLength = -1;
                        if (!json.has("minimum") || json.optString("minimum") == null || json.optString("minimum").equalsIgnoreCase("null") || json.optString("minimum").isEmpty()) {
                            minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                        } else {
                            try {
                                minLength = json.optInt("minimum");
                            } catch (Exception e) {
                                minLength = parseIntOr(ScmDBHelper.getInstance(context).getMinLength(json.getString("txtFieldType")), -1);
                            }
                        }
                        if (minLength != -1) {
                            bo.setCount(minLength);
                            if (json.has("maximum") && json.optString("maximum") != null && !json.optString("maximum").equalsIgnoreCase("null") && !json.optString("maximum").isEmpty()) {
                                try {
                                    length = json.optInt("maximum");
                                } catch (Exception e) {
                                    length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                                }
                            } else {
                                length = Integer.parseInt(ScmDBHelper.getInstance(context).getMaxLength(json.getString("txtFieldType")));
                            }
                        } else {
                            length = 30;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        length = 30;
                    }

                    applyFilters(formatted_input_holder.editText, new InputFilter.LengthFilter(length));
                    bo.setValue("formatted_input");
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }
                    formatted_input_holder.editText.setTag(position);
                    formatted_input_holder.editText.setTag(R.integer.constant1, displayMask);
                    // Returning false leaves every key to normal handling; the listener only sets
                    // a flag.
                    formatted_input_holder.editText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            hasPendingImage = true;
                            return false;
                        }
                    });
                    // Attached before setText, so restoring the label writes the same text back
                    // into the row.
                    formatted_input_holder.editText.addTextChangedListener(new PlainTextWatcher(formatted_input_holder.editText, formatted_input_holder));

                    formatted_input_holder.editText.setText(fields.get(position).getGarvaVioBO().getLabel());
                    applyEnabledRule(formatted_input_holder, json);

                    break;
                } //Formatted Input

                case 23: {//Required Acknowledgement
                    AcknowledgementHolder acknowledgementHolder = (AcknowledgementHolder) holder;
                    acknowledgementHolder.setFieldEnabled(true);
                    GarvaVioBO bo = new GarvaVioBO();
                    String field = fields.get(position).getField();
                    try {
                        acknowledgementHolder.labelView.setText(fields.get(position).getLabelName());
                        json = new JSONObject(field);
                        json = json.getJSONObject("field");
                        if (json.has("defaultValue")) {
                            // optBoolean reads both a JSON true and the text "true" as true, and
                            // "1" is accepted as well. Either gives "1"; anything else gives "",
                            // the unchecked value.
                            if (json.optBoolean("defaultValue") || json.optString("defaultValue", "").equalsIgnoreCase("1")) {
                                bo.setLabel("1");
                            } else {
                                bo.setLabel("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bo.setValue("required_acknowledgement");
                    bo.setTypeId(fields.get(position).getControlId());
                    if (fields.get(position).getGarvaVioBO() == null) {
                        fields.get(position).setGarvaVioBO(bo);
                    }

                    if (!TextUtils.isEmpty(fields.get(position).getGarvaVioBO().getLabel())) {
                        acknowledgementHolder.ackCheckBox.setChecked(fields.get(position).getGarvaVioBO().getLabel().equals("1"));
                    } else {
                        acknowledgementHolder.ackCheckBox.setChecked(false);
                    }
                    acknowledgementHolder.ackCheckBox.setTag(position);
                    // Set after setChecked, so restoring the state does not fire it. Checked
                    // stores "1" and unchecked stores "".
                    acknowledgementHolder.ackCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int tag = (int) buttonView.getTag();
                            if (isChecked) {
                                fields.get(tag).getGarvaVioBO().setLabel("1");
                            } else {
                                fields.get(tag).getGarvaVioBO().setLabel("");
                            }
                        }
                    });
                    applyEnabledRule(acknowledgementHolder, json);
                    break;
                } //Required Acknowledgement
                case 25: {//Hyper link
                    if (fields.get(position).getControlId() == 25) {
                        HyperlinkHolder mHyperlinkHolder = (HyperlinkHolder) holder;
                        mHyperlinkHolder.setFieldEnabled(true);
                        String json_string = fields.get(position).getField();
                        String link_url = null;
                        String link_text;
                        try {
                            mHyperlinkHolder.labelView.setText(fields.get(position).getLabelName());
                            json = new JSONObject(json_string);
                            json = json.getJSONObject("field");
                            if (json.has("hyperlinkurl")) {
                                // The URL and link text are URL-decoded. A missing hyperlinkName
                                // leaves the text null.
                                link_url = URLDecoder.decode(json.getString("hyperlinkurl"), "UTF-8");
                            }
                            if (json.has("hyperlinkName")) {
                                link_text = URLDecoder.decode(json.getString("hyperlinkName"), "UTF-8");
                            } else {
                                link_text = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            link_text = null;
                        }

                        // The URL travels on the link view's tag. The span's onClick reads it back
                        // from the widget, and an empty URL opens nothing.
                        mHyperlinkHolder.linkView.setTag(link_url);
                        SpannableString mSpannableString = new SpannableString(link_text);
                        mSpannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent mIntent = new Intent();
                                mIntent.setAction(Intent.ACTION_VIEW);
                                String link_url = (String) widget.getTag();
                                if (!TextUtils.isEmpty(link_url)) {
                                    mIntent.setData(Uri.parse(link_url));
                                    context.startActivity(mIntent);
                                }
                            }
                        }, 0, link_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHyperlinkHolder.linkView.setText(mSpannableString);
                        // LinkMovementMethod routes taps on the text to the ClickableSpan; without
                        // it the link would not react.
                        mHyperlinkHolder.linkView.setMovementMethod(LinkMovementMethod.getInstance());
                        applyEnabledRule(mHyperlinkHolder, json);
                    }
                    break;
                }//Hyper link
                case 40: {//City
                    if (fields.get(position).getControlId() == 40) {
                        final CityStationHolder city_station_holder = (CityStationHolder) holder;
                        // A city row with a dependant clears and rebinds the following row
                        // whenever its text changes; see cityWatcher.
                        city_station_holder.stationMode = fields.get(position).hasDependant();
                        city_station_holder.fieldMode = fragmentMode;
                        String labelValue;
                        try {
                            // The label is the LABELML_Key text in the chosen language. A missing,
                            // empty or untranslated key falls back to the common city text.
                            String labelKey = new JSONObject(fields.get(position).getField()).getJSONObject("field").getString("LABELML_Key");
                            if (!TextUtils.isEmpty(labelKey)) {
                                labelValue = ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(labelKey, AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey()));
                            } else {
                                labelValue = "";
                            }
                        } catch (Exception e) {
                            labelValue = "";
                        }
                        String title = TextUtils.isEmpty(labelValue)
                                ? ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(city_station_holder.itemView.getContext().getString(R.string.Common_Address_City), AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey()))
                                : labelValue;
                        city_station_holder.labelView.setText(title);
                        city_station_holder.dataView.setHint(ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(city_station_holder.itemView.getContext().getString(R.string.ConnectMe_Select), AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey())));

                        // listener to select the city
                        final View.OnClickListener listener = view -> openCityPicker(city_station_holder, view);

                        try {
                            // json here is the whole wrapper object rather than its "field"
                            // object, so applyEnabledRule and the help-icon check read top-level
                            // keys.
                            json = new JSONObject(fields.get(position).getField());
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = null;
                        }
                        city_station_holder.labelView.setOnClickListener(listener);
                        city_station_holder.dataView.setOnClickListener(listener);
                        city_station_holder.arrowView.setOnClickListener(listener);
                        GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                        // The watcher is detached while the stored label is restored, so restoring
                        // neither rewrites the row nor clears the dependent station row. It is
                        // attached again right after.
                        city_station_holder.dataView.removeTextChangedListener(city_station_holder.cityWatcher);
                        city_station_holder.dataView.setText("");
                        if (bo != null) {
                            city_station_holder.dataView.setText(bo.getLabel());
                        }
                        city_station_holder.dataView.addTextChangedListener(city_station_holder.cityWatcher);

                        applyEnabledRule(city_station_holder, json);
                    }
                    break;
                }
                case 41: {//CNG station
                    if (fields.get(position).getControlId() == 41) {
                        final CityStationHolder city_station_holder = (CityStationHolder) holder;
                        city_station_holder.stationMode = fields.get(position).hasDependant();
                        String labelValue;
                        try {
                            String labelKey = new JSONObject(fields.get(position).getField()).getJSONObject("field").getString("LABELML_Key");
                            if (!TextUtils.isEmpty(labelKey)) {
                                labelValue = ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(labelKey, AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey()));
                            } else {
                                labelValue = "";
                            }
                        } catch (Exception e) {
                            labelValue = "";
                        }
                        // Falls back to the common station text, and to the fixed English label
                        // when that lookup is empty too.
                        if (TextUtils.isEmpty(labelValue)) {//Retaining the Default Title
                            labelValue = ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(city_station_holder.itemView.getContext().getString(R.string.Common_CNG_Station), AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey()));
                        }
                        city_station_holder.labelView.setText(labelValue);
                        if (TextUtils.isEmpty(labelValue)) {
                            labelValue = "CNG Station";
                        }
                        city_station_holder.labelView.setText(labelValue);

                        city_station_holder.dataView.setHint(ScmDBHelper.getInstance(city_station_holder.itemView.getContext()).getTextByKey(city_station_holder.itemView.getContext().getString(R.string.ConnectMe_Select), AppPreferences.getInstance(city_station_holder.itemView.getContext()).getString(AppConstants.Companion.getLanguageKey())));

                        // listener to select the cng station of the chosen city
                        final View.OnClickListener listener = view -> openStationPicker(city_station_holder, position, view);

                        try {
                            json = new JSONObject(fields.get(position).getField());
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = null;
                        }
                        city_station_holder.labelView.setOnClickListener(listener);
                        city_station_holder.dataView.setOnClickListener(listener);
                        city_station_holder.arrowView.setOnClickListener(listener);
                        GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                        city_station_holder.dataView.removeTextChangedListener(city_station_holder.cityWatcher);
                        city_station_holder.dataView.setText("");
                        if (bo != null) {
                            city_station_holder.dataView.setText(bo.getLabel());
                        }
                        city_station_holder.dataView.addTextChangedListener(city_station_holder.cityWatcher);

                        applyEnabledRule(city_station_holder, json);
                    }
                    break;
                }
                case 27: {//payment Option
                    if (fields.get(position).getControlId() == 27) {
                        final PaymentOptionHolder storeOptionView = (PaymentOptionHolder) holder;
                        removeTextWatcher(storeOptionView.cardNumberInput);
                        // Detaches the reflection watchers from the last bind before new ones are
                        // attached, so each input writes through one watcher only.
                        removeTextWatchers(storeOptionView.nameOnCardInput, storeOptionView.accountHolderInput, storeOptionView.cvvInput, storeOptionView.routingNumberInput, storeOptionView.bankNameInput);

                        storeOptionView.labelView.setText(fields.get(position).getLabelName());
                        storeOptionView.cardRadio.setTag(storeOptionView);
                        // Switches between the card and bank layouts. The newly checked side also
                        // records the payment kind on paymentDetails.
                        storeOptionView.cardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                PaymentOptionHolder paymentView = (PaymentOptionHolder) buttonView.getTag();
                                Log.e("rb_card_details ", "isChecked - " + isChecked);
                                if (isChecked) {
                                    paymentView.cardDetailsLayout.setVisibility(View.VISIBLE);
                                    paymentView.bankDetailsLayout.setVisibility(View.GONE);
                                    paymentDetails.setCardPayment(true);
                                } else {
                                    paymentView.cardDetailsLayout.setVisibility(View.GONE);
                                    paymentView.bankDetailsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        storeOptionView.bankRadio.setTag(storeOptionView);
                        storeOptionView.bankRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                PaymentOptionHolder paymentView = (PaymentOptionHolder) buttonView.getTag();
                                Log.e("rb_bank_details ", "isChecked - " + isChecked);
                                if (isChecked) {
                                    paymentView.cardDetailsLayout.setVisibility(View.GONE);
                                    paymentView.bankDetailsLayout.setVisibility(View.VISIBLE);
                                    paymentDetails.setCardPayment(false);
                                } else {
                                    paymentView.cardDetailsLayout.setVisibility(View.VISIBLE);
                                    paymentView.bankDetailsLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Created on the first payment bind, and again after a radio click has
                        // cleared it.
                        if (paymentDetails == null) {
                            paymentDetails = new CompareTypeItem();
                        }

                        // On a tap, CompoundButton toggles first, firing the check-change
                        // listener, and then calls this click listener, which clears
                        // paymentDetails and rebinds every row.
                        storeOptionView.cardRadio.setOnClickListener(paymentRadioListener);

                        storeOptionView.bankRadio.setOnClickListener(paymentRadioListener);

                        storeOptionView.nameOnCardInput.setText(paymentDetails.getCardName());
                        // Each input copies its text into the named field of paymentDetails by
                        // reflection. A field name missing from CompareTypeItem makes
                        // getDeclaredField throw, and the outer handler ends the bind.
                        storeOptionView.nameOnCardInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.nameOnCardInput, paymentDetails.getClass().getDeclaredField("cardName")));

                        // The account holder input shows and writes the same cardName field as the
                        // name-on-card input.
                        storeOptionView.accountHolderInput.setText(paymentDetails.getCardName());
                        storeOptionView.accountHolderInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.accountHolderInput, paymentDetails.getClass().getDeclaredField("cardName")));

                        storeOptionView.cardNumberInput.setText(paymentDetails.getCardNumber());
                        storeOptionView.cardNumberInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.cardNumberInput, paymentDetails.getClass().getDeclaredField("cardNumber")));

                        storeOptionView.cvvInput.setText(paymentDetails.getCvv());
                        storeOptionView.cvvInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.cvvInput, paymentDetails.getClass().getDeclaredField("cvv")));

                        storeOptionView.routingNumberInput.setText(paymentDetails.getRoutingNumber());
                        storeOptionView.routingNumberInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.routingNumberInput, paymentDetails.getClass().getDeclaredField("routingNumber")));

                        storeOptionView.bankNameInput.setText(paymentDetails.getBankName());
                        storeOptionView.bankNameInput.addTextChangedListener(new FieldBindingWatcher(storeOptionView.bankNameInput, paymentDetails.getClass().getDeclaredField("bankName")));

                        // The validate icon checks the routing number and looks up the bank for
                        // this holder's views.
                        storeOptionView.validateRoutingIcon.setOnClickListener(new RoutingVerifyClickListener(storeOptionView));
                    }
                    break;
                }//Payment option
                case 28: {//Location with map
                    if (fields.get(position).getControlId() == 28) {
                        final MapLocationHolder locationHolder = (MapLocationHolder) holder;
                        removeTextWatcher(locationHolder.editText);
                        locationHolder.setFieldEnabled(true);
                        locationHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        GarvaVioBO bo = new GarvaVioBO();
                        String field = fields.get(position).getField();
                        try {
                            locationHolder.labelView.setText(fields.get(position).getLabelName());
                            json = new JSONObject(field).getJSONObject("field");
                            if (json.optBoolean("enabled")) {
                                if (fields.get(position).isMandatory())
                                    locationHolder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Mandatory)));
                                else
                                    locationHolder.editText.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Optional)));
                            } else {
                                locationHolder.editText.setHint("");
                            }
                            int length = 256;
                            if (json.has("enableMinMaxValues") && json.getString("enableMinMaxValues").equalsIgnoreCase("true")) {
                                length = Integer.parseInt(json.optString("maximum", "256"));
                                bo.setCount(parseIntOr(json.optString("minimum", "-1"), -1));
                            }
                            if (json.has("defaultValue")) {
                                bo.setLabel(json.getString("defaultValue"));
                            }
                            applyFilters(locationHolder.editText, new InputFilter.LengthFilter(length));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bo.setValue("single_line_text");
                        bo.setTypeId(fields.get(position).getControlId());
                        if (fields.get(position).getGarvaVioBO() == null) {
                            fields.get(position).setGarvaVioBO(bo);
                        }
                        // As on location single-line rows, the search key runs lookupAddress on
                        // this edit text when a KeyEvent comes with the action.
                        locationHolder.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        locationHolder.editText.setTag(R.integer.constant1, locationHolder.editText);
                        locationHolder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (event != null) {
                                    addressField = (EditText) v.getTag(R.integer.constant1);
                                    lookupAddress(addressField.getText().toString());
                                }
                                return false;
                            }
                        });
                        locationHolder.editText.setTag(position);
                        locationHolder.editText.setText(fields.get(position).getGarvaVioBO().getLabel());
                        // LocationTextWatcher also stores the geocode placeholder text while a
                        // fetch runs, until the result replaces it.
                        locationHolder.editText.addTextChangedListener(new LocationTextWatcher(locationHolder.editText));
                        locationHolder.locationIcon.setTag(position);
                        locationHolder.locationIcon.setTag(R.integer.constant1, locationHolder.editText);
                        // Same as the single-line location icon, except that a missing fix shows
                        // the GPS-disabled dialog.
                        locationHolder.locationIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final int tag = (Integer) v.getTag();
                                maxChars = tag;
                                locationTarget = (EditText) v.getTag(R.integer.constant1);
                                if (((GarvaVioActivity) context).requestPermissions((GarvaVioActivity) context, new String[]{AppConstants.Companion.getLocationPermission()}, FormFieldAdapter.this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                                    final GpsTracker gps = GpsTracker.getInstance(context, new CoordinatesListener() {
                                        @Override
                                        public void onCoordinates(Double lat, Double lon) {
                                            new CurrentLocationGeocodeTask(lat, lon, (EditText) v.getTag(R.integer.constant1), tag).execute();
                                        }
                                    });
                                    gps.connectClient();
                                    if (gps.hasLocation() && gps.getLatitude() != 0) {
                                        new CurrentLocationGeocodeTask(gps.getLatitude(), gps.getLongitude(), (EditText) v.getTag(R.integer.constant1), tag).execute();
                                    } else {
                                        showGpsDisabledDialog();
                                    }
                                }
                            }
                        });
                        // without a stored address the current location is fetched right away
                        if (TextUtils.isEmpty(fields.get(position).getGarvaVioBO().getLabel())) {
                            // The click runs the permission request and geocode as if the user
                            // tapped. Every rebind while the label is still empty repeats it.
                            locationHolder.locationIcon.performClick();
                        }
                        GarvaVioFragment garvaVioFragment = (GarvaVioFragment) fragment;
                        try {
                            // With no map ready yet, the fragment is asked to show its stored
                            // coordinates.
                            if (garvaVioFragment.googleMap == null) {
                                garvaVioFragment.updateLocation(garvaVioFragment.latitude, garvaVioFragment.longitude);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        applyEnabledRule(locationHolder, json);
                    }
                    break;
                }
                case 26: {//line
                    if (fields.get(position).getControlId() == 26) {
                        LineHolder lineHolder = (LineHolder) holder;
                        try {
                            json = new JSONObject(fields.get(position).getField());
                            json = json.getJSONObject("field");
                            // lineHeight is used as the line's height in pixels; a missing key
                            // gives 0.
                            lineHolder.lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, json.optInt("lineHeight")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 29: {
                    if (fields.get(position).getControlId() == 29) {
                        try {
                            json = new JSONObject(fields.get(position).getField());
                            json = json.getJSONObject("field");
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                LogUtils.error("GarvaVioAdapter", e.getMessage());
                            }
                            json = null;
                        }
                        FieldMetadata info = parseFieldInfo(fields.get(position).getField());
                        // Search type "1" is for the StateMaster table and "2" for a ZipCode field
                        // type, which is checked last and so wins over "1"; anything else stays
                        // "0".
                        String searchType = "0";
                        searchType = info.getTableName().equalsIgnoreCase("StateMaster") ? "1" : searchType;
                        searchType = info.getFieldType() != null && info.getFieldType().equalsIgnoreCase("ZipCode") ? "2" : searchType;


                        final AutoCompleteHolder auto_complete_holder = (AutoCompleteHolder) holder;
                        auto_complete_holder.labelView.setText(fields.get(position).getLabelName());
                        auto_complete_holder.autoComplete.setLoadingIndicator(auto_complete_holder.progressBar);

                        // A new suggestion adapter on every bind. Its listener stores the text the
                        // user types as the row's label, creating the GarvaVioBO when needed.
                        final GarvaVioAutoCompleteAdapter autoCompleteAdapter = new GarvaVioAutoCompleteAdapter(context, new ArrayList<>(), searchType, new GarvaVioAutoCompleteAdapter.SearchTextListener() {
                            @Override
                            public void onSearchTextChanged(String text) {
                                GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                                if (bo == null) {
                                    bo = new GarvaVioBO();
                                }
                                bo.setLabel(text);
                                fields.get(position).setGarvaVioBO(bo);
                            }
                        });

                        auto_complete_holder.autoComplete.setAdapter(autoCompleteAdapter);

                        // isRequired mirrors the "enabled" flag from parseFieldInfo. It decides
                        // whether a Mandatory or Optional hint shows at all.
                        if (info.isRequired()) {
                            if (fields.get(position).isMandatory())
                                auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Mandatory), language));
                            else
                                auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Optional), language));
                        } else {
                            auto_complete_holder.autoComplete.setHint("");
                        }

                        // A stored value is shown with filtering off, so no suggestion request
                        // starts. Labels that SCMUtils.isNullOrNullText accepts are shown as
                        // empty.
                        if (fields.get(position).getGarvaVioBO() != null) {
                            String garvaVioBOLabel = fields.get(position).getGarvaVioBO().getLabel();
                            garvaVioBOLabel = SCMUtils.isNullOrNullText(garvaVioBOLabel) ? "" : garvaVioBOLabel;
                            auto_complete_holder.autoComplete.setText(garvaVioBOLabel, false);
                            if (info.isRequired()) {
                                if (fields.get(position).isMandatory())
                                    auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Mandatory), language));
                                else
                                    auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Optional), language));
                            } else {
                                auto_complete_holder.autoComplete.setHint("");
                            }
                        } else {
                            // Without a stored value, the default, or "", becomes a newly stored
                            // GarvaVioBO, so later binds take the branch above.
                            String defaultValueHint = "";
                            if (json != null) {
                                if (json.has("defaultValue")) {
                                    defaultValueHint = json.optString("defaultValue");
                                }
                            }

                            GarvaVioBO garvaVioBO = fields.get(position).getGarvaVioBO();
                            if (garvaVioBO == null) {
                                garvaVioBO = new GarvaVioBO();
                            }
                            garvaVioBO.setLabel(defaultValueHint);
                            fields.get(position).setGarvaVioBO(garvaVioBO);

                            auto_complete_holder.autoComplete.setText(defaultValueHint, false);
                            if (info.isRequired()) {
                                if (fields.get(position).isMandatory())
                                    auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Mandatory), language));
                                else
                                    auto_complete_holder.autoComplete.setHint(dbHelper.getTextByKey(context.getString(R.string.Common_Optional), language));
                            } else {
                                auto_complete_holder.autoComplete.setHint("");
                            }
                        }


                        // Stores the zip code for search type "2" and the name otherwise. Passing
                        // false to setText keeps the dropdown from filtering again on the chosen
                        // text.
                        auto_complete_holder.autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                // position1 is the dropdown index; the row position comes from the
                                // bind's captured position.
                                LookupItem lookups = autoCompleteAdapter.getItem(position1);

                                GarvaVioBO bo = fields.get(position).getGarvaVioBO();
                                if (bo == null) {
                                    bo = new GarvaVioBO();
                                }

                                if (autoCompleteAdapter.getSearchType().equalsIgnoreCase("2")) {
                                    auto_complete_holder.autoComplete.setText(lookups.getZipCode(), false);
                                    bo.setLabel(lookups.getZipCode());
                                } else {
                                    auto_complete_holder.autoComplete.setText(lookups.getName(), false);
                                    bo.setLabel(lookups.getName());
                                }
                                fields.get(position).setGarvaVioBO(bo);
                            }
                        });


                        applyEnabledRule(auto_complete_holder, json);


                    }
                    break;
                }
                default:
                    Log.e(fields.get(position).getControlId() + "", " - Type not found");
                    break;
            }
            // The help icon appears when infoCheckBox is true. Its tag holds the URL-decoded text
            // key, which is translated only when the icon is tapped.
            if (json != null && holder.helpIcon != null) {
                if (json.optBoolean("infoCheckBox")) {
                    holder.helpIcon.setVisibility(View.VISIBLE);
                    holder.helpIcon.setTag(URLDecoder.decode(json.optString("infoTxtMLKey"), "UTF-8"));
                    holder.helpIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SCMUtils.showAlertDialog(context, ScmDBHelper.lookupTextOrDefault(context, "ML_Common_spn_Message"), ScmDBHelper.lookupTextOrDefault(context, (String) view.getTag()), 1, dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), "");
                        }
                    });
                } else {
                    holder.helpIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fields in the order they first asked for a view type; a field's index here is its view type.
    private final List<GarvaVioFieldBO> viewTypeFields = new ArrayList<>();

    /**
     * Lookup is by identity, so two equal-looking fields still get separate types. Fields [A, B]
     * get types 0 and 1; inserting child C between them gives C type 2 while B keeps 1.
     * Re-inserting the same child object later finds its old type. The search is linear in the
     * number of types seen.
     */
    @Override
    public int getItemViewType(int position) {
        // Every field is its own view type, so a holder is only reused for the field it was made
        // for (its watchers hold that row), even after child rows shift positions.
        GarvaVioFieldBO field = fields.get(position);
        for (int i = 0; i < viewTypeFields.size(); i++) {
            if (viewTypeFields.get(i) == field)
                return i;
        }
        viewTypeFields.add(field);
        return viewTypeFields.size() - 1;
    }

    /**
     * Inflates the view holder matching the control id of the field at the given position.
     */
    @Override
    public BaseFieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType indexes viewTypeFields (see getItemViewType), and the control id of that field
        // picks the layout. Unknown control ids get the static text layout, which
        // matches the default branch of onBindViewHolder, where nothing is bound and the id is
        // only logged.
        switch (viewTypeFields.get(viewType).getControlId()) {
            // Controls 1, 2 and 19 share the single edit-text layout but get different holder
            // classes, so each bind branch can cast to its own holder.
            case 1: {
                View v = inflater.inflate(R.layout.list_item_single_edittext, parent, false);
                return new SingleLineLocationHolder(v);
            }
            case 2: {
                View v = inflater.inflate(R.layout.list_item_single_edittext, parent, false);
                return new SingleLineNumericHolder(v);
            }
            // date time selector
            case 3: {
                View v = inflater.inflate(R.layout.list_item_date_time_selector, parent, false);
                return new DateTimeHolder(v);
            }
            //Photo Attach
            case 5: {
                View v = inflater.inflate(R.layout.list_item_single_photo_capture, parent, false);
                return new PhotoCaptureHolder(v);
            }

            case 11: {
                View v = inflater.inflate(R.layout.list_item_multi_line_edittext, parent, false);
                return new MultiLineHolder(v);
            }
            case 7: {
                View v = inflater.inflate(R.layout.layout_item_smart_form_switch, parent, false);
                return new SwitchHolder(v);
            }
            case 8: {
                View v = inflater.inflate(R.layout.list_item_option_list, parent, false);
                return new OptionListHolder(v);
            }
            // City and station rows share one layout and holder class; stationMode and fieldMode
            // are set per bind.
            case 40:
            case 41: {
                View v = inflater.inflate(R.layout.dropdown_list_item, parent, false);
                return new CityStationHolder(v);
            }
            case 25: {
                View v = inflater.inflate(R.layout.list_item_hyperlink, parent, false);
                return new HyperlinkHolder(v);
            }
            case 27: {
                View v = inflater.inflate(R.layout.list_item_payment_option, parent, false);
                return new PaymentOptionHolder(v);
            }
            case 15: {
                View v = inflater.inflate(R.layout.list_item_static_text, parent, false);
                return new StaticTextHolder(v);
            }
            case 19: {
                View v = inflater.inflate(R.layout.list_item_single_edittext, parent, false);
                return new FormattedInputHolder(v);
            }
            case 23: {
                View v = inflater.inflate(R.layout.list_item_required_ack, parent, false);
                return new AcknowledgementHolder(v);
            }

            case 26: {
                View v = inflater.inflate(R.layout.list_item_line, parent, false);
                return new LineHolder(v);
            }
            case 28: {
                View v = inflater.inflate(R.layout.list_item_location, parent, false);
                return new MapLocationHolder(v);
            }
            case 29: {
                View v = inflater.inflate(R.layout.smart_form_auto_complete_item, parent, false);
                return new AutoCompleteHolder(v);
            }
            default: {
                View v = inflater.inflate(R.layout.list_item_static_text, parent, false);
                return new StaticTextHolder(v);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the no-argument constructor, reports no rows.
        return fields != null ? fields.size() : 0;
    }

    /**
     * Enables or disables a view together with all its children.
     **/
    private static void setViewEnabled(View v, boolean enable) {
        setEnabledAlpha(v, enable, false);
    }

    /**
     * A disabled view drops to 60% opacity. Alpha is set only on the top view, and its children
     * dim with it.
     */
    private static void setEnabledAlpha(View v, boolean enable, boolean grey_out_only) {
        setEnabledRecursive(v, enable, grey_out_only);
        v.setAlpha(enable ? 1.0f : 0.6f);
    }

    /**
     * Walks the children depth-first before the view itself. Without grey_out_only,
     * setFocusable(false) followed by setFocusableInTouchMode(true) leaves an enabled view
     * focusable again, because the latter also turns focusable on; a disabled view ends up
     * neither. grey_out_only leaves the focus flags alone and is used for buttons and check boxes.
     */
    private static void setEnabledRecursive(View v, boolean enable, boolean grey_out_only) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            final int size = vg.getChildCount();
            for (int count = 0; count < size; count++) {
                setEnabledRecursive(vg.getChildAt(count), enable, grey_out_only);
            }
        }
        v.setClickable(enable);
        v.setEnabled(enable);
        if (!grey_out_only) {
            v.setFocusable(false);
            v.setFocusableInTouchMode(enable);
        }
    }

    /**
     * Submit mode 2 disables every row, whatever its JSON says. Otherwise "enabled" defaults to
     * true and counts only when it is the text "true". Account and UserName fields are locked when
     * a login id is stored and the field has a non-empty default. For example, UserName with
     * default "x" and a stored login id ends disabled even when enabled is "true".
     */
    private void applyEnabledRule(BaseFieldHolder holder, JSONObject json) {
        int viewMode = ((GarvaVioFragment) fragment).getSubmitMode();
        if (viewMode == 2) {
            holder.setFieldEnabled(false);
        } else {
            if (json == null) {
                return;
            }
            try {
                boolean enabled = json.has("enabled") ? json.getString("enabled").equalsIgnoreCase("true") : true;
                // a prefilled account or user name field stays locked for a logged in user
                boolean accountEnabled = json.has("txtFieldType") && json.getString("txtFieldType").equalsIgnoreCase("Account")
                        && !AppPreferences.getInstance(context).getString(AppConstants.Companion.getLoginIdKey()).isEmpty() && json.has("defaultValue")
                        && !json.getString("defaultValue").isEmpty() ? false : enabled;
                holder.setFieldEnabled(!json.has("txtFieldType") || !json.getString("txtFieldType").equalsIgnoreCase("UserName")
                        || AppPreferences.getInstance(context).getString(AppConstants.Companion.getLoginIdKey()).isEmpty() || !json.has("defaultValue")
                        || json.getString("defaultValue").isEmpty() ? accountEnabled : false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only the watcher the edit text recorded through setTextWatcher. Watchers added
     * without that record, such as lengthWatcher, stay attached.
     */
    private void removeTextWatcher(ClearableEditText editText) {
        try {
            if (editText.getTextWatcher() != null) {
                editText.removeTextChangedListener(editText.getTextWatcher());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeTextWatchers(CustomEditTextToHoldTextWatcher... editTexts) {
        try {
            for (int i = 0; i < editTexts.length; i++) {
                if (editTexts[i].getTextWatcher() != null) {
                    CustomEditTextToHoldTextWatcher editText = editTexts[i];
                    editText.removeTextChangedListener(editText.getTextWatcher());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the second slot is checked. A null there is dropped so setFilters never receives a null
     * entry, as happens when no character filter applies.
     */
    private void applyFilters(EditText editText, InputFilter... filters) {
        if (filters.length > 1 && filters[1] == null) {
            editText.setFilters(new InputFilter[]{filters[0]});
        } else {
            editText.setFilters(filters);
        }
    }

    private void setBoldFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setRegularFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The label text becomes the dialog title. The click target is not used.
     */
    private static void openCityPicker(CityStationHolder holder, View view) {
        holder.loadCities(holder.labelView.getText().toString());
    }

    /**
     * The station row's description, set by the city watcher, holds the city text. An empty one
     * makes loadStations do nothing.
     */
    private void openStationPicker(CityStationHolder holder, int position, View view) {
        holder.loadStations(fields.get(position).getGarvaVioBO() != null ? fields.get(position).getGarvaVioBO().getDescription() : "", holder.labelView.getText().toString());
    }

    public void applyResponse(Bundle args) {
        // Writes the result into the row chosen in optionClickListener. That row must already have
        // a GarvaVioBO, which the option list bind always creates.
        fields.get(selectedPosition).getGarvaVioBO().setLabel(
                args.getString("response"));
        // Rebinds every row so the option row shows the new label.
        notifyDataSetChanged();
    }

    /**
     * Writes to the row chosen by the last attach or camera click; an empty path is ignored. That
     * row must have a GarvaVioBO, which the photo bind always creates.
     */
    public void setImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e("Image path ", "empty");
            return;
        }
        GarvaVioBO garvaVioBO = fields.get(imagePosition).getGarvaVioBO();
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Shows the new image at once in the remembered view. The rebind below then reloads it
            // from the stored path.
            Picasso.get().load(path).placeholder(2131230842).into(imageView);
        }
        garvaVioBO.setLabel(path);
        fields.get(imagePosition).setGarvaVioBO(garvaVioBO);
        notifyDataSetChanged();
    }

    public void setFragmentMode(GarvaVioFragment.FormType mode) {
        fragmentMode = mode;
    }

    /**
     * parseIntOr("12", -1) is 12. "", "1.5" and null give -1, because parseInt throws
     * NumberFormatException for each of them.
     */
    public static int parseIntOr(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * parses the time into 12 hour format .
     **/
    private String formatTime12h(int hour, int min) {
        String am_pm;
        // Hours 12 to 23 are PM and lose 12, and hour 0 then becomes 12. So 0:00 gives "12 : 00
        // AM", 12:00 gives "12 : 00 PM" and 13:05 gives "01 : 05 PM".
        if (hour - 12 >= 0) {
            hour = hour - 12;
            am_pm = "PM";
        } else {
            am_pm = "AM";
        }
        if (hour == 0) {
            hour = 12;
        }
        return String.format(Locale.getDefault(), "%02d : %02d " + am_pm, hour, min);
    }

    // gets the text of a time given in minutes
    private String formatMinutes(String minutes, boolean hourFormat) {
        if (TextUtils.isEmpty(minutes)) {
            return "";
        }
        int mtIntVal = Integer.parseInt(minutes);
        int hours = mtIntVal / 60;
        int mins = mtIntVal % 60;
        if (hourFormat) {
            return hours + " : " + mins;
        }
        return formatTime12h(hours, mins);
    }

    // converts a displayed time into minutes of the day
    private String toMinutes(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            String upperTime = time.toUpperCase();
            if (upperTime.endsWith("M") && !upperTime.endsWith("AM")) {
                String[] parts = upperTime.replace("PM", "").split(":");
                int hour = Integer.parseInt(parts[0].trim());
                return String.valueOf((hour < 12 ? hour + 12 : hour) * 60 + Integer.parseInt(parts[1].trim()));
            }
            String[] parts = upperTime.replace("AM", "").split(":");
            int hour = Integer.parseInt(parts[0].trim());
            // 12 AM is midnight
            if (hour == 12 && upperTime.endsWith("AM")) {
                hour = 0;
            }
            return String.valueOf(hour * 60 + Integer.parseInt(parts[1].trim()));
        } catch (Exception e) {
            return "";
        }
    }

    // checks the json field enabled or disabled
    private boolean isDisabled(JSONObject json) throws JSONException {
        try {
            return (!json.has("enabled") || !json.getString("enabled").equalsIgnoreCase("true"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Geocodes the typed address synchronously and, on a match, starts AddressLookupTask with the
     * first result's coordinates. The empty check reads addressField rather than the argument, so
     * callers set addressField first. Empty text and the fetching placeholder are skipped. No
     * match shows an alert whose button puts the typed text back and focuses the field. The return
     * value says whether a match was found.
     */
    private boolean lookupAddress(final String address) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        lastAddress = address;
        boolean found = false;
        try {
            if (!addressField.getText().toString().equalsIgnoreCase("")
                    && !addressField.getText().toString().equalsIgnoreCase(" Fetching Address... ")) {
                List<Address> fromLocationName = geocoder.getFromLocationName(address, 1);
                if (fromLocationName != null && fromLocationName.size() > 0) {
                    Address location = fromLocationName.get(0);
                    location.getPostalCode();
                    location.getLatitude();
                    location.getLongitude();
                    LogUtils.debug("GarvaVioAdapter", "lat: " + location.getLatitude() + "long: " + location.getLongitude());
                    new AddressLookupTask(location.getLatitude(), location.getLongitude()).execute();
                    found = true;
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Alert");
                    builder.setMessage("Enter correct address or use current Location.").setCancelable(false)
                            .setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_Optional), language), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    addressField.setText(address);
                                    addressField.requestFocus();
                                }
                            });
                    builder.create().show();
                }
            }
        } catch (IOException e) {
            Log.e("Geocoding", "Unable to connect to Geocoder.", e);
        }
        return found;
    }

    /**
     * Base for the adapter's watchers. The ClearableEditText constructor registers the watcher on
     * the edit text so removeTextWatcher can detach it on the next bind. The TextView constructor
     * does not register it, and the no-argument constructor leaves registration to the subclass.
     */
    class EditTextWatcherBase implements TextWatcher {
        TextView labelTarget;
        ClearableEditText editTarget;

        EditTextWatcherBase() {
        }


        EditTextWatcherBase(ClearableEditText view) {
            editTarget = view;
            view.setTextWatcher(this);
        }

        EditTextWatcherBase(TextView textView) {
            labelTarget = textView;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The subset of a field's JSON that parseFieldInfo reads for the auto-complete row. tableName
     * defaults to "", so the equalsIgnoreCase call on it always has a value, while fieldType can
     * stay null.
     */
    public class FieldMetadata {
        private String fieldType;
        private String label = "";
        private String labelKey = "";
        private boolean required = false;
        private String tableName = "";

        public String getTableName() {
            return tableName;
        }

        public String getFieldType() {
            return fieldType;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setLabelKey(String labelKey) {
            this.labelKey = labelKey;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }


        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }
    }

    /**
     * Holder for control 1. The location icon is hidden on each bind and shown again only for
     * IsLocation fields.
     */
    public class SingleLineLocationHolder extends BaseFieldHolder {


        private ClearableEditText editText;
        private TextView locationIcon;

        SingleLineLocationHolder(View v) {
            super(v);
            editText = v.findViewById(R.id.et_single_line);
            locationIcon = v.findViewById(R.id.iv_location);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            setViewEnabled(editText, enable);
        }

        @Override
        public View getInputView() {
            return editText;
        }
    }

    /**
     * Checks only that the routing number has exactly 9 characters. When it does, and the network
     * is up, RoutingNumberTask is constructed with the trimmed number and the bank name views;
     * "123456789" takes that path. Any other length focuses the field and shows the blank-routing
     * message.
     */
    private class RoutingVerifyClickListener implements View.OnClickListener {
        PaymentOptionHolder holder;

        public RoutingVerifyClickListener(PaymentOptionHolder paymentView) {
            this.holder = paymentView;
        }

        @Override
        public void onClick(View v) {
            verifyRouting();
        }

        private void verifyRouting() {
            try {
                if (holder.routingNumberInput.getText().toString().length() == 9) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        new RoutingNumberTask(context, holder.routingNumberInput.getText().toString().trim(), holder.bankNameInput, holder.bankNameLayout);
                    } else {
                        ((BaseActivity) context).showNetworkErrorAsync(context);
                    }
                } else {
                    holder.routingNumberInput.requestFocus();
                    AppConstants.Companion.showOkDialog(context, ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.OTP_RoutingBlank), AppPreferences.getInstance(context).getString(AppConstants.Companion.getLanguageKey())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for the payment row. Its inputs are custom edit texts that remember one watcher each,
     * so the payment bind can detach them before attaching new ones.
     */
    private class PaymentOptionHolder extends BaseFieldHolder {
        RadioButton cardRadio;
        RadioButton bankRadio;
        RadioGroup paymentModeGroup;
        LinearLayout cardDetailsLayout;
        LinearLayout bankDetailsLayout;
        LinearLayout bankNameLayout;
        LinearLayout storeForNextLayout;
        RelativeLayout expiryDateLayout;
        TextView nameOnCardLabel;
        CustomEditTextToHoldTextWatcher nameOnCardInput;
        TextView cardNumberLabel;
        ClearableEditText cardNumberInput;
        TextView scanCardButton;
        TextView cardNameLabel;
        TextView expDateLabel;
        TextView expDateDetail;
        TextView expDateIcon;
        TextView cvvLabel;
        CustomEditTextToHoldTextWatcher cvvInput;
        TextView storeForNextLabel;
        CheckBox storeForNextCheckBox;
        TextView bankNameLabel;
        TextView accountHolderLabel;
        TextView routingNumberLabel;
        CustomEditTextToHoldTextWatcher accountHolderInput;
        CustomEditTextToHoldTextWatcher routingNumberInput;
        ImageView validateRoutingIcon;
        CustomEditTextToHoldTextWatcher bankNameInput;

        PaymentOptionHolder(View view) {
            super(view);
            cardRadio = view.findViewById(R.id.rb_card_details);
            bankRadio = view.findViewById(R.id.rb_bank_details);
            paymentModeGroup = view.findViewById(R.id.rg_payment_mode);
            cardDetailsLayout = view.findViewById(R.id.ll_card_details);
            bankDetailsLayout = view.findViewById(R.id.ll_bank_details);
            bankNameLayout = view.findViewById(R.id.ll_bank_name);
            storeForNextLayout = view.findViewById(R.id.ll_store_for_next_payment);

            expiryDateLayout = view.findViewById(R.id.rel_expiry_date);
            nameOnCardLabel = view.findViewById(R.id.tv_name_on_card);

            nameOnCardInput = view.findViewById(R.id.et_name_on_card);
            cardNumberLabel = view.findViewById(R.id.tv_cardnumber);
            cardNumberInput = view.findViewById(R.id.et_cardnumber);
            scanCardButton = view.findViewById(R.id.tv_scancard);
            cardNameLabel = view.findViewById(R.id.tv_cardname);
            expDateLabel = view.findViewById(R.id.tv_expdate);
            expDateDetail = view.findViewById(R.id.tv_expdatedetail);
            expDateIcon = view.findViewById(R.id.tv_expdate_icon);
            cvvLabel = view.findViewById(R.id.tv_cvv_code);
            cvvInput = view.findViewById(R.id.et_cvv_code);
            storeForNextLabel = view.findViewById(R.id.tv_store_for_next_payment);
            storeForNextCheckBox = view.findViewById(R.id.cb_store_for_next_payment);
            bankNameLabel = view.findViewById(R.id.tv_bank_name);
            accountHolderLabel = view.findViewById(R.id.tv_account_holer_name);
            routingNumberLabel = view.findViewById(R.id.tv_routing_number);
            accountHolderInput = view.findViewById(R.id.et_act_holder_name);
            routingNumberInput = view.findViewById(R.id.et_routingnumber);
            validateRoutingIcon = view.findViewById(R.id.iv_validate_routing_no);
            bankNameInput = view.findViewById(R.id.et_bank_name);
        }
    }

    /**
     * Shared holder base. It finds the label, help icon and character counter by common ids; any
     * of them may be null when a layout lacks it. The counter starts hidden, and the label gets
     * the preferred color and font.
     */
    public class BaseFieldHolder extends RecyclerView.ViewHolder {
        int labelColor = Color.WHITE;
        /**
         * The limit lengthWatcher counts down from. It is set by binds that turn the counter on.
         */
        int maxLength = Integer.MAX_VALUE;
        TextView labelView;
        TextView helpIcon;
        TextView charCountView;


        BaseFieldHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            helpIcon = itemView.findViewById(R.id.iv_helpicon);
            charCountView = itemView.findViewById(R.id.tv_charcount);
            if (charCountView != null) {
                charCountView.setVisibility(View.GONE);
            }
            // labelColor comes from Color.parseColor on AppPreferences.getPrimaryColor(). Text
            // that is not a color string makes parseColor throw IllegalArgumentException out of
            // this constructor.
            labelColor = Color.parseColor(AppPreferences.getInstance(context).getPrimaryColor());
            styleLabel(labelView);
        }

        public View getInputView() {
            return labelView;
        }

        void styleLabel(TextView labelView) {
            if (labelView == null) {
                return;
            }
            setFontFromAsset(labelView, "Myriad_Pro_Regular");
            setTextColorValue(labelView, labelColor);
        }

        /**
         * Does nothing here. Subclasses enable or disable their own input views, and
         * applyEnabledRule calls them through this method.
         */
        void setFieldEnabled(boolean enabled) {

        }

        void setTextColorValue(TextView tv, int color) {
            tv.setTextColor(color);
        }

        /**
         * Loads fonts/<name>.ttf from the assets on every call. A missing file makes
         * createFromAsset throw out of the holder constructor.
         */
        void setFontFromAsset(TextView view, String fontName) {
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            view.setTypeface(mTypeface);
        }

        /**
         * Shows maxLength minus the current length. beforeTextChanged shows it for the old text
         * and onTextChanged for the new, so with maxLength 100 the counter reads 70 once 30
         * characters are typed.
         */
        public final TextWatcher lengthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                if (charCountView != null) {
                    charCountView.setText(String.format("%d %s", maxLength - s.length(), dbHelper.getTextByKey("ML_Msg_CharactersLeft", language)));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (charCountView != null) {
                    charCountView.setText(String.format("%d %s", maxLength - s.length(), dbHelper.getTextByKey("ML_Msg_CharactersLeft", language)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * Holder for formatted input. It uses the single edit-text layout, with a number input type
     * set on each bind.
     */
    class FormattedInputHolder extends BaseFieldHolder {
        ClearableEditText editText;

        FormattedInputHolder(View v) {
            super(v);
            editText = v.findViewById(R.id.et_single_line);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setViewEnabled(editText, enable);
        }

        @Override
        public View getInputView() {
            return editText;
        }
    }

    /**
     * Reads the row from the edit text's tag. A row without a GarvaVioBO throws, and the text is
     * not stored.
     */
    private class PlainTextWatcher extends EditTextWatcherBase {
        private FormattedInputHolder formatted_input_holder;

        public PlainTextWatcher(ClearableEditText editText, FormattedInputHolder singleLineHolder) {
            super(editText);
            this.formatted_input_holder = singleLineHolder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int pos = (int) formatted_input_holder.editText.getTag();
                GarvaVioBO bo = fields.get(pos).getGarvaVioBO();
                bo.setLabel(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * labelView shadows the base field but is found by the same id, so the base constructor's
     * styling reaches this same view.
     */
    private class AcknowledgementHolder extends BaseFieldHolder {
        TextView labelView;
        CheckBox ackCheckBox;

        AcknowledgementHolder(View v) {
            super(v);
            labelView = v.findViewById(R.id.tv_label);
            ackCheckBox = v.findViewById(R.id.cbAck);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            // grey_out_only keeps the check box's focus flags while dimming it and blocking
            // clicks.
            setEnabledAlpha(ackCheckBox, enable, true);
        }
    }

    private class HyperlinkHolder extends BaseFieldHolder {
        TextView linkView;

        HyperlinkHolder(View v) {
            super(v);
            linkView = v.findViewById(R.id.tv_hyperlink);
            // The link text uses the same asset font as the labels.
            setFontFromAsset(linkView, "Myriad_Pro_Regular");
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setViewEnabled(linkView, enable);
        }
    }

    private class LineHolder extends BaseFieldHolder {
        View lineView;

        LineHolder(View v) {
            super(v);
            lineView = v.findViewById(R.id.line);
        }
    }

    /**
     * Holder for city and station rows, and the listener for its own ServiceRequestApi requests. A
     * fetched list is cached in the holder, so later clicks show it without a request. The picked
     * index lets cityWatcher attach the city id to the label.
     */
    private class CityStationHolder extends BaseFieldHolder implements ResponseListener {
        private GarvaVioFragment.FormType fieldMode;
        private String dialogTitle;
        private List<CityInfo> cityList = new ArrayList<>();
        private List<Station> stationList = new ArrayList<>();
        private int selectedIndex = -1;
        private boolean stationMode = false;
        private String pendingQuery = "";
        /**
         * Stores the shown text as the row's label. When a list choice is active, it also stores
         * that city's id as the hint. For a row with a dependant, the next row's label is cleared,
         * its description is set to this text, and that row is rebound.
         */
        private TextWatcher cityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.error("CityChange", s.toString());
                GarvaVioBO bo = fields.get(getAdapterPosition()).getGarvaVioBO();
                if (bo == null) {
                    bo = new GarvaVioBO();
                }
                bo.setLabel(s.toString());
                if (selectedIndex != -1 && !TextUtils.isEmpty(s.toString()) && selectedIndex < cityList.size()) {
                    bo.setHint(cityList.get(selectedIndex).getId());
                }
                fields.get(getAdapterPosition()).setGarvaVioBO(bo);
                // a dependent station field is reset when the city changes
                if (stationMode && getAdapterPosition() + 1 < fields.size()) {
                    GarvaVioBO stationBo = fields.get(getAdapterPosition() + 1).getGarvaVioBO();
                    if (stationBo == null) {
                        stationBo = new GarvaVioBO();
                    }
                    stationBo.setLabel("");
                    stationBo.setDescription(s.toString());
                    fields.get(getAdapterPosition() + 1).setGarvaVioBO(stationBo);
                    FormFieldAdapter.this.notifyItemChanged(getAdapterPosition() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        private TextView labelView;
        private TextView dataView;
        private TextView arrowView;
        private ServiceRequestApi requestApi;

        CityStationHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvLabel);
            dataView = itemView.findViewById(R.id.tvData);
            arrowView = itemView.findViewById(R.id.ivArrow);
            if (requestApi == null) {
                requestApi = new ServiceRequestApi(new CityParser(), this);
            }
        }

        private String getLanguageCode() {
            return AppPreferences.getInstance(itemView.getContext()).getString(AppConstants.Companion.getLanguageKey());
        }

        /**
         * Serves both city and station dialogs. A position of -1 leaves the text unchanged;
         * otherwise setting the text fires cityWatcher.
         */
        private void onCityChosen(String[] items, DialogInterface dialog, int pos) {
            selectedIndex = pos;
            if (pos != -1) {
                dataView.setText(items[pos]);
            }
            dialog.dismiss();
        }

        private void dismissDialog(DialogInterface dialog, int pos) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Preselects the station whose name matches the shown text, ignoring case. Unlike
         * showCityList, an empty list still opens an empty dialog.
         */
        private void showStationList() {
            selectedIndex = -1;
            String[] items = new String[stationList.size()];
            KeyValueMap hash = new KeyValueMap<>();
            for (int i = 0; i < stationList.size(); i++) {
                items[i] = stationList.get(i).getStationName();
                hash.put(stationList.get(i).getId(), stationList.get(i).getStationName());
                if (dataView.getText().toString().equalsIgnoreCase(stationList.get(i).getStationName())) {
                    selectedIndex = i;
                }
            }
            showChoiceDialog(items, dialogTitle);
        }

        /**
         * Returns early on an empty list. Otherwise it preselects the city whose name matches the
         * shown text, ignoring case.
         */
        private void showCityList() {
            if (cityList.size() == 0) {
                return;
            }
            selectedIndex = -1;
            String[] items = new String[cityList.size()];
            KeyValueMap hash = new KeyValueMap<>();
            for (int i = 0; i < cityList.size(); i++) {
                items[i] = cityList.get(i).getName();
                hash.put(cityList.get(i).getId(), cityList.get(i).getName());
                if (dataView.getText().toString().equalsIgnoreCase(cityList.get(i).getName())) {
                    selectedIndex = i;
                }
            }
            showChoiceDialog(items, dialogTitle);
        }

        /**
         * A non-cancelable single-choice dialog; a choice closes it at once, and Cancel closes it
         * without a change.
         */
        private void showChoiceDialog(final String[] items, String title) {
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(itemView.getContext());
                builder.setTitle(title);
                builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(itemView.getContext(), items), selectedIndex, (di, id) -> onCityChosen(items, di, id));
                builder.setNegativeButton(ScmDBHelper.getInstance(itemView.getContext()).getTextByKey(itemView.getContext().getResources().getString(R.string.Common_Cancel), getLanguageCode()), (di, id) -> dismissDialog(di, id));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Error callbacks only dismiss the loading dialog, and no list opens.
         */
        @Override
        public void onCodeResult(String requestTag, String code, int messageCode) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onJsonError(JSONException e, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String requestTag, String message) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        void setFieldEnabled(boolean enable) {
            setViewEnabled(itemView, enable);
        }

        @Override
        public View getInputView() {
            return dataView;
        }

        /**
         * All three request keys, including the station request, are read as a list of CityInfo.
         * The result replaces cityList and opens through showCityList.
         */
        @Override
        public void onResponseParsed(ServiceResult result, String key) throws JSONException {
            ProgressDialogManager.dismissLoading();
            if (result != null && key != null && result.isSucceeded()) {
                switch (key) {
                    case "GET_ALL_SERVICED_CITY":
                    case "GET_CNG_STATIONS":
                    case "GET_ALL_CITY":
                        if (result.getData() != null) {
                            ArrayList<CityInfo> cityInfos = (ArrayList<CityInfo>) result.getData();
                            cityList.clear();
                            cityList.addAll(cityInfos);
                            showCityList();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Empty city text does nothing. A cached station list opens at once. Otherwise a loading
         * dialog shows and fetchCngList is requested, and its answer arrives in onResponseParsed.
         */
        public void loadStations(String cityid, String title) {
            if (cityid.isEmpty()) return;
            pendingQuery = cityid;
            this.dialogTitle = title;
            if (stationList != null && stationList.size() > 0) {
                showStationList();
            } else {
                ProgressDialogManager.showLoading(itemView.getContext());
                requestApi.fetchCngList("GET_CNG_STATIONS", cityid);
            }
        }

        /**
         * The SERVICE form mode asks for the serviced-city list; every other mode, including none,
         * asks for all cities.
         */
        public void loadCities(String title) {
            this.dialogTitle = title;
            if (cityList != null && cityList.size() > 0) {
                showCityList();
            } else {
                ProgressDialogManager.showLoading(itemView.getContext());
                if (fieldMode != null && fieldMode == GarvaVioFragment.FormType.SERVICE) {
                    requestApi.fetchPngCityList("GET_ALL_SERVICED_CITY");
                } else {
                    requestApi.fetchCityList("GET_ALL_CITY");
                }
            }
        }
    }

    /**
     * Holder for the photo row. Its two buttons are dimmed rather than refocused when disabled.
     */
    private class PhotoCaptureHolder extends BaseFieldHolder {
        TextView attachButton;
        TextView photoIconButton;
        TextView fileNameView;
        ImageView attachmentImage;

        PhotoCaptureHolder(View v) {
            super(v);
            attachButton = v.findViewById(R.id.bt_attachment);
            photoIconButton = v.findViewById(R.id.bt_photo_icon);
            fileNameView = v.findViewById(R.id.tv_file_name);
            attachmentImage = v.findViewById(R.id.iv_attachment_file);
            setFontFromAsset(fileNameView, "Myriad_Pro_Regular");
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setEnabledAlpha(photoIconButton, enable, true);
            setEnabledAlpha(attachButton, enable, true);
        }
    }

    /**
     * setFieldEnabled toggles only the dropdown row; inline radio buttons and check boxes keep
     * their own state.
     */
    private class OptionListHolder extends BaseFieldHolder {
        TextView selectedItemsView;
        TextView arrowView;
        RelativeLayout optionsLayout;
        RadioGroup radioGroup;
        LinearLayout radioContainer;
        LinearLayout checkboxContainer;

        OptionListHolder(View v) {
            super(v);
            selectedItemsView = v.findViewById(R.id.tv_selected_items);
            arrowView = v.findViewById(R.id.tv_arrow);
            optionsLayout = v.findViewById(R.id.rl_options);
            radioGroup = v.findViewById(R.id.radioGrpVertical);
            radioContainer = v.findViewById(R.id.ll_radio_group_container);
            checkboxContainer = v.findViewById(R.id.ll_checkbox_container);
            setFontFromAsset(selectedItemsView, "Myriad_Pro_Regular");
            selectedItemsView.setHint(ScmDBHelper.lookupTextOrDefault(context, context.getString(R.string.Common_Place_Select)));
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            optionsLayout.setEnabled(enable);
            optionsLayout.setClickable(enable);
        }
    }

    /**
     * The first holder built while maps are available creates the shared map fragment into
     * R.id.map inside the adapter's fragment, and later holders reuse it. Without maps, each new
     * holder shows the install message.
     */
    private class MapLocationHolder extends BaseFieldHolder {
        private ClearableEditText editText;
        private TextView locationIcon;
        RelativeLayout mapContainer;

        MapLocationHolder(View v) {
            super(v);
            editText = v.findViewById(R.id.et_single_line);
            locationIcon = v.findViewById(R.id.iv_location);
            mapContainer = v.findViewById(R.id.rel_mapview);
            if (SCMUtils.isMapsInstalled(context)) {
                if (mapFragment == null) {
                    GoogleMapOptions options = new GoogleMapOptions();
                    options.zoomControlsEnabled(false);
                    mapFragment = SupportMapFragment.newInstance(options);
                    fragment.getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
                }
            } else {
                AppConstants.Companion.showOkDialog(context, "Please install google map");
            }
        }

        @Override
        void setFieldEnabled(boolean enable) {
            setViewEnabled(editText, enable);
        }

        @Override
        public View getInputView() {
            return editText;
        }
    }

    private class SwitchHolder extends BaseFieldHolder {
        TextView labelView;
        CustomSwitchButton switchButton;

        SwitchHolder(View mView) {
            super(mView);
            labelView = mView.findViewById(R.id.tv_label);
            switchButton = mView.findViewById(R.id.switchButton);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setViewEnabled(switchButton, enable);
        }
    }

    /**
     * Holder for multi-line text. Enabling also reaches its edit text through setViewEnabled.
     */
    public class MultiLineHolder extends BaseFieldHolder implements View.OnClickListener {
        ClearableEditText editText;

        MultiLineHolder(View view) {
            super(view);
            editText = view.findViewById(R.id.et_multi_line);
        }

        @Override
        void setFieldEnabled(boolean enabled) {
            super.setFieldEnabled(enabled);
            setViewEnabled(editText, enabled);
        }

        @Override
        public View getInputView() {
            return editText;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * setFieldEnabled toggles only the clickable row, so a disabled row opens no picker while its
     * text stays readable.
     */
    class DateTimeHolder extends BaseFieldHolder implements View.OnClickListener {
        TextView dateText;
        RelativeLayout dateTimeRow;
        TextView calendarIcon;

        DateTimeHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.tv_datetext);
            calendarIcon = v.findViewById(R.id.tv_calendar);
            dateTimeRow = v.findViewById(R.id.rl_date_and_time);
            setFontFromAsset(dateText, "Myriad_Pro_Regular");
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            dateTimeRow.setClickable(enable);
            dateTimeRow.setEnabled(enable);
        }
    }

    /**
     * Holder for numeric input. It shares the single edit-text layout with the text and
     * formatted-input rows.
     */
    public class SingleLineNumericHolder extends BaseFieldHolder {
        ClearableEditText editText;

        SingleLineNumericHolder(View view) {
            super(view);
            editText = view.findViewById(R.id.et_single_line);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setViewEnabled(editText, enable);
        }

        @Override
        public View getInputView() {
            return editText;
        }
    }

    private class StaticTextHolder extends BaseFieldHolder {
        TextView defaultValueView;
        LinearLayout staticContainer;

        StaticTextHolder(View v) {
            super(v);
            defaultValueView = v.findViewById(R.id.tv_default_value);
            staticContainer = v.findViewById(R.id.ll_static_field);
        }
    }

    /**
     * A threshold of 1 lets suggestions start after the first typed character.
     */
    private class AutoCompleteHolder extends BaseFieldHolder {
        DelayAutoCompleteTextView autoComplete;
        ProgressBar progressBar;

        AutoCompleteHolder(View v) {
            super(v);
            autoComplete = v.findViewById(R.id.autocomplete_view);
            progressBar = v.findViewById(R.id.progressBar);
            autoComplete.setThreshold(1);
        }

        @Override
        void setFieldEnabled(boolean enable) {
            super.setFieldEnabled(enable);
            setViewEnabled(autoComplete, enable);
        }
    }


    /**
     * Inline mode hides the summary text and arrow and shows the radio container; dropdown mode
     * does the reverse.
     */
    private void setOptionVisibility(OptionListHolder optionListHolder, boolean enable_state) {
        optionListHolder.selectedItemsView.setVisibility(enable_state ? View.GONE : View.VISIBLE);
        optionListHolder.arrowView.setVisibility(enable_state ? View.GONE : View.VISIBLE);
        optionListHolder.radioContainer.setVisibility(enable_state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSettingsOpen(FragmentRef callback) {

    }

    /**
     * label, LABELML_Key and enabled are read with get calls, so a missing one stops parsing and
     * leaves the later values at their defaults. TableName and txtFieldType are read only when
     * present.
     */
    public FieldMetadata parseFieldInfo(String json) {
        FieldMetadata info = new FieldMetadata();
        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("field");
            info.setLabel(jsonObject.getString("label"));
            info.setLabelKey(jsonObject.getString("LABELML_Key"));
            info.setRequired(jsonObject.getBoolean("enabled"));
            if (SCMUtils.hasJsonKey(jsonObject, "TableName"))
                info.setTableName(jsonObject.getString("TableName"));
            if (SCMUtils.hasJsonKey(jsonObject, "txtFieldType"))
                info.setFieldType(jsonObject.getString("txtFieldType"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return info;

    }

    @Override
    public void onPermissionDenied(FragmentRef callback) {

    }

    /**
     * Resumes the action that asked for permission, by request type: the gallery dialog, the
     * capture dialog, or a location fetch. The fetch fills locationTarget and the row held in
     * maxChars, both set by the last icon click. Without a GPS fix, the GPS-disabled dialog shows.
     */
    @Override
    public void onPermissionGranted(FragmentRef callback) {
        LogUtils.debug("GarvaVioAdapter", "allowing the images");


        if (callback != null) {

            if (callback.getCallback() == PermissionActivity.RequestType.PIC_IMAGE) {
                ((BaseActivity) fragment.getActivity()).showGalleryDialog(context);

            } else if (callback.getCallback() == PermissionActivity.RequestType.IMAGE_TYPE) {
                ((BaseActivity) fragment.getActivity()).showCaptureDialog(context);

            } else if (callback.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
                final GpsTracker gps = GpsTracker.getInstance(context, new CoordinatesListener() {
                    @Override
                    public void onCoordinates(Double lat, Double lon) {
                        final CurrentLocationGeocodeTask current_loc = new CurrentLocationGeocodeTask(lat, lon, locationTarget, maxChars);
                        current_loc.execute();
                    }
                });
                gps.connectClient();
                if (gps.hasLocation() && gps.getLatitude() != 0) {
                    final CurrentLocationGeocodeTask current_loc = new CurrentLocationGeocodeTask(gps.getLatitude(), gps.getLongitude(), locationTarget, maxChars);
                    current_loc.execute();
                } else {
                    showGpsDisabledDialog();
                }

            }

        }
    }

    /**
     * Opens the platform date picker at today's date rather than the stored one. The month arrives
     * zero-based and goes to Calendar.set unchanged, which expects the same. The chosen date is
     * formatted with the app pattern into the row text, and DateTextWatcher stores it.
     */
    private class DateFieldClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final DateTimeHolder dateHolder = (DateTimeHolder) view.getTag();
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, month, dayOfMonth);
                    dateHolder.dateText.setText(new SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault()).format(selected.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * With a decimal count of 0 or more, the stored label is the typed number rounded to that many
     * places: count 2 and "3.14159" store "3.14", while the shown text stays as typed.
     * String.format uses the default locale's separator. Text that is not a number, such as "-",
     * throws, and the label keeps its earlier value.
     */
    private class DecimalTextWatcher extends EditTextWatcherBase {

        DecimalTextWatcher(ClearableEditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int posit = (Integer) editTarget.getTag();
                Object decimals = editTarget.getTag(R.integer.constant2);
                if (s.length() > 0 && decimals instanceof Integer && (Integer) decimals >= 0) {
                    fields.get(posit).getGarvaVioBO().setLabel(String.format("%." + decimals + "f", Double.valueOf(s.toString())));
                } else {
                    fields.get(posit).getGarvaVioBO().setLabel(s.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps both the bind's local bo and the row's stored GarvaVioBO in step with the shown date.
     * They are different objects when the row already had a GarvaVioBO.
     */
    private class DateTextWatcher extends EditTextWatcherBase {
        GarvaVioBO bo;

        public DateTextWatcher(TextView date_text_holder, GarvaVioBO bo) {
            super(date_text_holder);
            this.bo = bo;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                bo.setLabel(s.toString());
                fields.get((Integer) labelTarget.getTag()).getGarvaVioBO().setLabel(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores minutes of the day, parsed from the shown time, in both the local bo and the row.
     * Text that toMinutes cannot read stores "".
     */
    private class DateTextWatcherAlt extends EditTextWatcherBase {
        GarvaVioBO bo;

        public DateTextWatcherAlt(TextView date_text_holder, GarvaVioBO bo) {
            super(date_text_holder);
            this.bo = bo;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                bo.setLabel(toMinutes(s.toString()));
                fields.get((Integer) labelTarget.getTag()).getGarvaVioBO().setLabel(toMinutes(s.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each keystroke is stored as the row's label. The bind always stores a GarvaVioBO before
     * attaching this watcher.
     */
    private class LengthLimitTextWatcher extends EditTextWatcherBase {

        LengthLimitTextWatcher(ClearableEditText view) {
            super(view);
        }

        @Override
        public void afterTextChanged(Editable s) {
            fields.get((Integer) editTarget.getTag()).getGarvaVioBO().setLabel(s.toString());
        }
    }

    /**
     * Stores every change as the row's label. The single-line bind stores a GarvaVioBO before
     * attaching this watcher.
     */
    private class SimpleTextWatcher extends EditTextWatcherBase {

        SimpleTextWatcher(ClearableEditText tv) {
            super(tv);
        }

        @Override
        public void afterTextChanged(Editable s) {
            fields.get((Integer) editTarget.getTag()).getGarvaVioBO().setLabel(s.toString());
        }
    }

    /**
     * Same as SimpleTextWatcher, but exceptions are caught. The geocode placeholder is stored
     * while a fetch runs, and "" is stored when the fetch finds nothing.
     */
    private class LocationTextWatcher extends EditTextWatcherBase {

        LocationTextWatcher(ClearableEditText tv) {
            super(tv);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                fields.get((Integer) editTarget.getTag()).getGarvaVioBO().setLabel(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers itself on the edit text so the payment bind can detach it next time. Each change
     * is copied into the given field of whatever object paymentDetails holds at that moment.
     */
    private class FieldBindingWatcher extends EditTextWatcherBase {
        Field field;

        FieldBindingWatcher(ClearableEditText editText, Field field) {
            super();
            this.field = field;
            editText.setTextWatcher(this);
        }

        FieldBindingWatcher(CustomEditTextToHoldTextWatcher editText, Field field) {
            super();
            this.field = field;
            editText.setTextWatcher(this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                field.set(paymentDetails, editable.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a placeholder and a loader, then fetches the address for the coordinates off the main
     * thread. The last entry of the fetched list, which is the formatted address when the service
     * answered OK, goes into the edit text and the row. The fragment's map is moved, and the
     * coordinates are saved. An empty result shows a toast and clears the text.
     */
    private class CurrentLocationGeocodeTask extends AsyncTask<Void, Void, String> {
        ArrayList<String> fetchedAddress = new ArrayList<>();
        StringBuffer url = new StringBuffer();
        double lat, lon;
        private EditText targetEditText;
        private int position;

        CurrentLocationGeocodeTask(double lat, double lon, EditText editText, int position) {
            this.lat = lat;
            this.lon = lon;
            targetEditText = editText;
            this.position = position;
        }

        @Override
        protected String doInBackground(Void... params) {
            // url is built in onPreExecute, which runs before doInBackground, so it is complete
            // here.
            fetchedAddress = fetchPostalAddress(url.toString());
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Clears url so the task object holds no stale request text.
                url.setLength(0);
                if (fetchedAddress.size() > 0) {
                    try {
                        targetEditText.setText(fetchedAddress.get(fetchedAddress.size() - 1));
                        fields.get(position).getGarvaVioBO().setLabel(fetchedAddress.get(fetchedAddress.size() - 1));
                        ((GarvaVioFragment) fragment).updateLocation(lat, lon);
                        longitude = String.valueOf(lon);
                        latitude = String.valueOf(lat);
                        // Rebinds every row so the address row shows the stored text.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Unable to find current location.", Toast.LENGTH_SHORT).show();
                    targetEditText.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
            ProgressDialogManager.dismissLoading();
        }

        @Override
        protected void onPreExecute() {
            targetEditText.setText(" Fetching Address... ");
            url.append(AppConstants.Companion.getGeocodeApiUrl()).append("?latlng=");
            url.append(lat).append(",");
            url.append(lon);
            LogUtils.debug("GarvaVioAdapter", "url in async" + url.toString());
            ProgressDialogManager.showLoading(context);
        }
    }

    /**
     * Reverse-geocodes the coordinates found by lookupAddress, but only to confirm that an address
     * exists. On success, the field gets the typed text back from lastAddress, replacing the
     * placeholder. The coordinates are stored in latitude and longitude whether or not anything
     * was found.
     */
    public class AddressLookupTask extends AsyncTask<Void, Void, String> {
        ArrayList<String> fetchedAddress = new ArrayList<>();
        StringBuffer url = new StringBuffer();
        double lat;
        double lon;

        public AddressLookupTask(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        protected String doInBackground(Void... voids) {
            fetchedAddress = fetchPostalAddress(url.toString());
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                url.setLength(0);
                if (fetchedAddress.size() > 0) {
                    try {
                        addressField.setText(lastAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Unable to find location", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
            latitude = "" + lat;
            longitude = "" + lon;
            ProgressDialogManager.dismissLoading();
        }

        @Override
        protected void onPreExecute() {
            addressField.setText(" Fetching Address... ");
            url.append(AppConstants.Companion.getGeocodeApiUrl()).append("?latlng=");
            url.append(lat).append(",");
            url.append(lon);
            LogUtils.debug("GarvaVioAdapter", "url in async" + url.toString());
            ProgressDialogManager.showLoading(context);
        }
    }

    /**
     * POSTs an empty JSON object to the URL and reads the whole body one byte at a time into
     * characters. When the JSON status is "OK", it collects names from the first result's address
     * components and appends that result's formatted_address last. A network or parse failure
     * returns whatever was gathered so far, possibly nothing.
     */
    private static ArrayList<String> fetchPostalAddress(String url) {
        ArrayList<String> fetchedAddress = new ArrayList<String>();
        JSONObject jsonObject = new JSONObject();
        String result = null;
        InputStream inputStream;
        try {
            OkHttpClient httpClient = new OkHttpClient();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            httpClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("Content-type", "application/json");
            requestBuilder.post(RequestBody.create(null, jsonObject.toString().getBytes("UTF-8")));
            inputStream = httpClient.newCall(requestBuilder.build()).execute().body().byteStream();
        } catch (Exception e) {
            e.printStackTrace();
            inputStream = null;
        }
        try {
            StringBuilder s = new StringBuilder();
            if (inputStream != null) {
                int ch;
                do {
                    ch = inputStream.read();
                    if (ch != -1) {
                        s.append((char) ch);
                    }
                } while (ch != -1);
            }
            result = s.toString();
            LogUtils.debug("GarvaVioAdapter", "result from server123 :" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && !result.equalsIgnoreCase("")) {
            try {
                JSONObject response = new JSONObject(result);
                if (response.optString("status").equalsIgnoreCase("OK")) {
                    JSONArray results = response.optJSONArray("results");
                    JSONArray addrComponents = results.optJSONObject(0).optJSONArray("address_components");
                    if (addrComponents.length() > 0) {
                        for (int compCount = 0; compCount < addrComponents.length(); compCount++) {
                            if (addrComponents.optJSONObject(compCount).has("types")) {
                                JSONArray types = addrComponents.optJSONObject(compCount).optJSONArray("types");
                                for (int typeCount = 0; typeCount < types.length(); typeCount++) {
                                    // For a postal_code component, long_name is added; when
                                    // long_name is empty, countryName is added instead.
                                    if (types.get(typeCount).toString().equalsIgnoreCase("postal_code")) {
                                        if (!addrComponents.optJSONObject(compCount).getString("long_name").equalsIgnoreCase("")) {
                                            fetchedAddress.add(addrComponents.optJSONObject(compCount).getString("long_name"));
                                            LogUtils.debug("GarvaVioAdapter", "postal code value from service :" + addrComponents.optJSONObject(compCount).getString("long_name"));
                                        } else
                                            fetchedAddress.add(addrComponents.optJSONObject(compCount).getString("countryName"));
                                    } else if (types.get(typeCount).toString().equalsIgnoreCase(Html.fromHtml("&#34;country&#34;&#44; &#34;political&#34;").toString())) {
                                        if (!addrComponents.optJSONObject(compCount).getString("long_name").equalsIgnoreCase("")) {
                                            fetchedAddress.add(addrComponents.optJSONObject(compCount).getString("long_name"));
                                            LogUtils.debug("GarvaVioAdapter", "postal code value from service :" + addrComponents.optJSONObject(compCount).getString("long_name"));
                                        } else
                                            fetchedAddress.add(addrComponents.optJSONObject(compCount).getString("countryName"));
                                    }
                                }
                            }
                        }
                    }
                    fetchedAddress.add(results.optJSONObject(0).optString("formatted_address"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        Log.e("WebServices--", "Apply NestFanDurationResult" + fetchedAddress);
        return fetchedAddress;
    }


    /**
     * Yes opens the system location settings through the fragment, and No only closes the dialog.
     * setCancelable(false) keeps Back from dismissing it.
     */
    public void showGpsDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage("GPS is disabled in your device. Would you like to enable it? Or Enter your Address Manually?")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                fragment.startActivity(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

}
