/*
 * Supplies the Item GP rows and the three filters offered for the report: Grouped, Section and
 * Profile. getSelectQuery starts from ItemGPQueries.setupQuery, then adds filter conditions and
 * ordering. createBaseQuery hands the resulting SQL text to the object-query adapter.
 * ItemGPProvider also reads these filter objects for its subtitle and grouping, so both sides see
 * the same values.
 */
package melvefen.database.reports.itemgp;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.sql.queries.SelectQuery;

import java.util.Arrays;
import java.util.List;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.searchers.ArrayObjectSearcher;

public class ItemGPSearcher extends ArrayObjectSearcher 
{

	private BooleanSearchFilter groupedFilter = new BooleanSearchFilter( null );
	private ObjectSearchFilter<InventoryGroup> groupFilter = new ObjectSearchFilter<InventoryGroup>( null );
	private ObjectSearchFilter<InventoryProfile> profileFilter = new ObjectSearchFilter<InventoryProfile>( null );
	
	@Override
	protected ObjectQuery createBaseQuery() 
	{
		final SelectQuery query = getSelectQuery();
		
		final ObjectQuerySQLAdapter adapter = new ObjectQuerySQLAdapter( query.getSQL() );
		return adapter;
	}
	
	public SelectQuery getSelectQuery()
	{
		final SelectQuery query = ItemGPQueries.setupQuery();
		// This clears and re-adds the active-state conditions, so the filter conditions below must
		// come after it.
		ItemGPQueries.addWheresToQuery( query );
		if( profileFilter.hasSearchValue() )
			query.addWhere( "inventory_group.FK_inventory_profile = " + profileFilter.getSearchValue().getID() );
		
		if( groupFilter.hasSearchValue() )
		{
			final InventoryGroup group = groupFilter.getSearchValue();
			final List<InventoryGroup> allChildren = group.getRecursiveSubGroups();
			// The chosen section and all its recursive subgroups are OR-ed together: group 3 with
			// subgroups 7 and 9 gives three "inventory_group.ID = n" conditions.
			final String[] conditions = new String[ allChildren.size() + 1 ];
			conditions[0] = "inventory_group.ID = " + group.getID();
			for( int i = 0; i < allChildren.size(); i++ )
			{
				final InventoryGroup child = allChildren.get( i );
				conditions[i+1] = ( "inventory_group.ID = " + child.getID() );
			}
			query.addWhereOr( conditions );
		}
		
		// Sorting by group name first keeps each group's rows together, which the provider's group
		// band needs when Grouped is true.
		if( Boolean.TRUE.equals( groupedFilter.getSearchValue() ) )
		{
			query.clearOrderBy();
			query.addOrderBy( ItemGPQueries.DB_GROUP_NAME );
			query.addOrderBy( ItemGPQueries.DB_ITEM_NAME );
		}
		
		return query;
	}

	@Override
	protected List<String> createStaticColumns()
	{
		// Same ten columns, in the same order, as ItemGPQueries.dbColumns.
		return Arrays.asList( new String[] { ItemGPQueries.DB_GROUP_NAME, ItemGPQueries.DB_ITEM_NAME, ItemGPQueries.DB_SIZE_NAME,
				ItemGPQueries.DB_PORTION_NAME, ItemGPQueries.DB_PRICE_LEVEL_NAME, ItemGPQueries.DB_UNIT_COST, ItemGPQueries.DB_UNIT_COST_EX,
				ItemGPQueries.DB_UNIT_SALES, ItemGPQueries.DB_UNIT_GP_PERCENT, ItemGPQueries.DB_UNIT_GP_VALUE } );
	}

	@FilterConfig( name = "Grouped", dataType = Boolean.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 1 )
	public BooleanSearchFilter getGroupedFilter()
	{
		return groupedFilter;
	}
	
	@FilterConfig( name = "Section", dataType = InventoryGroup.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 2 )
	public ObjectSearchFilter<InventoryGroup> getGroupFilter()
	{
		return groupFilter;
	}
	
	/**
	 * Defaults to value "1" and is not allowed to be null.
	 */
	@FilterConfig( name = "Profile", dataType = InventoryProfile.class, plural = FilterConfig.Plural.Single, defaultValue = "1", priority = true, nullAllowed = false, sequence = 3)
	public ObjectSearchFilter<InventoryProfile> getProfileFilter()
	{
		return profileFilter;
	}
}
