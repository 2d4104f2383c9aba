/*
 * Converts sales combos between the domain model and JAXB export objects in both directions.
 * Export hands each contained sales item and the customer to handlers looked up by type pair,
 * copies the scalar fields, and turns the inventory combo into a MenuRef carrying the ID-strategy
 * ID and a name. Import first resolves the menu combo through the ID strategy, then the current
 * sale's sales-unknown records, then a missing-object handler. It then imports the items and
 * builds the combo, falling back to a forced build. When nothing can be built, an Account parent
 * is unlocked and a DetailedHandlerException listing the item IDs is thrown.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.ExportCustomerRef;
import melvefen.integration.jaxb.online.sales.ExportSalesCombo;
import melvefen.integration.jaxb.online.sales.ExportSalesItem;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.DetailedHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.resolver.SalesUnknownInventoryComboResolver;

/**
 * The domain, export and factory type parameters match the class tokens passed to the superclass
 * constructor.
 */
class SalesComboHandler extends AbstractHandler<SalesCombo, ExportSalesCombo, ObjectFactory> {

    /**
     * Creates a new instance of SalesComboHandler
     * @param vendor this handler's vendor
     */
    protected SalesComboHandler(AbstractXMLIntegrationContext<ObjectFactory> vendor) {
        super(SalesCombo.class, ExportSalesCombo.class, vendor);
    }

    /**
     * Converts the given SalesCombo domain object into a jaxb-generated ExportSalesCombo object before returning it
     * @param domainObj the domain object to be converted
     * @param objectFactory the object factory used to generate the new jaxb-based object
     * @return the new jaxb-generated ExportSalesCombo object
     * @throws au.com.melvefen.integration.jaxb.exceptions.ExportException
     */
    @Override
    public ExportSalesCombo exportDomainObject(SalesCombo domainObj, ObjectFactory objectFactory) throws ExportException {
        ExportSalesCombo exportCombo = objectFactory.createExportSalesCombo();
        // Items for which the SalesItem handler returns null are dropped by addIfNotNull, so the
        // exported combo can hold fewer items than the domain combo.
        for (SalesItem salesItem : domainObj.getSalesItems()) {
            @SuppressWarnings("unchecked")
            ExportSalesItem exportComboItem = (ExportSalesItem) this.getHandler(SalesItem.class, ExportSalesItem.class).exportDomainObject(salesItem, objectFactory);
            addIfNotNull(exportCombo.getSalesComboItems(), exportComboItem);
        }

        // The customer is exported in full and wrapped in a reference whose XML ref ID is the
        // exported object itself; with no customer the field is left unset.
        if (domainObj.getCustomer() != null) {
            @SuppressWarnings("unchecked")
            ExportCustomer exportCustomer = (ExportCustomer) this.getHandler(Customer.class, ExportCustomer.class).exportDomainObject(domainObj.getCustomer(), objectFactory);
            ExportCustomerRef customerRef = new ExportCustomerRef();
            customerRef.setXMLRefID(exportCustomer);
            exportCombo.setCustomer(customerRef);
        }

        // Quantity and price are unwrapped from their value types, while loyalty cost, loyalty
        // earned and seat are wrapped as BigInteger for the schema.
        exportCombo.setQty(domainObj.getQuantity().getValue());
        exportCombo.setRedeemPoints(BigInteger.valueOf(domainObj.getLoyaltyPointsCost()));
        exportCombo.setEarnPoints(BigInteger.valueOf(domainObj.getLoyaltyPointsEarned()));
        exportCombo.setSeat(BigInteger.valueOf(domainObj.getSeat()));
        // This two-argument overload builds the outgoing MenuRef; the MenuRef overload is the one
        // used on import.
        exportCombo.setMenuCombo(resolveInventoryCombo(domainObj, objectFactory));
        exportCombo.setUnitPrice(domainObj.getPricePerItem().toBigDecimal());
        exportCombo.setLabel(domainObj.getLabel());
        exportCombo.setExtId(domainObj.getExtId());
        return exportCombo;
    }

    /**
     * Converts the given ExportSalesCombo jaxb-generated object into a SalesCombo domain object before returning it
     * @param element the element to be converted
     * @param parent the hosting parent object
     * @return the new SalesCombo domain object
     * @throws javax.xml.bind.UnmarshalException
     */
    @Override
    public SalesCombo importElement(ExportSalesCombo element, PersistentObject parent) throws UnmarshalException {
        // Stays null unless one of the build paths below succeeds, and null sends control to the
        // error path.
        SalesCombo salesCombo = null;
        MenuRef ref = element.getMenuCombo();

        // Can be null when the ref has no menu ID or no lookup finds a combo; items are still
        // imported so the error message can list them.
        InventoryCombo combo = resolveInventoryCombo(ref);
        boolean unknownItemFound = false;
        List<SalesItem> comboItems = new ArrayList<>();
        for (ExportSalesItem comboItem : element.getSalesComboItems()) {
            @SuppressWarnings("unchecked")
            SalesItem salesItem = (SalesItem) this.getHandler(SalesItem.class, ExportSalesItem.class).importElement(comboItem, null);
            if (salesItem != null) {
                comboItems.add(salesItem);
                InventoryItem invItem = salesItem.getInventoryItemIfSingle();
                // An item resolved to the unknown-item placeholder relaxes the match check below.
                if (invItem != null && invItem.getLabel().equals("!Unknown Online Item!")) {
                    unknownItemFound = true;
                }
            } else {
                // The failed item is left out of comboItems, so matching and building go ahead
                // without it.
                MelveFen.LOG.error("Cannot import combo sales item, expect failure:" + comboItem.getLabel());
            }

        }
        // verify possible combination for import
        if (combo != null && comboItems.size() > 0) {
            // When the combo or any item is a placeholder, matchesItems is not consulted and the
            // combo is built from whatever items were imported.
            if (combo.getLabel().equals("!Unknown Online Combo!") || unknownItemFound) {
                // unknown combo or item: create without checking that the items match
                MelveFen.LOG.info("Making unknown combo or combo with unknown item");
                salesCombo = combo.createSalesCombo(comboItems, convertToSalesQuantity(element.getQty()), getIntegrationContext().getEventContext());
            } else {                                // The Safe method
                // Otherwise the combo is built only if matchesItems accepts the items; a rejection
                // leaves salesCombo null.
                if (combo.matchesItems(comboItems)) {
                    salesCombo = combo.createSalesCombo(comboItems, convertToSalesQuantity(element.getQty()), getIntegrationContext().getEventContext());
                }
            }
            // Reached when matching fails or createSalesCombo returns null; unlike the normal
            // path, the forced build is given no quantity.
            if (salesCombo == null) {
                // panic button
                salesCombo = combo.forceCreateSalesCombo(comboItems, getIntegrationContext().getEventContext());
                if (salesCombo == null) {
                    MelveFen.LOG.error("Simply cannot create sales combo, forced or otherwise");
                } else {
                    MelveFen.LOG.warn("Force-making combo " + salesCombo.getLabel() + ". Please sync your menu!");
                }
            }
        }

        if (salesCombo != null) {
            // Ext ID and seat are applied after creation, and a missing seat becomes 0.
            salesCombo.setExtId(element.getExtId());
            salesCombo.setSeat(element.getSeat() != null ? element.getSeat().intValue() : 0);
        } else {
            // The account is unlocked before the exception is thrown, so a failed import does not
            // leave it locked.
            if ((parent instanceof Account) && parent != null) {
                ((Account) parent).unlock();
            }
            // This call always ends by throwing, so the return below is reached only with a built
            // combo.
            logErrorAndThrowException(element, parent, combo, comboItems);
        }
        return salesCombo;
    }

    /**
     * Resolves in order: the ID strategy, then the sales-unknown records of the current
     * MelveFenSale, then a new sales-unknown record plus the missing-object handler. Returns null
     * if every step fails.
     */
    private InventoryCombo resolveInventoryCombo(MenuRef ref) {
        InventoryCombo combo;
        // A null menu ID returns null at once, skipping every lookup and the sales-unknown record.
        BigInteger intID = ref.getMenuID();
        if (intID == null) {
            return null;
        }
        combo = getIntegrationContext().getIDGenStrategy().find(InventoryCombo.class, intID.longValue());
        // The resolver works against the sale currently being imported, as held by the integration
        // context.
        MelveFenSale melveFenSale = getIntegrationContext().getCurrentObject(MelveFenSale.class);
        // create object used to resolve unknown combos
        SalesUnknownInventoryComboResolver unknownComboResolver = new SalesUnknownInventoryComboResolver(melveFenSale);
        if (combo == null) {
            combo = unknownComboResolver.resolveFromSalesUnknown(intID.longValue());
        }
        // If unknown was not found
        if (combo == null) {
            if (intID != null) {
                // The unresolved ID is saved with the MenuRef name as a Combo-type sales-unknown
                // entry before the final fallback.
                unknownComboResolver.saveToSalesUnknown(intID.longValue(), SalesUnknownType.Combo, ref.getName());
            }
            // When no missing-object handler is resolved, the combo stays null.
            MissingObjectHandler missingObjHandler = new MissingObjectHelper().resolveStrategyHandler(getIntegrationContext());
            if (missingObjHandler != null) {
                combo = missingObjHandler.resolveUnknownCombo();
            }
        }
        return combo;
    }

    /**
     * The menu ID comes from the ID strategy for the sales combo's inventory combo, while the name
     * is the sales combo's own label.
     */
    private MenuRef resolveInventoryCombo(SalesCombo combo, ObjectFactory factory) {
        InventoryCombo invCombo = combo.getCombo();
        MenuRef ref = factory.createMenuRef();
        ref.setMenuID(BigInteger.valueOf(getIntegrationContext().getIDGenStrategy().getID(invCombo)));
        ref.setName(combo.getLabel());
        return ref;
    }

    /**
     * Builds one message, logs it as a warning, and throws it as a DetailedHandlerException
     * carrying the element and extra details.
     */
    private void logErrorAndThrowException(ExportSalesCombo element, PersistentObject parent, InventoryCombo combo, List<SalesItem> comboItems) {
        MenuRef ref = element.getMenuCombo();
        StringBuilder SB = new StringBuilder();
        // With a resolved combo the message names the combo that could not be built from the
        // items; without one it names the unresolved menu ID.
        if (combo != null) {
            SB.append("Cannot make a combo from items for ").append(combo);
        } else {
            SB.append("Failed to resolve inventory combo from MenuRef ID: ").append(ref.getMenuID());
        }
        SB.append(" with items: ");
        for (SalesItem nextItem : comboItems) {
            SB.append(nextItem.getLabel()).append(",");
        }
        MelveFen.LOG.warn(SB.toString());
        DetailedHandlerException pokeball = new DetailedHandlerException(SB.toString(), element);
        if (ref.getMenuID() != null) {
            // The menu combo ID is added as a detail only when the ref carries one, converted with
            // intValue.
            pokeball.addDetail("menuComboId", ref.getMenuID().intValue());
        }
        // Parallel arrays hold one detail per item: two items give keys orderedItemId[0] and
        // orderedItemId[1]. Each value is the ID of the item's single inventory item, or of its
        // first inventory item when it has no single one.
        Object[] keys = new Object[comboItems.size()];
        Object[] values = new Object[comboItems.size()];
        for (int i = 0; i < comboItems.size(); i++) {
            keys[i] = "orderedItemId[" + i + "]";
            values[i] = comboItems.get(i).getInventoryItemIfSingle() != null ? comboItems.get(i).getInventoryItemIfSingle().getID() : comboItems.get(i).getFirstInventoryItem().getID();
        }
        pokeball.addDetail(keys, values);
        throw pokeball;
    }
}
