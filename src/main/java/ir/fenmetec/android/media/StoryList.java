/*
 * Keeps the signed-in user's list of stories as a lazily created singleton, persisted as JSON in a
 * private app file named from the hash of the e-mail. The constructor loads the file, dropping
 * later entries whose id repeats, and rewrites it; addStory and removeStory change the in-memory
 * list and save the whole list each time. getAvailableStories narrows the list to stories
 * StoryDownloader reports as downloaded, and count and contains go through that filter. reset
 * clears the singleton so the next getInstance reads the file for the current e-mail.
 */
package ir.fenmetec.android.media;

import android.content.Context;

import com.google.gson.Gson;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryList {
    private static StoryList instance = null;

    private ArrayList<Story> stories = new ArrayList<>();
    private String fileName;
    /**
     * Only save uses filePath, for the File it deletes before writing; reads and writes go through
     * openFileInput and openFileOutput with fileName alone.
     */
    private String filePath = getContext().getFilesDir() + "stories";

    private StoryList() {
        String email = UserPrefs.getEmail(getContext());
        // A missing e-mail falls back to a fixed name, so every session without an e-mail shares
        // one file.
        if (email == null) email = "no_email_found";
        // one stories file per user, keyed by the hash of the e-mail
        fileName = email.hashCode()+".dat";
        Logger.logInfo(StoryList.class, "File Address : "+ filePath +" "+ fileName);
        load();
    }

    /**
     * The instance keeps the file name chosen at creation, so after the signed-in e-mail changes,
     * reset must run before getInstance to switch files.
     */
    public static StoryList getInstance() {
        if (instance == null)
            instance = new StoryList();
        return instance;
    }

    private Context getContext() {
        return AppController.getInstance();
    }


    public void addStory(Story story) {
        // contains and remove use Story.equals, so an equal story is replaced and moved to the end
        // rather than duplicated.
        if(stories.contains(story))
            removeStory(story);
        stories.add(story);
        save();
    }

    public void removeStory(Story story) {
        stories.remove(story);
        save();
    }

    private void load() {
        stories.clear();
        try {
            String json = readFile(getContext());
            // An empty file makes Gson return null, and Arrays.asList then throws; that and a
            // truncated file's syntax error leave the list empty, as a missing file does.
            List<Story> list = new ArrayList<>(parseJson(json, Story[].class));
            // Keeps the first story per id; the save below then drops the later duplicates from
            // the file too.
            List<Integer> idList = new ArrayList<>();
            for (Story i : list) {
                if(!idList.contains(i.getId())){
                    stories.add(i);
                    idList.add(i.getId());
                }
            }
            save();
        } catch (IOException | RuntimeException e) {
            Logger.logException(e);
        }
    }

    /**
     * Arrays.asList gives a fixed-size view, hence the ArrayList copy in load.
     */
    public static <T> List<T> parseJson(String json, Class<T[]> tClass) {
        return Arrays.asList(new Gson().fromJson(json, tClass));
    }

    /**
     * Returns the live list: a change made through it reaches the file only on the next add or
     * remove.
     */
    public List<Story> getStories() {
        return stories;
    }

    private void save(){
        String json = new Gson().toJson(stories);

        File file = new File(filePath, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    getContext().openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(json);
            outputStreamWriter.close();
        } catch (Throwable t) {
            Logger.logException(t);
        }
    }

    private String readFile(Context context) throws IOException {
        String result = "";
        InputStream inputStream = context.openFileInput(fileName);

        if ( inputStream != null ) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();

            String receiveString = "";


            // readLine drops line breaks, which JSON does not need between tokens.
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            result = stringBuilder.toString();
        }

        return result;
    }

    public int count(){
        return getAvailableStories().size();
    }

    public List<Story> getAvailableStories(){
        List<Story> stories = new ArrayList<>();
        // Builds a StoryDownloader per story, so each count or contains call checks storage and
        // the download manager for every stored story.
        for (int i = 0 ; i < this.stories.size(); i++){
            StoryDownloader of = StoryDownloader.of(getContext(), this.stories.get(i));
            if(of.isDownloaded())
                stories.add(this.stories.get(i));
        }
        return stories;
    }

    public boolean contains(Story story){
        for (Story i : getAvailableStories()) {
            // Matches by id, unlike addStory and removeStory, which go by equals.
            if(i.getId() == story.getId()) {
                return true;
            }
        }
        return false;
    }

    public static void reset() {
        instance = null;
    }

}
