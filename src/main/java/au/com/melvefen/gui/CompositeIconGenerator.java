/*
 * Combines several icons into one image and returns a key for it in the IconLoader cache. The
 * icons are stacked top to bottom when the orientation is SwingConstants.VERTICAL, and left to
 * right for any other value, with defaultPad pixels between each pair. Callers add paths and set
 * the size and pad first, then call generateIcon. getWidth and getHeight size the canvas from the
 * same iconWidth, height and pad fields that the drawing loop uses to step its offset, so the
 * canvas and the drawing stay in line.
 */
package au.com.melvefen.gui;

import au.com.melvefen.util.image.IconLoader;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class CompositeIconGenerator {

    private final List<String> icons = new ArrayList<String>();

    int defaultPad = 1;
    int iconWidth, height;
    private final int ORIENTATION;

    public CompositeIconGenerator(int size) {
        this(size, SwingConstants.VERTICAL);
    }

    public CompositeIconGenerator(int size, int orientation) {
        iconWidth = size;
        height = size;
        ORIENTATION = orientation;
    }

    public void addIcon(String icon) {
        icons.add(icon);
    }

    public void setIconWidth(int width) {
        iconWidth = width;
    }

    public void setIconHeight(int newHeight) {
        height = newHeight;
    }

    public void setPad(int pad) {
        defaultPad = pad;
    }

    /**
     * In a horizontal layout the width holds every icon plus one pad between each neighbour. For
     * example, 3 icons of width 16 with pad 1 give 16*3 + 1*2 = 50.
     */
    private int getWidth() {
            if (ORIENTATION == SwingConstants.VERTICAL)
                return iconWidth;

        else
            return iconWidth * icons.size() + (defaultPad * (icons.size() - 1));
    }

    /**
     * In a vertical layout the height is worked out the same way. For example, 4 icons of height
     * 20 with pad 2 give 20*4 + 2*3 = 86.
     */
    private int getHeight() {
        if (ORIENTATION == SwingConstants.VERTICAL)
        return ((height * icons.size()) + (defaultPad * (icons.size() - 1)));
        else
            return height;
    }

    public String generateIcon() {
        // The cache key is made only from the fixed prefix and the paths, in order. A generator
        // with the same paths but a different size, pad or orientation gets back the image that is
        // already cached.
        StringBuilder SB = new StringBuilder("GENERATED");
        for (String path : icons) {
            SB.append(path);
        }
        String label = SB.toString();
        if (IconLoader.getCached(label) == null) {
            int currentOffset = 0;
            GraphicsConfiguration gConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            // The canvas is translucent, so the pad gaps and any area an icon does not cover stay
            // transparent.
            Image mainIcon = gConf.createCompatibleImage(getWidth(), getHeight(), Transparency.TRANSLUCENT);
            for (String path : icons) {
                ImageIcon plusIcon = IconLoader.get(path);
                if (ORIENTATION == SwingConstants.VERTICAL) {
                    // Each icon is drawn at its natural size. The offset moves by the configured
                    // height, not by the icon's real height.
                    mainIcon.getGraphics().drawImage(plusIcon.getImage(), 0, currentOffset, null);
                    currentOffset += height + defaultPad;
                } else {
                    mainIcon.getGraphics().drawImage(plusIcon.getImage(), currentOffset , 0, null);
                     currentOffset += iconWidth + defaultPad;
                }
            }
            IconLoader.put(label, new ImageIcon(mainIcon));
        }
        return label;
    }
}
