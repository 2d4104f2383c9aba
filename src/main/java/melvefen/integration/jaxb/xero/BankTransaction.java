package melvefen.integration.jaxb.xero;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BankTransaction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankTransaction", propOrder = {
        "contact",
        "date",
        "status",
        "lineAmountTypes",
        "lineItems",
        "subTotal",
        "totalTax",
        "total",
        "updatedDateUTC",
        "currencyCode",
        "bankTransactionID",
        "bankAccount",
        "type",
        "reference",
        "isReconciled",
        "currencyRate"
})
public class BankTransaction
        extends DataContractBase {

    // Elements are written in propOrder, after the ValidationErrors and Warnings inherited from
    // DataContractBase. A new mapped field must also be added to propOrder, or creating the JAXB
    // context fails. The required flag only shapes a generated schema and JAXB does not enforce
    // it, so any of these fields can be null after unmarshalling a document that omits the
    // element.
    @XmlElement(name = "Contact", required = true)
    protected Contact contact;
    // The XML value is handled as a String and converted to and from Calendar by Adapter1. The
    // dateTime schema type only describes the element in a generated schema. A null date is simply
    // not written.
    @XmlElement(name = "Date", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar date;
    @XmlElement(name = "Status", required = true)
    protected BankTransactionStatus status;
    // With XmlList, all values travel as one element of whitespace-separated tokens, so a list of
    // "A" and "B" marshals as <LineAmountTypes>A B</LineAmountTypes>. A value that itself contains
    // a space comes back as two entries.
    @XmlList
    @XmlElement(name = "LineAmountTypes", required = true)
    protected List<String> lineAmountTypes;
    // This is an optional wrapper element, and null leaves LineItems out of the output.
    @XmlElement(name = "LineItems")
    protected ArrayOfLineItem lineItems;
    // BigDecimal keeps the decimal text exact, so an amount such as 10.10 is not rounded through
    // binary floating point. SubTotal, TotalTax and Total are stored as given and never checked
    // against each other or the line items here.
    @XmlElement(name = "SubTotal", required = true)
    protected BigDecimal subTotal;
    @XmlElement(name = "TotalTax", required = true)
    protected BigDecimal totalTax;
    @XmlElement(name = "Total", required = true)
    protected BigDecimal total;
    @XmlElement(name = "UpdatedDateUTC", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar updatedDateUTC;
    @XmlElement(name = "CurrencyCode")
    protected CurrencyCode currencyCode;
    // CollapsedStringAdapter trims leading and trailing whitespace and collapses inner runs to one
    // space on unmarshal. An ID padded with spaces or newlines in the document therefore compares
    // equal to the bare value.
    @XmlElement(name = "BankTransactionID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String bankTransactionID;
    @XmlElement(name = "BankAccount", required = true)
    protected Account bankAccount;
    @XmlElement(name = "Type", required = true)
    protected BankTransactionType type;
    @XmlElement(name = "Reference")
    protected String reference;
    // The TrueOrFalse type is used rather than boolean, so the field is null when the element is
    // absent instead of defaulting to false.
    @XmlElement(name = "IsReconciled", required = true)
    protected TrueOrFalse isReconciled;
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
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link BankTransactionStatus }
     */
    public BankTransactionStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link BankTransactionStatus }
     */
    public void setStatus(BankTransactionStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the lineAmountTypes property.
     *
     * @return possible object is
     * {@link List }{@code <}{@link String }{@code >}
     */
    public List<String> getLineAmountTypes() {
        // The list is created on first access, so this never returns null. There is no setter:
        // callers add to or clear the returned live list. After unmarshalling a document with no
        // LineAmountTypes the field stays null until this runs.
        if (lineAmountTypes == null) {
            lineAmountTypes = new ArrayList<String>();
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
     * {@link BigDecimal }
     */
    public BigDecimal getSubTotal() {
        return subTotal;
    }

    /**
     * Sets the value of the subTotal property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setSubTotal(BigDecimal value) {
        this.subTotal = value;
    }

    /**
     * Gets the value of the totalTax property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getTotalTax() {
        return totalTax;
    }

    /**
     * Sets the value of the totalTax property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setTotalTax(BigDecimal value) {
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
     * {@link Calendar }
     */
    public Calendar getUpdatedDateUTC() {
        return updatedDateUTC;
    }

    /**
     * Sets the value of the updatedDateUTC property.
     *
     * @param value allowed object is
     *              {@link Calendar }
     */
    public void setUpdatedDateUTC(Calendar value) {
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
     * Gets the value of the bankTransactionID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBankTransactionID() {
        return bankTransactionID;
    }

    /**
     * Sets the value of the bankTransactionID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBankTransactionID(String value) {
        this.bankTransactionID = value;
    }

    /**
     * Gets the value of the bankAccount property.
     *
     * @return possible object is
     * {@link Account }
     */
    public Account getBankAccount() {
        return bankAccount;
    }

    /**
     * Sets the value of the bankAccount property.
     *
     * @param value allowed object is
     *              {@link Account }
     */
    public void setBankAccount(Account value) {
        this.bankAccount = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link BankTransactionType }
     */
    public BankTransactionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link BankTransactionType }
     */
    public void setType(BankTransactionType value) {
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
     * Gets the value of the isReconciled property.
     *
     * @return possible object is
     * {@link TrueOrFalse }
     */
    public TrueOrFalse getIsReconciled() {
        return isReconciled;
    }

    /**
     * Sets the value of the isReconciled property.
     *
     * @param value allowed object is
     *              {@link TrueOrFalse }
     */
    public void setIsReconciled(TrueOrFalse value) {
        this.isReconciled = value;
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
