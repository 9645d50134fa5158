/*
 * Holds an interval's start and end as strings starting as "". Nothing parses them or checks that
 * start comes before end.
 */
package app.billing2;

public class Interval {

    public String start = "" ;
    public String end = "";

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
