/*
 * Home-profile record mapped to and from JSON by Gson. Each field carries @SerializedName with the
 * exact key it is read from and written to, plus @Expose, which limits mapping to these fields
 * when Gson is built with excludeFieldsWithoutExposeAnnotation. Gson reads and writes the fields
 * directly rather than through the setters. Because the class has an implicit no-argument
 * constructor, Gson runs the field initializers, so keys missing from the JSON leave the strings
 * at "" and AccountNumber at 0.
 */
package app.billing2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeProfile {

    /**
     * AccountNumber is the only int field; a JSON value here that cannot be read as a number makes
     * the Gson parse fail, while every other value is kept as text.
     */
    @Expose
    @SerializedName("AccountNumber")
    public int AccountNumber;
    @Expose
    @SerializedName("Address")
    public String Address = "";
    @Expose
    @SerializedName("HomeType")
    public String HomeType = "";
    @Expose
    @SerializedName("SolarPanels")
    public String SolarPanels = "";
    @Expose
    @SerializedName("NoOfResidents")
    public String NoOfResidents = "";
    @Expose
    @SerializedName("AreaDefined")
    public String AreaDefined = "";
    @Expose
    @SerializedName("ElectricVehicle")
    public String ElectricVehicle = "";
    @Expose
    @SerializedName("Floors")
    public String Floors = "";
    @Expose
    @SerializedName("Yearbuilt")
    public String Yearbuilt = "";
    @Expose
    @SerializedName("Pool")
    public String Pool = "";
    @Expose
    @SerializedName("Numberofbathrooms")
    public String Numberofbathrooms = "";
    @Expose
    @SerializedName("Numberofhighefficiencyappliances")
    public String Numberofhighefficiencyappliances = "";
    @Expose
    @SerializedName("LotSize")
    public String LotSize = "";
    @Expose
    @SerializedName("LandscapeArea")
    public String LandscapeArea = "";
    @Expose
    @SerializedName("SpecialLandscapeArea")
    public String SpecialLandscapeArea = "";
    @Expose
    @SerializedName("UtilityAccountNumber")
    public String UtilityAccountNumber = "";


    /**
     * Setter names use different capitalisation from their fields and getters:
     * setNumberOfHighEfficiencyAppliances pairs with getNumberofhighefficiencyappliances,
     * setYearBuilt with getYearbuilt and setNumberOfBathrooms with getNumberofbathrooms.
     */
    public void setNumberOfHighEfficiencyAppliances(String Numberofhighefficiencyappliances) {
        this.Numberofhighefficiencyappliances = Numberofhighefficiencyappliances;
    }

    public void setPool(String pool) {
        this.Pool = pool;
    }

    public void setSolarPanels(String solarPanels) {
        this.SolarPanels = solarPanels;
    }

    public void setSpecialLandscapeArea(String specialLandscapeArea) {
        this.SpecialLandscapeArea = specialLandscapeArea;
    }

    public void setUtilityAccountNumber(String utilityAccountNumber) {
        this.UtilityAccountNumber = utilityAccountNumber;
    }

    public void setYearBuilt(String yearbuilt) {
        this.Yearbuilt = yearbuilt;
    }


    /**
     * Returns 0 when the account number was never set or was absent from the JSON, which callers
     * cannot tell apart from a real 0.
     */
    public int getAccountNumber() {
        return  AccountNumber;
    }

    public String getAddress() {
        return  Address;
    }


    public String getAreaDefined() {
        return  AreaDefined;
    }

    public String getElectricVehicle() {
        return  ElectricVehicle;
    }

    public String getFloors() {
        return  Floors;
    }

    public String getHomeType() {
        return  HomeType;
    }


    public String getLandscapeArea() {
        return  LandscapeArea;
    }

    public String getLotSize() {
        return  LotSize;
    }


    public String getNoOfResidents() {
        return  NoOfResidents;
    }

    public String getNumberofbathrooms() {
        return  Numberofbathrooms;
    }

    public String getNumberofhighefficiencyappliances() {
        return  Numberofhighefficiencyappliances;
    }


    public String getPool() {
        return  Pool;
    }


    public String getSolarPanels() {
        return  SolarPanels;
    }


    public String getSpecialLandscapeArea() {
        return  SpecialLandscapeArea;
    }

    public String getUtilityAccountNumber() {
        return  UtilityAccountNumber;
    }


    public String getYearbuilt() {
        return  Yearbuilt;
    }

    public void setAccountNumber(int accountNumber) {
        this.AccountNumber = accountNumber;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setAreaDefined(String areaDefined) {
        this.AreaDefined = areaDefined;
    }

    public void setElectricVehicle(String electricVehicle) {
        this.ElectricVehicle = electricVehicle;
    }

    public void setFloors(String floors) {
        this.Floors = floors;
    }

    public void setHomeType(String homeType) {
        this.HomeType = homeType;
    }

    public void setLandscapeArea(String landscapeArea) {
        this.LandscapeArea = landscapeArea;
    }

    public void setLotSize(String lotSize) {
        this.LotSize = lotSize;
    }

    public void setNoOfResidents(String noOfResidents) {
        this.NoOfResidents = noOfResidents;
    }

    public void setNumberOfBathrooms(String numberofbathrooms) {
        this.Numberofbathrooms = numberofbathrooms;
    }
}
