/*
 * Gson model carrying one code string from the JSON key GiftCode. UserList parses its AllUsers
 * array into these.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCode {

    @Expose
    @SerializedName("GiftCode")
    private String code;

    public String getCode() {
        return code;
    }
}
