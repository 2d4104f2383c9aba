package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type for kiosk exports; subclasses inherit the ID and label attributes. It is not marked
 * XmlTransient, so it is mapped as its own XML type that subclasses extend.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportEntity")
public class ExportEntity {

    /**
     * The attribute is upper-case ID, and so are the accessors getID and setID. A null id leaves
     * the attribute out.
     */
    @XmlAttribute(name="ID")
    protected Long id;
    
    @XmlAttribute
    protected String label;

    /**
     * Gets the value of the id property.
     * 
     */
    public Long getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setID(Long value) {
        this.id = value;
    }
    
    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }
}
