/*
 * Binds ArrayOfCreditNote: each repeated CreditNote child element maps to one list entry, and JAXB
 * reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfCreditNote", propOrder = { "creditNote" })
public class ArrayOfCreditNote {

    @XmlElement(name = "CreditNote")
    protected List<CreditNote> creditNote;

    /**
     * The live list, created on first access.
     */
    public List<CreditNote> getCreditNote() {
        // With no setter, callers fill the returned list; when no CreditNote elements were read,
        // this yields an empty list.
        if (creditNote == null) {
            creditNote = new ArrayList<CreditNote>();
        }
        return this.creditNote;
    }

}
