/*
 * Shows a list of income-source forms, one SummaryFields entry per row, in a RecyclerView whose
 * adapter and backing list are static, so entries outlive a single fragment view. Typed text
 * reaches the list through per-field TextWatchers that find their row through the view's tag, and
 * picked dates come back from DatePickerFragment through getAdapter() and onDateChosen. Choices
 * made on other screens, such as the working-member answer or an often-paid value, are requested
 * from the host through SourceActionListener and applied when the fragment is created again with
 * arguments.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import app.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.billing2.SummaryFields;
import app.billing2.Coupon;

public class EnergyEfficiency_LowIncome_Sources_Fragment extends BaseFragment {

    Context context;
    RecyclerView membersRecycler;
    TextView searchIcon;
    RelativeLayout workingMemberLayout;
    TextView workingMemberDetail;
    TextView workingMemberLabel;
    Button submitButton;
    /**
     * Passed back unchanged to the host with each often-paid request; null until setMembers is
     * called.
     */
    ArrayList<Coupon> members;
    /**
     * Working-member answer taken from the arguments; empty means no answer yet, which is shown
     * like the localized yes answer.
     */
    private String workingMemberValue  = "";
    /**
     * Rewritten on each bind as position plus one for the row label, so between binds it holds the
     * number of the last bound row.
     */
    int sourceNumber = 0;
    /**
     * One flag for all rows: a tap on any row's info button flips it, and its value before the tap
     * decides whether that row collapses or expands.
     */
    boolean infoExpanded = true;
    /**
     * Static so DatePickerFragment, a static class, can reach the most recently created adapter
     * through getAdapter().
     */
    private static SourcesAdapter adapter;
    /**
     * Static list shared with every adapter built in onCreateView; it survives a new fragment
     * instance, which is how values returned from other screens find their rows.
     */
    public static ArrayList<SummaryFields> sources;
    /**
     * Host context, set in onAttach; receives the requests for the working-member and often-paid
     * choices.
     */
    SourceActionListener listener;

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes show up in the
     * next often-paid request.
     */
    public void setMembers(ArrayList<Coupon> members) {
        new ArrayList<>();
        EnergyEfficiency_LowIncome_Sources_Fragment.this.members = members;
    }

    /**
     * In this class action is "workingmember" or "oftenpaid"; position is the row index, or 0 for
     * the working-member request, and members may be null.
     */
    public interface SourceActionListener {
        void onSourceAction(String action, int position,ArrayList<Coupon> members);
    }

    /**
     * The context is cast once here, so a host that doesn't implement SourceActionListener fails
     * on attach with a ClassCastException rather than later on a tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SourceActionListener) context;
        } catch (ClassCastException e) {
            // The Activity doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * The first try block wires the fixed views, the second applies returned arguments and decides
     * whether rows are shown, and the click handlers come last; an exception in one block is
     * printed and the later steps still run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.energyefficiency_lowincome_members_fragment, container, false);
        try {
            try {
                initGlobals();
                context = getActivity();
                // The add icon belongs to the activity's layout, not this fragment's view, so it
                // is looked up on the activity; later it becomes the button that appends a blank
                // source.
                searchIcon = getActivity().findViewById(R.id.iv_searchicon);
                membersRecycler = view.findViewById(R.id.rv_members);
                workingMemberLayout = view.findViewById(R.id.rel_working_member);
                workingMemberDetail = view.findViewById(R.id.tv_working_member_detail);
                workingMemberLabel = view.findViewById(R.id.tv_working_member);

                // Texts come from the database helper by string key and user id, so the
                // working-member answer starts as the localized yes.
                workingMemberDetail.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_yes), getUserId()));
                searchIcon.setVisibility(View.VISIBLE);
                workingMemberLayout.setVisibility(View.VISIBLE);
                workingMemberLabel.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_reg_label_age), getUserId()));
                submitButton = view.findViewById(R.id.bt_submit_eelim);
                submitButton.setText(getDbHelper().getTextByKey(getString(R.string.Common_Save), getUserId()));
                // Save only leaves the screen; the values are already in the static sources list
                // through the watchers.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Bundle args = getArguments();
                // A non-empty list means sources were entered before, so this creation is a return
                // from a choice screen and the arguments are applied to the existing entries.
                if (sources != null && sources.size() !=0) {
                    if (args != null) {
                        // If Type is missing, getString returns null, the call throws, and the
                        // catch below skips the rest of this block, adapter setup included.
                        if(args.getString("Type").equalsIgnoreCase("oftenpaid")){
                            EnergyEfficiency_LowIncome_Sources_Fragment.sources.get(args.getInt("position")).setOftenPaid(args.getString("selecteditemvalue"));
                        }
                        // The working-member answer is kept in the field and shown; without a
                        // selecteditemvalue the field falls back to empty.
                        if (args.getString("Type").equalsIgnoreCase("workingmember")) {
                            workingMemberValue = args.getString("selecteditemvalue","");
                            workingMemberDetail.setText(args.getString("selecteditemvalue"));
                        }
                    }

                    // No answer yet is treated like yes: the add icon stays visible and a new
                    // adapter is set over the same static list.
                    if(workingMemberValue.equalsIgnoreCase("")) {
                        workingMemberDetail.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_yes), getUserId()));

                        searchIcon.setVisibility(View.VISIBLE);

                        membersRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter = new SourcesAdapter(getActivity(), sources);
                        membersRecycler.setAdapter(adapter);
                    } else if (workingMemberValue.equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Efficiency_yes), getUserId()))){
                        searchIcon.setVisibility(View.VISIBLE);

                        membersRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter = new SourcesAdapter(getActivity(), sources);
                        membersRecycler.setAdapter(adapter);
                    }else{
                        // Any other answer hides the add icon and sets no adapter, so this view's
                        // recycler shows no rows.
                        searchIcon.setVisibility(View.GONE);
                    }

                } else {
                    // First visit: the list is created with one blank entry, so the form opens
                    // with Source 1 and the delete rule of at least one entry holds from the
                    // start.
                    SummaryFields source = new SummaryFields();
                    sources = new ArrayList<SummaryFields>();
                    sources.add(source);

                    membersRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    adapter = new SourcesAdapter(getActivity(), sources);
                    membersRecycler.setAdapter(adapter);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // The plus glyph is set in every branch, even when the icon is hidden.
            searchIcon.setText(R.string.scm_updated_plus_icon);

            workingMemberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not tied to a row, so position 0 and no member list are sent; the answer
                    // comes back as "workingmember" arguments.
                    listener.onSourceAction("workingmember",0,null);
                }
            });

            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends a blank entry to the static list and redraws it; with two rows, a
                    // tap adds a third labelled Source 3.
                    SummaryFields source = new SummaryFields();

                    sources.add(source);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        getGlobalAccess().translateViewGroup(container);
        return view;
    }

    /**
     * Returns the adapter from the most recent view that set one up, or null if none has been
     * built yet in this process.
     */
    static SourcesAdapter getAdapter() {
        return adapter;
    }

    /**
     * Non-static inner class, so it uses the fragment's database helper, listener, members and
     * infoExpanded; it also takes dates from DatePickerFragment through DateChosenListener.
     */
    class SourcesAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<SourceViewHolder> implements DatePickerFragment.DateChosenListener {

        public String editValue = "";

        /**
         * Replaced by the constructor with the given list itself; when built in onCreateView this
         * is the static sources list, so the watchers and the fragment edit one object.
         */
        ArrayList<SummaryFields> sources = new ArrayList<SummaryFields>();
        public Context context;

        public SourcesAdapter(Context context, ArrayList<SummaryFields> data) {
            this.context = context;
            sources = data;
        }

        @Override
        public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself; texts in the
            // new row are translated before it is returned.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.energyefficiency_lowincome_sources_template, parent, false);
            getGlobalAccess().translateViewGroup((ViewGroup) itemView);
            return new SourceViewHolder(itemView);
        }

        // Id of the swipe layout inside each row
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public void onBindViewHolder(final SourceViewHolder holder, final int position) {
            try {
                // Labels are 1-based: position 0 is shown as Source 1.
                sourceNumber = position+1;
                holder.sourceLabel.setText("Source "+ sourceNumber);
                // In PullOut mode the view with id back slides in from the right edge beside the
                // row as it is swiped.
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.back));
                holder.dobLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker gets this row's index, and onDateChosen later writes the date
                        // into the entry at that index.
                        DialogFragment newFragment = new DatePickerFragment(position);
                        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                    }
                });
                holder.oftenPaidLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host handles the choice; the value comes back as "oftenpaid"
                        // arguments with this position, which onCreateView writes into the entry.
                        listener.onSourceAction("oftenpaid", position, members);
                    }
                });
                // Labels and hints are looked up by key and user id on every bind.
                holder.personNameLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Effici_connect_person), getUserId()));
                holder.employerLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Effici_reg_employer), getUserId()));
                holder.dobLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Effici_reg_doh), getUserId()));
                holder.typeOfWorkLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Effici_reg_type), getUserId()));
                holder.grossPayLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Effici_reg_gross_pay), getUserId()));
                holder.oftenPaidLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_lowincome_Reg_OftenPaid), getUserId()));
                holder.employerEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                holder.personNameEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                holder.grossPayEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                holder.dobDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                holder.typeOfWorkEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                holder.oftenPaidDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                // The tag has to hold this row's index before setText, since each field's watcher
                // reads its row from the tag whenever the text changes.
                holder.personNameEdit.setTag(position);
                holder.personNameEdit.setText(sources.get(position).getPersonName());

                // Each watcher is attached inside its own try, so a failure for one field doesn't
                // keep the later fields from being bound.
                try {
                    EditText et = holder.personNameEdit;
                    et.addTextChangedListener(new PersonNameWatcher(SourcesAdapter.this, et));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                holder.employerEdit.setTag(position);
                holder.employerEdit.setText(sources.get(position).getEmployer());
                try {
                    EditText et = holder.employerEdit;
                    et.addTextChangedListener(new EmployerWatcher(SourcesAdapter.this, et));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                holder.typeOfWorkEdit.setTag(position);
                holder.typeOfWorkEdit.setText(sources.get(position).getTypeOfWork());
                try {
                    EditText et = holder.typeOfWorkEdit;
                    et.addTextChangedListener(new TypeOfWorkWatcher(SourcesAdapter.this, et));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                holder.grossPayEdit.setTag(position);
                holder.grossPayEdit.setText(sources.get(position).getGrossPerCheck());
                try {
                    EditText et = holder.grossPayEdit;
                    et.addTextChangedListener(new GrossPayWatcher(SourcesAdapter.this, et));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The often-paid and date fields are TextViews filled from other screens or the
                // picker; their watchers ignore empty text.
                holder.oftenPaidDetail.setTag(position);
                holder.oftenPaidDetail.setText(sources.get(position).getOftenPaid());
                try {
                    TextView tv = holder.oftenPaidDetail;
                    tv.addTextChangedListener(new OftenPaidWatcher(SourcesAdapter.this, tv));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                holder.dobDetail.setTag(position);
                holder.dobDetail.setText(sources.get(position).getDateOfHire());
                try {
                    TextView tv = holder.dobDetail;
                    tv.addTextChangedListener(new DobWatcher(SourcesAdapter.this, tv));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Collapses or expands this row's details and swaps the plus and minus glyphs;
                // which one happens depends on the shared infoExpanded flag, not on this row's
                // current state.
                holder.infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (infoExpanded) {
                            holder.sourceLayout.setVisibility(View.GONE);
                            holder.infoButton.setText(R.string.scm_updated_plus_icon);
                            infoExpanded = false;
                        } else {
                            holder.sourceLayout.setVisibility(View.VISIBLE);
                            holder.infoButton.setText(R.string.scm_updated_minus_icon);
                            infoExpanded = true;
                        }
                    }
                });
                // A keyed tag needs a resource id as its key, so an existing integer resource id
                // serves as that key; the value is the row index.
                holder.deleteButton.setTag(R.integer.abc_config_activityDefaultDur, position);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one entry must remain; otherwise the entry at the tagged index
                        // is removed and the whole list redrawn, so with three rows, deleting
                        // index 1 leaves two, relabelled Source 1 and Source 2.
                        if (EnergyEfficiency_LowIncome_Sources_Fragment.sources.size() > 1) {
                            int index = (int) v.getTag(R.integer.abc_config_activityDefaultDur);
                            EnergyEfficiency_LowIncome_Sources_Fragment.sources.remove(index);
                            adapter.notifyDataSetChanged();
                        } else{
                            // With a single entry left, a message dialog is shown and nothing is
                            // removed.
                            AppUtils.showConfirmDialog(getActivity(),getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()),"There must be at least 1 family member",1,getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),"");
                        }
                    }
                });
                holder.submitButton.setTag(R.integer.abc_config_activityDefaultDur, position);
                holder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies this row's current texts into a new entry appended at the end and
                        // leaves the row in place; with two rows, submit on the first gives three
                        // entries, the new one storing "Source 1" as its sourceLabel yet shown as
                        // Source 3.
                        SummaryFields summary = new SummaryFields();
                        summary.setPersonName(holder.personNameEdit.getText().toString());

                        if (holder.employerEdit.getText().toString() != null) {
                            summary.setEmployer(holder.employerEdit.getText().toString());
                        }
                        summary.setTypeOfWork(holder.typeOfWorkEdit.getText().toString());
                        summary.setGrossPerCheck(holder.grossPayEdit.getText().toString());
                        summary.setDateOfHire(holder.dobDetail.getText().toString());
                        summary.setOftenPaid(holder.oftenPaidDetail.getText().toString());
                        summary.setSourceLabel(holder.sourceLabel.getText().toString());
                        EnergyEfficiency_LowIncome_Sources_Fragment.sources.add(summary);
                        adapter.notifyDataSetChanged();

                        // Not cancelable, so only the OK button closes the confirmation.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
                        builder.setMessage("Source Added Successfully").setCancelable(
                                false).setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called by DatePickerFragment with the row index from its arguments; the date goes into
         * that entry and the static adapter redraws the list.
         */
        @Override
        public void onDateChosen(String date, int position) {
            editValue = date;
            sources.get(position).setDateOfHire(date);
            adapter.notifyDataSetChanged();
        }

        /**
         * Counts the list passed to the constructor, so the rows follow the static sources list
         * when the adapter was built in onCreateView.
         */
        @Override
        public int getItemCount() {
            return sources.size();
        }

        /**
         * Base for the per-field watchers: the constructor is chosen by the argument's declared
         * type and fills only its own field, so EditText watchers read editText and TextView
         * watchers read textView while the other stays null. Subclasses supply only
         * afterTextChanged, and being inner to the adapter they call adapter.super(...).
         */
        abstract class FieldWatcher implements TextWatcher {

            EditText editText;
            TextView textView;

            FieldWatcher(EditText editText) {
                this.editText = editText;
            }

            FieldWatcher(TextView textView) {
                this.textView = textView;
            }

            /**
             * Only the final text matters, so the before and during callbacks do nothing.
             */
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

        }

    }

    /**
     * Static, so it holds no fragment reference and reaches the adapter only through getAdapter().
     * The row position travels in the arguments, so a restored picker keeps it.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Built in onCreateDialog; stays null if an exception occurs before the constructor call.
         */
        DatePickerDialog dialog = null;
        /**
         * Row index read back from the arguments in onCreateDialog and passed on with the chosen
         * date.
         */
        int sourcePosition;
        ScmDBHelper dbHelper = null;
        AppPreferences prefs;
        String language;

        /**
         * Set in onDateSet from getAdapter(), the adapter of the most recent fragment view, not
         * one handed to this fragment.
         */
        DateChosenListener listener;

        /**
         * Receives the formatted date and the index of the row it belongs to.
         */
        public interface DateChosenListener {
            void onDateChosen(String date, int position);
        }

        /**
         * No-argument constructor the framework uses to re-create the dialog; the position then
         * comes from the saved arguments.
         */
        public DatePickerFragment() {
        }

        public DatePickerFragment(int sourcePosition) {
            Bundle args = new Bundle();
            args.putInt("sourcePosition", sourcePosition);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {
                sourcePosition = getArguments().getInt("sourcePosition");
                // Use the current date as the default date in the picker
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // The database helper and the saved language key supply the localized texts for
                // the OK and Cancel buttons.
                dbHelper = ScmDBHelper.getInstance(getActivity());

                prefs = AppPreferences.getInstance(getActivity());
                language = prefs.getString(AppConstants.Companion.getLanguageKey());

                // Create a new instance of DatePickerDialog and return it
                dialog = new DatePickerDialog(getActivity(), this, year, month,
                        day);

                // Both buttons use the dialog itself as click listener, so DatePickerDialog's own
                // handler still calls onDateSet for the positive button after the labels are
                // replaced.
                dialog
                        .setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                dbHelper.getTextByKey(getString(R.string.Common_OK),
                                        language), dialog);

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        dbHelper.getTextByKey(
                                getString(R.string.Common_Cancel),
                                language), dialog);

                DatePicker picker = dialog.getDatePicker();
                // Redraws the list through the static adapter each time the dialog is created.
                adapter.notifyDataSetChanged();

                // Hides the calendar pane and leaves only the date fields.
                picker.setCalendarViewShown(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Fetched at the moment the date is set, from the adapter of the most recent fragment
            // view.
            listener = getAdapter();
            DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
            try {
                // month is 0-based, hence the +1; parsing and formatting again adds zero padding,
                // so month 2 and day 5 become 03/05 followed by the year.
                String inputString = (month+1) + "/" + day + "/" + year;
                inputString = inputFormat.format(inputFormat.parse(inputString));
                listener.onDateChosen(inputString, sourcePosition);
            }catch (ParseException pe) {
                pe.printStackTrace();
            }
        }


    }

    /**
     * Looks up each row view once by id when the row is created, so binding reuses the references.
     */
    class SourceViewHolder extends RecyclerView.ViewHolder {
        TextView personNameLabel;
        TextView employerLabel;
        TextView dobLabel;
        TextView typeOfWorkLabel;
        TextView grossPayLabel;
        TextView oftenPaidLabel;
        TextView sourceLabel;
        TextView oftenPaidDetail;
        TextView deleteButton;
        TextView dobDetail;
        EditText grossPayEdit;
        EditText personNameEdit;
        EditText employerEdit;
        EditText typeOfWorkEdit;
        Button dobButton;
        Button submitButton;
        TextView infoButton;
        SwipeLayout swipeLayout;
        RelativeLayout sourceLayout;
        LinearLayout dobLayout;
        LinearLayout oftenPaidLayout;

        public SourceViewHolder(View itemView) {
            super(itemView);
            try {
                personNameLabel = itemView.findViewById(R.id.tv_personname);
                employerLabel = itemView.findViewById(R.id.tv_employer);
                dobLabel = itemView.findViewById(R.id.tv_dob);
                typeOfWorkLabel = itemView.findViewById(R.id.tv_typeofwork);
                grossPayLabel = itemView.findViewById(R.id.tv_gross_pay);
                oftenPaidLabel = itemView.findViewById(R.id.tv_often_paid);
                sourceLabel = itemView.findViewById(R.id.tv_source);
                oftenPaidDetail = itemView.findViewById(R.id.tv_often_paid_detail);
                deleteButton = itemView.findViewById(R.id.tv_delete);
                dobDetail = itemView.findViewById(R.id.tv_dob_detail);
                grossPayEdit = itemView.findViewById(R.id.et_gross_pay);
                personNameEdit = itemView.findViewById(R.id.et_personname);
                employerEdit = itemView.findViewById(R.id.et_employer);
                typeOfWorkEdit = itemView.findViewById(R.id.et_type_of_work);
                dobLayout = itemView.findViewById(R.id.ll_dob);
                oftenPaidLayout = itemView.findViewById(R.id.ll_often_paid);
                sourceLayout = itemView.findViewById(R.id.cv_source);
                swipeLayout = itemView.findViewById(R.id.swipe);
                infoButton = itemView.findViewById(R.id.btn_sources_info);
                dobButton = itemView.findViewById(R.id.ba_dob);
                submitButton = itemView.findViewById(R.id.bt_submit);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
