/*
 * Holds a reference name and code as public strings that stay null until set, with setters only.
 */
package app.billing2;

public class Reference2     {

    public String referenceName;
    public String referenceCode;


    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }
}
