/*
 * A stock group in the stock tree: it nests child groups and stock items by value, so XML
 * containment alone builds the hierarchy. Child groups come before items in the output.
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
@XmlType(name = "PosStockGroup", propOrder = { "stockGroups", "stockItems" })
public class PosStockGroup extends PropertiedEntity {

    // Same type as this class, so groups nest to any depth; each child appears as a repeated
    // stockGroups element inside its parent.
    @XmlElement(name = "stockGroups")
    protected List<PosStockGroup> stockGroups;
    // Items are embedded here in full, which makes them the targets that PosStockItemRef resolves
    // to.
    @XmlElement(name = "stockItems")
    protected List<PosStockItem> stockItems;

    /**
     * The live list, created on first access.
     */
    public List<PosStockGroup> getStockGroups() {
        // Lazy creation means an empty group reads back with an empty list, not null.
        if (stockGroups == null) {
            stockGroups = new ArrayList<PosStockGroup>();
        }
        return this.stockGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosStockItem> getStockItems() {
        if (stockItems == null) {
            stockItems = new ArrayList<PosStockItem>();
        }
        return this.stockItems;
    }

}
