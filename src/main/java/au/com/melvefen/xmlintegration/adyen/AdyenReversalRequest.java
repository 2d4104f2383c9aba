package au.com.melvefen.xmlintegration.adyen;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field access, so JAXB reads and writes the fields directly and the accessors below play
 * no part in the XML. The propOrder entries are Java field names, not element names, so renaming a
 * field means updating them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenReversalRequest", propOrder = {
    "originalPOITransaction",
    "reversalReason"
})
public class AdyenReversalRequest {

    // required = true marks the element as mandatory only in a generated schema. Marshalling does
    // not check it, and a null value writes no element.
    @XmlElement(name = "OriginalPOITransaction", required = true)
    protected AdyenPOITransaction originalPOITransaction;
    @XmlElement(name = "ReversalReason", required = true)
    protected String reversalReason;
    // Optional. Left null, no ReversedAmount element is written.
    @XmlElement(name = "ReversedAmount")
    protected BigDecimal reversedAmount;
    @XmlElement(name = "SaleData")
    protected AdyenSaleData saleData;

    /**
     * Gets the value of the originalPOITransaction property.
     * 
     * @return possible object is {@link AdyenPOITransaction }
     */
    public AdyenPOITransaction getOriginalPOITransaction() {
        return originalPOITransaction;
    }

    /**
     * Sets the value of the originalPOITransaction property.
     * 
     * @param value
     *            allowed object is {@link AdyenPOITransaction }
     */
    public void setOriginalPOITransaction(AdyenPOITransaction value) {
        this.originalPOITransaction = value;
    }

    /**
     * Gets the value of the reversalReason property.
     * 
     * @return possible object is {@link String }
     */
    public String getReversalReason() {
        return reversalReason;
    }

    /**
     * Sets the value of the reversalReason property.
     * 
     * @param value
     *            allowed object is {@link String }
     */
    public void setReversalReason(String value) {
        this.reversalReason = value;
    }

    /**
     * Gets the value of the reversedAmount property.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getReversedAmount() {
        return reversedAmount;
    }

    /**
     * Sets the value of the reversedAmount property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     */
    public void setReversedAmount(BigDecimal value) {
        this.reversedAmount = value;
    }

    /**
     * Gets the value of the saleData property.
     * 
     * @return possible object is {@link AdyenSaleData }
     */
    public AdyenSaleData getSaleData() {
        return saleData;
    }

    /**
     * Sets the value of the saleData property.
     * 
     * @param value
     *            allowed object is {@link AdyenSaleData }
     */
    public void setSaleData(AdyenSaleData value) {
        this.saleData = value;
    }

}
