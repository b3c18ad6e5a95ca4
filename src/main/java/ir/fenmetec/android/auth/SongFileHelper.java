/*
 * Encrypts audio files and decrypts them into temporary cache files, using Conceal with a 256-bit
 * key chain kept in shared preferences. Both methods build the key chain the same way and pass the
 * same entity name, and decryption needs both to match what encryption used. Each method holds the
 * whole file in memory before writing it.
 */
package ir.fenmetec.android.auth;

import android.content.Context;
import android.util.Log;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;

import ir.fenmetec.android.util.Logger;

import org.apache.commons.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SongFileHelper {

    /**
     * srcFile is deleted once its encrypted copy is written; it stays when crypto is unavailable or
     * a step fails.
     */
    public static void encryptFile(Context context, File encryptedFile, File srcFile) {
        try {
            SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);

            Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);

            // Returning here leaves both files untouched and logs nothing through Logger.
            if (!crypto.isAvailable()) {
                Log.i(SongFileHelper.class.getSimpleName(), "crypto not avail");
                return;
            }

            try (OutputStream outputStream = crypto.getCipherOutputStream(new BufferedOutputStream(new FileOutputStream(encryptedFile)),
                    new Entity("cBgR6SGr"));
                 InputStream inputStream = new FileInputStream(srcFile)) {

                // IOUtils.toByteArray reads the whole source into memory, so the file size is
                // limited by the available heap.
                outputStream.write(IOUtils.toByteArray(inputStream));
            }
            // This line runs only after both streams have closed without error, so the source is
            // never deleted while the encrypted copy is incomplete.
            srcFile.delete();

        } catch (Exception e) {
            Logger.logException(e);
            // Removes any partial output when a step fails, while the source file stays in place.
            encryptedFile.delete();
        }
    }


    public static File decryptFile(Context context, File encryptedFile) {
        // Stays null unless both the decryption and the temp-file write succeed, so callers must
        // check for null.
        File decryptedDestFile = null;

        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);

        if (!crypto.isAvailable()) {
            Log.i(SongFileHelper.class.getSimpleName(), "crypto not avail");
            return decryptedDestFile;
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream encryptedStream = crypto.getCipherInputStream(
                    new FileInputStream(encryptedFile), new Entity("cBgR6SGr"))) {
                byte[] buffer = new byte[1024];
                int read;

                while ((read = encryptedStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
            }

            // Each call makes a new, uniquely named file in the cache directory. The caller owns
            // it, and deleteOnExit removes it only when the VM ends normally.
            File tempFile = File.createTempFile("temp", ".mp3", context.getCacheDir());
            tempFile.deleteOnExit();

            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                outputStream.write(bos.toByteArray());
                outputStream.flush();
            }

            return tempFile;
        } catch (Exception e) {
            Logger.logException(e);
        }

        return decryptedDestFile;
    }
}
