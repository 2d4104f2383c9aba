/*
 * Root of the stock configuration in XML: it owns the suppliers, stock areas and top-level stock
 * groups by value. Other types point back into these lists by ID, for example stock items naming
 * their suppliers and stock on hand naming its area. Output order is fixed as suppliers, then
 * areas, then groups.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosStockConfig", propOrder = { "suppliers", "stockAreas", "stockGroups" })
public class PosStockConfig {

    // Suppliers are defined in full here; PosSupplierRef entries elsewhere resolve to objects in
    // this list.
    @XmlElement(name = "suppliers")
    protected List<PosSupplier> suppliers;
    @XmlElement(name = "stockAreas")
    protected List<PosStockArea> stockAreas;
    // Only the top-level groups live here; deeper groups nest inside each PosStockGroup.
    @XmlElement(name = "stockGroups")
    protected List<PosStockGroup> stockGroups;

    /**
     * The live list, created on first access.
     */
    public List<PosSupplier> getSuppliers() {
        // Each getter creates its list on first call, so none returns null and callers add entries
        // through it.
        if (suppliers == null) {
            suppliers = new ArrayList<PosSupplier>();
        }
        return this.suppliers;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosStockArea> getStockAreas() {
        if (stockAreas == null) {
            stockAreas = new ArrayList<PosStockArea>();
        }
        return this.stockAreas;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosStockGroup> getStockGroups() {
        if (stockGroups == null) {
            stockGroups = new ArrayList<PosStockGroup>();
        }
        return this.stockGroups;
    }

}
