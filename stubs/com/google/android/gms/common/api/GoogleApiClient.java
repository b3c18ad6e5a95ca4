package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient. There is no Play services app here: the
 * client connects at once, and sign-in itself goes through the sign-in intent (see
 * com.google.android.gms.auth.api.signin.GoogleSignInApi).
 */
public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private FragmentActivity managingActivity;

    private boolean connected;

    private GoogleApiClient(FragmentActivity managingActivity) {
        this.managingActivity = managingActivity;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Releases the client from the activity that managed it; it stays connected until
     * disconnect().
     */
    public void stopAutoManage(FragmentActivity activity) {
        if (managingActivity == activity) {
            managingActivity = null;
        }
    }

    public static final class Builder {

        private FragmentActivity managingActivity;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.managingActivity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(managingActivity);
        }
    }
}
