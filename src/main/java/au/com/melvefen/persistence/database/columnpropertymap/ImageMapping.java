/*
 * Stores a BufferedImage as encoded bytes, using ImageIO with the format name given at
 * construction, such as "png". Read and write failures are logged rather than thrown, so callers
 * get null or a possibly empty array instead of an exception.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import melvefen.MelveFen;

public class ImageMapping extends AbstractByteArrayMapping<BufferedImage>{

    /**
     * Format name passed to ImageIO.write; it must name a writer that ImageIO has.
     */
    private String formatType;
    
    public ImageMapping(PropertiedObject.Property prop, String imageFormatType) {
        super(prop);
        this.formatType = imageFormatType;
    }

    @Override
    protected BufferedImage convertByteArrayToObject(byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        BufferedImage image = null;
        try {
            try {
                // ImageIO.read returns null when no reader recognizes the bytes, so a null image
                // can come back without any logged error.
                image = ImageIO.read(bais);
            } catch (IOException ex) {
                MelveFen.LOG.warn("Could not read in the image from the database.", ex);
            }
        } finally {
            try {
                bais.close();
            } catch (IOException ex) {
                MelveFen.LOG.warn("Could not close off the image stream.", ex);
            }
        }      
        
        return image;      
    }

    @Override
    protected byte[] convertObjectToByteArray(BufferedImage toConvert) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            try {
                ImageIO.write(toConvert, this.formatType, bout);
                bout.flush();                
            } catch (IOException ex) {
                MelveFen.LOG.warn("Error writing image to byte[]", ex);                
            }
        } finally {
            try {
                bout.close();
            } catch (IOException ex) {
                MelveFen.LOG.warn("Error closing off image byte array.", ex);
            }
        }
        
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here. If
        // writing failed, or ImageIO.write found no writer for the format and returned false, only
        // what was written comes back, possibly nothing.
        return bout.toByteArray();
        
    }
    
}
