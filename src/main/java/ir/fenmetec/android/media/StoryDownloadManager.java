/*
 * Queues story audio downloads with Android's DownloadManager into the app's external stories
 * folder as <id>.mp3. Each download id is passed to SettingsStore and kept in a static list.
 * finishDownload hands the .mp3 and its <id>.dat counterpart to SongFileHelper.encryptFile, and
 * getFile returns the .dat path. Status helpers query DownloadManager by id, and cancel removes
 * only downloads that are still active.
 */
package ir.fenmetec.android.media;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.auth.SongFileHelper;
import ir.fenmetec.android.prefs.SettingsStore;

import java.io.File;
import java.util.ArrayList;

/**
 * manages stories downloading from server
 */
public class StoryDownloadManager {

    private static final String TAG=StoryDownloadManager.class.getSimpleName();

    private static StoryDownloadManager instance=null;
    private DownloadManager downloadManager;
    public static ArrayList<Long> downloadIds=new ArrayList<>();
    private String storiesDir;


    public static StoryDownloadManager getInstance() {
        if (instance==null){
            instance=new StoryDownloadManager();
        }
        return instance;
    }

    /**
     * Only forgets the instance: the next getInstance builds a new one and recreates the
     * directory, while the static downloadIds is left as it is.
     */
    public static void reset(){
        instance=null;
    }

    private StoryDownloadManager(){

        createStoriesDir();
        downloadManager=(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private Context getContext(){
        return AppController.getInstance().getApplicationContext();
    }

    private void createStoriesDir(){
        File dir=getContext().getExternalFilesDir("stories");
        if (!dir.exists()){
            dir.mkdirs();
        }
        storiesDir=getContext().getExternalFilesDir("stories").getAbsolutePath();
    }

    public String getStoriesDir() {
        return storiesDir;
    }

    public File getFile(int storyId){
        // storyId 42 gives <stories>/42.dat; only the .dat file is looked up, never the downloaded
        // .mp3.
        File file=new File(StoryDownloadManager.getInstance().getStoriesDir(),toDatName(storyId+""));
        return  file;
    }

    public long  download(String fileUrl, int storyId){
        // Only spaces are escaped before parsing, so "a b.mp3" becomes "a%20b.mp3"; other
        // characters pass through unchanged.
        String urlFormatted = fileUrl.replaceAll(" ", "%20");
        Uri uri = Uri.parse(urlFormatted);
        DownloadManager.Request request=new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(true);
        // The file lands as <id>.mp3 in the same external stories folder that storiesDir names,
        // which is where finishDownload reads it.
        request.setDestinationInExternalFilesDir(getContext(),
                "stories",
                toMp3Name(storyId+""));
        long id=downloadManager.enqueue(request);
        // The id goes to SettingsStore.saveDownload with the story id, and into downloadIds, which
        // cancelAll walks.
        SettingsStore.saveDownload(getContext(),storyId,id);
        downloadIds.add(id);
        return id;
    }

    public void finishDownload(String storyId){
        File source=new File(storiesDir,toMp3Name(storyId));
        File target=new File(storiesDir,toDatName(storyId));
        SongFileHelper.encryptFile(getContext(),target,source);
    }

    private String toMp3Name(String storyId){
        return storyId+".mp3";
    }

    private String toDatName(String storyId){
        return storyId+".dat";
    }

    /**
     * Any failure while querying counts as not paused.
     */
    public boolean isPaused(long id){
        try {
            return getStatus(id)==DownloadManager.STATUS_PAUSED;
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Any failure while querying counts as not running.
     */
    public boolean isRunning(long id){
        try {
            return getStatus(id)==DownloadManager.STATUS_RUNNING;
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Any failure while querying counts as not pending.
     */
    public boolean isPending(long id){
        try {
            return getStatus(id)==DownloadManager.STATUS_PENDING;
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Returns the download's STATUS_* value, or -1 when no row has that id, as after remove. The
     * cursor is closed in finally on every path.
     */
    public int getStatus(long id){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor c = downloadManager.query(query);
        try {
            if(c.moveToFirst()) {
                int colIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                return c.getInt(colIndex);
            }
            return -1;
        } finally {
            c.close();
        }
    }

    /**
     * Only pending, running or paused downloads are removed, returning the count
     * DownloadManager.remove reports. Finished or failed downloads are left in place and -1 is
     * returned.
     */
    public int cancel(long id){
        if (isRunning(id) || isPending(id) || isPaused(id))
            return downloadManager.remove(id);
        else
            return -1;
    }

    public void cancelAll(){
        // Goes through every id enqueued since the list was created, including finished ones,
        // which cancel leaves alone.
        for (Long id:downloadIds){
            getInstance().cancel(id);
        }
    }

}
