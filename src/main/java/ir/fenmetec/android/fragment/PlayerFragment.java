/*
 * Shows a player screen for one story out of a list and drives a separate playback component
 * through broadcasts, not direct calls. The list and the selected index come in through
 * newInstance. currentStory() reads that pair, and isCurrentSongPlaying() compares it with the
 * static SongPlayer playlist and index. Clicks send play, pause, next, previous and seek
 * broadcasts, and savePlaylist() first copies the list into SongPlayer so the player works on the
 * same items. State comes back through a broadcast receiver for play state and through EventBus
 * subscriptions for download completion and progress ticks. refreshView() redraws everything that
 * depends on the selected story, and runs whenever the index or play state changes.
 */
package ir.fenmetec.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.adapter.ImagePagerAdapter;
import ir.fenmetec.android.adapter.StoryListAdapter;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.media.StoryDownloader;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.api.FilterRequest;
import ir.fenmetec.android.api.PageRequest;
import ir.fenmetec.android.api.LikeRequest;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.dialog.PermissionDialog;
import ir.fenmetec.android.dialog.StoryDetailDialog;
import ir.fenmetec.android.event.DownloadCompletedEvent;
import ir.fenmetec.android.event.ProgressEvent;
import ir.fenmetec.android.auth.TouchLockHelper;
import ir.fenmetec.android.player.PlayerPrefs;
import ir.fenmetec.android.player.SongPlayer;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.NetworkUtils;
import ir.fenmetec.android.util.PermissionHelper;
import ir.fenmetec.android.util.ScreenHelper;
import ir.fenmetec.android.util.TextHelper;
import ir.fenmetec.android.prefs.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.TextViewi;

/**
 * Fragment for playing story
 */
public class PlayerFragment extends BaseFragment {

    /**
     * Action of the broadcast the player sends back with its state; built from the class's simple
     * name, so it reads "PlayerFragment_action_receive_song".
     */
    public static final String ACTION_RECEIVE_SONG = PlayerFragment.class.getSimpleName() + "_action_receive_song";
    /**
     * Shown list; songPosition indexes into it and must stay within 0..size-1, since
     * currentStory() calls get() with no bounds check.
     */
    private List<Story> stories = new ArrayList<>();
    private int songPosition;
    /**
     * These three flags are copied from the last state broadcast by updateFromBundle(); they start
     * false, so before any broadcast the play button reads as stopped.
     */
    private boolean songPlaying;
    private boolean songRunning;
    private boolean songActive;
    /**
     * Both adapters are created in setupRecyclerViews() during onCreateView, and the network
     * callbacks that fill them rely on that having run first.
     */
    private StoryListAdapter relatedStoriesAdapter;
    private StoryListAdapter fromTellerAdapter;
    /**
     * Starts as the app name from onCreate and is replaced by the story name on each
     * refreshView().
     */
    private String title;

    /**
     * Stores the caller's list by reference and the index as given; position must be a valid index
     * into stories, because currentStory() does no bounds check.
     */
    public static PlayerFragment newInstance(List<Story> stories, int position) {
        PlayerFragment playerFragment = new PlayerFragment();
        playerFragment.stories = stories;
        playerFragment.songPosition = position;
        return playerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so download and progress events keep
        // arriving while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
        title = resources.getString(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because every later helper touches bound views; the receiver is
        // registered before requestCurrentSong() so the reply can be caught; adapters exist before
        // refreshView() starts the loads that fill them.
        rootView = inflater.inflate(R.layout.fragment_player, null);
        unbinder = ButterKnife.bind(this, rootView);
        updateReplayIcon();
        registerPlaybackReceiver();
        setupRecyclerViews();
        setGallerySize();
        // Asks the player to re-broadcast its state only when the shown story is the one
        // SongPlayer is on.
        if (isCurrentSongPlaying()) {
            requestCurrentSong();
        }
        refreshView();
        loadLikeStatus();
        return rootView;
    }

    private Story currentStory() {
        return stories.get(songPosition);
    }

    /**
     * Compares story ids at the two positions; any throwable, such as a null playlist or an index
     * out of range, is logged and counts as not playing. Example: ids [4,7,9], songPosition 1,
     * SongPlayer playlist [4,7,9] with currentIndex 1 gives 7 == 7, so true; with currentIndex 2
     * it gives false.
     */
    public boolean isCurrentSongPlaying() {
        boolean isCurrentSongPlaying;
        try {
            isCurrentSongPlaying = currentStory().getId() == SongPlayer.playlist.get(SongPlayer.currentIndex).getId();
        } catch (Throwable throwable) {
            Logger.logException(throwable);
            isCurrentSongPlaying = false;
        }
        return isCurrentSongPlaying;
    }

    public void refreshView() {
        setupGallery();
        updateTitle(currentStory().getName());
        updateDownloadButton(false);
        // Prev and next are enabled only inside the list's bounds; with 3 stories and songPosition
        // 2, next is disabled because 2 < 2 is false, which keeps the index changes in onNextClick
        // and onPrevClick in range.
        mImgPrev.setEnabled(songPosition > 0);
        mImgNext.setEnabled(songPosition < stories.size() - 1);
        loadRelatedStories();
        loadFromTellerStories();
        updatePlayButton();

        // updatePlayButton() above attaches the seek listener, so this block must come after it:
        // for a story that is not the one playing, time and bar go to zero and the listener is
        // removed, so a drag sends no seek for another song.
        if (!isCurrentSongPlaying()) {
            showPassedTime(0);
            mSeekBar.setProgress(0);
            mSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    private void updateReplayIcon() {
        // mutate() gives this drawable its own state, so tinting it for repeat-one does not change
        // other users of the same drawable resource.
        if (PlayerPrefs.getInstance(context).isRepeatOne()) {
            mImgReplay.getDrawable().mutate().setColorFilter(resources.getColor(R.color.material_lightblue700), PorterDuff.Mode.MULTIPLY);
        } else {
            mImgReplay.getDrawable().mutate().clearColorFilter();
        }
    }

    /**
     * Asks the server with the stored token whether the user liked the current story; the icon
     * changes only if the view is still bound, and an error leaves it as it was.
     */
    private void loadLikeStatus() {
        new LikeRequest().getLikeStatus(UserPrefs.getToken(context), currentStory().getId(), new ResultListener<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean result) {
                if (viewActive) {
                    mImgLike.setImageResource(result ? R.drawable.ic_liked : R.drawable.ic_liked_disable);
                }
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Reacts only to ACTION_RECEIVE_SONG and only when the shown story is the one SongPlayer is
     * on; state about any other story is ignored here.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RECEIVE_SONG)) {
                Logger.logInfo(PlayerFragment.class, "PlayingStatusChange");
                if (isCurrentSongPlaying()) {
                    updateFromBundle(intent.getExtras());
                    refreshView();
                }
            }
        }
    };

    private void registerPlaybackReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RECEIVE_SONG);
        // Registered on each onCreateView and unregistered in onDestroyView(), so the two calls
        // must stay paired.
        getActivity().registerReceiver(playbackReceiver, intentFilter);
    }

    /**
     * Sends ACTION_GET_SONG with no extras; any reply comes back through playbackReceiver.
     */
    private void requestCurrentSong() {
        Intent intent = new Intent();
        intent.setAction("ACTION_GET_SONG");
        context.sendBroadcast(intent);
    }

    /**
     * When the shown story's download finishes, the icon is redrawn and the whole list starts
     * playing from this story; completions for other stories are only logged.
     */
    @Subscribe
    public void onDownloadCompleted(DownloadCompletedEvent downloadCompletedEvent) {
        Logger.logInfo(PlayerFragment.class, "onDownloadCompleted " + downloadCompletedEvent.getStoryId() + "  selected " + currentStory().getId());
        if (currentStory().getId() == downloadCompletedEvent.getStoryId()) {
            updateDownloadButton(false);
            sendPlayAllBroadcast();
        }
    }

    /**
     * If the broadcast id matches the shown story, only the play button changes; otherwise the
     * view is redrawn and songActive cleared, so the next play click starts the list instead of
     * sending pause. The seek listener is dropped first and updatePlayButton() attaches it again.
     */
    private void updateFromBundle(Bundle bundle) {
        Logger.logInfo(this, "is update from bundle");
        songPlaying = bundle.getBoolean("ARG_SONG_PLAYING");
        songRunning = bundle.getBoolean("ARG_SONG_RUNNIN");
        songActive = bundle.getBoolean("ARG_IS_SONG_ACTIVE");
        int id = bundle.getInt("ARG_SONG_ID");
        mSeekBar.setOnSeekBarChangeListener(null);
        if (id == currentStory().getId()) {
            updatePlayButton();
        } else {
            refreshView();
            songActive = false;
        }

    }


    /**
     * Icon priority: preparing beats playing, playing beats stopped, and a stopped story shows the
     * full play icon only when its file is downloaded, otherwise the sample icon. Every path ends
     * by attaching the seek listener.
     */
    private void updatePlayButton() {
        if (songRunning) {
            mImgPlay.setImageResource(R.drawable.ic_buffefing);
        } else {
            if (songPlaying) {
                mImgPlay.setImageResource(R.drawable.ic_pause);
            } else {
                if (StoryDownloader.of(context, currentStory()).isDownloaded()) {
                    mImgPlay.setImageResource(R.drawable.ic_play);
                } else {
                    mImgPlay.setImageResource(R.drawable.ic_playing_sample);
                }
            }
        }
        mSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Only releasing a drag sends ACTION_SEEK_SONG with the bar's progress; moves during the drag
     * are just logged, so one seek goes out per gesture.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.logInfo(PlayerFragment.class, "new Pos: " + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Intent intent = new Intent("ACTION_SEEK_SONG");
            intent.putExtra("ARG_SEEK_POSITION", seekBar.getProgress());
            getActivity().sendBroadcast(intent);
        }
    };

    /**
     * hasError forces the spinning icon even when no download is running, which is how
     * onDownloadClick shows a failed start. clearAnimation() runs first so an earlier rotation
     * does not keep turning under a new icon.
     */
    private void updateDownloadButton(boolean hasError) {
        mImgDownload.setVisibility(View.VISIBLE);
        mImgDownload.clearAnimation();
        if (StoryDownloader.of(context, currentStory()).isBusy() || hasError) {
            mImgDownload.setImageResource(R.drawable.ic_loading_percent);
            mImgDownload.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        } else {
            // Hidden only when the file exists and StoryList also lists the story; either
            // alone still shows the download icon.
            if (StoryDownloader.of(context, currentStory()).isDownloaded() && ir.fenmetec.android.media.StoryList.getInstance().contains(currentStory())) {
                mImgDownload.setVisibility(View.GONE);
            } else {
                mImgDownload.setImageResource(R.drawable.ic_download_item);
            }
        }
    }

    /**
     * Replaces the related list with the server's stories for the current id; errors are logged
     * and leave the previous items in place.
     */
    private void loadRelatedStories() {
        FilterRequest filterRequest = new FilterRequest();
        filterRequest.getRelatedStories(currentStory().getId(), new ResultListener<List<Story>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Story> result) {
                relatedStoriesAdapter.clear();
                // Removing the singleton null drops every null element, not just the first, so the
                // adapter gets no null items.
                result.removeAll(Collections.singleton(null));
                relatedStoriesAdapter.addItems(result);
            }

            @Override
            public void onError(ApiError error) {
                Logger.logException(new Throwable(error.getMessage(context)));
            }
        });
    }

    /**
     * Same pattern keyed by the narrator id; errors are ignored, so the adapter keeps whatever it
     * showed before.
     */
    private void loadFromTellerStories() {
        PageRequest pageRequest = new PageRequest();
        pageRequest.getNarratorStories(currentStory().getNarratorId(), new ResultListener<StoryList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(StoryList result) {
                fromTellerAdapter.clear();
                result.getStories().removeAll(Collections.singleton(null));
                fromTellerAdapter.addItems(result.getStories());
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(playbackReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The toolbar is set only when hosted by MainActivity, but the field is always updated, so
     * getTitle() follows the story in any host.
     */
    private void updateTitle(String title) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getToolbarView().setTitle(title);
        }
        this.title = title;
    }

    /**
     * A new one-image adapter is built on every refresh, so the pager shows only the current
     * story's image.
     */
    private void setupGallery() {
        List<String> images = new ArrayList<>();
        images.add(currentStory().getImage());
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context, this, images);
        mVpGallery.setAdapter(pagerAdapter);
    }

    @Subscribe
    public void onStoryPercentPlayingChange(final ProgressEvent event) {
        if (currentStory().getId() == event.getStory().getId()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logInfo(PlayerFragment.class, "Update Progress");
                    // The passed time shown is the playback position.
                    showPassedTime(event.getCurrentTime());
                    // A tick queued before the view went away must not touch the unbound seek bar.
                    if (viewActive) {
                        mSeekBar.setProgress(event.getProgress());
                    }
                }
            });
        }
    }

    /**
     * passedTime is in milliseconds: 125400 gives 125 seconds, so minute 2 and second 5. For
     * -3000, integer division gives minute 0 and second -3, which the clamp below turns into 0.
     */
    private void showPassedTime(int passedTime) {
        int totalSecond = passedTime / 1000;
        int minute = totalSecond / 60;
        int second = totalSecond % 60;
        if (second < 0) {
            second = 0;
        }
        String passedTimeString = TextHelper.formatText(TextHelper.formatNumber(minute) + ":" + TextHelper.formatNumber(second));
        if (viewActive) {
            mTvPassedTime.setText(passedTimeString);
        }
    }

    /**
     * Views bound by ButterKnife in onCreateView; the async callbacks check viewActive before
     * touching them.
     */
    @BindView(R.id.fragment_player_img_replay)
    ImageView mImgReplay;
    @BindView(R.id.fragment_player_img_sub_menu)
    ImageView mImgMenu;
    @BindView(R.id.fragment_player_img_previous)
    ImageView mImgPrev;
    @BindView(R.id.fragment_player_img_play)
    ImageView mImgPlay;
    @BindView(R.id.fragment_player_img_next)
    ImageView mImgNext;
    @BindView(R.id.fragment_player_img_download)
    ImageView mImgDownload;
    @BindView(R.id.fragment_player_img_like)
    ImageView mImgLike;
    @BindView(R.id.fragment_player_img_lock)
    ImageView mImgLock;
    @BindView(R.id.fragment_player_rc_related_story)
    RecyclerView mRcRelatedStories;
    @BindView(R.id.fragment_player_rc_story_teller_stories)
    RecyclerView mRcFromThisTeller;
    @BindView(R.id.fragment_player_tv_more_related_story)
    TextViewi mTvMoreRelated;
    @BindView(R.id.fragment_player_tv_more_from_teller)
    TextViewi mTvMoreFromThisTeller;
    @BindView(R.id.fragment_player_tv_passed_time)
    TextViewi mTvPassedTime;
    @BindView(R.id.fragment_player_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.fragment_player_vp_images)
    ViewPager mVpGallery;

    /**
     * Nothing happens without a network. Otherwise the checks run in order: no user opens the
     * splash screen with a toast; isOnPlayerScreen() false shows a toast and opens
     * SubscriptionFragment; missing storage permission opens the permission dialog; only then does
     * the download start.
     */
    @OnClick(R.id.fragment_player_img_download)
    void onDownloadClick() {
        if (NetworkUtils.isConnected(context)) {
            if (!AppController.getInstance().hasUser()) {
                Navigator.startActivity(context, SplashActivity.class);
                ToastHelper.show(R.string.toast_error_signup_first, Toast.LENGTH_LONG);
            } else if (!AppController.getInstance().isOnPlayerScreen()) {
                ToastHelper.show(R.string.toast_error_a_package_should_be_bought, Toast.LENGTH_LONG);
                Navigator.addFragment(getFragmentManager(), new SubscriptionFragment());
            } else if (!PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialog.showPermissionDialog((Activity) context, context.getString(R.string.permission_title_storage), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                // A false return from startDownload is passed as hasError, so the icon shows the
                // loading state.
                boolean hasStarted = StoryDownloader.of(context, currentStory()).startDownload(false);
                updateDownloadButton(!hasStarted);
            }
        }
    }

    /**
     * The list goes into a new ArrayList, so later changes to SongPlayer.playlist do not alter
     * this fragment's list; the Story objects are shared. Runs before every play, next and
     * previous broadcast.
     */
    private void savePlaylist() {
        SongPlayer.currentIndex = songPosition;
        SongPlayer.playlist = new ArrayList<>(stories);
    }

    /**
     * Clicks are ignored while preparing. Play-all is sent only when neither playing nor active;
     * every other state sends pause, including a song that is active but not playing.
     */
    @OnClick(R.id.fragment_player_img_play)
    void onPlayClick() {
        if (songRunning) {
            Logger.logInfo(this, "Wait baby , Wait");
        } else {
            if (!songPlaying && !songActive) {
                sendPlayAllBroadcast();
            } else {
                sendPauseBroadcast();
            }
        }
    }

    private void sendPauseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ACTION_PAUSE_SONG");
        context.sendBroadcast(intent);
    }

    /**
     * With stories [4,7,9] and songPosition 1, the extras are ARG_SONG_ID 7 and ARG_SONG_POS 1.
     */
    private void sendPlayAllBroadcast() {
        savePlaylist();
        Intent intent = new Intent();
        intent.setAction("ACTION_PLAY_ALL_SONGS");
        intent.putExtra("ARG_SONG_ID", currentStory().getId());
        intent.putExtra("ARG_SONG_POS", songPosition);
        context.sendBroadcast(intent);
    }

    /**
     * SongPlayer gets the old index, the player is told to advance, then the local index moves by
     * one and the view redraws; refreshView() disables next at the last story.
     */
    @OnClick(R.id.fragment_player_img_next)
    void onNextClick() {

        if (songRunning) {
            Logger.logInfo(PlayerFragment.class, "Wait Preparing");
        } else {
            savePlaylist();
            Intent intent = new Intent();
            intent.setAction("ACTION_NEXT_SONG");
            context.sendBroadcast(intent);
            songPosition += 1;
            refreshView();
        }
    }

    /**
     * Mirrors onNextClick; prev is disabled at index 0, which keeps songPosition from going
     * negative.
     */
    @OnClick(R.id.fragment_player_img_previous)
    void onPrevClick() {

        if (songRunning) {
            Logger.logInfo(PlayerFragment.class, "Wait Preparing");
        } else {
            savePlaylist();
            Intent intent = new Intent();
            intent.setAction("ACTION_PREV_SONG");
            context.sendBroadcast(intent);
            songPosition -= 1;
            refreshView();
        }
    }

    /**
     * Its return value tells Android whether the touch was consumed.
     */
    @OnTouch(R.id.fragment_player_img_lock)
    boolean onLockTouch(View v, MotionEvent event) {
        return  TouchLockHelper.handleLockTouch(context, event);
    }

    @OnClick(R.id.fragment_player_img_replay)
    void onReplayClick() {
        // Flips the stored repeat-one flag, then retints the icon to match.
        PlayerPrefs.getInstance(context).setRepeatOne(!PlayerPrefs.getInstance(context).isRepeatOne());
        updateReplayIcon();
    }

    @OnClick(R.id.fragment_player_img_like)
    void onLikeClick() {
        toggleLike();
    }

    /**
     * The server's reply is taken as the new like state and sets the icon; errors are logged and
     * shown in a dialog only while the view is bound.
     */
    private void toggleLike() {
        new LikeRequest().toggleLike(UserPrefs.getToken(context), currentStory().getId(), new ResultListener<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean result) {
                if (viewActive) {
                    mImgLike.setImageResource(result ? R.drawable.ic_liked : R.drawable.ic_liked_disable);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    Logger.logException(new Throwable(error.getMessage(context)));
                    MessageDialog.showMessage(context, error.getMessage(context));
                }
            }
        });
    }

    @OnClick(R.id.fragment_player_tv_more_related_story)
    void onMoreRelatedClick() {
        Bundle bundle = new Bundle();
        // The cast succeeds only if the list returned by getItems() is Serializable.
        bundle.putSerializable("ARG_STORY_LIST_INFO", (Serializable) relatedStoriesAdapter.getItems());
        bundle.putString("ARG_FRAG_TITLE", resources.getString(R.string.related_stories));
        Navigator.addFragment(getFragmentManager(), new StoryListFragment(), bundle);
    }

    @OnClick(R.id.fragment_player_img_sub_menu)
    void onSubMenuClick() {
        // On dismiss the view is redrawn only if the dialog reports a deletion, so the download
        // and play icons reflect the removed file.
        final StoryDetailDialog dialog = new StoryDetailDialog(context, this, currentStory());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.isDeleted()) {
                    refreshView();
                }
            }
        });
    }

    @OnClick(R.id.fragment_player_tv_more_from_teller)
    void onMoreFromTellerClick() {
        // Reads the same story as currentStory().
        Navigator.showStoryList(getFragmentManager(), fromTellerAdapter.getItems(), stories.get(songPosition).getNarrator());
    }

    /**
     * Width and height both take the screen width, giving a square gallery; the cast requires the
     * pager's parent to be a RelativeLayout.
     */
    private void setGallerySize() {
        int size = ScreenHelper.getInstance(context).getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVpGallery.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        mVpGallery.setLayoutParams(layoutParams);
    }

    private void setupRecyclerViews() {
        relatedStoriesAdapter = new StoryListAdapter(context, this);
        fromTellerAdapter = new StoryListAdapter(context, this);
        // Both lists are one-row horizontal grids; the last argument, reverseLayout true, lays
        // items out from the opposite end.
        GridLayoutManager fromTellerLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, true);
        GridLayoutManager relatedLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, true);
        relatedStoriesAdapter.setGridMode(true);
        fromTellerAdapter.setGridMode(true);
        mRcFromThisTeller.setLayoutManager(fromTellerLayoutManager);
        mRcFromThisTeller.setAdapter(fromTellerAdapter);
        mRcRelatedStories.setLayoutManager(relatedLayoutManager);
        mRcRelatedStories.setAdapter(relatedStoriesAdapter);
    }
}
