/*
 * Runs Google sign-in for a fragment. The constructor builds a GoogleApiClient that asks for the
 * user's email and connects it. startSignIn opens the sign-in screen. The caller must pass the
 * activity result back through handleActivityResult, which hands an email and a random password to
 * the fragment. Connection and sign-in failures all end in the same error dialog. apiClient stays
 * null if the build fails, and startSignIn and signOut use it without a null check, so they need a
 * successful build first.
 */
package ir.fenmetec.android.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import ir.fenmetec.android.R;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.fragment.AuthBaseFragment;
import ir.fenmetec.android.ui.toast.ToastHelper;

import java.util.UUID;

public class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;

    private FragmentActivity activity;

    private AuthBaseFragment fragment;

    public GoogleSignInHelper(AuthBaseFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;

        this.activity = activity;

        // activity must be set before this call, because both the builder and enableAutoManage use
        // it.
        this.buildClient();

        // buildClient leaves apiClient null when the build fails.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    private void buildClient() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
            // sends connection errors to onConnectionFailed. The catch below handles an
            // IllegalStateException thrown during this build, and apiClient is then left
            // unassigned.
            apiClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (IllegalStateException e) {
            if (apiClient != null) {
                apiClient.disconnect();
            }

            MessageDialog.showMessage(activity, R.string.toast_error_google_login_failed);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        MessageDialog.showMessage(activity, R.string.toast_error_google_login_failed);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 must match the request code used in startSignIn; results with any other code are
        // ignored.
        if (requestCode == 123) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            acct.getDisplayName();
            String email = acct.getEmail();
            String uuid = UUID.randomUUID().toString();
            // The first UUID group is always 8 hex characters, so '3f2a9c1e-…' gives '3f2a9c1e',
            // and each successful sign-in produces a new password.
            String password = uuid.substring(0, uuid.indexOf("-"));

            ToastHelper.show(email);
            fragment.loginWithGoogle(email, password);
        } else {
            MessageDialog.showMessage(activity, R.string.toast_error_google_login_failed);
        }
    }

    public void startSignIn() {
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // Starting from the fragment sends the result to that fragment's onActivityResult, not to
        // the activity's.
        fragment.startActivityForResult(intent, 123);
    }

    public void signOut() {
        // Sign-out is skipped while the client is not connected.
        if (apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(apiClient);
        }
    }

    /**
     * Signs out while the client is still managed, then stops auto-management and then disconnects.
     */
    public void disconnect() {
        if (apiClient == null) {
            return;
        }
        signOut();

        apiClient.stopAutoManage(fragment.getActivity());
        apiClient.disconnect();
    }

}
