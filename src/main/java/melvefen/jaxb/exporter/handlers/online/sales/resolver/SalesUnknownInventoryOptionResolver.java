package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

/**
 * Resolves an option ID from an online sale to a local InventoryOption. It finds the Option-type
 * SalesUnknown record for that ID and loads the InventoryOption whose ID equals the record's POS
 * ID.
 */
public class SalesUnknownInventoryOptionResolver extends AbstractSalesUnknownResolver<InventoryOption> {

    public SalesUnknownInventoryOptionResolver(MelveFenSale sale) {
        super(sale);
    }

    public InventoryOption resolveFromSalesUnknown(Long externalId) {

        SalesUnknown salesUnknown = super.getSalesUnknown(externalId, SalesUnknownType.Option);

        // A null ID, or a lookup that yields no record, gives null.
        if (salesUnknown == null) {
            return null;
        }

        return getThing(salesUnknown.getPosId(), InventoryOption.class);
    }

    @Override
    protected PropertiedObject.Property getProperty() {
        return InventoryOption.Properties.ID;
    }
}
