/*
 * Binds ArrayOfManualJournal: each repeated ManualJournal child element maps to one list entry,
 * and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfManualJournal", propOrder = { "manualJournal" })
public class ArrayOfManualJournal {

    @XmlElement(name = "ManualJournal")
    protected List<ManualJournal> manualJournal;

    /**
     * The live list, created on first access.
     */
    public List<ManualJournal> getManualJournal() {
        // With no setter, callers fill the returned list; no ManualJournal elements read means an
        // empty list, never null.
        if (manualJournal == null) {
            manualJournal = new ArrayList<ManualJournal>();
        }
        return this.manualJournal;
    }

}
