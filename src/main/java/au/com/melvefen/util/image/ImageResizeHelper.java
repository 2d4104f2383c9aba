package au.com.melvefen.util.image;

import com.sun.imageio.plugins.gif.GIFImageMetadata;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * A set of "helper" methods to help with image resizing operations.
 * 
 */
public class ImageResizeHelper {

    /**
     * Rescale the image Icon using a particular scale factor. Utilizes {@link Image#getScaledInstance(int, int, int) getScaledInstance()} to do the scaling.
     * 
     * Returns the original ImageIcon if the scaled version would have a zero-dimension
     *
     * @param imageIcon
     * @param scaleFactor
     * @param scalingAlgorithm one of the various {@link java.awt.Image} fields that represent scaling algorithm (e.g.; {@link java.awt.Image#SCALE_SMOOTH SCALE_SMOOTH}
     * @return
     */
    public ImageIcon rescaleImageIcon(final ImageIcon imageIcon, final double scaleFactor, final int scalingAlgorithm) {
        // Each dimension is clamped to at least 1, so a 10-pixel icon at 0.01 becomes 1 pixel, not
        // 0. The cast below truncates, so 7.5 becomes 7.
        final double scaledWidth = Math.max(imageIcon.getIconWidth() * scaleFactor, 1);
        final double scaledHeight = Math.max(imageIcon.getIconHeight() * scaleFactor, 1);

        // 0 width or 0 height would generate an exception...let's just return the original one.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            return imageIcon;
        }

        return new ImageIcon(imageIcon.getImage().getScaledInstance((int) scaledWidth, (int) scaledHeight, scalingAlgorithm));
    }

    /**
     * Delegates to {@link #rescaleImageIcon(ImageIcon, double, int)} with Image.SCALE_DEFAULT as the default algorithm.
     * 
     * Returns the original ImageIcon if the scaled version would have a zero-dimension
     *
     * @param imageIcon
     * @param scaleFactor
     * @return
     */
    public ImageIcon rescaleImageIcon(final ImageIcon imageIcon, final double scaleFactor) {
        return rescaleImageIcon(imageIcon, scaleFactor, Image.SCALE_DEFAULT);
    }

    /**
     * 
     * Returns a rescaled FragmentedGif using the supplied values. Utilizes rescaleImageIcon(Icon,double,int) to do the resizing.
     *
     * @param gif
     * @param scaleFactor
     * @param scalingAlgorithm One of the scaling algorithm fields in the {@link java.awt.Image Image} class.
     * @return
     */
    public FragmentedGif rescaleGif(final FragmentedGif gif, final double scaleFactor, final int scalingAlgorithm) {
        final FragmentedGif resizedGif = new FragmentedGif();

        // The frame and metadata lists are read by the same index, so they must have equal length
        // and matching order. Each frame must be a BufferedImage, and each metadata entry a
        // GIFImageMetadata.
        for (int frameIdx = 0; frameIdx < gif.getFrames().size(); frameIdx++) {
            final BufferedImage before = (BufferedImage) gif.getFrames().get(frameIdx);
            final GIFImageMetadata metadata = (GIFImageMetadata) gif.getFrameMetadata().get(frameIdx);
            // The buffer is rounded up while rescaleImageIcon truncates. A 15-pixel frame at 0.5
            // gets an 8-pixel buffer holding a 7-pixel image, and the last column or row stays
            // transparent.
            final int w = (int) Math.ceil(before.getWidth() * scaleFactor);
            final int h = (int) Math.ceil(before.getHeight() * scaleFactor);

            final ImageIcon frameIcon = new ImageIcon(before);
            final BufferedImage after = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            final Graphics g = after.createGraphics();
            rescaleImageIcon(frameIcon, scaleFactor, scalingAlgorithm).paintIcon(null, g, 0, 0);
            g.dispose();

            // The metadata is copied before its fields are changed, so the source gif's metadata
            // is left untouched.
            final GIFImageMetadata newMeta = copyMetadata(metadata);
            // Offsets and sizes also round up, matching the buffer: a left position of 15 at 0.5
            // becomes 8.
            newMeta.imageTopPosition = (int) Math.ceil(scaleFactor * metadata.imageTopPosition);
            newMeta.imageLeftPosition = (int) Math.ceil(scaleFactor * metadata.imageLeftPosition);
            newMeta.imageWidth = (int) Math.ceil(scaleFactor * metadata.imageWidth);
            newMeta.imageHeight = (int) Math.ceil(scaleFactor * metadata.imageHeight);
            resizedGif.addFrame(after, newMeta);
        }

        return resizedGif;
    }

    /**
     * Delegates to {@link #rescaleGif(FragmentedGif, double, int)} with Image.SCALE_DEFAULT as the default algorithm.
     *
     * @param gif
     * @param scaleFactor
     * @return
     */
    public FragmentedGif rescaleGif(final FragmentedGif gif, final double scaleFactor) {
        return rescaleGif(gif, scaleFactor, Image.SCALE_DEFAULT);
    }

    /**
     * Copies the per-frame fields of GIF image metadata into a new metadata object.
     * Array fields are shared with the original, not duplicated.
     * 
     * @param from
     * @return
     */
    private GIFImageMetadata copyMetadata(final GIFImageMetadata from) {
        // Shared array fields mean that an in-place change to a colour table, text or comment
        // array on either object shows in both.
        final GIFImageMetadata to = new GIFImageMetadata();

        to.imageTopPosition = from.imageTopPosition;
        to.imageLeftPosition = from.imageLeftPosition;
        to.imageWidth = from.imageWidth;
        to.imageHeight = from.imageHeight;
        to.interlaceFlag = from.interlaceFlag;
        to.sortFlag = from.sortFlag;

        to.localColorTable = from.localColorTable;

        to.disposalMethod = from.disposalMethod;
        to.userInputFlag = from.userInputFlag;
        to.transparentColorFlag = from.transparentColorFlag;
        to.delayTime = from.delayTime;
        to.transparentColorIndex = from.transparentColorIndex;

        to.hasPlainTextExtension = from.hasPlainTextExtension;
        to.textGridLeft = from.textGridLeft;
        to.textGridTop = from.textGridTop;
        to.textGridWidth = from.textGridWidth;
        to.textGridHeight = from.textGridHeight;
        to.characterCellWidth = from.characterCellWidth;
        to.characterCellHeight = from.characterCellHeight;
        to.textForegroundColor = from.textForegroundColor;
        to.textBackgroundColor = from.textBackgroundColor;
        to.text = from.text;

        to.applicationIDs = from.applicationIDs;
        to.authenticationCodes = from.authenticationCodes;
        to.applicationData = from.applicationData;
        to.comments = from.comments;

        return to;
    }

}
