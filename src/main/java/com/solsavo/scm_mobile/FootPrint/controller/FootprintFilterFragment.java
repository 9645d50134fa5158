/*
 * Shows a list of footprint categories, each with a switch, and hands the list back to the host
 * activity once at least one is switched on. When the arguments supply a list, footprintItems and
 * the adapter share that same list object. Switch changes therefore update SearchResult selection
 * flags in place, and notifyDataSetChanged redraws every row from those flags. Row 0 acts as a
 * select-all entry that the switch listener keeps in step with the other rows.
 */
package com.solsavo.scm_mobile.FootPrint.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;

import app.listing.ItemListener;

import app.directions.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class FootprintFilterFragment extends BaseFragment {
    GlobalAccess globalAccess12;
    TextView searchIconView2, moduleNameView, listViewIcon;
    private FootprintAdapter adapter;
    String userId2;
    AppPreferences prefs;
    Button submitButton;
    ListView dropdownList;
    ScmDBHelper dbHelper11 = null;
    /**
     * Shared between the fragment and FootprintAdapter; index 0 is treated as the select-all row.
     */
    ArrayList<SearchResult> footprintItems;
    /**
     * Set true only by switching row 0 on and cleared by switching off any other row. Switching
     * row 0 off clears every row only while this is true.
     */
    boolean allSelected = true;
    ArrayList<String> selectedNames = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Returns the labels of the selected items, select-all row included, as integers via
     * SCMUtils.parseIntOrZero. A null list gives an empty result, and the submit button uses only
     * the size.
     */
    private ArrayList<Integer> collectSelectedIds(List<SearchResult> list) {
        ArrayList<Integer> selected = new ArrayList<>();
        if (list != null) {
            for (SearchResult item : list) {
                if (item.isSelected()) {
                    selected.add(SCMUtils.parseIntOrZero(item.getLabel()));
                }
            }
        }
        return selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footprint_filter, container, false);
        try {
            this.globalAccess12 = (GlobalAccess) getActivity().getApplicationContext();
            this.prefs = AppPreferences.getInstance(getActivity());
            dbHelper11 = ScmDBHelper.getInstance(getActivity());
            this.userId2 = this.prefs.getString(AppConstants.Companion.getUserIdKey());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On first creation the list comes from the arguments under arrayListName, or stays empty
        // if that key is absent. If the list already exists from an earlier view of this fragment,
        // it is cleared instead and not reloaded.
        Bundle bundle = getArguments();
        try {
            if (footprintItems != null) {
                footprintItems.clear();
            } else {
                footprintItems = new ArrayList<>();
                if (bundle != null && bundle.containsKey("arrayListName")) {
                    footprintItems = bundle.getParcelableArrayList("arrayListName");
                }
            }

            this.searchIconView2 = getActivity().findViewById(R.id.iv_searchicon);
            dropdownList = view.findViewById(R.id.lv_footprint_dropdown_details);
            submitButton = view.findViewById(R.id.bt_submit);
            // These icons belong to the host activity's layout and are hidden while this filter is
            // shown.
            this.searchIconView2.setVisibility(View.GONE);
            this.moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            this.listViewIcon = getActivity().findViewById(R.id.iv_listview);
            listViewIcon.setVisibility(View.GONE);
            adapter = new FootprintAdapter(footprintItems);
            dropdownList.setAdapter(adapter);
            AppUtils.setListViewHeight(dropdownList);
            AppConstants.Companion.checkSession(getActivity());
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    for (int i = 0; i < selectedNames.size(); i++) {
                        LogUtils.debug("FootprintFilterFragment", "final array" + selectedNames.get(i));
                    }
                    // An empty selection shows the translated ML_Footprint_Filter alert. Otherwise
                    // the whole list, unselected rows included, goes to the host if it implements
                    // ItemListener; if it does not, nothing happens.
                    if (collectSelectedIds(footprintItems).size() == 0) {

                        AppUtils.showAlertWithUpdate(getContext(), SCMUtils.getTranslatedString(R.string.ML_Footprint_Filter));
                    } else {
                        if (getActivity() instanceof ItemListener) {
                            ((ItemListener) getActivity()).onListLoaded(footprintItems);
                        }
                    }
                }
            });
            globalAccess12.translateViewGroup((ViewGroup) view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Keeps the list passed in rather than a copy, so selection changes made here are visible to
     * the fragment. A null argument leaves an empty list and a count of zero.
     */
    public class FootprintAdapter extends BaseAdapter {
        private ArrayList<SearchResult> items = new ArrayList<>();
        ArrayList<CustomSwitchButton> switches;

        public FootprintAdapter(ArrayList<SearchResult> results) {
            if (results != null) {
                this.items = results;
            }
            switches = new ArrayList<>();
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {
            final FootprintViewHolder holder;
            // Keeps the soft keyboard hidden whenever a row is drawn.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (view == null) {
                holder = new FootprintViewHolder();
                try {
                    view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.listview_footprint_dropdown_details, null);
                    holder.iconView = view.findViewById(R.id.iv_icon);
                    holder.titleView = view.findViewById(R.id.tv_footprint);
                    holder.detailView = view.findViewById(R.id.tv_footprint_details);
                    holder.switchButton = view.findViewById(R.id.sw_footprint);
                    view.setTag(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder = (FootprintViewHolder) view.getTag();
            }
            // The row's current position is stored on the switch, and the listener reads it from
            // there, since rows are reused for other positions.
            holder.switchButton.setTag(position);
            LogUtils.debug("FootprintFilterFragment", "ITEM POSITION::::::" + position);

            // The detail line joins the Footprint_WantToView text looked up in dbHelper11 for this
            // user with the item code, while the title shows the code alone.
            holder.detailView.setText(dbHelper11.getTextByKey(getString(R.string.Footprint_WantToView), userId2)
                    + " " + footprintItems.get(position).getCode());
            holder.titleView.setText(items.get(position).getCode());
            // Labels "8" to "12" each choose a drawable. Any other non-empty label sets no image,
            // and an empty label sets the blue circle as background.
            if (!items.get(position).getLabel().equals("")) {
                String iconType = items.get(position).getLabel();

                if (iconType.equals("8")) {
                    holder.iconView.setImageResource(R.drawable.ic_cng_station);
                } else if (iconType.equals("9")) {
                    holder.iconView.setImageResource(R.drawable.ic_office_location);
                } else if (iconType.equals("10")) {
                    holder.iconView.setImageResource(R.drawable.ic_cng_kit_supplier);
                } else if (iconType.equals("11")) {
                    holder.iconView.setImageResource(R.drawable.ic_cylinder_testing);
                } else if (iconType.equals("12")) {
                    holder.iconView.setImageResource(R.drawable.drop_off_location);
                }
            } else {
                holder.iconView.setBackgroundResource(R.drawable.circle_blue);
            }

            switches.add(position, holder.switchButton);


            // The switch is set from the item's flag on every bind, so reused rows show their own
            // state.
            if (items.get(position).isSelected()) {
                holder.switchButton.setChecked(true);
            } else {
                holder.switchButton.setChecked(false);
            }


            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Example with four rows, where row 0 is select all: switching row 2 on while
                    // rows 1 and 3 are on gives cnt 3, equal to size minus 1, so row 0 turns on
                    // too. Switching row 0 on instead turns every row on and sets allSelected.
                    final int positionClicked = (Integer) compoundButton.getTag();
                    if (isChecked) {
                        if (positionClicked == 0) {
                            allSelected = true;
                            for (int i = 0; i < footprintItems.size(); i++) {
                                footprintItems.get(i).setSelected(true);
                            }
                        } else {
                            footprintItems.get(positionClicked).setSelected(true);
                            int cnt = 0;
                            for (int i = 1; i < footprintItems.size(); i++) {
                                if (footprintItems.get(i).isSelected())
                                    cnt++;
                            }
                            if (cnt == footprintItems.size() - 1)
                                footprintItems.get(0).setSelected(true);
                        }
                    } else {
                        // Switching row 0 off while allSelected clears every row. Switching off
                        // another row clears it, and since that row is now off the loop also
                        // clears row 0 and allSelected. For example, turning row 2 off from all on
                        // leaves rows 1 and 3 on and row 0 off.
                        if (positionClicked == 0 && allSelected) {
                            for (int i = 0; i < footprintItems.size(); i++) {
                                footprintItems.get(i).setSelected(false);
                            }
                        } else {
                            footprintItems.get(positionClicked).setSelected(false);
                            for (int i = 1; i < footprintItems.size(); i++) {
                                if (!footprintItems.get(i).isSelected()) {
                                    footprintItems.get(0).setSelected(false);
                                    allSelected = false;
                                }
                            }

                        }
                    }

                    // Redraws all rows so every switch, including row 0, reflects the flags
                    // changed above.
                    FootprintAdapter.this.notifyDataSetChanged();
                }
            });
            try {

                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds a row's views in the row's tag, so getView reads them back instead of calling
     * findViewById again when the row is reused.
     */
    public class FootprintViewHolder {
        public TextView detailView, titleView;
        public CustomSwitchButton switchButton;
        public AppCompatImageView iconView;
    }
}
