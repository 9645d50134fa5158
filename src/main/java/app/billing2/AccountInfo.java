package app.billing2;

/**
 * Twelve strings starting empty, plus a counter starting at 0 and a flag starting false.
 */
public class AccountInfo {
    public String field01 = "";
    public String field07 = "";
    public String field04 = "";
    public String field05 = "";
    public String field10 = "";
    public String field06 = "";
    public String field11 = "";
    public String field08 = "";
    public String field09 = "";
    public String field03 = "";
    public String field12 = "";
    public String field02 = "";

    public int count = 0;
    /**
     * active has no setter or getter here; it can only be changed through the public field.
     */
    public boolean active = false;

    public String getField07() {
        return field07;
    }

    public String getField04() {
        return field04;
    }

    public String getField05() {
        return field05;
    }

    public String getField10() {
        return field10;
    }

    public String getField01() {
        return field01;
    }

    public String getField11() {
        return field11;
    }

    public String getField08() {
        return field08;
    }

    public String getField03() {
        return field03;
    }

    public String getField12() {
        return field12;
    }

    public void setField06(String field06) {
        this.field06 = field06;
    }

    public void setField07(String field07) {
        this.field07 = field07;
    }

    /**
     * field02, field06 and field09 can be set here but have no getters.
     */
    public void setField02(String field02) {
        this.field02 = field02;
    }

    public void setField04(String field04) {
        this.field04 = field04;
    }

    public void setField05(String field05) {
        this.field05 = field05;
    }

    public void setField10(String field10) {
        this.field10 = field10;
    }

    public void setField01(String field01) {
        this.field01 = field01;
    }

    public void setField11(String field11) {
        this.field11 = field11;
    }

    public void setField08(String field08) {
        this.field08 = field08;
    }

    public void setField09(String field09) {
        this.field09 = field09;
    }

    public void setField03(String field03) {
        this.field03 = field03;
    }

    public void setField12(String field12) {
        this.field12 = field12;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
