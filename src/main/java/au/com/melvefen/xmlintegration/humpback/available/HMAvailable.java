/*
 * Root JAXB element carrying a boolean available flag, a starting and an ending
 * XMLGregorianCalendar, and a list of unit id strings, written in that order. Fields are bound
 * directly, so the accessors serve Java callers only.
 */
package au.com.melvefen.xmlintegration.humpback.available;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMAvailable", propOrder = {
    "available",
    "starting",
    "ending",
    "unitIds"
})
@XmlRootElement
public class HMAvailable {
    protected boolean available;
    protected XMLGregorianCalendar starting;
    protected XMLGregorianCalendar ending;
    protected List<String> unitIds;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean value) {
        this.available = value;
    }

    public XMLGregorianCalendar getStarting() {
        return starting;
    }

    public void setStarting(XMLGregorianCalendar value) {
        this.starting = value;
    }

    public XMLGregorianCalendar getEnding() {
        return ending;
    }

    public void setEnding(XMLGregorianCalendar value) {
        this.ending = value;
    }

    // Creates the list on first call and returns the live list. There is no setter, so callers add
    // ids to the result. A document with no ids gives an empty list here rather than null.
    public List<String> getUnitIds() {
        if (unitIds == null) {
            unitIds = new ArrayList<String>();
        }
        return this.unitIds;
    }

}
