/*
 * Records one stock movement: its GL lines are repeated child elements, and the stocktake time,
 * stock area and opening and closing figures are attributes. The two stock figures are independent
 * fields; no method here computes a movement from them. It sits in AccountExportList's
 * stockMovements list.
 */
package melvefen.integration.jaxb.webservice.accounting;

import java.math.BigDecimal;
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
        name = "StockMovement",
        propOrder = {
                "glLineItems"
        }
)
public class StockMovement {

    protected List<GlLineItem> glLineItems;
    // Schema type dateTime, unlike the date-only attributes elsewhere, so the time of day and any
    // zone offset are kept.
    @XmlAttribute(name = "stocktakeDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar stocktakeDate;
    @XmlAttribute(name = "stockArea")
    protected String stockArea;
    // BigDecimal keeps the exact digits of the attribute. The field is null when the attribute is
    // absent, so arithmetic on it needs a null check; the same holds for closingStock.
    @XmlAttribute(name = "openingStock")
    protected BigDecimal openingStock;
    @XmlAttribute(name = "closingStock")
    protected BigDecimal closingStock;

    public StockMovement() {
    }

    // The same lazy pattern as the other list getters: the list is created once, and later calls
    // return the same instance.
    public List<GlLineItem> getGlLineItems() {
        if(glLineItems == null) {
            glLineItems = new ArrayList();
        }
        return this.glLineItems;
    }

    public XMLGregorianCalendar getStocktakeDate() {
        return stocktakeDate;
    }

    public void setStocktakeDate(XMLGregorianCalendar value) {
        this.stocktakeDate = value;
    }

    public String getStockArea() {
        return stockArea;
    }

    public void setStockArea(String value) {
        this.stockArea = value;
    }

    public BigDecimal getOpeningStock() {
        return openingStock;
    }

    public void setOpeningStock(BigDecimal value) {
        this.openingStock = value;
    }

    public BigDecimal getClosingStock() {
        return closingStock;
    }

    public void setClosingStock(BigDecimal value) {
        this.closingStock = value;
    }
}
