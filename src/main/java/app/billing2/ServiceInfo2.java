/*
 * Holds a service location's meter, customer and address details as strings, and can pass between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor must
 * handle the nine fields in the same order, and CREATOR uses that constructor to rebuild the
 * object.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceInfo2 implements Parcelable {


    /**
     * Each field starts as "", but the setters and the parcel constructor can store null.
     */
    public String meterNumber = "";
    public String customerName = "";
    public String street = "";
    public String city = "";
    public String zipCode ="";
    public String state ="";
    public String country = "";
    public String phone = "";
    public String email = "";

    /**
     * Needed for plain construction, because declaring the Parcel constructor removes the implicit
     * no-argument one.
     */
    public ServiceInfo2() {
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCity() {
        return city;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * street has a setter but no getter; readers use the public field.
     */
    public void setStreet(String street) {
        this.street = street;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is meterNumber, customerName, street, state, country, phone, email,
        // city, zipCode, not the declaration order. Adding or moving a field means changing both
        // this method and the Parcel constructor the same way.
        dest.writeString(meterNumber);
        dest.writeString(customerName);
        dest.writeString(street);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(city);
        dest.writeString(zipCode);
    }
    /**
     * Reads in exactly the write order. If one read were dropped, for example street, then street
     * would get state's value and every later field would shift by one.
     */
    protected ServiceInfo2(Parcel in) {
        meterNumber = in.readString();
        customerName = in.readString();
        street = in.readString();
        state = in.readString();
        country = in.readString();
        phone = in.readString();
        email = in.readString();
        city = in.readString();
        zipCode = in.readString();
    }

    public static final Creator<ServiceInfo2> CREATOR = new Creator<ServiceInfo2>() {
        @Override
        public ServiceInfo2 createFromParcel(Parcel in) {
            // Delegates to the protected constructor so that the read order is kept in one place.
            return new ServiceInfo2(in);
        }

        @Override
        public ServiceInfo2[] newArray(int size) {
            return new ServiceInfo2[size];
        }
    };
}
