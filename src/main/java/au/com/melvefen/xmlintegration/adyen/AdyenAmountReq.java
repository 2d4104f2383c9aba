/*
 * Carries the currency and the amounts of a payment request as XML, one element per field, in the
 * order propOrder gives.
 */
package au.com.melvefen.xmlintegration.adyen;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every propOrder name must match a field name; a field added without being listed here makes JAXB
 * reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenAmountReq", propOrder = {
    "currency",
    "requestedAmount",
    "cashBackAmount",
    "tipAmount",
    "paidAmount"
})
public class AdyenAmountReq {
    @XmlElement(name = "Currency")
    protected String currency;
    // BigDecimal keeps a decimal value such as 12.50 exact when marshalled and read back, which a
    // double would not guarantee.
    @XmlElement(name = "RequestedAmount")
    protected BigDecimal requestedAmount;
    // A null amount is left out of the marshalled XML rather than written as zero, so cashback,
    // tip or paid amounts need only stay unset to be absent.
    @XmlElement(name = "CashBackAmount")
    protected BigDecimal cashBackAmount;
    @XmlElement(name = "TipAmount")
    protected BigDecimal tipAmount;
    @XmlElement(name = "PaidAmount")
    protected BigDecimal paidAmount;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String value) {
        this.currency = value;
    }

    public BigDecimal getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(BigDecimal value) {
        this.requestedAmount = value;
    }

    public BigDecimal getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(BigDecimal value) {
        this.cashBackAmount = value;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal value) {
        this.tipAmount = value;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal value) {
        this.paidAmount = value;
    }

}
