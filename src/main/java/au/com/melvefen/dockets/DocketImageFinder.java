package au.com.melvefen.dockets;

import java.awt.image.RenderedImage;

/**
 * Defines a singleton class that is capable of finding images by their ID strings.
 * The implementation for a particular client is installed via the {@link #setInstance(DocketImageFinder) }
 * method.
 */
public abstract class DocketImageFinder {
    
    /**
     * Null until setInstance gets a non-null value. Once set, it is never replaced.
     */
    private static DocketImageFinder instance;
    
    /**
     * Gets the instance of the class.
     * @return the instance of the class, or null if no instance has been installed yet using the
     * {@link #setInstance(DocketImageFinder) } method.
     */
    public static DocketImageFinder getInstance() {
        return instance;
    }
    
    /**
     * Sets the instance of the class, if no instance has been set before. Note that the method will fail silently if
     * an attempt is made to override an instance.
     * @param newInstance the new instance.
     */
    public static synchronized void setInstance(DocketImageFinder newInstance) {
        // Null is ignored and the first non-null instance wins. Later calls change nothing.
        if (newInstance != null && instance == null) {
            instance = newInstance;
        }
    }
    
    /**
     * Finds the bitmap image for the supplied image ID, if possible. 
     * @param imageId the image ID.
     * @return an image, or null if no image could be found for the provided ID.
     */
    public abstract RenderedImage findImage(final String imageId);
    
    /**
     * Clears any cached images.
     */
    public abstract void clearCache();
    
}
