package au.com.melvefen.util;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtil {

    private InputStreamUtil() {
    }

    /**
     * Reads the stream to its end. The stream is left open.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
