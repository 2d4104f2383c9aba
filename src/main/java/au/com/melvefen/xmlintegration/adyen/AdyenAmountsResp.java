/*
 * Holds the amounts a payment response reports back, bound from XML by field. The two Safe getters
 * give zero in place of an absent tip or cashback, so callers can add amounts without null checks.
 */
package au.com.melvefen.xmlintegration.adyen;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenAmountsResp", propOrder = {
    "authorizedAmount",
    "tipAmount",
    "cashBackAmount",
    "totalFeesAmount"
})
public class AdyenAmountsResp {
    // Any element missing from the response leaves its field null after unmarshalling.
    @XmlElement(name = "AuthorizedAmount")
    protected BigDecimal authorizedAmount;
    @XmlElement(name = "TipAmount")
    protected BigDecimal tipAmount;
    @XmlElement(name = "CashBackAmount")
    protected BigDecimal cashBackAmount;
    @XmlElement(name = "TotalFeesAmount")
    protected BigDecimal totalFeesAmount;

    public BigDecimal getAuthorizedAmount() {
        return authorizedAmount;
    }

    public void setAuthorizedAmount(BigDecimal value) {
        this.authorizedAmount = value;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal value) {
        this.tipAmount = value;
    }

    public BigDecimal getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(BigDecimal value) {
        this.cashBackAmount = value;
    }

    public BigDecimal getTotalFeesAmount() {
        return totalFeesAmount;
    }

    public void setTotalFeesAmount(BigDecimal value) {
        this.totalFeesAmount = value;
    }

    /**
     * The tip amount, or zero when the response carries none.
     */
    public BigDecimal getTipAmountSafe() {
        // For example, AuthorizedAmount 20.00 with no TipAmount element gives 0 here, so 20.00
        // plus the tip stays 20.00; the stored field itself stays null.
        return tipAmount == null ? BigDecimal.ZERO : tipAmount;
    }
    
    /**
     * The cashback amount, or zero when the response carries none.
     */
    public BigDecimal getCashBackAmountSafe() {
        // Returns the shared BigDecimal.ZERO instance, which is immutable, so no new object is
        // built per call.
        return cashBackAmount == null ? BigDecimal.ZERO : cashBackAmount;
    }

}
