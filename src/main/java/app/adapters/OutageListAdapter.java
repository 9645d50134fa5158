/*
 * Fills a ListView with outage entries, each row showing a title, a date, a "city, area" line and
 * a status marker icon. getView reuses rows through a holder kept under the Tag_View key. It also
 * puts the position in the row's plain tag, where the click listener set through
 * setRowClickListener can read it. The marker icon set depends on whether the hosting
 * OutageListActivity's current-outage fragment is on its current tab.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Outage.controller.OutageListActivity;

import app.util.AppUtils;
import outage.OutageItem;

import java.util.ArrayList;

public class OutageListAdapter extends BaseAdapter {

    ArrayList<OutageItem> outages;
    View.OnClickListener rowClickListener;

    // Context of outage list activity
    Context context;

    /**
     * Takes an Activity, which getView later casts to OutageListActivity to choose the icon set.
     */
    public OutageListAdapter(Activity context, ArrayList<OutageItem> outages) {
        this.context = context;
        this.outages = outages;
    }

    public void setRowClickListener(View.OnClickListener mClickListener) {
        this.rowClickListener = mClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
        if (outages != null && outages.size() > 0)
            return outages.size();
        return 0;
    }

    @Override
    public OutageItem getItem(int position) {
        return outages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutageViewHolder holder;
        if (convertView == null) {
            // Getting an instance of Layout for List Row View
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params of the layout's root are not applied.
            convertView = mInflater.inflate(R.layout.listview_outage_currentandplanned, null);
            holder = new OutageViewHolder(convertView);
        } else
            holder = (OutageViewHolder) convertView.getTag(R.string.Tag_View);

        convertView.setTag(R.string.Tag_View, holder);
        // Set on every call, so a recycled row carries its new position when the click listener
        // reads it.
        convertView.setTag(position);

        try {
            OutageItem outage = getItem(position);
            if (outage != null ) {
                // Populating the title, date and time and location
                holder.titleView.setText(outage.getTitle());
                // Appending an empty string turns a null date into the text "null" rather than
                // failing.
                holder.dateView.setText(outage.getOutageDate() + "");
                holder.cityView.setText(outage.getCityName() + ", " + outage.getArea());

                // Icon set 1 is used on the current tab and set 2 on the planned one, as on the
                // detail screen; a context that is not OutageListActivity throws here and is only
                // logged, leaving the row unpopulated.
                if (((OutageListActivity)context).currentOutageFragment.isCurrentTab) {
                    int resourceIcd = AppUtils.getIconResource(1, outage.getStatus());
                    holder.markerView.setImageResource(resourceIcd);
                } else {
                    int resourceIcd = AppUtils.getIconResource(2, outage.getStatus());
                    holder.markerView.setImageResource(resourceIcd);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click goes straight to rowClickListener, which must be set before the first tap
        // since there is no null check.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rowClickListener.onClick(v);
            }
        });

        return convertView;
    }

    /**
     * Public fields hold a row's views, found once when the row is inflated.
     */
    public class OutageViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView cityView;
        public ImageView markerView;

        public OutageViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_outagetitle);
            dateView = view.findViewById(R.id.tv_dateandtimedetails);
            cityView = view.findViewById(R.id.txtCity);
            markerView = view.findViewById(R.id.iv_outage_marker);
        }
    }

}
