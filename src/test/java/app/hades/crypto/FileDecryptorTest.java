package app.hades.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;

public class FileDecryptorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void encryptedFileDecryptsBackAcrossPieces() throws Exception {
        byte[] plain = new byte[2500];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7);
        }
        File in = dir.newFile("plain");
        Files.write(in.toPath(), plain);
        File enc = new File(dir.getRoot(), "enc");
        File dec = new File(dir.getRoot(), "dec");
        String key = "00112233445566778899aabbccddeeff";
        FileDecryptor decryptor = new FileDecryptor();

        assertTrue(decryptor.crypt(Cipher.ENCRYPT_MODE, in, enc, key));
        byte[] cipherText = Files.readAllBytes(enc.toPath());
        assertFalse(Arrays.equals(plain, cipherText));
        assertTrue(decryptor.crypt(Cipher.DECRYPT_MODE, enc, dec, key));
        assertArrayEquals(plain, Files.readAllBytes(dec.toPath()));

        // A key that is not AES length, or another mode, does nothing.
        assertFalse(decryptor.crypt(Cipher.DECRYPT_MODE, enc, new File(dir.getRoot(), "bad"), "0011"));
        assertFalse(decryptor.crypt(Cipher.WRAP_MODE, enc, new File(dir.getRoot(), "wrap"), key));
    }
}
