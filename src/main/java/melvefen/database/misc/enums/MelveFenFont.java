/*
 * Gives each font its file name; toString returns that file name rather than the constant name,
 * and LanguageSupportType stores this string.
 */
package melvefen.database.misc.enums;

public enum MelveFenFont {
    NOTO_SANS_REGULAR("NotoSans-Regular.ttf"), NOTO_SANS_CJK_REGULAR("NotoSansCJKtc-Regular.ttf"),
    MADA_REGULAR("Mada-Regular.ttf");

    private String fontName;

    MelveFenFont(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public String toString() {
        return fontName;
    }
}
