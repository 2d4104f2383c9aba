/*
 * Maps finance_denomination to Denomination with three columns: the id, value and name, where name
 * holds the LABEL property. SkimTransactionEntryMap refers to these rows through its
 * fk_finance_denomination column.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.finance.Denomination;

public class DenominationMap extends AbstractQueryableColumnClassMap
{
    /**
     * No system_state column is mapped, so denominations carry no state through this map.
     */
    private ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new InstanceVarMapping(Denomination.Properties.VALUE, "value"),
        new InstanceVarMapping(Denomination.Properties.LABEL, "name")
    };

    @Override
    public ColumnPropertyMapping<?>[] getRawMappings()
    {
        return maps;
    }

    public DenominationMap()
    {
        super("finance_denomination", Denomination.class);
    }
    
}
