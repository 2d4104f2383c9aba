/*
 * A kiosk page that shows text and an image and takes no orders. It extends the base page directly
 * with two optional string columns and reports its page type as ImageAndText.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.kiosk.KioskPath;

/**
 * Stored in the kiosk_page table, with "ImageAndText" in the page_type discriminator column.
 */
@Entity
@DiscriminatorValue("ImageAndText")
public class ImageAndTextKioskPage extends KioskPage
{
    // ========================================================================================================================
    //  Properties
    // ========================================================================================================================
    public static final Props Properties = new Props();

    public static class Props extends KioskPage.Props
    {
        /**
         * Keys for the two optional string fields. Unlike the ordering pages, this page has no
         * course, no item group type and no item list.
         */
        public PropertiedObject.Property<String> PAGE_TEXT;
        public PropertiedObject.Property<String> PAGE_IMAGE;
    }

    // ========================================================================================================================
    //  Fields
    // ========================================================================================================================
    private String pageText;
    private String pageImage;

    // ========================================================================================================================
    //  Construction
    // ========================================================================================================================
    public ImageAndTextKioskPage(KioskPath parentPath)
    {
        // Gets its label from the base constructor, here "Page: ImageAndText", and stores the
        // parent path. It sets no text or image.
        super(parentPath);
    }

    public ImageAndTextKioskPage()
    {
    }

    // ========================================================================================================================
    //  Methods
    // ========================================================================================================================
    @Column(name = "page_text")
    @Basic(optional = true)
    public String getPageText()
    {
        // Optional, so a page may have no text; null is stored as is.
        return (pageText);
    }

    public void setPageText(String value)
    {
        // Accepts null and empty strings, unlike setLabel in the base class.
        pageText = value;
    }

    @Column(name = "page_image")
    @Basic(optional = true)
    public String getPageImage()
    {
        // Held as a plain string in the page_image column; nothing here checks its contents.
        return (pageImage);
    }

    public void setPageImage(String value)
    {
        pageImage = value;
    }

    @Override
    @Transient
    public KioskPageType getKioskPageType()
    {
        // Returns a constant, so it is safe to call from the base constructor before this class's
        // fields are set.
        return (KioskPageType.ImageAndText);
    }
}
