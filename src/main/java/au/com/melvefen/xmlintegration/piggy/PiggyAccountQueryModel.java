/*
 * Describes a query for an account's records as a root element that can be read or written on its
 * own. With no name given, JAXB calls the element piggyAccountQueryModel, after the class name
 * with its first letter lowered.
 */
package au.com.melvefen.xmlintegration.piggy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PiggyAccountQueryModel", propOrder = {
    "accountId",
    "locationId",
    "reservationId",
    "startDate",
    "endDate"
})
@XmlRootElement
public class PiggyAccountQueryModel {
    // accountId and reservationId are primitives, so a query that omits either gets 0, and writing
    // always emits both; locationId is boxed and may be null and left out.
    protected int accountId;
    protected Long locationId;
    protected long reservationId;
    // XMLGregorianCalendar keeps the date fields and any timezone offset as given, with no shift
    // to local time. The class never compares startDate with endDate, so whoever builds or reads
    // the query must enforce their order.
    protected XMLGregorianCalendar startDate;
    protected XMLGregorianCalendar endDate;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int value) {
        this.accountId = value;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long value) {
        this.locationId = value;
    }

    public long getReservationId() {
        return reservationId;
    }

    public void setReservationId(long value) {
        this.reservationId = value;
    }

    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

}
