/*
 * Gson model with two integer levels and setters only, so values can be set in code but not read
 * back through accessors. The key for secondLevel is SecoundLevel and must stay spelled exactly
 * that way.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Level {

    @Expose
    @SerializedName("FirstLevel")
    private int firstLevel;

    @Expose
    @SerializedName("SecoundLevel")
    private int secondLevel;

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setSecondLevel(int secondLevel) {
        this.secondLevel = secondLevel;
    }
}
