/*
 * Maps each supported language to the font file it uses, taken from MelveFenFont, and offers a
 * register that is built on first request.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum LanguageSupportType
{
    /**
     * The font name is MelveFenFont's toString, a file name: Default gets "NotoSans-Regular.ttf".
     */
    Default(MelveFenFont.NOTO_SANS_REGULAR.toString()), //should be basic latin characters
    Chinese(MelveFenFont.NOTO_SANS_CJK_REGULAR.toString()),
    Arabic(MelveFenFont.MADA_REGULAR.toString());
    private String fontName;
    /**
     * Null until getRegister first runs; it is then built once from values() and reused on later
     * calls.
     */
    private static Map<String, LanguageSupportType> register;

    private LanguageSupportType(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public static Map<String, LanguageSupportType> getRegister()
    {
        if (register == null)
        {
            register =  PersistentEnumeration.buildRegister(values());
        }
        return register;
    }
}
