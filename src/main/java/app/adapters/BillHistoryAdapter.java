/*
 * Binds a list of ItemDetail entries to bill-history rows in a RecyclerView, where each entry is
 * either a payment or an invoice. onCreateViewHolder inflates a row and BillHistoryViewHolder
 * finds its views once. onBindViewHolder then fills them in, hiding the invoice-number and
 * due-date rows for payments and showing them for invoices. Tapping a row reads the position
 * stored in the row's tag and hands the matching entry to the OnBillClickListener. The date label
 * text comes from ScmDBHelper, looked up with the billingKey given at construction.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing2.ItemDetail;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;

import java.util.ArrayList;

public class BillHistoryAdapter extends RecyclerView.Adapter<BillHistoryAdapter.BillHistoryViewHolder> {

    int selectedPosition = 0;
    private ArrayList<ItemDetail> bills;
    private Activity activity;
    private OnBillClickListener billClickListener;
    String emptyText = "";
    AppPreferences preferences;
    Dialog progressDialog = null;
    ScmDBHelper dbHelper = null;
    String billingKey ;
    /**
     * The list is kept by reference, so the caller's later changes show up after a notify call. If
     * getting the preferences or the database helper fails, the failure is only logged and that
     * helper, and any after it, stays null.
     */
    public BillHistoryAdapter(Activity activity, ArrayList<ItemDetail> models,String billingKey, OnBillClickListener billClickListener) {
        try {
            this.activity = activity;
            bills = models;
            this.billingKey = billingKey;
            this.billClickListener = billClickListener;
            preferences = AppPreferences.getInstance(activity);
            dbHelper = ScmDBHelper.getInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ItemDetail getBillAt(int position) {
        return bills.get(position);
    }

    @Override
    public void onBindViewHolder(BillHistoryViewHolder holder, int position) {
        try {
            ItemDetail item = getBillAt(position);
            // The position is stored as the row's plain tag so the click listener can find the
            // bill when the row is tapped. It is set even when the item is null.
            holder.billRow.setTag(position);

            if (item != null) {
                // Payments and invoices get the same label text: the ConnectMe_Date string,
                // resolved through the database helper for this billingKey.
                holder.paymentDateLabel.setText(dbHelper.getTextByKey(activity.getString(R.string.ConnectMe_Date),billingKey));
                holder.arrowView.setVisibility(View.VISIBLE);
                if (item.isPayment()) {
                    // For payments only the labels' tags change. The invoice number and due date
                    // views are not written, since their rows are hidden below.
                    holder.paymentDateLabel.setTag(holder.itemView.getContext().getString(R.string.ML_BillHistory_PayDate));
                    holder.billAmountLabel.setTag(holder.itemView.getContext().getString(R.string.ML_BillHistory_PayAmount));
                }
                else {
                    holder.invoiceNumberValue.setText(item.getInvoiceId());
                    // The due date is parsed with the yyyyMMdd pattern and rewritten in the
                    // pattern returned by AppUtils.getDateFormatPattern.
                    holder.dueDateValue.setText(SCMUtils.formatDate("yyyyMMdd", AppUtils.getDateFormatPattern(), item.getDueDate(),false));
                    holder.paymentDateLabel.setTag(holder.itemView.getContext().getString(R.string.ML_Billing_InvoiceDate));
                    holder.billAmountLabel.setTag(holder.itemView.getContext().getString(R.string.ML_BillHistory_BillAmount));

                }

                holder.invoiceNumberRow.setVisibility(item.isPayment() ? View.GONE:View.VISIBLE);
                holder.dueDateRow.setVisibility(!item.isPayment() ? View.VISIBLE:View.GONE);
                String billValue = item.getAmount();
                String temp = AppUtils.extractNumeric(billValue);
                // A negative amount is shown without its minus sign and with a CR suffix, so
                // "-150.5" becomes the currency prefix, then formatNumber of "150.5" with 2, then
                // " CR". replace removes every hyphen, not only the leading one. A null amount
                // leaves the amount text unset in this bind.
                if (billValue != null) {
                    if (billValue.startsWith("-")) {
                        holder.billAmountValue.setText(String.format("%s%s CR", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + billValue.replace("-", ""), 2)));
                    } else {
                        holder.billAmountValue.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + billValue, 2)));
                    }
                }
                // The raw date is also kept on the row under the Bill_Date key. When the date is
                // null, neither that tag nor the date text is written.
                if (item.getDate() != null) {
                    holder.billRow.setTag(R.string.Bill_Date,item.getDate());
                    holder.paymentDateValue.setText(SCMUtils.formatDate("yyyyMMdd",AppUtils.getDateFormatPattern(), item.getDate(),false));
                }

            }
            // A new listener is set on every bind. It reads the position from the tapped view's
            // tag rather than capturing it, and any failure in the lookup or the callback is only
            // logged.
            holder.billRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        String tag = (String) v.getTag(R.string.Bill_Date);
                        if (billClickListener != null) {
                            billClickListener.onBillSelected(bills.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Styles are applied to the whole row after its content and visibility are set, on
            // every bind.
            GlobalAccess globalAccess = GlobalAccess.getInstance();
            globalAccess.applyStyles((ViewGroup) holder.itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BillHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_billinghistory_details, parent, false);
        return new BillHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (bills != null && bills.size() > 0)
            return bills.size();
        return 0;
    }

    public interface OnBillClickListener {
        void onBillSelected(ItemDetail bill);
    }

    /**
     * Holds a row's views, found once per inflated row so that binding does not search the view
     * tree again.
     */
    public class BillHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView arrowView, paymentDateLabel, billAmountLabel, billAmountValue, paymentDateValue;
        TextView invoiceNumberValue ,dueDateValue;

        public RelativeLayout billRow;
        View paymentDateRow, billAmountRow, invoiceNumberRow ,dueDateRow;

        public BillHistoryViewHolder(View itemView) {
            super(itemView);
            try {
                arrowView = itemView.findViewById(R.id.iv_arrow);
                paymentDateLabel = itemView.findViewById(R.id.tv_paymentdate_label);
                billAmountLabel = itemView.findViewById(R.id.tv_billamount_label);
                billAmountValue = itemView.findViewById(R.id.tv_billamount_value);
                paymentDateValue = itemView.findViewById(R.id.tv_paymentdate_value);

                billRow = itemView.findViewById(R.id.rel_billrow);

                invoiceNumberRow = itemView.findViewById(R.id.rl_invoice_number);
                paymentDateRow = itemView.findViewById(R.id.rl_payment_date);
                billAmountRow = itemView.findViewById(R.id.rel_billamount);
                dueDateRow = itemView.findViewById(R.id.rel_due_date);

                invoiceNumberValue = itemView.findViewById(R.id.tv_invoice_number_value);
                dueDateValue = itemView.findViewById(R.id.tv_bill_due_date_value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
