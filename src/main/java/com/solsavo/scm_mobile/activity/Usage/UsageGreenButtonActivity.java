/*
 * Lets the user pick a from date and a to date, checks them, downloads usage data for the stored
 * account and the meter passed in the intent, and offers to email the saved file. onCreate builds
 * the views, reads the meter and wires the date buttons to DatePickerFragment. That fragment
 * writes into the static date views, choosing one by the static isPickingFromDate flag. The export
 * button asks for storage permission, then runs triggerExport, validateAndFetch, fetchUsageData
 * and MeterDownloadTask, whose result opens either showDownloadDialog or an error dialog. A spoken
 * phrase containing "export" clicks the same button.
 */
package com.solsavo.scm_mobile.activity.Usage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.Usage.controller.UsageActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.CustomButton;
import com.solsavo.scm_mobile.utilities.CustomTextView;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.util.AppUtils;

import app.common.FragmentRef;
import app.common.MonthYearPickerDialog;
import app.common.PermissionActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * download the usage data for a selected date range
 *
 */
public class UsageGreenButtonActivity extends UsageActivity {

	protected CustomButton exportButton;
	protected LinearLayout meterLayout;
	protected TextAwesome fromDateButton, toDateButton;
	/**
	 * Static so the static nested DatePickerFragment can write into them; initViews points them at
	 * the current activity's views.
	 */
	protected static CustomTextView fromDateView, toDateView;
	protected Context activityContext;
	/**
	 * Set by the from and to date buttons just before the picker opens, and read by onDateSet to
	 * choose which view to fill.
	 */
	protected static boolean isPickingFromDate = true;
	/**
	 * Sent as the meterNo query value; fetchUsageData refuses to download while it is null.
	 */
	protected String meterNumber ="";
	/**
	 * Index into labels of the meter now shown; the subclass passes it to its picker as the
	 * checked item.
	 */
	protected int selectedMeterIndex=0;
	/**
	 * Filled only by validateAndFetch, so the two dates can be compared before a download.
	 */
	protected Date fromDate, toDate;
	protected TextView moduleNameView,backView;
	protected GlobalAccess appGlobalAccess;

	private void readMeterFromIntent() {
		activityContext = this;
		// get the meter information(s)
		try {
			// getStringExtra returns null when the extra is absent, and that null is kept for
			// fetchUsageData to check.
			meterNumber =  getIntent().getStringExtra("selectedMeterNumber");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the first problem it finds (both blank, from blank, to blank, or from after to) in a
	 * dialog; otherwise it fetches when the network is up.
	 */
	private void validateAndFetch() {
		// validate both the dates
		int fromDateNotAvailable = 0, toDateNotAvailable = 0;
		// check if from date available
		if (fromDateView.getText().toString().trim().equalsIgnoreCase(""))
		{
			fromDateNotAvailable = 1;
		}
		// check if to date is selected
		if (toDateView.getText().toString().equalsIgnoreCase("")) {
			toDateNotAvailable = 1;
		}
		// Each flag is 0 or 1, so the sum exceeds 1 only when both are blank; with only one blank
		// the later branches pick the message.
		if (toDateNotAvailable + fromDateNotAvailable > 1) {
			AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Common_All_Blank_Message), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
		} else if (fromDateView.getText().toString().trim().equalsIgnoreCase("")) {

			AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Billing_History_FromDate), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
		} else if (toDateView.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_ToDate), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
		} else {
			// from and to date both available, verify range
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			try {
				fromDate = sdf.parse(fromDateView.getText().toString().trim());
				toDate = sdf.parse(toDateView.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// compareTo is positive only when from is after to; equal dates pass and ask for a
			// single day.
			if (fromDate.compareTo(toDate) > 0) {
				AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_ToDate_Less), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
			} else {
				// fetch data

				if (AppUtils.isNetworkAvailable(activityContext)) {
					fetchUsageData();

				} else {
					showNetworkErrorDialog(this);
				}

			}

		}
	}

	/**
	 * send request to server and get response
	 */
	protected void fetchUsageData() {
		String strAccNum = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Keys.getAccountNumberKey());
		// An empty configured download URL or a null meter leads to the generic error dialog
		// instead of a request.
		if (!GlobalAccess.getInstance().getScmSettings().getGreenButtonUrl().equals("") && meterNumber != null) {
			try {
				MeterDownloadTask incomingPostTask = new MeterDownloadTask();
				// Every value is URL-encoded, so the slashes in an MM/dd/yyyy date go out as %2F
				// and an account number with spaces stays one parameter.
				incomingPostTask.execute(GlobalAccess.getInstance().getScmSettings().getGreenButtonUrl() + "?accNo="+ URLEncoder.encode(strAccNum, "UTF-8")
						+ "&fromDate=" + URLEncoder.encode(fromDateView.getText().toString().trim(), "UTF-8")
						+ "&toDate=" +URLEncoder.encode(toDateView.getText().toString(), "UTF-8")
						+ "&meterNo=" +URLEncoder.encode(meterNumber, "UTF-8"));

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_ErrorMsg), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
		}
	}

	/**
	 * Protected so subclasses can extend it; it must run after setContentView, since every lookup
	 * here needs the inflated layout.
	 */
	protected void initViews() {
		appGlobalAccess = (GlobalAccess) getApplicationContext();
		fromDateButton = findViewById(R.id.cal_fromdate);
		toDateButton = findViewById(R.id.ca1_to_date);
		fromDateView = findViewById(R.id.tv_from_date);
		toDateView = findViewById(R.id.tv_to_date);
		exportButton = findViewById(R.id.bt_export);

		moduleNameView = findViewById(R.id.tv_modulename);
		moduleNameView.setText(getLabelHelper().getLabelText(getString(R.string.Usage_USAGE), getLanguageCode()));

		meterLayout = findViewById(R.id.ll_meterLayout);

		// Header that the meter subclass overwrites with the chosen meter number.
		headerText = (TextView) findViewById(R.id.txtMeterTital);

		backView = findViewById(R.id.tv_back);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});

		fromDateView.setHint(getLabelHelper().getLabelText(getString(R.string.Common_Mandatory), getLanguageCode()));
		toDateView.setHint(getLabelHelper().getLabelText(getString(R.string.Common_Mandatory), getLanguageCode()));

		meterLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Inner class, so it can use the activity's context and label helpers. The result is the
	 * saved file's absolute path, or null on any failure. Null leads to the error dialog.
	 */
	class MeterDownloadTask extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before doInBackground, so the loading dialog is up for the whole
		 * download; onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogManager.showLoading(activityContext);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... urls) {
			// Only urls[0] is used; fetchUsageData passes exactly one URL.
			int count;
			try {
				URL url = new URL(urls[0]);
				// This connection supplies only the headers; the body is read below through
				// url.openStream(), which opens its own connection.
				URLConnection connection = url.openConnection();
				connection.connect();
				connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// The file name is taken from the text after the first "=" in this header, and
				// "temp.xml" is used when the header is missing or has no "=".
				String dispositionHeader = connection.getHeaderField("Content-Disposition");
				String fileName = "temp.xml";
				// parse out the filename
				if (dispositionHeader != null && dispositionHeader.indexOf("=") != -1) {
					// getName keeps only the last path part, so "attachment; filename=a/b.xml"
					// yields "b.xml"; empty, "." and ".." are rejected and the default stays.
					String headerName = new File(dispositionHeader.split("=")[1]).getName();
					if (!headerName.isEmpty() && !headerName.equals(".") && !headerName.equals("..")) {
						fileName = headerName;
					}
				}

				// The file goes into an "SCM" folder at the external storage root, created on
				// first use.
				File rootDir = new File(Environment.getExternalStorageDirectory(), "SCM");
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}
				OutputStream output = new FileOutputStream(rootDir.getAbsolutePath() + "/" + fileName);
				// Stays false for an empty body, so an empty response returns null and shows the
				// error dialog even though the file was created.
				Boolean hasWroteSomething = false;
				byte data[] = new byte[1024];

				// read returns -1 at end of stream and otherwise the count of bytes to write, at
				// most 1024 per pass.
				while ((count = input.read(data)) != -1) {
					// writing data to file
					output.write(data, 0, count);
					hasWroteSomething = true;
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

				if (hasWroteSomething) {
					return rootDir.getAbsolutePath() + "/" + fileName;
				} else {
					return null;
				}
			} catch (Exception e) {
				// Any failure (bad URL, connection or file error) is logged, and the method falls
				// through to return null.
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog after the file was downloaded
			ProgressDialogManager.dismissLoading();
			// A non-null result is the saved file path, passed on so the Send button can attach
			// that file.
			if (result != null) {
				showDownloadDialog(
						getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_MailConfirmation), getLanguageCode()),
						result);
			} else {
				AppUtils.showConfirmDialog(activityContext, getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_ErrorMsg), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");

			}
		}

	}

	/**
	 * Opens a MonthYearPickerDialog limited to a recent range, and writes the chosen day into
	 * whichever date view the flag selects.
	 */
	public static class DatePickerFragment extends DialogFragment implements MonthYearPickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			
			MonthYearPickerDialog pd = new MonthYearPickerDialog(getActivity(), 3, this, year, month, day);
			DatePicker picker = pd.getDatePicker();
				try {
					// 86400000 ms is one day, so the latest date that can be picked is yesterday.
					long maxDate = c.getTimeInMillis() - 86400000;
					picker.setMaxDate(maxDate);
					picker.updateDate(year, month, day-2);
					// The earliest date is one month before now, less 100 ms so that day's
					// boundary is still inside the range; the variable keeps its maxDate name.
					c.add(Calendar.MONTH, -1);
					maxDate = c.getTimeInMillis() - 100;
					picker.setMinDate(maxDate);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			picker.setCalendarViewShown(false);
			
			return pd;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		    SimpleDateFormat fm = new SimpleDateFormat("MM/dd/yyyy");
			try {
				// monthOfYear is zero-based, hence +1; parsing and reformatting pads the parts, so
				// month index 2 and day 7 become "03/07/" followed by the year.
				String strParseDate = fm.format(fm.parse((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
				if (isPickingFromDate) {
					fromDateView.setText(strParseDate);
				} else {
					toDateView.setText(strParseDate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * shows a popup with send mail option
	 * 
	 * @param msg
	 * @param filePath
	 */
	public void showDownloadDialog(String msg, final String filePath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle(getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_DownloadComplete), getLanguageCode()));
		builder.setMessage(msg).setCancelable(false).setPositiveButton(getLabelHelper().getLabelText(getString(R.string.Notification_Send), getLanguageCode()), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				try {
					File file = new File(filePath);
					// A content URI from the app's file provider for the saved path is attached as EXTRA_STREAM.
					Uri fileUri = FileProvider.getUriForFile(activityContext, "com.sew.gujaratgas.fileprovider", file);

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					// This MIME type together with EXTRA_EMAIL steers the chooser toward mail
					// apps.
					sendIntent.setType("vnd.android.cursor.dir/email");

					String strEmail = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Keys.getEmailKey());

					String to[] = { strEmail };
					sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
					// URI of the file to attach
					sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
					// Without this grant the receiving app could not read the content URI.
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_Data), getLanguageCode()));
					startActivity(Intent.createChooser(sendIntent, getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_sendMail), getLanguageCode())));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton(getLabelHelper().getLabelText(getString(R.string.Usage_GreenButton_Cancel), getLanguageCode()), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
private TextView microphoneView;
	
    /**
     * Makes the microphone view start speech recognition on a tap.
     */
    @Override
    public void setupMicButton() {
        microphoneView = findViewById(R.id.iv_microphone);
        microphoneView.setOnClickListener(speechListener);
    }

    private View.OnClickListener speechListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
            try {
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                // Devices with no speech recognizer get a toast instead of a crash.
                Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the top result is used, lowercased so "Export" and "EXPORT" both match.
                String spokenText = result.get(0).toLowerCase();

                if (spokenText.contains("export")) {
                    // performClick runs the same permission check and export as a tap.
                    exportButton.performClick();
                }
            }
        }
    }
	/**
	 * activity entry point method
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initViews looks up views, and the listeners
		// below need the views initViews found.
		super.onCreate(savedInstanceState);
		// set the fragment view
		setContentView(R.layout.fragment_usage_green_button);
		activityContext = this;
		initViews();

		readMeterFromIntent();

		fromDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				isPickingFromDate = true;
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "datepicker");
			}
		});
		toDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				isPickingFromDate = false;
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "datepicker");
			}
		});
		exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The export runs here only when requestPermissions returns true;
				// onPermissionGranted is the other path into triggerExport.
				if (requestPermissions(UsageGreenButtonActivity.this, new String[]{
						AppConstants.Keys.getStoragePermission()}, UsageGreenButtonActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.USAGE_GREEN_BUTTON))) {
					triggerExport(UsageGreenButtonActivity.this);
				}
			}
		});

		setupMicButton();

		// Runs after all views and listeners exist; a failure while translating the view tree is
		// printed and the screen still opens.
		AppConstants.keys.setupActivity(this);
		try{
			View rootView = this.findViewById(android.R.id.content);
			appGlobalAccess.translateViewGroup((ViewGroup) rootView);
		}catch(Exception e){
			e.printStackTrace(); 
		}

	}

	@Override
	public void onPermissionGranted(FragmentRef requestType) {
		triggerExport(this);
	}

	/**
	 * Shared by the button path and the permission callback, so both reach the same validation.
	 */
	static void triggerExport(UsageGreenButtonActivity activity) {
		activity.validateAndFetch();
	}

	/**
	 * A denial does nothing: no export and no message.
	 */
	@Override
	public void onPermissionDenied(FragmentRef requestType) {

	}

	@Override
	public void onSettingsOpen(FragmentRef requestType) {

	}
}
