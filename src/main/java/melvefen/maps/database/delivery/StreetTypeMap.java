/*
 * Maps StreetType objects to the street_type table with an id and two plain columns.
 */
package melvefen.maps.database.delivery;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.delivery.StreetType;

public class StreetTypeMap extends AbstractQueryableColumnClassMap {

    public StreetTypeMap() {
        super("street_type", StreetType.class);
    }

    /**
     * Neither name nor abbreviation gives an explicit column name, unlike most maps here; like
     * DeliveryZoneMap's label, they rely on the one-argument InstanceVarMapping constructor.
     */
    private ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
        new IDMapping(),
        new InstanceVarMapping(StreetType.Properties.NAME),
        new InstanceVarMapping(StreetType.Properties.ABBREVIATION)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }

}
