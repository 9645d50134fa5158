/*
 * Turns notification-preference service responses into ServiceResult objects. parse chooses the
 * path by action name. A get response is parsed into a NotificationPrefBundle, a set response is
 * returned as its raw JSON text, and any other input yields null. The get path reads two arrays
 * from one JSON object, in order. Each objAccountNotificationData entry becomes a PreferenceSet
 * whose channel and category come from its AccountNotificationType. Each objAccountSettingData
 * entry becomes a ReportDetails. Any exception during parsing makes the whole result null rather
 * than a partial bundle.
 */
package app.notify.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing2.PreferenceSet;
import app.billing2.ReportDetails;
import jsonparse.JsonParser2;
import notifications.NotificationPrefBundle;
import app.service.response.ServiceResult;

public class NotificationPrefHandler extends JsonParser2 {
	/**
	 * The four type checks are case-insensitive substring tests anywhere in the name, so
	 * "OutagePushNotification" passes isPushType and "BILLINGEMAIL" passes isEmailType.
	 */
	private Boolean isEmailType(String sType) {
		return sType.toLowerCase().contains("Email".toLowerCase());
	}

	private Boolean isIvrType(String sType) {
		return sType.toLowerCase().contains("IVR".toLowerCase());
	}

	private Boolean isPushType(String sType) {
		return sType.toLowerCase().contains("Push".toLowerCase());
	}

	private Boolean isTextType(String sType) {
		return sType.toLowerCase().contains("Text".toLowerCase());
	}

	@Override
	public ServiceResult parse(String pJson, String pAction) {
		// Both arguments must be non-null and the action must match exactly, case included.
		// Otherwise null is returned, so callers see null both for unknown actions and for missing
		// input.
		if (pAction != null && pJson != null) {
			if (pAction.equals("getNotificationPreference")) {
				return parseNotificationResponse(pJson);
			} else if (pAction.equals("setNotificationPreference")) {
				// A set response is not parsed: the JSON string itself becomes the result data.
				ServiceResult lSR = new ServiceResult();
				lSR.setData(pJson);
				return lSR;
			}
		}
		return null;
	}

	private ServiceResult parseNotificationResponse(String pResponse) {
		// Any exception in either loop discards all work and returns null from the catch below.
		try {
			NotificationPrefBundle lBundle = new NotificationPrefBundle();
			JSONObject lParentObject = new JSONObject(pResponse);
			// There is one list per category. Each starts empty and is handed to the bundle only
			// when its first matching entry arrives, so the setter of a category with no entries
			// is never called.
			ArrayList<PreferenceSet> outageNotifyList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> billingAlertList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> budgetAlertList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> demandResponseList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> connectDisconnectList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> serviceNotifyList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> leakAlertList = new ArrayList<PreferenceSet>();
			ArrayList<PreferenceSet> highUsageAlertList = new ArrayList<PreferenceSet>();
			
			// optJSONArray yields null when the key is absent or is not an array; the length call
			// then throws, ending in the catch's null result.
			JSONArray lPreferenceArray = lParentObject.optJSONArray("objAccountNotificationData");
			for (int i = 0; i < lPreferenceArray.length(); i++) {
				PreferenceSet lPreference = new PreferenceSet();
				// optJSONObject yields null for an element that is not an object, which makes the
				// next optString call throw.
				JSONObject lPair = lPreferenceArray.optJSONObject(i);
				// Each optional field is copied only when its text is not the literal "null". A
				// missing key gives optString's empty string, which passes this check and is
				// stored as empty.
				if (!lPair.optString("AccountNotificationTypeID").toString().equals("null")) {
					lPreference.setNotificationTypeId(lPair.optString("AccountNotificationTypeID"));
				}
				if (!lPair.optString("AccountNotificationDetailID").toString().equals("null")) {
					lPreference.setNotificationDetailId(lPair.optString("AccountNotificationDetailID"));
				}
				if (!lPair.optString("AccountNumber").toString().equals("null")) {
					lPreference.setAccountNumber(lPair.optString("AccountNumber"));
				}
				if (!lPair.optString("EmailORPhone").toString().equals("null")) {
					lPreference.setEmailOrPhone(lPair.optString("EmailORPhone"));
				}

				// Notify and savedNotify are always set together to the same value here.
				String isNotify = lPair.optString("IsNotify");
				if (!isNotify.toString().equals("null")) {
					// Only "1" after trimming counts as on. "true", "0" or the empty string from a
					// missing key all set false; for example " 1 " gives true.
					if (isNotify.trim().equalsIgnoreCase("1")) {
						lPreference.setNotify(true);
						lPreference.setSavedNotify(true);
					} else {
						lPreference.setNotify(false);
						lPreference.setSavedNotify(false);
					}
				}
				// Entries without AccountNotificationType get no type, channel or category and are
				// never added to any list, so they are absent from the bundle.
				if(lPair.has("AccountNotificationType")){
                    String sAlertType = lPair.optString("AccountNotificationType");
                    lPreference.setNotificationType(sAlertType);

                    // Delivery channel is derived from the type name
                    if (isTextType(sAlertType)) {
                        lPreference.setChannel("TEXT");
                    } else if (isEmailType(sAlertType)) {
                        lPreference.setChannel("EMAIL");
                    } else if (isIvrType(sAlertType)) {
                        lPreference.setChannel("IVR");
                    } else if (isPushType(sAlertType)) {
                        lPreference.setChannel("PUSH");
                    }

                    // Sort the preference into the list of its category
                    if (sAlertType.equalsIgnoreCase("OutageText")
                            || sAlertType.equalsIgnoreCase("OutageEmail")
                            || sAlertType.equalsIgnoreCase("OutagePushNotification")
                            || sAlertType.equalsIgnoreCase("OutageIVR")) {
                        // Category matching needs the whole name to equal one of four fixed
                        // spellings, ignoring case. "outageemail" lands here, but
                        // "OutageTextAlert" matches no branch and is dropped, even though the
                        // channel step already gave it TEXT.
                        lPreference.setCategory("OUTAGE");
                        outageNotifyList.add(lPreference);
                        lBundle.setOutageList(outageNotifyList);
                    } else if (sAlertType.equalsIgnoreCase("BillingText")
                            || sAlertType.equalsIgnoreCase("BillingEmail")
                            || sAlertType.equalsIgnoreCase("BillingPushNotification")
                            || sAlertType.equalsIgnoreCase("BillingIVR")) {
                        lPreference.setCategory("BILLING");
                        billingAlertList.add(lPreference);
                        lBundle.setBillingList(billingAlertList);
                    } else if (sAlertType.equalsIgnoreCase("BudgetText")
                            || sAlertType.equalsIgnoreCase("BudgetEmail")
                            || sAlertType.equalsIgnoreCase("BudgetPushNotification")
                            || sAlertType.equalsIgnoreCase("BudgetIVR")) {
                        lPreference.setCategory("BUDGET");
                        budgetAlertList.add(lPreference);
                        lBundle.setBudgetList(budgetAlertList);
                    } else if (sAlertType.equalsIgnoreCase("DRText")
                            || sAlertType.equalsIgnoreCase("DREmail")
                            || sAlertType.equalsIgnoreCase("DRPushNotification")
                            || sAlertType.equalsIgnoreCase("DRIVR")) {
                        lPreference.setCategory("DR");
                        demandResponseList.add(lPreference);
                        lBundle.setDemandResponseList(demandResponseList);
                    } else if (sAlertType.equalsIgnoreCase("ConnectMeText")
                            || sAlertType.equalsIgnoreCase("ConnectMeEmail")
                            || sAlertType.equalsIgnoreCase("ConnectMePushNotification")
                            || sAlertType.equalsIgnoreCase("ConnectMeIVR")) {
                        lPreference.setCategory("CONNECTME");
                        connectDisconnectList.add(lPreference);
                        lBundle.setConnectMeList(connectDisconnectList);
                    } else if (sAlertType.equalsIgnoreCase("ServiceText")
                            || sAlertType.equalsIgnoreCase("ServiceEmail")
                            || sAlertType.equalsIgnoreCase("ServicePushNotification")
                            || sAlertType.equalsIgnoreCase("ServiceIVR")) {
                        lPreference.setCategory("SERVICE");
                        serviceNotifyList.add(lPreference);
                        lBundle.setServiceList(serviceNotifyList);
                    } else if (sAlertType.equalsIgnoreCase("LeakAlertText")
                            || sAlertType.equalsIgnoreCase("LeakAlertEmail")
                            || sAlertType.equalsIgnoreCase("LeakAlertPushNotification")
                            || sAlertType.equalsIgnoreCase("LeakAlertIVR")) {
                        lPreference.setCategory("LEAKALERT");
                        leakAlertList.add(lPreference);
                        lBundle.setLeakAlertList(leakAlertList);
                    } else if (sAlertType.equalsIgnoreCase("HighUsageText")
                            || sAlertType.equalsIgnoreCase("HighUsageEmail")
                            || sAlertType.equalsIgnoreCase("HighUsagePushNotification")
                            || sAlertType.equalsIgnoreCase("HighUsageIVR")) {
                        lPreference.setCategory("HIGHUSAGE");
                        highUsageAlertList.add(lPreference);
                        lBundle.setHighUsageList(highUsageAlertList);
                    }
                }
			}

			// Settings are read only after all preferences and follow the same null-array rule. A
			// response lacking this key returns null even when the preferences parsed.
			JSONArray lSettingArray = lParentObject.optJSONArray("objAccountSettingData");
			ArrayList<ReportDetails> accountDataList = new ArrayList<ReportDetails>();
			for (int j = 0; j < lSettingArray.length(); j++) {
				// Every settings entry yields one ReportDetails, added to the list even when none
				// of its fields passed the checks.
				ReportDetails lReports = new ReportDetails();
				JSONObject lSettingPair = lSettingArray.optJSONObject(j);
				if (!lSettingPair.optString("FullName").toString().equals("null")) {
					lReports.setFullName(lSettingPair.optString("FullName"));
				}
				if (!lSettingPair.optString("HomePhone").toString().equals("null")) {
					lReports.setHomePhone(lSettingPair.optString("HomePhone"));
				}
				if (!lSettingPair.optString("EmailID").toString().equals("null")) {
					lReports.setEmailId(lSettingPair.optString("EmailID"));
				}
				if (!lSettingPair.optString("EmailNotify").toString().equals("null")) {
					lReports.setEmailNotify(lSettingPair.optString("EmailNotify"));
				}

				String fiftyBudget = lSettingPair.optString("BudgetFiftyNotify");
				if (!fiftyBudget.toString().equals("null")) {
					// Unlike IsNotify, this flag accepts either "1" or "true" in any case. Any
					// other text, including the empty string for a missing key, sets false.
					if (fiftyBudget.trim().equalsIgnoreCase("1") || fiftyBudget.trim().equalsIgnoreCase("true")) {
						lReports.setBudgetFiftyNotify(true);
					} else {
						lReports.setBudgetFiftyNotify(false);
					}
				}

				// The remaining budget thresholds and other settings are kept as raw strings,
				// skipped only when their text is "null".
				if (!lSettingPair.optString("BudgetSeventyFiveNotify").toString().equals("null")) {
					lReports.setBudgetSeventyFiveNotify(lSettingPair.optString("BudgetSeventyFiveNotify"));
				}
				if (!lSettingPair.optString("BudgetNinetyNotify").toString().equals("null")) {
					lReports.setBudgetNinetyNotify(lSettingPair.optString("BudgetNinetyNotify"));
				}
				if (!lSettingPair.optString("BudgetOtherNotify").toString().equals("null")) {
					lReports.setBudgetOtherNotify(lSettingPair.optString("BudgetOtherNotify"));
				}

				if (!lSettingPair.optString("PaymentConfig").toString().equals("null")) {
					lReports.setPaymentConfig(lSettingPair.optString("PaymentConfig"));
				}
				if (!lSettingPair.optString("HoursFrom").toString().equals("null")) {
					lReports.setHoursFrom(lSettingPair.optString("HoursFrom"));
				}
				if (!lSettingPair.optString("HoursTo").toString().equals("null")) {
					lReports.setHoursTo(lSettingPair.optString("HoursTo"));
				}
				if (!lSettingPair.optString("Paperless").toString().equals("null")) {
					lReports.setPaperless(lSettingPair.optString("Paperless"));
				}
				if (!lSettingPair.optString("RecurringPayStatus").toString().equals("null")) {
					lReports.setRecurringPayStatus(lSettingPair.optString("RecurringPayStatus"));
				}

				if (!lSettingPair.optString("setDefaultLanguageCode").toString().equals("null")) {
					lReports.setDefaultLanguageCode(lSettingPair.optString("setDefaultLanguageCode"));
				}
				if (!lSettingPair.optString("UserFont").toString().equals("null")) {
					lReports.setUserFont(lSettingPair.optString("UserFont"));
				}
				if (!lSettingPair.optString("DashboardOption").toString().equals("null")) {
					lReports.setDashboardOption(lSettingPair.optString("DashboardOption"));
				}
				if (!lSettingPair.optString("IsQuietHours").toString().equals("null")) {
					lReports.setQuietHours(lSettingPair.optString("IsQuietHours"));
				}
				if (!lSettingPair.optString("GraphMode").toString().equals("null")) {
					lReports.setGraphMode(lSettingPair.optString("GraphMode"));
				}
				if (!lSettingPair.optString("IsShowGallon").toString().equals("null")) {
					lReports.setShowGallon(lSettingPair.optString("IsShowGallon"));
				}
				if (!lSettingPair.optString("IsShowHCF").toString().equals("null")) {
					lReports.setShowHcf(lSettingPair.optString("IsShowHCF"));
				}
				if (!lSettingPair.optString("ZipCode").toString().equals("null")) {
					lReports.setZipCode(lSettingPair.optString("ZipCode"));
				}
				if (!lSettingPair.optString("MobilePhone").toString().equals("null")) {
					lReports.setMobilePhone(lSettingPair.optString("MobilePhone"));
				}
				if (!lSettingPair.optString("IsModernStyle").toString().equals("null")) {
					lReports.setModernStyle(lSettingPair.optString("IsModernStyle"));
				}
				if (!lSettingPair.optString("TimeZoneId").toString().equals("null")) {
					lReports.setTimeZoneId(lSettingPair.optString("TimeZoneId"));
				}
				if (!lSettingPair.optString("Offset").toString().equals("null")) {
					lReports.setOffset(lSettingPair.optString("Offset"));
				}

				// MobilePhoneType has no "null" check, so it stores whatever optString returns,
				// including the empty string for a missing key and any "null" text.
				lReports.setMobilePhoneType(lSettingPair.optString("MobilePhoneType"));
				accountDataList.add(lReports);
			}
			// This setter is called unconditionally, so the bundle gets an empty list when the
			// settings array has no entries, unlike the category lists above.
			lBundle.setAccountSettings(accountDataList);

			ServiceResult lServiceResult = new ServiceResult();
			// The data here is the bundle, while the set path stores a String, so the data's type
			// depends on the action passed to parse.
			lServiceResult.setData(lBundle);
			return lServiceResult;
		} catch (Exception e) {
			return null;
		}
	}

}
