package au.com.melvefen.xmlintegration.omni;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OmniBackRequirements complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OmniBackRequirements", propOrder = {
    "requirements",
    "reqTypes",
    "typeValue"
})
@XmlRootElement
public class OmniBackRequirements {

    // Without @XmlElement, field access maps each of these three fields to an element named after
    // the field itself. The elements are written in propOrder order.
    protected List<OmniBackRequirement> requirements;

    protected List<OmniBackRequirementsType> reqTypes;

    protected String typeValue;

    // storeId is a primitive, so it is always written as an attribute, as 0 if never set. The two
    // String attributes are left out when null.
    @XmlAttribute(name = "sourceServer", required = true)
    protected String sourceServer;
    @XmlAttribute(name = "targetServer", required = true)
    protected String targetServer;
    @XmlAttribute(name = "storeId", required = true)
    protected long storeId;

    /**
     * Gets the value of the requirements property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requirements property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequirements().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OmniBackRequirement }
     * 
     * 
     */
    public List<OmniBackRequirement> getRequirements() {
        // The list is created on first access so callers never get null. An object with no
        // requirement elements and one with an empty list look the same.
        if (requirements == null) {
            requirements = new ArrayList<OmniBackRequirement>();
        }
        return this.requirements;
    }

    /**
     * Gets the value of the reqTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reqTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReqTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OmniBackRequirementsType }
     * 
     * 
     */
    public List<OmniBackRequirementsType> getReqTypes() {
        // Created lazily for the same reason as getRequirements().
        if (reqTypes == null) {
            reqTypes = new ArrayList<OmniBackRequirementsType>();
        }
        return this.reqTypes;
    }

    /**
     * Gets the value of the typeValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeValue() {
        return typeValue;
    }

    /**
     * Sets the value of the typeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeValue(String value) {
        this.typeValue = value;
    }

    /**
     * Gets the value of the sourceServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceServer() {
        return sourceServer;
    }

    /**
     * Sets the value of the sourceServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceServer(String value) {
        this.sourceServer = value;
    }

    /**
     * Gets the value of the targetServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetServer() {
        return targetServer;
    }

    /**
     * Sets the value of the targetServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetServer(String value) {
        this.targetServer = value;
    }

    /**
     * Gets the value of the storeId property.
     * 
     */
    public long getStoreId() {
        return storeId;
    }

    /**
     * Sets the value of the storeId property.
     * 
     */
    public void setStoreId(long value) {
        this.storeId = value;
    }

}
