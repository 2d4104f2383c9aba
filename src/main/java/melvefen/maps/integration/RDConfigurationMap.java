/*
 * Maps RDConfiguration onto config_integration_restaurantdiary through a row-based class map, with
 * each mapping pairing a property with a name such as key or restaurant_id. Unlike the other row
 * maps in this package, the constructor also passes "name" and "value" to the superclass.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.RDConfiguration;

public class RDConfigurationMap extends AbstractRowClassMap {
    private static final String TABLE_NAME = "config_integration_restaurantdiary";

    public RDConfigurationMap() {
        super(TABLE_NAME, RDConfiguration.class, "name", "value");
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Restaurant id and the three sync values use IntegerMapping; the key, secrets and URLs are
     * plain instance-variable mappings. The array's position after getRawMappings has no effect,
     * because instance field initializers run during construction regardless of textual order.
     */
    private final RowPropertyMapping[] maps = new RowPropertyMapping[] {
            new InstanceVarMapping(RDConfiguration.Properties.KEY, "key"),
            new InstanceVarMapping(RDConfiguration.Properties.SECRET, "secret"),
            new InstanceVarMapping(RDConfiguration.Properties.SECOND_SECRET, "second_secret"),
            new IntegerMapping(RDConfiguration.Properties.RESTAURANT_ID, "restaurant_id"),
            new InstanceVarMapping(RDConfiguration.Properties.WEBSERVICE_URL, "webservice_url"),
            new InstanceVarMapping(RDConfiguration.Properties.SCOPE_URL, "scope_url"),
            new InstanceVarMapping(RDConfiguration.Properties.OAUTH_ENDPOINT, "oauth_endpoint"),
            new IntegerMapping(RDConfiguration.Properties.SYNC_FREQUENCY, "sync_frequency"),
            new IntegerMapping(RDConfiguration.Properties.SYNC_PLUS_TIME, "sync_plus_time"),
            new IntegerMapping(RDConfiguration.Properties.SYNC_MINUS_TIME, "sync_minus_time")
    };
}
