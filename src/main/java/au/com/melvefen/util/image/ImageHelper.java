package au.com.melvefen.util.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import melvefen.MelveFen;

import org.jdesktop.swingx.image.ColorTintFilter;

import sun.awt.image.ToolkitImage;

/**
 * Instances carry state: every rescale call reads the two hint fields, so a shared instance uses
 * whatever hints were last set, including those set by shrinkToByteSize.
 */
public class ImageHelper {

    // Interpolation hint used when rescaling images
    private Object interpolationRH = RenderingHints.VALUE_INTERPOLATION_BILINEAR;

    // Antialiasing hint used when rescaling images
    private Object antiAliasingRH = RenderingHints.VALUE_ANTIALIAS_DEFAULT;

    /**
     * Returns a same-size copy with each pixel's alpha scaled by alphaBlend. SRC with an extra
     * alpha replaces destination pixels with the source times alphaBlend, so 0.5f turns an opaque
     * pixel half transparent.
     */
    public Image ghostify(Image image, float alphaBlend) {
        // getWidth(null) returns -1 for an image not yet loaded, and the BufferedImage constructor
        // throws for non-positive sizes.
        BufferedImage BI = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2 = (Graphics2D) BI.getGraphics();
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC, alphaBlend);
        g2.setComposite(composite);

        g2.drawImage(image, 0, 0, BI.getWidth(), BI.getHeight(), null);
        g2.dispose();
        return BI;
    }

    /**
     * Returns a JPanel that paints the image for the consuming component to replace the original component
     * in the GUI 
     * 
     * @param component
     * @return
     */
    public JComponent ghostifyComponent(JComponent component) {
        // The component must already be laid out, since a zero width or height makes this
        // constructor throw. The buffer starts zero-filled with no alpha channel, so anything the
        // component leaves unpainted comes out black.
        BufferedImage BI = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = BI.createGraphics();
        component.paint(g2);
        BI.flush();
        final ImageIcon icon = new ImageIcon(BI);
        final int width = BI.getWidth();
        final int height = BI.getHeight();
        g2.dispose();
        // The panel shows a fixed snapshot, and later changes to the component are not reflected
        // in it.
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                icon.paintIcon(this, g, 0, 0);
            }
        };
        // The preferred size matches the snapshot, so layouts reserve the same space as the
        // original component.
        panel.setPreferredSize(new Dimension(width, height));
        return panel;
    }

    public Image desaturate(Image image) {
        // Drawing into a TYPE_BYTE_GRAY buffer does the colour-to-grey conversion, and alpha is
        // dropped.
        BufferedImage BI = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g2 = (Graphics2D) BI.getGraphics();

        g2.drawImage(image, 0, 0, BI.getWidth(), BI.getHeight(), null);
        g2.dispose();
        return BI;
    }

    public Image rescaleImage(Image image, double scaleFactor) {
        // The casts truncate, so 101 pixels at 0.5 gives 50. A factor small enough to give 0 makes
        // the BufferedImage constructor throw.
        return rescaleImage(image, (int) (image.getWidth(null) * scaleFactor), (int) (image.getHeight(null) * scaleFactor));
    }

    public Image rescaleImage(Image image, int width, int height) {
        BufferedImage BI = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        // X and Y have separate factors, so the output shape follows the requested size, not the
        // source's aspect ratio.
        double scaleX = (double) width / (double) image.getWidth(null);
        double scaleY = (double) height / (double) image.getHeight(null);
        Graphics2D graphics2D = (Graphics2D) BI.getGraphics();
        graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolationRH);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasingRH);
        // Scaling the Graphics applies the interpolation hint to the transform used by the plain
        // drawImage below.
        graphics2D.scale(scaleX, scaleY);
        graphics2D.drawImage(image, 0, 0, null);
        graphics2D.dispose();
        return BI;
    }

    /**
     * Scale image to the width and keep the aspect ratio
     * 
     * @param image
     * @param width
     * @return
     */
    public Image rescaleImageByWidth(Image image, int width) {
        BufferedImage BI = new BufferedImage(width, image.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
        double scaleX = (double) width / (double) image.getWidth(null);
        // The same factor is used on both axes: a 400x300 source at width 200 gives 0.5, and the
        // drawn content is 200x150.
        double scaleY = scaleX;
        Graphics2D graphics2D = (Graphics2D) BI.getGraphics();
        graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolationRH);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasingRH);
        graphics2D.scale(scaleX, scaleY);
        graphics2D.drawImage(image, 0, 0, null);
        graphics2D.dispose();
        return BI;
    }

    /**
     * Shrinks the image, keeping its aspect ratio, so that it fits within the given
     * width and height. Images that already fit are returned unchanged.
     * 
     * @param image
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public Image fitImageTo(Image image, int maxWidth, int maxHeight) {
        // Example: 800x600 into 400x400 gives scaleX 0.5 and scaleY 0.667. The smaller factor,
        // 0.5, is used, giving 400x300.
        double scaleX = (double) maxWidth / (double) image.getWidth(null);
        double scaleY = (double) maxHeight / (double) image.getHeight(null);
        // Only the smaller factor decides. If it is 1 or more, the same object is returned and is
        // never enlarged.
        if (scaleY < scaleX) {
            if (scaleY < 1) {
                //use this scale
                return rescaleImage(image, scaleY);
            }
        } else {
            if (scaleX < 1) {
                return rescaleImage(image, scaleX);
            }
        }
        return image;
    }

    public Image cropImageToOneOneAspectRatio(Image image) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width == height) {
            return image;
        }
        // The side is the shorter edge. The negative offset keeps the centre: 300x200 draws at x =
        // -50, trimming 50 pixels per side. With an odd difference of 101 the offset is -50, so
        // the extra pixel goes from the right or bottom.
        BufferedImage img = new BufferedImage(Math.min(width, height), Math.min(width, height), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2D = (Graphics2D) img.getGraphics();
        if (width > height) {
            //take off the end tails so that it draws
            graphics2D.drawImage(image, -(width - height) / 2, 0, null);
        } else {
            graphics2D.drawImage(image, 0, -(height - width) / 2, null);
        }
        graphics2D.dispose();
        return img;
    }

    /**
     * posX and posY are fractions of the free space. 0 puts the secondary at the left or top, 1 at
     * the right or bottom. A 200-wide primary, a 50-wide secondary and posX 0.5 give x = 75. The
     * output is always the primary's size, and overhang is clipped.
     */
    public Image imposeImage(Image primaryImage, Image secondaryImage, double posX, double posY) {
        BufferedImage BI = new BufferedImage(primaryImage.getWidth(null), primaryImage.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2 = (Graphics2D) BI.getGraphics();

        g2.drawImage(primaryImage, 0, 0, null);
        g2.drawImage(secondaryImage, (int) (posX * (BI.getWidth() - secondaryImage.getWidth(null))), (int) (posY * (BI.getHeight() - secondaryImage.getHeight(null))), null);
        g2.dispose();
        return BI;
    }

    /**
     * Given a byte size and an image, scale the image down until it fits in that byte size.
     * 
     * Algorithm:
     * -Write out image to byte stream
     * -If too big
     * 
     * -scale it by 0.85 and try again
     * 
     * For PNG the rendering hints are switched to no antialiasing and nearest neighbour interpolation.
     * 
     * @param value
     * @param sizeInBytes
     * @param format
     * @return the encoded image, or null if it could not be written
     */
    public byte[] shrinkToByteSize(Image value, int sizeInBytes, ImageFormat format) {
        //write to bytes
        byte[] data = null;
        // Each pass rescales the original image by 0.85^n rather than the last result, so rounding
        // does not build up. After three failed passes the scale is about 0.614.
        double scale = 1;
        // These hints stay switched after the call, so later rescale calls on this instance use
        // them too.
        if (ImageFormat.PNG.equals(format)) {
            antiAliasingRH = RenderingHints.VALUE_ANTIALIAS_OFF;
            interpolationRH = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        }
        // The loop ends only when the encoding fits or writing fails. Scale has no lower bound, so
        // an unreachable target shrinks the image until a dimension reaches 0 and rescaling
        // throws.
        while (data == null) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bout);
            RenderedImage renderedImage = null;
            // Any value that is neither a RenderedImage nor a ToolkitImage is cast anyway and
            // throws ClassCastException.
            if (value instanceof RenderedImage) {
                renderedImage = (RenderedImage) value;
            } else if (value instanceof ToolkitImage) {
                renderedImage = ((ToolkitImage) value).getBufferedImage();
            } else {
                renderedImage = (BufferedImage) value;
            }
            try {
                // An exact comparison works because scale is exactly 1 only on the first pass.
                if (scale == 1d) {
                    // If no writer matches format.name(), ImageIO.write writes nothing and returns
                    // false. The empty array then passes the size check and is returned.
                    ImageIO.write(renderedImage, format.name(), out);
                } else {
                    ImageIO.write((RenderedImage) rescaleImage((Image) renderedImage, scale), format.name(), out);
                }
                bout.flush();
                bout.close();
            } catch (IOException ex) {
                MelveFen.LOG.error("Cannot write out bytes");
                //just cop out and return no image
                return null;
            }
            data = bout.toByteArray();
            // The check is strictly greater, so output of exactly sizeInBytes is accepted.
            if (data.length > sizeInBytes) {
                data = null;
                scale *= 0.85;
            }
        }
        return data;
    }

    public BufferedImage readInFromBytes(byte[] imageData) {
        // Input under two bytes returns null without decoding. ImageIO.read also returns null when
        // no reader recognises the data, so callers must handle null either way.
        if (imageData == null || imageData.length < 2) {
            return null;
        }
        ByteArrayInputStream bin = null;
        BufferedImage image = null;
        try {
            bin = new ByteArrayInputStream(imageData);
            image = ImageIO.read(new ByteArrayInputStream(imageData));
            return image;
        } catch (IOException ex) {
            MelveFen.LOG.error("Cannot read in image from bytes", ex);
            return image;
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException ex) {
                    MelveFen.LOG.error("Cannot close off byteArrayInputStream", ex);
                }
            }
        }
    }


    /**
     * Tints an image with a given tint colour and factor. The factor must be from 0 to 1d.
     * @param toTint
     * @param tintColor
     * @param tintFactor
     * @return
     */
    public Image tintImage(Image toTint, Color tintColor, float tintFactor) {
        // The source is drawn into an ABGR buffer first because ColorTintFilter works on
        // BufferedImages, which lets any Image type be tinted.
        BufferedImage BI = new BufferedImage(toTint.getWidth(null), toTint.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2 = (Graphics2D) BI.getGraphics();
        // so the image is drawn into the Graphics object
        g2.drawImage(toTint, 0, 0, null);

        // ColorTintFilter operation doesn't modify the source data.
        // It produces the tinted copy of the original image without
        // any undesired changes.
        ColorTintFilter tintOperation = new ColorTintFilter(tintColor, tintFactor);
        // The destination is made compatible with BI so the filter writes into a buffer of
        // matching size and type.
        BufferedImage dest = tintOperation.createCompatibleDestImage(BI, null);
        dest = tintOperation.filter(BI, dest);
        return dest;
    }

    /**
     * Rounds the corners of an image to make it a bit more visually appealing
     * @param image
     * @param cornerRadius
     * @return
     */
    public Image roundCorners(Image image, int cornerRadius) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // ARGB is required so that the corners can end up transparent.
        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = output.createGraphics();

        // Clipping with a shape only does hard-clipping, i.e. aliasing,
        // so instead fake soft-clipping by first drawing the desired clip shape
        // in fully opaque white with antialiasing enabled...
        g2.setComposite(AlphaComposite.Src);
        // cornerRadius is passed as the arc width and height, which are arc diameters, so 20 gives
        // corners with a 10-pixel radius.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.WHITE);
        g2.fill(new RoundRectangle2D.Float(0, 0, w, h, cornerRadius, cornerRadius));

        // ... then compositing the image on top,
        // using the white shape from above as alpha source
        g2.setComposite(AlphaComposite.SrcAtop);
        g2.drawImage(image, 0, 0, null);

        g2.dispose();
        return output;
    }

    public Object getInterpolationRH() {
        return interpolationRH;
    }

    public void setInterpolationRH(Object interpolationRH) {
        this.interpolationRH = interpolationRH;
    }

    public Object getAntiAliasingRH() {
        return antiAliasingRH;
    }

    public void setAntiAliasingRH(Object antiAliasingRH) {
        this.antiAliasingRH = antiAliasingRH;
    }

    /**
     * Returns a bitmap of the image, where true means there is black, and false means
     * there isn't
     * 
     * @param image The image to process
     * @return An array of the pixel information
     */
    public boolean[][] asTwoToneBitmap(RenderedImage image) {
        // The array is indexed [row][column]. Only band 0 is tested: for RGB that is red alone,
        // for grey the grey level. A value under 150 counts as black. rgba holds up to four bands.
        boolean bits[][] = new boolean[image.getHeight()][image.getWidth()];
        Raster data = image.getData();
        int rgba[] = new int[4];
        for (int y = 0; y < bits.length; y++) {
            for (int x = 0; x < bits[0].length; x++) {
                data.getPixel(x, y, rgba);
                bits[y][x] = (rgba[0] < 150);

            }
        }
        return bits;
    }

    /**
     * Gets the two tone image as an array of bytes, each one representing
     * an 8 bit wide horizontal line. So if the image is 20 pixels wide, the last byte of a row
     * represents only 4 pixels at most...so it is filled in with 0 bits, interpreted as blanks
     * 
     * @param image The image to process
     * @return An array of bytes (stored as chars), row by row, where a set bit means
     * the pixel passed the darkness threshold
     */
    public char[] asTwoToneByteArray(RenderedImage image) {

        // image width in bits (pixels)
        int width = image.getWidth();
        // image height in pixels
        int height = image.getHeight();
        // Example: width 20 gives 20/8 = 2 with remainder 4, so 3 bytes per row. The bits for x 20
        // to 23 stay 0.
        int y_width = height;
        int x_width = width / 8;

        // Round up if right side does not have 8 pixels...
        if (width % 8 != 0)
            x_width++;

        char[] byte_array = new char[y_width * x_width];

        Raster data = image.getData();

        int rgba[] = new int[4];
        for (int y = 0; y < y_width; y++) {
            for (int x = 0; x < x_width; x++) {
                // Finds array index in single array
                int index = y * x_width + x;

                byte_array[index] = 0;

                // The leftmost pixel goes in the high bit: b = 0 sets 0x80 and b = 7 sets 0x01.
                // Each char holds 0 to 255.
                for (int b = 0; b < 8; b++) {
                    int x_pos = x * 8 + b;
                    if (x_pos < width) {
                        data.getPixel(x_pos, y, rgba);

                        boolean pixel = (rgba[0] < 150);

                        // Only if the pixel is "on", shift it into
                        // place. Otherwise let it be zero
                        if (pixel)
                            byte_array[index] |= 0x80 >> b;
                    }
                }
                // Each byte is also printed in decimal to standard output, one image row per line.
                System.out.print((int) byte_array[index] + " ");
            }
            System.out.println();
        }

        return byte_array;
    }

    /**
     * Returns the image as bands 8 pixels high, with each band holding one byte
     * per column across the whole width of the image
     * 
     * @param image The image to be converted
     * 
     * @return the 2D array, y from top down, and x from left to right
     */
    public byte[][] asTwoToneByteArrayByteBanded(RenderedImage image) {
        // Integer division drops trailing rows: height 20 gives 2 bands covering rows 0 to 15.
        // Each byte is a vertical run of 8 pixels with the top pixel in bit 7.
        int number_of_bands = image.getHeight() / 8;

        // image width in bits (pixels)
        int width = image.getWidth();

        List<byte[]> all_bytes = new ArrayList<byte[]>();

        Raster data = image.getData();

        int rgba[] = new int[4];
        for (int band = 0; band < number_of_bands; band++) {
            byte[] band_bytes = new byte[width];

            for (int x = 0; x < width; x++) {
                for (int b = 0; b < 8; b++) {
                    int y_pos = band * 8 + b;
                    // y_pos stays below number_of_bands * 8, which is at most the height, so no
                    // bounds check is needed here.
                    data.getPixel(x, y_pos, rgba);

                    boolean pixel = (rgba[0] < 150);

                    // Only if the pixel is "on", shift it into
                    // place. Otherwise let it be zero
                    if (pixel)
                        band_bytes[x] |= 0x80 >> b;
                }
            }

            all_bytes.add(band_bytes);
        }

        // Convert into 2D array
        byte[][] byte_array = (byte[][]) all_bytes.toArray(new byte[all_bytes.size()][]);
        return byte_array;
    }

    /**
     * Returns the image as bands of bytesPerBand bytes (8 pixels each) high, with each band
     * holding bytesPerBand bytes per column across the whole width of the image
     * 
     * @param image The image to be converted
     * 
     * @return the 2D array, y from top down, and x from left to right
     */
    public byte[][] asTwoToneByteArrayByteBanded(RenderedImage image, int bytesPerBand) {
        // Example: bytesPerBand 3 gives band_size 24. Height 50 gives 50/24 + 1 = 3 bands covering
        // rows 0 to 71, with rows past 49 left blank. Height 48 gives 3 bands, the last one all
        // blank.
        int band_size = 8 * bytesPerBand;
        int number_of_bands = image.getHeight() / (bytesPerBand * 8) + 1;

        // image width in bits (pixels)
        int width = image.getWidth();

        List<byte[]> all_bytes = new ArrayList<byte[]>();

        Raster data = image.getData();

        int rgba[] = new int[4];
        for (int band = 0; band < number_of_bands; band++) {

            // Make a buffer to store the band
            byte[] band_bytes = new byte[width * bytesPerBand];
            // Within a band, each column x holds bytesPerBand consecutive bytes from top to
            // bottom, at index x * bytesPerBand + sub.
            for (int x = 0; x < width; x++) {
                for (int sub = 0; sub < bytesPerBand; sub++) {

                    for (int b = 0; b < 8; b++) {
                        // The row is band * band_size + sub * 8 + b, so sub picks the 8-row slice
                        // within the band.
                        int y_pos = sub * 8 + band * band_size + b;

                        // Make any steps outside image be blank
                        if (y_pos < image.getHeight()) {

                            data.getPixel(x, y_pos, rgba);

                            boolean pixel = (rgba[0] < 150);

                            // Only if the pixel is "on", shift it into
                            // place. Otherwise let it be zero
                            if (pixel)
                                band_bytes[x * bytesPerBand + sub] |= 0x80 >> b;
                        }
                    }

                }
            }

            all_bytes.add(band_bytes);
        }

        // Convert into 2D array
        byte[][] byte_array = (byte[][]) all_bytes.toArray(new byte[all_bytes.size()][]);
        return byte_array;
    }

    public RenderedImage removeAlpha(Image image, Color replaceWith) {
        // TYPE_3BYTE_BGR has no alpha. drawImage with a background colour fills transparent pixels
        // with replaceWith and blends partly transparent ones against it.
        BufferedImage BI = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = (Graphics2D) BI.getGraphics();

        g2.drawImage(image, 0, 0, replaceWith, null);

        return BI;
    }
}
