/*
 * Mutable key and value strings, both starting as "", read and written through the accessors or
 * the public fields.
 */
package app.billing2;

public class KeyValuePair {
    public String key = "";
    public String value = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }


    public void setKey(String theKey) {
        this.key = theKey;
    }

    public void setValue(String theValue) {
        this.value = theValue;
    }


}
