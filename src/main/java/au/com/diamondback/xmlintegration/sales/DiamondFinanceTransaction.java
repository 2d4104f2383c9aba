/*
 * Records one payment transaction on a sale, with its ids, time, an amount breakdown and EFTPOS
 * details, as a JAXB type in the sale's transactions list. Binding goes straight to the fields, so
 * the accessors serve only application code. The amounts stay as separate fields, and nothing here
 * combines them into one figure.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondFinanceTransaction", propOrder = {
    "txnId",
    "terminalId",
    "txnDatetime",
    "active",
    "paidAmount",
    "cashoutAmount",
    "tipAmount",
    "roundingAmount",
    "surchargeAmount",
    "unitId",
    "unitName",
    "source",
    "referenceId",
    "eftposTerminalId",
    "eftposType"
})
public class DiamondFinanceTransaction {
    protected String txnId;
    protected String terminalId;
    // Bound as an xsd dateTime, so any time zone offset in the XML is kept on the calendar value.
    protected XMLGregorianCalendar txnDatetime;
    // A primitive boolean is always written. When the element is missing on input the field stays
    // false, so an absent flag reads as inactive.
    protected boolean active;
    // Each amount is an exact BigDecimal, and is null and omitted when not given. For example,
    // paidAmount 20.00 and tipAmount 2.00 stay two separate values, and no total is computed here.
    protected BigDecimal paidAmount;
    protected BigDecimal cashoutAmount;
    protected BigDecimal tipAmount;
    protected BigDecimal roundingAmount;
    protected BigDecimal surchargeAmount;
    protected String unitId;
    protected String unitName;
    // source and referenceId are free text with no format rule enforced during binding.
    protected String source;
    protected String referenceId;
    // The EFTPOS terminal id is separate from terminalId above; the two are written as different
    // elements.
    protected String eftposTerminalId;
    protected String eftposType;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String value) {
        this.txnId = value;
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

    public void setTxnDatetime(XMLGregorianCalendar value) {
        this.txnDatetime = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal value) {
        this.paidAmount = value;
    }

    public BigDecimal getCashoutAmount() {
        return cashoutAmount;
    }

    public void setCashoutAmount(BigDecimal value) {
        this.cashoutAmount = value;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal value) {
        this.tipAmount = value;
    }

    public BigDecimal getRoundingAmount() {
        return roundingAmount;
    }

    public void setRoundingAmount(BigDecimal value) {
        this.roundingAmount = value;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal value) {
        this.surchargeAmount = value;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String value) {
        this.unitId = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String value) {
        this.unitName = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String value) {
        this.referenceId = value;
    }

    public String getEftposTerminalId() {
        return eftposTerminalId;
    }

    public void setEftposTerminalId(String value) {
        this.eftposTerminalId = value;
    }

    public String getEftposType() {
        return eftposType;
    }

    public void setEftposType(String value) {
        this.eftposType = value;
    }

}
