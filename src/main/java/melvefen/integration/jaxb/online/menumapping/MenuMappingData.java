package melvefen.integration.jaxb.online.menumapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element of the mapping document. The menuMapping children and their idMapping children
 * are nested beneath it.
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "MenuMappingData", propOrder = {
    "menuMappings"
})
@XmlRootElement(name = "MenuMappingData")
public class MenuMappingData
{

    // Each menuMapping child becomes one entry, kept in document order. An input with none reads
    // back as an empty list through the getter.
    @XmlElement(name = "menuMapping")
    protected List<MenuMapping> menuMappings;
    // Written as Pos or Master. The required flag is not checked when unmarshalling, so
    // getIdStrategy can return null.
    @XmlAttribute(name = "idStrategy", required = true)
    protected IdStrategy idStrategy;

    /**
     * Gets the value of the menuMappings property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the menuMappings property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMenuMappings().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MenuMapping }
     * 
     * 
     */
    public List<MenuMapping> getMenuMappings() {
        // The list is created on first access so callers can add to it directly without a null
        // check.
        if (menuMappings == null) {
            menuMappings = new ArrayList<MenuMapping>();
        }
        return this.menuMappings;
    }

    /**
     * Gets the value of the idStrategy property.
     * 
     * @return
     *     possible object is
     *     {@link IdStrategy }
     *     
     */
    public IdStrategy getIdStrategy() {
        return idStrategy;
    }

    /**
     * Sets the value of the idStrategy property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdStrategy }
     *     
     */
    public void setIdStrategy(IdStrategy value) {
        this.idStrategy = value;
    }

}
