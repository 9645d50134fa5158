/*
 * Groups the rows of one section, with an optional display value taken from a title-type row.
 */
package headers;

import java.util.ArrayList;

public class HeaderSection {

    private String section;
    private String value;
    /**
     * Null until the first row is added.
     */
    private ArrayList<HeaderRow> rows;

    public String getSection() {
        return section;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<HeaderRow> getRows() {
        return rows;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRows(ArrayList<HeaderRow> rows) {
        this.rows = rows;
    }
}
