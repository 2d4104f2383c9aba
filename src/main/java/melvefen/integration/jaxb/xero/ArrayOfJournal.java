/*
 * Binds ArrayOfJournal: each repeated Journal child element becomes one list entry, and JAXB reads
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
@XmlType(name = "ArrayOfJournal", propOrder = { "journal" })
public class ArrayOfJournal {

    @XmlElement(name = "Journal")
    protected List<Journal> journal;

    /**
     * The live list, created on first access.
     */
    public List<Journal> getJournal() {
        // There is no setter, so callers add journals to the returned list; no Journal elements
        // gives an empty list.
        if (journal == null) {
            journal = new ArrayList<Journal>();
        }
        return this.journal;
    }

}
