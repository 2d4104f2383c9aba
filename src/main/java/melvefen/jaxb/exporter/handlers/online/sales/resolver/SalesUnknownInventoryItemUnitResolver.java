/*
 * Resolves an item-unit ID from an online sale to a local InventoryItemUnit. It finds the
 * ItemUnit-type SalesUnknown record for that ID and loads the unit whose ID equals the record's
 * POS ID.
 */
package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class SalesUnknownInventoryItemUnitResolver extends AbstractSalesUnknownResolver<InventoryItemUnit> {

    public SalesUnknownInventoryItemUnitResolver(MelveFenSale sale) {
        super(sale);
    }

    public InventoryItemUnit resolveFromSalesUnknown(Long externalId) {

        // -1 is turned away here because getSalesUnknown drops the sign, so otherwise it would
        // look up the record for 1.
        if (Long.valueOf(-1).equals(externalId)) {
            return null;
        }

        SalesUnknown salesUnknown = super.getSalesUnknown(externalId, SalesUnknownType.ItemUnit);

        if (salesUnknown == null) {
            return null;
        }

        return getThing(salesUnknown.getPosId(), InventoryItemUnit.class);
    }

    @Override
    protected PropertiedObject.Property getProperty() {
        return InventoryItemUnit.Properties.ID;
    }
}
