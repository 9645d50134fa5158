/*
 * Lists two fixed theme names in a ListView through the inner ThemeAdapter. onCreateView builds
 * the name list and hands that same list to the adapter. The adapter draws one row per entry with
 * a text label and a radio button, and reuses recycled rows through a ViewHolder stored as the
 * row's tag.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;

import java.util.ArrayList;

public class SideDrawer_Change_Theme_Fragment extends Fragment {
    TextView moduleNameText, backText;
    ThemeAdapter themeAdapter;
    ArrayList<String> themeNames;
    ListView themeList;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_theme,
                container, false);
        // Created before the try, so the list exists even if a view lookup fails. The adapter
        // keeps this same list, not a copy.
        themeNames=new ArrayList<>();
        try {

            moduleNameText = rootView.findViewById(R.id.tv_modulename);
            backText = rootView.findViewById(R.id.tv_back);
            themeList = rootView.findViewById(R.id.lv_changetheme);
            themeNames.add("Black Theme");
            themeNames.add("Blue Theme");
            themeAdapter = new ThemeAdapter(getActivity(), themeNames);
            themeList.setAdapter(themeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public class ThemeAdapter extends BaseAdapter {

        /**
         * Backing list shared with themeNames; getCount, getItem and getView all index into it.
         */
        ArrayList<String> items;
        private Context context;

        public ThemeAdapter(Context paramContext,
                                        ArrayList<String> menuItems) {
            this.context = paramContext;
            this.items = menuItems;
        }

        public class ViewHolder {
            public TextView detailsText;
            public RadioButton radioButton;

        }

        public String getItem(int index) {
            return items.get(index);
        }

        public int getCount() {
            return items.size();
        }
        /**
         * The row id is just the position, so the two themes get ids 0 and 1.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Runs on every row draw and keeps the soft keyboard hidden while the list is shown.
            try {
                (getActivity()).getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater layoutInflater = (LayoutInflater) (getActivity())
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewHolder viewHolder;
                // A new row is inflated and its child views looked up only once. A recycled
                // convertView already carries its ViewHolder as its tag, which skips findViewById.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = layoutInflater.inflate(
                            R.layout.listview_changetheme, parent, false);

                    viewHolder.detailsText = (TextView) convertView
                            .findViewById(R.id.tv_themes_details);
                    viewHolder.radioButton = (RadioButton) convertView
                            .findViewById(R.id.rb_themes);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // The name at this position becomes the row text; for example, position 1 shows
                // "Blue Theme".
                String detailsList = null;
                try {
                    detailsList = items.get(position);
                    try {
                        viewHolder.detailsText.setText(detailsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        // The row is returned even when binding failed, because every error above is only printed.
        return convertView;

        }
    }
}
