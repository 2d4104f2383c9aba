/*
 * Base for look-and-feel installers: keeps a scale and a font name for subclasses, each of which
 * installs its own look and feel in setupLaF and returns a success flag.
 */
package melvefen.startup.laf;

public abstract class AbstractLaFSetup {

    private final int scale;
    private final String font;

    public AbstractLaFSetup(int theScale, String theFont) {
        scale = theScale;
        font = theFont;
    }

    protected int getScale() {
        return scale;
    }

    protected String getFont() {
        return font;
    }

    public abstract boolean setupLaF() throws Exception;
}
