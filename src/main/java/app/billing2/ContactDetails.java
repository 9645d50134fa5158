package app.billing2;

/**
 * Contact record in which every field starts as "", so getters never return null unless a setter
 * was passed null.
 */
public class ContactDetails {


    /**
     * phoneHome, phoneWork, faxNumber, suffix, streetLine, title, emailPrimary, lastName and
     * phoneMobile have setters. They are listed here apart from the others only by declaration
     * order.
     */
    private String phoneHome="" ;
    private String phoneWork = "";
    private String phoneMobile ="";
    private String emailPrimary = "";
    private String emailSecondary = "";
    private String faxNumber = "";
    private String postalCode = "";
    private String streetLine = "";
    private String cityName = "" ;
    private String countryName = "" ;
    private String stateName = "";
    private String firstName = "";
    private String lastName =  "";
    private String middleName = "";
    private String suffix = "";
    private String title = "";
    private String nickname = "";


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmailSecondary(String emailSecondary) {
        this.emailSecondary = emailSecondary;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getPhoneHome() {
        return phoneHome;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getStreetLine() {
        return streetLine;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public String getEmailPrimary() {
        return emailPrimary;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }
    public String getEmailSecondary() {
        return emailSecondary;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setPhoneHome(String phoneHome) {
        this.phoneHome = phoneHome;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setStreetLine(String streetLine) {
        this.streetLine = streetLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public void setEmailPrimary(String emailPrimary) {
        this.emailPrimary = emailPrimary;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

}
