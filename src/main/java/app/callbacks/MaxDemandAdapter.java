package app.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.billing2.ChargeItem;

/**
 * The summary cards under the usage and compare charts (average, highest, max demand, so far,
 * projected ...), side by side. Each ChargeItem holds: category = title, description = value,
 * unitPrice = a second line (a date or a label), taxable = the second line is a label, quantity =
 * a date or a "#rrggbb" colour for the card's marker, unit = the unit: a suffix such as " kWh", or
 * a currency prefix with its trailing space such as "$ ".
 */
public class MaxDemandAdapter extends RecyclerView.Adapter<MaxDemandAdapter.CardHolder> {

    private final Context context;
    private final ArrayList<ChargeItem> items;
    private final boolean showDecimal;
    private final DecimalFormat decimalFormat;
    private final int decimalPlaces;
    private final String notAvailableLabel;
    private final String loadFactorLabel;

    public MaxDemandAdapter(Context context, ArrayList<ChargeItem> items, boolean showDecimal,
                            DecimalFormat decimalFormat, int decimalPlaces, String notAvailableLabel,
                            String loadFactorLabel) {
        this.context = context;
        // A null list is stored as an empty one, so binding and counting need no null checks.
        this.items = items == null ? new ArrayList<>() : items;
        this.showDecimal = showDecimal;
        this.decimalFormat = decimalFormat;
        this.decimalPlaces = decimalPlaces;
        this.notAvailableLabel = notAvailableLabel;
        this.loadFactorLabel = loadFactorLabel;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final TextView titleView;
        final TextView valueView;
        final TextView detailView;

        CardHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.vChargeColor);
            titleView = itemView.findViewById(R.id.tvChargeTitle);
            valueView = itemView.findViewById(R.id.tvChargeValue);
            detailView = itemView.findViewById(R.id.tvChargeDetail);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_max_demand, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        ChargeItem item = items.get(position);
        holder.titleView.setText(item.getCategory());
        holder.valueView.setText(formatValue(item));
        String detail = item.getUnitPrice();
        String quantity = item.getQuantity();
        // A quantity that starts with '#' is a marker colour. Any other quantity is a date.
        boolean colour = quantity != null && quantity.startsWith("#");
        // A date quantity stands in only when there is no second line. A colour never shows as
        // text.
        if ((detail == null || detail.isEmpty()) && !colour && quantity != null) {
            detail = quantity;
        }
        holder.detailView.setText(detail == null ? "" : detail);
        holder.detailView.setVisibility(detail == null || detail.isEmpty() ? View.GONE : View.VISIBLE);
        // The marker is hidden first, so a recycled card keeps no marker from an earlier item.
        // INVISIBLE keeps the card's layout the same with or without one.
        holder.colorView.setVisibility(View.INVISIBLE);
        if (colour) {
            try {
                holder.colorView.setBackgroundColor(Color.parseColor(quantity));
                holder.colorView.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** The value with the unit; "n/a" when the value is missing or not a number. */
    private String formatValue(ChargeItem item) {
        String value = item.getDescription();
        // A null unit adds nothing. With "$ " and showDecimal off, 12.5 rounds to 13 and shows as
        // "$ 13".
        String unit = item.getUnit() == null ? "" : item.getUnit();
        // The server's literal text "null" counts as missing too.
        if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null")) {
            return notAvailableLabel;
        }
        String number;
        try {
            double amount = Double.parseDouble(value.trim());
            // The load-factor card always shows a whole number, whatever showDecimal says. For
            // example, 0.6 shows as 1.
            if (item.getCategory() != null && item.getCategory().equals(loadFactorLabel)) {
                number = String.valueOf(Math.round(amount));
            } else if (!showDecimal) {
                number = String.valueOf(Math.round(amount));
            } else if (decimalFormat != null) {
                number = decimalFormat.format(amount);
            } else {
                // Locale.US keeps the point as the decimal mark. For example, with 2 places 1234.5
                // gives "1234.50".
                number = String.format(java.util.Locale.US, "%." + decimalPlaces + "f", amount);
            }
        } catch (NumberFormatException e) {
            return notAvailableLabel;
        }
        // A unit ending in a space is a currency prefix ("$ "); any other unit follows the number.
        return unit.endsWith(" ") ? unit + number : number + unit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
