package melvefen.integration.jaxb.xero;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for ExpenseClaim complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExpenseClaim", propOrder = {
        "expenseClaimID",
        "status",
        "date",
        "updatedDateUTC",
        "user",
        "receipts",
        "total"
})
public class ExpenseClaim
        extends DataContractBase {

    // No element in this type is required, so any field may be null after unmarshalling. Elements
    // follow propOrder after the inherited ones. The ID is whitespace-collapsed on unmarshal.
    @XmlElement(name = "ExpenseClaimID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String expenseClaimID;
    @XmlElement(name = "Status")
    protected ExpenseClaimStatus status;
    // Date and UpdatedDateUTC are read and written as Strings through Adapter1. Neither is
    // nillable, so null simply omits the element.
    @XmlElement(name = "Date", type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar date;
    @XmlElement(name = "UpdatedDateUTC", type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar updatedDateUTC;
    @XmlElement(name = "User")
    protected User user;
    // Receipts holds a single wrapper object rather than a list. A null wrapper omits the element,
    // and callers must check for null before reading it.
    @XmlElement(name = "Receipts")
    protected ArrayOfReceipt receipts;
    // The total is stored as sent, and nothing here sums the receipts or compares them with it.
    @XmlElement(name = "Total")
    protected BigDecimal total;

    /**
     * Gets the value of the expenseClaimID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExpenseClaimID() {
        return expenseClaimID;
    }

    /**
     * Sets the value of the expenseClaimID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExpenseClaimID(String value) {
        this.expenseClaimID = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link ExpenseClaimStatus }
     */
    public ExpenseClaimStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link ExpenseClaimStatus }
     */
    public void setStatus(ExpenseClaimStatus value) {
        this.status = value;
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
     * Gets the value of the user property.
     *
     * @return possible object is
     * {@link User }
     */
    public User getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     *
     * @param value allowed object is
     *              {@link User }
     */
    public void setUser(User value) {
        this.user = value;
    }

    /**
     * Gets the value of the receipts property.
     *
     * @return possible object is
     * {@link ArrayOfReceipt }
     */
    public ArrayOfReceipt getReceipts() {
        return receipts;
    }

    /**
     * Sets the value of the receipts property.
     *
     * @param value allowed object is
     *              {@link ArrayOfReceipt }
     */
    public void setReceipts(ArrayOfReceipt value) {
        this.receipts = value;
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

}
