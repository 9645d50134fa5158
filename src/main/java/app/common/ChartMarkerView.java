/*
 * Fills a chart marker with the values at the highlighted point, drawing from up to three parallel
 * lists: primary values feed the main line, secondary values the demand or allocation line, and
 * bar values the generation line. refreshContent rounds the highlighted entry's x to a list index
 * and picks each label from the database helper by language code, according to the mode flags. It
 * passes every number through formatValue. getOffset places the marker centred above the touched
 * point. The longer constructor runs the shorter one first and then sets the label, compact and
 * normal flags, which otherwise stay true, false and false.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartMarkerView extends MarkerView {

    Context context;
    ScmDBHelper dbHelper;
    String languageCode;
    /**
     * Found by id once the layout is inflated. refreshContent only ever makes these visible,
     * except demandView, which it hides when the stored setting code is 1.
     */
    private TextView contentView,generationBarView,demandView;

    //initialise with defaultFormat with 2 decimal places pattern
    private DecimalFormat defaultFormat = new DecimalFormat("#0.00");
    /**
     * Cached marker offset, null until the first getOffset call.
     */
    private MPPointF offset;

    Boolean useGrouping = true;

    int decimalPlaces =0;
    DecimalFormat format = new DecimalFormat("#0.00");
    DecimalFormat secondaryFormat = new DecimalFormat("#0.00");
    /**
     * Indexed by the rounded x of the highlighted entry. A null list, or one with no element at
     * that index, leaves its text view as it was.
     */
    ArrayList<Float> primaryValues,secondaryValues,barValues;
    String  unitLabel;
    Boolean isAllocation,generationMode=false;


    private boolean showBarLabel = true;
    private boolean useCompactFormat = false;
    Boolean normalMode = false;


    /**
     * context goes to MarkerView to inflate layoutResource, while appContext is kept for the
     * database helper. decimalFormat and decimalPlaces drive the non-compact formatting.
     */
    public ChartMarkerView(Context context, int layoutResource,Boolean useGrouping,ArrayList<Float> primaryValues,ArrayList<Float> secondaryValues,
                           ArrayList<Float> barValues,Boolean isAllocation,Context appContext,String languageCode,String unitLabel,DecimalFormat decimalFormat,Boolean generationMode,int decimalPlaces) {
        super(context, layoutResource);

        this.useGrouping = useGrouping;

        this.primaryValues = primaryValues;
        this.secondaryValues = secondaryValues;
        this.barValues = barValues;
        this.isAllocation = isAllocation;

        // These lookups must follow super, which inflates the layout, and the layout must hold all
        // three ids.
        contentView = findViewById(R.id.tvContent);

        generationBarView = findViewById(R.id.tvGenerationBar);

        demandView = findViewById(R.id.tvDemandOrAllocation);

        this.context = appContext;

        dbHelper = ScmDBHelper.getInstance(appContext);


        this.languageCode = languageCode;


        this.format = decimalFormat;

        this.unitLabel = unitLabel;

        this.generationMode = generationMode;

        this.decimalPlaces = decimalPlaces;

    }

    public ChartMarkerView(Context context, int layoutResource,Boolean useGrouping,ArrayList<Float> primaryValues,ArrayList<Float> secondaryValues,
                           ArrayList<Float> barValues,Boolean isAllocation,Context appContext,String languageCode,String unitLabel,DecimalFormat decimalFormat,Boolean generationMode,int decimalPlaces
            ,boolean isBarLabel,boolean isCompact,boolean normal) {
        this(context,layoutResource,useGrouping,primaryValues,secondaryValues,barValues,isAllocation,appContext,languageCode,unitLabel,decimalFormat,generationMode,decimalPlaces);
        this.showBarLabel = isBarLabel;
        this.useCompactFormat = isCompact;
        this.normalMode = normal;
    }


    /**
     * Takes the number as text, which callers build as "" plus a Float, such as "1234.5". Compact
     * mode parses it to a double for MetricSuffixFormatter; otherwise SCMUtils.formatDecimalString
     * gets the text with decimalPlaces, the grouping flag and the caller's DecimalFormat.
     */
    private String formatValue(String textToFormat){
        if(useCompactFormat){
            return MetricSuffixFormatter.formatCompact(SCMUtils.parseDoubleOrZero(textToFormat),decimalPlaces);
        }
        return SCMUtils.formatDecimalString(textToFormat,false,decimalPlaces,useGrouping,format);
    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // Entries are expected at whole-number x values that match list positions; an x of 2.6
            // rounds to index 3.
            int currentPosition = Math.round(e.getX());
            if (primaryValues != null && primaryValues.size() > currentPosition) {
                // normalMode is checked before showBarLabel, so it wins when both are set.
                if(normalMode){


                    contentView.setText(dbHelper.getTextByKey("ML_Graph_Lbl_Nrml_Kwh", languageCode)+ ": " +
                            formatValue(""+primaryValues.get(currentPosition))
                              );

                }
                else if(showBarLabel){

                    if (generationMode) {
                        contentView.setText(dbHelper.getTextByKey("ML_GenData", languageCode) + " (" + unitLabel.trim() + ")" + ": " +
                                formatValue("" + primaryValues.get(currentPosition)));
                    } else {
                        contentView.setText(dbHelper.getTextByKey("ML_UnitsCons", languageCode) + " (" + unitLabel.trim() + ")" + ": " +
                                formatValue("" + primaryValues.get(currentPosition)));
                    }
                }
                else{
                    // Without bar labels only the bare number is shown, whatever generationMode
                    // is.
                    if(generationMode){
                        contentView.setText(formatValue(""+primaryValues.get(currentPosition)));
                    }
                    else{
                        contentView.setText(formatValue(""+primaryValues.get(currentPosition)));
                    }
                }

                contentView.setVisibility(View.VISIBLE);

            }

            if(normalMode){
                if (secondaryValues != null && secondaryValues.size() > currentPosition) {

                    demandView.setVisibility(View.VISIBLE);

                    // Normal mode labels the secondary line with fixed English text rather than a
                    // translated key, and shows it whatever isAllocation is.
                    demandView.setText("Expected Unit Consumed (kWh)"+": " +

                            formatValue("" + secondaryValues.get(currentPosition)));
                }
            }
            else {
                if (secondaryValues != null && secondaryValues.size() > currentPosition) {
                    if (isAllocation) {
                        demandView.setVisibility(View.VISIBLE);

                        demandView.setText(dbHelper.getTextByKey("ML_UnitsAllocated", languageCode) + " (" + unitLabel.trim() + ")" + ": " +
                                formatValue("" + secondaryValues.get(currentPosition)));
                    } else {

                        // For non-allocation charts the secondary value is shown as a maximum
                        // demand, always labelled in kW; setting code 1 hides the line instead.
                        if (SCMUtils.getStoredSettingCode() != 1) {

                            demandView.setVisibility(View.VISIBLE);

                            demandView.setText(dbHelper.getTextByKey("ML_Usage_MaxDemand_1", languageCode) + " (kW)" + ": " +
                                    formatValue("" + secondaryValues.get(currentPosition)));
                        } else {
                            demandView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if(barValues!= null && barValues.size() > currentPosition) {

                if(showBarLabel) {
                    generationBarView.setText(dbHelper.getTextByKey("ML_GenData", languageCode) + " (" + unitLabel.trim() + ")" + ": " +
                            formatValue("" + barValues.get(currentPosition)));

                }
                else{
                    generationBarView.setText(formatValue(""+barValues.get(currentPosition)));
                }
                generationBarView.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e1){
            // A failure while looking up labels or formatting is only printed, so the views keep
            // their earlier text and the marker is still laid out below.
            e1.printStackTrace();
        }
        // Must run after the texts change, since MarkerView measures and lays itself out here
        // around the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        if(offset == null) {
            // Centres the marker horizontally on the point and lifts it by its full height plus 60
            // pixels; a 200 by 80 view gives (-100, -140). The size is read only once, so later
            // size changes keep the first offset.
            offset = new MPPointF(-(getWidth() / 2), -getHeight()-60);
        }
        return offset;
    }
}
