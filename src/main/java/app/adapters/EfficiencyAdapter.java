/*
 * Shows a RecyclerView list of SessionState entries as efficiency rows, each with a name, an HTML
 * detail text and an icon loaded from a URL. getItemCount also shows or hides the supplied
 * empty-state view, so that view follows the list size each time the RecyclerView asks for the
 * count. Row taps are forwarded to the listener set through setItemClickListener, with the row's
 * position in the view's tag.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.HtmlTextViewHelper.HtmlTextView;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.entity.SessionState;
import app.util.AppUtils;

import java.util.ArrayList;

public class EfficiencyAdapter extends RecyclerView.Adapter<EfficiencyAdapter.EfficiencyViewHolder> {

    ArrayList<SessionState> items;
    View.OnClickListener itemClickListener;
    TextView emptyView;

    Activity activity;
    GlobalAccess utils;

    public EfficiencyAdapter(Activity activity, ArrayList<SessionState> items, GlobalAccess utils , TextView emptyView) {
        this.items = items;
        this.activity = activity;
        this.utils = utils;
        this.emptyView = emptyView;

    }

    @Override
    public void onBindViewHolder(EfficiencyViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getLocaleValue());
        holder.detailView.setHtml(items.get(position).getTokenValue(), new HtmlTextView.HtmlTextViewCallback());
        // The icon URL is built from the trimmed getOsVersion text, with the
        // small_circle_icon_size integer as the width, and loaded into the icon view. A null or
        // null-text value shows the no_image drawable instead, which also replaces any icon left
        // on a recycled row.
        if (!SCMUtils.isNullOrNullText(items.get(position).getOsVersion().toString())) {
            String actualImgUrl = items.get(position).getOsVersion().toString().trim();

            String imageUrl = AppUtils.buildImageUrlWithWidth(actualImgUrl, "Efficiency", activity.getResources().getInteger(R.integer.small_circle_icon_size));
            AppConstants.Companion.loadImage(activity, imageUrl, null, holder.iconView);

        } else {
            holder.iconView.setImageResource(R.drawable.no_image);
        }
        // The tag lets the click listener tell which row was tapped. onClick calls
        // itemClickListener without a null check, so it must be set before the first tap.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(v);
            }
        });
    }

    @Override
    public EfficiencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_energyefficiency_my_appli, parent, false);
        return new EfficiencyViewHolder(view);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list makes the empty view visible, and any other size hides it.
        if (items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
        }

        return items.size();
    }

    public class EfficiencyViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        HtmlTextView detailView;
        View rowView;
        public EfficiencyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            iconView = itemView.findViewById(R.id.iv_eficon);
            nameView = itemView.findViewById(R.id.tv_rebates_details);
            detailView = itemView.findViewById(R.id.tv_incentiverate);

        }


    }

}
