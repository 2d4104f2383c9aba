package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CustomerExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomerExt" type="CustomerExt" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerExtList", propOrder = {
    "customerExt"
})
public class CustomerExtList {

    // With required set and the schema's default minimum of one, valid XML needs at least one
    // CustomerExt. Nothing here enforces that, so an empty list writes an empty wrapper.
    @XmlElement(name = "CustomerExt", required = true)
    protected List<CustomerExt> customerExt;

    /**
     * Gets the value of the customerExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customerExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomerExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomerExt }
     * 
     * 
     */
    public List<CustomerExt> getCustomerExt() {
        // The list is created on first access so callers never see null. The returned list is the
        // field itself, so adding to it changes what gets written.
        if (customerExt == null) {
            customerExt = new ArrayList<CustomerExt>();
        }
        return this.customerExt;
    }

}
