/*
 * Read-only Gson model of a country: ID into id, Country_name_FA into nameFa and Country_Code into
 * code. When Gson is built to require @Expose, only annotated fields are read.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Country_name_FA")
    private String nameFa;
    @Expose
    @SerializedName("Country_Code")
    private String code;


    public int getId() {
        return id;
    }

    public String getNameFa() {
        return nameFa;
    }

    public String getCode() {
        return code;
    }
}
