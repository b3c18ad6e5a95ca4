/*
 * Turns a press-and-hold into lock or unlock events. A press starts a five-second countdown that
 * posts a LockScreenEvent each time the whole second changes. Holding until the end posts the
 * final lock or unlock value. Releasing early cancels the countdown, posts the opposite value and
 * asks the user to keep holding. The timer and the last posted second are static, so every caller
 * shares one countdown.
 */
package ir.fenmetec.android.auth;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import ir.fenmetec.android.R;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.event.LockScreenEvent;
import ir.fenmetec.android.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class TouchLockHelper {
    /**
     * Reset to 0 on each release, so the first tick of the next press posts again.
     */
    private static int secondsLeft = 0;
    private static CountDownTimer countDownTimer = null;


    public static boolean handleUnlockTouch(Context context, MotionEvent event) {
        return processTouch(context, event, false);
    }

    public static boolean handleLockTouch(Context context, MotionEvent motionEvent) {
        return processTouch(context, motionEvent, true);
    }

    private static boolean processTouch(Context context, MotionEvent event, final boolean locking) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer = new CountDownTimer(5000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks come every 100 ms, but an event is posted only when the rounded second
                    // changes; 4450 ms, for example, rounds to 4.
                    if (Math.round((float) millisUntilFinished / 1000.0f) != secondsLeft) {
                        secondsLeft = Math.round((float) millisUntilFinished / 1000.0f);
                        EventBus.getDefault().post(new LockScreenEvent(secondsLeft));
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer ends, a lock press posts 0 and an unlock press posts -1.
                    postTimerEvent(locking);
                }
            }.start();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            Logger.logInfo(TouchLockHelper.class, "Touch Mode released!");

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // An early release posts the opposite value: -1 for a lock press and 0 for an unlock
            // one. It also shows the keep-holding message.
            if (secondsLeft > 0) {
                postTimerEvent(!locking);
                MessageDialog.showMessage(context, R.string.toast_please_keep_down_but_5_sec);
            }

            secondsLeft = 0;
        }
        // Always true, so the view keeps getting the rest of the gesture, including the UP or
        // CANCEL that stops the timer.
        return true;
    }

    private static void postTimerEvent(boolean locked) {
        if (!locked) {
            EventBus.getDefault().post(new LockScreenEvent(-1));
        } else {
            EventBus.getDefault().post(new LockScreenEvent(0));
        }
    }
}
