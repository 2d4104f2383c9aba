/*
 * Converts stock items between the domain model and POS XML. Export writes the generic properties,
 * the stock-on-hand entries, the barcodes and supplier references carrying product codes. Import
 * copies the generic properties, then sets cost, purchase quantity and measure unit by hand, and
 * fails unless all four are set. getImportableProperties and filterNonImportedProps keep these
 * special properties out of the generic copy.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosBarcode;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockItem;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockOnHand;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSupplierRef;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockSupplier;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = StockItem.class, exportClass = PosStockItem.class)
public class StockItemHandler extends PropertyHandler<StockItem, PosStockItem> {

    protected StockItemHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(StockItem.class, PosStockItem.class, null, integrationContext);
    }

    @Override
    public PosStockItem createAndPopulate(StockItem domainObj, ObjectFactory objectFactory) throws ExportException {
        PosStockItem stockItemXML = objectFactory.createPosStockItem();

        exportProperties(domainObj, stockItemXML, objectFactory);

        // Each stock-on-hand entry is exported through the handler registered for the StockOnHand
        // and PosStockOnHand pair.
        exportList(stockItemXML.getStockOnHands(), domainObj.getStockOnHand(), StockOnHand.class, PosStockOnHand.class, objectFactory);

        // Each barcode string becomes its own PosBarcode element with only the code set.
        for (String barcodeStr : domainObj.getBarcodes()) {
            PosBarcode barcode = objectFactory.createPosBarcode();
            barcode.setCode(barcodeStr);
            stockItemXML.getBarcodes().add(barcode);
        }

        for (StockItemSupplier stockItemSupplier : domainObj.getStockItemSuppliers()) {
            // Suppliers are exported as reference elements through the supplier-reference handler,
            // not as full supplier elements.
            PosSupplierRef ref = getHandler(StockSupplier.class, PosSupplierRef.class).exportDomainObject(stockItemSupplier.getStockSupplier(), objectFactory);
            addIfNotNull(stockItemXML.getSuppliers(), ref);
            // addIfNotNull skips a null reference, and this check keeps setProdCode from being
            // called on null. The reference is already in the list, so setting the code afterwards
            // still reaches the output.
            if (ref != null) {
                ref.setProdCode(stockItemSupplier.getProductCode());
            }
        }
        
        return stockItemXML;
    }

    @Override
    public StockItem importElement(PosStockItem element, PersistentObject parent) throws UnmarshalException {
        StockItem item = getExistingOrCreateNew(element);

        importProperties(item, element);

        // Each flag records that one required special value was set, and the check after the loop
        // needs all four.
        boolean foundCurrentCost = false;
        boolean foundOldCost = false;
        boolean foundPurchaseQty = false;
        boolean foundMeasureUnit = false;

        for (Prop prop : element.getProperties()) {
            // currentCost is matched case-sensitively while the other names ignore case, so
            // CurrentCost matches none of these branches.
            if (prop.getName().equals("currentCost")) {
                Price currentCost = (Price) importProperty(StockItem.Properties.CURRENT_COST, prop);
                item.setCurrentCost(currentCost);
                foundCurrentCost = true;
            } else if (prop.getName().equalsIgnoreCase("oldCost")) {
                Price oldCost = (Price) importProperty(StockItem.Properties.OLD_COST, prop);
                item.setOldCost(oldCost);
                foundOldCost = true;
            } else if (prop.getName().equalsIgnoreCase("quantityPerUnit") || prop.getName().equalsIgnoreCase("purchaseQty")) {
                Quantity qtyPerUnit = (Quantity) importProperty(StockItem.Properties.PURCHASE_QTY, prop);
                item.setPurchaseQty(qtyPerUnit);
                foundPurchaseQty = true;
            } else if (prop.getName().equalsIgnoreCase("ingredientMeasureUnit")) {
                MeasureUnit unit = (MeasureUnit) importProperty(StockItem.Properties.INGREDIENT_MEASURE_UNIT, prop);
                item.setIngredientMeasureUnit(unit);
                foundMeasureUnit = true;
            } else if (prop.getName().equalsIgnoreCase("displayMeasureUnit") || prop.getName().equalsIgnoreCase("displayMeasureUnitContainer")) {
                // The imported unit, container and quantity are copied into the item's existing
                // container rather than replacing it. If the imported unit is null, nothing
                // changes and the measure-unit flag stays false.
                MeasureUnitContainer itemContainer = item.getDisplayMeasureUnitContainer();
                MeasureUnitContainer importedContainer = (MeasureUnitContainer) importProperty(MeasureUnitContainer.class, prop);
                MeasureUnit unit = importedContainer.getMeasureUnit();
                if (unit != null) {
                    itemContainer.setMeasureUnit(unit);
                    itemContainer.setMeasureContainer(importedContainer.getMeasureContainer());
                    itemContainer.setQuantityPerContainer(importedContainer.getQuantityPerContainer());

                    // The display unit also serves as the ingredient unit
                    item.setIngredientMeasureUnit(unit);
                    foundMeasureUnit = true;
                }
            }
        }

        // With no explicit measure unit, the ingredient unit falls back to the unit of the
        // purchase quantity that was just imported.
        if (!foundMeasureUnit && foundPurchaseQty) {
            item.setIngredientMeasureUnit(item.getPurchaseQty().getMeasureUnit());
            foundMeasureUnit = true;
        }

        // If oldCost, currentCost, the purchase quantity or a usable measure unit is missing, the
        // import stops with IllegalStateException, though properties have already been copied onto
        // the item.
        if (!foundOldCost || !foundCurrentCost || !foundPurchaseQty || !foundMeasureUnit) {
            throw new IllegalStateException("Special case handling of old cost or current cost failed : " + foundOldCost + " " + foundCurrentCost + " " + foundPurchaseQty + " "
                    + foundMeasureUnit);
        }

        // Each entry is imported through the StockOnHand handler with a null parent.
        for (PosStockOnHand sohXml : element.getStockOnHands()) {
            StockOnHand hand = getHandler(StockOnHand.class, PosStockOnHand.class).importElement(sohXml, null);
        }

        for (PosBarcode barcode : element.getBarcodes()) {
            item.addBarcode(barcode.getCode());
        }
        
        // The raw Handler type lets a PosSupplierRef be passed without a generic cast. A supplier
        // that does not resolve is logged and skipped, so the import does not fail.
        for (PosSupplierRef supplierRef : element.getSuppliers()) {
            @SuppressWarnings("rawtypes")
            Handler handler = getHandler(StockSupplier.class, PosSupplierRef.class);
            StockSupplier supplier = (StockSupplier) handler.importElement(supplierRef, null);
            if (supplier != null) {
                item.addSupplier(supplier, supplierRef.getProdCode());
            } else {
                MelveFen.LOG.info("Cannot find supplier:" + supplierRef);
            }
        }

        return item;
    }
    
    @Override
    protected Iterable<PropertiedObject.Property> getImportableProperties(StockItem domainObj) {
        // The special properties are removed from the inherited list so importProperties leaves
        // them to the loop in importElement. This depends on the returned Iterable's iterator
        // supporting remove.
        Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);
        
        Iterator<PropertiedObject.Property> it = props.iterator();
        while(it.hasNext()){
            PropertiedObject.Property prop = it.next();
            if(prop.equals(StockItem.Properties.CURRENT_COST)
                    || prop.equals(StockItem.Properties.OLD_COST)
                    || prop.equals(StockItem.Properties.PURCHASE_QTY)
                    || prop.equals(StockItem.Properties.DISPLAY_MEASURE_UNIT_CONTAINER)
                    || prop.equals(StockItem.Properties.INGREDIENT_MEASURE_UNIT)){
                it.remove();
            }
        }
        
        return props;
        
    }

    @Override
    protected void filterNonImportedProps(Set<Prop> props) {
        // Matches are collected first and removed afterwards, because removing from the set while
        // iterating over it would throw ConcurrentModificationException. Names are compared
        // exactly.
        Set<Prop> removeSet = new HashSet<Prop>();
        for (Prop prop : props) {
            if (prop.getName().equals("currentCost") || prop.getName().equals("oldCost") || prop.getName().equals("quantityPerUnit")
                    || prop.getName().equals("ingredientMeasureUnit") || prop.getName().equals("displayMeasureUnit")) {
                removeSet.add(prop);
            }
        }
        props.removeAll(removeSet);

    }

}
