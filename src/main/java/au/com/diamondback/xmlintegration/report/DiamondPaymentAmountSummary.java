/*
 * Holds payment money totals, with separate discount, surcharge and tip amounts, as a JAXB type
 * paired with the payment counts.
 */
package au.com.diamondback.xmlintegration.report;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondPaymentAmountSummary", propOrder = {
    "total",
    "discounts",
    "surcharges",
    "tips"
})
public class DiamondPaymentAmountSummary {
    // All four are exact BigDecimals, null and omitted when not set. No code here relates total to
    // the other three amounts.
    protected BigDecimal total;
    protected BigDecimal discounts;
    protected BigDecimal surcharges;
    protected BigDecimal tips;

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    public BigDecimal getDiscounts() {
        return discounts;
    }

    public void setDiscounts(BigDecimal value) {
        this.discounts = value;
    }

    public BigDecimal getSurcharges() {
        return surcharges;
    }

    public void setSurcharges(BigDecimal value) {
        this.surcharges = value;
    }

    public BigDecimal getTips() {
        return tips;
    }

    public void setTips(BigDecimal value) {
        this.tips = value;
    }

}
