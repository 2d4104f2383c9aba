/*
 * JAXB wrapper that carries an array of AdyenCashDrawerItem.
 */
package melvefen.webresource.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCashDrawersResponse", propOrder = {"cashdrawers"})

public class AdyenCashDrawersResponse {
    
    // Each array entry is written as its own Cashdrawers element with no enclosing list element. A
    // null array writes no element.
    @XmlElement(name = "Cashdrawers")
    protected AdyenCashDrawerItem[] cashdrawers;

    public AdyenCashDrawerItem[] getCashdrawers() {
        return cashdrawers;
    }

    public void setCashdrawers(AdyenCashDrawerItem[] cashdrawers) {
        this.cashdrawers = cashdrawers;
    }
    
}
