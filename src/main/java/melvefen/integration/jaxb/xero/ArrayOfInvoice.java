/*
 * Binds ArrayOfInvoice: each repeated Invoice child element becomes one list entry, and JAXB reads
 * and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInvoice", propOrder = { "invoice" })
public class ArrayOfInvoice {

    @XmlElement(name = "Invoice")
    protected List<Invoice> invoice;

    /**
     * The live list, created on first access.
     */
    public List<Invoice> getInvoice() {
        // Callers add invoices through the returned list, as there is no setter; no Invoice
        // elements gives an empty list.
        if (invoice == null) {
            invoice = new ArrayList<Invoice>();
        }
        return this.invoice;
    }

}
