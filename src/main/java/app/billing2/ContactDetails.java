/*
 * Holds a person's contact details and a set of home attributes as strings, each starting as "".
 * Setters store values as given and getters return them, with no parsing even for counts and
 * years. Several home setters use names that differ from their fields, so a value set through one
 * name is read back through another.
 */
package app.billing2;

public class ContactDetails {


    /**
     * Each of the 17 contact fields here has a matching getter and setter.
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


    /**
     * Accepts null, which replaces the "" default, so getters only guarantee non-null while
     * nothing null has been set.
     */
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


    /**
     * The home details that the My Home screen fills and UserLogin.svc/SetHomeInfoMob sends. They
     * start as "" like the contact fields; userId, homeInfoStatus and sessionCode are never set.
     */
    private String accountNumber = "";
    /**
     * skipAddress and premiseId have setters but no getters, so their values cannot be read back
     * through this class.
     */
    private String skipAddress = "";
    private String premiseId = "";
    private String homeType = "";
    private String noOfResidents = "";
    private String areaDefined = "";
    private String solarPanels = "";
    private String floors = "";
    private String yearBuilt = "";
    private String numberOfBathrooms = "";
    private String numberOfHighEfficiencyAppliances = "";
    private String lotSize = "";
    private String landscapeArea = "";
    private String specialLandscapeArea = "";
    private String electricVehicle = "";
    private String pool = "";
    private String userId = "";
    private String homeInfoStatus = "";
    private String sessionCode = "";

    /**
     * This account number belongs to the home details and is separate from the contact fields
     * above.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setSkipAddress(String skipAddress) {
        this.skipAddress = skipAddress;
    }

    public void setPremiseId(String premiseId) {
        this.premiseId = premiseId;
    }

    /**
     * Writes homeType, which getHomeType reads back; the setter name says TypeId, but no separate
     * id field exists.
     */
    public void setHomeTypeId(String homeType) {
        this.homeType = homeType;
    }

    public String getHomeType() {
        return homeType;
    }

    public void setNoOfResidents(String noOfResidents) {
        this.noOfResidents = noOfResidents;
    }

    public String getNoOfResidents() {
        return noOfResidents;
    }

    /**
     * Writes areaDefined, which getAreaDefined reads back, so a size set here is never read as
     * "home size".
     */
    public void setHomeSize(String areaDefined) {
        this.areaDefined = areaDefined;
    }

    public String getAreaDefined() {
        return areaDefined;
    }

    public void setSolarPanels(String solarPanels) {
        this.solarPanels = solarPanels;
    }

    public String getSolarPanels() {
        return solarPanels;
    }

    /**
     * The singular setter writes the plural floors field read by getFloors.
     */
    public void setFloor(String floors) {
        this.floors = floors;
    }

    public String getFloors() {
        return floors;
    }

    /**
     * The year is kept as text, so "1998" is compared or sorted as a string unless a caller parses
     * it.
     */
    public void setYearBuilt(String yearBuilt) {
        this.yearBuilt = yearBuilt;
    }

    public String getYearBuilt() {
        return yearBuilt;
    }

    /**
     * Writes numberOfBathrooms, which getNumberOfBathrooms reads back.
     */
    public void setNoOfBathrooms(String numberOfBathrooms) {
        this.numberOfBathrooms = numberOfBathrooms;
    }

    public String getNumberOfBathrooms() {
        return numberOfBathrooms;
    }

    /**
     * Writes numberOfHighEfficiencyAppliances, which the matching getter reads back.
     */
    public void setNoOfHighEfficiencyAppliances(String numberOfHighEfficiencyAppliances) {
        this.numberOfHighEfficiencyAppliances = numberOfHighEfficiencyAppliances;
    }

    public String getNumberOfHighEfficiencyAppliances() {
        return numberOfHighEfficiencyAppliances;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLandscapeArea(String landscapeArea) {
        this.landscapeArea = landscapeArea;
    }

    public String getLandscapeArea() {
        return landscapeArea;
    }

    public void setSpecialLandscapeArea(String specialLandscapeArea) {
        this.specialLandscapeArea = specialLandscapeArea;
    }

    public String getSpecialLandscapeArea() {
        return specialLandscapeArea;
    }

    public void setElectricVehicle(String electricVehicle) {
        this.electricVehicle = electricVehicle;
    }

    public String getElectricVehicle() {
        return electricVehicle;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getPool() {
        return pool;
    }

    public String getUserId() {
        return userId;
    }

    public String getHomeInfoStatus() {
        return homeInfoStatus;
    }

    public String getSessionCode() {
        return sessionCode;
    }
}
