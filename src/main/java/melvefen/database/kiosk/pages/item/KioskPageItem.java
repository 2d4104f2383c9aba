package melvefen.database.kiosk.pages.item;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;
import melvefen.database.kiosk.pages.KioskPage;

/**
 * An orderable represents the piece of the kiosk interface that forms an kiosk item combination where a user can make a single order 
 * of an item. Sub classes provide the specific types of kiosk items.
 *
 */
@Entity
@Table(name = "kiosk_page_item")
@DiscriminatorColumn(name="item_type")
public abstract class KioskPageItem extends PersistentObject implements SaveableChild {
    
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<KioskPage> ORDERING_PAGE;
        public PropertiedObject.Property<KioskPage> NEXT_PAGE;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<String> ICON;
        
    }
    
    private Reference<KioskPage> orderingPage = createReference(Properties.ORDERING_PAGE);  
    private Reference<KioskPage> nextPage = createReference(Properties.NEXT_PAGE);    
    private String label;
    private String icon;
    /**
     * New items start at 1 until the caller assigns their position on the page.
     */
    private int sequence = 1;
    
    @Deprecated //Propety access constructor
    public KioskPageItem() {
    }
    /**
     * Creates an orderable for the given page - but does not add it to the given page
     * @param parentPage 
     */
    public KioskPageItem(AbstractOrderingKioskPage parentPage) {
        // The page is required only here. The no-argument constructor used for loading leaves it
        // unset.
        if(parentPage == null) throw new IllegalArgumentException("Cannot have a Kiosk Orderable without a link to a page");
        setOrderingPage(parentPage);
    }

    /**
     * Not persisted. The stored type comes from the item_type discriminator, and each subclass
     * returns the constant named like its discriminator value, so KioskPageItemType.getRegister()
     * can map a stored value back.
     */
    @Transient
    public abstract KioskPageItemType getItemType();


    /**
     * Nothing to prepare, since all state is held in mapped properties.
     */
    @Override
    public void prepareForSave(SaveContext saveContext) {
    }

    /**
     * Items persist through PersistenceManager's child operations rather than as standalone
     * Saveable objects.
     */
    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * Gets the page which this item will be placed on
     * @return 
     */
    @ManyToOne
    @JoinColumn(name="fk_kiosk_page", referencedColumnName="ID")
    public KioskPage getOrderingPage() {
        return this.orderingPage.get();
    }

    /**
     * Protected and takes any KioskPage, while the public constructor demands an
     * AbstractOrderingKioskPage.
     */
    protected void setOrderingPage(KioskPage pageInHead) {
        this.orderingPage.set(pageInHead);
    }

    /**
     * Gets the order in which items should be disaplyed on a certine page
     * @return 
     */
    @Column(name="sequence")
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int value) {
        this.sequence = value;
    }

    /**
     * This will return a page for the first page to move to after this item is pressed
     * @return 
     */
    @ManyToOne
    @JoinColumn(name="fk_next_kiosk_page")
    public KioskPage getNextPage() {
        // The join is optional by JPA default, so this may be null.
        return this.nextPage.get();
    }
    
    public void setNextPage(KioskPage nextPage) {
        this.nextPage.set(nextPage);
    }

    
    
    /**
     * An label for an orderable
     * @return 
     */
    @Column(name="label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    /**
     * Returns the name of an icon to use from a core icon set.
     * 
     * @return The name of the icon
     */
    @Column(name="icon")
    public String getIcon() {
        return icon;
    }

    /**
     * Sets the name of an icon to use from a core icon set.
     * 
     * @param icon 
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
}
