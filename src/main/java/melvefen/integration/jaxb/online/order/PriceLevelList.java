package melvefen.integration.jaxb.online.order;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "PriceLevelList", propOrder = {
    "priceLevels"
})
public class PriceLevelList {

    // Each PriceLevel child in the onlineorder namespace becomes one entry, in document order. The
    // required flag is not enforced on unmarshalling, so the list may be empty.
    @XmlElement(name = "PriceLevel", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder", required = true)
    protected List<PriceLevel> priceLevels;

    /**
     * Gets the value of the priceLevels property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the priceLevels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPriceLevels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PriceLevel }
     * 
     * 
     */
    public List<PriceLevel> getPriceLevels() {
        // The list is created on first access so callers never get null and can add entries
        // directly.
        if (priceLevels == null) {
            priceLevels = new ArrayList<PriceLevel>();
        }
        return this.priceLevels;
    }

}
