/*
 * Maps the sales_customer_category table onto CustomerCategory. Its rows hold an id, a system
 * state, a name, a default flag, a master id and a loyalty points switch. Unlike the report maps,
 * it extends the queryable base map and supplies its own id generator, NextInStoreGroupStrategy,
 * working over the same table name. Some column names are exposed as public constants.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NextInStoreGroupStrategy;

import melvefen.database.sales.CustomerCategory;

public class CustomerCategoryMap extends AbstractQueryableColumnClassMap {
    
    public static final String TABLE_NAME = "sales_customer_category";

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return columnPropertyMappings;
    }
    
    public CustomerCategoryMap() {
        super(TABLE_NAME, CustomerCategory.class);
    }

    /**
     * The table name is written here as a literal rather than TABLE_NAME. Both spell
     * sales_customer_category, so editing only one would leave ids generated against a different
     * table from the one rows are read from.
     */
    @Override
    protected IDGenerationStrategy createIdGenerationStrategy() {
        return new NextInStoreGroupStrategy("sales_customer_category");
    }

    /**
     * These constants are reused by the mapping array below for the is_default, system_state and
     * loyalty_points_enabled columns, while the name and masterId columns stay literal.
     */
    public static final String DEFAULT_COL = "is_default";
    public static final String SYSTEM_STATE = "system_state";
    public static final String LOYALTY_POINTS_ENABLED = "loyalty_points_enabled";
    
    /**
     * LABEL is stored in the name column and MASTER_ID in masterId. is_default and
     * loyalty_points_enabled go through BooleanMapping, while system_state is copied as a plain
     * instance variable.
     */
    private final ColumnPropertyMapping[] columnPropertyMappings = new ColumnPropertyMapping[] { 
            new IDMapping(),
            new InstanceVarMapping(CustomerCategory.Properties.SYSTEM_STATE, SYSTEM_STATE),
            new InstanceVarMapping(CustomerCategory.Properties.LABEL, "name"),
            new BooleanMapping(CustomerCategory.Properties.IS_DEFAULT, DEFAULT_COL),
            new InstanceVarMapping(CustomerCategory.Properties.MASTER_ID, "masterId"),
            new BooleanMapping(CustomerCategory.Properties.LOYALTY_POINTS_ENABLED, LOYALTY_POINTS_ENABLED)
    };
}
