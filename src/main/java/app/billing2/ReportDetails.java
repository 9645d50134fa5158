package app.billing2;

import app.service.response.ServiceResult;

/**
 * Result holder with no defaults: every field starts null, including the boxed Boolean field17.
 */
public class ReportDetails extends ServiceResult {
    public String field20;
    public String field18;
    public String field29;
    public String field30;
    public String field36;
    public String field34;
    public String field27;
    public String field25;
    public String field22;
    public String field16;
    /**
     * A boxed Boolean that stays null until setField17 is called.
     */
    public Boolean field17;
    public String field24;
    public String field14;
    public String field26;
    public String field31;
    public String field28;
    public String field23;
    public String field32;
    public String field35;
    public String field37;
    public String field19;
    public String field15;
    public String field33;
    public String field13;
    public String field38;
    public String field21;

    public String getField38() {
        return field38;
    }

    /**
     * The primitive argument is boxed, so after this call field17 is never null.
     */
    public void setField17(boolean field17) {
        this.field17 = field17;
    }

    public void setField19(String field19) {
        this.field19 = field19;
    }

    public void setField20(String field20) {
        this.field20 = field20;
    }

    public void setField18(String field18) {
        this.field18 = field18;
    }

    public void setField28(String field28) {
        this.field28 = field28;
    }

    public void setField15(String field15) {
        this.field15 = field15;
    }

    public void setField16(String field16) {
        this.field16 = field16;
    }

    public void setField13(String field13) {
        this.field13 = field13;
    }

    public void setField30(String field30) {
        this.field30 = field30;
    }

    public void setField14(String field14) {
        this.field14 = field14;
    }

    public void setField22(String field22) {
        this.field22 = field22;
    }

    public void setField23(String field23) {
        this.field23 = field23;
    }

    public void setField35(String field35) {
        this.field35 = field35;
    }

    public void setField29(String field29) {
        this.field29 = field29;
    }

    public void setField31(String field31) {
        this.field31 = field31;
    }

    public void setField32(String field32) {
        this.field32 = field32;
    }

    public void setField26(String field26) {
        this.field26 = field26;
    }

    public void setField34(String field34) {
        this.field34 = field34;
    }

    public void setField38(String field38) {
        this.field38 = field38;
    }

    public void setField37(String field37) {
        this.field37 = field37;
    }

    public void setField24(String field24) {
        this.field24 = field24;
    }

    public void setField21(String field21) {
        this.field21 = field21;
    }

    public void setField25(String field25) {
        this.field25 = field25;
    }

    public void setField36(String field36) {
        this.field36 = field36;
    }

    public void setField27(String field27) {
        this.field27 = field27;
    }

    public void setField33(String field33) {
        this.field33 = field33;
    }

    /**
     * Unboxes field17, so this throws NullPointerException if setField17 has not been called.
     */
    public boolean isField17() {
        return field17;
    }

    public String getField19() {
        return field19;
    }

    public String getField20() {
        return field20;
    }

    public String getField18() {
        return field18;
    }

    public String getField15() {
        return field15;
    }

    public String getField22() {
        return field22;
    }

    public String getField23() {
        return field23;
    }

    public String getField29() {
        return field29;
    }

    public String getField26() {
        return field26;
    }

    public String getField34() {
        return field34;
    }
}
