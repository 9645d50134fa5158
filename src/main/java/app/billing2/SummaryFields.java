package app.billing2;

/**
 * Holder of seven strings with no defaults, so every one is null until set.
 */
public class SummaryFields {
    private String field04;
    private String field03;
    private String field06;
    private String field07;
    private String field01;
    private String field02;
    private String field05;

    public String getField04() {
        return field04;
    }

    public String getField03() {
        return field03;
    }

    public String getField06() {
        return field06;
    }

    public String getField07() {
        return field07;
    }

    public String getField02() {
        return field02;
    }

    public String getField05() {
        return field05;
    }

    public void setField04(String field04) {
        this.field04 = field04;
    }

    public void setField03(String field03) {
        this.field03 = field03;
    }

    public void setField06(String field06) {
        this.field06 = field06;
    }

    public void setField07(String field07) {
        this.field07 = field07;
    }

    public void setField02(String field02) {
        this.field02 = field02;
    }

    public void setField05(String field05) {
        this.field05 = field05;
    }

    /**
     * field01 has a setter but no getter here, so its value can only be read through reflection or
     * serialization.
     */
    public void setField01(String field01) {
        this.field01 = field01;
    }
}
