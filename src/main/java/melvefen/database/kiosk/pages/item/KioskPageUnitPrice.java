/*
 * Ties a kiosk page item to one KioskMenuUnitPriceLevel, the unit price it orders from its page.
 * The level is held through a Reference built from ORDERABLE_UNIT_PRICE_LEVEL and mapped to the
 * nullable fk_kiosk_unit_price_level column. getItemType reports UnitPrice to match the UnitPrice
 * discriminator value.
 */
package melvefen.database.kiosk.pages.item;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.kiosk.menu.KioskMenuUnitPriceLevel;
import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;

/**
 * This type represent a unit price order on a kiosk page
 *
 */
@Entity
@DiscriminatorValue("UnitPrice")
public class KioskPageUnitPrice extends KioskPageItem {
    
    public static final Props Properties = new Props();
    
    public static class Props extends KioskPageItem.Props {
        public PropertiedObject.Property<KioskMenuUnitPriceLevel> ORDERABLE_UNIT_PRICE_LEVEL;
    }
    
    private Reference<KioskMenuUnitPriceLevel> orderableUnitPriceLevel = createReference(Properties.ORDERABLE_UNIT_PRICE_LEVEL);
    
    @Deprecated //Propety acces constructor
    public KioskPageUnitPrice() {
    }

    public KioskPageUnitPrice(AbstractOrderingKioskPage parentPage, KioskMenuUnitPriceLevel unitPriceToOrder) {
        super(parentPage);
        // A null level is rejected with IllegalStateException, unlike the IllegalArgumentException
        // used for a null parent page. The level is then set straight on the reference rather than
        // through the setter.
        if(unitPriceToOrder == null) throw new IllegalStateException("Cannot have a null unit price");
        this.orderableUnitPriceLevel.set(unitPriceToOrder);
    }
    
    @ManyToOne(optional=true)
    @JoinColumn(name="fk_kiosk_unit_price_level", referencedColumnName="ID", nullable=true)
    public KioskMenuUnitPriceLevel getOrderableUnitPriceLevel() {
        return this.orderableUnitPriceLevel.get();
    }

    public void setOrderableUnitPriceLevel(KioskMenuUnitPriceLevel orderableUnitPriceLevel) {
        // Accepts null, which the optional join allows, so only the constructor insists on a
        // level.
        this.orderableUnitPriceLevel.set(orderableUnitPriceLevel);
    }

    @Override
    @Transient
    public KioskPageItemType getItemType() {
        return KioskPageItemType.UnitPrice;
    }
}
