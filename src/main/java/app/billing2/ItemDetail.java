package app.billing2;

import app.service.response.ServiceResult;

/**
 * Item of a result list. The strings default to "" and the flag field12 to false, so an unset item
 * reads as empty rather than null.
 */
public class ItemDetail extends ServiceResult{

    private String field05 = "";
    private String field10 = "";
    private String field07 = "";
    private String field11 = "";
    private String field03 = "";
    private String field04 = "";
    private String field09 = "";
    private String field02 = "";
    private String field01 = "";
    private String field06 = "";
    private String field08 = "";
    /**
     * Package-private rather than private, so classes in app.billing2 can write it without going
     * through setField12.
     */
    boolean field12 = false;

    /**
     * field01, field04, field05, field06 and field08 have setters but no getters here.
     */
    public void setField05(String field05) {
        this.field05 = field05;
    }

    public void setField10(String field10) {
        this.field10 = field10;
    }

    public void setField07(String field07) {
        this.field07 = field07;
    }

    public void setField11(String field11) {
        this.field11 = field11;
    }

    public void setField03(String field03) {
        this.field03 = field03;
    }

    public void setField04(String field04) {
        this.field04 = field04;
    }

    public void setField09(String field09) {
        this.field09 = field09;
    }

    public void setField02(String field02) {
        this.field02 = field02;
    }

    public void setField12(boolean field12) {
        this.field12 = field12;
    }

    public void setField01(String field01) {
        this.field01 = field01;
    }

    public void setField06(String field06) {
        this.field06 = field06;
    }

    public void setField08(String field08) {
        this.field08 = field08;
    }

    public String getField09() {
        return field09;
    }

    public String getField07() {
        return field07;
    }

    public String getField11() {
        return field11;
    }

    public String getField10() {
        return field10;
    }

    public String getField03() {
        return field03;
    }

    public String getField02() {
        return field02;
    }

    public boolean isField12() {
        return field12;
    }


}
