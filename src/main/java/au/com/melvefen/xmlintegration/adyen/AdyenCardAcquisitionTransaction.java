/*
 * Single-field wrapper binding a TotalAmount element to a BigDecimal for a card acquisition
 * request.
 */
package au.com.melvefen.xmlintegration.adyen;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCardAcquisitionTransaction", propOrder = {
    "totalAmount"
})
public class AdyenCardAcquisitionTransaction {
    // Left null, TotalAmount is omitted on marshalling; an incoming document without it also
    // leaves the field null.
    @XmlElement(name = "TotalAmount")
    protected BigDecimal totalAmount;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal value) {
        this.totalAmount = value;
    }

}
