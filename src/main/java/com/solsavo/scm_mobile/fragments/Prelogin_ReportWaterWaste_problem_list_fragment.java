/*
 * Shows the report-water-waste problem topics as a single-choice list and reports the picked topic
 * back to the host activity through TopicSelectedListener. onCreateView reads the previously
 * chosen topic label from the arguments and takes the topic list held statically by
 * Prelogin_Report_water_waste_Fragment. It marks the row whose label matches and installs
 * TopicAdapter. Each TripleValue carries the id as text (first), the label (second) and an image
 * URL (third). A row tap and a radio button tap both parse the id and call onProblemSelected with
 * the label and id; selectedPosition is the state shared between onCreateView and the adapter's
 * getView.
 */
package com.solsavo.scm_mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.squareup.picasso.Picasso;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

import java.util.ArrayList;

import app.util.LogUtils;
import app.billing2.TripleValue;

public class Prelogin_ReportWaterWaste_problem_list_fragment extends BaseFragment {
    /**
     * Id parsed from the matching topic's first value; stays 0 when no label matches the argument.
     */
    int selectedTopicId = 0;
    String selectedTopic = "";
    ArrayList<TripleValue> topics = new ArrayList<TripleValue>();
    TripleValue selectedItem;
    String pendingTopic = "";
    TopicSelectedListener listener;
    ListView topicListView;
    TopicAdapter topicAdapter;
    TextView headerDetailText;

    /**
     * Row index of the chosen topic, -1 for none; getView compares each row against it, so only
     * that row's radio button is checked.
     */
    int selectedPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (TopicSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    public interface TopicSelectedListener {
        void onProblemSelected(String topicData, String topicID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.fragment_report_problem_listview);
        initGlobals();
        try {
            headerDetailText = getContentView().findViewById(R.id.tv_headerdetail);
            topicListView = getContentView().findViewById(R.id.lv_common);
            Bundle b = getArguments();
            if (b != null) {
                // The argument carries the topic label, not its id; the matching below compares
                // labels while ignoring case.
                selectedTopic = b.getString("topic");
                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "selected topic::::::::--" + selectedTopic);
            }

            // With an empty topic list no adapter or click listener is installed, so the list
            // stays empty.
            if (Prelogin_Report_water_waste_Fragment.topicList.size() > 0) {
                for (int i = 0; i < Prelogin_Report_water_waste_Fragment.topicList.size(); i++) {
                    // Plain reference assignment, so topics and the adapter share the same list
                    // object as Prelogin_Report_water_waste_Fragment.topicList.
                    topics = Prelogin_Report_water_waste_Fragment.topicList;
                    try {
                        for (int j = 0; j < topics.size(); j++) {
                            // Every row is checked, so when two labels match the later one wins:
                            // for example, argument "Leak" with labels [Leak, leak] leaves
                            // selectedPosition at 1. A first value that is not a number throws,
                            // the catch ends the scan, and later rows are not checked.
                            if (selectedTopic.equalsIgnoreCase(topics.get(j).getSecond())) {
                                selectedTopicId = Integer.parseInt(topics.get(j).getFirst());
                                topicListView.setItemChecked(j, true);
                                selectedPosition = j;
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    topicListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    topicAdapter = new TopicAdapter(getActivity(), topics);
                    topicListView.setAdapter(topicAdapter);
                    topicListView.invalidate();

                    AdapterView.OnItemClickListener topicListener;
                    topicListener = new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            try {
                                // The id round-trips through int, so a first value such as "07" is
                                // reported as "7"; a non-numeric id is caught and no callback is
                                // made.
                                int topicId = Integer.parseInt(topics.get(position).getFirst());
                                String topicData = topics.get(position).getSecond();
                                String topictitle = topics.get(position).getSecond();
                                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "Selected TOPIC ID????????????????" + selectedTopicId);
                                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "Selected TOPIC DATA????????????????" + topicData);
                                // Like the radio button path, this passes the numeric id as the
                                // second argument.
                                listener.onProblemSelected(topicData, Integer.toString(topicId));


                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    };

                    topicListView.setOnItemClickListener(topicListener);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return getContentView();
    }

    /**
     * Adapter over the shared topic list; getItemId returns the position, so ids passed by the
     * ListView are row indexes, not topic ids.
     */
    public class TopicAdapter extends BaseAdapter {
        private ArrayList<TripleValue> items = new ArrayList<TripleValue>();

        private Context context;

        public TopicAdapter(Context context, ArrayList<TripleValue> items) {
            try {
                this.context = context;
                this.items = items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TripleValue getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // create a holder class to contain inflated xml file elements
        public class TopicViewHolder {
            public ImageView icon;
            public TextView details;
            public RadioButton radioButton;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Sets the window's soft input mode to always hidden on every row bind.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            TopicViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag; only new rows are inflated and
            // have their icon hidden.
            if (convertView == null) {

                holder = new TopicViewHolder();
                try {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.topic_list_layout, null);
                    holder.details = convertView.findViewById(R.id.tv_topic_details);
                    holder.icon = convertView.findViewById(R.id.iv_topic_icon);
                    holder.radioButton = convertView.findViewById(R.id.rb_topic);

                    holder.icon.setVisibility(View.GONE);
                    convertView.setTag(holder);
                    // The radio button is stored twice: in the holder and under the rb_topic key
                    // tag on the row.
                    convertView.setTag(R.id.rb_topic, holder.radioButton);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }

            try {

                selectedItem = getItem(position);

                holder.radioButton.setTag(position);


                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "ITEM POSTION ::" + position);

                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "ITEM program POSTION >>>" + selectedItem);

                LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "image url >>>" + selectedItem.getThird());
                // Picasso loads the third value into the icon view, showing no_image while loading
                // and when the load fails.
                Picasso.get().load(selectedItem.getThird()).placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image).into(holder.icon);

                if (selectedItem != null) {
                    holder.details.setText(selectedItem.getSecond());
                    // Rows are recycled, so the checked state is set both ways; without the else
                    // branch a reused row could keep an old check.
                    if (position == selectedPosition) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                    View.OnClickListener radioClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int pos = (Integer) v.getTag();
                            // Uses the position captured when this row was bound; the listener is
                            // replaced on each bind, so it matches the row's current item.
                            int topicId = Integer.parseInt(topics.get(position).getFirst());
                            String topicData = topics.get(position).getSecond();
                            LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "Selected TOPIC ID????????????????" + topicId);
                            LogUtils.debug(Prelogin_ReportWaterWaste_problem_list_fragment.class.getSimpleName(), "Selected TOPIC DATA????????????????" + topicData);
                            listener.onProblemSelected(topicData, Integer.toString(topicId));
                            // The tapped row becomes the selected row.
                            selectedPosition = position;
                            // Updating both selectedPosition and the ListView's checked item keeps
                            // later getView calls consistent with this tap.
                            topicListView.setItemChecked(selectedPosition, true);
                        }
                    };
                    holder.radioButton.setOnClickListener(radioClickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
