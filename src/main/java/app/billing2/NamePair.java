package app.billing2;

/**
 * Two public strings with no defaults; both stay null until set.
 */
public class NamePair
{
    public String first;
    public String second;

    public void setFirst(String firstCaps) {
        this.first = firstCaps;
    }

    public void setSecond(String secondCaps) {
        this.second = secondCaps;
    }
}
