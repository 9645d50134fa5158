/*
 * Binds a list of retailer ContactProfile entries to RecyclerView rows, one row per entry in list
 * order. The activity supplies the inflater for each row, and RetailerHolder looks up the row's
 * two text views once, so binding a recycled row only sets their text.
 */
package payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import java.util.List;

import app.billing.response.ContactProfile;

/**
 * PayNearMe retailers: each row shows the retailer's name and its distance (the parser keeps the
 * retailer in lastName and the distance in company).
 */
public class PayNearMeAdapter extends RecyclerView.Adapter<PayNearMeAdapter.RetailerHolder> {

    private final Activity activity;
    /**
     * Held by reference, not copied: entries the caller changes later show only once the adapter
     * is notified of the change.
     */
    private final List<ContactProfile> retailers;

    public PayNearMeAdapter(Activity activity, List<ContactProfile> retailers) {
        this.activity = activity;
        this.retailers = retailers;
    }

    @Override
    public RetailerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(activity).inflate(R.layout.paynearme_retailer_item, parent, false);
        return new RetailerHolder(view);
    }

    @Override
    public void onBindViewHolder(RetailerHolder holder, int position) {
        ContactProfile retailer = retailers.get(position);
        holder.retailerName.setText(retailer.getLastName());
        holder.retailerDistance.setText(retailer.getCompany());
    }

    @Override
    public int getItemCount() {
        return retailers.size();
    }

    static class RetailerHolder extends RecyclerView.ViewHolder {
        final TextView retailerName;
        final TextView retailerDistance;

        RetailerHolder(View itemView) {
            super(itemView);
            retailerName = itemView.findViewById(R.id.tv_retailer_name);
            retailerDistance = itemView.findViewById(R.id.tv_retailer_distance);
        }
    }
}
