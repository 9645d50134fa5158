/*
 * Shows one category of notification channels (text, email, IVR, push) as RecyclerView rows, where
 * each row has a checkbox and a field for the phone number or email that should receive the
 * notices. The constructor takes the category's list straight from the hosting activity and keeps
 * a cloned snapshot of it, then reads feature flags and localized labels once. Binding fills each
 * row, seeds empty values from the activity's selectedModule (phone) or selectedStatus (email),
 * and attaches a watcher that writes edits back into the shared list. Phone fields are regrouped
 * as digits in 3-3-rest form while typing. The context must be both the preference activity and a
 * BaseActivity, because the code casts it to each.
 */
package app.notifications;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import java.util.ArrayList;

import app.billing2.PreferenceSet;

/**
 * Edits go straight into the activity's list objects, so the activity sees selections and values
 * without any separate save call from this adapter.
 */
public class NotificationPrefAdapter extends RecyclerView.Adapter<NotificationPrefAdapter.PreferenceViewHolder> {
    /**
     * This is the activity's own list instance, not a copy, so every setValue and setSelected here
     * changes the activity's data.
     */
    private ArrayList<PreferenceSet> preferences;
    /**
     * Snapshot of subscription state as it was when the adapter was built; row taps compare
     * against it, never against the live list.
     */
    private ArrayList<PreferenceSet> preferencesCopy;
    private Context context;
    /**
     * A false flag hides that channel's whole row.
     */
    private boolean emailEnabled;
    private boolean ivrEnabled;
    private boolean textEnabled;
    private boolean pushEnabled;
    /**
     * Falls back to "EN" when the lookup throws.
     */
    private String language;
    private String textLabel;
    private String emailLabel;
    private String ivrLabel;
    private String pushLabel;
    private String mandatoryHint;

    /**
     * The key is matched exactly and case-sensitively against the eight category names to pick
     * which activity list to show.
     */
    public NotificationPrefAdapter(final Context context, String notificationType) {
        this.context = context;
        try {
            language = ((BaseActivity) context).getLanguageCode();
        } catch (Exception e) {
            e.printStackTrace();
            language = "EN";
        }
        switch (notificationType) {
        case "BILLING":
            this.preferences = ((Notification_Prefernce_Activity) context).billingPreferences;
            break;

        case "BUDGET":
            this.preferences = ((Notification_Prefernce_Activity) context).budgetPreferences;
            break;

        case "DR":
            this.preferences = ((Notification_Prefernce_Activity) context).drPreferences;
            break;

        case "OUTAGE":
            this.preferences = ((Notification_Prefernce_Activity) context).outagePreferences;
            break;

        case "SERVICE":
            this.preferences = ((Notification_Prefernce_Activity) context).servicePreferences;
            break;

        case "LEAKALERT":
            this.preferences = ((Notification_Prefernce_Activity) context).leakPreferences;
            break;

        case "CONNECTME":
            this.preferences = ((Notification_Prefernce_Activity) context).alertPreferences;
            break;
        case "HIGHUSAGE":
            this.preferences = ((Notification_Prefernce_Activity) context).highUsagePreferences;
            break;

        default:
            break;
        }
        // The empty list is replaced at once by the cloned copy.
        preferencesCopy = new ArrayList<>();
        preferencesCopy = copyPreferences(preferences);

        // Flags and labels are read once here, so config changes are not seen until a new adapter
        // is built.
        emailEnabled = ((BaseActivity) context).getConfigHelper().isFeatureEnabled("MyAccount.Settings.Email");
        ivrEnabled = ((BaseActivity) context).getConfigHelper().isFeatureEnabled("MyAccount.Settings.IVR");
        textEnabled = ((BaseActivity) context).getConfigHelper().isFeatureEnabled("MyAccount.Settings.Text");
        pushEnabled = ((BaseActivity) context).getConfigHelper().isFeatureEnabled("MyAccount.Settings.PushNotification");

        // Get Labels
        textLabel = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Chk_Box_Text), language);
        // Each resource string serves as a key into the config helper, which returns the text for
        // the current language.
        emailLabel = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Profile_EmailId), language);
        ivrLabel = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Chk_Box_IVR), language);
        pushLabel = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Chk_Box_Push_Notification), language);

        // Used as the hint on every value field, whatever the channel.
        mandatoryHint = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.Common_Mandatory), language);
    }


    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    @Override
    public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_pref_adapter, parent, false);
        return new PreferenceViewHolder(view);
    }

    public ArrayList<PreferenceSet> getPreferences() {
        return preferences;
    }

    /**
     * The position is passed straight to the list, so an out-of-range index throws.
     */
    public PreferenceSet getPreference(int key) {
        return preferences.get(key);
    }

    /**
     * Rows are recycled, so each bind resets checkbox, visibility, text, filters and watcher for
     * the new position before wiring listeners that capture that position.
     */
    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder, final int position) {
        final PreferenceSet preference = getPreference(position);
        if (preference != null) {
            final boolean selected = preference.isSelected();
            final String label = preference.getType();
            final String value = preference.getValue();

            final EditText valueField = holder.valueInput;
            final CheckBox checkBox = holder.checkBox;
            // A recycled holder still carries the watcher from its previous position; removing it
            // first stops the setText calls below from writing into the wrong row's preference and
            // stops watchers from piling up.
            valueField.removeTextChangedListener(holder.watcher);
            checkBox.setChecked(selected);
            valueField.setHint(mandatoryHint);
            // The value field is visible only while the channel is selected.
            if (selected) {
                valueField.setVisibility(View.VISIBLE);
            } else {
                valueField.setVisibility(View.GONE);
            }
            // For example, a selectedModule of "1234567890" is shown as "123-456-7890"; the model
            // keeps the raw form when seeded.
            final String userInput = getPreferenceActivity().selectedModule;
            String selectedStatus = getPreferenceActivity().selectedStatus;
            String phoneInput = formatPhone(userInput);
            String iconSelection = getPreferenceActivity().selectedType;
            if (label.equalsIgnoreCase("TEXT")) {
                setRowVisibility(holder, textEnabled);
                holder.label.setText(textLabel);
                // An empty TEXT value is seeded only when the activity's selectedType is "2"; the
                // field shows the dashed form while the stored value is the unformatted
                // selectedModule.
                if (value.equalsIgnoreCase("")) {

                    if(iconSelection.equalsIgnoreCase("2")) {
                        valueField.setText(phoneInput);
                        preferences.get(position).setValue(getPreferenceActivity().selectedModule);
                    }
                } else {
                    valueField.setText(formatPhone(value));
                }
                // The phone watcher is attached only after setText, so seeding the field does not
                // trigger reformatting.
                setupPhoneField(holder, position);
            } else if (label.equalsIgnoreCase("EMAIL")) {
                setRowVisibility(holder, emailEnabled);
                holder.label.setText(emailLabel);
                //Remove the existing length filter
                valueField.setFilters(new InputFilter[] {});
                // An empty email value is seeded from the activity's selectedStatus, both on
                // screen and in the model.
                if (value.equalsIgnoreCase("")) {
                    valueField.setText(selectedStatus);
                    preferences.get(position).setValue(getPreferenceActivity().selectedStatus);
                } else {
                    valueField.setText(value);
                }
                // The watcher is attached after setText, so the initial text is not written back a
                // second time.
                holder.watcher = createEmailWatcher(holder, position);
                valueField.addTextChangedListener(holder.watcher);
                valueField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (label.equalsIgnoreCase("IVR")) {
                setRowVisibility(holder, ivrEnabled);
                if (value.equalsIgnoreCase("")) {
                    valueField.setText(phoneInput);
                    preferences.get(position).setValue(getPreferenceActivity().selectedModule);
                } else {
                    valueField.setText(formatPhone(value));
                }
                setupPhoneField(holder, position);
                holder.label.setText(ivrLabel);
            } else if (label.equalsIgnoreCase("PUSH")) {
                setRowVisibility(holder, pushEnabled);
                if (value.equalsIgnoreCase("")) {
                    valueField.setText(phoneInput);
                    preferences.get(position).setValue(getPreferenceActivity().selectedModule);
                } else {
                    valueField.setText(formatPhone(value));
                }
                setupPhoneField(holder, position);
                holder.label.setText(pushLabel);
            }

            // The listener is rebuilt on each bind, so it always refers to the current position
            // and preference.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(holder, position);
                    // Exactly one of the two branches runs per tap: a channel that was subscribed
                    // in the snapshot records an unsubscribe type, otherwise a subscribe type,
                    // regardless of the checkbox's new state.
                    if (preferencesCopy.get(position).isSubscribed()) {
                        preferences.get(position).setUnsubscribeType(preference.getType());
                    }
                    if (!preferencesCopy.get(position).isSubscribed()) {
                        preferences.get(position).setSubscribeType(preference.getType());
                    }
                }
            });
            // The message is picked by channel type; any type other than TEXT, EMAIL or IVR keeps
            // the empty message.
            holder.infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String message = "";
                    if (label.equalsIgnoreCase("TEXT")) {
                        message = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Notify_Text), language);
                    System.out.println("Text print");
                    } else if (label.equalsIgnoreCase("EMAIL")) {
                        message = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Notify_Email), language);
                    } else if (label.equalsIgnoreCase("IVR")) {
                        message = ((BaseActivity) context).getConfigHelper().getLabel(context.getString(R.string.MyAccount_Notify_Voice), language);
                    }
                    // Shows a single-button alert titled "Message" with an "OK" button.
                    SCMUtils.showAlertDialog(context, "Message", message, 1, "OK", null);
                }
            });
        }

    }

    /**
     * Returns RecyclerView's default, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns RecyclerView's default id, since this adapter assigns no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (preferences != null && preferences.size() > 0) {
            return preferences.size();
        }
        return 0;
    }

    /**
     * Caches the row's view lookups; watcher remembers the listener currently on valueInput so the
     * next bind can detach it.
     */
    class PreferenceViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private EditText valueInput;
        private CheckBox checkBox;
        private TextView infoButton;
        private RelativeLayout rowLayout;
        private TextWatcher watcher;


        PreferenceViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_n_pref);
            valueInput = itemView.findViewById(R.id.et_n_pref);
            checkBox = itemView.findViewById(R.id.cb_n_pref);
            infoButton = itemView.findViewById(R.id.btn_info);
            rowLayout = itemView.findViewById(R.id.rl_n_pref);
        }

    }

    /**
     * Flips based on the checkbox's current state rather than the model, and updates checkbox,
     * field visibility and the model's selected flag together.
     */
    private void toggleSelection(PreferenceViewHolder holder, int position) {
        View valueInput = holder.valueInput;
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            valueInput.setVisibility(View.GONE);
            preferences.get(position).setSelected(false);
        } else {
            holder.checkBox.setChecked(true);
            valueInput.setVisibility(View.VISIBLE);
            preferences.get(position).setSelected(true);
        }
    }

    /**
     * When pos2 > pos1 the character at pos1 is dropped, otherwise the string is cut off at pos1;
     * for example, ("12345", 2, 4) gives "12" + "45" = "1245", and ("12345", 2, 1) gives "12".
     */
    public String removeCharAt(String s, int pos1, int pos2) {
        String temp = "";
        if (pos2 > pos1) {
            temp = s.substring(pos1 + 1);
        }
        return s.substring(0, pos1) + temp;
    }

    /**
     * Clones each element so later edits to the live list leave the snapshot unchanged; an element
     * whose clone throws is left out of the copy.
     */
    private ArrayList<PreferenceSet> copyPreferences(ArrayList<PreferenceSet> preferences) {
        ArrayList<PreferenceSet> copy = new ArrayList<PreferenceSet>(preferences.size());
        for (PreferenceSet p : preferences) {
            try {
                copy.add((PreferenceSet) p.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    /**
     * Reacts only to a single-character insert (before 0, count 1) or a single-character delete
     * (before 1, count 0); any other edit leaves the text as it is.
     */
    private void formatPhoneNumber(CharSequence s, int start, int before, int count, EditText et, TextWatcher tw, int position) {
        String firstThreeDigit = "";
        String middleThreeDigits = "";
        String lastFourDigits = "";
        String phoneNumber = "";

        // Insert trace: typing "4" after "123" gives s = "1234" and start = 3, which is regrouped
        // to "123-4"; the cursor goes to 3 + 1 = 4, then to 5 because start is 3, which puts it
        // after the "4".
        if (before == 0 && count == 1) {
            phoneNumber = s.toString();
            if (phoneNumber != null && phoneNumber.length() > 0) {

                // Dashes are stripped and the digits regrouped as first three, next three, then
                // the rest, with a dash only before a non-empty group.
                phoneNumber = phoneNumber.replace("-", "");
                if (phoneNumber.length() >= 3) {
                    firstThreeDigit = phoneNumber.substring(0, 3);
                } else if (phoneNumber.length() < 3) {
                    firstThreeDigit = phoneNumber.substring(0, phoneNumber.length());
                }
                if (phoneNumber.length() >= 6) {
                    middleThreeDigits = phoneNumber.substring(3, 6);
                    lastFourDigits = phoneNumber.substring(6, phoneNumber.length());
                } else if (phoneNumber.length() > 3 && phoneNumber.length() < 6) {
                    middleThreeDigits = phoneNumber.substring(3, phoneNumber.length());
                }

                StringBuffer phoneNumberBuf = new StringBuffer();

                if (firstThreeDigit != null && firstThreeDigit.length() > 0) {
                    phoneNumberBuf.append(firstThreeDigit);
                }
                if (middleThreeDigits != null && middleThreeDigits.length() > 0) {
                    phoneNumberBuf.append("-").append(middleThreeDigits);
                }
                if (lastFourDigits != null && lastFourDigits.length() > 0) {
                    phoneNumberBuf.append("-").append(lastFourDigits);
                }
                // The watcher is detached around setText so the replacement text does not re-enter
                // this method.
                et.removeTextChangedListener(tw);
                et.setText(phoneNumberBuf.toString());
                preferences.get(position).setValue(phoneNumberBuf.toString());
                int pos = start;
                ++pos;
                if (start == 3 || start == 7) {
                    pos++;
                }
                // The cursor position is clamped to the new text length.
                if (pos <= et.getText().toString().length()) {
                    et.setSelection(pos);
                } else {
                    et.setSelection(et.getText().toString().length());
                }
                et.addTextChangedListener(tw);
            } else {
                et.removeTextChangedListener(tw);
                et.setText("");
                preferences.get(position).setValue("");
                et.addTextChangedListener(tw);
            }
        }
        // A delete at index 3 or 7 removed a dash, so the digit just before that dash is also
        // removed. For example, deleting the dash in "123-4" gives s = "1234" and start = 3, and
        // removeCharAt("1234", 2, 3) gives "124" with the cursor at 2.
        if (before == 1 && count == 0) {
            phoneNumber = s.toString();
            if (phoneNumber != null && phoneNumber.length() > 0) {

                phoneNumber = phoneNumber.replace("-", "");
                if (start == 3) {
                    phoneNumber = removeCharAt(phoneNumber, start - 1, s.toString().length() - 1);
                } else if (start == 7) {
                    phoneNumber = removeCharAt(phoneNumber, start - 2, s.toString().length() - 2);
                }
                if (phoneNumber.length() >= 3) {
                    firstThreeDigit = phoneNumber.substring(0, 3);
                } else if (phoneNumber.length() < 3) {
                    firstThreeDigit = phoneNumber.substring(0, phoneNumber.length());
                }
                if (phoneNumber.length() >= 6) {
                    middleThreeDigits = phoneNumber.substring(3, 6);
                    lastFourDigits = phoneNumber.substring(6, phoneNumber.length());
                } else if (phoneNumber.length() > 3 && phoneNumber.length() < 6) {
                    middleThreeDigits = phoneNumber.substring(3, phoneNumber.length());
                }
                StringBuffer phoneNumberBuf = new StringBuffer();
                if (firstThreeDigit != null && firstThreeDigit.length() > 0) {
                    phoneNumberBuf.append(firstThreeDigit);
                }
                if (middleThreeDigits != null && middleThreeDigits.length() > 0) {
                    phoneNumberBuf.append("-").append(middleThreeDigits);
                }
                if (lastFourDigits != null && lastFourDigits.length() > 0) {
                    phoneNumberBuf.append("-").append(lastFourDigits);
                }
                et.removeTextChangedListener(tw);
                et.setText(phoneNumberBuf.toString());
                preferences.get(position).setValue(phoneNumberBuf.toString());
                int pos = start;
                // The cursor steps back one place because a digit was removed along with the dash.
                if (start == 3 || start == 7) {
                    pos--;
                }
                if (pos <= et.getText().toString().length()) {
                    et.setSelection(pos);
                } else {
                    et.setSelection(et.getText().toString().length());
                }
                et.addTextChangedListener(tw);
            } else {
                // Deleting the last character leaves an empty field, and the model value is
                // cleared to match.
                et.removeTextChangedListener(tw);
                et.setText("");
                preferences.get(position).setValue("");
                et.addTextChangedListener(tw);
            }
        }
    }

    /**
     * Only a dash-free string of exactly 10 characters is split into 3-3-4 form; anything else,
     * including a value that is already formatted, comes back unchanged. A null argument throws
     * inside the try, is caught, and comes back as null.
     */
    private String formatPhone(String phonenumber) {
        try {
            if (!phonenumber.contains("-") && !phonenumber.equalsIgnoreCase("") && phonenumber.length() == 10) {
                return phonenumber.substring(0, 3) + "-" + phonenumber.substring(3, 6) + "-" + phonenumber.substring(6, 10);
            } else {
                return phonenumber;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phonenumber;
    }

    /**
     * Throws ClassCastException if the context is any other activity.
     */
    private Notification_Prefernce_Activity getPreferenceActivity() {
        Notification_Prefernce_Activity activity = (Notification_Prefernce_Activity) context;
        return activity;
    }

    /**
     * Every change is written to the model as typed, with no formatting or validation.
     */
    private TextWatcher createEmailWatcher(final PreferenceViewHolder holder, final int position) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.get(position).setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * The watcher passes itself so formatPhoneNumber can detach and re-attach it around its own
     * setText.
     */
    private TextWatcher createPhoneWatcher(final PreferenceViewHolder holder, final int position) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formatPhoneNumber(s, start, before, count, holder.valueInput, this, position);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * The length limit of 12 allows 10 digits plus two dashes; the digits-only key listener (no
     * sign, no decimal point) means dashes come only from formatPhoneNumber.
     */
    private void setupPhoneField(final PreferenceViewHolder holder, final int position) {
        holder.valueInput.setEms(10);
        holder.valueInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(12)});
        holder.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        holder.valueInput.setKeyListener(DigitsKeyListener.getInstance(false, false));
        holder.watcher = createPhoneWatcher(holder, position);
        holder.valueInput.addTextChangedListener(holder.watcher);
    }

    /**
     * GONE also frees the row's space in the list, unlike INVISIBLE.
     */
    private static void setRowVisibility(PreferenceViewHolder holder, boolean enabled) {
        if (enabled) {
            holder.rowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rowLayout.setVisibility(View.GONE);
        }
    }
}
