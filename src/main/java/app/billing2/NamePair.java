/*
 * Two public strings, null until set, with setters but no getters, so reads go through the fields.
 */
package app.billing2;

public class NamePair
{
    public String first;
    public String second;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
