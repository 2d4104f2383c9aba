/*
 * Repaint manager that limits how many volatile offscreen buffers Swing keeps per graphics
 * configuration. The constructor reads the superclass's private volatileMap through reflection; if
 * that fails the map stays null and no limit is applied. After each buffer request, a map with
 * more than MAX entries is cut back to the single entry for the requesting component's
 * configuration.
 */
package melvefen.gui;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.VolatileImage;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.RepaintManager;

import melvefen.MelveFen;

public class OMRepaintManager extends RepaintManager {

    private final int MAX = 2;
    private Map<GraphicsConfiguration, VolatileImage> reflectMap;

    public OMRepaintManager() {
        MelveFen.LOG.info("Attempting to override RepaintManager vMap");
        try {
            Field field = this.getClass().getSuperclass().getDeclaredField("volatileMap");
            field.setAccessible(true);
            reflectMap = (Map<GraphicsConfiguration, VolatileImage>) field.get(this);
            MelveFen.LOG.info("RepaintManager manager over");
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot access the underlying volatile map", ex);
        }

    }

    public Image getVolatileOffscreenBuffer(Component c, int proposedWidth, int proposedHeight) {
        Image superImage = super.getVolatileOffscreenBuffer(c, proposedWidth, proposedHeight);
        // With three configurations cached and MAX 2, all entries are dropped except the one for
        // c's configuration, which is put back after the clear.
        if (reflectMap != null && reflectMap.size() > MAX) {
            MelveFen.LOG.info("V map size " + reflectMap.size() + " reducing");
            GraphicsConfiguration realConfig = c.getGraphicsConfiguration();
            VolatileImage img = reflectMap.get(realConfig);
            reflectMap.clear();
            reflectMap.put(realConfig, img);
        }
        return superImage;
    }
}
