/*
 * Builds the account dashboard pages shown in a ViewPager, one page per NotificationCount item,
 * each with an arc gauge, usage figures and a bill summary shared by every page. instantiateItem
 * inflates a page, wraps its views in a PagerItemHolder, fills the text through bindItem and
 * bindBillSummary, sets the arc maximum and the static centre number, and stores the holder by
 * position. refreshPage and loadProgress then drive the arc for a chosen page. They tell the
 * listener which item is selected and animate the arc only the first time for each item, which the
 * item's active flag tracks. Localized labels are read once, from the constructor, through
 * initStrings.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.Usage.controller.SubmitMeterReadingDialogFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ArcProgress;

import app.util.AppUtils;
import app.util.LogUtils;

import app.common.MetricSuffixFormatter;

import java.util.ArrayList;

import app.data2.NotificationCount;
import app.data2.ServiceRequest;

import app.base.BaseActivity;

public class DashboardPagerAdapter extends PagerAdapter {
    /**
     * Starting text size for the arc's centre number, before setCenterText adjusts it by the
     * text's length.
     */
    private float baseTextSize;
    /**
     * Fallback due-date label, kept when the localized lookup in initStrings throws.
     */
    private String dueDateLabel = "Due";
    private String language;
    private String monthlyAverageText;
    private String noBillsText;
    private String highestThisYearText;
    private Dashboard_MyAccountFragment.OnUsageClickListener listener;
    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<NotificationCount> items = null;
    private ArrayList<Integer> colors = null;
    /**
     * Set by the first instantiation of position 0, so that only that first creation animates on
     * its own.
     */
    private boolean initialLoaded = false;
    private ScmDBHelper dbHelper = null;
    /**
     * Bill summary shared by every page; when null, each page shows the no-data text instead of
     * figures.
     */
    private ServiceRequest billSummary = null;
    /**
     * One holder slot per position, filled by instantiateItem and read by refreshPage; its length
     * comes from the item count given to the constructor.
     */
    private PagerItemHolder[] holders = null;
    private String usageSoFarText;
    /**
     * Pattern used to parse dates taken from the summary's fields, such as the due date and the
     * last payment date.
     */
    private final String serverDatePattern;
    /**
     * Display pattern from AppUtils, passed as the output pattern when the due date and billing
     * period are formatted.
     */
    private final String dateLocale;

    public DashboardPagerAdapter(Context context, ArrayList<NotificationCount> items, ServiceRequest billSummary, ArrayList<Integer> colors, Dashboard_MyAccountFragment.OnUsageClickListener listener) {
        this.serverDatePattern = "yyyyMMdd";
        this.dateLocale = AppUtils.getDateFormatPattern();
        this.holders = null;
        this.baseTextSize = 40.0f;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.colors = colors;
        this.billSummary = billSummary;
        // The array must exist before any page is instantiated, since instantiateItem writes into
        // it by position.
        this.holders = new PagerItemHolder[items.size()];
        // Runs after context is set because it reads the language preference through it; all
        // labels are looked up here once for the adapter's lifetime.
        initStrings(context);
    }

    /**
     * Opens the billing screen only when a network is available; otherwise the context is cast to
     * BaseActivity to show its network error dialog, so that path needs a BaseActivity context.
     */
    private void openBilling() {
        if (AppUtils.isNetworkAvailable(this.context)) {
            this.context.startActivity(new Intent(this.context, Billing_Screen.class));
        } else {
            ((BaseActivity) this.context).showNetworkErrorDialog(this.context);
        }
    }

    /**
     * Fills one page's static content. The submit-meter-read row is wired only when the layout has
     * it. With a bill summary the page gets its figures, labels, dates and billing click target;
     * without one the hosting ActModernDashboard is asked to load its dashboard and the page shows
     * the no-data text.
     */
    private void bindItem(PagerItemHolder pagerItemHolder, final NotificationCount notificationCount) {
        if (PagerItemHolder.getSubmitMeterReadText(pagerItemHolder) != null) {
            PagerItemHolder.getSubmitMeterReadText(pagerItemHolder).setText(SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_Submit_Meter_Read));
            PagerItemHolder.getSubmitMeterReadText(pagerItemHolder).setOnClickListener(view -> showSubmitMeterDialog(view));
            PagerItemHolder.getMeterReadInfoView(pagerItemHolder).setOnClickListener(view -> showMeterReadInfo(view));
            View submitMeterReadView = PagerItemHolder.getSubmitMeterReadView(pagerItemHolder);
            // Visible only when the stored setting code is 1 and AppUtils.needsLogin() returns
            // true; otherwise the row is hidden and takes no space.
            submitMeterReadView.setVisibility(SCMUtils.getStoredSettingCode() == 1 && AppUtils.needsLogin() ? View.VISIBLE : View.GONE);
        }
        if (this.billSummary != null) {
            PagerItemHolder.getDashboardDataLayout(pagerItemHolder).setVisibility(View.VISIBLE);
            PagerItemHolder.getNoDataText(pagerItemHolder).setVisibility(View.GONE);
            // Sets the amount, the due-date visibility and the last-payment fields before the
            // lines below add the unit, decimals and due-date text.
            bindBillSummary(pagerItemHolder, notificationCount);
            PagerItemHolder.getUnitText(pagerItemHolder).setText(getUnit(notificationCount));
            // Only the digits after the label's dot go here; the whole part is the arc's centre
            // number.
            PagerItemHolder.getDecimalText(pagerItemHolder).setText(getDecimalPart(notificationCount));
            // The due date is parsed with serverDatePattern, re-formatted with the display pattern
            // and prefixed by the localized due label.
            PagerItemHolder.getDueDateText(pagerItemHolder).setText(this.dueDateLabel + " " + SCMUtils.formatDate(this.serverDatePattern, this.dateLocale, this.billSummary.getDueDate(), false));
            // The monthly average comes from the item's getDate field and the yearly highest, on
            // the next line, from getTime; each is parsed to double (0 when unparsable), passed to
            // MetricSuffixFormatter.formatCompact with 2, and followed by the unit.
            PagerItemHolder.getMonthlyAverageAmountText(pagerItemHolder).setText(MetricSuffixFormatter.formatCompact(SCMUtils.parseDoubleOrZero(notificationCount.getDate()), 2) + getUnit(notificationCount));
            PagerItemHolder.getYearlyHighestValueText(pagerItemHolder).setText(MetricSuffixFormatter.formatCompact(SCMUtils.parseDoubleOrZero(notificationCount.getTime()), 2) + getUnit(notificationCount));
            // isEnabled picks the arc's bottom caption: the usage-so-far text when true, the
            // last-bill-cycle text when false.
            if (notificationCount.isEnabled()) {
                PagerItemHolder.getArcProgress(pagerItemHolder).setBottomText(this.dbHelper.getTextByKey(this.context.getResources().getString(com.ggl.gujaratgas.R.string.ML_Usage_So_Far_Month), this.language));
            } else {
                PagerItemHolder.getArcProgress(pagerItemHolder).setBottomText(this.dbHelper.getTextByKey(this.context.getResources().getString(com.ggl.gujaratgas.R.string.ML_Last_Bill_Cycle), this.language));
            }
            PagerItemHolder.getMonthlyAverageLabel(pagerItemHolder).setText(this.monthlyAverageText);
            PagerItemHolder.getYearlyHighestLabel(pagerItemHolder).setText(this.highestThisYearText);
            // The billing period comes from the summary's getStatus field, formatted as a date
            // range with the same parse and display patterns.
            PagerItemHolder.getDatePeriodText(pagerItemHolder).setText(SCMUtils.formatDateRange(this.billSummary.getStatus(), this.serverDatePattern, this.dateLocale));
            // Tapping the amount and due-date block goes through openBilling, which checks the
            // network first.
            PagerItemHolder.getAmountDueDateLayout(pagerItemHolder).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    DashboardPagerAdapter.this.openBilling();
                }
            });
        } else {
            Context context = this.context;
            // Only an ActModernDashboard host is asked to load its dashboard; any other context
            // just gets the no-data view.
            if (context instanceof ActModernDashboard) {
                ((ActModernDashboard) context).loadSapDashboard();
            }
            PagerItemHolder.getDashboardDataLayout(pagerItemHolder).setVisibility(View.GONE);
            PagerItemHolder.getNoDataText(pagerItemHolder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the part after the label's first dot with a leading dot, for example "123.45" gives
     * ".45". A label with no dot, such as "123", has no second part, and a null label throws as
     * well; both fall to the catch and give ".00".
     */
    private String getDecimalPart(NotificationCount notificationCount) {
        try {
            return "." + notificationCount.getLabel().split("\\.")[1];
        } catch (Exception e) {
            e.printStackTrace();
            return ".00";
        }
    }

    /**
     * Returns one parsed colour. If getCode is null, the list is empty. If the code cannot be
     * parsed, the list holds Color.WHITE (-1, 0xFFFFFFFF).
     */
    private ArrayList<Integer> getProgressColors(NotificationCount notificationCount) {
        ArrayList<Integer> progressColors = new ArrayList<>();
        try {
            if (notificationCount.getCode() != null) {
                progressColors.add(Integer.valueOf(Color.parseColor(notificationCount.getCode())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressColors.add(Color.WHITE);
        }
        return progressColors;
    }

    /**
     * Maps the item's category to a unit from AppConstants. Any category other than the three
     * listed falls back to the power unit, while a null category makes the string switch throw
     * NullPointerException.
     */
    private String getUnit(NotificationCount notificationCount) {
        String category = notificationCount.getCategory();
        switch (category) {
            case "PowerUsage":
                return AppConstants.constants.getPowerUnit();
            case "GasUsage":
                return AppConstants.constants.getGasUnit();
            case "WaterUsage":
                return AppConstants.constants.getWaterUnit();
            default:
                return AppConstants.constants.getPowerUnit();
        }
    }

    /**
     * Looks up each localized label by using its resource string as the key, in the language saved
     * in preferences. Only the due-date lookup is guarded, so a failure there keeps "Due", while a
     * failure in an earlier lookup propagates out of the constructor.
     */
    private void initStrings(Context context) {
        this.dbHelper = ScmDBHelper.getInstance(context);
        this.language = AppPreferences.getInstance(context).getString(AppConstants.constants.getLanguageKey());
        this.usageSoFarText = this.dbHelper.getTextByKey(context.getResources().getString(com.ggl.gujaratgas.R.string.ML_Usage_So_Far_Month), this.language);
        this.monthlyAverageText = this.dbHelper.getTextByKey(context.getResources().getString(com.ggl.gujaratgas.R.string.dashboard_monthly_average), this.language);
        this.highestThisYearText = this.dbHelper.getTextByKey(context.getResources().getString(com.ggl.gujaratgas.R.string.dashboard_HighestThisYear), this.language);
        this.noBillsText = this.dbHelper.getTextByKey(context.getResources().getString(com.ggl.gujaratgas.R.string.Billing_No_Dues), this.language);
        try {
            this.dueDateLabel = this.dbHelper.getTextByKey(context.getResources().getString(com.ggl.gujaratgas.R.string.ML_Billing_DueDate), this.language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Reads the list's current size on each call.
        return this.items.size();
    }

    /**
     * Opens the dialog with the submit-meter-read value stored in preferences; the view's context
     * must be an AppCompatActivity to supply the fragment manager.
     */
    private static void showSubmitMeterDialog(View view) {
        SubmitMeterReadingDialogFragment.Companion.newInstance(AppPreferences.getInstance(view.getContext()).getString(AppConstants.constants.getSubmitMeterReadKey()))
                .show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "SubmitMeterReadingDialogFragment");
    }

    /**
     * Shows the localized meter-read info text through the shared info dialog, using the tapped
     * view's context.
     */
    private static void showMeterReadInfo(View view) {
        AppConstants.constants.showInfoDialog(view.getContext(), SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_MeterRead_Info));
    }

    // Longer numbers get a smaller text size so they fit inside the arc
    private void setCenterText(PagerItemHolder pagerItemHolder, String text) {
        float textSize = this.baseTextSize;
        if (!SCMUtils.isEmptyString(text)) {
            // For "12345" the size is 40 - (5 - 3) * 5 = 30, and for "7" it is 40 - (1 - 3) * 5 =
            // 50, so texts shorter than three characters grow; an empty text keeps 40.
            textSize -= (text.length() - 3) * 5;
        }
        PagerItemHolder.getCenterText(pagerItemHolder).setTextSize(textSize);
        PagerItemHolder.getCenterText(pagerItemHolder).setText(text);
    }

    /**
     * Raises the arc maximum to the current value when the value is larger, so the value fits on
     * the arc; for max 100 and value 150 the maximum becomes 150.
     */
    private void setProgressMax(PagerItemHolder pagerItemHolder, int max, int labelValue) {
        if (labelValue > max) {
            max = labelValue;
        }
        PagerItemHolder.getArcProgress(pagerItemHolder).setMax(max);
    }

    /**
     * Fills the amount and last-payment parts from the shared bill summary. The summary's
     * getDateCreated field is parsed as the remaining amount and picks one of three displays.
     * getRequestId, when usable, supplies the last payment date, and getAmount supplies the last
     * payment amount.
     */
    private void bindBillSummary(PagerItemHolder pagerItemHolder, NotificationCount notificationCount) {
        ServiceRequest serviceRequest = this.billSummary;
        if (serviceRequest != null) {
            float remainingAmount = SCMUtils.parseFloatOrZero(serviceRequest.getDateCreated());
            // Zero, including text that fails to parse and so reads as 0, means nothing is due:
            // the due date is hidden and the no-bills text replaces the amount.
            if (remainingAmount == 0.0f) {
                PagerItemHolder.getDueDateText(pagerItemHolder).setVisibility(View.GONE);
                PagerItemHolder.getAmountText(pagerItemHolder).setText(this.noBillsText);

            } else if (remainingAmount < 0.0f) {
                // A negative amount is shown as a credit: for "-250.5" the minus sign is removed,
                // "250.5" is passed to AppUtils.formatNumber with 2, the currency prefix is added
                // and " CR" is appended.
                PagerItemHolder.getDueDateText(pagerItemHolder).setVisibility(View.VISIBLE);
                LogUtils.error("Remaining Amount", AppUtils.getCurrencyFormat() + this.billSummary.getDateCreated());
                PagerItemHolder.getAmountText(pagerItemHolder).setText(String.format("%s%s", AppUtils.getCurrencyFormat(),
                        AppUtils.formatNumber(this.billSummary.getDateCreated().replace("-", "") + "", 2) + " CR"));
            } else {
                // A positive amount is passed to formatNumber as it is, with the currency prefix
                // and no suffix.
                PagerItemHolder.getDueDateText(pagerItemHolder).setVisibility(View.VISIBLE);
                LogUtils.error("Remaining Amount", AppUtils.getCurrencyFormat() + this.billSummary.getDateCreated());
                PagerItemHolder.getAmountText(pagerItemHolder).setText(String.format("%s%s", AppUtils.getCurrencyFormat(),
                        (AppUtils.formatNumber(this.billSummary.getDateCreated() + "", 2))));
            }

            String lastPaymentAmountLabel = SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_Last_Payment_Amt);
            String lastPaymentDateLabel = SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_Last_Payment_Date);
            // Each label is replaced only when isNullOrNullText is false for its lookup; otherwise
            // the layout's own text stays.
            if (!SCMUtils.isNullOrNullText(lastPaymentAmountLabel)) {
                PagerItemHolder.getLastPaymentAmountLabel(pagerItemHolder).setText(lastPaymentAmountLabel);
            }
            if (!SCMUtils.isNullOrNullText(lastPaymentDateLabel)) {
                PagerItemHolder.getLastPaymentDateLabel(pagerItemHolder).setText(lastPaymentDateLabel);
            }
            // A usable getRequestId means a last payment is shown; otherwise both last-payment
            // fields show the not-applicable text.
            if (!SCMUtils.isNullOrNullText(this.billSummary.getRequestId())) {
                PagerItemHolder.getLastPaymentAmountText(pagerItemHolder).setText(String.format("%s%s", AppUtils.getCurrencyFormat(),
                        AppUtils.formatNumber(this.billSummary.getAmount() + "", 2)));
                PagerItemHolder.getLastPaymentDateText(pagerItemHolder).setText(SCMUtils.formatDate(this.serverDatePattern, AppUtils.getDateFormatPattern(), this.billSummary.getRequestId(), false));
            } else {
                PagerItemHolder.getLastPaymentAmountText(pagerItemHolder).setText(SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.Efficiency_not_applicable));
                PagerItemHolder.getLastPaymentDateText(pagerItemHolder).setText(SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.Efficiency_not_applicable));
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    /**
     * Holds the views of one inflated page. Its accessors are static and take the holder as an
     * argument. The constructor hides the arc until it can be squared after layout.
     */
    public class PagerItemHolder {
        private ArcProgress arcProgress;
        private TextView centerText;
        private TextView soFarText;
        private TextView amountText;
        private TextView dueDateText;
        private TextView decimalText;
        private TextView datePeriodText;
        private TextView monthlyAverageLabel;
        private TextView monthlyAverageAmountText;
        private TextView yearlyHighestLabel;
        private RelativeLayout amountDueDateLayout = null;
        private TextView yearlyHighestValueText;
        private TextView unitText;
        private TextView noDataText;
        private TextView lastPaymentAmountText;
        private TextView lastPaymentDateText;
        private TextView lastPaymentAmountLabel;
        private TextView lastPaymentDateLabel;
        private RelativeLayout dashboardDataLayout;
        private TextView submitMeterReadText;
        private View meterReadInfoView;
        private View submitMeterReadView;

        PagerItemHolder(View view) {
            this.amountText = view.findViewById(R.id.txtAmount);
            this.dueDateText = view.findViewById(R.id.txtDueDate);
            this.centerText = view.findViewById(R.id.txtCenterText);
            this.decimalText = view.findViewById(R.id.txtDecimalValue);
            this.soFarText = view.findViewById(R.id.txtSoFarThisMonth);
            this.datePeriodText = view.findViewById(R.id.txtDatePeriod);
            this.monthlyAverageAmountText = view.findViewById(R.id.txtMonthlyAverageAmount);
            this.monthlyAverageLabel = view.findViewById(R.id.txtMonthlyAverage);
            this.yearlyHighestValueText = view.findViewById(R.id.txtYearlyHighestAmountValue);
            this.yearlyHighestLabel = view.findViewById(R.id.txtYearlyHighestAmount);
            this.arcProgress = view.findViewById(R.id.arc_progress);
            this.amountDueDateLayout = view.findViewById(R.id.rlAmountDueDate);
            this.unitText = view.findViewById(R.id.txtUnitValue);
            this.noDataText = view.findViewById(R.id.tv_nodatafound);
            this.noDataText = view.findViewById(R.id.tv_nodatafound);
            this.lastPaymentAmountText = view.findViewById(R.id.txtLastPaymentAmount);
            this.lastPaymentDateText = view.findViewById(R.id.txtLastPaymentDate);
            this.lastPaymentAmountLabel = view.findViewById(R.id.txtLastPaymentAmountLbl);
            this.lastPaymentDateLabel = view.findViewById(R.id.txtLastPaymentDateLbl);
            dashboardDataLayout = view.findViewById(R.id.rl_modernDashBoardData);
            submitMeterReadText = view.findViewById(R.id.tv_submit_meter_read);
            meterReadInfoView = view.findViewById(R.id.tvMeterReadInfo);
            submitMeterReadView = view.findViewById(R.id.llSubmitMeterRead);
            // Make the arc square once it has been measured, then show it
            arcProgress.setVisibility(View.INVISIBLE);
            arcProgress.post(new Runnable() {
                @Override
                public void run() {
                    // Takes the smaller measured side, so an arc measured at 400 by 300 becomes
                    // 300 by 300.
                    int measuredHeight = Math.min(getArcProgress(PagerItemHolder.this).getMeasuredHeight(), getArcProgress(PagerItemHolder.this).getMeasuredWidth());
                    ViewGroup.LayoutParams layoutParams = getArcProgress(PagerItemHolder.this).getLayoutParams();
                    layoutParams.width = measuredHeight;
                    layoutParams.height = measuredHeight;
                    getArcProgress(PagerItemHolder.this).setLayoutParams(layoutParams);
                    getArcProgress(PagerItemHolder.this).setVisibility(View.VISIBLE);
                }
            });
        }

        static ArcProgress getArcProgress(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.arcProgress;
        }

        static View getMeterReadInfoView(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.meterReadInfoView;
        }

        static View getSubmitMeterReadView(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.submitMeterReadView;
        }

        static RelativeLayout getAmountDueDateLayout(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.amountDueDateLayout;
        }

        static RelativeLayout getDashboardDataLayout(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.dashboardDataLayout;
        }

        static TextView getLastPaymentAmountText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.lastPaymentAmountText;
        }

        static TextView getLastPaymentAmountLabel(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.lastPaymentAmountLabel;
        }

        static TextView getLastPaymentDateText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.lastPaymentDateText;
        }

        static TextView getLastPaymentDateLabel(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.lastPaymentDateLabel;
        }

        static TextView getSubmitMeterReadText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.submitMeterReadText;
        }

        static TextView getNoDataText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.noDataText;
        }

        static TextView getAmountText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.amountText;
        }

        static TextView getCenterText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.centerText;
        }

        static TextView getDatePeriodText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.datePeriodText;
        }

        static TextView getDecimalText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.decimalText;
        }

        static TextView getDueDateText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.dueDateText;
        }

        static TextView getMonthlyAverageLabel(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.monthlyAverageLabel;
        }

        static TextView getMonthlyAverageAmountText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.monthlyAverageAmountText;
        }

        static TextView getUnitText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.unitText;
        }

        static TextView getYearlyHighestLabel(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.yearlyHighestLabel;
        }

        static TextView getYearlyHighestValueText(PagerItemHolder pagerItemHolder) {
            return pagerItemHolder.yearlyHighestValueText;
        }
    }

    /**
     * Runs loadProgress for a page by position. If the page has not been instantiated, its holder
     * slot is null, so loadProgress throws and the exception is only logged.
     */
    public void refreshPage(int position) {
        try {
            loadProgress(this.holders[position], this.items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the listener which item is selected, then resets the arc and shows the item's label
     * value. The item's active flag records that it has already animated. An active item is drawn
     * at once with no animation. An inactive one is marked active and animated, with each progress
     * step written into the centre text.
     */
    public void loadProgress(final PagerItemHolder pagerItemHolder, NotificationCount notificationCount) {
        Dashboard_MyAccountFragment.OnUsageClickListener onUsageClickListener = this.listener;
        if (onUsageClickListener != null) {
            onUsageClickListener.onItemSelected(notificationCount);
        }
        PagerItemHolder.getArcProgress(pagerItemHolder).reset();
        PagerItemHolder.getArcProgress(pagerItemHolder).setBlinker(false);
        ArrayList<Integer> progressColors = getProgressColors(notificationCount);
        if (notificationCount.isActive()) {
            // The label is parsed as a float and cut to int, so "42.9" gives 42 and unparsable
            // text gives 0.
            PagerItemHolder.getArcProgress(pagerItemHolder).setProgress((int) SCMUtils.parseFloatOrZero(notificationCount.getLabel()));
            PagerItemHolder.getArcProgress(pagerItemHolder).setColors(true, progressColors, false);
            setCenterText(pagerItemHolder, "" + ((int) SCMUtils.parseFloatOrZero(notificationCount.getLabel())));
            return;
        }
        // Marking the item active before the animation starts means any later call for this item
        // skips the animation, even on a recreated page, since the flag lives on the item.
        notificationCount.setActive(true);
        PagerItemHolder.getArcProgress(pagerItemHolder).animateProgress((int) SCMUtils.parseFloatOrZero(notificationCount.getLabel()), true, progressColors, new ArcProgress.OnProgressChangeListener() {
            @Override // com.solsavo.scm_mobile.utilities.customviews.ArcProgress.OnProgressChangeListener
            public void onProgressChanged(int progress) {
                DashboardPagerAdapter.this.setCenterText(pagerItemHolder, "" + progress);
            }
        });
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so it is removed directly.
        viewGroup.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Each call inflates a fresh page; no page view is reused between positions.
        View page = this.inflater.inflate(com.ggl.gujaratgas.R.layout.layout_dashboard_my_account_pager_item, viewGroup, false);
        PagerItemHolder pagerItemHolder = new PagerItemHolder(page);
        NotificationCount notificationCount = this.items.get(position);
        bindItem(pagerItemHolder, notificationCount);
        // getTitle gives the arc maximum and getLabel its value, both cut to int; the maximum is
        // raised to the value when smaller.
        setProgressMax(pagerItemHolder, (int) SCMUtils.parseFloatOrZero(notificationCount.getTitle()), (int) SCMUtils.parseFloatOrZero(notificationCount.getLabel()));
        // The centre number is set right away, so a page that does not animate still shows its
        // value.
        setCenterText(pagerItemHolder, "" + ((int) SCMUtils.parseFloatOrZero(notificationCount.getLabel())));
        // Only the very first creation of position 0 animates here; later creations of that page
        // or any other page rely on refreshPage.
        if (position == 0 && !this.initialLoaded) {
            this.initialLoaded = true;
            loadProgress(pagerItemHolder, notificationCount);
        }
        // Each instantiation overwrites the container's tag, so it holds the holder of the page
        // created most recently.
        viewGroup.setTag(pagerItemHolder);
        viewGroup.addView(page);
        // Stored so refreshPage can reach this page's views by position; a recreated page replaces
        // the earlier holder.
        this.holders[position] = pagerItemHolder;
        return page;
    }
}
