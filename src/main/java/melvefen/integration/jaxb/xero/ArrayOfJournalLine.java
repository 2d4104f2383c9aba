/*
 * Binds ArrayOfJournalLine: each repeated JournalLine child element maps to one list entry, and
 * JAXB reads and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJournalLine", propOrder = { "journalLine" })
public class ArrayOfJournalLine {

    @XmlElement(name = "JournalLine")
    protected List<JournalLine> journalLine;

    /**
     * The live list, created on first access.
     */
    public List<JournalLine> getJournalLine() {
        // With no setter, callers fill the returned list; no JournalLine elements read means an
        // empty list rather than null.
        if (journalLine == null) {
            journalLine = new ArrayList<JournalLine>();
        }
        return this.journalLine;
    }

}
