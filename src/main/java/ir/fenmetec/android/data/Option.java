/*
 * Mutable Gson model of an ID and a display Value. User holds one each for country, province and
 * city, and User.toMap sends only their IDs.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Value")
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
