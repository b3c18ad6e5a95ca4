/*
 * Shared sign-in logic for the login and register screens. Requests go through StoryRequest, and
 * each reply passes through AuthCallback. AuthCallback manages the loading dialog and, on success,
 * stores the token, email and password and restarts into MainActivity. Google sign-in starts when
 * the Google text view is clicked. GoogleSignInHelper is created in onViewCreated, gets activity
 * results through onActivityResult and is disconnected in onPause, so those two callbacks need
 * onViewCreated to have run first. loginWithGoogle falls back to registerAccount when the server
 * reports failure.
 */
package ir.fenmetec.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.auth.GoogleSignInHelper;
import ir.fenmetec.android.dialog.InfiniteLoadingDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.event.AuthUpdateEvent;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.StoryRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.NetworkHelper;
import ir.fenmetec.android.prefs.UserPrefs;

import ui.TextViewi;

public abstract class AuthBaseFragment extends BaseFragment {
    @BindView(R.id.view_social_network_tv_google)
    TextViewi mTvGoogle;
    private GoogleSignInHelper signInHelper;

    protected void finishAndOpenMain() {
        getActivity().finish();
        Navigator.startActivity(context, MainActivity.class);
    }

    /**
     * Checks length only. "abcd" passes and "abc" fails. A null argument throws
     * NullPointerException.
     */
    protected boolean isValidPassword(String pass) {
        return pass.length()>=4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in a field initializer because it needs both the fragment and
        // its attached activity.
        signInHelper=new GoogleSignInHelper(this, getActivity());
    }

    /**
     * The preferences are written before AuthUpdateEvent is posted, so subscribers that read
     * UserPrefs when they get the event already see the new token and email.
     */
    protected void saveLoginAndFinish(String token, String username, String pass) {
        UserPrefs.setToken(context, token);
        UserPrefs.setEmail(context, username);
        UserPrefs.setPassword(context, pass);
        getActivity().finish();
        EventBus.getDefault().post(new AuthUpdateEvent());

        Navigator.startActivity(context, MainActivity.class);
        UserPrefs.setLoginByGoogle(context, false);

        //stop the player
        Intent intent = new Intent();
        // A plain action string with no target component, so any receiver registered for this
        // action gets it.
        intent.setAction("ACTION_STOP_PLAYER");
        context.sendBroadcast(intent);
    }

    public void loginWithGoogle(final String username, final String pass) {
        String ipAddress = NetworkHelper.getNetworkAddress(context);
        // The callback is given an empty password, so a successful Google login stores "" as the
        // password. The pass argument is used only if registration follows.
        new StoryRequest().loginWithGoogle(username, ipAddress, new AuthCallback(username, "", new ResultListener<Pair>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Pair result) {
                // When item1 is false, AuthCallback has already shown item2 in a message dialog.
                // The account is then registered with no mobile number.
                if (!result.getItem1()) {
                    //the first request failed, so register the account instead
                    registerAccount(null, username, pass);
                }
            }

            @Override
            public void onError(ApiError error) {
            }
        }));
    }

    public void registerAccount(String mobile, String username, String pass) {
        String ipAddress = NetworkHelper.getNetworkAddress(context);
        // No delegate listener is passed, so only AuthCallback's default handling runs. On success
        // the real pass is stored.
        new StoryRequest().register(mobile, username, pass, ipAddress, new AuthCallback(username, pass, null));
    }


    @OnClick(R.id.view_social_network_tv_google)
    void onGoogleLoginClick() {
        // The flag is set before sign-in starts. saveLoginAndFinish later writes it back to false.
        UserPrefs.setLoginByGoogle(context, true);


        signInHelper.startSignIn();
    }

    /**
     * Wraps an optional delegate listener. Each event does its own dialog and preference work
     * first, then forwards the same event to the delegate when one is present.
     */
    private class AuthCallback implements ResultListener<Pair> {

        private String email;
        private String password;
        private ResultListener<Pair> callback;

        public AuthCallback(String email, String password, ResultListener<Pair> callback) {
            this.email = email;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            InfiniteLoadingDialog.showLoading(getActivity());
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onSuccess(Pair p) {
            InfiniteLoadingDialog.dismissLoading();

            // item1 is the success flag. item2 carries the token on success and the message to
            // show on failure.
            if (p.getItem1()) {
                saveLoginAndFinish(p.getItem2(), email, password);
            } else {
                MessageDialog.showMessage(context,p.getItem2());
            }
            // Runs after saveLoginAndFinish, so on success the activity is already finishing when
            // the delegate is called.
            if (callback != null) {
                callback.onSuccess(p);
            }
        }

        @Override
        public void onError(ApiError err) {
            InfiniteLoadingDialog.dismissLoading();
            MessageDialog.showMessage(context, err.getMessage(context));
            if (callback != null) {
                callback.onError(err);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed on without filtering. GoogleSignInHelper decides which request
        // codes belong to it.
        signInHelper.handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Disconnects on every pause, not only when the fragment is leaving.
        signInHelper.disconnect();
    }
}
