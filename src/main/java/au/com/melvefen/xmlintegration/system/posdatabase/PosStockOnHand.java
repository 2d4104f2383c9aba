/*
 * An on-hand record of a stock item in XML, tied to the area it belongs to by an ID reference.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosStockOnHand", propOrder = { "stockArea" })
public class PosStockOnHand extends PropertiedEntity {

    // Points to an area defined in PosStockConfig; null omits the element.
    @XmlElement(name = "stockArea")
    protected PosStockAreaRef stockArea;

    public PosStockAreaRef getStockArea() {
        return stockArea;
    }

    public void setStockArea(PosStockAreaRef value) {
        this.stockArea = value;
    }

}
