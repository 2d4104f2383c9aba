/*
 * Maps a price adjustment to and from XML as an item reference plus the triggers that bring it
 * into effect. Neither triggers nor the item are embedded; both are references resolved by ID. The
 * element order is fixed as triggers first, then item.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosPriceAdjustment", propOrder = { "triggers", "item" })
public class PosPriceAdjustment extends PropertiedEntity {

    // With no wrapper element, each reference in the list is written as its own repeated triggers
    // element.
    @XmlElement(name = "triggers")
    protected List<PosTriggerRef> triggers;
    // A single menu item reference; null omits the element.
    @XmlElement(name = "item")
    protected PosMenuItemRef item;

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getTriggers() {
        // There is no setter, so callers fill the list by adding to what this returns; JAXB fills
        // the field directly.
        if (triggers == null) {
            triggers = new ArrayList<PosTriggerRef>();
        }
        return this.triggers;
    }

    public PosMenuItemRef getItem() {
        return item;
    }

    public void setItem(PosMenuItemRef value) {
        this.item = value;
    }

}
