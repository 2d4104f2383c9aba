/*
 * Builds searches over InventoryCombo records, filtered by profile (matched as an object) and by
 * label (matched as text). Both filters are registered in the constructor and handed out through
 * getters for callers to set. The base query orders results by profile and keeps only combos whose
 * SYSTEM_STATE is ACTIVE or INACTIVE, so rows in any other state are excluded whatever values the
 * filters hold.
 */
package melvefen.database.searchers.inventoryitem;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.inventory.combos.InventoryCombo;

public class InventoryComboSearcher extends PropertySearcher<InventoryCombo>
{

    private ISingleValueSearchFilter comboProfileFilter;
    private ISingleValueSearchFilter comboNameFilter;

    public InventoryComboSearcher()
    {
        super(InventoryCombo.class);
        comboProfileFilter = new ObjectSearchFilter(InventoryCombo.Properties.PROFILE);
        comboNameFilter = new TextSearchFilter(InventoryCombo.Properties.LABEL);

        addSearchFilter(comboProfileFilter);
        addSearchFilter(comboNameFilter);
    }

    protected ObjectQuery getBaseQuery()
    {
        return Query.select(getPersistentClass())
                .orderBy(InventoryCombo.Properties.PROFILE)
                .wherePropertyIn(InventoryCombo.Properties.SYSTEM_STATE, new String[]{"ACTIVE", "INACTIVE"});
    }

    public ISingleValueSearchFilter getComboProfileFilter()
    {
        return comboProfileFilter;
    }

    public ISingleValueSearchFilter getComboNameFilter()
    {
        return comboNameFilter;
    }
}
