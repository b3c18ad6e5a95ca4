/*
 * Shows a small floating player bar near the top of the screen for the story being played, with
 * title, thumbnail, play button and a progress seek bar. Playback state lives in static fields set
 * through update(), so it can be stored before any dialog exists. At most one dialog is held in
 * instance; init() creates it and dismiss() clears it. Progress arrives as ProgressEvent through
 * EventBus, and each button or seek action goes out as a broadcast Intent with an action string
 * instead of a direct call on the player.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.BaseActivity;
import ir.fenmetec.android.event.ProgressEvent;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.media.ImageLoader;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.player.SongPlayer;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.ScreenHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.TextViewi;

public class FloatPlayerDialog extends BaseDialog {

    @BindView(R.id.dialog_float_player_img_back)
    ImageView mImgBack;
    @BindView(R.id.dialog_float_player_img_next)
    ImageView mImgNext;
    @BindView(R.id.dialog_float_player_img_play)
    ImageView mImgPlay;
    @BindView(R.id.dialog_float_player_img_close)
    ImageView mImgClose;
    @BindView(R.id.dialog_float_player_img_pic)
    ImageView mImgPic;
    @BindView(R.id.dialog_float_player_tv_title)
    TextViewi mTvTitle;
    @BindView(R.id.dialog_float_player_seekbar)
    SeekBar mSeekbar;

    /**
     * These static fields are shared by whichever dialog is current. update() must set story
     * before init() builds a dialog, because the constructor's refreshViews() reads
     * story.getName().
     */
    private static boolean isPlaying;
    private static Story story;
    private static boolean isPreparing;

    private static FloatPlayerDialog instance = null;

    /**
     * Returns the existing dialog if there is one. A context passed after the first call is
     * ignored until dismiss() or release() clears the instance.
     */
    public static FloatPlayerDialog init(Context ctx) {
        if (null == instance)
            instance = new FloatPlayerDialog(ctx);
        return instance;
    }

    /**
     * The host activity calls this as it is destroyed, while the dialog's window is still
     * attached, so the instance does not outlive the activity it was built with.
     */
    public static void release(Context ctx) {
        if (null != instance && instance.context == ctx)
            instance.dismiss();
    }


    private FloatPlayerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_float_player);
        ButterKnife.bind(this);
        setupWindow();
        // Registration is paired with the unregister in dismiss(), so a dialog made by init()
        // stays subscribed until it is dismissed.
        EventBus.getDefault().register(this);
        mSeekbar.setOnSeekBarChangeListener(seekBarListener);
        refreshViews();
    }

    /**
     * Stores the new state even when no dialog is shown, so the next init() displays it; if a
     * dialog exists, its views are redrawn at once.
     */
    public static void update(Story story, boolean isPlaying, boolean isPreparing) {
        FloatPlayerDialog.story = story;
        FloatPlayerDialog.isPlaying = isPlaying;
        FloatPlayerDialog.isPreparing = isPreparing;
        if (null != instance)
            instance.refreshViews();
    }

    @Override
    public void dismiss() {
        // Unregistering and clearing instance here means the next init() builds a fresh dialog
        // with the new context instead of reusing this one.
        EventBus.getDefault().unregister(this);
        instance = null;
        super.dismiss();
    }


    /**
     * Redraws the title, the play or pause icon and the thumbnail from the static fields; the seek
     * bar is left to progress events. The context must be an Activity for the image load cast.
     */
    private void refreshViews() {
        Logger.logInfo(this.getClass(), "is update from bundle");
        mTvTitle.setText(story.getName());
        if (isPlaying)
            mImgPlay.setImageResource(R.drawable.ic_bg_play_pause);
        else
            mImgPlay.setImageResource(R.drawable.ic_bg_play_play);
        ImageLoader.loadInto((Activity) context, story.getThumbnail(), mImgPic);
    }

    /**
     * With the default EventBus thread mode this runs on the thread that posted the event, which
     * is why the seek bar change is moved onto the UI thread.
     */
    @Subscribe
    public void onStoryPercentPlayingChange(final ProgressEvent event) {
        // Only follow progress of the story shown in this dialog
        if (story.getId() == event.getStory().getId())
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logInfo(PlayerFragment.class, "Update Progress");
                    mSeekbar.setProgress(event.getProgress());
                }

            });
    }


    @OnClick(R.id.dialog_float_player_img_play)
    void onPlayClick() {
        // While isPreparing is true the tap is only logged; otherwise the same pause action is
        // broadcast whether isPlaying is true or false.
        if (isPreparing)
            Logger.logInfo(this.getClass(), "Wait baby , Wait");
        else
            sendPauseBroadcast();
    }

    private void sendPauseBroadcast() {
        Intent sendPause = new Intent();
        sendPause.setAction("ACTION_PAUSE_SONG");
        context.sendBroadcast(sendPause);
    }

    @OnClick(R.id.dialog_float_player_img_next)
    void onNextClick() {
        if (isPreparing)
            Logger.logInfo(PlayerFragment.class, "Wait Preparing");
        else {
            // The next action is broadcast only while playing. refreshViews() then redraws from
            // the static fields, which show a new story only after update() has been called.
            if (isPlaying) {
                Intent sendNext = new Intent();
                sendNext.setAction("ACTION_NEXT_SONG");
                context.sendBroadcast(sendNext);
            }
            refreshViews();
        }
    }

    @OnClick(R.id.dialog_float_player_img_close)
    void onCloseClick() {
        // Broadcasts the stop action, then pops the back stack entry tagged as the player fragment
        // together with every entry above it, then dismisses. The context must be a BaseActivity.
        Intent destroyPlayer = new Intent();
        destroyPlayer.setAction("ACTION_STOP_PLAYER");
        context.sendBroadcast(destroyPlayer);
        ((BaseActivity) context).getSupportFragmentManager().popBackStack(BaseFragment.PLAYER_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        dismiss();
    }

    @OnClick(R.id.dialog_float_player_img_back)
    void onPrevClick() {
        if (isPreparing)
            Logger.logInfo(PlayerFragment.class, "Wait Preparing");
        else {
            // Follows the same rule as onNextClick: the broadcast goes out only while playing, and
            // the views are redrawn in any case.
            if (isPlaying) {
                Intent sendPrev = new Intent();
                sendPrev.setAction("ACTION_PREV_SONG");
                context.sendBroadcast(sendPrev);
            }
            refreshViews();
        }
    }

    @OnClick(R.id.dialog_float_player_ll_holder)
    void onHolderClick() {
        // Dismissing first clears instance before the full player opens at SongPlayer.currentIndex
        // in SongPlayer.playlist.
        dismiss();
        Navigator.showPlayer(((BaseActivity) context).getSupportFragmentManager(), SongPlayer.playlist, SongPlayer.currentIndex);
    }

    /**
     * A seek is broadcast only when the user lifts the finger, with the bar's final progress in
     * ARG_SEEK_POSITION. setProgress() calls from progress events reach only onProgressChanged,
     * which just logs, so they never send a seek back.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.logInfo(PlayerFragment.class, "NEw Pos: " + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Intent seekSong = new Intent();
            seekSong.setAction("ACTION_SEEK_SONG");
            seekSong.putExtra("ARG_SEEK_POSITION", seekBar.getProgress());
            context.sendBroadcast(seekSong);
        }
    };

    // Places the dialog at the top, just below the status and action bars
    private void setupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = ScreenHelper.getInstance(context).getActionBarHeight() + ScreenHelper.getInstance(context).getStatusBarHeight();
        // Example: if the screen is 1080 px wide and dpToPxInt(10) gives 30, the width becomes
        // 1050. A dimAmount of 0 keeps the screen behind from being darkened.
        int margin = ScreenHelper.getInstance(context).dpToPxInt(10);
        params.width = ScreenHelper.getInstance(context).getScreenWidth() - margin;
        params.dimAmount = 0f;
        getWindow().setAttributes(params);
    }
}
