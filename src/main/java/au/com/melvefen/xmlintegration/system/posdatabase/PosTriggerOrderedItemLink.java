/*
 * Pairs a trigger with a menu unit in XML, both given as ID references. The trigger reference is
 * written before the unit reference.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosTriggerOrderedItemLink", propOrder = { "triggerRef", "unitRef" })
public class PosTriggerOrderedItemLink extends PropertiedEntity {

    // Resolves to a trigger defined elsewhere; null omits the element.
    @XmlElement(name = "triggerRef")
    protected PosTriggerRef triggerRef;
    // Resolves to a menu unit elsewhere in the document.
    @XmlElement(name = "unitRef")
    protected PosMenuUnitRef unitRef;

    public PosTriggerRef getTriggerRef() {
        return triggerRef;
    }

    public void setTriggerRef(PosTriggerRef value) {
        this.triggerRef = value;
    }

    public PosMenuUnitRef getUnitRef() {
        return unitRef;
    }

    public void setUnitRef(PosMenuUnitRef value) {
        this.unitRef = value;
    }

}
