package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataContractBase complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataContractBase", propOrder = {
        "validationErrors",
        "warnings"
})
@XmlSeeAlso({
        // This lists the subclasses so that a JAXBContext built on this base also knows them. A
        // new subclass must be added here to be marshalled or unmarshalled through a
        // DataContractBase reference.
        User.class,
        Attachment.class,
        TrackingCategoryOption.class,
        Payment.class,
        Item.class,
        BrandingTheme.class,
        TrackingCategory.class,
        Currency.class,
        ManualJournalLine.class,
        TaxRate.class,
        Receipt.class,
        Organisation.class,
        Employee.class,
        ContactGroup.class,
        Address.class,
        JournalLine.class,
        CreditNote.class,
        ExpenseClaim.class,
        Journal.class,
        Invoice.class,
        ItemPriceDetails.class,
        ManualJournal.class,
        BankTransaction.class,
        Phone.class,
        Account.class,
        Contact.class,
        LineItem.class
})
public abstract class DataContractBase {

    // These elements come before every subclass's own elements in the output, because JAXB writes
    // base class properties first.
    @XmlElement(name = "ValidationErrors")
    protected ArrayOfValidationError validationErrors;
    @XmlElement(name = "Warnings")
    protected ArrayOfWarning warnings;
    // This is mapped from the status attribute, not an element. The Java name differs from status
    // so that its getter does not clash with the getStatus() methods of subclasses, whose return
    // types differ.
    @XmlAttribute(name = "status")
    protected EntityValidationStatus dataContractStatus;

    /**
     * Gets the value of the validationErrors property.
     *
     * @return possible object is
     * {@link ArrayOfValidationError }
     */
    public ArrayOfValidationError getValidationErrors() {
        return validationErrors;
    }

    /**
     * Sets the value of the validationErrors property.
     *
     * @param value allowed object is
     *              {@link ArrayOfValidationError }
     */
    public void setValidationErrors(ArrayOfValidationError value) {
        this.validationErrors = value;
    }

    /**
     * Gets the value of the warnings property.
     *
     * @return possible object is
     * {@link ArrayOfWarning }
     */
    public ArrayOfWarning getWarnings() {
        return warnings;
    }

    /**
     * Sets the value of the warnings property.
     *
     * @param value allowed object is
     *              {@link ArrayOfWarning }
     */
    public void setWarnings(ArrayOfWarning value) {
        this.warnings = value;
    }

    /**
     * Gets the value of the dataContractStatus property.
     *
     * @return possible object is
     * {@link EntityValidationStatus }
     */
    public EntityValidationStatus getDataContractStatus() {
        return dataContractStatus;
    }

    /**
     * Sets the value of the dataContractStatus property.
     *
     * @param value allowed object is
     *              {@link EntityValidationStatus }
     */
    public void setDataContractStatus(EntityValidationStatus value) {
        this.dataContractStatus = value;
    }

}
