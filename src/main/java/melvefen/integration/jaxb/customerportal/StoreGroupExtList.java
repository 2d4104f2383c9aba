package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StoreGroupExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StoreGroupExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StoreGroupExt" type="StoreGroupExt" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StoreGroupExtList", propOrder = {
    "storeGroupExt"
})
public class StoreGroupExtList {

    // Required, and the schema needs at least one StoreGroupExt when the wrapper is present.
    // Nothing here stops an empty list from being written.
    @XmlElement(name = "StoreGroupExt", required = true)
    protected List<StoreGroupExt> storeGroupExt;

    /**
     * Gets the value of the storeGroupExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the storeGroupExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStoreGroupExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StoreGroupExt }
     * 
     * 
     */
    public List<StoreGroupExt> getStoreGroupExt() {
        // The list is created lazily, so the return value is never null. Edits to it change this
        // object directly, since there is no setter.
        if (storeGroupExt == null) {
            storeGroupExt = new ArrayList<StoreGroupExt>();
        }
        return this.storeGroupExt;
    }

}
