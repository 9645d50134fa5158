/*
 * Three public strings, null until set; second and third have getters, while first has only a
 * setter and must be read through the field.
 */
package app.billing2;

public class ValueTriple {
    public String first;
    public String third;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

}
