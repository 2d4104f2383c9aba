package melvefen.encryption;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests of text.
 */
public class MD5Hash {

    private MD5Hash() {
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        return DigestUtils.md5Hex(text);
    }
}
