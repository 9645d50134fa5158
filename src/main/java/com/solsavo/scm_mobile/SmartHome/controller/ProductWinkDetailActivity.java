/*
 * Shows the detail screen for one thermostat product, parsed from the "productSelected" intent
 * extra, and picks the image, header and description by which brand name the product's name
 * contains. On creation it asks a NestPresenter for a thermostat URL. The success callback stores
 * that URL and the product name in thermostatUrl and thermostatTitle, which the click handlers and
 * the PIN popup later pass to InternalWebViewActivity. Request errors and an empty PIN go through
 * showAlert. productDetail must be parsed before bindProductView or any listener runs, because all
 * of them read its name.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NestConstants;
import com.solsavo.scm_mobile.utilities.NestUtils;
import com.solsavo.scm_mobile.utilities.PreferenceHelper;
import com.solsavo.scm_mobile.utilities.customviews.DialogCallback;

import core.app.module.network.constants.NetworkConstants;
import core.app.module.network.listener.NestResponseListener;
import core.app.module.smarthome.thermostat.model.ThermoDevice;
import core.app.service.nest.client.NestApiClient;
import core.app.service.nest.presenter.NestPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWinkDetailActivity extends BaseActivity {
	TextView loginWinkView;
	TextView thermoNameView;
	TextView thermoDescView;
	ImageView productImageView;
	/**
	 * Inserted as the href of the first instruction line when the popup is filled for Honeywell;
	 * nestLink plays the same role for Nest.
	 */
	String honeywellLink;
	String nestLink;
	Dialog popupDialog;
	ThermoDevice productDetail;
	/**
	 * Wink, Nest and Honeywell products use this listener. It reads the URL from the localized
	 * label table, overwriting any URL the presenter callback stored. It opens the web view only
	 * when both that URL and the auth token are non-empty; otherwise the tap does nothing.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			thermostatUrl = getDbHelper().getLabel(getString(R.string.PHP_ML_WINK_URL), getLanguageCode());
			thermostatTitle = productDetail.getName();
			if (thermostatUrl.length() > 0) {
				String authTocken = GlobalAccess.getInstance().getAuthToken();
				if (authTocken.length() > 0) {
					Intent intent = new Intent(getApplicationContext(), InternalWebViewActivity.class);
					intent.putExtra("THERMOSTAT_URL", thermostatUrl);
					intent.putExtra("THERMOSTAT_TITLE", thermostatTitle);
					intent.putExtra("SHOW_BACK_TEXT", true);
					intent.putExtra("SHOW_TOP_BAR", true);
					startActivityForResult(intent, 0);
				}
			}
		}
	};
	/**
	 * Only products matching none of the named brands use this listener; it passes request type 8
	 * to performRequest with no dialog callback.
	 */
	private View.OnClickListener ecobeeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			performRequest(8, true, null);
		}
	};
	private NestResponseListener thermostatCallback = new NestResponseListener() {
		@Override
		public void onSuccess(int requestType, Object response) {
			// Only request type 7 is handled; a success for any other type leaves the progress
			// indicator showing and the fields unchanged.
			if (requestType == 7) {
				hideProgress();
				thermostatUrl = (String) response;
				thermostatTitle = productDetail.getName();
			}

		}

		@Override
		public void onError(int requestCode, String errorMessage, int errorId) {
			hideProgress();
			// A null message, the literal text "null" in any case, or an empty message falls back
			// to the shared default error message, so the alert never has a blank body.
			if (errorMessage == null || errorMessage.equalsIgnoreCase("null") || errorMessage.isEmpty()) {
				errorMessage = NetworkConstants.DEFAULT_ERROR_MESSAGE;
			}
			showAlert(ProductWinkDetailActivity.this, errorMessage);
		}

		@Override
		public void onException(String applianceStatus) {
			hideProgress();
			showAlert(ProductWinkDetailActivity.this, applianceStatus);
		}
	};
	NestPresenter thermostatRequest;

	/**
	 * Takes the OK caption and the title from the in-memory label map when it exists, else from
	 * the database labels for the stored language. The message is rendered as HTML. Any exception
	 * while building or showing the dialog is printed and swallowed, so no alert appears.
	 */
	private void showAlert(Context context, String alert) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String ok = null;
			if (GlobalAccess.getInstance().getLabelMap() != null)
				ok = GlobalAccess.getInstance().getLabelMap().get(
						GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK));
			else
				ok = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getLabel(
						GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK),
						PreferenceHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
								.getString(NestConstants.Keys.languageKey()));
			// Null is turned into empty first, so the single isEmpty check below covers both and
			// yields "Ok".
			if (ok == null)
				ok = "";
			if (ok.isEmpty())
				ok = "Ok";
			String strMessageTitle = "";
			if (GlobalAccess.getInstance().getLabelMap() != null)
				strMessageTitle = GlobalAccess.getInstance().getLabelMap().get(
						GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message));
			else
				strMessageTitle = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getLabel(
						GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message),
						PreferenceHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
								.getString(NestConstants.Keys.languageKey()));
			if (strMessageTitle == null)
				strMessageTitle = "";
			// As with the button caption, a null or empty title ends as the fixed text "Message".
			if (strMessageTitle.isEmpty())
				strMessageTitle = "Message";
			if (alert == null || alert.equalsIgnoreCase("null") || alert.isEmpty()) {
				alert = NetworkConstants.DEFAULT_ERROR_MESSAGE;
			}
			builder.setTitle(strMessageTitle);
			builder.setMessage(Html.fromHtml(alert))
					.setCancelable(true)
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Confirming ends this activity and the activities below it with the
							// same affinity, then starts the dashboard, so every alert shown here
							// also leaves this screen.
							dialog.dismiss();
							((BaseActivity) context).finishAffinity();
							Intent intent = new Intent(context, LandingActivity_Dashboard.class);
							startActivity(intent);
						}
					});
			AlertDialog b = builder.create();
			b.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	String thermostatUrl;
	String thermostatTitle;
	/**
	 * Each dialog result performs request type 7 again with this same callback, so every further
	 * result repeats the request.
	 */
	DialogCallback requestCallback = new DialogCallback() {
		@Override
		public void onDialogResult(int i) {
			performRequest(7, true, requestCallback);
		}
	};

	/**
	 * Brands are tested as substrings in the order Wink, Nest, Honeywell, and the first match
	 * wins: a name "Nest Wink" gets the Wink image and text. A name containing none of the three
	 * falls into the ecobee branch, the only one wired to ecobeeClickListener.
	 */
	private void bindProductView() {
		thermoNameView = (TextView) findViewById(R.id.txtThermoName);
		loginWinkView = (TextView) findViewById(R.id.txtLoginWink);
		thermoDescView = (TextView) findViewById(R.id.txtThermoDes);
		productImageView = (ImageView) findViewById(R.id.imgProductImage);
		thermoNameView.setText(productDetail.getName());
		if (productDetail.getName().contains("Wink")) {
			productImageView.setImageResource(R.drawable.winkdesc);
			headerTitleView.setText(productDetail.getName() + " "
					+ getDbHelper().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			thermoDescView.setText(getDbHelper().getLabel("ML_ThermostatDetails", getLanguageCode()));
			loginWinkView.setOnClickListener(defaultClickListener);
		} else if (productDetail.getName().contains("Nest")) {
			headerTitleView.setText(productDetail.getName() + " "
					+ getDbHelper().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			thermoDescView.setText(getDbHelper().getLabel("ML_ThermostatDetails_Nest", getLanguageCode()));
			productImageView.setImageResource(R.drawable.nest);
			loginWinkView.setOnClickListener(defaultClickListener);

		} else if (!productDetail.getName().contains("Honeywell")) {
			productImageView.setImageResource(R.drawable.ecobee_thermo);
			headerTitleView.setText(productDetail.getName() + " "
					+ getDbHelper().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			thermoDescView.setText(getDbHelper().getLabel("ML_ThermostatDetails_Ecobee", getLanguageCode()));
			loginWinkView.setOnClickListener(ecobeeClickListener);
		} else {
			headerTitleView.setText(productDetail.getName() + " "
					+ getDbHelper().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			String strPopUpMsg = getDbHelper().getLabel("ML_ThermostatDetails_Honeywell", getLanguageCode());
			// Only Honeywell has a built-in fallback description; the other brands show whatever
			// the label lookup returns.
			if (strPopUpMsg == null || strPopUpMsg.equals(""))
				strPopUpMsg = "Life's easier with the Lyric family at the heart of your home. Lyric products work with your smartphone to keep you in control of your home comforts, even when you're away.";

			thermoDescView.setText(strPopUpMsg);
			productImageView.setImageResource(R.drawable.honeywell);
			loginWinkView.setOnClickListener(defaultClickListener);
		}

	}

	/**
	 * Shows a dialog with six numbered instruction lines and a PIN field. The lines are filled
	 * only when the name equals "Honeywell" or "Nest", ignoring case; this is a whole-name match,
	 * unlike the substring tests in bindProductView. For any other name the layout's default text
	 * stays. The link in the first line becomes tappable through the movement method set after the
	 * branches.
	 */
	final void showInstructionsPopup() {
		final Dialog dialog = new Dialog(ProductWinkDetailActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.honeywell_popup);
		Button btnContinue = (Button) dialog.findViewById(R.id.continue_button);
		TextView textTitle = (TextView) dialog.findViewById(R.id.title);
		final EditText edtHoneywell = (EditText) dialog.findViewById(R.id.et_honeywellpin);
		TextView mTVHoneywellSiteLink = (TextView) dialog.findViewById(R.id.tv_honeywell_sitelink);
		final TextView mTVHoneywellInstructionStepOne = (TextView) dialog.findViewById(R.id.txt_instruction_one);
		final TextView mTVHoneywellInstructionStepTwo = (TextView) dialog.findViewById(R.id.txt_instruction_two);
		final TextView mTVHoneywellInstructionStepThree = (TextView) dialog.findViewById(R.id.txt_instruction_three);
		final TextView mTVHoneywellInstructionStepFour = (TextView) dialog.findViewById(R.id.txt_instruction_four);
		final TextView mTVHoneywellInstructionStepFive = (TextView) dialog.findViewById(R.id.txt_instruction_five);
		// The width comes from a dimension resource and the height wraps the content; both are
		// applied to the dialog window before it is shown.
		dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.addnew_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		textTitle.setText(productDetail.getName());
		String strVisitLink = getDbHelper().getLabel(getString(R.string.Visit_Link), getLanguageCode());
		if (productDetail.getName().equalsIgnoreCase("Honeywell")) {

			mTVHoneywellSiteLink.setText(Html.fromHtml("1. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_One), getLanguageCode())
					+ "<a href='" + honeywellLink + "'> " + strVisitLink + " </a>"));
			mTVHoneywellInstructionStepOne.setText("2. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_Two), getLanguageCode()));
			mTVHoneywellInstructionStepTwo.setText("3. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_Three), getLanguageCode()));
			mTVHoneywellInstructionStepThree.setText("4. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_Four), getLanguageCode()));
			mTVHoneywellInstructionStepFour.setText("5. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_Five), getLanguageCode()));
			mTVHoneywellInstructionStepFive.setText("6. "
					+ getDbHelper().getLabel(getString(R.string.Honeywell_Instruction_Six), getLanguageCode()));
		} else if (productDetail.getName().equalsIgnoreCase("Nest")) {

			mTVHoneywellSiteLink.setText(Html.fromHtml("1. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_One), getLanguageCode())
					+ "<a href='" + nestLink + "'> " + strVisitLink + " </a>"));

			mTVHoneywellInstructionStepOne.setText("2. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_Two), getLanguageCode()));
			mTVHoneywellInstructionStepTwo.setText("3. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_Three), getLanguageCode()));
			mTVHoneywellInstructionStepThree.setText("4. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_Four), getLanguageCode()));
			mTVHoneywellInstructionStepFour.setText("5. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_Five), getLanguageCode()));
			mTVHoneywellInstructionStepFive.setText("6. "
					+ getDbHelper().getLabel(getString(R.string.Nest_Instruction_Six), getLanguageCode()));
		}
		mTVHoneywellSiteLink.setMovementMethod(LinkMovementMethod.getInstance());
		mTVHoneywellSiteLink.setLinksClickable(true);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				String strPinPassword = edtHoneywell.getText().toString();
				// An empty PIN shows the localized invalid-PIN alert instead of opening the web
				// view.
				if (strPinPassword.equalsIgnoreCase("")) {
					showAlert(ProductWinkDetailActivity.this,
							getDbHelper().getLabel(getString(R.string.InvalidPin), getLanguageCode()));
				} else {
					String query = "?accounts-id=" + strPinPassword;
					// Appends the PIN as accounts-id, joined with '&' when the URL already has a
					// query and with '?' otherwise. With PIN 42, "page?a=1" becomes
					// "page?a=1&accounts-id=42" and "page" becomes "page?accounts-id=42". The
					// field itself is reassigned, so a second Continue appends a second
					// accounts-id.
					if (thermostatUrl.contains("?")) {
						thermostatUrl = thermostatUrl + "&accounts-id=" + strPinPassword;
					} else {
						thermostatUrl = thermostatUrl + query;
					}
					final Intent intent = new Intent(ProductWinkDetailActivity.this,
							InternalWebViewActivity.class);
					intent.putExtra("THERMOSTAT_URL", thermostatUrl);
					intent.putExtra("THERMOSTAT_TITLE", thermostatTitle);
					intent.putExtra("SHOW_BACK_TEXT", true);
					intent.putExtra("SHOW_TOP_BAR", true);
					startActivityForResult(intent, 0);
				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_product_wink_detail);
			// Parsing comes before the header setup because the header text reads the product
			// name; a JSONException skips the rest of this block, but onCreate carries on.
			productDetail = new ThermoDevice(new JSONObject(getIntent()
					.getStringExtra("productSelected")));
			initHeader();
			bindActivity((b.n.a.k) this);
			headerTitleView.setText(productDetail.getName() + " "
					+ getDbHelper().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			headerBackView.setText(R.string.smart_back);
			headerActionView.setVisibility(View.GONE);
			View clickView = findViewById(android.R.id.content);
			getViewStyler().applyStyle((ViewGroup) clickView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The URL request goes out with progress shown. Its result arrives later in
		// thermostatCallback, which hides the progress again.
		thermostatRequest = new NestPresenter(new NestApiClient(), thermostatCallback);
		NestUtils.showProgress(this);
		thermostatRequest.requestThermostatUrl("GET_THERMOSTAT_URL");
		bindProductView();
		// Request type 7 is also issued here with requestCallback, so a result from its dialog
		// repeats the request.
		performRequest(7, true, requestCallback);
	}

}
