/*
 * Holds one accounting export as an XML document root. Five lists of records become child elements
 * in the fixed propOrder sequence, while the export type and the date range are attributes. Each
 * list getter creates its list on first call and returns that same live list, and since there are
 * no setters, that is how callers add records. No method here relates the type or the dates to the
 * contents of the lists.
 */
package melvefen.integration.jaxb.webservice.accounting;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "AccountExportList",
        propOrder = {
                "shiftLineItems",
                "stockMovements",
                "stockSuppliers",
                "stockOrders",
                "stockReports"
        }
)
@XmlRootElement(name = "AccountExportList")
public class AccountExportList {

    // Each list entry is written as a repeated element named after its field, for example
    // shiftLineItems, with no wrapper around the group.
    protected List<ShiftLineItem> shiftLineItems;
    protected List<StockMovement> stockMovements;
    protected List<Supplier> stockSuppliers;
    protected List<StockOrder> stockOrders;
    protected List<StockReport> stockReports;
    // Written as the enum's mapped string rather than the constant name, for example Order for
    // ORDER.
    @XmlAttribute(name = "exportType")
    protected AccountExportType exportType;
    // Schema type date writes only the year, month and day fields, without any time part; the same
    // applies to toDate.
    @XmlAttribute(name = "fromDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fromDate;
    @XmlAttribute(name = "toDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar toDate;

    public AccountExportList() {
    }

    // A missing list is created here, so this never returns null; an empty list marshals to no
    // child elements at all.
    public List<ShiftLineItem> getShiftLineItems() {
        if(shiftLineItems == null) {
            shiftLineItems = new ArrayList();
        }

        return this.shiftLineItems;
    }

    public List<StockMovement> getStockMovements() {
        if(stockMovements == null) {
            stockMovements = new ArrayList();
        }

        return this.stockMovements;
    }

    public List<Supplier> getStockSuppliers() {
        if(stockSuppliers == null) {
            stockSuppliers = new ArrayList();
        }

        return this.stockSuppliers;
    }

    public List<StockOrder> getStockOrders() {
        if(stockOrders == null) {
            stockOrders = new ArrayList();
        }

        return this.stockOrders;
    }

    public List<StockReport> getStockReports() {
        if(stockReports == null) {
            stockReports = new ArrayList();
        }

        return this.stockReports;
    }

    public AccountExportType getExportType() {
        return exportType;
    }

    public void setExportType(AccountExportType value) {
        this.exportType = value;
    }

    public XMLGregorianCalendar getFromDate() {
        return fromDate;
    }

    public void setFromDate(XMLGregorianCalendar value) {
        this.fromDate = value;
    }

    public XMLGregorianCalendar getToDate() {
        return toDate;
    }

    public void setToDate(XMLGregorianCalendar value) {
        this.toDate = value;
    }
}
