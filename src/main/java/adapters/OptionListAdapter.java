/*
 * The option objects themselves hold the selection: binding reads isChecked and, in multi-select
 * mode, a tap writes setChecked, so the caller's list reflects the picks directly. In
 * single-select mode the adapter changes no state, and a checked option is shown by the row's
 * selected highlight instead of a check box. Any change to the options' flags made by the listener
 * shows up only after the caller rebinds the rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;

import java.util.ArrayList;

/**
 * The rows of OptionListFragment: one per option, showing its name. In multi-select mode a row
 * carries a check box and a tap toggles the option's checked state; in single-select mode a tap
 * hands the option to the listener. The listener hears of every tap, with the option's checked
 * state from before the tap.
 */
public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionHolder> {

    public interface OnOptionSelectedListener {
        void onOptionSelected(GarvaVioOptionBO selectedOption, boolean wasSelected);
    }

    private final Context context;
    private final ArrayList<GarvaVioOptionBO> options;
    private final OnOptionSelectedListener listener;
    private final boolean allowMultiSelect;

    public OptionListAdapter(Context context, ArrayList<GarvaVioOptionBO> options, OnOptionSelectedListener listener, boolean allowMultiSelect) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        this.allowMultiSelect = allowMultiSelect;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_option_select, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final GarvaVioOptionBO option = options.get(position);
        holder.nameView.setText(option.getName());
        holder.checkBox.setVisibility(allowMultiSelect ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(option.isChecked());
        holder.itemView.setSelected(!allowMultiSelect && option.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is read before any toggle, so the listener always gets the state from
                // before the tap; for example, an unchecked option tapped in multi-select mode
                // becomes checked, and the listener receives false.
                boolean wasSelected = option.isChecked();
                if (allowMultiSelect) {
                    option.setChecked(!wasSelected);
                    // The box is set directly instead of through a rebind, so only this row's view
                    // changes.
                    holder.checkBox.setChecked(!wasSelected);
                }
                // This runs in both modes and has no null check, so a listener must be supplied.
                listener.onOptionSelected(option, wasSelected);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called on it.
        return options == null ? 0 : options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final CheckBox checkBox;

        OptionHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_option_name);
            checkBox = itemView.findViewById(R.id.cb_option);
            // A non-clickable box does not take the tap, so the row's click listener handles it,
            // and the box only mirrors the option's flag.
            checkBox.setClickable(false);
        }
    }
}
