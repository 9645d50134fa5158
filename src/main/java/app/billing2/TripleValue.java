/*
 * Three public strings starting as "", each with a getter and a setter that touch only its own
 * field, so the three values are independent.
 */
package app.billing2;

public class TripleValue {
    public String first = "";
    public String second = "";
    public String third = "";
    public String getThird(){return third;}
    public String getFirst(){
        return first;
    }

    public String getSecond(){
        return second;
    }
    public void setThird(String third){
        this.third=third;
    }
    public void setFirst(String first){
        this.first=first;
    }





    public void setSecond(String second){
        this.second = second;
    }

}
