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
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for CreditNote complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditNote", propOrder = {
        "contact",
        "date",
        "dueDate",
        "brandingThemeID",
        "status",
        "lineAmountTypes",
        "lineItems",
        "subTotal",
        "totalTax",
        "total",
        "updatedDateUTC",
        "currencyCode",
        "fullyPaidOnDate",
        "type",
        "reference",
        "creditNoteID",
        "creditNoteNumber",
        "sentToContact",
        "appliedAmount",
        "currencyRate"
})
public class CreditNote
        extends DataContractBase {

    // Unlike BankTransaction, most elements here are optional. Fields typed JAXBElement come from
    // XmlElementRef and tell an absent element (field null) apart from one sent with xsi:nil (a
    // JAXBElement whose isNil() is true). Each needs a matching element declaration in this
    // package's registry, or creating the JAXB context fails.
    @XmlElement(name = "Contact")
    protected Contact contact;
    // Being nillable as well as required, a null date is written as an element marked
    // xsi:nil="true" instead of being left out.
    @XmlElement(name = "Date", required = true, type = String.class, nillable = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar date;
    // To send a due date, wrap the Calendar in a JAXBElement carrying the DueDate element name. A
    // null field omits the element entirely.
    @XmlElementRef(name = "DueDate", type = JAXBElement.class)
    protected JAXBElement<Calendar> dueDate;
    @XmlElement(name = "BrandingThemeID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String brandingThemeID;
    @XmlElement(name = "Status")
    protected InvoiceStatus status;
    // Each entry wraps one LineAmountTypes element occurrence. Its value is that element's
    // whitespace-separated tokens as a list, and a nil entry has isNil() true and no tokens.
    @XmlElementRef(name = "LineAmountTypes", type = JAXBElement.class)
    protected List<JAXBElement<List<String>>> lineAmountTypes;
    @XmlElement(name = "LineItems")
    protected ArrayOfLineItem lineItems;
    // SubTotal and TotalTax are optional and nillable. Check the JAXBElement itself for null and
    // then isNil() before calling getValue().
    @XmlElementRef(name = "SubTotal", type = JAXBElement.class)
    protected JAXBElement<BigDecimal> subTotal;
    @XmlElementRef(name = "TotalTax", type = JAXBElement.class)
    protected JAXBElement<BigDecimal> totalTax;
    // Total is a plain BigDecimal even though nillable, so null marshals as an xsi:nil element
    // rather than being omitted.
    @XmlElement(name = "Total", required = true, nillable = true)
    protected BigDecimal total;
    @XmlElementRef(name = "UpdatedDateUTC", type = JAXBElement.class)
    protected JAXBElement<Calendar> updatedDateUTC;
    @XmlElement(name = "CurrencyCode")
    protected CurrencyCode currencyCode;
    @XmlElementRef(name = "FullyPaidOnDate", type = JAXBElement.class)
    protected JAXBElement<Calendar> fullyPaidOnDate;
    @XmlElement(name = "Type")
    protected CreditNoteType type;
    @XmlElement(name = "Reference")
    protected String reference;
    // CollapsedStringAdapter trims and collapses whitespace in the ID on unmarshal. Required is
    // not enforced by JAXB, so the field can be null after unmarshalling.
    @XmlElement(name = "CreditNoteID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String creditNoteID;
    @XmlElement(name = "CreditNoteNumber")
    protected String creditNoteNumber;
    @XmlElement(name = "SentToContact")
    protected TrueOrFalse sentToContact;
    // Amounts are kept as exact decimals. AppliedAmount is stored as sent and is not derived from
    // Total or the line items here.
    @XmlElement(name = "AppliedAmount")
    protected BigDecimal appliedAmount;
    @XmlElement(name = "CurrencyRate")
    protected BigDecimal currencyRate;

    /**
     * Gets the value of the contact property.
     *
     * @return possible object is
     * {@link Contact }
     */
    public Contact getContact() {
        return contact;
    }

    /**
     * Sets the value of the contact property.
     *
     * @param value allowed object is
     *              {@link Contact }
     */
    public void setContact(Contact value) {
        this.contact = value;
    }

    /**
     * Gets the value of the date property.
     *
     * @return possible object is
     * {@link Calendar }
     */
    public Calendar getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     *
     * @param value allowed object is
     *              {@link Calendar }
     */
    public void setDate(Calendar value) {
        this.date = value;
    }

    /**
     * Gets the value of the dueDate property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public JAXBElement<Calendar> getDueDate() {
        // The result may be null when DueDate was absent, or a nil element when it was sent empty.
        // Callers must handle both before reading getValue().
        return dueDate;
    }

    /**
     * Sets the value of the dueDate property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public void setDueDate(JAXBElement<Calendar> value) {
        this.dueDate = value;
    }

    /**
     * Gets the value of the brandingThemeID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBrandingThemeID() {
        return brandingThemeID;
    }

    /**
     * Sets the value of the brandingThemeID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBrandingThemeID(String value) {
        this.brandingThemeID = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link InvoiceStatus }
     */
    public InvoiceStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link InvoiceStatus }
     */
    public void setStatus(InvoiceStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the lineAmountTypes property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lineAmountTypes property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLineAmountTypes().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link List }{@code <}{@link String }{@code >>}
     */
    public List<JAXBElement<List<String>>> getLineAmountTypes() {
        // The list is created on first access, so this never returns null. Callers change the
        // returned live list directly since there is no setter.
        if (lineAmountTypes == null) {
            lineAmountTypes = new ArrayList<JAXBElement<List<String>>>();
        }
        return this.lineAmountTypes;
    }

    /**
     * Gets the value of the lineItems property.
     *
     * @return possible object is
     * {@link ArrayOfLineItem }
     */
    public ArrayOfLineItem getLineItems() {
        return lineItems;
    }

    /**
     * Sets the value of the lineItems property.
     *
     * @param value allowed object is
     *              {@link ArrayOfLineItem }
     */
    public void setLineItems(ArrayOfLineItem value) {
        this.lineItems = value;
    }

    /**
     * Gets the value of the subTotal property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    public JAXBElement<BigDecimal> getSubTotal() {
        return subTotal;
    }

    /**
     * Sets the value of the subTotal property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    public void setSubTotal(JAXBElement<BigDecimal> value) {
        this.subTotal = value;
    }

    /**
     * Gets the value of the totalTax property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    public JAXBElement<BigDecimal> getTotalTax() {
        return totalTax;
    }

    /**
     * Sets the value of the totalTax property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    public void setTotalTax(JAXBElement<BigDecimal> value) {
        this.totalTax = value;
    }

    /**
     * Gets the value of the total property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    /**
     * Gets the value of the updatedDateUTC property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public JAXBElement<Calendar> getUpdatedDateUTC() {
        return updatedDateUTC;
    }

    /**
     * Sets the value of the updatedDateUTC property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public void setUpdatedDateUTC(JAXBElement<Calendar> value) {
        this.updatedDateUTC = value;
    }

    /**
     * Gets the value of the currencyCode property.
     *
     * @return possible object is
     * {@link CurrencyCode }
     */
    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Sets the value of the currencyCode property.
     *
     * @param value allowed object is
     *              {@link CurrencyCode }
     */
    public void setCurrencyCode(CurrencyCode value) {
        this.currencyCode = value;
    }

    /**
     * Gets the value of the fullyPaidOnDate property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public JAXBElement<Calendar> getFullyPaidOnDate() {
        return fullyPaidOnDate;
    }

    /**
     * Sets the value of the fullyPaidOnDate property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link Calendar }{@code >}
     */
    public void setFullyPaidOnDate(JAXBElement<Calendar> value) {
        this.fullyPaidOnDate = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link CreditNoteType }
     */
    public CreditNoteType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link CreditNoteType }
     */
    public void setType(CreditNoteType value) {
        this.type = value;
    }

    /**
     * Gets the value of the reference property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the creditNoteID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCreditNoteID() {
        return creditNoteID;
    }

    /**
     * Sets the value of the creditNoteID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCreditNoteID(String value) {
        this.creditNoteID = value;
    }

    /**
     * Gets the value of the creditNoteNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCreditNoteNumber() {
        return creditNoteNumber;
    }

    /**
     * Sets the value of the creditNoteNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCreditNoteNumber(String value) {
        this.creditNoteNumber = value;
    }

    /**
     * Gets the value of the sentToContact property.
     *
     * @return possible object is
     * {@link TrueOrFalse }
     */
    public TrueOrFalse getSentToContact() {
        return sentToContact;
    }

    /**
     * Sets the value of the sentToContact property.
     *
     * @param value allowed object is
     *              {@link TrueOrFalse }
     */
    public void setSentToContact(TrueOrFalse value) {
        this.sentToContact = value;
    }

    /**
     * Gets the value of the appliedAmount property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getAppliedAmount() {
        return appliedAmount;
    }

    /**
     * Sets the value of the appliedAmount property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setAppliedAmount(BigDecimal value) {
        this.appliedAmount = value;
    }

    /**
     * Gets the value of the currencyRate property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getCurrencyRate() {
        return currencyRate;
    }

    /**
     * Sets the value of the currencyRate property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setCurrencyRate(BigDecimal value) {
        this.currencyRate = value;
    }

}
