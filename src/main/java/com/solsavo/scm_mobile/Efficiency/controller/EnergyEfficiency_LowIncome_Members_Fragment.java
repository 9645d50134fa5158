/*
 * Keeps an editable list of household members for a low-income form, with one swipeable card per
 * member, in a static list of Rate objects whose fields hold each member's details. onCreateView
 * creates or updates that list from the fragment arguments and turns the host's icon into an add
 * button. MemberAdapter binds each Rate to a card, copies typed text back into the list through
 * TextWatchers that read the row from each view's tag, and checks and replaces a row when that
 * card's own button is pressed. Choices for sex, citizenship and handicap go to the host through
 * MemberActionListener, and a value only reaches the list when this fragment is created again with
 * Type, position and selecteditemvalue arguments. Dates come from showDatePicker, which writes
 * into a card's text view, or from DatePickerFragment, which reports through the static adapter,
 * so onCreateView must have built that adapter before a date dialog opens.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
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

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import app.billing2.Rate;
import app.common.MonthYearPickerDialog;
import app.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnergyEfficiency_LowIncome_Members_Fragment extends BaseFragment {
    /**
     * Static list of member rows shared by the fragment, its adapter and the delete and save
     * handlers. Being static, it outlives one fragment instance, so a recreated fragment shows the
     * rows already entered. Each Rate holds one member: unitRate is the first name, minUsage the
     * middle name, maxUsage the last name, fixedCharge the relation, effectiveDate the SSN,
     * taxRate the date of birth, surcharge the sex, endDate the citizenship, season the handicap,
     * and description the card's label.
     */
    public static ArrayList<Rate> members;
    Button submitButton;
    RecyclerView membersRecyclerView;
    /**
     * One expand state for the whole fragment, read and flipped by the expand button of every
     * card.
     */
    boolean expanded = false;

    /**
     * The host activity implements this. A card calls onMemberDetailClicked with "sex", "citizen"
     * or "handicapped" and its position, which are the same type strings onCreateView looks for in
     * its arguments.
     */
    public static interface MemberActionListener {
        public void onMemberDetailClicked(String type, int position);
    }

    /**
     * Set in onAttach from the host and used by the detail-row click handlers.
     */
    MemberActionListener listener;
    RelativeLayout workingMemberLayout;
    Context context;
    /**
     * Belongs to the host activity's layout, not to this fragment's. onCreateView shows it as a
     * plus icon and uses it to add members.
     */
    TextView searchIcon;
    /**
     * The last bound position plus one, used only to number the card label.
     */
    int memberNumber = 0;

    boolean saving = false;

    /**
     * Static so that the static DatePickerFragment can reach it through getMemberAdapter. It is
     * replaced each time onCreateView runs.
     */
    private static MemberAdapter memberAdapter;

    /**
     * Opens a month/year dialog and writes the picked date into et as month/day/year without zero
     * padding; for example, month index 2 and day 5 give "3/5/" followed by the year. The text
     * only goes to the view and reaches the member list through that view's TextWatcher. When type
     * equals the DOB type, the dialog is limited to dates between 18 and 113 years before today
     * and the calendar view is hidden.
     */
    public void showDatePicker(Context ctx, final TextView et, int type) {
        final Calendar cal = Calendar.getInstance();
        // Moving the calendar back first makes both the starting selection and the later maximum
        // date eighteen years before today.
        if (type == AppConstants.keys.getDobType())
            cal.add(Calendar.YEAR, -18);
        // Year, month and day are read after the shift, so the dialog opens on the shifted date.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        MonthYearPickerDialog pd = new MonthYearPickerDialog(ctx,
                new MonthYearPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from zero, hence the plus one.
                        et.setText((monthOfYear + 1) + "/"
                                + (dayOfMonth) + "/"
                                + year);
                    }

                }, year, month, day);
        // The limits are set on the dialog's own DatePicker, so they restrict what the user can
        // scroll to.
        DatePicker dp = pd.getDatePicker();
        if (type == AppConstants.keys.getDobType()) {
            dp.setMaxDate(cal.getTimeInMillis());
            // Steps the same calendar back another 95 years from the maximum to get the earliest
            // allowed date. For example, the maximum is 18 years ago and the minimum is 113 years
            // ago.
            cal.add(Calendar.YEAR, -95);
            dp.setMinDate(cal.getTimeInMillis());
            dp.setCalendarViewShown(false);
        }
        // Button captions are looked up in the database by resource key for the current user, and
        // the dialog object itself is passed as the click handler for both buttons.
        pd.setButton(DialogInterface.BUTTON_POSITIVE, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), pd);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, getDbHelper().getTextByKey(getString(R.string.Common_Cancel), getUserId()), pd);

        pd.show();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (MemberActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.energyefficiency_lowincome_members_fragment, container, false);
        try {
            // initGlobals runs before any database lookup below, since the captions depend on
            // getDbHelper and getUserId.
            initGlobals();
            context = getActivity();
            // Looked up in the activity, because the icon sits outside this fragment's layout.
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            membersRecyclerView = rootView.findViewById(R.id.rv_members);
            workingMemberLayout = rootView.findViewById(R.id.rel_working_member);
            // The working-member section is hidden on this screen.
            workingMemberLayout.setVisibility(View.GONE);
            submitButton = rootView.findViewById(R.id.bt_submit_eelim);
            submitButton.setText(getDbHelper().getTextByKey(getString(R.string.Common_Save), getUserId()));
            // The screen-level save only pops the back stack. Entries stay in the static list, and
            // each card's own button is what checks and rewrites a row.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            try {
                Bundle bundle = getArguments();
                // On the first visit, or once the list is empty, a single empty Rate gives the
                // user one blank card to fill.
                if (members == null || members.size() == 0) {
                    members = new ArrayList<>();
                    Rate rate = new Rate();
                    members.add(rate);
                    membersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    memberAdapter = new MemberAdapter(getActivity(), members);
                    membersRecyclerView.setAdapter(memberAdapter);

                } else {
                    try {
                        // Arguments carry Type, position and selecteditemvalue after a choice made
                        // through MemberActionListener. Type is matched ignoring case: "sex"
                        // writes surcharge, "citizen" writes endDate and "handicapped" writes
                        // season. For example, Type "Citizen" with position 1 stores the value in
                        // the second member's endDate, and the rebind below then shows it on that
                        // card.
                        if (bundle != null) {
                            // Store the selected value for the member at the given position
                            if (bundle.getString("Type").equalsIgnoreCase("sex")) {
                                members.get(bundle.getInt("position")).setSurcharge(bundle.getString("selecteditemvalue"));
                            }
                            if (bundle.getString("Type").equalsIgnoreCase("citizen")) {
                                members.get(bundle.getInt("position")).setEndDate(bundle.getString("selecteditemvalue"));
                            }
                            if (bundle.getString("Type").equalsIgnoreCase("handicapped")) {
                                members.get(bundle.getInt("position")).setSeason(bundle.getString("selecteditemvalue"));
                            }
                        }
                        // A new adapter over the same list replaces the static one, so
                        // getMemberAdapter returns this instance from here on.
                        membersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        memberAdapter = new MemberAdapter(getActivity(), members);
                        membersRecyclerView.setAdapter(memberAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The host's icon becomes the add-member button while this screen is shown.
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setText(R.string.scm_updated_plus_icon);
            // Adding appends a blank Rate and redraws every card, and the new card is numbered by
            // its position. For example, after the seeded row and two adds, a third add shows
            // member 4.
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rate rate = new Rate();
                    members.add(rate);
                    memberAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Passes the container to translateViewGroup. Being outside the try, this step runs even
        // when the setup above threw.
        getGlobalAccess().translateViewGroup(container);
        return rootView;
    }

    /**
     * Returns the adapter built most recently in onCreateView, or null before the first one.
     */
    static EnergyEfficiency_LowIncome_Members_Fragment.MemberAdapter getMemberAdapter() {
        return memberAdapter;
    }

    /**
     * Binds each Rate in the list to a swipeable card and takes dates from DatePickerFragment
     * through DateChosenListener.
     */
    class MemberAdapter extends RecyclerSwipeAdapter<MemberViewHolder> implements DatePickerFragment.DateChosenListener {

        @Override
        public void onDateSelected(String date, int position) {
            selectedValue = date;
            members.get(position).setTaxRate(date);
            getMemberAdapter().notifyDataSetChanged();
        }

        /**
         * Base class for the field watchers. It keeps either the EditText or the TextView being
         * watched and leaves the two earlier callbacks empty. Subclasses only supply
         * afterTextChanged, which reads the row position from the watched view's tag.
         */
        abstract class MemberTextWatcher implements TextWatcher {
            EditText editText;
            TextView textView;

            /**
             * Used for typed fields; the anonymous subclass reads editText.
             */
            MemberTextWatcher(EditText editText) {
                this.editText = editText;

            }

            /**
             * Used for the detail fields filled by dialogs; the anonymous subclass reads textView,
             * because editText stays null with this constructor.
             */
            MemberTextWatcher(TextView textView) {
                this.textView = textView;

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        }
        public String selectedValue = "";
        public Context context = null;
        /**
         * Once the constructor runs, this points at the same list object as the fragment's static
         * members, so edits through either name reach the same rows.
         */
        ArrayList<Rate> members = new ArrayList<>();
        public MemberAdapter(Context ctx, ArrayList<Rate> members) {
            this.context = ctx;
            this.members = members;
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.energyefficiency_lowincome_members_template, parent, false);
            getGlobalAccess().translateViewGroup((ViewGroup) v);
            return new MemberViewHolder(v);
        }
        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Id of the swipe layout inside each row.
            return R.id.swipe;
        }
        @Override
        public void onBindViewHolder(final MemberViewHolder holder, final int position) {
            try {

                try {
                    // Cards are numbered from 1, so position 0 is labelled member 1.
                    memberNumber = position + 1;
                    holder.memberLabel.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_low_income_member), getUserId()) + " " + memberNumber);
                    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                    // The view with id back is revealed from the right edge as the card is swiped.
                    holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.back));
                    holder.firstNameLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_otp_first_name), getUserId()));
                    holder.middleNameLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_label_middle_name), getUserId()));
                    holder.lastNameLabel.setHint(getDbHelper().getTextByKey(getString(R.string.ConnectMe_LastName), getUserId()));
                    holder.relationLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_label_relationship), getUserId()));
                    holder.sexLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_low_income_sex), getUserId()));
                    holder.dobLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_low_income_DOB), getUserId()));
                    holder.citizenLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_non_citizen), getUserId()));
                    holder.handicappedLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_low_income_physically_challenged), getUserId()));
                    holder.ssnLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Social_Security_No), getUserId()));

                    // Middle name is the only optional text field; the rest carry the mandatory
                    // hint, which matches the fields counted by the card's save check.
                    holder.firstNameEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.middleNameEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getUserId()));
                    holder.lastNameEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.ssnEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.relationEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));

                    holder.sexDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.citizenDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.dobDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));
                    holder.handicappedDetail.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()));

                    // The DOB row opens the fragment's date dialog with type 1, and the text it
                    // sets reaches the list through the dobDetail watcher.
                    holder.dobLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePicker(getActivity(), holder.dobDetail, 1);

                        }
                    });
                    holder.sexLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The choice itself is made outside the adapter, and its value comes
                            // back through the fragment arguments handled in onCreateView.
                            listener.onMemberDetailClicked("sex", position);
                        }
                    });

                    holder.handicappedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onMemberDetailClicked("handicapped", position);
                        }
                    });
                    holder.citizenLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onMemberDetailClicked("citizen", position);
                        }
                    });

                    //set edit text listeners
                    holder.firstNameEdit.setTag(position);
                    // The text is set before this bind's watcher is added, so this watcher does
                    // not write that text back.
                    holder.firstNameEdit.setText(members.get(position).getUnitRate());
                    try {
                        holder.firstNameEdit.addTextChangedListener(new MemberTextWatcher(holder.firstNameEdit) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // The tag, not the captured position, decides which row is
                                // written. Empty text is ignored, so clearing a field keeps its
                                // last non-empty value; deleting "Ann" one letter at a time leaves
                                // "A" stored.
                                int taggedPosition = (Integer) editText.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setUnitRate(s.toString());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holder.middleNameEdit.setTag(position);
                    holder.middleNameEdit.setText(members.get(position).getMinUsage());
                    try {
                        holder.middleNameEdit.addTextChangedListener(new MemberTextWatcher(holder.middleNameEdit) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // As for the first name: the tag picks the row, and an emptied
                                // middle name keeps its last non-empty text.
                                int taggedPosition = (Integer) editText.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setMinUsage(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.lastNameEdit.setTag(position);
                    holder.lastNameEdit.setText(members.get(position).getMaxUsage());
                    try {
                        holder.lastNameEdit.addTextChangedListener(new MemberTextWatcher(holder.lastNameEdit) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Last name goes to maxUsage, with the same tag lookup and
                                // empty-text skip.
                                int taggedPosition = (Integer) editText.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setMaxUsage(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.relationEdit.setTag(position);
                    holder.relationEdit.setText(members.get(position).getFixedCharge());
                    try {
                        holder.relationEdit.addTextChangedListener(new MemberTextWatcher(holder.relationEdit) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Relation goes to fixedCharge.
                                int taggedPosition = (Integer) editText.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setFixedCharge(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.ssnEdit.setTag(position);
                    holder.ssnEdit.setText(members.get(position).getEffectiveDate());
                    try {
                        holder.ssnEdit.addTextChangedListener(new MemberTextWatcher(holder.ssnEdit) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // SSN goes to effectiveDate.
                                int taggedPosition = (Integer) editText.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setEffectiveDate(s.toString());
                                }
                            }
                        });
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    holder.sexDetail.setTag(position);
                    holder.sexDetail.setText(members.get(position).getSurcharge());
                    try {
                        holder.sexDetail.addTextChangedListener(new MemberTextWatcher(holder.sexDetail) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Detail views are TextViews filled by dialogs or by rebinding.
                                // Their watchers fire on programmatic setText as well as on
                                // typing, so a picked value reaches the list here.
                                int taggedPosition = (Integer) textView.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setSurcharge(s.toString());
                                }
                            }
                        });
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    holder.dobDetail.setTag(position);
                    holder.dobDetail.setText(members.get(position).getTaxRate());

                    try{
                        holder.dobDetail.addTextChangedListener(new MemberTextWatcher(holder.dobDetail) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // DOB text goes to taxRate, the same field that onDateSelected
                                // writes.
                                int taggedPosition = (Integer) textView.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setTaxRate(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.handicappedDetail.setTag(position);
                    holder.handicappedDetail.setText(members.get(position).getSeason());

                    try {
                        holder.handicappedDetail.addTextChangedListener(new MemberTextWatcher(holder.handicappedDetail) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Handicap goes to season, the same field onCreateView fills from
                                // a "handicapped" argument.
                                int taggedPosition = (Integer) textView.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setSeason(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.citizenDetail.setTag(position);
                    holder.citizenDetail.setText(members.get(position).getEndDate());
                    try {
                        holder.citizenDetail.addTextChangedListener(new MemberTextWatcher(holder.citizenDetail) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Citizenship goes to endDate, which onCreateView also fills from
                                // a "citizen" argument.
                                int taggedPosition = (Integer) textView.getTag();
                                if (!s.toString().equalsIgnoreCase("")) {
                                    members.get(taggedPosition).setEndDate(s.toString());
                                }
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    holder.expandButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // When the flag is set, hides this card's body and shows the plus
                            // icon; otherwise shows the body with the minus icon. Then it flips
                            // the flag.
                            if (expanded) {
                                holder.memberCard.setVisibility(View.GONE);
                                holder.expandButton.setText(R.string.scm_updated_plus_icon);
                                expanded = false;
                            } else {
                                holder.memberCard.setVisibility(View.VISIBLE);
                                holder.expandButton.setText(R.string.scm_updated_minus_icon);
                                expanded = true;
                            }
                        }
                    });

                    // The position is kept as a keyed tag, the key being an existing resource id
                    holder.deleteButton.setTag(R.integer.abc_config_activityDefaultDur, position);
                    // Deletes only while more than one member exists, so this button never empties
                    // the list; with only one member left it shows a message instead. The row
                    // index comes from the keyed tag set at bind time, and every card is redrawn
                    // so the numbering closes up; for example, deleting member 2 of 3 relabels
                    // member 3 as member 2.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (EnergyEfficiency_LowIncome_Members_Fragment.members.size() > 1) {
                                int taggedPosition = (Integer) view.getTag(R.integer.abc_config_activityDefaultDur);
                                EnergyEfficiency_LowIncome_Members_Fragment.members.remove(taggedPosition);
                                getMemberAdapter().notifyDataSetChanged();
                            } else {

                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                        , "There must be at least 1 family member", 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                            }
                        }
                    });

                    // Same keyed tag as on delete; the save handler reads the row index from it.
                    holder.submitButton.setTag(R.integer.abc_config_activityDefaultDur, position);
                    holder.submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // check counts the empty mandatory fields. taggedPosition is the row this
                            // save writes to.
                            int check = 0, taggedPosition = 0;
                            try {
                                // If reading the tag throws, the exception is printed, the count
                                // stays 0 and taggedPosition stays 0.
                                taggedPosition = (Integer) view.getTag(R.integer.abc_config_activityDefaultDur);

                                // Count the empty mandatory fields; more than one gets a general message
                                check = (holder.firstNameEdit.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                // Eight fields are counted and middle name is not. Only the total
                                // matters, so the counting order need not match the check order
                                // below.
                                check = (holder.lastNameEdit.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.relationEdit.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.citizenDetail.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.sexDetail.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.dobDetail.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.handicappedDetail.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                                check = (holder.ssnEdit.getText().toString().trim().equalsIgnoreCase("")) ? check + 1 : check + 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Two or more empty fields get one general message. With exactly
                                // one, the chain below finds and names it; for example, with only
                                // the last name empty, check is 1, the first name passes, and the
                                // last-name message shows with focus moved there. The chain checks
                                // first name, last name, relation, sex, DOB, citizenship, handicap
                                // and SSN, in that order.
                                if (check > 1) {
                                    // Captions and messages all come from database lookups by
                                    // resource key for the current user.
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getTextByKey(getString(R.string.Efficiency_payment_span_msg), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                                } else if (holder.firstNameEdit.getText().toString().trim().equalsIgnoreCase("")) {
                                    // getRequiredFieldMessage builds the required-field text from
                                    // the field's key.
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Effciency_regsi_span_error), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                                    holder.firstNameEdit.requestFocus();
                                } else if (holder.lastNameEdit.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_regi_txt_last_name), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                                    holder.lastNameEdit.requestFocus();
                                } else if (holder.relationEdit.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_label_relationship), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                                    holder.relationEdit.requestFocus();
                                } else if (holder.sexDetail.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_low_income_sex), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                                    holder.sexDetail.requestFocus();
                                } else if (holder.dobDetail.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_low_income_DOB), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                                    holder.dobDetail.requestFocus();
                                } else if (holder.citizenDetail.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_non_citizen), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                                    holder.citizenDetail.requestFocus();
                                } else if (holder.handicappedDetail.getText().toString().trim().equalsIgnoreCase("")) {
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_low_income_physically_challenged), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");

                                    holder.handicappedDetail.requestFocus();
                                } else if(holder.ssnEdit.getText().toString().trim().equalsIgnoreCase("")){
                                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId())
                                            , getDbHelper().getRequiredFieldMessage(getString(R.string.Efficiency_social_security), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                                    holder.ssnEdit.requestFocus();
                                } else {
                                    // All mandatory fields are filled, so a fresh Rate is built
                                    // from the card's current text. Fields of the old Rate that
                                    // are not set here are not carried over.
                                    Rate rate = new Rate();
                                    rate.setUnitRate(holder.firstNameEdit.getText().toString());
                                    if (holder.middleNameEdit.getText().toString() != null) {
                                        rate.setMinUsage(holder.middleNameEdit.getText().toString());
                                    }
                                    rate.setMaxUsage(holder.lastNameEdit.getText().toString());
                                    rate.setEffectiveDate(holder.ssnEdit.getText().toString());
                                    rate.setFixedCharge(holder.relationEdit.getText().toString());
                                    rate.setTaxRate(holder.dobDetail.getText().toString());
                                    rate.setEndDate(holder.citizenDetail.getText().toString());
                                    rate.setSeason(holder.handicappedDetail.getText().toString());
                                    rate.setSurcharge(holder.sexDetail.getText().toString());
                                    // The description holds the card label as shown, for example
                                    // the translated member text followed by 2.
                                    rate.setDescription(holder.memberLabel.getText().toString());
                                    rate.setEffectiveDate(holder.ssnEdit.getText().toString());
                                    // Replaces the entry in place, so the list size and card
                                    // numbering stay the same.
                                    EnergyEfficiency_LowIncome_Members_Fragment.members.set(taggedPosition, rate);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    /**
     * A date dialog that sends the formatted date to the current member adapter for the member at
     * position. It opens on today's date with the calendar view hidden, and its captions are
     * looked up by resource key and the saved language.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * MemberAdapter implements this and stores the date as the member's date of birth.
         */
        public interface DateChosenListener {
            public void onDateSelected(String date, int position);
        }

        DateChosenListener dateListener;
        DatePickerDialog datePickerDialog;
        /**
         * The row that onDateSet reports to the adapter; as a Java int field it starts at 0.
         */
        int position;
        String language;
        ScmDBHelper dbHelper;
        AppPreferences appPreferences;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {

                ScmDBHelper.getInstance(getActivity());
                // The language is read from preferences by the app's language key and passed as
                // the second lookup argument, where the rest of the fragment passes a user id.
                appPreferences=appPreferences.getInstance(getActivity());
                language=appPreferences.getString(AppConstants.keys.getLanguageKey());



                // The dialog opens on the current date, with no age limits.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog= new DatePickerDialog(getActivity(), this, year, month, day);
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, dbHelper.getTextByKey(getString(R.string.Common_OK), language), datePickerDialog);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,dbHelper.getTextByKey(getString(R.string.Common_Cancel), language), datePickerDialog);
                DatePicker datePicker=datePickerDialog.getDatePicker();
                // Redraws every member card while the dialog is being created.
                getMemberAdapter().notifyDataSetChanged();
                datePicker.setCalendarViewShown(false);
            }catch (Exception e){
                e.printStackTrace();
            }
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
        // The listener is fetched at call time, so it is whichever adapter onCreateView built
        // last.
        dateListener = getMemberAdapter();

        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {

            // Month is zero-based here too, hence the plus one before parsing.
            Date newDate = sdf.parse((month + 1) + "/" + day + "/" + year);
            String formatedDate = sdf.format(newDate);
            // A ParseException skips this call, and no date is stored.
            dateListener.onDateSelected(formatedDate, position);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * Holds the views of one member card, looked up once per inflated card. Each detail has a
     * label and a value view; the Edit fields are typed, while the Detail TextViews show values
     * set by dialogs or by the list.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView memberLabel;
        TextView firstNameLabel;
        TextView middleNameLabel;
        TextView lastNameLabel;
        TextView relationLabel;
        TextView sexLabel;
        TextView ssnLabel;
        TextView citizenLabel;
        TextView dobLabel;
        TextView handicappedLabel;
        EditText firstNameEdit;
        EditText middleNameEdit;
        EditText lastNameEdit;
        EditText relationEdit;
        EditText ssnEdit;
        TextView citizenDetail;
        TextView sexDetail;
        TextView dobDetail;
        TextView handicappedDetail;
        Button submitButton;
        Button dobButton;
        TextView expandButton;
        RelativeLayout memberCard;
        SwipeLayout swipeLayout;
        LinearLayout dobLayout;
        LinearLayout citizenLayout;
        LinearLayout handicappedLayout;
        LinearLayout sexLayout;
        TextView deleteButton;

        public MemberViewHolder(View itemView) {
            // Any exception in these lookups is printed, and the holder keeps whatever fields were
            // assigned before it.
            super(itemView);
            try {
                firstNameLabel = itemView.findViewById(R.id.tv_firstname);
                middleNameLabel = itemView.findViewById(R.id.tv_middlename);
                lastNameLabel = itemView.findViewById(R.id.tv_lastname);
                handicappedLabel = itemView.findViewById(R.id.tv_handicapped);
                relationLabel = itemView.findViewById(R.id.tv_relation);
                sexLabel = itemView.findViewById(R.id.tv_sex);
                ssnLabel = itemView.findViewById(R.id.tv_ssn);
                citizenLabel = itemView.findViewById(R.id.tv_citizen);
                dobLabel = itemView.findViewById(R.id.tv_dob);
                memberLabel = itemView.findViewById(R.id.tv_member);
                citizenDetail = itemView.findViewById(R.id.tv_citizen_detail);
                sexDetail = itemView.findViewById(R.id.tv_sex_detail);
                deleteButton = itemView.findViewById(R.id.tv_delete);
                dobDetail = itemView.findViewById(R.id.tv_dob_detail);
                handicappedDetail = itemView.findViewById(R.id.tv_handicapped_detail);
                relationEdit = itemView.findViewById(R.id.et_relation);
                firstNameEdit = itemView.findViewById(R.id.et_firstname);
                middleNameEdit = itemView.findViewById(R.id.et_middlename);
                lastNameEdit = itemView.findViewById(R.id.et_lastname);
                ssnEdit = itemView.findViewById(R.id.et_ssn);
                dobLayout = itemView.findViewById(R.id.ll_dob);
                citizenLayout = itemView.findViewById(R.id.ll_citizen);
                handicappedLayout = itemView.findViewById(R.id.ll_handicapped);
                sexLayout = itemView.findViewById(R.id.ll_sex);
                memberCard = itemView.findViewById(R.id.cv_member);
                swipeLayout = itemView.findViewById(R.id.swipe);
                expandButton = itemView.findViewById(R.id.btn_members_info);
                dobButton = itemView.findViewById(R.id.ba_dob);
                submitButton = itemView.findViewById(R.id.bt_submit);
                // onBindViewHolder sets this hint again for every bound card.
                firstNameLabel.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_otp_first_name), getUserId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
