/*
 * Wraps one story for download actions: it asks StoryDownloadManager for the file by story id and
 * for running, paused and pending state by the download id kept in SettingsStore. startDownload
 * requires the storage write permission, adds the story to StoryList and enqueues a download only
 * when none is busy or finished; remove drops the story from StoryList.
 */
package ir.fenmetec.android.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.dialog.PermissionDialog;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.util.PermissionHelper;

import java.io.File;

public class StoryDownloader {
	private static final String TAG = StoryDownloader.class.getSimpleName();

	/**
	 * Must be an Activity when startDownload runs without the storage permission, because it is
	 * cast for the permission dialog.
	 */
	private Context context;
	private Story story;

	/**
	 * Static shorthand for the constructor, used by StoryList.getAvailableStories.
	 */
	public static StoryDownloader of(Context context, Story story){
		return new StoryDownloader(context, story);
	}

	public StoryDownloader(Context context, Story story) {
		this.context = context;
		this.story = story;
	}

	/**
	 * Needs storage that is both available and writable, no pending, running or paused entry in the
	 * manager, and an existing file.
	 */
	public boolean isDownloaded(){
		return 	AppController.getInstance().isStorageAvailable()
				&&
				AppController.getInstance().isStorageWritable()
				&&
				!isBusy()
				&&
				getFile() != null
				?
				getFile().exists()
				:
				false ;
	}

	public File getFile() {
		return StoryDownloadManager.getInstance().getFile(story.getId());
	}

	/**
	 * Stored in settings per story. The file lookup uses the story id instead.
	 */
	public long getDownloadId() {
		return SettingsStore.getDownloadIdOfStory(context, story.getId());
	}

	public boolean isRunning(){
		return StoryDownloadManager.getInstance().isRunning(getDownloadId());
	}

	public boolean isPaused(){
		return StoryDownloadManager.getInstance().isPaused(getDownloadId());
	}

	public boolean isPending(){
		return StoryDownloadManager.getInstance().isPending(getDownloadId());
	}

	/**
	 * Counts a pending download as busy too, so isDownloaded stays false until that entry leaves the
	 * pending state.
	 */
	public boolean isBusy() {
		return isPaused() || isRunning() || isPending();
	}

	public int getStatus() {
		return StoryDownloadManager.getInstance().getStatus(getDownloadId());
	}

	/**
	 * Returns true only when the story was already downloaded; a started download, a busy entry or
	 * a missing permission return false.
	 */
	public boolean startDownload(boolean needAlert){
		boolean isDownloaded = false;
		if (!PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			PermissionDialog.showPermissionDialog((Activity) context,
					context.getString(R.string.permission_title_storage),
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}else{
			// The story is added before the busy and downloaded checks, so it is recorded
			// whichever branch runs; addStory also moves an equal story to the end.
			StoryList.getInstance().addStory(story);
			if (isBusy()){
				MessageDialog.showMessage(context, R.string.toast_in_downloading_mode);
			} else if (isDownloaded()){
				MessageDialog.showMessage(context, R.string.toast_story_already_downloaded);
				isDownloaded = true;
			} else {
				enqueueDownload();
			}
		}
		return isDownloaded;
	}

	private void enqueueDownload() {
		StoryDownloadManager.getInstance().download(story.getFile(), story.getId());
	}

	public void remove() {
		// A busy download's file is not deleted, but the story still leaves StoryList below.
		if (isBusy()) {
			getStatus();
		}
		else {
			if (getFile() != null)
				getFile().delete();
		}
		StoryList.getInstance().removeStory(story);
	}
}
