/*
 * Holds one bill's figures as public string fields, most with a display value and a matching Db
 * value. It also holds four lists of keyed detail rows and an untyped extras list.
 * BillResponseParser fills it through the setters, and readers can use the public fields directly
 * or the three getters. Strings start as "", except totalDue, which starts as "0.00", and
 * billNumber and the fields ending in Db, which start null.
 */
package app.billing.response;

import com.solsavo.scm_mobile.Billing.model.data.Billing_detail_dataset;

import java.util.ArrayList;

public class BillSummary
{
    
    public String accountNumber = "", billingDate = "", dueDateDb = "", remark = "", statusCode = "", dueDate = "", totalDue = "0.00",
            lastPayment = "", netAmount = "", billNumberDb, totalDueDb, lastPaymentDb, netAmountDb, currentCharges = "", currentChargesDb,
            paymentNote = "", tax = "", taxDb, previousReading = "", billingId = "", billNumber;
    
    public String payments = "", paymentsDb, adjustments = "", arrears = "", arrearsDb, previousBalance = "", previousBalanceDb, taxNote = "", status = "", message = "", lastRechargeAmount = "",deposit="";
    public String summaryNote = "";
    
	public ArrayList<Billing_detail_dataset> accountDetails = new ArrayList<Billing_detail_dataset>();
	public ArrayList<Billing_detail_dataset> chargeDetails = new ArrayList<Billing_detail_dataset>();

	public ArrayList<Billing_detail_dataset> taxDetails = new ArrayList<Billing_detail_dataset>();
	
	/**
	 * No setter writes this list; it starts empty.
	 */
	public ArrayList<Object> extras =  new ArrayList<Object>();
	
	
	
	public ArrayList<Billing_detail_dataset> paymentDetails = new ArrayList<Billing_detail_dataset>();

	public String getCurrentCharges()
	{
		return currentCharges;
	}

	public String getDueDate()
	{
		return dueDate;
	}

	public String getPaymentsDb()
	{
		return paymentsDb;
	}

	/**
	 * Two-argument setters like this one store the display text and the DB text side by side
	 * without parsing either.
	 */
	public void setTotalDue(String totalDue, String totalDueDB)
	{
		this.totalDue = totalDue;
		this.totalDueDb = totalDueDB;		
	}

	public void setCurrentCharges(String currentCharges, String currentChargesDB)
	{
		this.currentCharges = currentCharges;
		this.currentChargesDb = currentChargesDB;

	}

	/**
	 * The second argument is stored as billNumber; the parser passes the DBValue of the HeadId 12
	 * row here.
	 */
	public void setReadings(String previousReading, String billNumber)
	{
		this.previousReading = previousReading;
		this.billNumber = billNumber;
	}

	public void setBillingId(String billingId)
	{
		this.billingId = billingId;
	}

	public void setDueDate(String dueDate)
	{
		this.dueDate = dueDate;
	}

	public void setArrears(String arrears, String arrearsDB)
	{
		this.arrears = arrears;
		this.arrearsDb = arrearsDB;

	}

	public void setTax(String tax, String taxDB)
	{
		this.tax = tax;
		this.taxDb = taxDB;
	}

	/**
	 * List setters store the caller's list object itself, so rows the caller adds later show up
	 * here too.
	 */
	public void setPaymentDetails(ArrayList<Billing_detail_dataset> paymentDetails)
	{
		this.paymentDetails = paymentDetails;

	}

	public void setLastRechargeAmount(String lastRechargeAmount)
	{
		this.lastRechargeAmount = lastRechargeAmount;

	}

	/**
	 * The second argument is stored in billNumberDb, because there is no separate deposit Db
	 * field, so that value is read back through billNumberDb.
	 */
	public void setDeposit(String deposit, String depositDB)
	{
		this.deposit = deposit;
		this.billNumberDb = depositDB;

	}

	public void setMessage(String message)
	{
		this.message = message;

	}

	public void setTaxNote(String taxNote)
	{
		this.taxNote = taxNote;

	}

	public void setTaxDetails(ArrayList<Billing_detail_dataset> taxDetails)
	{
		this.taxDetails = taxDetails;

	}

	public void setLastPayment(String lastPayment, String lastPaymentDB)
	{
		this.lastPayment = lastPayment;
		this.lastPaymentDb = lastPaymentDB;

	}

	public void setAccountDetails(ArrayList<Billing_detail_dataset> accountDetails)
	{
		this.accountDetails = accountDetails;

	}

	public void setStatus(String status)
	{
		this.status = status;

	}

	public void setPayments(String payments, String paymentsDB)
	{
		this.payments = payments;
		this.paymentsDb = paymentsDB;

	}

	public void setNetAmount(String netAmount, String netAmountDB)
	{
		this.netAmount = netAmount;
		this.netAmountDb = netAmountDB;

	}

	public void setSummaryNote(String summaryNote)
	{
		this.summaryNote = summaryNote;

	}

	public void setPreviousBalance(String previousBalance,
			String previousBalanceDB)
	{
		this.previousBalance = previousBalance;
		this.previousBalanceDb = previousBalanceDB;

	}

	public void setChargeDetails(ArrayList<Billing_detail_dataset> chargeDetails)
	{
		this.chargeDetails = chargeDetails;

	}


}
