/*
 * Gson wrapper whose AllUsers array is parsed into GiftCode objects. users starts null and stays
 * null when the key is absent.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {

    @Expose
    @SerializedName("AllUsers")
    private List<GiftCode> users = null;

    public List<GiftCode> getUsers() {
        return users;
    }
}
