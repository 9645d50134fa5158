package app.billing2;

/**
 * Plain holder of three strings; no defaults, so any field never set stays null and getSecond or
 * getThird can return null.
 */
public class ValueTriple {
    public String first;
    public String third;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public void setFirst(String firstCaps) {
        this.first = firstCaps;
    }

    public void setSecond(String secondCaps) {
        this.second = secondCaps;
    }

    public void setThird(String thirdCaps) {
        this.third = thirdCaps;
    }

}
