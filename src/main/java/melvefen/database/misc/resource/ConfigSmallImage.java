/*
 * Hibernate entity for a small stored image, holding a label, a description, a format, the encoded
 * bytes and their length, and a width and height. Property access means Hibernate reads and writes
 * through the annotated getters and setters, not the fields. setImage shrinks an AWT image into
 * encoded bytes in the current format. getImage decodes those bytes back into a BufferedImage
 * cached in a transient field, which is never persisted.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.image.ImageFormat;
import au.com.melvefen.util.image.ImageHelper;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name="config_image_small")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ConfigSmallImage extends PersistentObject implements Saveable
{
    /**
     * Byte-size target passed to ImageHelper.shrinkToByteSize when an image is stored.
     */
    public static final int SMALL_IMAGE_SIZE = 64000;
    
    public static class Props extends PersistentObject.Props
    {
        public Property<String> LABEL;
        public Property<ImageFormat> FORMAT;
        public Property<String> DESCRIPTION;
        public Property BYTE_LENGTH;
        public Property IMAGE_WIDTH;
        public Property IMAGE_HEIGHT;
        public Property IMAGE_DATA;
        /**
         * Derived property named "image", matching the transient getImage accessor rather than a
         * column.
         */
        public DerivedProperty IMAGE = new DerivedProperty(ConfigSmallImage.class, "image");
    }
    
    public static final Props Properties = new Props();
    
    @Deprecated
    public ConfigSmallImage(){}
    
    /**
     * Label, format and description are copied through the generic property accessors, and the
     * other values through setters. setImageData then recomputes the byte length from the copied
     * array, so the value set by setByteLength is replaced. The array itself is shared, not
     * cloned, and the decoded image is rebuilt on the first getImage.
     */
    public ConfigSmallImage(ConfigSmallImage copy)
    {
        List<Property> toCopy = new ArrayList<Property>();
        Collections.addAll(toCopy, Properties.LABEL, Properties.FORMAT, Properties.DESCRIPTION);
        for (Property prop : toCopy)
        {
            setPropertyValue(prop, copy.getPropertyValue(prop));
        }
        setByteLength(copy.getByteLength());
        setImageWidth(copy.getImageWidth());
        setImageHeight(copy.getImageHeight());
        setImageData(copy.getImageData());
    }
    
    public ConfigSmallImage(String label)
    {
        this.label = label;
    }

    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    @Column(name = "description")
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        description = value;
    }
    
    @Column(name = "image_format")
    @Enumerated(EnumType.STRING)
    public ImageFormat getFormat()
    {
        return format;
    }

    public void setFormat(ImageFormat value)
    {
        format = value;
    }
    
    @Column(name = "byte_length")
    public long getByteLength()
    {
        return byteLength;
    }
    
    protected void setByteLength(long value)
    {
        byteLength = value;
    }
    
    @Column(name = "image_width")
    public long getImageWidth()
    {
        return imageWidth;
    }
    
    protected void setImageWidth(long value)
    {
        imageWidth = value;
    }
    
    @Column(name = "image_height")
    public long getImageHeight()
    {
        return imageHeight;
    }
    
    protected void setImageHeight(long value)
    {
        imageHeight = value;
    }
    
    @Column(name = "image_data")
    public byte[] getImageData()
    {
        return imageData;
    }
    
    public void setImageData(byte[] value)
    {
        imageData = value;
        // For example, a 5000-byte array sets byteLength to 5000, and null sets it to 0.
        byteLength = (value != null) ? value.length : 0;
    }
    
    @Transient
    public BufferedImage getImage()
    {
        // Decodes lazily. While imageData is null the cache stays null, so every call runs
        // resolveImage again.
        if (image == null)
        {
            resolveImage();
        }
        return image;
    }
    
    public void setImage(Image value)
    {
        if (value != null)
        {
            ImageHelper helper = new ImageHelper();
            // Reads getFormat, so set the format before the image. Width and height come from the
            // original image, not the shrunk bytes, and AWT reports -1 for a size it does not yet
            // know.
            setImageData(helper.shrinkToByteSize(value, SMALL_IMAGE_SIZE, getFormat()));
            setImageWidth(value.getWidth(null));
            setImageHeight(value.getHeight(null));
        }
        else
        {
            setImageData(null);
            setImageWidth(0);
            setImageHeight(0);
        }
        // Rebuilds the cache from the stored bytes, so getImage returns the shrunk version, or
        // null after the image is cleared.
        resolveImage();
    }
    
    private void resolveImage()
    {
        if (getImageData() != null)
        {
            ImageHelper helper = new ImageHelper();
            image = helper.readInFromBytes(getImageData());
        }
        else
        {
            image = null;
        }
    }

    @Override
    public void prepareForSave(SaveContext context){}

    public void save()
    {
        PersistenceManager.save(this);
    }
    
    public void delete()
    {
        PersistenceManager.delete(this);
    }
    
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    private String label;
    /**
     * Stays JPG unless changed, and setImage encodes with whatever format is set at that moment.
     */
    private ImageFormat format = ImageFormat.JPG;
    private String description;
    private long byteLength;
    private long imageWidth;
    private long imageHeight;
    private byte[] imageData;
    /**
     * Transient, so the decoded image is not serialized or persisted; it is rebuilt from
     * imageData.
     */
    private transient BufferedImage image;
}
