/*
 * Lets the user view and edit per-meter high-usage alert limits: onCreate reads display options
 * from the launching intent and requests the current settings, onResponseParsed fills the meters
 * and units lists and binds them to a RecyclerView, and the submit button turns the edited limits
 * into XML and sends them back. Each ServiceUnit in meters doubles as the editable row model:
 * getName holds the daily limit, getDescription the monthly limit, getCode the meter number,
 * getLink the unit ID and getImageUrl the unit name, while isSelected and isVisible track the
 * daily and monthly switches. The adapter's switch and text listeners write straight into that
 * model, so buildUsageXml reads the latest edits without touching the views. Requests and
 * responses are matched by two tag strings, and each presenter callback dismisses the loading
 * dialog shown before a request.
 */
package com.solsavo.scm_mobile.activity.Usage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Usage.controller.UsageActivity;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.equipment.UsageChartLists;
import app.model3.ServiceUnit;
import app.usage.UsageResponseParser;
import app.service.response.ServiceResult;
import app.usage2.UsagePresenter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implements ResponseListener so the presenter built in onCreate reports back through
 * onResponseParsed, onCodeResult, onJsonError and onMessage.
 */
public class HighUsgaeNotification extends UsageActivity implements ResponseListener {

    /**
     * Service type passed to both presenter calls; stays 1 when the intent does not carry
     * isPowerWaterGas.
     */
    int powerWaterGasType = 1;
    private RecyclerView recyclerView;
    /**
     * Meters with their current limits, taken from the primary list of the fetch response; null
     * until then, and while null the submit button does nothing.
     */
    ArrayList<ServiceUnit> meters = null;
    /**
     * Unit choices from the secondary list: getImageUrl is the name shown in the dropdown and
     * getLink the ID written to UnitID.
     */
    ArrayList<ServiceUnit> units = null;
    Button submitButton;

    /**
     * Decide whether the monthly and daily rows are hidden in the list and whether their limits
     * are checked on submit; both default to true when the intent omits them.
     */
    Boolean monthlyVisible = true, dailyVisible = true;
    UsagePresenter presenter = null;

    private Context activityContext;

    private TextView microphoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_usage);

        activityContext = this;

        // The presenter is given this activity as its listener, so every request made through it
        // ends in one of the callbacks below.
        presenter = new UsagePresenter(new UsageResponseParser(), this);
        recyclerView = findViewById(R.id.rv_hu);
        submitButton = findViewById(R.id.bt_submit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getLabels().getLabel("ML_UsageNotifications", getLanguageCode()));
        submitButton.setText(getLabels().getLabel("ML_Default_Button_Submit", getLanguageCode()));

        Intent intent = getIntent();

        // roundToWhole and decimalPlaces are inherited fields; they are set here before any row
        // exists, because AlertRow and DecimalInputFilter read them when the list is built after
        // the fetch returns.
        if (intent != null) {
            powerWaterGasType = intent.getIntExtra("isPowerWaterGas", 1);
            monthlyVisible = intent.getBooleanExtra("isMonthlyVisible", true);
            dailyVisible = intent.getBooleanExtra("isDailyVisible", true);
            roundToWhole = intent.getBooleanExtra("isDecimal", true);
            decimalPlaces = intent.getIntExtra("decimalPlaces", 2);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fetch goes through presenter.disableHighUsageAlert with GETHIGNUSAGEDATA_TAG; the
        // tag must equal the case in onResponseParsed, where the result fills meters and builds
        // the list.
        ProgressDialogManager.showLoading(activityContext);
        presenter.disableHighUsageAlert("GETHIGNUSAGEDATA_TAG", firstLabel, getStorage().getString(AppConstants.Keys.getStorageKey()),
                getLanguageCode(), powerWaterGasType);
        // The return value of buildUsageXml is ignored; it validates and sends on its own.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildUsageXml();
            }
        });
        setupMicButton();

        registerActivity(this);
        initScreen(1);

    }

    /**
     * A limit as shown in the input and sent in the XML: trimmed, grouping commas dropped, and a
     * blank or "null" limit read as "0" so Double.parseDouble can take it.
     */
    static String formatValue(String limit) {
        if (limit == null) return "0";
        // For example, " 1,250.5 " becomes "1250.5", while "", "  " and "NULL" become "0".
        String text = limit.trim().replace(",", "");
        if (text.isEmpty() || text.equalsIgnoreCase("null")) return "0";
        return text;
    }

    /**
     * Builds the HigUsageSetting XML from meters, checks that each switched-on alert has a nonzero
     * limit, and sends it only when no check fails; every path returns an empty string.
     */
    private String buildUsageXml() {
        try {
            if (meters != null) {
                StringBuilder highusageBuilder = new StringBuilder();
                highusageBuilder.append("<HigUsageSetting>");
                // Counted across all meters, and one meter can add two: one for its monthly limit
                // and one for its daily limit.
                int errCount = 0;
                String msg = "";
                for (int i = 0; i < meters.size(); i++) {
                    highusageBuilder.append("<MeterDetail>");
                    highusageBuilder.append("<MeterNumber>");
                    highusageBuilder.append("" + meters.get(i).getCode());
                    highusageBuilder.append("</MeterNumber>");
                    highusageBuilder.append("<DayLimit>");
                    String dayLimit = formatValue(meters.get(i).getName());
                    String monthLimit = formatValue(meters.get(i).getDescription());
                    // The monthly check runs only when monthly rows are shown; isVisible mirrors
                    // the monthly switch, so a limit of 0 with the switch on is an error. Text
                    // such as "." makes Double.parseDouble throw, which the outer catch swallows,
                    // so nothing is sent and no alert appears.
                    if (monthlyVisible) {
                        if (meters.get(i).isVisible() && (Double.parseDouble(monthLimit) == 0)) {
                            errCount++;
                            msg = getLabels().getLabel("ML_Usage_MonhtlyErr_Msg", getLanguageCode());
                        }
                    }
                    // Same rule for the daily limit, with isSelected mirroring the daily switch.
                    if (dailyVisible) {
                        if (meters.get(i).isSelected() && (Double.parseDouble(dayLimit) == 0)) {
                            errCount++;
                            msg = getLabels().getLabel("ML_Usage_DailyErr_Msg", getLanguageCode());
                        }
                    }
                    highusageBuilder.append("" + dayLimit);
                    highusageBuilder.append("</DayLimit>");
                    highusageBuilder.append("<MonthLimit>");
                    highusageBuilder.append("" + monthLimit);
                    highusageBuilder.append("</MonthLimit>");
                    highusageBuilder.append("<UnitID>");
                    highusageBuilder.append("" + meters.get(i).getLink());
                    highusageBuilder.append("</UnitID>");
                    highusageBuilder.append("</MeterDetail>");
                }
                // Example: two meters each with a zero monthly limit and the switch on give
                // errCount 2, so the generic ML_UsageLimitAlert is shown; exactly one failure
                // shows its specific message. In both cases the XML is dropped before the closing
                // tag is added.
                if (errCount > 1) {
                    showAlert(getLabels().getLabel("ML_UsageLimitAlert", getLanguageCode()));

                    return "";
                } else if (errCount == 1) {
                    showAlert(msg);

                    return "";
                }
                highusageBuilder.append("</HigUsageSetting>");
                String staticXML = highusageBuilder.toString();
                // Logs the complete request XML at error level.
                Log.e(" XML : ", "= " + staticXML);

                // Sent with SETHIGHUSAGEDATA_TAG; onResponseParsed shows the string the server
                // returns for that tag.
                ProgressDialogManager.showLoading(activityContext);
                presenter.enableHighUsageAlert("SETHIGHUSAGEDATA_TAG", firstLabel, getStorage().getString(AppConstants.Keys.getStorageKey()),
                        getLanguageCode(), powerWaterGasType, staticXML);

            }

        } catch (Exception e) {
            // An exception thrown before showLoading leaves no dialog open; one thrown inside the
            // presenter call may leave it showing.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs after each successful fetch; it adds a divider decoration and, only when
     * hasItems(meters) holds, attaches a new MeterAdapter that reads meters and units directly.
     */
    private void setupList() {

        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(getApplicationContext(), R.drawable.item_decorator)));

        if (hasItems(meters)) {
            // Keeps up to meters.size() off-screen rows in RecyclerView's view cache, so scrolling
            // back tends to reuse a bound row instead of binding it again.
            recyclerView.setItemViewCacheSize(meters.size());

            MeterAdapter meterAdapter = new MeterAdapter();
            recyclerView.setAdapter(meterAdapter);
        }
    }

    /**
     * A message equal to the no-internet fallback text gets the network error screen; any other
     * code message is shown in an update alert.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int code) {

        ProgressDialogManager.dismissLoading();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
            showNetworkError(activityContext);
        else
            AppUtils.showAlertWithUpdate(this, message);
    }

    /**
     * JSON errors and plain messages only close the loading dialog; the user sees nothing else.
     */
    @Override
    public void onJsonError(JSONException exception, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void setupMicButton() {
        microphoneView = findViewById(R.id.iv_microphone);
        microphoneView.setOnClickListener(micClickListener);
    }

    /**
     * Starts the platform speech recognizer with free-form model, the device's default locale and
     * a prompt, using request code 100; if no activity can handle the intent a short toast reports
     * that speech is unsupported.
     */
    private View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent openVoice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            openVoice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            openVoice.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            openVoice.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    (getString(R.string.speech_prompt)));
            try {
                startActivityForResult(openVoice, 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), (getString(R.string.speech_not_supported)), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Routes parsed results by tag: the fetch result builds the list, the submit result is shown
     * to the user.
     */
    @Override
    public void onResponseParsed(ServiceResult serviceResult, String tag) {

        ProgressDialogManager.dismissLoading();
        // The dialog is dismissed before the null guard so it never stays on screen after a
        // response.
        if (serviceResult == null || tag == null) return;

        try {
            // Unsuccessful results are dropped without any message.
            if (serviceResult.isSucceeded()) {
                switch (tag) {
                    case "GETHIGNUSAGEDATA_TAG": {
                        // Any other data type leaves meters and units unchanged and no list is
                        // built.
                        if (serviceResult.getData() instanceof UsageChartLists) {
                            UsageChartLists usageChartLists = (UsageChartLists) serviceResult.getData();
                            meters = usageChartLists.getPrimaryList();
                            units = usageChartLists.getSecondaryList();
                            setupList();

                        }
                    }
                    break;
                    case "SETHIGHUSAGEDATA_TAG": {
                        // The submit response is expected to carry a String; a different type
                        // throws ClassCastException, which the catch below swallows.
                        String result = (String) serviceResult.getData();
                        showAlert(result);
                    }
                    break;
                    default: {

                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a bottom dialog listing the unit names; picking one writes the same name into both
     * views, so the daily and monthly rows of a meter always share one unit, and the monthly unit
     * watcher then maps the name to a unit link.
     */
    public void showUnitTypePicker(final TextView unitView, final TextView linkedUnitView) {
        try {


            ArrayList<CharSequence> typeList = new ArrayList<>();
            // If units is null this throws and the catch below means no dialog appears.
            for (int i = 0; i < units.size(); i++) {
                typeList.add(units.get(i).getImageUrl());
            }
            final CharSequence[] unitNames = typeList.toArray(new CharSequence[typeList.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(HighUsgaeNotification.this);
            builder.setCustomTitle(AppUtils.createTitleView(this, getLabels().getLabel("ML_UnitType", getLanguageCode())));
            builder.setItems(unitNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {
                    unitView.setText(unitNames[index]);
                    linkedUnitView.setText(unitNames[index]);
                }
            });
            AlertDialog alertDialog = builder.create();
            // The window attributes are changed before show() so the dialog opens at the bottom
            // with the usage animation.
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.windowAnimations = R.style.DialogAnimation_usage;
            alertDialog.show();

            // Runs after show(), so an exception from here on is caught with the dialog already
            // open.
            TextView title = alertDialog.findViewById(android.R.id.message);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thermostat_text_size_regular));
            unitView.setGravity(Gravity.CENTER_HORIZONTAL);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a horizontal divider under each visible item, spanning the list's width inside its
     * padding.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child plus its bottom margin and is as tall as
                // the drawable's intrinsic height; since it is drawn in onDraw with no
                // getItemOffsets, no space is reserved and it paints beneath the items.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }

    /**
     * Always returns RESULT_OK to the caller, whether or not anything was submitted.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves exactly like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Input filter for limit fields: DigitsKeyListener(false, true) allows digits and a decimal
     * point but no sign, and the extra checks cap the total length and keep at most
     * maxDecimalPlaces digits after the point, copied from decimalPlaces when the row is built.
     */
    public class DecimalInputFilter extends DigitsKeyListener {
        private int maxDecimalPlaces;

        public DecimalInputFilter() {
            super(false, true);
            maxDecimalPlaces = decimalPlaces;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The parent's result is null when it accepts the input unchanged, or a replacement
            // with disallowed characters removed.
            CharSequence filteredSource = super.filter(source, start, end, dest, dstart, dend);
            try {
                // Limit the total length of the input
                String string = dest.toString();
                // Once the field holds 8 characters without a point, or 9 with one, every
                // insertion is refused; deletions still work because they replace with an empty
                // string anyway.
                if (string.contains(".")) {
                    if (string.length() == 9) return "";
                } else {
                    if (string.length() == 8) return "";
                }
                // Continue with the characters the parent allowed instead of the raw input.
                if (filteredSource != null) {
                    source = filteredSource;
                    start = 0;
                    end = filteredSource.length();
                }
                // Nothing to insert, as in a deletion, so the decimal checks do not apply.
                int sourceDiff = end - start;
                if (sourceDiff == 0)
                    return source;

                // Find the position of the decimal . before the insertion point
                int dot = -1;
                int len = dest.length();
                // Only a point before the insertion point matters here; one after it means digits
                // go into the whole part.
                for (int i = 0; i < dstart; i++) {
                    if (dest.charAt(i) == '.') {
                        dot = i;
                        break;
                    }
                }

                // if the text is getting inserted after the decimal point
                if (dot >= 0) {
                    // Example with maxDecimalPlaces 2: dest "12.5" has dot 2 and len 4, so typing
                    // one digit gives 4 - 3 + 1 = 2, accepted; in "12.50" it gives 3, refused.
                    if (len - (dot + 1) + sourceDiff <= maxDecimalPlaces)
                        return new SpannableStringBuilder(source, start, end);
                    else
                        return "";
                }
                //if no decimal point exists before the insertion point
                else if (dot == -1) {
                    // Find position of decimal . in the source
                    int dotSource = -1;
                    // end is used as the length, so the count below is the source characters after
                    // its point up to end.
                    int lenSource = end;
                    for (int i = start; i < end; i++) {
                        if (source.charAt(i) == '.') {
                            dotSource = i;
                            break;
                        }
                    }
                    //if the source text contains decimal .
                    if (dotSource >= 0) {
                        // A point being inserted must leave at most maxDecimalPlaces characters
                        // after it. Example with 2: dest "1234" and cursor at 2 gives 0 + 4 - 2 =
                        // 2, accepted as "12.34"; cursor at 1 gives 3, refused.
                        if ((lenSource - (dotSource + 1)) + len - dend > maxDecimalPlaces)
                            return "";
                    }
                }
            } catch (Exception e) {
                // On any exception the input falls through and is accepted as filtered.
                e.printStackTrace();
            }
            return new SpannableStringBuilder(source, start, end);
        }

    }

    /**
     * Binds one row per meter, each with a daily and a monthly AlertRow, and keeps the meter's
     * ServiceUnit in step with the row's switches, inputs and unit choice.
     */
    public class MeterAdapter extends RecyclerView.Adapter<MeterAdapter.MeterViewHolder> {

        @Override
        public MeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_highusage, parent, false);

            return new MeterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MeterViewHolder holder, final int position) {
            try {
                final ServiceUnit service = meters.get(position);

                // The raw model text is normalised with formatValue before display, so a missing
                // limit shows as "0".
                final String dayLimit = formatValue(service.getName());
                String monthLimit = formatValue(service.getDescription());

                holder.meterNo.setText(service.getCode());

                if (!monthlyVisible) holder.monthlyRow.rowView.setVisibility(View.GONE);
                if (!dailyVisible) holder.dailyRow.rowView.setVisibility(View.GONE);

                holder.dailyRow.unitInput.setText("" + dayLimit);
                holder.monthlyRow.unitInput.setText("" + monthLimit);

                // A stored limit above zero turns the switch on and marks the alert active in the
                // model.
                if (Double.parseDouble(dayLimit) > 0) {
                    holder.dailyRow.switchButton.setChecked(true);
                    meters.get(position).setSelected(true);
                }

                if (Double.parseDouble(monthLimit) > 0) {
                    meters.get(position).setVisible(true);
                    holder.monthlyRow.switchButton.setChecked(true);
                }

                holder.monthlyRow.titleView.setText(getLabels().getLabel("ML_MonthlyAlert", getLanguageCode()));
                holder.dailyRow.titleView.setText(getLabels().getLabel("ML_DailyAlert", getLanguageCode()));

                // Syncs the model flag and input state with the switch; an unchecked switch also
                // shows "0", which the input watchers copy into the model if they are attached.
                if (holder.dailyRow.switchButton.isChecked()) {
                    holder.dailyRow.unitInput.setEnabled(true);
                    meters.get(position).setSelected(true);
                } else {
                    meters.get(position).setSelected(false);
                    holder.dailyRow.unitInput.setText("0");
                    holder.dailyRow.unitInput.setEnabled(false);
                }

                if (holder.monthlyRow.switchButton.isChecked()) {
                    meters.get(position).setVisible(true);
                    holder.monthlyRow.unitInput.setEnabled(true);
                } else {
                    meters.get(position).setVisible(false);
                    holder.monthlyRow.unitInput.setText("0");
                    holder.monthlyRow.unitInput.setEnabled(false);
                }
                // The meter's enabled flag sets the daily row's visibility last, so it takes
                // precedence over the dailyVisible hide above.
                if (!service.getEnabled())
                    holder.dailyRow.rowView.setVisibility(View.GONE);
                else
                    holder.dailyRow.rowView.setVisibility(View.VISIBLE);

                String uName = service.getImageUrl();
                try {

                    // A unit name of "null" defaults the meter to the first unit's name and link;
                    // with no units the exception is caught and the row keeps the original name.
                    if (uName.equalsIgnoreCase("null")) {
                        meters.get(position).setImageUrl(units.get(0).getImageUrl());
                        meters.get(position).setLink(units.get(0).getLink());

                        uName = units.get(0).getImageUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.monthlyRow.unitTextView.setText(uName);
                holder.dailyRow.unitTextView.setText(uName);
                // The dropdown works only with two or more units; otherwise both dropdown icons
                // are hidden and taps do nothing.
                final boolean canPickUnit = hasItems(units) && units.size() > 1;
                holder.monthlyRow.dropdownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canPickUnit)
                            showUnitTypePicker(holder.monthlyRow.unitTextView, holder.dailyRow.unitTextView);
                    }
                });

                holder.dailyRow.dropdownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canPickUnit)
                            showUnitTypePicker(holder.dailyRow.unitTextView, holder.monthlyRow.unitTextView);
                    }
                });

                if (!canPickUnit) {
                    holder.dailyRow.dropdownIcon.setVisibility(View.GONE);
                    holder.monthlyRow.dropdownIcon.setVisibility(View.GONE);
                }
                // Turning the daily switch off clears the daily limit to "0" in both the input and
                // the model, so a disabled alert is sent as 0.
                holder.dailyRow.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (isChecked) {
                                holder.dailyRow.unitInput.setEnabled(true);
                                meters.get(position).setSelected(true);

                            } else {
                                holder.dailyRow.unitInput.setText("0");
                                holder.dailyRow.unitInput.setEnabled(false);
                                meters.get(position).setName("0");
                                meters.get(position).setSelected(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Stores the raw input text as the daily limit; formatValue cleans it only when
                // the row is bound or submitted.
                holder.dailyRow.unitInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            meters.get(position).setName(holder.dailyRow.unitInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

                // Same for the monthly limit, stored in the description.
                holder.monthlyRow.unitInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            meters.get(position).setDescription(holder.monthlyRow.unitInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Maps the unit name shown in the monthly row back to a unit link by
                // case-insensitive match, the last match winning; with no match the link is left
                // as it was.
                holder.monthlyRow.unitTextView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (hasItems(units))
                            try {
                                for (int i = 0; i < units.size(); i++) {
                                    if (holder.monthlyRow.unitTextView.getText().toString().equalsIgnoreCase(units.get(i).getImageUrl())) {
                                        meters.get(position).setLink(units.get(i).getLink());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });

                // Turning the monthly switch off clears the monthly limit to "0" in the input and
                // the model.
                holder.monthlyRow.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (isChecked) {
                                holder.monthlyRow.unitInput.setEnabled(true);
                                meters.get(position).setVisible(true);

                            } else {
                                holder.monthlyRow.unitInput.setText("0");
                                holder.monthlyRow.unitInput.setEnabled(false);
                                meters.get(position).setDescription("0");
                                meters.get(position).setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // meters is non-null here because the adapter is only created after hasItems(meters)
            // passes.
            return meters.size();
        }

        /**
         * Holds the meter number and the two alert rows, each built from its included layout.
         */
        public class MeterViewHolder extends RecyclerView.ViewHolder {

            TextView meterNo;

            AlertRow dailyRow;

            AlertRow monthlyRow;

            public MeterViewHolder(View view) {
                super(view);


                meterNo = view.findViewById(R.id.tv_meterNo);

                dailyRow = new AlertRow(view.findViewById(R.id.dailyAlert));

                monthlyRow = new AlertRow(view.findViewById(R.id.monthlyAlert));
            }
        }

        /**
         * Looks up the same view IDs inside the layout it is given, so one class serves both the
         * daily and monthly rows.
         */
        public class AlertRow {

            View rowView;

            TextView titleView, unitTextView, dropdownIcon;

            EditText unitInput;

            LinearLayout dropdownLayout;

            CustomSwitchButton switchButton;

            public AlertRow(View view) {
                super();
                this.rowView = view;
                titleView = view.findViewById(R.id.tv_title);
                unitTextView = view.findViewById(R.id.txtUnitTital);
                unitInput = view.findViewById(R.id.edit_unit);
                dropdownLayout = view.findViewById(R.id.ll_dropdown);
                switchButton = view.findViewById(R.id.sw_netusage);
                dropdownIcon = view.findViewById(R.id.tv_dropDownIcon);

                // When roundToWhole is true the field takes decimals through DecimalInputFilter;
                // otherwise TYPE_CLASS_NUMBER limits it to whole numbers.
                if (roundToWhole)
                    unitInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
                else
                    unitInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            }
        }
    }
}
