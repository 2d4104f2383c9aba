/*
 * One stock area held as three XML attributes. A SalesByTimeList carries these in its stock_areas
 * elements, and SalesByTimeEntry uses the same stockarea_id attribute name.
 */
package melvefen.integration.jaxb.webservice.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockAreaEntry")
public class StockAreaEntry {

    @XmlAttribute(name = "is_active")
    protected Boolean isActive;
    @XmlAttribute
    protected String label;
    @XmlAttribute(name = "stockarea_id")
    protected Long stockareaId;

    /**
     * Returns the Boolean wrapper, so the result is null when is_active was absent, and unboxing
     * it to boolean then throws NullPointerException.
     */
    public Boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean value) {
        this.isActive = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Long getStockareaId() {
        return stockareaId;
    }

    public void setStockareaId(Long value) {
        this.stockareaId = value;
    }

}
