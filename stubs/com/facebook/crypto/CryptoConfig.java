package com.facebook.crypto;

/**
 * Stand-in for Facebook Conceal's CryptoConfig: the key size.
 */
public enum CryptoConfig {
    KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
