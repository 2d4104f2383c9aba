package melvefen.integration.jaxb.customerportal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoyaltyTransactionExtList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoyaltyTransactionExtList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LoyaltyTransactionExt" type="LoyaltyTransactionExt" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyTransactionExtList", propOrder = {
    "loyaltyTransactionExt"
})
public class LoyaltyTransactionExtList {

    // Required with the schema's default minimum of one, so a LoyaltyTransactionList element
    // should hold at least one transaction. An empty list is not rejected here.
    @XmlElement(name = "LoyaltyTransactionExt", required = true)
    protected List<LoyaltyTransactionExt> loyaltyTransactionExt;

    /**
     * Gets the value of the loyaltyTransactionExt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loyaltyTransactionExt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLoyaltyTransactionExt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoyaltyTransactionExt }
     * 
     * 
     */
    public List<LoyaltyTransactionExt> getLoyaltyTransactionExt() {
        // The list is created lazily, so callers always get a non-null list that is the live
        // field. Adding to it is the only way to populate the list, since there is no setter.
        if (loyaltyTransactionExt == null) {
            loyaltyTransactionExt = new ArrayList<LoyaltyTransactionExt>();
        }
        return this.loyaltyTransactionExt;
    }

}
