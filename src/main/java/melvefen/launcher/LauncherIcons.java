/*
 * Loads the launcher's images from the classpath by the absolute resource paths below, so they
 * resolve from the classpath root rather than this package.
 */
package melvefen.launcher;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

class LauncherIcons {
    public static final String BACKGROUND       = "/melvefen/launcher/images/splash.png";
    public static final String BUTTON_ICON      = "/melvefen/launcher/images/buttons.png";
    public static final String SMALL_ICON       = "/melvefen/launcher/images/launcher_icon.png";
    public static final String EXIT_ICON        = "/melvefen/launcher/images/exit.png";
    public static final String HIDE_ICON        = "/melvefen/launcher/images/hide.png";


    private LauncherIcons() {

    }

    public static Image loadImage(String toLoad) {
        Image image = null;
        try {
            // An IOException is printed to standard error only, and the caller then receives null
            // instead of an image.
            image = ImageIO.read(LauncherIcons.class.getResourceAsStream(toLoad));
        } catch (IOException ex) {
            System.err.println("Cannot load in image for launcher!" + ex);
        }
        return image;
    }
}
