package manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.chart.ChartData;
import app.chart.ChartEntry;
import app.service.response.ServiceResult;
import jsonparse.JsonParser2;

/**
 * Reads the CompareMe/GetCompareMe answer into a ChartData, for the classic and the modern compare
 * screens. The answer is one object:
 * <pre>
 * {"ChartType": "bar", "DecimalPlaces": 2,
 *  "SoFarUsage": "120.5", "ExpectedUsage": "310", "SoFarColorCode": "#4ADEA0", "ExpectedUsageColorCode": "#EB557B",
 *  "Current": [{"Month": "1", "Year": "2024", "Amount": "120.5", "Allocation": "100",
 *               "ColorCode": "#C56E64", "AllocationColorCode": "#229ED4"}, ...],
 *  "Previous": [...], "Utility": [...], "Zip": [...]}
 * </pre>
 * ChartData keeps them as the screens read them: series1 to series4 are the current, previous,
 * utility and ZIP months; title and unit hold the so-far and expected usage, footer and xAxisTitle
 * their colours. In each ChartEntry, label holds the series colour and colorCode the allocation
 * colour, value the allocation.
 */
public class CompareManager extends JsonParser2 {

    @Override
    public ServiceResult parse(String result, String from) throws JSONException {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject root = new JSONObject(result);
            ChartData chart = new ChartData();
            // Without ChartType or DecimalPlaces the chart falls back to a bar chart with two
            // decimal places.
            chart.setChartType(root.optString("ChartType", "bar"));
            chart.setDecimalPlaces(root.optInt("DecimalPlaces", 2));
            // A missing usage or colour key becomes the empty string, since optString defaults to
            // it.
            chart.setTitle(root.optString("SoFarUsage"));
            chart.setUnit(root.optString("ExpectedUsage"));
            chart.setFooter(root.optString("SoFarColorCode"));
            chart.setxAxisTitle(root.optString("ExpectedUsageColorCode"));
            chart.setSeries1(readSeries(root.optJSONArray("Current")));
            chart.setSeries2(readSeries(root.optJSONArray("Previous")));
            chart.setSeries3(readSeries(root.optJSONArray("Utility")));
            chart.setSeries4(readSeries(root.optJSONArray("Zip")));
            serviceResult.setData(chart);
        } catch (JSONException e) {
            serviceResult.failWithMessage(e.getMessage());
        }
        return serviceResult;
    }

    private ArrayList<ChartEntry> readSeries(JSONArray array) {
        ArrayList<ChartEntry> entries = new ArrayList<>();
        // A missing series gives an empty list, never null.
        if (array == null) {
            return entries;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Items that are not objects are skipped, so positions in the list need not match
            // those in the array.
            if (item == null) {
                continue;
            }
            ChartEntry entry = new ChartEntry();
            entry.setMonth(item.optString("Month"));
            entry.setYear(item.optString("Year"));
            entry.setAmount(item.optString("Amount"));
            entry.setValue(item.optString("Allocation"));
            entry.setLabel(item.optString("ColorCode"));
            entry.setColorCode(item.optString("AllocationColorCode"));
            entries.add(entry);
        }
        return entries;
    }
}
