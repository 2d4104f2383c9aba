/*
 * Base type for every menu export class, giving each one an ID attribute and a label attribute.
 * The XmlSeeAlso list makes a JAXB context built from this class also know the listed subclasses,
 * and the schema type name is placed in the entity namespace.
 */
package melvefen.integration.jaxb.online.menu;

import au.com.melvefen.xmlintegration.entity.ExportEntityI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportEntity", namespace = "http://www.melvefen.com.au/xmlintegration/entity")
@XmlSeeAlso( { MenuSection.class, ComboGroup.class, MenuItemUnit.class, Portion.class, ModificationGroup.class, MenuItem.class, MenuCombo.class, UnitPrice.class, Modification.class, Size.class, MelveFenMenu.class })
public class ExportEntity implements ExportEntityI {

    @XmlAttribute(name = "ID")
    protected Long id;
    @XmlAttribute
    protected String label;

    // Satisfies ExportEntityI; a null ID is left out of the XML.
    @Override
    public Long getID() {
        return id;
    }

    public void setID(Long value) {
        this.id = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
