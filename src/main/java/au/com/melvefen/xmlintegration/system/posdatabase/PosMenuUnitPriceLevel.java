/*
 * Maps a menu unit's price level assignment to and from XML with JAXB field access. Its one
 * element of its own is a reference to a price level. That reference is written by ID rather than
 * inline, so the level itself is defined elsewhere in the document.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuUnitPriceLevel", propOrder = { "priceLevel" })
public class PosMenuUnitPriceLevel extends PropertiedEntity {

    // Written as a priceLevel element carrying the level's XMLRefID; a null value leaves the
    // element out entirely.
    @XmlElement(name = "priceLevel")
    protected PosPriceLevelRef priceLevel;

    public PosPriceLevelRef getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(PosPriceLevelRef value) {
        this.priceLevel = value;
    }

}
