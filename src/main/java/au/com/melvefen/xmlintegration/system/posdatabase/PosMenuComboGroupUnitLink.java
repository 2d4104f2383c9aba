/*
 * Holds one itemUnit child element and a course attribute, in addition to what PropertiedEntity
 * carries. JAXB binds both fields directly, and the getters and setters serve Java callers only.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuComboGroupUnitLink", propOrder = { "itemUnit" })
public class PosMenuComboGroupUnitLink extends PropertiedEntity {

    // Written as a child element. propOrder lists only this field because course is an attribute,
    // and attributes have no element order.
    @XmlElement(name = "itemUnit")
    protected PosMenuUnitRef itemUnit;
    // Kept as free text with no check against any set of values; null leaves the attribute off the
    // element.
    @XmlAttribute(name = "course")
    protected String course;

    public PosMenuUnitRef getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(PosMenuUnitRef value) {
        this.itemUnit = value;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String value) {
        this.course = value;
    }

}
