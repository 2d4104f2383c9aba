package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CustomerGroupExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerGroupExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomerGroupExt" type="CustomerGroupExt" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerGroupExtList", propOrder = {
    "customerGroupExt"
})
public class CustomerGroupExtList {

    // Marked required, and the schema has no minOccurs="0", so valid XML needs at least one
    // CustomerGroupExt. An empty list still writes an empty wrapper element.
    @XmlElement(name = "CustomerGroupExt", required = true)
    protected List<CustomerGroupExt> customerGroupExt;

    /**
     * Gets the value of the customerGroupExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customerGroupExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomerGroupExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomerGroupExt }
     * 
     * 
     */
    public List<CustomerGroupExt> getCustomerGroupExt() {
        // The list is created on demand so callers never receive null. Changes to the returned
        // list are stored in this object.
        if (customerGroupExt == null) {
            customerGroupExt = new ArrayList<CustomerGroupExt>();
        }
        return this.customerGroupExt;
    }

}
