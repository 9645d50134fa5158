/*
 * Turns raw server responses for login, registration, sync and lookup calls into ParseResult
 * objects, and picks the parser from the request tag passed to parseResponse. Most parsers read
 * JSON with org.json and fill model objects. On failure most of them set a localised error, built
 * through ScmDBHelper from the service-unavailable string and the stored language key. The sync
 * parsers also persist what they read: they record a sync type, clear the matching table and save
 * fresh rows, and some write shared preferences or the caches held on GlobalAccess. The login
 * parser stores the returned users, chooses and sets the current user, and empties session values
 * when saving fails.
 */
package com.solsavo.scm_mobile.login.model.parser;

import static com.solsavo.scm_mobile.utilities.PrefKeys.keys;

import android.text.TextUtils;

import com.ggl.gujaratgas.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.Handler.AddressHandler;
import com.solsavo.scm_mobile.Handler.DynamicRegistrationHandler;
import com.solsavo.scm_mobile.Handler.LogoutDataHandler;
import com.solsavo.scm_mobile.Handler.PaymentLocationHandler;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PrefKeys;
import com.solsavo.scm_mobile.utilities.SharedprefStorage;
import com.solsavo.scm_mobile.utilities.ViewUtils;

import eb.CityItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mb.CngPricingData;
import mb.EmergencyNumberItem;
import mb.ExpiryStatus;
import mb.MultilingualProperties;
import mb.RegistrationData;
import mb.SapRegistrationRecord;
import mb.UserInfoParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ra.AppLogger;
import ra.AppUtils;
import ra.LocationHelper;
import ra.TimeUtils;

import wb.SecurityQuestionItem;
import wb.ZipCodeDetail;
import wb.ZipCodeItem;

import xa.BaseParser;

import z8.ConfigItem;
import z8.DynamicUrls;
import z8.FeatureItem;
import z8.LabelItem;
import z8.LoginUser;
import z8.MaintenanceInfo;
import z8.MasterUrlItem;
import z8.RoleRightItem;
import z8.ValidationRule;

import a9.CacheClearer;
import sa.ErrorMessages;
import ua.ParseResult;

/**
 * The class has no state apart from the TAG constant. Every parser is a private method that takes
 * the raw response text, and parseResponse is the only entry point. Shared state lives outside the
 * class, in the ScmDBHelper singleton, SharedprefStorage and the GlobalAccess caches, so the order
 * in which responses are parsed changes what those stores hold.
 */
public class LoginParser extends BaseParser {

	private static final String TAG = "LoginParser";

	/**
	 * Handles the reply to a SAP registration update. Nothing is set unless the response carries a
	 * data object. Within that, a status of Success in any case gives an empty
	 * SapRegistrationRecord as data, and any other status gives an error message. A malformed body
	 * sets the shared generic error instead of the localised service-unavailable text.
	 */
	private ParseResult parseSapRegistrationPut(final String result) {
		ParseResult parseResult = new ParseResult();
		SapRegistrationRecord sapRegData = new SapRegistrationRecord();

		try {
			JSONObject jsonResponse = new JSONObject(result);
			JSONObject jsonData = jsonResponse.optJSONObject("data");
			if (jsonData != null) {
				int statusCode = jsonResponse.optInt("statusCode");
				String message = jsonResponse.optString("message");
				String status = jsonResponse.optString("status");
				if (status.equalsIgnoreCase("Success")) {
					parseResult.setData(sapRegData);
				} else {
					// The error text falls back in three steps: the stored multilingual label,
					// then the bundled default label for the same key, then the server's own
					// message. For example, with no stored label but a default label present, the
					// default is shown and the server message is not used.
					String sapcustomerregistrationfailerkey = ViewUtils.getStoredLabel(R.string.Ml_SAP_Cust_Registration);

					if (TextUtils.isEmpty(sapcustomerregistrationfailerkey)) {
						sapcustomerregistrationfailerkey = ViewUtils.getDefaultLabel(R.string.Ml_SAP_Cust_Registration);
					}
					if (TextUtils.isEmpty(sapcustomerregistrationfailerkey)) {
						sapcustomerregistrationfailerkey = message;
					}
					parseResult.setErrorMessage(sapcustomerregistrationfailerkey);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			parseResult.setErrorMessage(ErrorMessages.generic);
		}
		return parseResult;
	}

	/**
	 * Hands the whole body to LogoutDataHandler and wraps what it returns as data. Any exception
	 * the handler throws becomes the localised service-unavailable message.
	 */
	private ParseResult parseLogoutSaveData(final String result) {
		ParseResult parseResult = new ParseResult();
		try {

			parseResult.setData(new LogoutDataHandler().parse(result));

		} catch (final Exception e) {
			// The error text comes from ScmDBHelper.getErrorMessage, given the bundled
			// service-unavailable string and the language key read from shared preferences. Most
			// parsers below use this same call for their error paths.
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(PrefKeys.keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Returns the value of SetMyAccountProfileMobResult as a plain string. getString throws when
	 * the key is missing, so an absent key ends in the catch with the localised error, while a
	 * JSON null value comes back as the text null.
	 */
	private ParseResult parseSaveUserDetail(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject root = new JSONObject(result);
			String wholeresult = root.getString("SetMyAccountProfileMobResult");

			parseResult.setData(wholeresult);

		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(PrefKeys.keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Builds SecurityQuestionItem objects from GetSecurityQuestionMobResult, whose value is JSON
	 * text holding an array of QuestionId and Question pairs. An empty response returns a
	 * ParseResult with neither data nor error. A result equal to the text null, which is also what
	 * a JSON null turns into, gives the localised error.
	 */
	private ParseResult parseSecurityQuestionAnswer(final String result) {

		ParseResult parseResult = new ParseResult();
		List<SecurityQuestionItem> questions = new ArrayList<>();
		if (!result.equalsIgnoreCase("")) {
			try {
				JSONObject root = new JSONObject(result);
				String wholeresult = root.getString("GetSecurityQuestionMobResult");
				if (!wholeresult.equalsIgnoreCase("null")) {
					AppLogger.info(TAG, "wholeresult : " + wholeresult);

					if (!wholeresult.equalsIgnoreCase("null")) {
						JSONArray list = new JSONArray(wholeresult);
						for (int i = 0; i < list.length(); i++) {

							JSONObject jData = list.getJSONObject(i);

							SecurityQuestionItem item = new SecurityQuestionItem();
							item.setQuestionId(jData.optString("QuestionId"));
							item.setQuestion(jData.optString("Question"));

							questions.add(item);
							AppLogger.info(TAG, "" + item.getQuestionId().toString());
							// The list is set as data again on every pass of the loop. An empty
							// array therefore leaves data unset, while one or more entries leave
							// it holding the full list.
							parseResult.setData(questions);
						}

					}
				} else {

					parseResult.setErrorMessage(
							ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getErrorMessage(
									GlobalAccess.getInstance().getApplicationContext()
											.getString(R.string.Common_Service_Unavailable),
									SharedprefStorage.getInstance(
											GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
				}

			} catch (final Exception e) {
				parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
						getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}
		}
		return parseResult;
	}

	/**
	 * Reads the first object of a JSON array and copies its Message into the result message. A
	 * STATUS of 1 gives status code 1 and any other value gives 0. An empty response gives the
	 * localised error and no status code.
	 */
	private ParseResult parseSignUp(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			if (!result.equalsIgnoreCase("")) {
				JSONArray root = new JSONArray(result);
				// optJSONObject returns null for an empty array or a first entry that is not an
				// object. The next call then throws, and the catch turns that into the localised
				// error.
				JSONObject jsonData = root.optJSONObject(0);

				String status = jsonData.optString("STATUS");

				if (status.equalsIgnoreCase("1")) {
					parseResult.setMessage(jsonData.optString("Message"));
					parseResult.setStatusCode(1);
				} else {
					parseResult.setMessage(jsonData.optString("Message"));
					parseResult.setStatusCode(0);
				}
			} else {
				parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
						getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));

			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * A Status of 1 returns CustomerId as data. Any other status sets status code 3 with the
	 * server Message, or with an empty message when that key is absent. Malformed JSON sets status
	 * code 1 together with the localised error, so callers tell the two failure cases apart by
	 * code.
	 */
	private ParseResult parseRegStepOneVerification(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject jsonData = new JSONObject(result);
			String status = jsonData.optString("Status");
			String message = "";
			if (jsonData.has("Message")) {
				message = jsonData.optString("Message");
			}
			if (status.equalsIgnoreCase("1")) {
				String serviceContractNumber = jsonData.optString("CustomerId");
				parseResult.setData(serviceContractNumber);
			} else {
				parseResult.setStatusCode(3);
				parseResult.setMessage(message);
			}
		} catch (final Exception e) {
			parseResult.setStatusCode(1);
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Copies the Message of the first array entry into the result message, with an empty string as
	 * the default. The raw response is set as data at the end in every case, including an empty
	 * response or a parse failure, so callers get the original text next to any error.
	 */
	private ParseResult parseRegStepTwoVerification(final String result) {
		ParseResult parseResult = new ParseResult();
		String message = "";
		if (!result.equalsIgnoreCase("")) {
			try {
				JSONArray arr = new JSONArray(result);
				JSONObject jsonData = arr.getJSONObject(0);
				if (jsonData != null) {
					if (jsonData.has("Message")) {
						message = jsonData.getString("Message");
					}
					parseResult.setMessage(message);

				} else {
					parseResult.setStatusCode(2);
					parseResult.setMessage("");
				}
			} catch (final Exception e) {
				parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}
		}
		parseResult.setData(result);
		return parseResult;
	}

	/**
	 * A Status of 1 puts the server Message in data. Any other status sets code -1 and uses that
	 * Message as the error. Malformed JSON sets code 1 with the localised error. So -1 means the
	 * server answered with a refusal, and 1 means the reply could not be read.
	 */
	private ParseResult parseCheckUsernameAvailability(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject jsonData = new JSONObject(result);
			String status = jsonData.optString("Status");
			String message = "";
			if (jsonData.has("Message")) {
				message = jsonData.optString("Message");
			}
			if (status.equalsIgnoreCase("1")) {

				parseResult.setData(message);
			} else {
				parseResult.setStatusCode(-1);
				parseResult.setErrorMessage(message);
			}
		} catch (final Exception e) {
			parseResult.setStatusCode(1);
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Flattens each rule object into one ValidationRule per known key, each tagged with that
	 * object's MLControlType, then replaces the stored rules. For example, an entry with
	 * MLControlType Password, Min_Length 8 and Mandatory true becomes two rows: (Password,
	 * Min_Length, 8) and (Password, Mandatory, true). Keys outside the checked list are dropped.
	 * No data is set on success, so the rules are only reachable through ScmDBHelper.
	 */
	private ParseResult parseValidationRules(final String result) {
		ParseResult parseResult = new ParseResult();
		ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
		try {
			// The sync type is recorded before the body is parsed, so it is written even when the
			// response turns out to be malformed.
			dbHandler.updateSyncType("6");
			JSONArray rules = new JSONArray(result);

			// An empty array keeps the rules already stored, because clearing happens only inside
			// this branch.
			if (rules.length() > 0) {
				dbHandler.clearValidationRules();
				List<ValidationRule> finalValidationRules = new ArrayList<>();

				for (int i = 0; i < rules.length(); i++) {
					// Each check uses has, so a key that is present with an empty value still
					// produces a row, with an empty value. Each value is read with optString, so
					// numbers and booleans are stored as text.
					if (rules.optJSONObject(i).has("SCPControlType")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("SCPControlType");
						validationRule.setValue(rules.optJSONObject(i).optString("SCPControlType"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("MultiLingual")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("MultiLingual");
						validationRule.setValue(rules.optJSONObject(i).optString("MultiLingual"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Min_Length")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Min_Length");
						validationRule.setValue(rules.optJSONObject(i).optString("Min_Length"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Max_Length")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Max_Length");
						validationRule.setValue(rules.optJSONObject(i).optString("Max_Length"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Type")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Type");
						validationRule.setValue(rules.optJSONObject(i).optString("Type"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Mandatory")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Mandatory");
						validationRule.setValue(rules.optJSONObject(i).optString("Mandatory"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("InvalidErrorMessageEN")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("InvalidErrorMessageEN");
						validationRule.setValue(rules.optJSONObject(i).optString("InvalidErrorMessageEN"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("InvalidErrorMessageES")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("InvalidErrorMessageES");
						validationRule.setValue(rules.optJSONObject(i).optString("InvalidErrorMessageES"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("InvalidErrorMessageFR")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("InvalidErrorMessageFR");
						validationRule.setValue(rules.optJSONObject(i).optString("InvalidErrorMessageFR"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("InvalidErrorMessageMR")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("InvalidErrorMessageMR");
						validationRule.setValue(rules.optJSONObject(i).optString("InvalidErrorMessageMR"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("InvalidErrorMessagePB")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("InvalidErrorMessagePB");
						validationRule.setValue(rules.optJSONObject(i).optString("InvalidErrorMessagePB"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("ParameterName")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("ParameterName");
						validationRule.setValue(rules.optJSONObject(i).optString("ParameterName"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Use_Email_ID_as_User_ID")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Use_Email_ID_as_User_ID");
						validationRule.setValue(rules.optJSONObject(i).optString("Use_Email_ID_as_User_ID"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Alphabet")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Alphabet");
						validationRule.setValue(rules.optJSONObject(i).optString("Alphabet"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Number")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Number");
						validationRule.setValue(rules.optJSONObject(i).optString("Number"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Security_Level")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Security_Level");
						validationRule.setValue(rules.optJSONObject(i).optString("Security_Level"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("8-32_Characters")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("8-32_Characters");
						validationRule.setValue(rules.optJSONObject(i).optString("8-32_Characters"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Uppercase")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Uppercase");
						validationRule.setValue(rules.optJSONObject(i).optString("Uppercase"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Special_Character")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Special_Character");
						validationRule.setValue(rules.optJSONObject(i).optString("Special_Character"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("URL_Link")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("URL_Link");
						validationRule.setValue(rules.optJSONObject(i).optString("URL_Link"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("Choose")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("Choose");
						validationRule.setValue(rules.optJSONObject(i).optString("Choose"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("HelpIconTextEN")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("HelpIconTextEN");
						validationRule.setValue(rules.optJSONObject(i).optString("HelpIconTextEN"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("HelpIconTextES")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("HelpIconTextES");
						validationRule.setValue(rules.optJSONObject(i).optString("HelpIconTextES"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("HelpIconTextFR")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("HelpIconTextFR");
						validationRule.setValue(rules.optJSONObject(i).optString("HelpIconTextFR"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("HelpIconTextMR")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("HelpIconTextMR");
						validationRule.setValue(rules.optJSONObject(i).optString("HelpIconTextMR"));
						finalValidationRules.add(validationRule);
					}
					if (rules.optJSONObject(i).has("HelpIconTextPB")) {
						ValidationRule validationRule = new ValidationRule();
						validationRule.setControlType(rules.optJSONObject(i).optString("MLControlType"));
						validationRule.setName("HelpIconTextPB");
						validationRule.setValue(rules.optJSONObject(i).optString("HelpIconTextPB"));
						finalValidationRules.add(validationRule);
					}
				}
				// The rows are saved in a single call, only after every entry has been converted.
				dbHandler.saveValidationRules(finalValidationRules);
			}
		} catch (Exception e) {
			parseResult.setStatusCode(0);
			parseResult.setErrorMessage(dbHandler.getErrorMessage(
					GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	private ParseResult parseVerifySecurityAnswer(final String result) {

		ParseResult parseResult = new ParseResult();

		return parseResult;
	}

	/**
	 * Parses GetAutoFillZipCodeMobResult, a JSON array held in a string, into ZipCodeDetail
	 * objects with zip code, city and state fields. A result of null sets the localised error,
	 * unlike parseZipCodeList. An empty response returns with neither data nor error.
	 */
	private ParseResult parseAccountZipCodes(final String result) {

		ParseResult parseResult = new ParseResult();

		try {
			if (!result.equalsIgnoreCase("")) {
				List<ZipCodeDetail> list0fZipCodeItems = new ArrayList<>();
				JSONObject root = new JSONObject(result);

				String wholeresult = root.getString("GetAutoFillZipCodeMobResult");
				if (!wholeresult.equalsIgnoreCase("null")) {

					JSONArray list = new JSONArray(wholeresult);

					for (int i = 0; i < list.length(); i++) {
						JSONObject jData = list.getJSONObject(i);
						ZipCodeDetail zipCodeItem = new ZipCodeDetail();
						zipCodeItem.setZipCode(jData.optString("ZipCode"));
						zipCodeItem.setCityId(jData.optString("CityID"));
						zipCodeItem.setCityName(jData.optString("CityName"));
						zipCodeItem.setState(jData.optString("State"));
						zipCodeItem.setStateId(jData.optString("StateID"));

						list0fZipCodeItems.add(zipCodeItem);
					}
					// Data is set even for an empty array, which gives an empty list.
					parseResult.setData(list0fZipCodeItems);
				} else {

					parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
							.getApplicationContext()).getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));

				}

				AppLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>...result is" + list0fZipCodeItems);
			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;

	}

	/**
	 * Reads only the ZipCode field of each entry into ZipCodeItem objects. When the result text is
	 * null, the ParseResult comes back with neither data nor error, and callers must handle that
	 * apart from the error case.
	 */
	private ParseResult parseZipCodeList(final String result) {

		ParseResult parseResult = new ParseResult();
		List<ZipCodeItem> list0fZipCodeItems = new ArrayList<>();

		try {
			JSONObject root = new JSONObject(result);

			String wholeresult = root.getString("GetAutoFillZipCodeMobResult");
			if (!wholeresult.equalsIgnoreCase("null")) {
				JSONArray list = new JSONArray(wholeresult);
				for (int i = 0; i < list.length(); i++) {
					JSONObject jData = list.getJSONObject(i);
					ZipCodeItem zipCodeItem = new ZipCodeItem();
					zipCodeItem.setZipCode(jData.optString("ZipCode"));
					list0fZipCodeItems.add(zipCodeItem);
					AppLogger.info(TAG, "" + zipCodeItem.getZipCode().toString());
				}
				parseResult.setData(list0fZipCodeItems);
				AppLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>...result is" + list0fZipCodeItems);
			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;

	}

	/**
	 * Checks that GetSetRegValidationMobResult is present and not null, then returns the whole
	 * parsed root object as data, not just that field. An empty input, a null result and an outer
	 * parse failure each return a ParseResult with no data and no error.
	 */
	private ParseResult parseDynamicRegValidation(final String result) {
		ParseResult parseResult = new ParseResult();

		try {
			if (!result.equalsIgnoreCase("")) {
				JSONObject root = new JSONObject(result);
				String wholeresult = root.getString("GetSetRegValidationMobResult");
				if (!wholeresult.equalsIgnoreCase("null")) {
					try {

						AppLogger.debug(TAG, "wholeresult : " + wholeresult);
						parseResult.setData(root);
					} catch (final Exception e) {
						parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
								.getApplicationContext()).getErrorMessage(GlobalAccess.getInstance().getApplicationContext()
								.getString(R.string.Common_Service_Unavailable), SharedprefStorage.getInstance(GlobalAccess.getInstance()
								.getApplicationContext()).getString(keys.languageKey())));
					}
				}
			}
		} catch (final Exception e) {

		}
		return parseResult;

	}

	/**
	 * Reads listTotalOutage. For each entry it sets TotalOutage as data and stores
	 * AccountNumberIsNumeric in shared preferences under the account number key. Later entries
	 * overwrite earlier ones, so with two entries the second entry's values are the ones kept. A
	 * missing list key gives an empty string from optString, which then fails getJSONArray and
	 * lands in the catch.
	 */
	private ParseResult parseOutageCount(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject root = new JSONObject(result);

			if (!root.optString("listTotalOutage").equalsIgnoreCase("null")) {

				JSONArray resultingList = root.getJSONArray("listTotalOutage");
				if (resultingList != null && resultingList.length() > 0) {
					for (int i = 0; i < resultingList.length(); i++) {
						if (!resultingList.getJSONObject(i).optString("TotalOutage").toString().equals(null)) {
							parseResult.setData(resultingList.getJSONObject(i).optString("TotalOutage"));
						}
						if (!resultingList.getJSONObject(i).optString("AccountNumberIsNumeric").toString().equals(null)) {
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(keys.accountNumberKey(), resultingList.getJSONObject(i).optString("AccountNumberIsNumeric"));
						}
					}
				}
			}
		} catch (final JSONException e) {
			parseResult.setErrorMessage(ScmDBHelper
					.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
									.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;

	}

	/**
	 * Returns the server Status string as data. An empty response is treated as status 1 without
	 * any parsing. A body without Status returns neither data nor error.
	 */
	private ParseResult parseAppVersion(String data) {
		ParseResult parseResult = new ParseResult();
		try {
			if (!data.equalsIgnoreCase("")) {
				JSONObject root = new JSONObject(data);
				if (root.has("Status")) {
					parseResult.setData(root.getString("Status"));
				}
			} else {
				parseResult.setData("1");
			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper
					.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
									.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Compares the LastUpdated value of a master entry with the one stored at the previous sync,
	 * ignoring case, and clears cached data through CacheClearer when they differ. The new value
	 * is stored afterwards in every case, so each change clears only once: stored A and new B
	 * clears and stores B, and the next sync that also sends B does nothing.
	 */
	private void checkMasterVersion(final MasterUrlItem item) {

		String oldVersion = SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(
				keys.masterVersionKey());

		String newVersion = item.getLastUpdated();
		if (!oldVersion.equalsIgnoreCase(newVersion)) {
			CacheClearer.clear(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()));
		}

		SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(keys.masterVersionKey(), newVersion);
	}

	/**
	 * Expects Message to be an array whose first object holds a Message string; that text becomes
	 * the result message. Only then is the first UserInfo record, if there is one, converted by
	 * UserInfoParser into data. A missing Message key, a literal null message, or any mismatch in
	 * shape gives the localised error.
	 */
	private ParseResult parseUserInfo(String data) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject root = new JSONObject(data);
			if (root.has("Message") && !root.getJSONArray("Message").getJSONObject(0).getString("Message").equalsIgnoreCase("null")) {
				parseResult.setMessage(root.getJSONArray("Message").getJSONObject(0).getString("Message"));
				if (root.has("UserInfo")) {
					JSONArray userInfoArr = root.optJSONArray("UserInfo");
					if (userInfoArr != null && userInfoArr.length() > 0) {
						JSONObject userRecord = userInfoArr.getJSONObject(0);
						parseResult.setData(UserInfoParser.parser.parse(userRecord));
					}
				}
			} else {
				parseResult.setErrorMessage(ScmDBHelper
						.getInstance(GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(
								GlobalAccess.getInstance().getApplicationContext()
										.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(
										GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}

		} catch (Exception e) {
			parseResult.setErrorMessage(ScmDBHelper
					.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
									.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			e.printStackTrace();
		}

		return parseResult;
	}

	/**
	 * Takes the first object of a JSON array and uses its Message as the result message. A missing
	 * or null message gives the localised error. An empty array throws on getJSONObject(0) and
	 * ends in the same error.
	 */
	private ParseResult parseOtherLoginProblem(String data) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONArray arr = new JSONArray(data);
			if (arr.getJSONObject(0).has("Message") && !arr.getJSONObject(0).getString("Message").equalsIgnoreCase("null")) {
				parseResult.setMessage(arr.getJSONObject(0).getString("Message"));
			} else {
				parseResult.setErrorMessage(ScmDBHelper
						.getInstance(GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(
								GlobalAccess.getInstance().getApplicationContext()
										.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(
										GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}
		} catch (Exception e) {
			parseResult.setErrorMessage(ScmDBHelper
					.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
									.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			e.printStackTrace();
		}
		return parseResult;
	}

	/**
	 * Maps ObjGetAllLanguageList straight to Setting_Laguage_Dataset objects with Gson, so fields
	 * match by that class's field names. A missing list leaves the result empty. The Gson list is
	 * copied into an ArrayList, so the data is an ArrayList whenever it is set, and a null Gson
	 * result becomes an empty list. Errors here go through ViewUtils.formatError instead of the
	 * language-specific lookup.
	 */
	private ParseResult parseAllLanguages(String data) {
		ParseResult result = new ParseResult();
		try {
			JSONObject jsonResponse = new JSONObject(data);
			JSONArray jsonArrLabelList = jsonResponse.optJSONArray("ObjGetAllLanguageList");
			List<Setting_Laguage_Dataset> setting_laguage_record = new ArrayList<>();
			if (jsonArrLabelList != null) {
				Gson gson = new Gson();
				Type datatype = null;
				datatype = new TypeToken<List<Setting_Laguage_Dataset>>() {
				}.getType();
				setting_laguage_record = gson.fromJson(jsonArrLabelList.toString(), datatype);
				ArrayList<Setting_Laguage_Dataset> allLanguages = new ArrayList<>();
				if (setting_laguage_record != null) {
					allLanguages.addAll(setting_laguage_record);
				}
				result.setData(allLanguages);
			}
		} catch (Exception e) {
			result.setErrorMessage(ViewUtils.formatError(GlobalAccess.getInstance()
					.getApplicationContext().getString(R.string.Common_Service_Unavailable)));
		}
		return result;
	}

	/**
	 * Succeeds only when status is 200 and data is a JSON object, which is handed to the
	 * CngPricingData constructor. Any other status or shape returns neither data nor error. Only
	 * JSONException is caught here, and it sets the shared generic message.
	 */
	private ParseResult parseCngPricing(String data) {
		ParseResult result = new ParseResult();
		try {
			JSONObject root = new JSONObject(data);
			if (root.optInt("status") == 200) {
				if (root.has("data")) {
					if (root.opt("data") instanceof JSONObject) {
						JSONObject obj = root.optJSONObject("data");
						result.setData(new CngPricingData(obj));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorMessage(ErrorMessages.generic);
		}
		return result;
	}

	/**
	 * Reads Message from the first object of a JSON array into the result message. A first object
	 * without Message gives the localised error, and so does an empty response. A body that cannot
	 * be read as an array returns with neither message nor error.
	 */
	private ParseResult parseChangePassword(final String result) {
		ParseResult parseResult = new ParseResult();

		try {
			if (!result.equalsIgnoreCase("")) {
				JSONArray obj = new JSONArray(result);

				JSONObject root = obj.getJSONObject(0);

				if (root != null) {

					try {
						AppLogger.info(TAG, "wholeresult : " + root);
						parseResult.setMessage(root.getString("Message"));
					} catch (final Exception e) {
						parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
								.getApplicationContext()).getErrorMessage(GlobalAccess
								.getInstance().getApplicationContext()
								.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(GlobalAccess.getInstance()
										.getApplicationContext()).getString(keys.languageKey())));
					}
				}

			} else {

				parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
						.getApplicationContext()).getErrorMessage(GlobalAccess.getInstance()
								.getApplicationContext()
								.getString(R.string.Common_Service_Unavailable),
						SharedprefStorage.getInstance(GlobalAccess.getInstance()
								.getApplicationContext())
								.getString(keys.languageKey())));

			}

		} catch (final Exception e) {

		}
		return parseResult;
	}

	/**
	 * Starts with the raw response as data and replaces it with a list of CityItem objects, each
	 * with an id and a name, once at least one city has been read. An empty array or a null
	 * GetCityMobResult therefore leaves the raw string as data, so callers must check the type of
	 * the data. An empty response sets the localised error and still carries the empty string as
	 * data.
	 */
	private ParseResult parseCityNames(final String result) {

		ParseResult parseResult = new ParseResult();
        parseResult.setData(result);
		try {
			List<CityItem> list0fCityItems = new ArrayList<>();

			if (!result.equalsIgnoreCase("")) {
				JSONObject root = new JSONObject(result);

				String wholeresult = root.getString("GetCityMobResult");
				if (!wholeresult.equalsIgnoreCase("null")) {
					AppLogger.info(TAG, "wholeresult : " + wholeresult);

					if (!wholeresult.equalsIgnoreCase("null")) {
						JSONArray list = new JSONArray(wholeresult);
						for (int i = 0; i < list.length(); i++) {

							JSONObject jData = list.getJSONObject(i);

							CityItem cityItem = new CityItem();
							cityItem.setCityId(jData.optString("CityId"));
							cityItem.setCityName(jData.optString("CityName"));

							list0fCityItems.add(cityItem);
							AppLogger.info(TAG, "" + cityItem.getCityName().toString());
							parseResult.setData(list0fCityItems);
						}

					}
				}
			} else {

				parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
						.getApplicationContext()).getErrorMessage(GlobalAccess.getInstance()
								.getApplicationContext()
								.getString(R.string.Common_Service_Unavailable),
						SharedprefStorage.getInstance(GlobalAccess.getInstance()
								.getApplicationContext())
								.getString(keys.languageKey())));

			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
					.getApplicationContext()).getErrorMessage(GlobalAccess.getInstance()
							.getApplicationContext()
							.getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance()
							.getApplicationContext())
							.getString(keys.languageKey())));

		}
		return parseResult;
	}

	/**
	 * Converts a top-level JSON array into ConfigItem objects and returns them as data, without
	 * saving them. Only non-empty ConfigOption, ModuleName and ConfigValue strings are set, so an
	 * empty field keeps the ConfigItem default. The sync type is recorded only when the array has
	 * entries, and an empty array returns no data.
	 */
	private ParseResult parseColorCodes(String data) {
		ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess.getInstance()
				.getApplicationContext());
		ParseResult parseResult = new ParseResult();
		try {
			JSONArray root = new JSONArray(data);
			List<ConfigItem> configList = new ArrayList<>();
			if (root.length() > 0) {

				dbHandler.updateSyncType("2");

				for (int i = 0; i < root.length(); i++) {
					ConfigItem configItem = new ConfigItem();
					if (!root.getJSONObject(i).optString("ConfigOption").toString().equals("")) {
						configItem
								.setConfigOption(root.getJSONObject(i).optString("ConfigOption"));
					}
					if (!root.getJSONObject(i).optString("ModuleName").toString().equals("")) {
						configItem.setModuleName(root.getJSONObject(i).optString("ModuleName"));
					}
					if (!root.getJSONObject(i).optString("ConfigValue").toString().equals("")) {
						configItem.setConfigValue(root.getJSONObject(i).optString("ConfigValue"));
					}

					configList.add(configItem);
				}

				parseResult.setData(configList);
			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(dbHandler.getErrorMessage(GlobalAccess.getInstance()
					.getApplicationContext()
					.getString(R.string.Common_Service_Unavailable), SharedprefStorage
					.getInstance(
							GlobalAccess.getInstance().getApplicationContext())
					.getString(keys.languageKey())));
			e.printStackTrace();
		}
		return parseResult;
	}

	/**
	 * Reads the first entry of the GetUtilityData array into a DynamicUrls object, together with
	 * side sections in the root: role rights, theme colours, metric data and banner info. The
	 * object is saved through ScmDBHelper and returned as data. When GetUtilityData is null, an
	 * empty DynamicUrls is still saved and returned, and the side sections are skipped. An
	 * exception outside the role rights block discards the object and returns the localised error
	 * with status code 0.
	 */
	private ParseResult parseDynamicUrls(final String result) {
		ParseResult parseResult = new ParseResult();
		ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess.getInstance()
				.getApplicationContext());
		try {
			JSONObject root = new JSONObject(result);

			String wholeresult = root.getString("GetUtilityData");

			final DynamicUrls dynamicUrls = new DynamicUrls();
			dbHandler.updateSyncType("3");

			if (!wholeresult.equalsIgnoreCase("null")) {
				AppLogger.info(TAG, "decrypted result : " + wholeresult);
				// The stored URLs are cleared only when a new record is present. The save after
				// this branch writes the new record.
				dbHandler.clearDynamicUrls();
				JSONArray list = new JSONArray(wholeresult);
				JSONObject jData = list.getJSONObject(0);

				dynamicUrls.setGreenButtonUrl(jData.optString("GreenButtonUrl"));
				dynamicUrls.setUploadUrl(jData.optString("UploadURL"));
				dynamicUrls.setDownloadUrl(jData.optString("DownloadURL"));
				dynamicUrls.setPaymentGatewayUrl(jData
						.optString("PaymentGetwayURL"));
				// A question mark is appended in every case, so a value of bill becomes bill? and
				// a missing key gives just ?.
				dynamicUrls.setPdfBillUrl(jData.optString("PdfBillUrl") + "?");
				dynamicUrls.setFaqUrl(jData.optString("FAQ"));
				dynamicUrls.setHelpUrl(jData.optString("HelpUrl"));
				dynamicUrls.setCustomerServiceNumber(jData
						.optString("CustomerServiceNumber"));
				dynamicUrls.setExternalCrashLog(jData.optString("IsExternalCrashLog"));
				dynamicUrls.setMonthlyBudgetMaxLimit(jData.optString("MonthlyBudgetMaxLimit"));
				dynamicUrls.setIMonthlyBudgetMaxLimit(jData.optString("IMonthlyBudgetMaxLimit"));

				// The PDF link flag is set to 0 here and is not read from the response.
				dynamicUrls.setPdfLinkFlag("0");
				AppLogger.info(TAG, "PdfBillUrl: " + dynamicUrls.getPdfBillUrl());

				dynamicUrls.setFacebookUrl(jData.optString("Facebook"));
				dynamicUrls.setTwitterUrl(jData.optString("Twitter"));
				dynamicUrls.setYoutubeUrl(jData.optString("Youtube"));
				dynamicUrls.setInstagramUrl(jData.optString("InstagramURL"));

				dynamicUrls.setCompanyUrl(jData.optString("CompanyUrl"));
				dynamicUrls.setTimeOffset(jData.optString("TimeOffset"));
				dynamicUrls.setTermsAndConditions(jData
						.optString("TermsAndCondition"));
				dynamicUrls
				.setPrivacyPolicy(jData.optString("PrivacyPolicy"));
				dynamicUrls.setSavingsCalculatorUrl(jData
						.optString("CNGSavingsCalculator"));
				dynamicUrls.setNewsAndUpdates(jData.optString("NewsAndUpdate"));
				dynamicUrls.setAboutCng(jData.optString("AboutCNG"));
				dynamicUrls.setAboutPng(jData.optString("AboutPNG"));
				dynamicUrls.setAboutCompany(jData.optString("AboutCompany"));

				dynamicUrls.setComplaintsUrl(jData.optString("Complaints"));
				dynamicUrls.setTipsUrl(jData.optString("TipsUrl"));
				dynamicUrls
				.setEmergencyNumbers(jData.optString("EmergencyNumbers"));
				dynamicUrls.setDialBeforeDig(jData.optString("DialBeforeDig"));
				dynamicUrls.setOfficeLocation(jData.optString("OfficeLocation"));

				dynamicUrls.setPreloginBannerUrl(jData
						.optString("Preloginbannerurl"));

				dynamicUrls.setHowToReadMyBillUrl(jData
						.optString("HowToReadMyBillUrl"));

				dynamicUrls.setEmergencyHelpLineUrl(jData
						.optString("EmergencyHelpLineUrl"));

				dynamicUrls.setOnlinePaymentUrl(jData
						.optString("OnlinePaymentUrl"));

				//--- Map Default Latitude and Longitude with "DefaultLatitude" & "DefaultLongitude" Tag from json ---//

				double correctLat = LocationHelper.coordinates.sanitize(jData.optDouble("DefaultLatitude"));
				double correctLng = LocationHelper.coordinates.sanitize(jData.optDouble("DefaultLongitude"));

				// ViewUtils receives the sanitised coordinates as they are, zero included, while
				// DynamicUrls gets the stored fallback below when a coordinate is zero.
				ViewUtils.saveDefaultLocation(correctLat,correctLng);

				//Save Sanitized Default Coordinates, falling back to the stored defaults when zero
				dynamicUrls.setDefaultLatitude(correctLat == 0d ? PrefKeys.keys.defaultLatitude() : correctLat);
				dynamicUrls.setDefaultLongitude(correctLng == 0d ? PrefKeys.keys.defaultLongitude() : correctLng);

				// ***** setting default FAQ Url ****** //

				if (dynamicUrls.getFaqUrl() == null
						|| dynamicUrls.getFaqUrl().equalsIgnoreCase("")
						|| dynamicUrls.getFaqUrl().equalsIgnoreCase("null")) {
					// A missing key gives an empty string and a JSON null gives the text null, and
					// both fall back to the default FAQ URL.
					dynamicUrls.setFaqUrl(PrefKeys.keys.defaultFaqUrl());
				}


				//Get role rights
				if(root.has("GetReadRightRoleData") && root.optJSONArray("GetReadRightRoleData") != null && root.optJSONArray("GetReadRightRoleData").length() > 0) {
					JSONArray roleRightArray = root.optJSONArray("GetReadRightRoleData");
					dbHandler.clearRoleRights();
					try {
						List<RoleRightItem> roleRightRecords = new ArrayList<>();
						for (int i = 0; i < roleRightArray.length(); i++) {
							JSONObject jRoleData = roleRightArray.getJSONObject(i);
							RoleRightItem item = new RoleRightItem();
							item.setRoleId(jRoleData.getString("RoleID"));
							item.setRightName(jRoleData.getString("RightName"));
							roleRightRecords.add(item);
						}
						if (roleRightRecords.size() > 0) {
							dbHandler.saveRoleRights(roleRightRecords);
						}
					} catch (Exception e) {e.printStackTrace();}
				}

				// ***** Get Theme Color Config Ids ****** //
				if (root.has("GetThemeConfiguration")) {

					JSONArray list1 = root.getJSONArray("GetThemeConfiguration");

					SharedprefStorage sharedPref = SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext());

					for (int i = 0; i < list1.length(); i++) {

						JSONObject jColorData = list1.getJSONObject(i);

						// getString throws when ConfigID or ConfigValue is missing, which aborts
						// the whole parse through the outer catch, so DynamicUrls is not saved.
						// IDs are matched ignoring case, and entries that match neither configured
						// ID are only logged.
						String colorID = jColorData.getString("ConfigID");
						String colorValue = jColorData.getString("ConfigValue");

						if (colorID.equalsIgnoreCase(keys.primaryColorConfigId())) {
							sharedPref.putString(keys.primaryColorKey(), colorValue);
						} else if (colorID.equalsIgnoreCase(keys.secondaryColorConfigId())) {
							sharedPref.putString(keys.secondaryColorKey(), colorValue);
						}
						AppLogger.verbose("WebServicePost", "Inside getdynamicurls colorValue:" + colorValue);
					}
				}

				// ***** Get Metric System data ****** //
				if (root.has("GetMetricSystemData")) {

					JSONArray metricDetails = root.getJSONArray("GetMetricSystemData");

					if (metricDetails != null) {
						// The metric section is passed to AppUtils as the raw array, without
						// further parsing here.
						AppUtils.saveMetricSystemData(metricDetails);
					}
				}


				if(root.has("GetBannerURLInfo")){
					JSONArray bannerURLInfoArray = root.getJSONArray("GetBannerURLInfo");
					// Only the first banner entry is used; an empty GetBannerURLInfo array leaves
					// the banner fields unset.
					JSONObject bannerURLInfoObj = bannerURLInfoArray.optJSONObject(0);

					if (bannerURLInfoObj != null) {
						dynamicUrls.setBannerContent(bannerURLInfoObj.optString("BannerContent"));
						dynamicUrls.setNavigationMode(bannerURLInfoObj.optString("NavigationMode"));
					}
				}


			}
			dbHandler.saveDynamicUrls(dynamicUrls);
			parseResult.setData(dynamicUrls);
		} catch (final Exception e) {
			parseResult.setStatusCode(0);
			parseResult.setErrorMessage(dbHandler.getErrorMessage(GlobalAccess.getInstance()
					.getApplicationContext()
					.getString(R.string.Common_Service_Unavailable), SharedprefStorage
					.getInstance(
							GlobalAccess.getInstance().getApplicationContext())
					.getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Converts objFeatureEnable into FeatureItem rows, adds one fixed extra feature, and replaces
	 * the stored features. LastUpdated is set only when the key is present. An empty array leaves
	 * the stored features untouched. No data is set on success, so callers read features through
	 * ScmDBHelper. A missing array key throws from getJSONArray and gives the localised error with
	 * code 0.
	 */
	private ParseResult parseFeatureEnable(String data) {
		ParseResult parseResult = new ParseResult();
		ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess.getInstance()
				.getApplicationContext());
		try {
			JSONObject object = new JSONObject(data);
			List<FeatureItem> features = new ArrayList<>();
			dbHandler.updateSyncType("4");
			JSONArray array = object.getJSONArray("objFeatureEnable");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); ++i) {
					FeatureItem feature = new FeatureItem();
					feature.setFeatureId(array.optJSONObject(i).optString("FeatureId"));
					feature.setFeatureName(array.optJSONObject(i).optString("FeatureName"));
					feature.setStatus(array.optJSONObject(i).optString("Status"));
					if (array.optJSONObject(i).has("LastUpdated")) {
						feature.setLastUpdated(array.optJSONObject(i).optString("LastUpdated"));
					}

					features.add(feature);
				}
				// The Facebook login feature is always added as enabled
				FeatureItem feature = new FeatureItem();
				feature.setFeatureId("190");
				feature.setFeatureName("FBLogin");
				feature.setStatus("true");

				features.add(feature);

				if (features.size() > 0) {
					dbHandler.clearFeatures();
				}
				dbHandler.saveFeatures(features);
			}
		} catch (final Exception e) {
			parseResult.setStatusCode(0);
			parseResult.setErrorMessage(dbHandler.getErrorMessage(GlobalAccess
					.getInstance().getApplicationContext()
					.getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(
							GlobalAccess.getInstance().getApplicationContext())
							.getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Replaces the stored labels with the rows of the Table array, clearing the GlobalAccess label
	 * cache first. optJSONArray returns null when Table is missing, and the length call then
	 * throws into the catch, which sets status code 0 and the localised error. An empty Table
	 * keeps the stored labels and the cache as they were.
	 */
	private ParseResult parseDynamicLabels(String result) {
		ParseResult parseResult = new ParseResult();
		ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess
				.getInstance().getApplicationContext());
		try {
			JSONObject object = new JSONObject(result);
			dbHandler.updateSyncType("8");
			JSONArray array = object.optJSONArray("Table");
			int length = array.length();
			if (length > 0) {
				List<LabelItem> labels = new ArrayList<>();
				GlobalAccess.getInstance().getLabelCache().clear();

				for (int i = 0; i < length; i++) {
					LabelItem label = new LabelItem();

					JSONObject element = array.optJSONObject(i);

					String controlGuId = element.optString("ControlGuId");
					String controlId = element.optString("ControlId");
					String controlPlaceHolder = element.optString("ControlPlaceHolder");
					String controlText = element.optString("ControlText");
					String errorMessage = element.optString("ErrorMessage");
					element.optString("InvalidErrorMessage");
					String controlTitle = element.optString("ControlTitle");
					String languageCode = element.optString("LanguageCode");
					String moduleGuId = element.optString("ModuleGuId");
					String lastUpdated = element.optString("LastUpdated");

					label.setControlId(controlId);
					label.setControlGuId(controlGuId);
					label.setPlaceholder(controlPlaceHolder);
					label.setControlText(controlText);
					label.setErrorMessage(errorMessage);
					label.setControlTitle(controlTitle);
					label.setLanguageCode(languageCode);
					label.setModuleGuId(moduleGuId);
					label.setLastUpdated(lastUpdated);
					labels.add(label);
				}
				if (labels.size() > 0) {
					dbHandler.clearLabels();
				}
				dbHandler.saveLabels(labels);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			parseResult.setStatusCode(0);
			parseResult.setErrorMessage(dbHandler.getErrorMessage(GlobalAccess
					.getInstance().getApplicationContext()
					.getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(
							GlobalAccess.getInstance().getApplicationContext())
							.getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Has the same shape as the pricing parser: status must be 200 and data a JSON array, and each
	 * element is passed to EmergencyNumberItem. An element that is not an object throws from
	 * getJSONObject, and the JSONException sets the generic error with no data.
	 */
	private ParseResult parseEmergencyNumbers(String data) {
		ParseResult result = new ParseResult();
		try {
			JSONObject root = new JSONObject(data);
			if (root.optInt("status") == 200) {
				if (root.has("data")) {
					if (root.opt("data") instanceof JSONArray) {
						JSONArray arr = root.getJSONArray("data");
						List<EmergencyNumberItem> numbers = new ArrayList<>();
						for (int i = 0; i < arr.length(); i++) {
							numbers.add(new EmergencyNumberItem(arr.getJSONObject(i)));
						}
						result.setData(numbers);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorMessage(ErrorMessages.generic);
		}
		return result;
	}

	/**
	 * Loads the JSON into a DynamicRegistrationHandler together with the isFromFb flag. When the
	 * handler's status code is 0, the handler itself is returned as data. Any other code gives the
	 * localised error. Exceptions thrown by the handler are not caught here.
	 */
	private ParseResult parseDynamicRegistration(String json, boolean isFromFb) {
		ParseResult parseResult = new ParseResult();
		DynamicRegistrationHandler handler = new DynamicRegistrationHandler();
		handler.load(json, isFromFb);
		if (handler.getStatusCode() == 0) {
			parseResult.setData(handler);
		} else {
			parseResult.setErrorMessage(ScmDBHelper
					.getInstance(GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
									.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Stores the ip field on GlobalAccess and returns null in every case, so parseResponse also
	 * returns null for this tag. A missing field stores an empty string, and malformed JSON leaves
	 * the stored address unchanged.
	 */
	private ParseResult parseIpAddress(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String ip = object.optString("ip");
			GlobalAccess.getInstance().setIpAddress(ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads SecurityQuestionList into SecurityQuestionItem objects, using SecurityQuestionId as
	 * the id. optString turns the value into text, so this works whether the server sends an array
	 * or a string holding one. TextUtils.isEmpty also accepts null, so a null or empty response
	 * returns an empty ParseResult. A missing list key gives an empty string, which fails the
	 * JSONArray constructor and ends in the localised error. A JSON null gives the text null and
	 * reaches the same error through the else branch.
	 */
	private ParseResult parseSecurityQuestions(final String result) {

		ParseResult parseResult = new ParseResult();
		List<SecurityQuestionItem> questions = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(result)){
				JSONObject root = new JSONObject(result);
				String wholeresult = root.optString("SecurityQuestionList");
				if (!wholeresult.equalsIgnoreCase("null")) {
					AppLogger.info(TAG, "wholeresult : " + wholeresult);
					JSONArray list = new JSONArray(wholeresult);
					for (int i = 0; i < list.length(); i++) {
						JSONObject jData = list.getJSONObject(i);
						SecurityQuestionItem item = new SecurityQuestionItem();
						item.setQuestionId(jData.optString("SecurityQuestionId"));
						item.setQuestion(jData.optString("Question"));

						questions.add(item);
						AppLogger.info(TAG, "" + item.getQuestionId().toString());
					}
					parseResult.setData(questions);
				} else {
					parseResult.setErrorMessage(
							ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getErrorMessage(
									GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
									SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext())
											.getString(keys.languageKey())));
				}
			}
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
					getErrorMessage(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
		}
		return parseResult;
	}

	/**
	 * Handles the login reply in two formats. A properties object becomes MultilingualProperties
	 * data, and nothing else is stored. Otherwise, Table2 labels update the label store and the
	 * Table users are saved; one of them is made the current user and returned as data, and the
	 * first-login flag is set. An empty response returns an empty ParseResult without touching
	 * preferences.
	 */
	private ParseResult parseLogin(final String result) {
		ParseResult parseResult = new ParseResult();
		if (!result.equalsIgnoreCase("")) {
			// The first-login flag is read before anything is saved, so the write near the end
			// happens only on the first successful login.
			boolean isFirstLogin = SharedprefStorage.getInstance(
					GlobalAccess.getInstance().getApplicationContext()).getBoolean(keys.firstLoginDoneKey());
			// A new random ten-character session seed is stored for every non-empty reply, before
			// parsing, so it changes even when the reply turns out to be an error.
			SharedprefStorage.getInstance(
					GlobalAccess.getInstance().getApplicationContext()).putString(keys.sessionSeedKey(),
					AppUtils.randomString(10));
			try {
				JSONObject object = new JSONObject(result);
				if(object.optJSONObject("properties")!=null){
					JSONObject properties = object.optJSONObject("properties");

					MultilingualProperties multilingualProperties = new MultilingualProperties(properties);
					parseResult.setData(multilingualProperties);
				} else {
					String table2 = object.optString("Table2");
					// A missing Table2 gives an empty string, on which nextValue throws, so the
					// login ends in the localised error. A Table2 that is an object or a plain
					// string skips the label update without failing.
					Object json2 = new JSONTokener(table2).nextValue();
					AppLogger.debug(TAG,"Multilingual ....."+json2);
					JSONArray list = null;
					if (json2 instanceof JSONArray) {
						list = new JSONArray(table2);
					}
					if (list != null && list.length() > 0) {
						List<LabelItem> labels = new ArrayList<>();
						for (int i = 0; i < list.length(); i++) {
							final LabelItem label = new LabelItem();
							label.setControlGuId(list.getJSONObject(i).optString(
									"ControlGuId"));
							label.setControlId(list.getJSONObject(i).optString("ControlId"));
							label.setControlText(list.getJSONObject(i).optString("ControlText"));
							label.setLanguageCode(list.getJSONObject(i).optString("LanguageCode"));
							labels.add(label);
						}
						// The general cache on GlobalAccess is cleared only when labels were read,
						// and this happens before the label store is updated.
						if (labels.size() > 0) {
							GlobalAccess.getInstance().getCache().clear();
						}
						ScmDBHelper
								.getInstance(GlobalAccess.getInstance().getApplicationContext())
								.updateLabels(labels);

						// The time of this label update is stored under the last label update key.
						String currentTimeStamp = TimeUtils.currentTimestamp();
						SharedprefStorage
								.getInstance(GlobalAccess.getInstance().getApplicationContext())
								.putString(keys.lastLabelUpdateKey(), currentTimeStamp);

						AppLogger.info(
								TAG,
								"Login Async :: total updated labels are ="
										+ 0);
					}

					List<LoginUser> userList = new ArrayList<>();
					final String table = object.getString("Table");
					// Table may hold an array of user records or a single object, and both end up
					// in userList. Any other type, such as a plain string, leaves the list empty
					// and gives the localised error. A missing Table key throws from getString.
					final Object json = new JSONTokener(table).nextValue();

					if (json instanceof JSONArray) {
						JSONArray jsonArray = new JSONArray(table);
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); ++i) {
								LoginUser user = parseUserRecord(jsonArray.getJSONObject(i));
								userList.add(user);
							}
						}
					} else if (json instanceof JSONObject) {
						LoginUser user = parseUserRecord(new JSONObject(table));
						userList.add(user);
					}


					if (userList.size() > 0) {

						try {
							// Clean current users on re-login
							ScmDBHelper.getInstance(
									GlobalAccess.getInstance()
											.getApplicationContext())
									.clearLoginUsers();

							//save records in db
							ScmDBHelper.getInstance(
									GlobalAccess.getInstance()
											.getApplicationContext())
									.saveLoginUsers(userList);

							//make default account user item
							if (userList.size() > 1) {
								// With several users, the first one whose IsDefaultAccount is
								// true, ignoring case, becomes the current user. If none is
								// marked, the first user is used. For example, with users A
								// (false), B (TRUE) and C (true), B is chosen.
								for (LoginUser d : userList) {
									if (d.getIsDefaultAccount() != null && !d.getIsDefaultAccount().isEmpty()) {
										if (d.getIsDefaultAccount().equalsIgnoreCase("true")) {
											AppUtils.setCurrentUser(d);
											parseResult.setData(d);
											break;
										}
									}
								}
								if (parseResult.getData() == null) {
									AppUtils.setCurrentUser(
											userList.get(0));
									parseResult.setData(userList.get(0));
								}
							} else {
								AppUtils.setCurrentUser(userList.get(0));
								parseResult.setData(userList.get(0));
							}

							if (!isFirstLogin) {
								SharedprefStorage
										.getInstance(
												GlobalAccess.getInstance()
														.getApplicationContext())
										.putBoolean(keys.firstLoginDoneKey(), true);
							}
						}

						catch (Exception e){
							// If clearing, saving or choosing the user fails, the session token,
							// the payment location and the sessioncode entry are emptied. No error
							// message is set here, so the result may carry neither data nor error.
							e.printStackTrace();
							SharedprefStorage
									.getInstance(
											GlobalAccess.getInstance().getApplicationContext())
									.putString(keys.sessionTokenKey(), "");
							SharedprefStorage
									.getInstance(
											GlobalAccess.getInstance().getApplicationContext())
									.putString(keys.paymentLocationKey(), "");
							SharedprefStorage
									.getInstance(
											GlobalAccess.getInstance().getApplicationContext())
									.putString("sessioncode", "");
						}

					} else {

						parseResult.setErrorMessage(ScmDBHelper
								.getInstance(GlobalAccess.getInstance().getApplicationContext())
								.getErrorMessage(
										GlobalAccess.getInstance().getApplicationContext()
												.getString(R.string.Common_Service_Unavailable),
										SharedprefStorage.getInstance(
												GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
				parseResult.setErrorMessage(ScmDBHelper
						.getInstance(GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(
								GlobalAccess.getInstance().getApplicationContext()
										.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(
										GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}
		}
		return parseResult;
	}

	/**
	 * Maps one user JSON object to a LoginUser. Most fields are copied with optString, so a
	 * missing key becomes an empty string. A few are set only when the key is present or the value
	 * is non-empty, and those LoginUser fields keep their defaults otherwise.
	 */
	private LoginUser parseUserRecord(JSONObject object) {
		LoginUser userItem = new LoginUser();
		userItem.setUserId(object.optString("UserID"));
		userItem.setIsCsrFirstLogin(object.optString("IsCSRFirstLogin"));
		userItem.setName(object.optString("Name"));
		// Name fills both the name and the display name.
		userItem.setDisplayName(object.optString("Name"));
		userItem.setAddressId(object.optString("Addressid"));
		userItem.setAddress(object.optString("Address"));
		userItem.setUtilityPackages(object.optString("UtilityPackages"));
		userItem.setSwipScreen(object.optString("SwipScreen"));
		userItem.setAccountNumber(object.optString("AccountNumber"));
		userItem.setTokenValue(object.optString("TokenValue"));
		// All spaces are removed from MeterType, so Smart Meter is stored as SmartMeter.
		userItem.setMeterType(object.optString("MeterType").replaceAll(" ", ""));

		AppLogger.debug("LoginUser","Customer Type: "+object.optString("AccountTypeSAP"));
		userItem.setAccountTypeSap(object.optString("AccountTypeSAP"));

		userItem.setEmailId(object.optString("EmailID"));
		userItem.setCityName(object.optString("CityName"));
		userItem.setStateName(object.optString("StateName"));
		userItem.setCountryName(object.optString("CountryName"));
		userItem.setOffset(object.optString("Offset"));
		userItem.setTimeZoneId(object.optString("TimeZoneId"));
		userItem.setUptoDecimalPlaces(object.optString("UptoDecimalPlaces"));
		userItem.setTemplateTypeIdHomeBusiness(object.optString("TemplateTypeId_HomeBusiness"));
		userItem.setModuleIdHomeBusiness(object.optString("ModuleId_HomeBusiness"));
		userItem.setIsDefaultAccount(object.optString("IsDefaultAccount"));
		userItem.setCustomerNo(object.optString("CustomerNo"));
		userItem.setCustomerTypeDesc(object.optString("CustomerTypeDesc"));
		userItem.setHomeInfoStatus(object.optString("HomeInfoStatus"));
		// UserName and MarketPlaceEmailID are skipped when ViewUtils judges their values invalid.
		if (object.has("UserName")
				&& !ViewUtils
				.isInvalidValue(object.optString("UserName"))) {
			userItem.setUserName(object.optString("UserName"));
		}
		if (object.has("MarketPlaceEmailID") && !ViewUtils.isInvalidValue(object.optString("MarketPlaceEmailID"))) {
			userItem.setMarketPlaceEmailId(object.optString("MarketPlaceEmailID"));
		}

		if (object.has("PaymentMode")) {
			userItem.setPaymentMode(object.optString("PaymentMode"));
		}
		if (object.has("AccountID")) {
			userItem.setAccountId(object.optString("AccountID"));
		}
		if (!object.optString("DefaultPaymentType").equalsIgnoreCase(
				"")) {
			userItem.setDefaultPaymentType(object
					.optString("DefaultPaymentType"));
		}
		if(!object.optString("LoginToken").equalsIgnoreCase("")) {
			userItem.setLoginToken(object
					.optString("LoginToken"));
		}

		if(!object.optString("IsEnableHideShow").equalsIgnoreCase(
				"")) {
			userItem.setEnableHideShow(object
					.optString("IsEnableHideShow"));
		}
		if(!object.optString("IsShowGallon").equalsIgnoreCase(
				"")) {
			userItem.setShowGallon(object
					.optString("IsShowGallon"));
		}
		if(!object.optString("IsShowHCF").equalsIgnoreCase(
				"")) {
			userItem.setShowHcf(object
					.optString("IsShowHCF"));
		}
		if(!object.optString("LanguageCode").equalsIgnoreCase(
				"")) {
			userItem.setLanguageCode(object
					.optString("LanguageCode"));
		}
		if(!object.optString("UtilityAccountNumber").equalsIgnoreCase(
				"")) {
			userItem.setUtilityAccountNumber(object
					.optString("UtilityAccountNumber"));
		}
		// The power, water and gas blocks all write the same flag and link fields, so the last
		// non-empty one wins. With both the power and gas flags present, the gas link is the one
		// kept.
		if(!object.optString("IsExternalPowerRateLink").equalsIgnoreCase(
				"")) {
			userItem.setExternalRateLinkFlag(object
					.optString("IsExternalPowerRateLink"));
			userItem.setExternalRateLink(object
					.optString("ExternalPowerRateLink"));
		}
		if(!object.optString("IsExternalWaterRateLink").equalsIgnoreCase(
				"")) {
			userItem.setExternalRateLinkFlag(object
					.optString("IsExternalWaterRateLink"));
			userItem.setExternalRateLink(object
					.optString("ExternalWaterRateLink"));
		}
		if(!object.optString("IsExternalGasRateLink").equalsIgnoreCase(
				"")) {
			userItem.setExternalRateLinkFlag(object
					.optString("IsExternalGasRateLink"));
			userItem.setExternalRateLink(object
					.optString("ExternalGasRateLink"));
		}
		if(!object.optString("IsExternalPaymentLink").equalsIgnoreCase(
				"")) {
			userItem.setExternalPaymentLinkFlag(object
					.optString("IsExternalPaymentLink"));
			userItem.setExternalPaymentLink(object
					.optString("ExternalPaymentLink"));
		}

		userItem.setThermostatVersion(object.optString("ThermostatVersion"));

		userItem.setDashboardView(object.optString("DashboardView"));

		// optBoolean gives false when IsModernStyle is missing or cannot be read as a boolean.
		userItem.setModernStyle(object.optBoolean("IsModernStyle"));

		if (object.has("RoleId")) {
			userItem.setRoleId(object.optString("RoleId"));
		}

		userItem.setFirstName(object.optString("FirstName"));
		userItem.setLastName(object.optString("LastName"));
		userItem.setPrimaryContactNumber(object.optString("PrimeryContactNumber"));
		userItem.setAlternateContactNumber(object.optString("AlternateContactNumber"));
		// CustomerNo feeds both setCustomerNo above and setCustomerNumber here.
		userItem.setCustomerNumber(object.optString("CustomerNo"));
		userItem.setAccountStatus(object.optString("AccountStatus"));
		userItem.setMoveOutDate(object.optString("MoveOutDate"));
		userItem.setCityCode(object.optString("CityCode"));

		return userItem;
	}

	/**
	 * Reads the status from the first row of Table1, and the date, duration and detail from the
	 * first row of Table2, into a MaintenanceInfo. That object replaces the stored maintenance
	 * record and is returned as data. The info is filled only when both tables have rows;
	 * otherwise an unfilled MaintenanceInfo is saved. A missing Table1 or Table2 throws from
	 * getJSONArray before anything is stored, and the result then carries neither data nor error.
	 */
	private ParseResult parseMaintenance(String result) {
		ParseResult parseResult = new ParseResult();
		MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
		try {
			JSONObject root = new JSONObject(result);
			JSONArray list1 = root.getJSONArray("Table1");
			JSONArray list2 = root.getJSONArray("Table2");
			ScmDBHelper dbHandler = ScmDBHelper
					.getInstance(GlobalAccess.getInstance()
							.getApplicationContext());
			dbHandler.updateSyncType("1");
			if (list1 != null && list1.length() > 0) {
				// Status text that is not an integer falls back to the 0 passed to
				// parseIntOrDefault, and the number is stored back as text.
				int status = AppUtils.parseIntOrDefault(list1.getJSONObject(0)
						.getString("Status"), 0);
				if (list2 != null && list2.length() > 0) {
					maintenanceInfo.setDate(list2.getJSONObject(0).optString(
							"MDate"));
					String duration = list2.getJSONObject(0).optString(
							"MDuration");
					// MDuration must parse as an integer or it is replaced by 0. For example, 30
					// is kept as 30, while 30 mins becomes 0.
					try {
						Integer.parseInt(duration);
					} catch (Exception e) {
						duration = "0";
					}
					maintenanceInfo.setDuration(duration);
					maintenanceInfo.setDetail(list2.getJSONObject(0).optString(
							"MDetail"));
					maintenanceInfo.setStatus(status + "");
				}
			}
			// The stored maintenance record is cleared and rewritten for every reply that has both
			// tables, even when they are empty.
			dbHandler.clearMaintenance();
			dbHandler.saveMaintenance(maintenanceInfo);
			parseResult.setData(maintenanceInfo);
		} catch (final Exception e) {
			maintenanceInfo.setStatus("0");
			e.printStackTrace();
		}
		return parseResult;
	}

	/**
	 * Reads MasterID, ServiceName and LastUpdated from each array entry into MasterUrlItem rows
	 * and replaces the stored master URLs. getString throws when any of the three keys is missing,
	 * which drops the whole list before anything is saved and sets the localised error. No data is
	 * set on success.
	 */
	private ParseResult parseMasterUrls(String result) {
		ParseResult parseResult = new ParseResult();
		try {
			List<MasterUrlItem> items = new ArrayList<>();
			JSONArray arr = new JSONArray(result);

			for (int i = 0; i < arr.length(); ++i) {
				MasterUrlItem item = new MasterUrlItem();
				JSONObject obj = arr.getJSONObject(i);
				item.setMasterId(obj.getString("MasterID"));
				item.setServiceName(obj.getString("ServiceName"));
				item.setLastUpdated(obj.getString("LastUpdated"));
				items.add(item);

				// The entry with MasterID 7 is checked against the stored version while the loop
				// runs, so any cache clear by checkMasterVersion happens before the new list is
				// saved.
				if (item.getMasterId().equalsIgnoreCase("7"))
					checkMasterVersion(item);
			}

			// The GlobalAccess cache and the stored master URLs are replaced only when the list
			// has entries; an empty array keeps the stored master URLs.
			if (items.size() > 0) {
				GlobalAccess.getInstance().getCache().clear();

				ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess.getInstance()
						.getApplicationContext());
				dbHandler.clearMasterUrls();
				dbHandler.saveMasterUrls(items);
			}
		} catch (final Exception e) {
			AppLogger.debug("MasterUrl", "" + result);
			parseResult.setErrorMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance()
					.getApplicationContext()).getErrorMessage(GlobalAccess
							.getInstance().getApplicationContext()
							.getString(R.string.Common_Service_Unavailable),
					SharedprefStorage.getInstance(GlobalAccess.getInstance()
							.getApplicationContext())
							.getString(keys.languageKey())));

			e.printStackTrace();
		}
		return parseResult;
	}

	/**
	 * Passes the GetUserAddressMobResult text to AddressHandler when it holds something other than
	 * null or an empty array. This method sets no data itself and only reports errors. An empty
	 * response, a null result and [] each give the localised error.
	 */
	private ParseResult parseMeterDetails(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			if (!result.equalsIgnoreCase("")) {
				JSONObject root = new JSONObject(result);
				String wholeresult = root.getString("GetUserAddressMobResult");
				if (!wholeresult.equalsIgnoreCase("null")
						&& !wholeresult.equalsIgnoreCase("[]")) {
					new AddressHandler().parse(wholeresult);
				} else {
					parseResult.setErrorMessage(ScmDBHelper
							.getInstance(GlobalAccess.getInstance()
									.getApplicationContext())
									.getErrorMessage(
											GlobalAccess.getInstance()
											.getApplicationContext()
											.getString(
													R.string.Common_Service_Unavailable),
													SharedprefStorage
													.getInstance(
															GlobalAccess.getInstance()
															.getApplicationContext())
															.getString(
																	keys.languageKey())));
				}
			} else {

				parseResult.setErrorMessage(ScmDBHelper.getInstance(
						GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(
								GlobalAccess.getInstance().getApplicationContext()
								.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(
										GlobalAccess.getInstance().getApplicationContext())
										.getString(keys.languageKey())));

			}

		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(
					GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
							.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext())
									.getString(keys.languageKey())));
		}
		return parseResult;

	}

	/**
	 * Returns an ExpiryStatus as data in every case. Expired is read with false as the fallback.
	 * Malformed JSON returns the ExpiryStatus without setting it, so callers never get an error
	 * from this parser.
	 */
	private ParseResult parseOtp(final String result) {
		ParseResult parseResult = new ParseResult();
		ExpiryStatus status = new ExpiryStatus();
		try {
			JSONObject object = new JSONObject(result);
			boolean expired = object.optBoolean("Expired", false);
			status.setExpired(expired);
			parseResult.setData(status);
		} catch (JSONException e) {
			e.printStackTrace();
			parseResult.setData(status);
		}
		return parseResult;
	}

	/**
	 * Lets PaymentLocationHandler parse the reply, saves its record through ScmDBHelper, then
	 * records sync type 9, and returns the record as data. The sync type is written only after the
	 * save succeeds. An exception from the handler or the save gives the localised error.
	 */
	private ParseResult parsePaymentLocation(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			ScmDBHelper dbHandler = ScmDBHelper.getInstance(GlobalAccess
					.getInstance().getApplicationContext());
			final PaymentLocationHandler handler = new PaymentLocationHandler();
			handler.parse(result);

			String tempAccNo = SharedprefStorage.getInstance(GlobalAccess
					.getInstance().getApplicationContext()).getString(
							keys.paymentLocationKey());

			dbHandler.savePaymentLocation(handler.getRecord());
			dbHandler.updateSyncType("9");

			parseResult.setData(handler.getRecord());

		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(
					GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
							.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext())
									.getString(keys.languageKey())));
			e.printStackTrace();
		}
		return parseResult;
	}

	/**
	 * Passes the Token field to AppUtils.saveToken and sets no data. A missing field is passed on
	 * as an empty string, and only malformed JSON produces the localised error.
	 */
	private ParseResult parsePreloginToken(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			JSONObject obj = new JSONObject(result);
			String token = obj.optString("Token");
			AppUtils.saveToken(token);
		} catch (final Exception e) {
			parseResult.setErrorMessage(ScmDBHelper.getInstance(
					GlobalAccess.getInstance().getApplicationContext())
					.getErrorMessage(
							GlobalAccess.getInstance().getApplicationContext()
							.getString(R.string.Common_Service_Unavailable),
							SharedprefStorage.getInstance(
									GlobalAccess.getInstance().getApplicationContext())
									.getString(keys.languageKey())));
			e.printStackTrace();
		}
		return parseResult;
	}

	private ParseResult parseResetPassword(final String result) {
		ParseResult parseResult = new ParseResult();
		try {
			if (!TextUtils.isEmpty(result)){
				JSONObject root = new JSONObject(result);

			} else {
				parseResult.setErrorMessage(ScmDBHelper
						.getInstance(GlobalAccess.getInstance().getApplicationContext())
						.getErrorMessage(
								GlobalAccess.getInstance().getApplicationContext()
										.getString(R.string.Common_Service_Unavailable),
								SharedprefStorage.getInstance(
										GlobalAccess.getInstance().getApplicationContext()).getString(keys.languageKey())));
			}
		} catch (final Exception e) {

		}
		return parseResult;
	}

	/**
	 * Nothing is set unless the reply has a data object. Success returns a RegistrationData built
	 * from data.registrationData.properties, or an empty RegistrationData when properties is
	 * missing; when registrationData itself is missing, no data is set. Other statuses set the
	 * numeric statusCode and an error message chosen by that code. A JSONException returns an
	 * empty RegistrationData as data with no error.
	 */
	private ParseResult parseSapRegistrationGet(final String result) {
		ParseResult parseResult = new ParseResult();
		RegistrationData registrationData = new RegistrationData();

		try {
			JSONObject jsonResponse = new JSONObject(result);
			JSONObject jsonData = jsonResponse.optJSONObject("data");
			if (jsonData != null) {
				int statusCode = jsonResponse.optInt("statusCode");
				String message = jsonResponse.optString("message");
				String status = jsonResponse.optString("status");
				if (status.equalsIgnoreCase("Success")) {
					JSONObject jsonObjRegistrationData = jsonData.optJSONObject("registrationData");
					if (jsonObjRegistrationData != null) {
						JSONObject jsonObjProperties = jsonObjRegistrationData.optJSONObject("properties");
						if (jsonObjProperties != null) {
							registrationData = new RegistrationData(jsonObjProperties);
							parseResult.setData(registrationData);
						} else {
							parseResult.setData(registrationData);
						}
					}
				} else {

					// A statusCode of 204 or 205 maps straight to its own default label. Other
					// codes use the stored label, then the default label, then the server message,
					// in the same order as the update parser.
					if(statusCode == 204){
						String esiphoneNumberofsapaccountdeletedfromCIS = ViewUtils.getDefaultLabel(R.string.ML_SAP_Account_Deleted);
						parseResult.setErrorMessage(esiphoneNumberofsapaccountdeletedfromCIS);
						parseResult.setStatusCode(statusCode);
					} else if(statusCode == 205){

						String msgSapRegistered = ViewUtils.getDefaultLabel(R.string.ML_Msg_SetCustomerRegistration_NotRegistered);

						parseResult.setErrorMessage(msgSapRegistered);
						parseResult.setStatusCode(statusCode);
					} else {
						String sapcustomerregistrationfailerkey = ViewUtils.getStoredLabel(R.string.Ml_SAP_Cust_Registration);
						if (ViewUtils.isBlankText(sapcustomerregistrationfailerkey)) {
							sapcustomerregistrationfailerkey = ViewUtils.getDefaultLabel(R.string.Ml_SAP_Cust_Registration);
						}
						if (ViewUtils.isBlankText(sapcustomerregistrationfailerkey)) {
							sapcustomerregistrationfailerkey = message;
						}
						parseResult.setErrorMessage(sapcustomerregistrationfailerkey);
						parseResult.setStatusCode(statusCode);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			parseResult.setData(registrationData);
		}
		return parseResult;
	}

	/**
	 * Dispatches on the request tag, and each case calls one parser. Unknown tags return null, and
	 * so does IPIFY_TAG through parseIpAddress, so callers must handle a null result. Tags are
	 * matched exactly with String.equals, and a null tag throws NullPointerException from the
	 * switch.
	 */
	@Override
	public ParseResult parseResponse(String result, String tag) {
		AppLogger.verbose(TAG, "Request Tag" + tag);
		// Only the size is logged since responses may carry session tokens
		AppLogger.verbose(TAG, "Response length " + (result == null ? 0 : result.length()));
		ParseResult parseResult = null;
		switch (tag) {
		// LOGIN_SUPPORT_TAG and TITLE both go to parseUserInfo and return straight away. The other
		// cases assign parseResult and break.
		case "LOGIN_SUPPORT_TAG":
			return parseUserInfo(result);
		case "TITLE":
			return parseUserInfo(result);
		case "LOGIN_TAG":
			parseResult = parseLogin(result);
			break;
		case "CHANGE_PASSWORD":
			parseResult = parseChangePassword(result);
			break;
		case "RESET_PASSWORD_TAG":
			parseResult = parseResetPassword(result);
			break;
		// The verify and send tags share the OTP parser, so both return an ExpiryStatus.
		case "VERIFY_OTP_TAG":
		case "SEND_OTP_TAG":
			parseResult = parseOtp(result);
			break;
		case "GET_METER_DETAILS_TAG":
			parseResult = parseMeterDetails(result);
			break;
		case "OUTAGE_COUNT_TAG":
			parseResult = parseOutageCount(result);
			break;
		case "DYNAMIC_URL_TAG":
			parseResult = parseDynamicUrls(result);
			break;
		case "MASTER_URL_TAG":
			parseResult = parseMasterUrls(result);
			break;
		case "MAINTAINANCE_TAG":
			parseResult = parseMaintenance(result);
			break;
		case "BIND_COLOR_CODE_TAG":
			parseResult = parseColorCodes(result);
			break;
		case "CITY_NAME_TAG":
			parseResult = parseCityNames(result);
			break;
		case "PAYMENT_LOCATION_TAG":
			parseResult = parsePaymentLocation(result);
			break;
		case "DYNAMIC_HIDE_SHOW_TAG":
			parseResult = parseFeatureEnable(result);
			break;
		case "APP_VERSION_TAG":
			parseResult = parseAppVersion(result);
			break;

		case "DYNAMIC_LABELS":
			parseResult = parseDynamicLabels(result);
			break;

		case "SIGN_UP_TAG":
			parseResult = parseSignUp(result);
			break;

		case "GET_SECURITY_QUESTIONS_TAG":
			parseResult = parseSecurityQuestions(result);
			break;

		case "IPIFY_TAG":
			parseResult = parseIpAddress(result);
			break;
		case "DYNAMIC_REG_TASK":
			parseResult = parseDynamicRegValidation(result);
			break;

		case "ZIP_CODE":
			parseResult = parseZipCodeList(result);
			break;
		case "VALIDATION_TAG":
			parseResult = parseValidationRules(result);
			break;

		case "REG_STEP_VERIFICIATION_ONE_TAG":
			parseResult = parseRegStepOneVerification(result);
			break;

		case "REG_STEP_VERIFICIATION_TWO_TAG":
			parseResult = parseRegStepTwoVerification(result);
			break;

		case "CHECK_USERNAME_AVAILABILITY":
			parseResult = parseCheckUsernameAvailability(result);
			break;

		case "ACCOUNT_ZIP_FETCH_TAG":
			parseResult = parseAccountZipCodes(result);
			break;

		case "SECURITY_QUESTION_TAG":
			parseResult = parseSecurityQuestionAnswer(result);
			break;

		case "SAVE_USER_DETAIL_TAG":
			parseResult = parseSaveUserDetail(result);
			break;

		case "VERIFY_SECURITY_ANSWER_TAG":
			parseResult = parseVerifySecurityAnswer(result);
			break;

		case "LOGOUT_SAVE_DATA_TAG":
			parseResult = parseLogoutSaveData(result);
			break;

		case "GET_DYNAMIC_REG_EMAIL_TAG":
			parseResult = parseDynamicRegistration(result, false);
			break;

		// The error log and audit tags need no parsing and get an empty ParseResult, so callers
		// see neither data nor error.
		case "ERROR_FILE_LOG_TAG":
			parseResult = new ParseResult();
			break;

		case "SET_AUDIT_TAG":
			parseResult = new ParseResult();
			break;

		case "GET_DYNAMIC_REG_FACEBOOK_TAG":
			parseResult = parseDynamicRegistration(result, true);
			break;

		case "ALL_AVAILABLE_LANGUAGE":
			parseResult = parseAllLanguages(result);
			break;

		case "PRELOGIN_TOKEN_TAG":
			parseResult = parsePreloginToken(result);
			break;

		case "OTHER_LOGIN_PROBLEM":
			parseResult = parseOtherLoginProblem(result);
			break;

			case "SAP_GET_REGISTRATION_TAG":
				parseResult = parseSapRegistrationGet(result);
				break;

			case "SAP_PUT_REGISTRATION_TAG":
				parseResult = parseSapRegistrationPut(result);
				break;
			case "CNG_PRICING_DATA_TAG":
				parseResult = parseCngPricing(result);
				break;

			case "EMERGENCY_NUMBERS_TAG":
				parseResult = parseEmergencyNumbers(result);
				break;
		default:
			break;
		}
		return parseResult;
	}
}
