/*
 * Gson model of a user profile, with country, province and city held as Option objects. It is
 * filled through setters or parsing, and toMap turns it into string parameters.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class User {

    @Expose
    @SerializedName("UserID")
    private String userId;
    @Expose
    @SerializedName("FullName")
    private String fullName;

    @Expose
    @SerializedName("CountryID")
    private Option country;

    @Expose
    @SerializedName("ProvinceID")
    private Option province;

    @Expose
    @SerializedName("cityID")
    private Option city;

    @Expose
    @SerializedName("phone")
    private String phone;


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCountry(Option country) {
        this.country = country;
    }

    public void setProvince(Option province) {
        this.province = province;
    }

    public void setCity(Option city) {
        this.city = city;
    }

    public Option getCountry() {
        return country;
    }

    public Option getProvince() {
        return province;
    }

    public Option getCity() {
        return city;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Every value goes in as a string. country must be set, and when its ID is 28, province and
     * city must be set too, because their IDs are read. Country 12 gives CountryID "12",
     * ProvinceID "0" and cityID "0". Country 28 with province 7 and city 103 gives "28", "7" and
     * "103".
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();
        // A null userId, fullName or phone is stored as a null value, since HashMap accepts null
        // values.
        params.put("UserID", userId);
        params.put("FullName", fullName);
        String provinceId = "0";
        String cityId = "0";
        params.put("CountryID", "" + country.getId());

        //Province and city are only sent for country 28
        if(country.getId() == 28){
            provinceId = "" + province.getId();
            cityId = "" + city.getId();
        }

        params.put("ProvinceID", provinceId);
        params.put("cityID", cityId);
        params.put("phone", phone);
        return params;

    }

}
