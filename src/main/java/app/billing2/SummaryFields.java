/*
 * Seven private strings, all null until their setters run. Six are read through getters, and all
 * are written only through setters.
 */
package app.billing2;

public class SummaryFields {
    private String dateOfHire;
    private String employer;
    private String grossPerCheck;
    private String oftenPaid;
    private String sourceLabel;
    private String personName;
    private String typeOfWork;

    public String getDateOfHire() {
        return dateOfHire;
    }

    public String getEmployer() {
        return employer;
    }

    /**
     * grossPerCheck is kept as text with no parsing, so callers must convert it before doing
     * arithmetic and must handle null when it was never set.
     */
    public String getGrossPerCheck() {
        return grossPerCheck;
    }

    /**
     * oftenPaid is free text, so any value the caller stored is returned unchanged.
     */
    public String getOftenPaid() {
        return oftenPaid;
    }

    public String getPersonName() {
        return personName;
    }

    public String getTypeOfWork() {
        return typeOfWork;
    }

    /**
     * Setters accept null, which the getters then return, the same as if the field had never been
     * set.
     */
    public void setDateOfHire(String dateOfHire) {
        this.dateOfHire = dateOfHire;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setGrossPerCheck(String grossPerCheck) {
        this.grossPerCheck = grossPerCheck;
    }

    public void setOftenPaid(String oftenPaid) {
        this.oftenPaid = oftenPaid;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setTypeOfWork(String typeOfWork) {
        this.typeOfWork = typeOfWork;
    }

    /**
     * sourceLabel has a setter but no getter here, so its value can only be read through reflection or
     * serialization.
     */
    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }
}
