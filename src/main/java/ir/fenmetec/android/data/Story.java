/*
 * Read-only Gson model of one story: ID, name, thumbnail and image strings, text, summary and full
 * file strings, writer, narrator name and ID, characters and time. It has no setters, so values
 * arrive only through Gson parsing. Only getThumbnail alters what was parsed.
 */
package ir.fenmetec.android.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Story {

    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("StoryName")
    private String name;
    @Expose
    @SerializedName("StoryImageThum")
    private String thumbnail;
    @Expose
    @SerializedName("StoryImage")
    private String image;
    @Expose
    @SerializedName("StoryText")
    private String text;
    @Expose
    @SerializedName("StorySummaryFile")
    private String summaryFile;
    @Expose
    @SerializedName("StoryFile")
    private String file;
    @Expose
    @SerializedName("StoryWriter")
    private String writer;
    @Expose
    @SerializedName("StoryNarrator")
    private String narrator;
    /**
     * Primitive, so it is 0 when the JSON omits StoryNarratorID.
     */
    @Expose
    @SerializedName("StoryNarratorID")
    private int narratorId;
    @Expose
    @SerializedName("StoryCharacters")
    private String characters;
    /**
     * Kept as the raw StoryTime string, with no parsing.
     */
    @Expose
    @SerializedName("StoryTime")
    private String time;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Trims surrounding whitespace and stores the result back into the field, so later calls skip
     * repeated work: " a.jpg " becomes "a.jpg". A null value stays null.
     */
    public String getThumbnail() {
        if (thumbnail != null) {
            thumbnail = thumbnail.trim();
        }
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getSummaryFile() {
        return summaryFile;
    }

    public String getFile() {
        return file;
    }

    public String getWriter() {
        return writer;
    }

    public String getNarrator() {
        return narrator;
    }

    public int getNarratorId() {
        return narratorId;
    }

    public String getCharacters() {
        return characters;
    }

    public String getTime() {
        return time;
    }

}
