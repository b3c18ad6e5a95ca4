package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;

import java.security.SecureRandom;

/**
 * Stand-in for Facebook Conceal's SharedPrefsBackedKeyChain: the cipher key is made once at
 * random and kept, Base64-encoded, in the app's shared preferences.
 */
public class SharedPrefsBackedKeyChain {

    private static final String PREFS_NAME = "crypto";

    private static final String CIPHER_KEY = "cipher_key";

    private final Context context;

    private final CryptoConfig config;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.context = context;
        this.config = config;
    }

    public byte[] getCipherKey() {
        // Several key chains may ask at once: the first one makes the key, the others read it.
        synchronized (SharedPrefsBackedKeyChain.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(CIPHER_KEY, null);
            if (stored != null) {
                return Base64.decode(stored, Base64.DEFAULT);
            }
            byte[] key = new byte[config.keyLength];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.DEFAULT)).commit();
            return key;
        }
    }
}
