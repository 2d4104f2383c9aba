/*
 * Label showing a fixed image rescaled to fit inside its bounds while keeping the image's aspect
 * ratio.
 */
package melvefen.gui;

import au.com.melvefen.util.image.ImageResizeHelper;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StaticResponsiveIcon extends JLabel {

    private final ImageIcon baseIcon;
    private final int scalingAlgorithm;

    public StaticResponsiveIcon(final ImageIcon baseIcon, int scalingAlgorithm) {
        this.baseIcon = baseIcon;
        this.scalingAlgorithm = scalingAlgorithm;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The image is rescaled only when the size actually changes and both sides are positive.
        boolean resample = getWidth() != width || getHeight() != height;

        if (resample) {
            if (baseIcon != null && width > 0 && height > 0) {
                // The smaller ratio keeps the whole image inside: a 200×100 icon in 100×100 bounds
                // scales by 0.5 to 100×50.
                double scaleFactor = Math.min((double) width / baseIcon.getIconWidth(),
                        (double) height / baseIcon.getIconHeight());
                ImageIcon scaledLogo = new ImageResizeHelper().rescaleImageIcon(baseIcon, scaleFactor, scalingAlgorithm);
                setIcon(scaledLogo);
            }
        }
        super.setBounds(x, y, width, height);
    }
}
