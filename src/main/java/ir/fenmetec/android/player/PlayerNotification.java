package ir.fenmetec.android.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Story;

/**
 * The player's notification. Its buttons, its tap and its removal send the broadcasts that
 * PlayerService registers, and it keeps the service in the foreground while a story plays.
 */
public class PlayerNotification {

    /**
     * Every update uses one id, so each update replaces the last, and startForeground, notify and
     * cancel all act on the same notification.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "player";

    private Context context;
    private PlayerService service;
    private NotificationManager notificationManager;
    /**
     * Starts cancelable, so the notification can be swiped away until setCancelable(false).
     */
    private boolean cancelable = true;
    /**
     * False until the first playing update. While false, paused updates are ignored.
     */
    private boolean showing = false;

    public PlayerNotification(Context context, PlayerService service) {
        this.context = context;
        this.service = service;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and higher show a notification only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows the story with a play or pause button. A notification the user has removed comes back
     * only when playback starts again.
     */
    public void update(Story story, boolean playing) {
        // While hidden, a paused update is skipped, and only a playing one shows the notification
        // again.
        if (!showing && !playing) {
            return;
        }
        showing = true;

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before Android 8 the builder takes no channel.
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_play)
                .setContentTitle(story.getName())
                .setContentText(story.getNarrator())
                .setContentIntent(createBroadcast("ACTION_NOTI_CLICK"))
                .setDeleteIntent(createBroadcast("ACTION_NOTI_REMOVE"))
                .setOngoing(!cancelable)
                .addAction(R.drawable.ic_previous, context.getString(R.string.notification_prev), createBroadcast("ACTION_PREV_SONG"))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play,
                        context.getString(playing ? R.string.notification_pause : R.string.notification_play),
                        createBroadcast("ACTION_PAUSE_SONG"))
                .addAction(R.drawable.ic_next, context.getString(R.string.notification_next), createBroadcast("ACTION_NEXT_SONG"));
        Notification notification = builder.build();

        if (playing) {
            // While playing, the service stays in the foreground, tied to this notification.
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            // Out of the foreground but still shown, so the user can resume or remove it.
            service.stopForeground(false);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Takes effect on the next update: a cancelable notification can be swiped away.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void cancel() {
        // true also removes the foreground notification. The explicit cancel clears one that
        // notify posted while paused.
        service.stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Limited to this app's package, like the receiver PlayerService registers.
     */
    private PendingIntent createBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // Every request code is 0, but each action string is different, so each button gets its
        // own PendingIntent. FLAG_UPDATE_CURRENT reuses a matching one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
