package app.billing2;

/**
 * Three strings starting empty; each setter overwrites its field with the argument, null included.
 */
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
    public void setThird(String temp){
        this.third=temp;
    }
    public void setFirst(String temp){
        this.first=temp;
    }





    public void setSecond(String temp){
        this.second = temp;
    }

}
