/*
 * Lists Contract entries as single-choice rows, each showing the contract name with a radio button
 * that is checked only for the row at selectedIndex. Rows are reused through a holder stored on
 * the row view under the Tag_View key, which leaves the plain tag free for the row's position. A
 * tap reads that position back and passes it to the OnViewPositionListener. The listener must be
 * set before any tap because it is called without a null check.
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

import app.billing2.Contract;

public class IncomeRangeAdapter extends BaseAdapter {

    ArrayList<Contract> ranges;
    OnViewPositionListener selectionListener;

    Activity activity;

    /**
     * Fixed at construction and never changed by this class. The checked radio button does not
     * follow taps unless something outside sets this field and the list is redrawn.
     */
    int selectedIndex;

    public IncomeRangeAdapter(Activity activity, ArrayList<Contract> ranges, int selectedIndex) {
        this.ranges = ranges;
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectionListener(OnViewPositionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return ranges.size();
    }

    /**
     * getItem and getItemId return placeholders, so callers work from the position the listener
     * receives.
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
        IncomeRangeViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_income_range, null);

            holder = new IncomeRangeViewHolder(convertView);
        } else {
            holder = (IncomeRangeViewHolder) convertView.getTag(R.string.Tag_View);
        }

        convertView.setTag(R.string.Tag_View, holder);

        holder.rowView.setTag(position);

        holder.labelView.setText(ranges.get(position).getContractName());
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

    private class IncomeRangeViewHolder {

        View rowView;
        TextView labelView;
        RadioButton radioButton;

        public IncomeRangeViewHolder(View rowView) {
            this.rowView = rowView;
            labelView = rowView.findViewById(R.id.txtIncomeRange);
            radioButton = rowView.findViewById(R.id.radSelected);
        }

    }

}
