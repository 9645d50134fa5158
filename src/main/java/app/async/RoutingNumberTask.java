/*
 * Looks up a bank name for a routing-number string on a background thread and puts it into the
 * given form views. The constructor starts the task at once: onPreExecute shows the shared loading
 * dialog, doInBackground passes the string to WebServices.getBankName, and onPostExecute dismisses
 * the dialog, hides the keyboard and parses the JSON array reply.
 */
package app.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.LogUtils;

import webservice.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutingNumberTask extends AsyncTask<String, Void, String> {
	private Context context;
	private EditText routingNumberEditText;
	private LinearLayout bankNameLayout;
	private String jsonactivivty;

	public RoutingNumberTask(Context context, String jsonactivivty,
			EditText routingNumberEditText, LinearLayout bankNameLayout) {
		this.context = context;
		this.routingNumberEditText = routingNumberEditText;
		this.bankNameLayout = bankNameLayout;
		// Calling execute here means each instance runs once, on creation; the string given
		// becomes params[0] in doInBackground.
		this.execute(jsonactivivty);

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// If the call throws, the field is still null, as the constructor never sets it, and
			// null is returned.
			jsonactivivty = WebServices.getBankName(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonactivivty;
	}
	
	@Override
	protected void onPostExecute(String jsonactivivty) {
		super.onPostExecute(jsonactivivty);
		try {
			ProgressDialogManager.dismissLoading();
			SCMUtils.hideKeyboard(context);
			// An empty reply changes no view.
			if (!jsonactivivty.equalsIgnoreCase("")
					&& !jsonactivivty.equalsIgnoreCase(null)) {
				JSONArray jsonarray = new JSONArray(jsonactivivty);
				// isNull(0) is true for an empty array as well as for a null first element, so
				// both clear the text field, hide the bank-name layout and show the localized
				// message.
				if (!jsonarray.isNull(0)) {
					JSONObject jsobject = jsonarray.optJSONObject(0);
					String BankName = jsobject.optString("BankName").toString();
					LogUtils.debug("ValidateRoutingNumberAsyncTask",
							BankName.toString());	
					routingNumberEditText.setText(""+BankName);
					bankNameLayout.setVisibility(View.VISIBLE);
				} else {
					routingNumberEditText.setText("");
					bankNameLayout.setVisibility(View.GONE);
					AppConstants.keys.showMessage(context, ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.OTP_RoutingValid),
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		ProgressDialogManager.showLoading(context);
	}

}
