/*
 * Binds ArrayOfManualJournalLine: each repeated ManualJournalLine child element maps to one list
 * entry, and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfManualJournalLine", propOrder = { "manualJournalLine" })
public class ArrayOfManualJournalLine {

    @XmlElement(name = "ManualJournalLine")
    protected List<ManualJournalLine> manualJournalLine;

    /**
     * The live list, created on first access.
     */
    public List<ManualJournalLine> getManualJournalLine() {
        // There is no setter, so callers add lines to the returned list; no ManualJournalLine
        // elements gives an empty list rather than null.
        if (manualJournalLine == null) {
            manualJournalLine = new ArrayList<ManualJournalLine>();
        }
        return this.manualJournalLine;
    }

}
