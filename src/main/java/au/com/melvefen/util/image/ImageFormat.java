package au.com.melvefen.util.image;

import java.util.Map;

import au.com.melvefen.persistence.PersistentEnumeration;

/**
 * Encodings a stored image is written in. The constant's name is the format name given to
 * ImageIO.
 */
public enum ImageFormat {
    JPG, PNG;

    /**
     * String-keyed lookup of all constants, built once at class load.
     */
    public static final Map<String, ImageFormat> register =
            PersistentEnumeration.buildRegister(ImageFormat.values());
}
