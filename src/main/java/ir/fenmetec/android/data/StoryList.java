/*
 * Gson wrapper for the AllStories array. The list starts empty, so a response without that key
 * yields an empty list rather than null.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoryList {

    @Expose
    @SerializedName("AllStories")
    private List<Story> stories = new ArrayList<>();

    public List<Story> getStories() {
        return stories;
    }

}
