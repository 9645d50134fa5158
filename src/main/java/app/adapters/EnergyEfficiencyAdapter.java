package app.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.entity.SessionState;

import java.util.ArrayList;

/**
 * The saving-tips list adapter: the rows of {@link EfficiencyAdapter} plus a selection mode
 * (a long press on the list turns it on; each row then shows a check box holding the tip's
 * checked flag, which ticking it sets) and an optional long-click listener per row.
 *
 * Written from its caller, EnergyEfficiencySavingTipsFragment.
 */
public class EnergyEfficiencyAdapter extends EfficiencyAdapter {

    private boolean selectionMode;
    private View.OnLongClickListener longClickListener;
    private final ArrayList<SessionState> tips;

    public EnergyEfficiencyAdapter(Activity activity, ArrayList<SessionState> items, GlobalAccess utils, TextView emptyView) {
        super(activity, items, utils, emptyView);
        this.tips = items;
    }

    /** In selection mode every row shows its check box. */
    public void setSelectionMode(boolean selectionMode) {
        // Rows already on screen keep their old box until they are bound again.
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Row click goes to {@code clickListener}; a null {@code longClickListener} leaves long presses alone. */
    public void setItemClickListeners(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        setItemClickListener(clickListener);
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(EfficiencyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This is set on every bind, so a null listener also clears one left on a recycled row.
        holder.rowView.setOnLongClickListener(longClickListener);
        CheckBox check = holder.rowView.findViewById(R.id.cb_selected);
        // Rows whose layout lacks the box still get the long-click listener, but they carry no
        // selection state.
        if (check != null) {
            check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            // SavingTipsParser keeps the tip's checked flag with setTipChecked; SessionState
            // hands it back through isLoggedIn.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectionMode && tips.get(position).isLoggedIn());
            // Ticking a row's box picks its tip for the add button (setTipChecked).
            check.setOnCheckedChangeListener((box, checked) -> tips.get(holder.getAdapterPosition()).setTipChecked(checked));
        }
    }
}
