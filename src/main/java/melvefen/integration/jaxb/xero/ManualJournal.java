/*
 * Carries one manual journal for XML exchange: a date, a status, line amount types, an update
 * stamp, an ID, a narration and the wrapped list of lines. JAXB binds the fields directly and
 * writes them in propOrder order. Both dates go through Adapter1 in their string form, and
 * getLineAmountTypes creates its list lazily, so it never returns null.
 */
package melvefen.integration.jaxb.xero;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManualJournal", propOrder = {"date", "status", "lineAmountTypes", "updatedDateUTC", "manualJournalID", "narration", "journalLines"})
public class ManualJournal extends DataContractBase {

    // Date and UpdatedDateUTC are converted by Adapter1, with type = String.class telling JAXB
    // that the adapter's string form is what appears in the XML; neither is nillable, so a null
    // date is left out of the output.
    @XmlElement(name = "Date", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar date;

    @XmlElement(name = "Status")
    protected ManualJournalStatus status;
    // All line amount types share one element as whitespace-separated tokens, so no entry may
    // contain a space.
    @XmlList
    @XmlElement(name = "LineAmountTypes")
    protected List<String> lineAmountTypes;

    @XmlElement(name = "UpdatedDateUTC", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar updatedDateUTC;

    @XmlElement(name = "ManualJournalID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String manualJournalID;

    @XmlElement(name = "Narration")
    protected String narration;

    @XmlElement(name = "JournalLines")
    protected ArrayOfManualJournalLine journalLines;

    public Calendar getDate() {
        return date;
    }
    public void setDate(Calendar value) {
        this.date = value;
    }

    public ManualJournalStatus getStatus() {
        return status;
    }
    public void setStatus(ManualJournalStatus value) {
        this.status = value;
    }

    // Lazily creates the list; with no setter, callers change the returned list in place.
    public List<String> getLineAmountTypes() {
        if (lineAmountTypes == null) {
            lineAmountTypes = new ArrayList<String>();
        }
        return this.lineAmountTypes;
    }

    public Calendar getUpdatedDateUTC() {
        return updatedDateUTC;
    }
    public void setUpdatedDateUTC(Calendar value) {
        this.updatedDateUTC = value;
    }

    public String getManualJournalID() {
        return manualJournalID;
    }
    public void setManualJournalID(String value) {
        this.manualJournalID = value;
    }

    public String getNarration() {
        return narration;
    }
    public void setNarration(String value) {
        this.narration = value;
    }

    public ArrayOfManualJournalLine getJournalLines() {
        return journalLines;
    }
    public void setJournalLines(ArrayOfManualJournalLine value) {
        this.journalLines = value;
    }
}
