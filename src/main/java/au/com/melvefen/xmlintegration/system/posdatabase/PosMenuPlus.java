/*
 * One plus, carrying only a list of stock usage links beyond what PropertiedEntity maps. The list
 * is created lazily by its getter and changed through the returned instance.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuPlus", propOrder = { "stockUsages" })
public class PosMenuPlus extends PropertiedEntity {

    @XmlElement(name = "stockUsages")
    protected List<PosStockMenuUsageLink> stockUsages;

    /**
     * The live list, created on first access.
     */
    public List<PosStockMenuUsageLink> getStockUsages() {
        // Allocated once on the first call; JAXB may also fill the field directly when reading
        // stockUsages elements.
        if (stockUsages == null) {
            stockUsages = new ArrayList<PosStockMenuUsageLink>();
        }
        return this.stockUsages;
    }

}
