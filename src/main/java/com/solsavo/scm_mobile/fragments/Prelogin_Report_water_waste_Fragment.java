/*
 * Keeps the report form's chosen topic and description in two string fields and mirrors them into
 * two text views. The host activity attaches as the TopicListener. A tap on the topic row hands it
 * the current topic, and the host pushes the choice back through setTopicFromBundle. That call may
 * arrive before or after the views exist, because showTopic writes only once onCreateView has
 * bound them.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;

import java.util.ArrayList;

import app.billing2.TripleValue;

/**
 * The report-water-waste form of Report_Water_Waste_Screen: tapping its topic row asks the host to
 * open the problem list (Prelogin_ReportWaterWaste_problem_list_fragment), which hands the chosen
 * topic and its description back through setTopicFromBundle.
 */
public class Prelogin_Report_water_waste_Fragment extends Fragment {

    /** The report topics the problem list offers: id (first), text (second) and image URL (third). */
    public static ArrayList<TripleValue> topicList = new ArrayList<TripleValue>();

    /** Implemented by the host: the topic row was tapped with the topic chosen so far. */
    public interface TopicListener {
        void onTopicSelected(String topic);
    }

    private TopicListener listener;
    private TextView topicView;
    private TextView descriptionView;
    /**
     * Both fields start as empty strings rather than null, so the listener and the text views
     * always get a string, even before any choice is made.
     */
    private String topic = "";
    private String description = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TopicListener. Any other host fails here with a
        // ClassCastException as soon as the fragment attaches.
        listener = (TopicListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_water_waste, container, false);
        topicView = view.findViewById(R.id.tv_topic_details);
        descriptionView = view.findViewById(R.id.tv_description);
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever topic is held at tap time, which is an empty string until
                // setTopicFromBundle has run once.
                listener.onTopicSelected(topic);
            }
        });
        // Fills the new views from the fields, so a choice made while no view existed, or kept
        // across a view rebuild, still shows up.
        showTopic();
        return view;
    }

    /** Takes the "topic" and "Selecteddescription" that the problem list chose. */
    public void setTopicFromBundle(Bundle bundle) {
        // A missing key yields an empty string, so a bundle without it clears that field instead
        // of keeping the earlier choice.
        topic = bundle.getString("topic", "");
        description = bundle.getString("Selecteddescription", "");
        showTopic();
    }

    private void showTopic() {
        // The views are null until onCreateView runs. In that case the values wait in the fields
        // and are shown when the view is made.
        if (topicView != null) {
            topicView.setText(topic);
            descriptionView.setText(description);
        }
    }
}
