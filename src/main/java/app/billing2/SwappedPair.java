/*
 * Two strings starting as "", where each setter writes the other field: setFirst("a") makes
 * getSecond() return "a" and leaves getFirst() unchanged.
 */
package app.billing2;

public class SwappedPair {
    public String second = "";
    public String first = "";

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String first) {
        this.first = first;
    }

    public void setFirst(String second) {
        this.second = second;
    }

}
