/*
 * Resolves an add-on ID from an online sale to a local InventoryAdd. It finds the Add-type
 * SalesUnknown record for that ID and loads the InventoryAdd whose ID equals the record's POS ID.
 */
package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class SalesUnknownInventoryAddResolver extends AbstractSalesUnknownResolver<InventoryAdd> {

    public SalesUnknownInventoryAddResolver(MelveFenSale sale) {
        super(sale);
    }

    public InventoryAdd resolveFromSalesUnknown(Long externalId) {

        SalesUnknown salesUnknown = super.getSalesUnknown(externalId, SalesUnknownType.Add);

        // A null ID, or a lookup that yields no record, gives null.
        if (salesUnknown == null) {
            return null;
        }

        return getThing(salesUnknown.getPosId(), InventoryAdd.class);
    }

    @Override
    protected PropertiedObject.Property getProperty() {
        return InventoryAdd.Properties.ID;
    }
}
