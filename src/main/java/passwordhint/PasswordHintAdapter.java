/*
 * Drives a list of password rule hints, showing each rule in green with a check or in red with a
 * cross as the password changes. applyFilter looks up rule items by their own position value (1
 * lowercase, 2 uppercase, 3 digit, 4 special character, 5 length of at least eight). It sets each
 * item's selected flag, then notifies the list so that getView redraws every row from that flag.
 * An empty password clears all flags. Rows are recycled, and each row keeps its looked-up views in
 * a ViewHolder stored as the view's tag.
 */
package passwordhint;

import app.data.SelectionItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.StringUtils;

import java.util.ArrayList;

public class PasswordHintAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so selection flags are changed in place on the
     * caller's items.
     */
    private ArrayList<SelectionItem> items;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Reassigned on every getView call; it only refers to the holder of the row currently being
     * bound.
     */
    private ViewHolder holder = null;

    public PasswordHintAdapter(Context context, ArrayList<SelectionItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Matches on each item's own position value, not its list index, so items may appear in any
     * order. The first match wins, and null is returned when no item carries that value.
     */
    private SelectionItem findItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (position == items.get(i).getPosition()) {
                return items.get(i);
            }
        }
        return null;
    }

    public void applyFilter(String password) {
        // An empty password clears every item, including items whose position is outside 1 to 5.
        if (StringUtils.isEmptyString(password)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        } else {
            // In this branch only items with positions 1 to 5 are updated; any other item keeps
            // its current flag.
            SelectionItem lowerCaseSelectionItem = findItem(1);
            SelectionItem upperCaseSelectionItem = findItem(2);
            SelectionItem numberSelectionItem = findItem(3);
            SelectionItem specialCharSelectionItem = findItem(4);
            SelectionItem minimumLengthSelectionItem = findItem(5);

            // A rule missing from the list is skipped, so a list that offers only some of the
            // rules still works.
            if (lowerCaseSelectionItem != null) {
                if (PasswordValidator.hasLowercase(password)) {
                    lowerCaseSelectionItem.setSelected(true);
                } else {
                    lowerCaseSelectionItem.setSelected(false);
                }
            }
            if (upperCaseSelectionItem != null) {
                if (PasswordValidator.hasUppercase(password)) {
                    upperCaseSelectionItem.setSelected(true);
                } else {
                    upperCaseSelectionItem.setSelected(false);
                }
            }
            if (numberSelectionItem != null) {
                if (PasswordValidator.hasDigit(password)) {
                    numberSelectionItem.setSelected(true);
                } else {
                    numberSelectionItem.setSelected(false);
                }
            }
            if (specialCharSelectionItem != null) {
                if (PasswordValidator.hasSpecialChar(password)) {
                    specialCharSelectionItem.setSelected(true);
                } else {
                    specialCharSelectionItem.setSelected(false);
                }
            }
            if (minimumLengthSelectionItem != null) {
                // Counts chars: "abc12345" has length 8 and passes, while "abc1234" has length 7
                // and fails.
                if (password.length() >= 8) {
                    minimumLengthSelectionItem.setSelected(true);
                } else {
                    minimumLengthSelectionItem.setSelected(false);
                }
            }

        }
        // Runs after both branches so the list redraws after every call.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Looks up by list index, unlike findItem, which looks up by the item's position value.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A view is inflated only when none is offered for recycling; otherwise its stored holder
        // is reused, which avoids repeated findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.passoword_hint_item_layout, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SelectionItem item = (SelectionItem) getItem(position);

        ViewHolder.getConditionText(holder).setText(item.getLabel());

        // A selected rule gets green text and the scm_right icon string; an unselected one gets
        // red text and the cross icon string.
        if (item.getSelected()) {
            ViewHolder.getConditionText(holder).setTextColor(context.getResources().getColor(R.color.green));
            ViewHolder.getCrossIcon(holder).setText(context.getResources().getString(R.string.scm_right));
            ViewHolder.getCrossIcon(holder).setTextColor(context.getResources().getColor(R.color.green));
        } else {
            ViewHolder.getConditionText(holder).setTextColor(context.getResources().getColor(R.color.red));
            ViewHolder.getCrossIcon(holder).setText(context.getResources().getString(R.string.scm_cross_icon));
            ViewHolder.getCrossIcon(holder).setTextColor(context.getResources().getColor(R.color.red));
        }

        return view;
    }

    class ViewHolder {
        private TextView crossIcon, conditionText;

        public ViewHolder(View viewObj) {
            conditionText = viewObj.findViewById(R.id.txtViewHolderConditionText);
            // The cast requires the layout's txtCrossIcon view to be a TextAwesome; any other view
            // type throws ClassCastException here.
            crossIcon = (TextAwesome) viewObj.findViewById(R.id.txtCrossIcon);
        }

        static TextView getCrossIcon(ViewHolder holder) {
            return holder.crossIcon;
        }
        static TextView getConditionText(ViewHolder holder) {
            return holder.conditionText;
        }
    }
}
