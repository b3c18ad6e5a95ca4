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

    private boolean connected;

    private GoogleApiClient() {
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
     * Nothing here manages the client (enableAutoManage keeps no activity), so there is nothing to
     * release; the client stays connected until disconnect().
     */
    public void stopAutoManage(FragmentActivity activity) {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // Ignored: this client connects only on connect(), whereas an auto-managed client
            // connects itself.
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
