/*
 * Pairs payment counts with payment amounts under one element of the summary report, in the same
 * layout as the account summary.
 */
package au.com.diamondback.xmlintegration.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondPaymentSummary", propOrder = {
    "countSummary",
    "amountSummary"
})
public class DiamondPaymentSummary {
    // A null part is omitted from the XML, so readers must check each part before using it.
    protected DiamondPaymentCountSummary countSummary;
    protected DiamondPaymentAmountSummary amountSummary;

    public DiamondPaymentCountSummary getCountSummary() {
        return countSummary;
    }

    public void setCountSummary(DiamondPaymentCountSummary value) {
        this.countSummary = value;
    }

    public DiamondPaymentAmountSummary getAmountSummary() {
        return amountSummary;
    }

    public void setAmountSummary(DiamondPaymentAmountSummary value) {
        this.amountSummary = value;
    }

}
