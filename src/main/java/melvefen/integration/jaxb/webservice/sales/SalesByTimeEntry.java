/*
 * One row of a sales-by-time report, bound field by field to XML attributes, so an entry element
 * has no child content. Every field is a nullable wrapper or object type: null means the attribute
 * was absent on read, and it is left out on write. The accessors only read and assign fields, with
 * no validation or conversion.
 */
package melvefen.integration.jaxb.webservice.sales;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access makes JAXB bind the fields directly, so accessor names play no part in which
 * attributes are read or written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalesByTimeEntry")
public class SalesByTimeEntry {

    /**
     * The date and the two time fields are XMLGregorianCalendar, which can hold a date with no
     * time or a time with no date, as the XML gave it.
     */
    @XmlAttribute
    protected XMLGregorianCalendar date;
    @XmlAttribute(name = "from_time")
    protected XMLGregorianCalendar fromTime;
    @XmlAttribute
    protected String location;
    /**
     * BigInteger holds any integer count without overflow.
     */
    @XmlAttribute(name = "num_patrons")
    protected BigInteger numPatrons;
    /**
     * Money amounts are binary Double, so a value such as 0.1 is held only approximately and sums
     * can drift in the last digits.
     */
    @XmlAttribute(name = "sales_total")
    protected Double salesTotal;
    @XmlAttribute(name = "sales_ex_tax")
    protected Double salesExTax;
    @XmlAttribute(name = "total_discounts")
    protected Double totalDiscounts;
    @XmlAttribute(name = "total_surcharges")
    protected Double totalSurcharges;
    /**
     * Carries the same stockarea_id attribute as StockAreaEntry.
     */
    @XmlAttribute(name = "stockarea_id")
    protected Long stockareaId;
    @XmlAttribute(name = "stockarea_label")
    protected String stockareaLabel;
    @XmlAttribute(name = "to_time")
    protected XMLGregorianCalendar toTime;

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public XMLGregorianCalendar getFromTime() {
        return fromTime;
    }

    public void setFromTime(XMLGregorianCalendar value) {
        this.fromTime = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public BigInteger getNumPatrons() {
        return numPatrons;
    }

    public void setNumPatrons(BigInteger value) {
        this.numPatrons = value;
    }

    public Double getSalesTotal() {
        return salesTotal;
    }

    public void setSalesTotal(Double value) {
        this.salesTotal = value;
    }

    public Double getSalesExTax() {
        return salesExTax;
    }

    public void setSalesExTax(Double value) {
        this.salesExTax = value;
    }

    public Double getTotaDiscounts() {
        return totalDiscounts;
    }

    public void setTotalDiscounts(Double value) {
        this.totalDiscounts = value;
    }

    public Double getTotalSurcharges() {
        return totalSurcharges;
    }

    public void setTotalSurcharges(Double value) {
        this.totalSurcharges = value;
    }

    public Long getStockareaId() {
        return stockareaId;
    }

    public void setStockareaId(Long value) {
        this.stockareaId = value;
    }

    public String getStockareaLabel() {
        return stockareaLabel;
    }

    public void setStockareaLabel(String value) {
        this.stockareaLabel = value;
    }

    public XMLGregorianCalendar getToTime() {
        return toTime;
    }

    public void setToTime(XMLGregorianCalendar value) {
        this.toTime = value;
    }

}
