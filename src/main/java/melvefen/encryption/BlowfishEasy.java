package melvefen.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Encrypts and decrypts strings with Blowfish under a key made from a password. The cipher text
 * is written as lower-case hex. The key is the SHA-1 digest of the password's UTF-8 bytes; the
 * mode is CBC with a zero IV and PKCS5 padding, so the same text and password always give the
 * same cipher text, which lets stored values be compared with freshly encrypted ones.
 */
public class BlowfishEasy {

    private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 8;

    private final SecretKeySpec key;

    public BlowfishEasy(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(digest, "Blowfish");
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("Blowfish key cannot be made", ex);
        }
    }

    /**
     * The hex cipher text of the text. Null gives null.
     */
    public String encryptString(String plainText) {
        if (plainText == null) {
            return null;
        }
        return Hex.encodeHexString(run(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The text of hex cipher text made by encryptString with the same password. Null gives null.
     *
     * @throws IllegalArgumentException when the text is not such cipher text or the password does
     *             not fit it
     */
    public String decryptString(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        if (cipherText.length() % 2 != 0) {
            throw new IllegalArgumentException("Cipher text must have an even number of hex digits");
        }
        byte[] cipherBytes = new byte[cipherText.length() / 2];
        for (int i = 0; i < cipherBytes.length; i++) {
            int high = Character.digit(cipherText.charAt(2 * i), 16);
            int low = Character.digit(cipherText.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Cipher text is not hex");
            }
            cipherBytes[i] = (byte) ((high << 4) | low);
        }
        return new String(run(Cipher.DECRYPT_MODE, cipherBytes), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, new IvParameterSpec(new byte[BLOCK_SIZE]));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException ex) {
            throw new IllegalArgumentException("Blowfish " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", ex);
        }
    }
}
