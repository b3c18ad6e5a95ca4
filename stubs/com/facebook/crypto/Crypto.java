package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Facebook Conceal's Crypto (its aar needs native code that cannot load here), on
 * the JDK's JCE: AES-GCM with the key chain's key and the entity's name as associated data. An
 * encrypted stream starts with its random 12-byte IV; the GCM tag ends it.
 */
public class Crypto {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_LENGTH_BITS = 128;

    private final SharedPrefsBackedKeyChain keyChain;

    public Crypto(SharedPrefsBackedKeyChain keyChain) {
        this.keyChain = keyChain;
    }

    public boolean isAvailable() {
        try {
            Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    public OutputStream getCipherOutputStream(OutputStream out, Entity entity)
            throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, iv, entity);
        // Only the IV comes before the data; Conceal writes two header bytes ahead of it, so their
        // streams differ.
        out.write(iv);
        return new CipherOutputStream(out, cipher);
    }

    public InputStream getCipherInputStream(InputStream in, Entity entity)
            throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new DataInputStream(in).readFully(iv);
        return new CipherInputStream(in, createCipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    private Cipher createCipher(int mode, byte[] iv, Entity entity) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
                new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        cipher.updateAAD(entity.getBytes());
        return cipher;
    }
}
