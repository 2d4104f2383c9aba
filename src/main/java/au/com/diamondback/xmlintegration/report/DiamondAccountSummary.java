/*
 * Pairs the account counts with the account amounts under one element of the summary report.
 */
package au.com.diamondback.xmlintegration.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondAccountSummary", propOrder = {
    "countSummary",
    "amountSummary"
})
public class DiamondAccountSummary {
    // Either part may be null, and its element is then left out of the XML, so code reading a
    // report must check before using it.
    protected DiamondAccountCountSummary countSummary;
    protected DiamondAccountAmountSummary amountSummary;

    public DiamondAccountCountSummary getCountSummary() {
        return countSummary;
    }

    public void setCountSummary(DiamondAccountCountSummary value) {
        this.countSummary = value;
    }

    public DiamondAccountAmountSummary getAmountSummary() {
        return amountSummary;
    }

    public void setAmountSummary(DiamondAccountAmountSummary value) {
        this.amountSummary = value;
    }

}
