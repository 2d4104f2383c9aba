/*
 * Root JAXB element for a summary report over a range bounded by fromDate and toDate, holding an
 * account summary and a payment summary.
 */
package au.com.diamondback.xmlintegration.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSummaryReport", propOrder = {
    "fromDate",
    "toDate",
    "accountSummary",
    "paymentSummary"
})
@XmlRootElement
public class DiamondSummaryReport {
    // The range bounds are plain longs, not date types, so JAXB writes them as integers. Both read
    // as 0 when unset or missing from the input.
    protected long fromDate;
    protected long toDate;
    // Both nested summaries may be null and are then omitted.
    protected DiamondAccountSummary accountSummary;
    protected DiamondPaymentSummary paymentSummary;

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long value) {
        this.fromDate = value;
    }

    public long getToDate() {
        return toDate;
    }

    public void setToDate(long value) {
        this.toDate = value;
    }

    public DiamondAccountSummary getAccountSummary() {
        return accountSummary;
    }

    public void setAccountSummary(DiamondAccountSummary value) {
        this.accountSummary = value;
    }

    public DiamondPaymentSummary getPaymentSummary() {
        return paymentSummary;
    }

    public void setPaymentSummary(DiamondPaymentSummary value) {
        this.paymentSummary = value;
    }

}
