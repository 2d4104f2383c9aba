/*
 * Maps one invoice record to and from XML through JAXB, binding each protected field directly by
 * element name and writing the elements in the order fixed by propOrder. Nested types such as
 * Contact, ArrayOfLineItem, ArrayOfPayment and ArrayOfCreditNote hold the related records,
 * BigDecimal fields carry the money amounts and Calendar fields the dates. The accessors only read
 * and write fields, except getLineAmountTypes, which creates its list on first use. No method
 * checks or recomputes totals, so SubTotal, TotalTax and Total stay whatever the caller or the XML
 * put there.
 */
package melvefen.integration.jaxb.xero;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access means JAXB reads and writes the fields themselves and never calls these getters or
 * setters, so logic added to an accessor does not run while marshalling. Every bound field must
 * appear in propOrder, or JAXBContext creation fails, and the list order is the element order
 * written out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Invoice", propOrder = {"contact", "date", "dueDate", "brandingThemeID", "status", "lineAmountTypes", "lineItems", "subTotal", "totalTax", "total", "updatedDateUTC", "currencyCode", "fullyPaidOnDate", "type", "invoiceID", "invoiceNumber", "reference", "payments", "creditNotes", "amountDue", "amountPaid", "amountCredited", "url", "externalLinkProviderName", "sentToContact", "currencyRate"})
public class Invoice extends DataContractBase {

    @XmlElement(name = "Contact")
    protected Contact contact;

    // The Date text passes through DatePartOnlyAdapter, and type = String.class tells JAXB that
    // the adapter's string form is what appears in the XML. Being nillable, a null date is written
    // as an element marked xsi:nil rather than left out, and DueDate below behaves the same way;
    // required only shapes a generated schema and is not checked at runtime.
    @XmlElement(name = "Date", required = true, type = String.class, nillable = true)
    @XmlJavaTypeAdapter(DatePartOnlyAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar date;

    @XmlElement(name = "DueDate", required = true, type = String.class, nillable = true)
    @XmlJavaTypeAdapter(DatePartOnlyAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar dueDate;

    // CollapsedStringAdapter trims the value on unmarshal and turns each inner run of whitespace
    // into one space, so "  a   b " reads back as "a b".
    @XmlElement(name = "BrandingThemeID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String brandingThemeID;

    @XmlElement(name = "Status")
    protected InvoiceStatus status;

    // XmlList packs the whole list into one LineAmountTypes element as space-separated tokens, so
    // an entry that itself contains whitespace reads back as several entries; for example ["A", "B
    // C"] comes back as three.
    @XmlList
    @XmlElement(name = "LineAmountTypes", required = true, nillable = true)
    protected List<String> lineAmountTypes;

    @XmlElement(name = "LineItems")
    protected ArrayOfLineItem lineItems;

    // The three totals are nillable, so a null amount is written as an xsi:nil element. BigDecimal
    // keeps the scale from the XML, so compare amounts with compareTo, because 10.0 and 10.00 are
    // not equal under equals.
    @XmlElement(name = "SubTotal", required = true, nillable = true)
    protected BigDecimal subTotal;

    @XmlElement(name = "TotalTax", required = true, nillable = true)
    protected BigDecimal totalTax;

    @XmlElement(name = "Total", required = true, nillable = true)
    protected BigDecimal total;

    // Wrapping the Calendar in a JAXBElement tells an absent UpdatedDateUTC (null field) apart
    // from one sent as nil (a JAXBElement whose isNil is true); unwrap it with getValue before
    // using the date.
    @XmlElementRef(name = "UpdatedDateUTC", type = JAXBElement.class)
    protected JAXBElement<Calendar> updatedDateUTC;

    @XmlElement(name = "CurrencyCode")
    protected CurrencyCode currencyCode;

    // Same JAXBElement wrapping as UpdatedDateUTC, so null here means the element was not present
    // at all.
    @XmlElementRef(name = "FullyPaidOnDate", type = JAXBElement.class)
    protected JAXBElement<Calendar> fullyPaidOnDate;

    @XmlElement(name = "Type", required = true)
    protected InvoiceType type;

    // InvoiceID is collapsed like BrandingThemeID, but it is not nillable, so a null ID is simply
    // omitted when marshalling.
    @XmlElement(name = "InvoiceID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String invoiceID;

    @XmlElement(name = "InvoiceNumber")
    protected String invoiceNumber;

    @XmlElement(name = "Reference")
    protected String reference;

    @XmlElement(name = "Payments")
    protected ArrayOfPayment payments;

    @XmlElement(name = "CreditNotes")
    protected ArrayOfCreditNote creditNotes;

    @XmlElement(name = "AmountDue")
    protected BigDecimal amountDue;

    @XmlElement(name = "AmountPaid")
    protected BigDecimal amountPaid;

    @XmlElement(name = "AmountCredited")
    protected BigDecimal amountCredited;

    @XmlElement(name = "Url")
    @XmlSchemaType(name = "anyURI")
    protected String url;

    @XmlElement(name = "ExternalLinkProviderName")
    protected String externalLinkProviderName;

    @XmlElement(name = "SentToContact")
    protected Boolean sentToContact;

    @XmlElement(name = "CurrencyRate")
    protected BigDecimal currencyRate;

    public Contact getContact() {
        return contact;
    }
    public void setContact(Contact value) {
        this.contact = value;
    }

    public Calendar getDate() {
        return date;
    }
    public void setDate(Calendar value) {
        this.date = value;
    }

    public Calendar getDueDate() {
        return dueDate;
    }
    public void setDueDate(Calendar value) {
        this.dueDate = value;
    }

    public String getBrandingThemeID() {
        return brandingThemeID;
    }
    public void setBrandingThemeID(String value) {
        this.brandingThemeID = value;
    }

    public InvoiceStatus getStatus() {
        return status;
    }
    public void setStatus(InvoiceStatus value) {
        this.status = value;
    }

    // Returns the live list, creating an empty one on the first call so the result is never null;
    // there is no setter, so callers add or remove entries on this list directly.
    public List<String> getLineAmountTypes() {
        if (lineAmountTypes == null) {
            lineAmountTypes = new ArrayList<String>();
        }
        return this.lineAmountTypes;
    }

    public ArrayOfLineItem getLineItems() {
        return lineItems;
    }
    public void setLineItems(ArrayOfLineItem value) {
        this.lineItems = value;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }
    public void setSubTotal(BigDecimal value) {
        this.subTotal = value;
    }

    public BigDecimal getTotalTax() {
        return totalTax;
    }
    public void setTotalTax(BigDecimal value) {
        this.totalTax = value;
    }

    public BigDecimal getTotal() {
        return total;
    }
    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    public JAXBElement<Calendar> getUpdatedDateUTC() {
        return updatedDateUTC;
    }
    public void setUpdatedDateUTC(JAXBElement<Calendar> value) {
        this.updatedDateUTC = value;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }
    public void setCurrencyCode(CurrencyCode value) {
        this.currencyCode = value;
    }

    public JAXBElement<Calendar> getFullyPaidOnDate() {
        return fullyPaidOnDate;
    }
    public void setFullyPaidOnDate(JAXBElement<Calendar> value) {
        this.fullyPaidOnDate = value;
    }

    public InvoiceType getType() {
        return type;
    }
    public void setType(InvoiceType value) {
        this.type = value;
    }

    public String getInvoiceID() {
        return invoiceID;
    }
    public void setInvoiceID(String value) {
        this.invoiceID = value;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }
    public void setInvoiceNumber(String value) {
        this.invoiceNumber = value;
    }

    public String getReference() {
        return reference;
    }
    public void setReference(String value) {
        this.reference = value;
    }

    public ArrayOfPayment getPayments() {
        return payments;
    }
    public void setPayments(ArrayOfPayment value) {
        this.payments = value;
    }

    public ArrayOfCreditNote getCreditNotes() {
        return creditNotes;
    }
    public void setCreditNotes(ArrayOfCreditNote value) {
        this.creditNotes = value;
    }

    public BigDecimal getAmountDue() {
        return amountDue;
    }
    public void setAmountDue(BigDecimal value) {
        this.amountDue = value;
    }

    public BigDecimal getAmountPaid() {
        return amountPaid;
    }
    public void setAmountPaid(BigDecimal value) {
        this.amountPaid = value;
    }

    public BigDecimal getAmountCredited() {
        return amountCredited;
    }
    public void setAmountCredited(BigDecimal value) {
        this.amountCredited = value;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String value) {
        this.url = value;
    }

    public String getExternalLinkProviderName() {
        return externalLinkProviderName;
    }
    public void setExternalLinkProviderName(String value) {
        this.externalLinkProviderName = value;
    }

    // Returns a Boolean wrapper that is null when SentToContact was absent, so unboxing it in a
    // condition without a null check throws NullPointerException.
    public Boolean isSentToContact() {
        return sentToContact;
    }
    public void setSentToContact(Boolean value) {
        this.sentToContact = value;
    }

    public BigDecimal getCurrencyRate() {
        return currencyRate;
    }
    public void setCurrencyRate(BigDecimal value) {
        this.currencyRate = value;
    }
}
