/*
 * Holds a settings record as a flat set of public String fields plus four lists, and extends
 * ServiceResult so it can be passed around as a service response. Values come in through the
 * setters or through direct field writes, since every field is public. They go out through a few
 * getters or through direct reads. No method here parses, validates or links one field to another:
 * each setter copies its argument into one field, and each getter returns one field. Fields with
 * no getter, such as FullName or MobileNumber, can only be read directly.
 */
package com.solsavo.scm_mobile.sidedrawer.setting.model.data;

import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;

import app.service.response.ServiceResult;

import java.util.ArrayList;

import app.billing2.Hyperlink;
import app.billing2.Notice;
import billing.NotificationType;

public class SettingDataSet extends ServiceResult {
	/**
	 * Each String field starts as the empty string rather than null, so an unset value can be
	 * compared or measured without a null check. A setter called with null removes that guarantee
	 * for its field.
	 */
	public String UsageConfig="";
	public String PaymentConfig="";
	public String IsShowHCF="";
	public String TimeZoneId = "";
	public String GraphMode = "";
	public String IsShowGallon="";

	public String LoginMode= "";



	public String BillingEmailNotify = "";
	public String BillingIvrNotify = "";
	public String BillingPushNotify = "";
	public String BillingTextNotify = "";
	public String BudgetEmailNotify = "";
	public String BudgetIvrNotify = "";
	public String BudgetPushNotify = "";
	public String BudgetTextNotify = "";
	public String FullName = "";
	public String HomePhone = "";
	public String EmailID = "";
	public String EmailNotify = "";
	public String BudgetNotify = "";
	public String PowerPlan = "";
	public String ElectricVehiclePlan = "";

	public String PowerDueAmount = "";
	public String NoOfPowerConsumed = "";
	public String UOM = "";
	public String BillReminderConfig = "";
	public String MobileNumber = "";
	public String PayFourteenNotify = "";
	public String PaySevenNotify = "";
	public String PayTenNotify = "";
	public String BudgetFiftyNotify = "";
	public String BudgetNinetyNotify = "";
	public String BudgetOtherNotify = "";
	public String BudgetSeventyFiveNotify = "";
	public String Paperless = "";
	public String IsTextMsg = "";
	public String PushNotification = "";
	public String EmailBillingNotify = "";
	public String EmailOtherNotify = "";
	public String EmailOutageNotify = "";
	public String RecurringPayAmount = "";
	public String RecurringPayStatus = "";
	public String GasPlanId = "";
	public String GasPlanName = "";
	public String WaterPlanId = "";
	public String WaterPlanName = "";
	public String OutageEmailNotify = "";
	public String OutageIvrNotify = "";
	public String OutagePushNotify = "";
	public String OutageTextNotify = "";
	public String LeakAlertText = "";
	public String LeakAlertEmail = "";
	public String LeakAlertPushNotification = "";
	public String LeakAlertIVR = "";
	public String HoursFrom = "";
	public String HoursTo = "";
	public String defaultLanguageCode = "";
	public String IsQuietHours="";
	/**
	 * No getter or setter exists for this list, so callers reach it only as a public field. It
	 * starts empty, not null.
	 */
	public ArrayList<NotificationType> notification_type_list = new ArrayList<NotificationType>();

	/**
	 * Both car-detail lists start empty. Their getters hand back these same list objects, so
	 * anything a caller adds or removes through a returned list changes this record.
	 */
	public ArrayList<Notice> CustomerCarDetailsList = new ArrayList<>();
	public ArrayList<Hyperlink> CarDetailsList = new ArrayList<>();

	/**
	 * Starts empty, but setLanguageList replaces this reference with whatever list the caller
	 * passes.
	 */
	public ArrayList<Setting_Laguage_Dataset> LanguageList = new ArrayList<Setting_Laguage_Dataset>();

	public String getTimeZoneId() {
		return TimeZoneId;
	}

	public void setPaymentConfig(String paymentConfig) {
		PaymentConfig = paymentConfig;
	}

	public String getUsageConfig() {
		return UsageConfig;
	}

	public void setPowerDueAmount(String powerDueAmount) {
		PowerDueAmount = powerDueAmount;
	}

	public void setBillingEmailNotify(String billingEmailNotify) {
		BillingEmailNotify = billingEmailNotify;
	}

	public void setPowerPlan(String powerPlan) {
		PowerPlan = powerPlan;
	}

	public void setBillingIvrNotify(String billingIvrNotify) {
		BillingIvrNotify = billingIvrNotify;
	}

	public void setRecurringPayAmount(String recurringPayAmount) {
		RecurringPayAmount = recurringPayAmount;
	}

	public void setBillingPushNotify(String billingPushNotify) {
		BillingPushNotify = billingPushNotify;
	}

	public void setRecurringPayStatus(String recurringPayStatus) {
		RecurringPayStatus = recurringPayStatus;
	}

	public void setBillingTextNotify(String billingTextNotify) {
		BillingTextNotify = billingTextNotify;
	}

	/**
	 * Stored exactly as given, with no format check. getTimeZoneId returns the same string
	 * unchanged.
	 */
	public void setTimeZoneId(String timeZoneId) {
		TimeZoneId = timeZoneId;
	}

	public void setBudgetEmailNotify(String budgetEmailNotify) {
		BudgetEmailNotify = budgetEmailNotify;
	}

	/**
	 * The parameter has the same name as the field, so the this qualifier is required. Without it
	 * the assignment would write the parameter back to itself and leave the field unchanged.
	 */
	public void setUOM(String UOM) {
		this.UOM = UOM;
	}

	public void setBudgetFiftyNotify(String budgetFiftyNotify) {
		BudgetFiftyNotify = budgetFiftyNotify;
	}

	public void setWaterPlanId(String waterPlanId) {
		WaterPlanId = waterPlanId;
	}

	public void setBudgetIvrNotify(String budgetIvrNotify) {
		BudgetIvrNotify = budgetIvrNotify;
	}

	public void setWaterPlanName(String waterPlanName) {
		WaterPlanName = waterPlanName;
	}

	public void setBudgetNinetyNotify(String budgetNinetyNotify) {
		BudgetNinetyNotify = budgetNinetyNotify;
	}

	public void setBudgetNotify(String budgetNotify) {
		BudgetNotify = budgetNotify;
	}

	public void setBudgetOtherNotify(String budgetOtherNotify) {
		BudgetOtherNotify = budgetOtherNotify;
	}

	public void setBudgetPushNotify(String budgetPushNotify) {
		BudgetPushNotify = budgetPushNotify;
	}

	public void setBudgetSeventyFiveNotify(String budgetSeventyFiveNotify) {
		BudgetSeventyFiveNotify = budgetSeventyFiveNotify;
	}

	public void setBudgetTextNotify(String budgetTextNotify) {
		BudgetTextNotify = budgetTextNotify;
	}

	/**
	 * The this qualifier is needed here for the same reason as in setUOM: the parameter shadows
	 * the field of the same name.
	 */
	public void setDefaultLanguageCode(String defaultLanguageCode) {
		this.defaultLanguageCode = defaultLanguageCode;
	}

	public void setElectricVehiclePlan(String electricVehiclePlan) {
		ElectricVehiclePlan = electricVehiclePlan;
	}

	public void setEmailBillingNotify(String emailBillingNotify) {
		EmailBillingNotify = emailBillingNotify;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public void setEmailNotify(String emailNotify) {
		EmailNotify = emailNotify;
	}

	public void setEmailOtherNotify(String emailOtherNotify) {
		EmailOtherNotify = emailOtherNotify;
	}


 	public void setEmailOutageNotify(String emailOutageNotify) {
 		EmailOutageNotify = emailOutageNotify;
 	}

public void setFullName(String fullName) {
 		FullName = fullName;
 	}

 	public void setGasPlanId(String gasPlanId) {
 		GasPlanId = gasPlanId;
 	}

 	public void setGasPlanName(String gasPlanName) {
 		GasPlanName = gasPlanName;
 	}

 	public void setGraphMode(String graphMode) {
 		GraphMode = graphMode;
 	}

 	/**
 	 * HoursFrom and HoursTo are kept as two independent raw strings. Nothing here checks their
 	 * format or that one comes before the other.
 	 */
 	public void setHoursFrom(String hoursFrom) {
 		HoursFrom = hoursFrom;
 	}

 	public void setHoursTo(String hoursTo) {
 		HoursTo = hoursTo;
 	}

 	public void setIsQuietHours(String isQuietHours) {
 		IsQuietHours = isQuietHours;
 	}

	public void setIsShowGallon(String isShowGallon) {
		IsShowGallon = isShowGallon;
	}

	public void setIsShowHCF(String isShowHCF) {
		IsShowHCF = isShowHCF;
	}

	public void setIsTextMsg(String isTextMsg) {
		IsTextMsg = isTextMsg;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
	 * to that list show up here. Passing null makes getLanguageList return null instead of an
	 * empty list.
	 */
	public void setLanguageList(ArrayList<Setting_Laguage_Dataset> languageList) {
		LanguageList = languageList;
	}

	public void setLeakAlertEmail(String leakAlertEmail) {
		LeakAlertEmail = leakAlertEmail;
	}

	/**
	 * Returns the live list held by this record, not a snapshot. It is empty unless a caller has
	 * filled it through this reference or the public field.
	 */
	public ArrayList<Hyperlink> getCarDetailsList() {
		return CarDetailsList;
	}

	public void setLeakAlertIVR(String leakAlertIVR) {
		LeakAlertIVR = leakAlertIVR;
	}

	public void setLeakAlertPushNotification(String leakAlertPushNotification) {
		LeakAlertPushNotification = leakAlertPushNotification;
	}

	/**
	 * Like getCarDetailsList, this returns the stored list itself, so a caller's changes to the
	 * result are changes to this record.
	 */
	public ArrayList<Notice> getCustomerCarDetailsList() {
		return CustomerCarDetailsList;
	}

	public void setLeakAlertText(String leakAlertText) {
		LeakAlertText = leakAlertText;
	}

	public void setLoginMode(String loginMode) {
		LoginMode = loginMode;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getDefaultLanguageCode() {
		return defaultLanguageCode;
	}

	public void setNoOfPowerConsumed(String noOfPowerConsumed) {
		NoOfPowerConsumed = noOfPowerConsumed;
	}

	public String getGraphMode() {
		return GraphMode;
	}

	public void setOutageEmailNotify(String outageEmailNotify) {
		OutageEmailNotify = outageEmailNotify;
	}

	/**
	 * Returns the raw text as stored, or the empty string if it was never set. Any yes/no reading
	 * of it is left to the caller.
	 */
	public String getIsShowGallon() {
		return IsShowGallon;
	}

	public void setOutageIvrNotify(String outageIvrNotify) {
		OutageIvrNotify = outageIvrNotify;
	}

	public String getIsShowHCF() {
		return IsShowHCF;
	}

	public void setOutagePushNotify(String outagePushNotify) {
		OutagePushNotify = outagePushNotify;
	}

	/**
	 * Returns either the initial empty list or whatever reference setLanguageList last stored,
	 * which may be null.
	 */
	public ArrayList<Setting_Laguage_Dataset> getLanguageList() {
 		return LanguageList;
 	}

 	public void setOutageTextNotify(String outageTextNotify) {
 		OutageTextNotify = outageTextNotify;
 	}

 	/**
 	 * Returns the stored text unchanged, or the empty string when setLoginMode was never called.
 	 */
 	public String getLoginMode() {
 		return LoginMode;
 	}

 	public void setPaperless(String paperless) {
 		Paperless = paperless;
 	}

 	/**
 	 * Returns the empty string until setPaperless or a direct field write supplies a value.
 	 */
 	public String getPaperless() {
 		return Paperless;
 	}

 	public void setPayFourteenNotify(String payFourteenNotify) {
 		PayFourteenNotify = payFourteenNotify;
 	}

 	/**
 	 * Paired with setPaymentConfig above. The value passes through with no conversion.
 	 */
 	public String getPaymentConfig() {
 		return PaymentConfig;
 	}

 	public void setPaySevenNotify(String paySevenNotify) {
 		PaySevenNotify = paySevenNotify;
 	}

 	/**
 	 * Like every other setter here, this accepts any string, null included, and overwrites the
 	 * previous value with no check.
 	 */
 	public void setPayTenNotify(String payTenNotify) {
 		PayTenNotify = payTenNotify;
 	}
}
