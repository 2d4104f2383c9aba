/*
 * Holds one menuSection child element, a PosMenuSectionRef, in addition to what PropertiedEntity
 * carries. Access is FIELD, so JAXB reads and writes the field directly and the getter and setter
 * serve Java callers only.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuComboGroupSectionLink", propOrder = { "menuSection" })
public class PosMenuComboGroupSectionLink extends PropertiedEntity {

    // Null when the element is absent from the input, and then nothing is written for it on
    // output.
    @XmlElement(name = "menuSection")
    protected PosMenuSectionRef menuSection;

    public PosMenuSectionRef getMenuSection() {
        return menuSection;
    }

    public void setMenuSection(PosMenuSectionRef value) {
        this.menuSection = value;
    }

}
