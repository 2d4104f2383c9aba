/*
 * Holds money totals for accounts, split by account state, as a JAXB type nested in the account
 * summary beside the matching counts.
 */
package au.com.diamondback.xmlintegration.report;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondAccountAmountSummary", propOrder = {
    "total",
    "open",
    "closed",
    "completed",
    "deleted",
    "fullyRefunded",
    "partiallyRefunded"
})
public class DiamondAccountAmountSummary {
    // Every amount is a BigDecimal, so values stay exact and a null amount is left out of the XML.
    // Nothing in this class checks that the parts add up to total.
    protected BigDecimal total;
    protected BigDecimal open;
    protected BigDecimal closed;
    protected BigDecimal completed;
    protected BigDecimal deleted;
    protected BigDecimal fullyRefunded;
    // The count summary has an extra noSale field; there is no matching amount here, so this
    // propOrder lists seven fields to its eight.
    protected BigDecimal partiallyRefunded;

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    public BigDecimal getOpen() {
        return open;
    }

    public void setOpen(BigDecimal value) {
        this.open = value;
    }

    public BigDecimal getClosed() {
        return closed;
    }

    public void setClosed(BigDecimal value) {
        this.closed = value;
    }

    public BigDecimal getCompleted() {
        return completed;
    }

    public void setCompleted(BigDecimal value) {
        this.completed = value;
    }

    public BigDecimal getDeleted() {
        return deleted;
    }

    public void setDeleted(BigDecimal value) {
        this.deleted = value;
    }

    public BigDecimal getFullyRefunded() {
        return fullyRefunded;
    }

    public void setFullyRefunded(BigDecimal value) {
        this.fullyRefunded = value;
    }

    public BigDecimal getPartiallyRefunded() {
        return partiallyRefunded;
    }

    public void setPartiallyRefunded(BigDecimal value) {
        this.partiallyRefunded = value;
    }

}
