package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.InventoryRemove;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

/**
 * Resolves a remove ID from an online sale to a local InventoryRemove. It finds the Remove-type
 * SalesUnknown record for that ID and loads the InventoryRemove whose ID equals the record's POS
 * ID.
 */
public class SalesUnknownInventoryRemoveResolver extends AbstractSalesUnknownResolver<InventoryRemove> {

    public SalesUnknownInventoryRemoveResolver(MelveFenSale sale) {
        super(sale);
    }

    public InventoryRemove resolveFromSalesUnknown(Long externalId) {

        SalesUnknown salesUnknown = super.getSalesUnknown(externalId, SalesUnknownType.Remove);

        // A null ID, or a lookup that yields no record, gives null.
        if (salesUnknown == null) {
            return null;
        }

        return getThing(salesUnknown.getPosId(), InventoryRemove.class);
    }

    @Override
    protected PropertiedObject.Property getProperty() {
        return InventoryRemove.Properties.ID;
    }
}
