/*
 * Binds the ResponseType XML type, holding an Invoices wrapper followed by a Contacts wrapper,
 * each read and written through its field.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = { "invoices", "contacts" })
public class ResponseType {

    // Unlike the list getters of the ArrayOf wrappers, these stay null until set or read from XML,
    // and a null wrapper is left out when marshalling.
    @XmlElement(name = "Invoices")
    protected ArrayOfInvoice invoices;
    @XmlElement(name = "Contacts")
    protected ArrayOfContact contacts;

    public ArrayOfInvoice getInvoices() {
        return invoices;
    }

    public void setInvoices(ArrayOfInvoice value) {
        this.invoices = value;
    }

    public ArrayOfContact getContacts() {
        return contacts;
    }

    public void setContacts(ArrayOfContact value) {
        this.contacts = value;
    }

}
