/*
 * Lists Invoice entries as single-choice rows, each showing the invoice number with a radio button
 * checked only at selectedIndex. The row view is its own holder's rowView. The holder is kept
 * under the Tag_View key, and the plain tag carries the position that a tap reads back and hands
 * to the OnViewPositionListener. That listener must be set before the first tap, since onClick
 * calls it unchecked.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ggl.gujaratgas.R;

import app.common.OnViewPositionListener;

import java.util.ArrayList;

import app.billing2.Invoice;

public class IncomeRangeChoiceAdapter extends BaseAdapter {

    ArrayList<Invoice> choices;
    OnViewPositionListener selectionListener;

    Activity activity;

    /**
     * Set only by the constructor in this class. Tapping a row does not move the check, so the
     * listener's owner must update the index and redraw the list for the check to move.
     */
    int selectedIndex;

    public IncomeRangeChoiceAdapter(Activity activity, ArrayList<Invoice> choices,int selectedIndex) {
        this.choices = choices;
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectionListener(OnViewPositionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    /**
     * Both item lookups return placeholders, and the position passed to the listener is the way to
     * reach the chosen invoice.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeRangeChoiceViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_income_range, null);

            holder = new IncomeRangeChoiceViewHolder(convertView);
        } else {
            holder = (IncomeRangeChoiceViewHolder) convertView.getTag(R.string.Tag_View);
        }

        convertView.setTag(R.string.Tag_View, holder);

        holder.rowView.setTag(position);

        holder.labelView.setText(choices.get(position).getInvoiceNumber());
        holder.labelView.setTextColor(activity.getResources().getColor(
                R.color.apptheme_color_subtitle));

        if (position == selectedIndex) {
            holder.radioButton.setChecked(true);
        } else
            holder.radioButton.setChecked(false);

        holder.rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                selectionListener.onItemClick(v, position);
            }
        });

        return convertView;
    }

    private class IncomeRangeChoiceViewHolder {

        View rowView;
        TextView labelView;
        RadioButton radioButton;

        public IncomeRangeChoiceViewHolder(View rowView) {
            this.rowView = rowView;
            labelView = rowView.findViewById(R.id.txtIncomeRange);
            radioButton = rowView.findViewById(R.id.radSelected);
        }

    }

}
