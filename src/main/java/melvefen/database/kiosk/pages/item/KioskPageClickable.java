package melvefen.database.kiosk.pages.item;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;

/**
 * This type provides a {@link KioskPage kiosk page} item that does not order a particular item but initiates or interacts with a change in 
 * the kiosk GUI state. This type adds no code item and is only here to allow users to categorise Kiosk Pages as categories for better 
 * layout of the Kiosk page.
 *
 */
@Entity
@DiscriminatorValue("Clickable")
public class KioskPageClickable extends KioskPageItem {
    
    public static final Props Properties = new Props();
    
    public static class Props extends KioskPageItem.Props {}
    
    public KioskPageClickable() {
    }

    /**
     * Sets only the ordering page. Like every item, the page itself is not given this item and
     * must be linked to it separately.
     */
    public KioskPageClickable(AbstractOrderingKioskPage parentPage) {
        super(parentPage);
    }

    /**
     * Must stay the constant named like the "Clickable" discriminator value above.
     */
    @Override
    @Transient
    public KioskPageItemType getItemType() {
        return KioskPageItemType.Clickable;
    }
}
