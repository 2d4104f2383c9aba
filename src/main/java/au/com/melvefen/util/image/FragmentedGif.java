package au.com.melvefen.util.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

/**
 * An animated GIF held as its separate frames, each with the GIF image metadata (position, size,
 * delay, disposal) it was read or built with. The frame and metadata lists share one index.
 */
public class FragmentedGif {

    private final List<Image> frames = new ArrayList<Image>();
    private final List<IIOMetadata> frameMetadata = new ArrayList<IIOMetadata>();

    public void addFrame(final BufferedImage frame, final IIOMetadata metadata) {
        frames.add(frame);
        frameMetadata.add(metadata);
    }

    public List<Image> getFrames() {
        return frames;
    }

    public List<IIOMetadata> getFrameMetadata() {
        return frameMetadata;
    }

    /**
     * Writes the frames, in order and each with its own metadata, into one animated GIF and
     * returns it as an icon.
     */
    public ImageIcon getImageIcon() {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        final ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try {
            final ImageOutputStream out = ImageIO.createImageOutputStream(bout);
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int frameIdx = 0; frameIdx < frames.size(); frameIdx++) {
                writer.writeToSequence(new IIOImage((BufferedImage) frames.get(frameIdx), null, frameMetadata.get(frameIdx)), null);
            }
            writer.endWriteSequence();
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            writer.dispose();
        }
        return new ImageIcon(bout.toByteArray());
    }
}
