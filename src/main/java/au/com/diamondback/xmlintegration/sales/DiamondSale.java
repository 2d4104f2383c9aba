/*
 * Represents one sale as the root JAXB element of the sales package, holding its header fields,
 * users and times, totals and nested collections of tables, lines, adjustments, transactions,
 * voucher transactions and linked sales. JAXB binds straight to the protected fields, so when a
 * document is read every list is filled directly, and the lazy getters matter only to code that
 * builds or edits a sale. Scalar fields have setters, while list fields have only getters, so
 * items are added to the returned live lists.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder sets the exact sequence of all 37 elements and must list each bound field by its Java
 * name. Adding, removing or renaming a field without updating it stops the JAXB context from being
 * created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSale", propOrder = {
    "salesId",
    "storeId",
    "modCount",
    "type",
    "status",
    "note",
    "receiptPrinted",
    "openedDatetime",
    "openedUserId",
    "openedUser",
    "closedDatetime",
    "closedUserId",
    "closedUser",
    "dueDatetime",
    "etaDatetime",
    "externalSource",
    "externalId",
    "checkinUri",
    "bookingId",
    "salesLocationId",
    "salesLocationLabel",
    "terminal",
    "customer",
    "pax",
    "seats",
    "paid",
    "tax",
    "total",
    "debtorId",
    "debtorLabel",
    "debtorSale",
    "tables",
    "salesLines",
    "adjustments",
    "transactions",
    "voucherTransactions",
    "linkedSales"
})
@XmlRootElement
public class DiamondSale {
    protected String salesId;
    protected String storeId;
    // A primitive int, so it is always written and reads as 0 when missing; nothing in this class
    // changes it on its own.
    protected int modCount;
    // type and status are plain strings, not enums, so any text binds and no order between
    // statuses is enforced.
    protected String type;
    protected String status;
    protected String note;
    // A primitive boolean that is always written; a document without this element yields false.
    protected boolean receiptPrinted;
    // The four date-times bind as xsd dateTime and are each null and omitted when unset. For
    // example, closedDatetime can be absent while openedDatetime is present.
    protected XMLGregorianCalendar openedDatetime;
    // Each user is stored twice, as an id and as a separate name string. This class does not keep
    // the two consistent.
    protected String openedUserId;
    protected String openedUser;
    protected XMLGregorianCalendar closedDatetime;
    protected String closedUserId;
    protected String closedUser;
    protected XMLGregorianCalendar dueDatetime;
    protected XMLGregorianCalendar etaDatetime;
    protected String externalSource;
    // externalSource and externalId are independent strings; nothing here requires both or
    // neither.
    protected String externalId;
    protected String checkinUri;
    // Holds only the booking's id as a string, not a nested booking object.
    protected String bookingId;
    protected String salesLocationId;
    protected String salesLocationLabel;
    protected DiamondSalesTerminal terminal;
    protected DiamondSalesCustomer customer;
    // pax and seats are BigIntegers that map to unbounded xsd integers, and are null and omitted
    // when unknown.
    protected BigInteger pax;
    protected BigInteger seats;
    // paid, tax and total are exact decimals. Nothing here computes total from the lines or
    // compares paid against it.
    protected BigDecimal paid;
    protected BigDecimal tax;
    protected BigDecimal total;
    // The debtor appears both as id and label strings and as a nested debtorSale element, and each
    // can be set independently.
    protected String debtorId;
    protected String debtorLabel;
    protected DiamondSalesDebtor debtorSale;
    protected List<DiamondSalesTable> tables;
    protected List<DiamondSalesLine> salesLines;
    protected List<DiamondPriceAdjustment> adjustments;
    protected List<DiamondFinanceTransaction> transactions;
    protected List<DiamondVoucherTransaction> voucherTransactions;
    // Holds whole DiamondSale objects, so each linked sale is written as a full nested sale with
    // its own lists. A sale reachable from its own linked sales forms a cycle that marshalling
    // can't complete.
    protected List<DiamondSale> linkedSales;

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String value) {
        this.salesId = value;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String value) {
        this.storeId = value;
    }

    public int getModCount() {
        return modCount;
    }

    public void setModCount(int value) {
        this.modCount = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public boolean isReceiptPrinted() {
        return receiptPrinted;
    }

    public void setReceiptPrinted(boolean value) {
        this.receiptPrinted = value;
    }

    public XMLGregorianCalendar getOpenedDatetime() {
        return openedDatetime;
    }

    public void setOpenedDatetime(XMLGregorianCalendar value) {
        this.openedDatetime = value;
    }

    public String getOpenedUserId() {
        return openedUserId;
    }

    public void setOpenedUserId(String value) {
        this.openedUserId = value;
    }

    public String getOpenedUser() {
        return openedUser;
    }

    public void setOpenedUser(String value) {
        this.openedUser = value;
    }

    public XMLGregorianCalendar getClosedDatetime() {
        return closedDatetime;
    }

    public void setClosedDatetime(XMLGregorianCalendar value) {
        this.closedDatetime = value;
    }

    public String getClosedUserId() {
        return closedUserId;
    }

    public void setClosedUserId(String value) {
        this.closedUserId = value;
    }

    public String getClosedUser() {
        return closedUser;
    }

    public void setClosedUser(String value) {
        this.closedUser = value;
    }

    public XMLGregorianCalendar getDueDatetime() {
        return dueDatetime;
    }

    public void setDueDatetime(XMLGregorianCalendar value) {
        this.dueDatetime = value;
    }

    public XMLGregorianCalendar getEtaDatetime() {
        return etaDatetime;
    }

    public void setEtaDatetime(XMLGregorianCalendar value) {
        this.etaDatetime = value;
    }

    public String getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(String value) {
        this.externalSource = value;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        this.externalId = value;
    }

    public String getCheckinUri() {
        return checkinUri;
    }

    public void setCheckinUri(String value) {
        this.checkinUri = value;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String value) {
        this.bookingId = value;
    }

    public String getSalesLocationId() {
        return salesLocationId;
    }

    public void setSalesLocationId(String value) {
        this.salesLocationId = value;
    }

    public String getSalesLocationLabel() {
        return salesLocationLabel;
    }

    public void setSalesLocationLabel(String value) {
        this.salesLocationLabel = value;
    }

    public DiamondSalesTerminal getTerminal() {
        return terminal;
    }

    public void setTerminal(DiamondSalesTerminal value) {
        this.terminal = value;
    }

    public DiamondSalesCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DiamondSalesCustomer value) {
        this.customer = value;
    }

    public BigInteger getPax() {
        return pax;
    }

    public void setPax(BigInteger value) {
        this.pax = value;
    }

    public BigInteger getSeats() {
        return seats;
    }

    public void setSeats(BigInteger value) {
        this.seats = value;
    }

    public BigDecimal getPaid() {
        return paid;
    }

    public void setPaid(BigDecimal value) {
        this.paid = value;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal value) {
        this.tax = value;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    public String getDebtorId() {
        return debtorId;
    }

    public void setDebtorId(String value) {
        this.debtorId = value;
    }

    public String getDebtorLabel() {
        return debtorLabel;
    }

    public void setDebtorLabel(String value) {
        this.debtorLabel = value;
    }

    public DiamondSalesDebtor getDebtorSale() {
        return debtorSale;
    }

    public void setDebtorSale(DiamondSalesDebtor value) {
        this.debtorSale = value;
    }

    // Creates the list on first call so callers never get null. The returned list is the field
    // itself, so adding to it adds to the sale; empty and null both marshal as no table elements.
    public List<DiamondSalesTable> getTables() {
        if (tables == null) {
            tables = new ArrayList<DiamondSalesTable>();
        }
        return this.tables;
    }

    // Uses the same lazy creation. Lines are written in list order, so reordering the list
    // reorders the XML.
    public List<DiamondSalesLine> getSalesLines() {
        if (salesLines == null) {
            salesLines = new ArrayList<DiamondSalesLine>();
        }
        return this.salesLines;
    }

    // Lazily created like the other lists; each adjustment becomes one nested element.
    public List<DiamondPriceAdjustment> getAdjustments() {
        if (adjustments == null) {
            adjustments = new ArrayList<DiamondPriceAdjustment>();
        }
        return this.adjustments;
    }

    // Lazily created; entries are DiamondFinanceTransaction objects written in list order.
    public List<DiamondFinanceTransaction> getTransactions() {
        if (transactions == null) {
            transactions = new ArrayList<DiamondFinanceTransaction>();
        }
        return this.transactions;
    }

    // Lazily created; kept as a separate list from the finance transactions, so the two are
    // written as different element groups.
    public List<DiamondVoucherTransaction> getVoucherTransactions() {
        if (voucherTransactions == null) {
            voucherTransactions = new ArrayList<DiamondVoucherTransaction>();
        }
        return this.voucherTransactions;
    }

    // Lazily created like the other lists. Each nested sale keeps its own separate lists, so
    // editing a linked sale's lines does not touch this sale's lines.
    public List<DiamondSale> getLinkedSales() {
        if (linkedSales == null) {
            linkedSales = new ArrayList<DiamondSale>();
        }
        return this.linkedSales;
    }

}
