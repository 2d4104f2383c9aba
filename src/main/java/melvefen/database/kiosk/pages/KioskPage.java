/*
 * Abstract persistent base for every kiosk page, holding the label, sequence, welcome text, flags,
 * background and the owning KioskPath, all mapped to the kiosk_page table. The page_type
 * discriminator column selects the subclass, and each subclass reports its page type through
 * getKioskPageType, which the path constructor uses to build a default label. Save, delete and
 * change checks are passed to PersistenceManager, and subclasses extend saveChild and deleteChild
 * to carry children along.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.kiosk.KioskPath;

@Entity
@Table(name = "kiosk_page")
@DiscriminatorColumn(name = "page_type")
public abstract class KioskPage extends PersistentObject implements SaveableChild
{
    // ========================================================================================================================
    //  Properties
    // ========================================================================================================================
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> LABEL;
        /**
         * SEQUENCE, FORCED and ONE_TOUCH_ORDERING are raw Property types, while the rest are
         * typed.
         */
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property<String> WELCOME_TEXT;
        public PropertiedObject.Property FORCED;
        public PropertiedObject.Property<KioskPath> PATH;
        public PropertiedObject.Property<String> BACKGROUND;

        public PropertiedObject.Property ONE_TOUCH_ORDERING;
        public PropertiedObject.Property<Boolean> FAST_FINISH;

        /**
         * A derived property that reads the kioskPageType value instead of a stored column; it is
         * not backed by a field in this class.
         */
        public DerivedProperty<KioskPageType> KIOSK_PAGE_TYPE = new DerivedProperty<>(KioskPage.class, "kioskPageType");
    }

    // ========================================================================================================================
    //  Fields
    // ========================================================================================================================
    private String label;
    private int sequence;
    private String welcomeText;
    private boolean forced;
    private String background;

    /**
     * The owning path is held through a Reference tied to the PATH key.
     */
    private Reference<KioskPath> path = createReference(Properties.PATH);

    private boolean oneTouchOrdering;

    // ========================================================================================================================
    //  Construction
    // ========================================================================================================================
    public KioskPage(KioskPath parentPath)
    {
        // Calls the abstract getKioskPageType before any subclass field is initialised, so each
        // override must return a constant. The label comes out as, for example, "Page:
        // TabbedOrdering".
        label = "Page: " + getKioskPageType().name();
        setPath(parentPath);
    }

    /**
     * This constructor sets neither a label nor a path.
     */
    public KioskPage()
    {
    }

    // ========================================================================================================================
    //  Methods
    // ========================================================================================================================
    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        // Null or empty values are ignored, so the existing label stays in place.
        if (value != null && !value.isEmpty())
            label = value;
    }

    /**
     * Not optional. For the ordering pages, addOrderableItem sets each new item's sequence to the
     * previous item's sequence plus one.
     */
    @Column(name = "sequence")
    @Basic(optional = false)
    public int getSequence()
    {
        return (sequence);
    }

    public void setSequence(int value)
    {
        this.sequence = value;
    }

    @Column(name = "welcome_text")
    @Basic(optional = true)
    public String getWelcomeText()
    {
        return (welcomeText);
    }

    public void setWelcomeText(String value)
    {
        welcomeText = value;
    }

    @Column(name = "forced")
    public boolean isForced()
    {
        return (forced);
    }

    public void setForced(boolean value)
    {
        forced = value;
    }

    /**
     * Required and not updatable, so the stored path must be set before the first save and is
     * fixed after it.
     */
    @JoinColumn(name = "fk_kiosk_path", nullable = false, updatable = false)
    @ManyToOne(optional = false)
    public KioskPath getPath()
    {
        return (path.get());
    }

    /**
     * Protected, so only the constructor and subclasses can assign the path.
     */
    protected void setPath(KioskPath yourParent)
    {
        path.set(yourParent);
    }

    @Column(name = "background")
    public String getBackground()
    {
        return (background);
    }

    public void setBackground(String value)
    {
        background = value;
    }

    /**
     * Transient; the stored type lives in the page_type discriminator column instead.
     */
    @Transient
    public abstract KioskPageType getKioskPageType();

    @Column(name = "one_touch_ordering")
    public boolean isOneTouchOrdering() {
        return oneTouchOrdering;
    }

    public void setOneTouchOrdering(boolean oneTouchOrdering) {
        this.oneTouchOrdering = oneTouchOrdering;
    }

    /**
     * Does nothing; the SaveContext hook is left empty for all page types.
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void saveChild()
    {
        // Subclasses that own children call this through super before saving those children.
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public String toString()
    {
        // Shows "No Name" only when the label is null.
        return getLabel() == null ? "No Name" : getLabel();
    }

/**
 * Boxed Boolean, so fast_finish can be null as well as true or false.
 */
@Column(name = "fast_finish")
    public Boolean getFastFinish() {
        return fastFinish;
    }

    private Boolean fastFinish;

    public void setFastFinish(Boolean value) {
        this.fastFinish = value;
    }
}
