/*
 * Pairs a trigger with a menu section in XML. Both sides are ID references to objects defined
 * elsewhere, with the trigger reference written first.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosTriggerOrderedSectionLink", propOrder = { "triggerRef", "sectionRef" })
public class PosTriggerOrderedSectionLink extends PropertiedEntity {

    // Null leaves the element out on output.
    @XmlElement(name = "triggerRef")
    protected PosTriggerRef triggerRef;
    // Points at a section defined elsewhere in the document; only its ID is serialised.
    @XmlElement(name = "sectionRef")
    protected PosMenuSectionRef sectionRef;

    public PosTriggerRef getTriggerRef() {
        return triggerRef;
    }

    public void setTriggerRef(PosTriggerRef value) {
        this.triggerRef = value;
    }

    public PosMenuSectionRef getSectionRef() {
        return sectionRef;
    }

    public void setSectionRef(PosMenuSectionRef value) {
        this.sectionRef = value;
    }

}
