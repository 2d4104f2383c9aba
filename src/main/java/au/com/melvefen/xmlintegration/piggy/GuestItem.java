/*
 * One line of a GuestCharge: a label, a Long category, day part and sales location strings, a
 * BigDecimal price, and date and creationTime values, bound in that order.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GuestItem", propOrder = {
    "label",
    "category",
    "dayPart",
    "salesLocation",
    "price",
    "date",
    "creationTime"
})
public class GuestItem {
    protected String label;
    // Boxed, so a missing category is null and omitted from the XML, unlike the always-written
    // longs below.
    protected Long category;
    protected String dayPart;
    protected String salesLocation;
    protected BigDecimal price;
    // date and creationTime are primitive longs with no unit fixed by this class. An absent
    // element reads as 0, and both are always written.
    protected long date;
    protected long creationTime;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Long getCategory() {
        return category;
    }

    public void setCategory(Long value) {
        this.category = value;
    }

    public String getDayPart() {
        return dayPart;
    }

    public void setDayPart(String value) {
        this.dayPart = value;
    }

    public String getSalesLocation() {
        return salesLocation;
    }

    public void setSalesLocation(String value) {
        this.salesLocation = value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long value) {
        this.date = value;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long value) {
        this.creationTime = value;
    }

}
