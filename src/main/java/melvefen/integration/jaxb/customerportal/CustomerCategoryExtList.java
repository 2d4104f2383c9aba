package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CustomerCategoryExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerCategoryExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomerCategoryExt" type="CustomerCategoryExt" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerCategoryExtList", propOrder = {
    "customerCategoryExt"
})
public class CustomerCategoryExtList {

    // The XML element name is capitalised, unlike the field. The field can be renamed freely, but
    // changing this name breaks binding. The schema allows zero occurrences and no required flag
    // is set, so an empty list is valid.
    @XmlElement(name = "CustomerCategoryExt")
    protected List<CustomerCategoryExt> customerCategoryExt;

    /**
     * Gets the value of the customerCategoryExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customerCategoryExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomerCategoryExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomerCategoryExt }
     * 
     * 
     */
    public List<CustomerCategoryExt> getCustomerCategoryExt() {
        // The field may be null after reading a document that has no CustomerCategoryExt elements.
        // Creating the list here means callers always get a non-null list, and changes to it go
        // straight into this object.
        if (customerCategoryExt == null) {
            customerCategoryExt = new ArrayList<CustomerCategoryExt>();
        }
        return this.customerCategoryExt;
    }

}
