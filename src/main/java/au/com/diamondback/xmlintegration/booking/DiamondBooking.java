/*
 * Holds one table booking as a JAXB object read from or written to XML, with the customer and any
 * payments nested inside it. JAXB uses field access here, so it reads and writes the protected
 * fields directly and never calls the accessors; logic added to a getter or setter won't run
 * during binding.
 */
package au.com.diamondback.xmlintegration.booking;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The propOrder list fixes the element order and must name every bound field by its Java name.
 * Adding or renaming a field without updating it makes creating the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondBooking", propOrder = {
    "accountId",
    "posId",
    "provId",
    "bookingDatetime",
    "localBookingDatetime",
    "leaveDatetime",
    "duration",
    "numPatrons",
    "notes",
    "tableSection",
    "tables",
    "state",
    "customer",
    "payments"
})
@XmlRootElement
public class DiamondBooking {
    protected String accountId;
    protected String posId;
    protected String provId;
    protected XMLGregorianCalendar bookingDatetime;
    // Unlike the two XMLGregorianCalendar fields, this time is kept as raw text, so its format is
    // never checked or converted during binding.
    protected String localBookingDatetime;
    protected XMLGregorianCalendar leaveDatetime;
    // BigInteger maps to an unbounded xsd integer, so duration and numPatrons take values of any
    // size, and are null and left out of the XML when unset.
    protected BigInteger duration;
    protected BigInteger numPatrons;
    protected String notes;
    protected String tableSection;
    protected List<String> tables;
    protected DiamondBookingState state;
    protected DiamondCustomer customer;
    protected List<DiamondBookingPayment> payments;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String value) {
        this.accountId = value;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getProvId() {
        return provId;
    }

    public void setProvId(String value) {
        this.provId = value;
    }

    public XMLGregorianCalendar getBookingDatetime() {
        return bookingDatetime;
    }

    public void setBookingDatetime(XMLGregorianCalendar value) {
        this.bookingDatetime = value;
    }

    public String getLocalBookingDatetime() {
        return localBookingDatetime;
    }

    public void setLocalBookingDatetime(String value) {
        this.localBookingDatetime = value;
    }

    public XMLGregorianCalendar getLeaveDatetime() {
        return leaveDatetime;
    }

    public void setLeaveDatetime(XMLGregorianCalendar value) {
        this.leaveDatetime = value;
    }

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public BigInteger getNumPatrons() {
        return numPatrons;
    }

    public void setNumPatrons(BigInteger value) {
        this.numPatrons = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getTableSection() {
        return tableSection;
    }

    public void setTableSection(String value) {
        this.tableSection = value;
    }

    // Creates the list on first call so the result is never null. The returned list is the live
    // field, so callers add tables to it because there is no setter; an empty list and a null
    // field both marshal as no table elements.
    public List<String> getTables() {
        if (tables == null) {
            tables = new ArrayList<String>();
        }
        return this.tables;
    }

    public DiamondBookingState getState() {
        return state;
    }

    public void setState(DiamondBookingState value) {
        this.state = value;
    }

    public DiamondCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DiamondCustomer value) {
        this.customer = value;
    }

    // Uses the same lazy creation as getTables. Each entry becomes one nested payment element, in
    // list order.
    public List<DiamondBookingPayment> getPayments() {
        if (payments == null) {
            payments = new ArrayList<DiamondBookingPayment>();
        }
        return this.payments;
    }

}
