package melvefen.integration.jaxb.online.menu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Size")
public class Size
    extends ExportEntity {

    /**
     * These attribute names are capitalised, unlike those in UnitPrice, so the XML must spell them
     * Shortname and Sequence exactly.
     */
    @XmlAttribute(name = "Shortname")
    protected String shortname;
    /**
     * Boxed Integer, so an absent Sequence stays null. Code that sorts on it must handle null
     * rather than assume zero.
     */
    @XmlAttribute(name = "Sequence")
    protected Integer sequence;

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortname() {
        return shortname;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortname(String value) {
        this.shortname = value;
    }

    /**
     * Gets the value of the sequence property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSequence(Integer value) {
        this.sequence = value;
    }

}
