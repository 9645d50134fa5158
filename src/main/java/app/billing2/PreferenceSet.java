package app.billing2;

import app.service.response.ServiceResult;

/**
 * Cloneable result; clone is shallow, so the clone shares String references, which is harmless
 * because strings are immutable.
 */
public class PreferenceSet  extends ServiceResult implements Cloneable {
    private String field13;
    private boolean field21;
    private String field22;
    /**
     * Only field18 and field19 start as ""; the other strings start null.
     */
    private String field18 = "";
    private boolean field20;
    private String field19 = "";
    private String field17;
    private String field23;
    private String field16;
    private String field15;
    private String field14;

    public void setField14(String field14) {
        this.field14 = field14;
    }

    public void setField15(String field15) {
        this.field15 = field15;
    }

    public void setField21(boolean field21) {
        this.field21 = field21;
    }

    public void setField16(String field16) {
        this.field16 = field16;
    }

    public void setField20(boolean field20) {
        this.field20 = field20;
    }

    public void setField22(String field22) {
        this.field22 = field22;
    }

    public void setField17(String field17) {
        this.field17 = field17;
    }

    public void setField18(String field18) {
        this.field18 = field18;
    }

    public void setField19(String field19) {
        this.field19 = field19;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, including the primitive field21; copying field21
        // again changes nothing.
        PreferenceSet clone = (PreferenceSet) super.clone();
        clone.setField21(field21);
        return clone;
    }

    public String getField23() {
        return field23;
    }

    public String getField14() {
        return field14;
    }

    public String getField16() {
        return field16;
    }

    public boolean isField20() {
        return field20;
    }

    public String getField17() {
        return field17;
    }

    public String getField18() {
        return field18;
    }

    public String getField19() {
        return field19;
    }

    public boolean isField21() {
        return field21;
    }

    public void setField23(String field23) {
        this.field23 = field23;
    }

    /**
     * field13, field15 and field22 have setters but no getters here.
     */
    public void setField13(String field13) {
        this.field13 = field13;
    }

}
