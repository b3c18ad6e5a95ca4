/*
 * Gson model holding a single title read from the JSON key Title.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("Title")
    private String title;

    public String getTitle() {
        return title;
    }

}
