/*
 * Ties a kiosk page item to one KioskMenuCombo, so the item orders that combo when shown on its
 * page. The combo is held through a Reference created from the ORDERABLE_COMBO property and mapped
 * to the nullable fk_kiosk_menu_combo column. getItemType reports Combo, matching the Combo
 * discriminator value written to the item_type column.
 */
package melvefen.database.kiosk.pages.item;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.kiosk.menu.KioskMenuCombo;
import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;

/**
 * This kiosk page item represents a particular {@link KioskMenuCombo combo} to be displayed on a kiosk page.
 *
 */
@Entity
@DiscriminatorValue("Combo")
public class KioskPageCombo extends KioskPageItem {
    
    public static final Props Properties = new Props();
    
    public static class Props extends KioskPageItem.Props {
        public PropertiedObject.Property<KioskMenuCombo> ORDERABLE_COMBO;
    }
    
    /**
     * Built when the field is initialised from the static Properties, so the reference already
     * exists when either constructor sets it.
     */
    private Reference<KioskMenuCombo> orderableCombo = createReference(Properties.ORDERABLE_COMBO);
    
    @Deprecated //Propety access constructor
    public KioskPageCombo() {
    }

    public KioskPageCombo(AbstractOrderingKioskPage parentPage, KioskMenuCombo orderableCombo) {
        super(parentPage);
        // The superclass constructor checks the parent page first. A null combo then throws
        // IllegalArgumentException, although the setter and the nullable column still accept null
        // later.
        if(orderableCombo == null) throw new IllegalArgumentException("Cannot have a Kiosk Orderable without something to order");
        setOrderableCombo(orderableCombo);
    }
    
    @ManyToOne(optional=true)
    @JoinColumn(name="fk_kiosk_menu_combo", referencedColumnName="ID", nullable=true)
    public KioskMenuCombo getOrderableCombo() {
        return this.orderableCombo.get();
    }

    public void setOrderableCombo(KioskMenuCombo orderableCombo) {
        this.orderableCombo.set(orderableCombo);
    }

    @Override
    @Transient
    public KioskPageItemType getItemType() {
        return KioskPageItemType.Combo;
    }
}
