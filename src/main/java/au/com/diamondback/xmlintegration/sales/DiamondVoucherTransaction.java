/*
 * Records one voucher transaction: transaction, reference, voucher and terminal ids, when it
 * happened, three flags and the paid amount. JAXB binds the fields directly and writes them in
 * propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondVoucherTransaction", propOrder = {
    "txnId",
    "referenceId",
    "voucherId",
    "terminalId",
    "txnDatetime",
    "active",
    "reversal",
    "topup",
    "paidAmount"
})
public class DiamondVoucherTransaction {
    protected String txnId;
    protected String referenceId;
    protected String voucherId;
    protected String terminalId;
    protected XMLGregorianCalendar txnDatetime;
    // The three flags are primitive booleans. They stay false when the XML omits them and are
    // always written on output, so a missing element and an explicit false cannot be told apart.
    protected boolean active;
    protected boolean reversal;
    // active, reversal and topup are set independently. Nothing here stops reversal and topup from
    // both being true.
    protected boolean topup;
    // The amount is stored as given, with no rule tying its sign to the reversal flag. BigDecimal
    // keeps its scale, so 10.00 stays 10.00.
    protected BigDecimal paidAmount;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String value) {
        this.txnId = value;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String value) {
        this.referenceId = value;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String value) {
        this.voucherId = value;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public XMLGregorianCalendar getTxnDatetime() {
        return txnDatetime;
    }

    // Stores the calendar reference itself. XMLGregorianCalendar is mutable, so later changes by
    // the caller alter this transaction.
    public void setTxnDatetime(XMLGregorianCalendar value) {
        this.txnDatetime = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public boolean isReversal() {
        return reversal;
    }

    public void setReversal(boolean value) {
        this.reversal = value;
    }

    public boolean isTopup() {
        return topup;
    }

    public void setTopup(boolean value) {
        this.topup = value;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal value) {
        this.paidAmount = value;
    }

}
