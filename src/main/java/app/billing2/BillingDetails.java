package app.billing2;

/**
 * Flat holder of thirty strings, all starting empty, so getters return "" until a setter or direct
 * field write replaces them.
 */
public class BillingDetails {
    /**
     * Fields are public, so code can bypass the setters. The declaration order is not numeric and
     * carries no meaning.
     */
    public String field01 = "";
    public String field07 = "";
    public String field16 = "";
    public String field04 = "";
    public String field20 = "";
    public String field08 = "";
    public String field25 = "";
    public String field17 = "";
    public String field05 = "";
    public String field23 = "";
    public String field27 = "";
    public String field11 = "";
    public String field03 = "";
    public String field22 = "";
    public String field14 = "";
    public String field02 = "";
    public String field26 = "";
    public String field18 = "";
    public String field06 = "";
    public String field29 = "";
    public String field28 = "";
    public String field12 = "";
    public String field10 = "";
    public String field09 = "";
    public String field19 = "";
    public String field24 = "";
    public String field13 = "";
    public String field15 = "";
    public String field30 = "";
    public String field21 = "";

    /**
     * Getters return the stored reference directly, which may be null if a setter was given null.
     */
    public String getField29() {
        return field29;
    }

    public String getField28() {
        return field28;
    }

    public String getField30() {
        return field30;
    }

    public void setField15(String field15) {
        this.field15 = field15;
    }

    /**
     * Stores the argument in field01; no validation, so passing null makes getField01 return null.
     */
    public void setField01(String fieldName) {
        this.field01 = fieldName;
    }

    public void setField18(String field18) {
        this.field18 = field18;
    }

    public void setField17(String field17) {
        this.field17 = field17;
    }

    public void setField16(String field16) {
        this.field16 = field16;
    }

    public void setField02(String field02) {
        this.field02 = field02;
    }

    public void setField03(String field03) {
        this.field03 = field03;
    }

    public void setField05(String field05) {
        this.field05 = field05;
    }

    public void setField07(String field07) {
        this.field07 = field07;
    }

    public void setField06(String field06) {
        this.field06 = field06;
    }

    public void setField04(String field04) {
        this.field04 = field04;
    }

    public void setField22(String field22) {
        this.field22 = field22;
    }

    public void setField23(String field23) {
        this.field23 = field23;
    }

    public void setField24(String field24) {
        this.field24 = field24;
    }

    public void setField21(String field21) {
        this.field21 = field21;
    }

    public void setField20(String field20) {
        this.field20 = field20;
    }

    public void setField19(String field19) {
        this.field19 = field19;
    }

    public void setField08(String field08) {
        this.field08 = field08;
    }

    public void setField09(String field09) {
        this.field09 = field09;
    }

    public void setField11(String field11) {
        this.field11 = field11;
    }

    public void setField13(String field13) {
        this.field13 = field13;
    }

    public void setField12(String field12) {
        this.field12 = field12;
    }

    public void setField10(String field10) {
        this.field10 = field10;
    }

    public String getField15() {
        return field15;
    }

    public void setField14(String field14) {
        this.field14 = field14;
    }

    public String getField01() {
        return field01;
    }

    public String getField18() {
        return field18;
    }

    public String getField03() {
        return field03;
    }

    public String getField26() {
        return field26;
    }

    public void setField26(String field26) {
        this.field26 = field26;
    }

    public String getField17() {
        return field17;
    }

    public void setField25(String field25) {
        this.field25 = field25;
    }

    public String getField16() {
        return field16;
    }

    public String getField05() {
        return field05;
    }

    public void setField29(String field29) {
        this.field29 = field29;
    }

    public String getField02() {
        return field02;
    }

    public void setField28(String field28) {
        this.field28 = field28;
    }

    public String getField07() {
        return field07;
    }

    public void setField30(String field30) {
        this.field30 = field30;
    }

    public String getField06() {
        return field06;
    }

    public String getField04() {
        return field04;
    }

    public String getField22() {
        return field22;
    }

    public String getField23() {
        return field23;
    }

    public String getField24() {
        return field24;
    }

    public String getField21() {
        return field21;
    }

    public String getField20() {
        return field20;
    }

    public String getField08() {
        return field08;
    }

    public String getField09() {
        return field09;
    }

    public String getField11() {
        return field11;
    }

    public String getField13() {
        return field13;
    }

    public String getField12() {
        return field12;
    }

    public String getField10() {
        return field10;
    }

    public String getField14() {
        return field14;
    }

    public String getField27() {
        return field27;
    }

    public String getField25() {
        return field25;
    }

    public void setField27(String field27) {
        this.field27 = field27;
    }
}
