/*
 * IconLoader resolves a path first as a classpath resource and otherwise as a file path, then
 * caches the loaded icon by path. getWidth and getImage go through the same lookup. A path that
 * cannot be found or read throws the unchecked IconNotFoundException, and a failed path leaves
 * nothing in the cache. Animated GIFs load as well.
 */
package au.com.melvefen.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import org.junit.Test;

public class IconLoaderTest {

    @Test
    public void loadsFromClasspathOnceAndCachesIt() {
        // A path starting with "/" is looked up from the classpath root.
        ImageIcon first = IconLoader.get("/melvefen/images/plus.png");
        assertEquals(16, first.getIconWidth());
        // The second call returns the same instance from the cache and does not reload.
        assertSame(first, IconLoader.get("/melvefen/images/plus.png"));
    }

    @Test
    public void loadsFromFilePathWhenNotOnClasspath() throws Exception {
        // A temp file lies outside the classpath, so only the file path route can find it.
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        // Width and height differ (7×3), so a swapped dimension would fail the checks.
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_ARGB), "png", file);

        assertEquals(7, IconLoader.getWidth(file.getPath()));
        assertEquals(3, IconLoader.getImage(file.getPath()).getHeight(null));
    }

    @Test
    public void loadsAnimatedGif() throws Exception {
        File file = File.createTempFile("anim", ".gif");
        // Written with the ImageIO sequence API: prepareWriteSequence, one writeToSequence per
        // frame, then endWriteSequence, inside try so the stream is closed before loading.
        file.deleteOnExit();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int frame = 0; frame < 2; frame++) {
                writer.writeToSequence(new IIOImage(new BufferedImage(9, 5, BufferedImage.TYPE_INT_RGB), null, null), null);
            }
            writer.endWriteSequence();
        }

        // Every frame is 9 pixels wide, so the icon reports 9.
        assertEquals(9, IconLoader.get(file.getPath()).getIconWidth());
    }

    @Test
    public void missingIconThrowsUncheckedAndIsNotCached() {
        // Names a resource that is neither on the classpath nor a file.
        String path = "/melvefen/images/no_such_icon.png";
        try {
            IconLoader.get(path);
            fail("expected IconNotFoundException");
        } catch (IconLoader.IconNotFoundException expected) {
            // unchecked: no throws clause is needed to get here
        }
        // Nothing is cached after the failure, so a later call tries to load the icon again.
        assertNull(IconLoader.getCached(path));
    }

    @Test
    public void unreadableFileThrows() throws Exception {
        // createTempFile leaves the file empty: it exists but holds no image data, so loading
        // fails on reading rather than on finding.
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        try {
            IconLoader.get(file.getPath());
            fail("expected IconNotFoundException for an empty file");
        } catch (IconLoader.IconNotFoundException expected) {
        }
    }
}
