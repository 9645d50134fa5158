package app.models;

/** A zip code answer row: the zip code beside the five values of a Quintet. */
public class ZipCodeEntry extends Quintet {

    /**
     * Starts as "" so a row without a zip code never reads null.
     */
    private String zipCode = "";

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
