/*
 * Maps a price level to and from XML, with the triggers it depends on and an optional base level.
 * Both are stored as ID references rather than nested objects. Through referencePriceLevel, levels
 * can point at one another.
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
@XmlType(name = "PosPriceLevel", propOrder = { "triggers", "referencePriceLevel" })
public class PosPriceLevel extends PropertiedEntity {

    // Each trigger reference becomes its own triggers element; there is no enclosing list element.
    @XmlElement(name = "triggers")
    protected List<PosTriggerRef> triggers;
    // A reference to another price level, not a copy of it, so the linked level must be defined in
    // the same document.
    @XmlElement(name = "referencePriceLevel")
    protected PosPriceLevelRef referencePriceLevel;

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getTriggers() {
        // Created lazily, so the getter never returns null even when the XML had no triggers.
        if (triggers == null) {
            triggers = new ArrayList<PosTriggerRef>();
        }
        return this.triggers;
    }

    public PosPriceLevelRef getReferencePriceLevel() {
        return referencePriceLevel;
    }

    public void setReferencePriceLevel(PosPriceLevelRef value) {
        this.referencePriceLevel = value;
    }

}
