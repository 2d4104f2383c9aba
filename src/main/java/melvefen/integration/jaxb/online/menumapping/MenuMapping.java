package melvefen.integration.jaxb.online.menumapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element name idMapping starts lower-case, unlike the capitalised element names in the menu
 * package.
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "MenuMapping", propOrder = {
    "idMappings"
})
public class MenuMapping {

    @XmlElement(name = "idMapping")
    protected List<IdMapping> idMappings;
    // The type is written as the constant's XmlEnumValue text; for example, ITEM_UNIT is written
    // as ItemUnit. Nothing here checks that the required attribute was present, so getType can
    // return null.
    @XmlAttribute(name = "type", required = true)
    protected MenuMappingType type;

    /**
     * Gets the value of the idMappings property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the idMappings property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIdMappings().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IdMapping }
     * 
     * 
     */
    public List<IdMapping> getIdMappings() {
        // The list is created lazily so the getter never returns null. With no setter, adding to
        // this list is the only way to attach mappings.
        if (idMappings == null) {
            idMappings = new ArrayList<IdMapping>();
        }
        return this.idMappings;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link MenuMappingType }
     *     
     */
    public MenuMappingType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link MenuMappingType }
     *     
     */
    public void setType(MenuMappingType value) {
        this.type = value;
    }

}
