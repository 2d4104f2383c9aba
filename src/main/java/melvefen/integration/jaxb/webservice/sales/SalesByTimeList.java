/*
 * Root of the sales-by-time document. It holds report-wide attributes for the business name, date
 * range and stock area, plus two repeated child lists. JAXB fills both lists through the live
 * references the getters return. Callers add items the same way, since the lists have no setters.
 */
package melvefen.integration.jaxb.webservice.sales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the write order: every stock_areas element comes before any sales element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalesByTimeList", propOrder = {
    "stockAreas",
    "sales"
})
@XmlRootElement
public class SalesByTimeList {

    // Marked required, yet an empty or never-touched list simply writes no elements.
    @XmlElement(name = "stock_areas", required = true)
    protected List<StockAreaEntry> stockAreas;
    @XmlElement(required = true)
    protected List<SalesByTimeEntry> sales;
    @XmlAttribute(name = "business_name")
    protected String businessName;
    @XmlAttribute(name = "from_date")
    protected XMLGregorianCalendar fromDate;
    @XmlAttribute(name = "stock_area")
    protected Long stockArea;
    @XmlAttribute(name = "to_date")
    protected XMLGregorianCalendar toDate;

    // Creates the list on first access, so it never returns null. The result is the field itself,
    // so changes to it change this object.
    public List<StockAreaEntry> getStockAreas() {
        if (stockAreas == null) {
            stockAreas = new ArrayList<StockAreaEntry>();
        }
        return this.stockAreas;
    }

    public List<SalesByTimeEntry> getSales() {
        if (sales == null) {
            sales = new ArrayList<SalesByTimeEntry>();
        }
        return this.sales;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String value) {
        this.businessName = value;
    }

    public XMLGregorianCalendar getFromDate() {
        return fromDate;
    }

    public void setFromDate(XMLGregorianCalendar value) {
        this.fromDate = value;
    }

    public Long getStockArea() {
        return stockArea;
    }

    public void setStockArea(Long value) {
        this.stockArea = value;
    }

    public XMLGregorianCalendar getToDate() {
        return toDate;
    }

    public void setToDate(XMLGregorianCalendar value) {
        this.toDate = value;
    }

}
