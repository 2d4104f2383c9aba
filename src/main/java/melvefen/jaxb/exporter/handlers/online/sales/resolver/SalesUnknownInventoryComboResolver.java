/*
 * Resolves a combo ID from an online sale to a local InventoryCombo. It finds the Combo-type
 * SalesUnknown record for that ID and loads the InventoryCombo whose ID equals the record's POS
 * ID.
 */
package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class SalesUnknownInventoryComboResolver extends AbstractSalesUnknownResolver<InventoryCombo> {

    public SalesUnknownInventoryComboResolver(MelveFenSale sale) {
        super(sale);
    }

    public InventoryCombo resolveFromSalesUnknown(Long externalId) {

        SalesUnknown salesUnknown = super.getSalesUnknown(externalId, SalesUnknownType.Combo);

        // A null ID, or a lookup that yields no record, gives null.
        if (salesUnknown == null) {
            return null;
        }

        return getThing(salesUnknown.getPosId(), InventoryCombo.class);
    }

    @Override
    protected PropertiedObject.Property getProperty() {
        return InventoryCombo.Properties.ID;
    }
}
