package melvefen.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * A SHA-1 digest built up by update calls. After finalize, toString gives the digest as
 * lower-case hex.
 */
public class SHA1 {

    private final MessageDigest digest;
    private byte[] result;

    public SHA1() {
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("SHA-1 is not available", ex);
        }
    }

    public void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    /**
     * Completes the digest. Later calls keep the first result.
     */
    @Override
    public void finalize() {
        if (result == null) {
            result = digest.digest();
        }
    }

    /**
     * The digest as 40 lower-case hex digits, or an empty string before finalize.
     */
    @Override
    public String toString() {
        if (result == null) {
            return "";
        }
        return Hex.encodeHexString(result);
    }
}
