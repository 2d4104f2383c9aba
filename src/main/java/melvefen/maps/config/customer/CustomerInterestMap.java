/*
 * Binds CustomerInterest entities to the config_customer_interest table by pairing each entity
 * property constant with a column name. The constructor hands the table name and entity class to
 * the base class, and getRawMappings returns the column array.
 */
package melvefen.maps.config.customer;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;

import melvefen.database.config.customer.CustomerInterest;

public class CustomerInterestMap extends AbstractQueryableColumnClassMap {

    /**
     * Public, so the table name can be read without building a map; the constructor passes this
     * same constant to the base class.
     */
    public static final String TABLE_NAME = "config_customer_interest";

    /**
     * system_state is bound with a plain InstanceVarMapping here rather than an EnumMapping with a
     * register. external_id uses LongMapping, the only LongMapping in these maps.
     */
    private ColumnPropertyMapping [ ] colMaps = {

            new IDMapping(),
            new InstanceVarMapping(CustomerInterest.Properties.SYSTEM_STATE, "system_state"),
            new InstanceVarMapping(CustomerInterest.Properties.LABEL, "name"),
            new LongMapping(CustomerInterest.Properties.EXTERNAL_ID, "external_id")

    };

    public CustomerInterestMap() {
        super(TABLE_NAME, CustomerInterest.class);
    }

    public ColumnPropertyMapping[] getRawMappings() {
        return this.colMaps;
    }

}
