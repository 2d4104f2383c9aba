/*
 * Label that rescales a GIF icon whenever its size changes, keeping the first frame's aspect ratio
 * so the image fits inside the new bounds.
 */
package melvefen.gui;

import au.com.melvefen.util.image.FragmentedGif;
import au.com.melvefen.util.image.ImageResizeHelper;

import com.sun.imageio.plugins.gif.GIFImageMetadata;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AnimatedResponsiveIcon extends JLabel
{
    private final FragmentedGif baseGif;
    private final int scalingAlgorithm;

    public AnimatedResponsiveIcon(final FragmentedGif baseGif, final int scalingAlgorithm)
    {
        this.baseGif = baseGif;
        this.scalingAlgorithm = scalingAlgorithm;
    }

    @Override
    public void setBounds(final int x, final int y, final int width, final int height)
    {
        // Rescaling only on a size change means plain moves cost nothing. A zero or negative size,
        // or a null GIF, leaves the previous icon in place.
        final boolean resample = getWidth() != width || getHeight() != height;
        if (resample)
        {
            if (baseGif != null && width > 0 && height > 0)
            {
                final GIFImageMetadata metadata = ( GIFImageMetadata) baseGif.getFrameMetadata().get(0);
                // The smaller ratio keeps both sides inside the bounds, e.g. a 200x100 GIF in
                // 100x100 bounds gives min(0.5, 1.0) = 0.5, a 100x50 icon.
                final double scaleFactor = Math.min(((double) width /  metadata.imageWidth), ((double) height /  metadata.imageHeight));
                final ImageIcon scaledLogo = new ImageResizeHelper().rescaleGif(baseGif, scaleFactor, scalingAlgorithm).getImageIcon();
                setIcon(scaledLogo);
            }
        }

        super.setBounds(x, y, width, height);
    }
}
