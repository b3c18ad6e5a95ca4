/*
 * Tests SongFileHelper's keeping of audio files. A download is encrypted into a .dat file and the
 * download is removed. Changing one byte of the .dat makes decryption return null and leaves the
 * .dat in place. A missing download produces no .dat, and a target that cannot be written keeps
 * the download.
 */
package ir.fenmetec.android;

import android.app.Application;

import ir.fenmetec.android.auth.SongFileHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** auth.SongFileHelper: downloaded stories are kept encrypted and played from a decrypted copy. */
public class SongFileHelperTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the given bytes as a download, encrypts them into a target with the same number, and
     * asserts that the download was deleted.
     */
    private File encrypt(byte[] audio) throws Exception {
        File source = new File(app.getFilesDir(), "7.mp3");
        Files.write(source.toPath(), audio);
        File target = new File(app.getFilesDir(), "7.dat");
        SongFileHelper.encryptFile(app, target, source);
        assertFalse(source.exists());
        return target;
    }

    @Test
    public void aDamagedFileGivesNoCopyAndIsKept() throws Exception {
        File encrypted = encrypt(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        byte[] bytes = Files.readAllBytes(encrypted.toPath());
        // Flips the low bit of the last byte, so the length stays the same and only the content
        // differs.
        bytes[bytes.length - 1] ^= 1;
        Files.write(encrypted.toPath(), bytes);

        // No decrypted copy is returned for the changed file, and the encrypted file is not
        // deleted.
        assertNull(SongFileHelper.decryptFile(app, encrypted));
        assertTrue(encrypted.exists());
    }

    @Test
    public void aMissingDownloadLeavesNoEncryptedFile() {
        File target = new File(app.getFilesDir(), "8.dat");
        // The download file is never created, so no encrypted file may be left behind.
        SongFileHelper.encryptFile(app, target, new File(app.getFilesDir(), "8.mp3"));
        assertFalse(target.exists());
    }

    @Test
    public void aFailedEncryptionKeepsTheDownload() throws Exception {
        File source = new File(app.getFilesDir(), "9.mp3");
        Files.write(source.toPath(), new byte[]{1, 2});
        // The target's folder does not exist, so writing fails and the download must survive.
        SongFileHelper.encryptFile(app, new File(app.getFilesDir(), "no-such-folder/9.dat"), source);
        assertTrue(source.exists());
    }
}
