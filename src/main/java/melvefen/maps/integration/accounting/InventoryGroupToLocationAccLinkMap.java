/*
 * Maps a link record that ties one inventory group and one sales location to a GL account. The
 * record is stored in config_integration_acc_group_location_link with three foreign-key columns
 * beside the ID, and the array built by createMappings is returned by getRawMappings.
 */
package melvefen.maps.integration.accounting;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.integration.accounting.InventoryGroupToLocationAccLink;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryGroup;

public class InventoryGroupToLocationAccLinkMap extends AbstractQueryableColumnClassMap {

    /**
     * Built once per instance by createMappings. As a field initializer it runs only after the
     * super constructor returns, so the array is still null inside that constructor.
     */
    private ColumnPropertyMapping[] mappings = createMappings();

    public InventoryGroupToLocationAccLinkMap(){
        super("config_integration_acc_group_location_link", InventoryGroupToLocationAccLink.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }

    /**
     * Only the GL account reference sets collapseOnSerialize(true); the group and location
     * references stay plain cached references. The diamond infers each CachedFKReference type from
     * its class argument.
     */
    private ColumnPropertyMapping[] createMappings() {
        return new ColumnPropertyMapping[]{
                new IDMapping(),
                new ReferenceMapping(InventoryGroupToLocationAccLink.Properties.INVENTORY_GROUP, "fk_inventory_group", new CachedFKReference<>(InventoryGroup.class)),
                new ReferenceMapping(InventoryGroupToLocationAccLink.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference<>(SalesLocation.class)),
                new ReferenceMapping(InventoryGroupToLocationAccLink.Properties.GL_CODE, "FK_config_integration_acc_gl_account",   new CachedFKReference<>(GLAccount.class).collapseOnSerialize(true))
        };
    }

}
