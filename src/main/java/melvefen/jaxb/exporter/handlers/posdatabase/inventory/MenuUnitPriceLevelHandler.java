/*
 * Converts unit price levels to and from POS menu unit price level elements. Export copies the
 * properties and the price level reference, and returns null when the level itself is not
 * exported. Import stores the parent unit in parentUnit, which findMatching combines with the
 * price level to find an existing row. Two property filters keep the system state, and under
 * configuration the price of an existing row, from being taken from the element.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevelRef;

import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.misc.HOConfig;
import melvefen.database.queries.inventory.UnitPriceLevelQueries;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = UnitPriceLevel.class, exportClass = PosMenuUnitPriceLevel.class)
public class MenuUnitPriceLevelHandler extends PropertyHandler<UnitPriceLevel, PosMenuUnitPriceLevel> {

    /**
     * Set on each importElement call, and null when the parent is not an inventory item unit.
     * findMatching builds its query from it.
     */
    private InventoryItemUnit parentUnit;

    public MenuUnitPriceLevelHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(UnitPriceLevel.class, PosMenuUnitPriceLevel.class, integrationContext);

    }

    @Override
    public PosMenuUnitPriceLevel createAndPopulate(UnitPriceLevel domainObj, ObjectFactory objectFactory) throws ExportException {
        PosMenuUnitPriceLevel menuUnitPriceLevel = objectFactory.createPosMenuUnitPriceLevel();
        exportProperties(domainObj, menuUnitPriceLevel, objectFactory);
        menuUnitPriceLevel.setPriceLevel(convertToExport(domainObj.getPriceLevel(), PosPriceLevelRef.class, objectFactory));
        if (menuUnitPriceLevel.getPriceLevel() == null) {
            return null; // skip prices whose price level is not exported
        }
        return menuUnitPriceLevel;
    }

    @Override
    public UnitPriceLevel importElement(PosMenuUnitPriceLevel element, PersistentObject parent) throws UnmarshalException {
        // Reset first so that a non-unit parent does not leave the previous call's unit in place
        // for findMatching.
        parentUnit = null;
        if (parent instanceof InventoryItemUnit) {
            parentUnit = (InventoryItemUnit) parent;
        }
        UnitPriceLevel unitPriceLevel = getExistingOrCreateNew(element);
        importProperties(unitPriceLevel, element);
        unitPriceLevel.setPriceLevel(importElement(element.getPriceLevel(), PriceLevel.class));
        return unitPriceLevel;
    }

    @Override
    protected UnitPriceLevel findMatching(PosMenuUnitPriceLevel entity) throws UnmarshalException {
        // match on the parent unit and the price level
        PriceLevel level = importElement(entity.getPriceLevel(), PriceLevel.class);
        // Looks up the row for this unit and price level, so re-importing a unit's price at the
        // same level finds that row rather than none.
        ObjectQuery query = UnitPriceLevelQueries.getUnitPriceLevel(parentUnit, level);
        appendExistingWhereClause(query);
        return getIntegrationContext().getPersistenceDelegate().getObject(UnitPriceLevel.class, query.toString(), null, null);
    }

    @Override
    protected Iterable<PropertiedObject.Property> getImportableProperties(UnitPriceLevel domainObj) {
        Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);

        // remove price if we ignore prices on import!
        if (HOConfig.getInstance().isIgnorePricesOnImport() && domainObj.getID() != null) {
            Iterator<PropertiedObject.Property> it = props.iterator();
            while (it.hasNext()) {
                PropertiedObject.Property prop = it.next();
                if (prop.equals(UnitPriceLevel.Properties.PRICE)) {
                    it.remove();
                }
            }
        }

        return props;
    }

    // systemState is never imported
    @Override
    protected void filterNonImportedProps(Set<Prop> props) {
        Prop toRemove = null;
        // The match is only recorded inside the loop and removed after it, so the set is not
        // changed while it is being iterated. Only the first systemState entry is removed.
        for (Prop prop : props) {
            if ("systemState".equals(prop.getName())) {
                toRemove = prop;
                break;
            }
        }
        if(toRemove != null) {
            props.remove(toRemove);
        }
    }
}
