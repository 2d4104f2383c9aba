/*
 * Holds how many accounts fall into each state, as a JAXB type paired with the amount summary
 * inside the account summary.
 */
package au.com.diamondback.xmlintegration.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondAccountCountSummary", propOrder = {
    "total",
    "open",
    "closed",
    "completed",
    "deleted",
    "fullyRefunded",
    "partiallyRefunded",
    "noSale"
})
public class DiamondAccountCountSummary {
    // Counts are primitive ints, so each is always written and reads as 0 when its element is
    // missing. An int holds at most 2,147,483,647.
    protected int total;
    protected int open;
    protected int closed;
    protected int completed;
    protected int deleted;
    protected int fullyRefunded;
    protected int partiallyRefunded;
    // noSale is a long, unlike the other counts, so its getter and setter use long. Copying it
    // into an int needs a cast that can truncate large values.
    protected long noSale;

    public int getTotal() {
        return total;
    }

    public void setTotal(int value) {
        this.total = value;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int value) {
        this.open = value;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int value) {
        this.closed = value;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int value) {
        this.completed = value;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int value) {
        this.deleted = value;
    }

    public int getFullyRefunded() {
        return fullyRefunded;
    }

    public void setFullyRefunded(int value) {
        this.fullyRefunded = value;
    }

    public int getPartiallyRefunded() {
        return partiallyRefunded;
    }

    public void setPartiallyRefunded(int value) {
        this.partiallyRefunded = value;
    }

    public long getNoSale() {
        return noSale;
    }

    public void setNoSale(long value) {
        this.noSale = value;
    }

}
