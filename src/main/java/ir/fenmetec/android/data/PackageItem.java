/*
 * Read-only Gson model of a package: an ID, plus an image string read from the JSON key
 * PakageImage, which must keep that exact spelling.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageItem {

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("PakageImage")
    private String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
