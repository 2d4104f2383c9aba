/*
 * A stock item in XML, holding its on-hand records and barcodes by value and its suppliers by
 * reference. Suppliers are defined once in PosStockConfig and pointed to from here. Output order
 * is stock on hand, then barcodes, then suppliers.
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
@XmlType(name = "PosStockItem", propOrder = { "stockOnHands", "barcodes", "suppliers" })
public class PosStockItem extends PropertiedEntity {

    // One record per area; each PosStockOnHand names its area by reference.
    @XmlElement(name = "stockOnHands")
    protected List<PosStockOnHand> stockOnHands;
    // Embedded in full, with no wrapper element around the repeated barcodes entries.
    @XmlElement(name = "barcodes")
    protected List<PosBarcode> barcodes;
    // References rather than copies, and each one can carry its own prodCode, so one supplier can
    // be listed with a different product code per item.
    @XmlElement(name = "suppliers")
    protected List<PosSupplierRef> suppliers;

    /**
     * The live list, created on first access.
     */
    public List<PosStockOnHand> getStockOnHands() {
        if (stockOnHands == null) {
            stockOnHands = new ArrayList<PosStockOnHand>();
        }
        return this.stockOnHands;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosBarcode> getBarcodes() {
        if (barcodes == null) {
            barcodes = new ArrayList<PosBarcode>();
        }
        return this.barcodes;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosSupplierRef> getSuppliers() {
        // There is no setter; add suppliers through the list this returns.
        if (suppliers == null) {
            suppliers = new ArrayList<PosSupplierRef>();
        }
        return this.suppliers;
    }

}
