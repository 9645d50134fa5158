/*
 * Holds a label and URL pair, both public and starting as "", with getters only.
 */
package app.billing2;

public class Hyperlink {

    public String label = "";
    public String url ="";

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
