/*
 * Adds a meter chooser to the download screen. onCreate asks UsagePresenter for the account's
 * meters behind a loading dialog, and each presenter callback dismisses that dialog. Tapping the
 * meter row opens a bottom single-choice list built from labels; the pick becomes meterNumber and
 * the header text. fetchUsageData is overridden to show a separate warning when no meter is set.
 */
package com.solsavo.scm_mobile.activity.Usage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;

import app.config.ErrorMessages;

import app.callback.ResponseListener;

import app.service.response.ServiceResult;

import app.usage2.UsagePresenter;

import app.usage.UsageResponseParser;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class UsageGreenButtonWithMeterActivity extends UsageGreenButtonActivity implements ResponseListener, View.OnClickListener {
	/**
	 * Created after super.onCreate, with this activity as the listener for its callbacks.
	 */
	UsagePresenter presenter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate calls the overridden initViews, so the meter row's click listener is set
		// before the presenter exists.
		super.onCreate(savedInstanceState);
		presenter = new UsagePresenter(new UsageResponseParser(), this);
		// Must follow the presenter's creation, since it uses presenter.
		fetchMultiMeter();
		setScreenMode(1);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The whole meter row opens the picker through onClick below.
		meterLayout.setOnClickListener(this);
	}

	private void selectMeter(int i) {
		// An index outside labels, or a null labels, changes nothing; with two meters, i = 2 is
		// ignored.
		if (labels != null && labels.size() > i) {
			selectedMeterIndex = i;
			meterNumber = labels.get(i);
			headerText.setText(meterNumber);
		}

	}

	private void fetchMultiMeter() {
		// The meters are listed for the stored account, as fetchUsageData reads it.
		String accountNumber = getAppPreferences().getString(AppConstants.Keys.getAccountNumberKey());
		// "GetMultiMeter" is the request tag the callbacks receive.
		presenter.fetchMultiMeter("GetMultiMeter", accountNumber, "E", getAppPreferences().getString(AppConstants.Keys.getSessionCodeKey()));

		// Stays up until one of the callbacks dismisses it.
		ProgressDialogManager.showLoading(activityContext);
	}

	@Override
	public void onCodeResult(String message, String requestTag, int code) {
		ProgressDialogManager.dismissLoading();
		// Only the no-internet fallback message shows the network dialog; other codes just close
		// the loading dialog.
		if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {

			showNetworkErrorDialog(activityContext);

		}
	}

	@Override
	public void onJsonError(JSONException e, String requestTag) {
		ProgressDialogManager.dismissLoading();
	}
	
	
	@Override
	protected void fetchUsageData() {
		String strAccNum = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Keys.getAccountNumberKey());
		if (!GlobalAccess.getInstance().getScmSettings().getGreenButtonUrl().equals("")) {
			if (meterNumber != null) {
			try {
				MeterDownloadTask incomingPostTask = new MeterDownloadTask();
				incomingPostTask.execute(GlobalAccess.getInstance().getScmSettings().getGreenButtonUrl() + "?accNo=" + URLEncoder.encode(strAccNum, "UTF-8") + "&fromDate=" + URLEncoder.encode(fromDateView.getText().toString().trim(), "UTF-8") + "&toDate=" + URLEncoder.encode(toDateView.getText().toString(), "UTF-8")
						+ "&meterNo=" + URLEncoder.encode(meterNumber, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
		        }
}
			else
			{
				AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_warning_msg), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");

			}

		} else {
			AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_ErrorMsg), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
		}
	}

	@Override
	public void onMessage(String message, String requestTag) {
		ProgressDialogManager.dismissLoading();
	}

	public void showMeterPicker(List<String> meters, int checkedItem, String title) {

		// The adapter and builder need a CharSequence array, not a List.
		final CharSequence[] items = meters.toArray(new CharSequence[meters.size()]);
		ListAdapter adapter = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		adapter = SCMUtils.createSingleChoiceAdapter(this, items);


		// checkedItem marks the current meter; a tap selects that meter and closes the list.
		builder.setSingleChoiceItems(adapter, checkedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				selectMeter(item);
				dialog.dismiss();
			}
		});
		AlertDialog d = builder.create();

		// Window attributes are changed before show so the list appears at the bottom with the
		// usage animation.
		WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		wmlp.windowAnimations = R.style.DialogAnimation_usage;
		d.show();
	}

	@Override
	public void onResponseParsed(ServiceResult result, String requestTag) {
		ProgressDialogManager.dismissLoading();
		// Only a non-null, succeeded result is passed on; a non-String payload fails the cast and
		// is caught.
		if(result!=null&&result.isSucceeded()){
			try {
				showMeterData((String)result.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	public void showMeterData(String result){
	}

	@Override
	public void onClick(View v) {
		
		// The current selection index is passed so the list opens with that meter checked.
		showMeterPicker(labels, selectedMeterIndex, getLabelHelper().getLabelText(getString(R.string.Usage_SelectMeterNumber), getLanguageCode()));
	}
}
