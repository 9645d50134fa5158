/*
 * Shows a list of HeaderRow entries as title/value rows inside a RecyclerView, one inflated row
 * layout per entry. onCreateViewHolder inflates a row and BillViewHolder caches its three text
 * views; onBindViewHolder then fills the title and value and calls bindActions. bindActions shows
 * the info icon only for header ids listed in HeaderParser.periodHeaderTypes. Tapping the icon
 * passes a description built from the row's section to the hosting Billing_Screen.
 */
package app.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import headers.HeaderParser;
import headers.HeaderRow;

import java.util.ArrayList;

public class UtilityBillAdapter extends RecyclerView.Adapter<UtilityBillAdapter.BillViewHolder> {

    /**
     * Built once from the constructor's context so each onCreateViewHolder call reuses it.
     */
    private LayoutInflater inflater = null;
    private String billType = null;
    /**
     * Read by position with no copy, so changes to the caller's list show up only after the
     * adapter is notified.
     */
    private ArrayList<HeaderRow> bills;
    /**
     * Must be a Billing_Screen, because the icon click handler casts it to one.
     */
    private Context context;

    public class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView iconView;
        public TextView titleView;
        public TextView valueView;

        public BillViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            valueView = view.findViewById(R.id.tv_value);
            iconView = view.findViewById(R.id.iv_totalchargesicon);
        }
    }

    public UtilityBillAdapter(Context context, ArrayList<HeaderRow> bills, String billType) {
        this.bills = bills;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.billType = billType;
    }

    /**
     * Maps a section name to a fixed label, for example "Gas" gives "Gas Icon". Any other value
     * gives "", and a null argument throws NullPointerException because a string switch cannot
     * take null.
     */
    private String iconDescription(String billType) {
        switch (billType) {
            case "Gas":
                return "Gas Icon";

            case "Power":
                return "Power Icon";

            case "Water":
                return "Water Icon";
        }

        return "";
    }

    private HeaderRow getItem(int position) {
        return bills.get(position);
    }

    private void bindActions(BillViewHolder holder, HeaderRow bill) {
        // Rows are recycled, so visibility is set in both branches; otherwise a reused row could
        // keep the icon state of an earlier bill.
        if (HeaderParser.periodHeaderTypes.contains(bill.getHeadId())) {
            holder.iconView.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.iconView.setVisibility(android.view.View.GONE);
        }

        // The listener captures this row's bill, so each rebind replaces the handler and the click
        // reports the section of the row now shown.
        holder.iconView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override// android.view.View.OnClickListener
            public void onClick(View view) {
                ((Billing_Screen) UtilityBillAdapter.this.context).showTotalChargesInfo(iconDescription(bill.getSection()));
            }
        });
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View view = inflater.inflate(R.layout.listview_utilitybill_detail, viewGroup, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        HeaderRow bill = getItem(position);
        holder.titleView.setText(bill.getHeaderName());
        holder.valueView.setText(bill.getValue());
        bindActions(holder, bill);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }
}
