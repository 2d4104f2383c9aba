package au.com.melvefen.util.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Loads icons and images by path and keeps each one, so a path is read only once. A path is
 * looked up on the classpath first (e.g. "/melvefen/images/plus.png"), then as a file path (e.g.
 * "//host/tableimages/a.png"). Images built by the program can be cached under a label with
 * {@link #put(String, ImageIcon)}.
 */
public class IconLoader {

    private static final int BROKEN_ICON_SIZE = 16;

    private static final Map<String, ImageIcon> CACHE = new ConcurrentHashMap<String, ImageIcon>();

    private static ImageIcon brokenIcon;

    /**
     * Returns the icon at path, loading and caching it on first use.
     *
     * @throws IconNotFoundException if the path is neither a classpath resource nor a file, or
     *         the image cannot be read
     */
    public static ImageIcon get(final String path) {
        if (path == null) {
            throw new IconNotFoundException("No icon path given");
        }
        ImageIcon icon = CACHE.get(path);
        if (icon == null) {
            icon = load(path);
            CACHE.put(path, icon);
        }
        return icon;
    }

    /**
     * The image of the icon at path, fully loaded.
     */
    public static Image getImage(final String path) {
        return get(path).getImage();
    }

    public static int getWidth(final String path) {
        return get(path).getIconWidth();
    }

    public static int getHeight(final String path) {
        return get(path).getIconHeight();
    }

    /**
     * The icon cached under path or label, or null if none is; nothing is loaded.
     */
    public static ImageIcon getCached(final String path) {
        return CACHE.get(path);
    }

    /**
     * Caches icon under path or label; a later get of the same key returns it.
     */
    public static void put(final String path, final ImageIcon icon) {
        CACHE.put(path, icon);
    }

    /**
     * A 16x16 white square with a red cross, to stand in for an image that cannot be loaded.
     */
    public static synchronized ImageIcon getBrokenIcon() {
        if (brokenIcon == null) {
            final BufferedImage image = new BufferedImage(BROKEN_ICON_SIZE, BROKEN_ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, BROKEN_ICON_SIZE, BROKEN_ICON_SIZE);
            g.setColor(Color.GRAY);
            g.drawRect(0, 0, BROKEN_ICON_SIZE - 1, BROKEN_ICON_SIZE - 1);
            g.setColor(Color.RED);
            g.setStroke(new BasicStroke(2));
            g.drawLine(3, 3, BROKEN_ICON_SIZE - 4, BROKEN_ICON_SIZE - 4);
            g.drawLine(3, BROKEN_ICON_SIZE - 4, BROKEN_ICON_SIZE - 4, 3);
            g.dispose();
            brokenIcon = new ImageIcon(image);
        }
        return brokenIcon;
    }

    private static ImageIcon load(final String path) {
        final ImageIcon icon;
        final URL url = IconLoader.class.getResource(path);
        if (url != null) {
            icon = new ImageIcon(url);
        } else if (new File(path).isFile()) {
            icon = new ImageIcon(path);
        } else {
            throw new IconNotFoundException("Icon not found: " + path);
        }
        // ImageIcon waits for the image. An animated GIF may report ABORTED once its first frame
        // is in, so only an error or a missing size means the image could not be read.
        if (icon.getImageLoadStatus() == MediaTracker.ERRORED || icon.getIconWidth() <= 0) {
            throw new IconNotFoundException("Icon could not be read: " + path);
        }
        return icon;
    }

    /**
     * Thrown when an icon path cannot be resolved or read. Unchecked: callers that can carry on
     * without the icon catch it.
     */
    public static class IconNotFoundException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public IconNotFoundException(final String message) {
            super(message);
        }
    }
}
