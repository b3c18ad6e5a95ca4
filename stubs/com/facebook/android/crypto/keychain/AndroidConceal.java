package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;

/**
 * Stand-in for Facebook Conceal's AndroidConceal: makes the Crypto for a key chain.
 */
public class AndroidConceal {

    private static final AndroidConceal instance = new AndroidConceal();

    public static AndroidConceal get() {
        return instance;
    }

    public Crypto createDefaultCrypto(SharedPrefsBackedKeyChain keyChain) {
        return new Crypto(keyChain);
    }
}
