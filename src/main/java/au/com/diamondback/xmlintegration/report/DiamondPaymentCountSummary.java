/*
 * Holds how many transactions, discounts, surcharges and tips a report counts, paired with the
 * payment amounts inside the payment summary.
 */
package au.com.diamondback.xmlintegration.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondPaymentCountSummary", propOrder = {
    "transactions",
    "discounts",
    "surcharges",
    "tips"
})
public class DiamondPaymentCountSummary {
    // Primitive ints are always marshalled, so an unset count appears as 0 rather than being left
    // out, and a missing element reads as 0.
    protected int transactions;
    protected int discounts;
    protected int surcharges;
    protected int tips;

    public int getTransactions() {
        return transactions;
    }

    public void setTransactions(int value) {
        this.transactions = value;
    }

    public int getDiscounts() {
        return discounts;
    }

    public void setDiscounts(int value) {
        this.discounts = value;
    }

    public int getSurcharges() {
        return surcharges;
    }

    public void setSurcharges(int value) {
        this.surcharges = value;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int value) {
        this.tips = value;
    }

}
