package app.billing2;

/**
 * Eight public strings all starting empty. Each has a plain getter and setter, with no check on
 * the values.
 */
public class ServiceInfo {

    public String field01 = "";
    public String field06 = "";
    public String field04 = "";
    public String field02 = "";
    public String field07 = "";
    public String field05 = "";
    public String field08 = "";
    public String field03 = "";

    public String getField06() {
        return field06;
    }

    public String getField04() {
        return field04;
    }

    public String getField02() {
        return field02;
    }

    public String getField07() {
        return field07;
    }

    public String getField05() {
        return field05;
    }

    public String getField01() {
        return field01;
    }

    public String getField08() {
        return field08;
    }

    public String getField03() {
        return field03;
    }

    /**
     * Setters accept null, which replaces the empty default, so a later get can then return null.
     */
    public void setField06(String field06) {
        this.field06 = field06;
    }

    public void setField04(String field04) {
        this.field04 = field04;
    }

    public void setField02(String field02) {
        this.field02 = field02;
    }

    public void setField07(String field07) {
        this.field07 = field07;
    }

    public void setField05(String field05) {
        this.field05 = field05;
    }

    public void setField01(String field01) {
        this.field01 = field01;
    }

    public void setField08(String field08) {
        this.field08 = field08;
    }

    public void setField03(String field03) {
        this.field03 = field03;
    }
}
