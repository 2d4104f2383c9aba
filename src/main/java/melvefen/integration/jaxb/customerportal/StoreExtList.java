package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StoreExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StoreExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StoreExt" type="StoreExt" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StoreExtList", propOrder = {
    "storeExt"
})
public class StoreExtList {

    // Required, with the schema minimum of one StoreExt. An empty list is not rejected and writes
    // an empty StoreExtList element.
    @XmlElement(name = "StoreExt", required = true)
    protected List<StoreExt> storeExt;

    /**
     * Gets the value of the storeExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the storeExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStoreExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StoreExt }
     * 
     * 
     */
    public List<StoreExt> getStoreExt() {
        // The list is created on first access so callers never see null. The returned list is
        // live, and changes to it are written out.
        if (storeExt == null) {
            storeExt = new ArrayList<StoreExt>();
        }
        return this.storeExt;
    }

}
