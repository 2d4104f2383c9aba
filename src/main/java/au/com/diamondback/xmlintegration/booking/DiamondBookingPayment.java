/*
 * Describes one payment against a booking, as a JAXB type written inside the booking's payments
 * list with its fields in propOrder sequence.
 */
package au.com.diamondback.xmlintegration.booking;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondBookingPayment", propOrder = {
    "type",
    "issuer",
    "txnRef",
    "datePaid",
    "amountPaid"
})
public class DiamondBookingPayment {
    // type and issuer are free text, not enums, so any value binds without being checked.
    protected String type;
    protected String issuer;
    protected String txnRef;
    protected XMLGregorianCalendar datePaid;
    // BigDecimal keeps the paid amount exact in decimal form, so a value such as 12.50 keeps its
    // two decimal places instead of picking up binary rounding. A null amount is left out of the
    // XML.
    protected BigDecimal amountPaid;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public String getTxnRef() {
        return txnRef;
    }

    public void setTxnRef(String value) {
        this.txnRef = value;
    }

    public XMLGregorianCalendar getDatePaid() {
        return datePaid;
    }

    public void setDatePaid(XMLGregorianCalendar value) {
        this.datePaid = value;
    }

    public BigDecimal getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(BigDecimal value) {
        this.amountPaid = value;
    }

}
