/*
 * Lists the push notifications read from the local database and can open one of them in a dialog.
 * The companion functions start the screen; startWithNotification also passes a notification id as
 * an extra. onCreate inflates the layout, then bindToolbar sets the title, translates the view
 * group and wires the back button. loadNotifications fills the RecyclerView once, shows the
 * no-data text when there are no rows, and opens a dialog for each row whose id equals the extra.
 */
package com.solsavo.scm_mobile.pushnotifications

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.common.DividerItemDecoration
import app.databinding.PushNotificationListingBinding
import app.entity.PushNotification
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.SCMUtils
import notification.NotificationAdapter

class PushNotificationListingActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PushNotificationListingActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithNotification(context: Context, notificationId: String) {
            val intent = Intent(context, PushNotificationListingActivity::class.java).apply {
                // This key must match the one read in loadNotifications; a screen started through
                // start() has no such extra and opens no dialog.
                putExtra("extra_notification_id", notificationId)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: PushNotificationListingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PushNotificationListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindToolbar()
        loadNotifications()
    }

    private fun bindToolbar() {
        // The toolbar views are found by id and used through safe calls, so if they are absent the
        // title and the back handler are simply skipped.
        val backView = findViewById<TextView>(R.id.tv_back)
        val moduleView = findViewById<TextView>(R.id.tv_modulename)

        moduleView?.text = SCMUtils.getLocalizedString(R.string.ML_SETTING_Lbl_Notifications)

        getGlobalAccess()?.translateViewGroup(binding.rootLayout)

        backView?.setOnClickListener { onBackPressed() }
    }

    private fun loadNotifications() {
        val recyclerView = binding.rcvPushNotification
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val lineDrawable: Drawable? =
            ContextCompat.getDrawable(recyclerView.context, R.drawable.line_divider)
        val lineDivider = DividerItemDecoration(lineDrawable)
        recyclerView.addItemDecoration(lineDivider)

        // Rows are read once in onCreate, so the list shows the database as it was at launch.
        val notifications = ScmDBHelper.getInstance(this).getRowsById(7)
        val notifyAdapter = NotificationAdapter(notifications)
        recyclerView.adapter = notifyAdapter

        // The no-data text is only ever switched to visible here; the RecyclerView stays attached
        // with its empty adapter.
        if (notifications.isEmpty())
            binding.tvNoDataFound.visibility = View.VISIBLE

        // A missing extras bundle or a missing key both give an empty string here.
        val notificationId = intent?.extras?.getString("extra_notification_id", "") ?: ""

        if (!SCMUtils.isNullOrNullText(notificationId)) {
            val notificationId1 = intent?.extras?.getString("extra_notification_id", "") ?: ""
            // Each row with a matching id opens its own dialog, so duplicate ids stack several
            // dialogs, and no match opens none.
            for (item in notifications) {
                if (item.id == notificationId1) {
                    showNotificationDialog(item)
                }
            }
        }

    }

    private fun showNotificationDialog(notification: PushNotification?) {
        // A null notification shows nothing; the dialog can be cancelled, and OK only dismisses
        // it, leaving the list on screen.
        notification?.let {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder
                .setCustomTitle(AppConstants.createTitleView(this, notification.title))
                .setMessage(notification.message)
                .setCancelable(true)
                .setPositiveButton(SCMUtils.getLocalizedString(R.string.Common_OK)) { dialog, _ ->
                    dialog?.dismiss()
                }
                .create()
                .show()
        }
    }
}
