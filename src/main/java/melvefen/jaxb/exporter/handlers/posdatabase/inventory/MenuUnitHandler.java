/*
 * Converts inventory item units to and from POS menu unit XML elements. On export,
 * createAndPopulate skips a unit that has no price at the selected price levels. Otherwise it
 * copies the unit's properties, size, portion, plus group, tax codes, option groups, prices,
 * barcodes, stock usages and default modifications, handing nested objects to other handlers
 * through convertToExport and exportList. On import, importElement stores the parent item in
 * parentItem. findMatching then reads it to reuse an existing unit of that item with the same size
 * and portion, and falls back to the inherited matching otherwise.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosBarcode;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuModificationRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuModificationType;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlusGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPortionRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSizeRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnit;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockMenuUsageLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryDefaultAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryItemUnit.class, exportClass = PosMenuUnit.class)
public class MenuUnitHandler extends PropertyHandler<InventoryItemUnit, PosMenuUnit> {

     // this is assumed to be set in importElement !
    private InventoryItem parentItem;

    public MenuUnitHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryItemUnit.class, PosMenuUnit.class, integrationContext);
    }

    @Override
    public PosMenuUnit createAndPopulate(InventoryItemUnit domainObj, ObjectFactory objectFactory) throws ExportException {
        // Starts from every price of the unit. The list is only narrowed when the context holds
        // price levels chosen for this export.
        List<UnitPriceLevel> filteredList = domainObj.getPrices(); // all when no selected
        if (getIntegrationContext().sizeOf(PriceLevel.class) > 0) {
            // Filters the prices by their price level against the context's price levels, with all
            // price levels also passed in. For example, a unit priced at three levels, exported
            // with two of them selected, keeps two prices.
            filteredList = filter(filteredList, UnitPriceLevel.Properties.PRICE_LEVEL,
                                  getIntegrationContext().getObjects(PriceLevel.class), PriceLevel.getAllPriceLevels());
        }
        if(filteredList.isEmpty()) {
            MelveFen.LOG.info("Will not export " + domainObj + " since it is not linked to any of the given price levels.");
            // Returns null instead of an element when no price survives the filter.
            return null;
        }
        PosMenuUnit unit = objectFactory.createPosMenuUnit();
        exportProperties(domainObj, unit, objectFactory);
        unit.setSize(convertToExport(domainObj.getSize(), PosMenuSizeRef.class, objectFactory));
        unit.setPortion(convertToExport(domainObj.getPortion(), PosMenuPortionRef.class, objectFactory));
        unit.setPlusGroup(convertToExport(domainObj.getPlusGroup(), PosMenuPlusGroupRef.class, objectFactory));
        // Tax codes are flattened into one string, which importElement parses back with
        // TaxCode.convertToList against the context's tax codes.
        unit.setTaxCode(TaxCode.convertToString(domainObj.getTaxCodes()));
        exportList(unit.getOptionGroups(), domainObj.getOptionGroupLinks(), InventoryOptionGroupLink.class, PosMenuOptionGroupRef.class, objectFactory);
        exportList(unit.getUnitPriceLevels(), filteredList, UnitPriceLevel.class, PosMenuUnitPriceLevel.class, objectFactory);

        // Each barcode string becomes its own PosBarcode element in the unit's barcode list.
        for (String code : domainObj.getBarcodes()) {
            PosBarcode barcode = objectFactory.createPosBarcode();
            barcode.setCode(code);
            unit.getBarcodes().add(barcode);
        }
        exportList(unit.getStockUsages(), domainObj.getStockLinks(), StockInventoryUsageLink.class, PosStockMenuUsageLink.class, objectFactory);

        // export all default mods
        for (InventoryDefaultMod nextMod : domainObj.getDefaultMods()) {
            PosMenuModificationRef ref = new PosMenuModificationRef();
            if (nextMod instanceof InventoryDefaultOption) {
                ref.setType(PosMenuModificationType.OPTION);
            } else if (nextMod instanceof InventoryDefaultAdd) {
                ref.setType(PosMenuModificationType.PLUS);
            } else {
                throw new IllegalStateException("Cannot export " + nextMod + " Unknown type");
            }
            // The domain ID is generated for the referenced add or option, not for the default-mod
            // wrapper. This matches ModificationRefHandler.importElement, which looks the ID up as
            // an InventoryOption or InventoryAdd.
            ref.setDomainId(getIntegrationContext().getIDGenStrategy().getID((ExportableObject) nextMod.getDefaultMod())); // using add/option's ID
            ref.setMasterId(nextMod.getMasterId());
            ref.setSequence(((InventoryDefaultMod) nextMod).getSequence());
            unit.getDefaultMods().add(ref);
        }
        return unit;
    }

    @Override
    public InventoryItemUnit importElement(PosMenuUnit element, PersistentObject
            parent) throws UnmarshalException {
        MelveFen.LOG.info("Importing Inventory Item Unit with parent:" + parent);
        // A parent that is not an inventory item clears parentItem, so findMatching cannot pick up
        // the item from an earlier import.
        if (parent instanceof InventoryItem) {
            parentItem = (InventoryItem) parent;
        } else {
            parentItem = null;
        }

        InventoryItemUnit unit = getExistingOrCreateNew(element);
        // The unit is only attached to an item when the parent is one; otherwise it keeps whatever
        // item getExistingOrCreateNew returned with it.
        if(parentItem != null) {
            unit.setItem(parentItem);
        }

        importProperties(unit, element);
        // A unit that is new and arrives already DELETED is dropped before any of its children are
        // imported. A persisted unit still goes through the rest of the import with its deleted
        // state.
        if (!unit.isPersistent() && "DELETED".equals(unit.getSystemState())) {
            return null;
        }

        unit.setSize(importElement(element.getSize(), InventoryItemSize.class));
        unit.setPortion(importElement(element.getPortion(), InventoryItemPortion.class));

        // Size and portion are both required. Under debug configuration a missing one throws;
        // otherwise the unit is skipped with a warning and null is returned.
        if (unit.getSize() == null || unit.getPortion() == null) {
            String msg = "Could not import unit, missing size or portion : " + unit + " " + unit.getSize() + " " + unit.getPortion();
            if (Config.isDebuging()) {
                throw new IllegalStateException(msg);
            }
            MelveFen.LOG.warn(msg);
            return null;
        }

        //configure unit
        unit.setPlusGroup(importElement(element.getPlusGroup(), InventoryAddGroup.class));
        // Registers the portion in the integration context so it is among the context's
        // InventoryItemPortion objects.
        getIntegrationContext().addObject(InventoryItemPortion.class, unit.getPortion());
        List<TaxCode> taxCodes = TaxCode.convertToList(element.getTaxCode(), getIntegrationContext().getObjects(TaxCode.class));
        unit.setTaxCodes(taxCodes);

        // load all option groups
        List<InventoryOptionGroupLink> optionGroups = new ArrayList<>();
        // Each option group reference becomes a link imported with this unit as parent. A link
        // whose option group is DELETED is kept but marked deleted, while a null link or a link
        // without a group is left out.
        for (PosMenuOptionGroupRef optionGroupRef : element.getOptionGroups()) {
            InventoryOptionGroupLink link = importElement(optionGroupRef, InventoryOptionGroupLink.class, unit);
            if (link != null && link.getOptionGroup() != null) {
                InventoryOptionGroup opGroup = link.getOptionGroup();
                if ("DELETED".equals(opGroup.getSystemState())) {
                    link.setSystemState(SystemState.DELETED_STATE);
                }
                addIfNotNull(optionGroups, link);
            }
        }
        unit.setOptionGroups(optionGroups);

        // load all default mods
        if (element.getDefaultMods().size() > 0) {
            for (PosMenuModificationRef nextDefault : element.getDefaultMods()) {
                //  respect masterids when importing!
                InventoryDefaultMod mod = (InventoryDefaultMod) importElement(nextDefault, InventoryDefaultMod.class);
                if (mod != null && mod.getDefaultMod() != null) {
                    // The master ID read from the element is set on the object that addDefaultMod
                    // returns, not on the imported mod itself.
                    InventoryDefaultMod dbMod = unit.addDefaultMod((InventoryDefaultMod) mod);
                    if (dbMod != null) { // can be null if already assigned.
                        dbMod.setMasterId(mod.getMasterId());
                    }
                } else {
                    // A null mod here means the reference's domain ID resolved to no option or
                    // add.
                    MelveFen.LOG.warn("Cannot import default modification, does not exist. Please check master ids");
                }
            }
        }

        // Each price goes through addUnitPriceLevel, which passes this unit as parent so the price
        // level handler can match on it.
        for (PosMenuUnitPriceLevel unitPrice : element.getUnitPriceLevels()) {
            addUnitPriceLevel(unit, unitPrice);
        }

        for (PosBarcode barcode : element.getBarcodes()) {
            addBarcodeToUnit(barcode, unit);
        }


        // Stock usages are imported only when the context attribute StockConfigured is
        // Boolean.TRUE. A missing attribute or any other value leaves them untouched.
        if (Boolean.TRUE.equals(getIntegrationContext().getAttribute("StockConfigured"))) {
            // First pass: gathers the stock items referenced by the element, so that
            // retainStockUsages receives the complete set before any quantity is written.
            Set<StockItem> stockItems = new HashSet<>();
            for (PosStockMenuUsageLink link : element.getStockUsages()) {
                StockInventoryUsageLink stockLink = importElement(link, StockInventoryUsageLink.class);
                if (stockLink != null) {
                    stockItems.add(stockLink.getStockItem());
                }
            }
            unit.retainStockUsages(stockItems);
            // Second pass: each reference is resolved again, and its quantity, removable flag and
            // remove price are set on the unit for that stock item. References that resolve to
            // null are skipped.
            for (PosStockMenuUsageLink stockMenuUsageLink : element.getStockUsages()) {
                StockInventoryUsageLink stockLink = importElement(stockMenuUsageLink, StockInventoryUsageLink.class);
                if (stockLink == null) {
                    continue;
                }
                unit.setStockUsage(stockLink.getStockItem(), stockLink.getQuantity());
                unit.setStockUsageRemovable(stockLink.getStockItem(), stockLink.isRemovable(), stockLink.getRemovePrice());
            }
        }
        return unit;
    }

    private void addUnitPriceLevel(InventoryItemUnit unit, PosMenuUnitPriceLevel unitPrice) throws UnmarshalException {
        // The price level handler is called with this unit as parent, which it stores for its own
        // findMatching query.
        UnitPriceLevel priceLevel = (UnitPriceLevel) getHandler(UnitPriceLevel.class, PosMenuUnitPriceLevel.class).importElement(unitPrice, unit);
        // A price is added only if both it and its price level resolved. Otherwise a warning names
        // the element ID and the price is not added.
        if (priceLevel != null && priceLevel.getPriceLevel() != null) {
            unit.addUnitPriceLevel(priceLevel);
        } else {
            MelveFen.LOG.warn("Unit price level with the MenuUnitPriceLevel ID "  + unitPrice.getID() + " is NOT imported!");
        }
    }

    // reuse an unassigned, non-master unit of the parent item with the same size and portion if there is one
    @Override
    protected InventoryItemUnit findMatching(PosMenuUnit entity) throws UnmarshalException {
        // alreadyAssignedMap is keyed by element ID, so importing the same element again returns
        // the unit chosen the first time.
        if(alreadyAssignedMap.containsKey(entity.getID())) {
            return alreadyAssignedMap.get(entity.getID());
        }

        InventoryItemSize size = importElement(entity.getSize(), InventoryItemSize.class);
        InventoryItemPortion portion = importElement(entity.getPortion(), InventoryItemPortion.class);
        // The search by size and portion needs a saved parent item, because the query filters on
        // the item's ID. Without one, matching goes straight to the inherited logic.
        if(parentItem != null && parentItem.isPersistent()) {

            //try and find the homegrown unit
            if(portion == null) {
                ObjectQuery query = Query.select(InventoryItemPortion.class)
                                                    .equals(InventoryItemPortion.Properties.LABEL, "WHOLE");
                appendExistingWhereClause(query);
                portion = getIntegrationContext().getPersistenceDelegate()
                                .getObject(InventoryItemPortion.class, query.toString(), null, null);
            }

            List<InventoryItemUnit> unitsFound = getAllInventoryItemUnits(size, portion);

            for(InventoryItemUnit unit : unitsFound) {
                // units with a master id are skipped so a base unit is not matched to a masterised one
                if(SystemState.isActive(unit) && !alreadyAssignedMap.containsValue(unit) && unit.getMasterId() == null) {
                    alreadyAssignedMap.put(entity.getID(), unit);
                    return unit;
                }
            }
        }
        return super.findMatching(entity);
    }

    private List<InventoryItemUnit> getAllInventoryItemUnits(InventoryItemSize size, InventoryItemPortion portion) {
        // Both size and portion are needed to build the query. If either is missing, an empty list
        // comes back and findMatching falls back to super.findMatching.
        if (size == null || portion == null) {
            return new ArrayList<>();
        }
        // active or inactive units only
        List<String> stateList = new ArrayList<>();
        stateList.add("ACTIVE");
        stateList.add("INACTIVE");

        // Selects units of parentItem with this size and portion whose system state is ACTIVE or
        // INACTIVE. parentItem must be non-null here, which findMatching checks before calling.
        ObjectQuery query = Query.select(InventoryItemUnit.class)
                .equals(InventoryItemUnit.Properties.ITEM, parentItem.getID())
                .equals(InventoryItemUnit.Properties.SIZE, size.getID())
                .equals(InventoryItemUnit.Properties.PORTION, portion.getID())
                .wherePropertyIn(InventoryItemUnit.Properties.SYSTEM_STATE, stateList);
        appendExistingWhereClause(query);
        return getIntegrationContext().getPersistenceDelegate()
                .getObjectList(InventoryItemUnit.class, query.toString(), null, null);
    }

    /**
     * Protected so a subclass can change how barcodes are attached. Here the static
     * InventoryItemUnit.addUnitBarcode does the work.
     */
    protected void addBarcodeToUnit(PosBarcode barcode, InventoryItemUnit unit)  {
        InventoryItemUnit.addUnitBarcode(barcode.getCode(), unit);
    }

}
