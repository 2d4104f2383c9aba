/*
 * Records a payment made against a debtor for one sale: the debtor's id, name and group, the sale
 * id, when and on which terminal it happened, and the amount paid. JAXB binds the fields directly
 * and writes them in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesDebtor", propOrder = {
    "debtorId",
    "debtorName",
    "debtorGroup",
    "saleId",
    "saleDatetime",
    "terminalId",
    "paidAmount"
})
public class DiamondSalesDebtor {
    protected String debtorId;
    protected String debtorName;
    protected String debtorGroup;
    protected String saleId;
    // XMLGregorianCalendar keeps the timezone offset exactly as read, or leaves it undefined when
    // the XML gives none. Comparing times from different sources has to allow for that.
    protected XMLGregorianCalendar saleDatetime;
    protected String terminalId;
    // BigDecimal keeps the amount's scale and avoids binary rounding, so 19.95 is written back as
    // 19.95.
    protected BigDecimal paidAmount;

    public String getDebtorId() {
        return debtorId;
    }

    public void setDebtorId(String value) {
        this.debtorId = value;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String value) {
        this.debtorName = value;
    }

    public String getDebtorGroup() {
        return debtorGroup;
    }

    public void setDebtorGroup(String value) {
        this.debtorGroup = value;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String value) {
        this.saleId = value;
    }

    public XMLGregorianCalendar getSaleDatetime() {
        return saleDatetime;
    }

    // Stores the reference as given. XMLGregorianCalendar is mutable, so changes a caller makes to
    // the same object later alter this record.
    public void setSaleDatetime(XMLGregorianCalendar value) {
        this.saleDatetime = value;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal value) {
        this.paidAmount = value;
    }

}
