/*
 * A plain holder whose fields all start as empty strings, so an answer never set reads back as ""
 * rather than null; each setter stores its argument as given, null included, with no trimming or
 * checks.
 */
package form;

/**
 * The answers of a smart form that its requests send, gathered field by field by
 * GarvaVioFragment.submitForm. The user name is the customer's name, the city name is the city, and
 * the comments are the message body.
 */
public class FormData {
    private String mobileNumber = "";
    private String email = "";
    private String cityName = "";
    private String cityCode = "";
    private String subject = "";
    private String utilityAccountNumber = "";
    private String contractAccount = "";
    private String userName = "";
    private String society = "";
    private String comments = "";
    private String cngStation = "";
    private String cngStationCode = "";
    private String vehicleNumber = "";
    private String paymentMode = "";

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * No format check: digits, spaces or an empty value are stored alike.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Second name over cityName; setCityName changes what both return.
     */
    public String getCity() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUtilityAccountNumber() {
        return utilityAccountNumber;
    }

    public void setUtilityAccountNumber(String utilityAccountNumber) {
        this.utilityAccountNumber = utilityAccountNumber;
    }

    public String getContractAccount() {
        return contractAccount;
    }

    public void setContractAccount(String contractAccount) {
        this.contractAccount = contractAccount;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Also changes what getCustomerName returns.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Second name over userName; there is no separate customer-name field.
     */
    public String getCustomerName() {
        return userName;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public String getComments() {
        return comments;
    }

    /**
     * Also changes what getMessageBody returns.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Second name over comments; setComments changes what both return.
     */
    public String getMessageBody() {
        return comments;
    }

    /**
     * Station name and code are set separately; setting one leaves the other as it was.
     */
    public String getCngStation() {
        return cngStation;
    }

    public void setCngStation(String cngStation) {
        this.cngStation = cngStation;
    }

    /**
     * Stored only; this class gives it no getter.
     */
    public void setCngStationCode(String cngStationCode) {
        this.cngStationCode = cngStationCode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    /**
     * Stored as typed, with no change of case or spacing.
     */
    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Stored only, like the station code.
     */
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
