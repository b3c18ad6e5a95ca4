/*
 * Gson model for a JSON object with keys m_Item1 (Boolean) and m_Item2 (String). item1 is boxed,
 * so getItem1 returns null when the key is absent, and unboxing that null throws
 * NullPointerException.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pair {

    @Expose
    @SerializedName("m_Item1")
    private Boolean item1;
    @Expose
    @SerializedName("m_Item2")
    private String item2;


    public Boolean getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }


}
