/*
 * Holds the GL lines of one shift on one trading day. The lines are repeated child elements, and
 * the shift and day details are attributes. It is one entry in AccountExportList's shiftLineItems
 * list and has no root element of its own.
 */
package melvefen.integration.jaxb.webservice.accounting;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "ShiftLineItem",
        propOrder = {
                "glLineItems"
        }
)
public class ShiftLineItem {

    // Created by getGlLineItems on first call; each GlLineItem becomes a glLineItems child
    // element.
    protected List<GlLineItem> glLineItems;
    // Schema type date keeps only the date part when written. Without validation, a required
    // attribute that is missing still unmarshals to null.
    @XmlAttribute(
            name = "tradingDay",
            required = true
    )
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar tradingDay;
    @XmlAttribute(name = "location")
    protected String location;
    // A primitive long, so it is always written, and an absent attribute reads as 0 rather than
    // null.
    @XmlAttribute(
            name = "shiftId",
            required = true
    )
    protected long shiftId;
    @XmlAttribute(
            name = "shiftName",
            required = true
    )
    protected String shiftName;

    public ShiftLineItem() {
    }

    public List<GlLineItem> getGlLineItems() {
        if(glLineItems == null) {
            glLineItems = new ArrayList();
        }
        return this.glLineItems;
    }

    public XMLGregorianCalendar getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(XMLGregorianCalendar value) {
        this.tradingDay = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long value) {
        this.shiftId = value;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String value) {
        this.shiftName = value;
    }
}
