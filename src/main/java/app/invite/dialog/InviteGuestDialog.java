/*
 * Shows a non-cancelable dialog that lists credential entries as single-choice radio rows and
 * reports the chosen entry, or null, to a listener. show builds the dialog and localizes each
 * label through the database helper. It then attaches an EmailListAdapter and wires the three
 * buttons. The adapter keeps the selection in each entry's enabled flag rather than in its own
 * field, so Submit reads the choice back from the data. Cancel and the cross both report null, and
 * every button then dismisses.
 */
package app.invite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.models.Credentials;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.StringUtils;

import java.util.ArrayList;

public class InviteGuestDialog {
    private Context context = null;
    private Dialog dialog = null;
    private ScmDBHelper dbHelper = null;
    private AppPreferences settings = null;
    /**
     * Read once in the constructor, so labels keep this language even if the preference changes
     * while the object lives.
     */
    private String language = "";

    public InviteGuestDialog(Context context) {
        this.context = context;
        this.settings = AppPreferences.getInstance(context);
        this.dbHelper = ScmDBHelper.getInstance(context);
        this.language = settings.getString(AppConstants.Companion.getLanguageKey());
    }

    /**
     * Acts only while a dialog exists and is showing. Clearing the field makes a repeated call do
     * nothing.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Each call creates a new Dialog and overwrites the field, so dismiss only reaches the latest
     * one. Both emails and listener may be null.
     */
    public void show(final ArrayList<Credentials> emails, final OnEmailSelectedListener listener) {
        this.dialog = new Dialog(this.context, android.R.style.Theme_Holo_Light_Dialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.invite_guest_user_email_selection_dialog);
        // Back presses do not close it, so the listener hears only through the three buttons.
        this.dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        TextView tvCross = dialog.findViewById(R.id.iv_cross);
        TextView tvAction = dialog.findViewById(R.id.tv_action);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvUserName = dialog.findViewById(R.id.tv_user_name);
        final TextView tvSubmit = dialog.findViewById(R.id.tv_submit);
        final TextView tvCancel = dialog.findViewById(R.id.tv_Cancel);

        final RecyclerView rvEmailList = dialog.findViewById(R.id.rvEmailList);
        rvEmailList.setLayoutManager(new LinearLayoutManager(this.context));

        // Each label's view tag holds its text key, which is looked up for the stored language.
        // Every label view therefore needs a tag in the layout, or toString fails here.
        tvTitle.setText(dbHelper.getTextByKey(tvTitle.getTag().toString(), this.language));
        tvAction.setText(dbHelper.getTextByKey(tvAction.getTag().toString(), this.language));
        tvName.setText(dbHelper.getTextByKey(tvName.getTag().toString(), this.language));
        tvUserName.setText(dbHelper.getTextByKey(tvUserName.getTag().toString(), this.language));
        tvSubmit.setText(dbHelper.getTextByKey(tvSubmit.getTag().toString(), this.language));
        tvCancel.setText(dbHelper.getTextByKey(tvCancel.getTag().toString(), this.language));


        final ArrayList<Credentials> emailList;
        // Null input becomes an empty list, so the adapter can call size() without checks.
        if (emails == null) {
            emailList = new ArrayList<>();
        } else {
            // The caller's list is used directly, so selection writes the enabled flags on the
            // caller's own Credentials objects.
            emailList = emails;
        }


        final EmailListAdapter adapter = new EmailListAdapter(this.context, emailList);
        rvEmailList.setAdapter(adapter);


        // The size is applied once the dialog is shown, stretching it to full width with a height
        // that wraps its content.
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports null as "no selection" before closing.
                if (listener != null) {
                    listener.onSelected(null);
                }
                dismiss();
            }
        });
        tvCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelected(null);
                }
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is null when no entry is enabled, which is the same result that cancel
                // reports.
                Credentials selectedEmail = adapter.getSelectedEmail();
                if (listener != null) {
                    listener.onSelected(selectedEmail);
                }
                dismiss();
            }
        });


        // If the stored secondary color string is not a format parseColor accepts, the exception
        // is caught here and the buttons keep their layout backgrounds.
        try {
            int defaultColor = Color.parseColor(AppPreferences.getInstance(this.context).getSecondaryColor());
            int whiteColor = this.context.getResources().getColor(R.color.white);

            tvSubmit.setBackground(StringUtils.createRoundedGradient(5, defaultColor, defaultColor, 5));
            tvCancel.setBackground(StringUtils.createRoundedGradient(5, defaultColor, whiteColor, 5));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Binds each entry's username and secret to a row. Which row is selected is derived only from
     * the entries' enabled flags.
     */
    public class EmailListAdapter extends RecyclerView.Adapter<EmailListAdapter.EmailViewHolder> {
        private Context context = null;
        private ArrayList<Credentials> emails;
        private LayoutInflater inflater = null;

        class EmailViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;
            TextView nameView;
            TextView userNameView;
            LinearLayout rowLayout;

            public EmailViewHolder(View itemView) {
                super(itemView);

                radioButton = itemView.findViewById(R.id.rb_action);
                nameView = itemView.findViewById(R.id.tv_name);
                userNameView = itemView.findViewById(R.id.tv_user_name);
                rowLayout = itemView.findViewById(R.id.mailLayout);
            }
        }

        public EmailListAdapter(Context context, ArrayList<Credentials> emails) {
            this.context = context;
            this.emails = emails;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the first enabled entry. After any row click selectOnly leaves exactly one
         * enabled, so that entry is the clicked one; before any click, the first pre-enabled entry
         * wins.
         */
        public Credentials getSelectedEmail() {
            for (int i = 0; i < emails.size(); i++) {
                if (emails.get(i).isEnabled()) {
                    return emails.get(i);
                }
            }
            return null;
        }

        /**
         * Enables the given index and disables all others. For example, position 2 in a list of 4
         * leaves only index 2 enabled. It then rebinds every row so the previously checked radio
         * button clears.
         */
        private void selectOnly(int position) {
            for (int i = 0; i < emails.size(); i++) {
                if (i == position) {
                    emails.get(i).setEnabled(true);
                } else {
                    emails.get(i).setEnabled(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EmailViewHolder vh, int position) {

            vh.nameView.setText(emails.get(position).getUsername());
            vh.userNameView.setText(emails.get(position).getSecret());

            bindListeners(vh, position);
        }

        @Override
        public EmailViewHolder onCreateViewHolder(ViewGroup vg, int type) {
            View v = inflater.inflate(R.layout.invite_guest_uset_email_selection_item, vg, false);
            return new EmailViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return emails.size();
        }

        /**
         * The radio state is reset from the data on every bind because holders are recycled. The
         * captured position stays correct because selectOnly rebinds all rows.
         */
        private void bindListeners(EmailViewHolder holder, final int position) {
            holder.radioButton.setChecked(emails.get(position).isEnabled());
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the radio button and the whole row go through the same selection path.
                    onRowClicked(EmailListAdapter.this, position);
                }
            });
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(EmailListAdapter.this, position);
                }
            });
        }

        static void onRowClicked(EmailListAdapter adapter, int rowIndex) {
            adapter.selectOnly(rowIndex);
        }
    }

    /**
     * Receives the enabled entry on submit, or null on cancel or close.
     */
    public interface OnEmailSelectedListener {
        public void onSelected(Credentials active);
    }
}
