package au.com.melvefen.util.image;

/**
 * Colour schemes a terminal's screens can be drawn in.
 */
public class ColourWheel {

    public enum Palette {
        Ocean
    }
}
