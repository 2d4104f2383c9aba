/*
 * Builds the object queries that load item summaries, one flattened row per inventory item unit
 * and price level, joined through the unit's item, its prices and the item's menu group. It also
 * offers a searcher built on the same base query. The base query fixes the selected columns, the
 * ACTIVE/INACTIVE state filter and the sequence-then-label order. getFilteredQuery and
 * getQueryByGroup each append parameter slots, and the getSummaries methods pass IDs in exactly
 * that slot order. Before summaries are read, the units matching the same profile, price level and
 * optional group are fetched with a parallel unit query.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.implementation.ContainsTextEventListFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.users.PermissionGroup;

public class ItemSummaryQueries
{
    public ItemSummaryQueries()
    {
    }

    /**
     * Columns come from InventoryItemUnit, InventoryItem, UnitPriceLevel and InventoryGroup. The
     * price level's ID is aliased FK_unit_price_level, and a constant 0.0 is aliased mod_count.
     * Both the item and the unit must be ACTIVE or INACTIVE, so a row is dropped if either side is
     * in any other state. Rows sort by item sequence, and items sharing a sequence sort by label.
     */
    public ObjectQuery createBaseQuery()
    {
        return Query.select(InventoryItemUnit.Properties.ITEM)
            .select(UnitPriceLevel.Properties.ID, "FK_unit_price_level")
            .select(InventoryItemUnit.Properties.MASTER_ID)
            .select(InventoryItem.Properties.MENU_GROUP)
            .select(InventoryItem.Properties.LABEL)
            .select(InventoryItem.Properties.SHORT_NAME)
            .select(InventoryItem.Properties.DESCRIPTION)
            .select(InventoryItemUnit.Properties.PORTION)
            .select(InventoryItem.Properties.CATEGORY)
            .select(InventoryItem.Properties.ICON)
            .select(InventoryItem.Properties.INGREDIENT_ICON)
            .select(InventoryItem.Properties.PRINTER_GROUP)
            .select(InventoryItem.Properties.BACKGROUND_COLOR)
            .select(InventoryItem.Properties.FOREGROUND_COLOR)
            .select(InventoryItem.Properties.SEQUENCE)
            .select(InventoryItemUnit.Properties.SYSTEM_STATE)
            .select(UnitPriceLevel.Properties.PRICE)
            .select(UnitPriceLevel.Properties.UNIT)
            .select(InventoryItemUnit.Properties.SIZE)
            .select(InventoryItemUnit.Properties.RECIPE)
            .select(InventoryItemUnit.Properties.PLUS_GROUP)
            .select(UnitPriceLevel.Properties.PRICE_LEVEL)
            .select(InventoryGroup.Properties.PROFILE)
            .select(InventoryItemUnit.Properties.MENU_IDENTIFIER)
            .select(UnitPriceLevel.Properties.LOYALTY_ADD)
            .select(UnitPriceLevel.Properties.LOYALTY_REDEEM)
            .select(InventoryItem.Properties.INVENTORY_WEIGHT_UNIT)
            .select(InventoryItemUnit.Properties.NUM_PATRONS)
            .select(0.0, "mod_count")
            .linkUsing(InventoryItemUnit.Properties.ITEM)
            .linkUsing(InventoryItemUnit.Properties.PRICES)
            .linkUsing(InventoryItem.Properties.MENU_GROUP)
            .wherePropertyIn(InventoryItem.Properties.SYSTEM_STATE,
                new Object[]{"ACTIVE", "INACTIVE"})
            .wherePropertyIn(InventoryItemUnit.Properties.SYSTEM_STATE,
                new Object[]{"ACTIVE", "INACTIVE"})
            .orderBy(InventoryItem.Properties.SEQUENCE)
            .orderBy(InventoryItem.Properties.LABEL);
    }

    /**
     * Adds two parameter slots, profile first and price level second. Callers must bind values in
     * that order, e.g. {profile.getID(), level.getID()} as getSummaries does.
     */
    public ObjectQuery getFilteredQuery()
    {
        return createBaseQuery()
            .equalsParam(InventoryGroup.Properties.PROFILE)
            .equalsParam(UnitPriceLevel.Properties.PRICE_LEVEL);
    }

    /**
     * The third slot comes after profile and price level, so the bind values are {profileId,
     * levelId, groupId}.
     */
    public ObjectQuery getQueryByGroup()
    {
        return getFilteredQuery()
            .equalsParam(InventoryItem.Properties.MENU_GROUP);
    }
    
    /**
     * Unit-level twin of getFilteredQuery, with the same links, state filter and two parameter
     * slots in the same order. It returns whole InventoryItemUnit objects instead of selected
     * columns and applies no ordering.
     */
    public ObjectQuery getBaseUnitQuery()
    {
    	return Query.select(InventoryItemUnit.class)
    			.linkUsing(InventoryItemUnit.Properties.ITEM)
    			.linkUsing(InventoryItemUnit.Properties.PRICES)
    			.linkUsing(InventoryItem.Properties.MENU_GROUP)
    			.wherePropertyIn(InventoryItem.Properties.SYSTEM_STATE,
                    new Object[]{"ACTIVE", "INACTIVE"})
                .wherePropertyIn(InventoryItemUnit.Properties.SYSTEM_STATE,
                    new Object[]{"ACTIVE", "INACTIVE"})
    			.equalsParam(InventoryGroup.Properties.PROFILE)
                .equalsParam(UnitPriceLevel.Properties.PRICE_LEVEL);
    		
    }
    //returns the units in a group given a price level and a profile
    public ObjectQuery getQueryUnitByGroup()
    {
    	// Slot order matches getQueryByGroup, so both queries take the same argument array.
    	return getBaseUnitQuery()
    			.equalsParam(InventoryItem.Properties.MENU_GROUP);
    }
    
    /**
     * Runs two queries with identical arguments: first the unit query, whose results are cached,
     * then the summary query. A null profile or level throws NullPointerException, since their IDs
     * are read up front.
     */
    public List<ItemSummary> getSummaries(InventoryProfile profile, PriceLevel level)
    {
    	
    	//pre-populates the cache with the item units of the profile and price level
    	List<InventoryItemUnit> unitList = PersistenceManager.getObjectList(InventoryItemUnit.class, 
        		getBaseUnitQuery().toString(), 
        		new Object[]{profile.getID(),level.getID()}); 
    	for( PersistentObject object : unitList )
    	{
    		// The last saved snapshot is cached, not the live unit object.
    		CacheManager.getInstance().cacheObject(object.getLastSavedSnapshot());
    	}
        List<ItemSummary> summaryList = PersistenceManager.getObjectList(ItemSummary.class, 
            getFilteredQuery().toString(), 
            new Object[]{profile.getID(),level.getID()}); 
        
        // Every returned summary has this flag switched off before the list is handed back.
        for (ItemSummary summary : summaryList)
        {
            summary.setCreateNewItemOnNameChange(false);
        }
        return summaryList;
    }
    
    //loads the units within a group, then returns the summaries of that group
    public  List getSummaries(InventoryProfile profile, PriceLevel level, InventoryGroup group)
    {
    	// Binds profile, level and group IDs in the slot order of both group queries. Unlike the
    	// two-argument overload, this method does not pass the loaded units to CacheManager.
    	List unitList = PersistenceManager.getObjectList(InventoryItemUnit.class, 
        		getQueryUnitByGroup().toString(), 
        		new Object[]{profile.getID(),level.getID(),group.getID()}); 
        List summaryList = PersistenceManager.getObjectList(ItemSummary.class, 
        		getQueryByGroup().toString(), 
                new Object[]{profile.getID(),level.getID(),group.getID()}); 
        
        // The list is raw, so an explicit typed iterator is used.
        for (Iterator<ItemSummary> i = summaryList.iterator(); i.hasNext();)
        {
            ItemSummary summary = i.next();
            summary.setCreateNewItemOnNameChange(false);
        }
        return summaryList;
    }

    /**
     * Each call returns a new searcher, so filter values set on one searcher do not carry over to
     * another.
     */
    public ObjectQuerySearcher<ItemSummary> createSearcher()
    {
        return new ItemSummarySearcher();
    }
    
    /**
     * Searches item summaries starting from the enclosing class's base query. Seven filters are
     * registered with the superclass. The permission filter is not registered; its value is read
     * only by getObjectQuery, which uses it to exclude menu groups the permission group cannot
     * modify.
     */
    public class ItemSummarySearcher extends PropertySearcher<ItemSummary>
    {
        private ISingleValueSearchFilter<InventoryGroup> menuSectionFilter = new ObjectSearchFilter<InventoryGroup>(InventoryItem.Properties.MENU_GROUP);
        private ISingleValueSearchFilter<InventoryProfile> profileFilter = new ObjectSearchFilter<InventoryProfile>(InventoryGroup.Properties.PROFILE);
        private ISingleValueSearchFilter<PriceLevel> priceLevelFilter = new ObjectSearchFilter<PriceLevel>(UnitPriceLevel.Properties.PRICE_LEVEL);
        private ISingleValueSearchFilter<InventoryCategory> categoryFilter = new ObjectSearchFilter<InventoryCategory>(InventoryItem.Properties.CATEGORY);
        private ISingleValueSearchFilter<PrinterGroup> printerGroupFilter = new ObjectSearchFilter<PrinterGroup>(InventoryItem.Properties.PRINTER_GROUP);
        private ISingleValueSearchFilter<PermissionGroup> permissionFilter = new ObjectSearchFilter<PermissionGroup>(InventoryGroup.Properties.PERMISSION_GROUP);
        private ISingleValueSearchFilter<InventoryItemSize> sizeFilter = new ObjectSearchFilter<InventoryItemSize>(InventoryItemUnit.Properties.SIZE);
        /**
         * Declared with a raw type; getItemNameFilter returns it as a String filter over the
         * summary's name.
         */
        private ISingleValueSearchFilter itemNameFilter = new ContainsTextEventListFilter(ItemSummary.Properties.NAME);
        
        public ItemSummarySearcher()
        {
            super(ItemSummary.class);
            addSearchFilter(menuSectionFilter);
            addSearchFilter(profileFilter);
            addSearchFilter(priceLevelFilter);
            addSearchFilter(categoryFilter);
            addSearchFilter(printerGroupFilter);
            addSearchFilter(sizeFilter);           
            addSearchFilter(itemNameFilter);
        }
        
        @Override
        protected ObjectQuery getBaseQuery()
        {
            // Uses the outer instance's unparameterised base query, so profile and price level
            // conditions come only from the filters.
            return ItemSummaryQueries.this.createBaseQuery();
        }

        public ISingleValueSearchFilter<InventoryGroup> getMenuSectionFilter()
        {
            return menuSectionFilter;
        }

        public ISingleValueSearchFilter<InventoryProfile> getProfileFilter()
        {
            return profileFilter;
        }

        public ISingleValueSearchFilter<PriceLevel> getPriceLevelFilter()
        {
            return priceLevelFilter;
        }

        public ISingleValueSearchFilter<InventoryCategory> getCategoryFilter()
        {
            return categoryFilter;
        }

        public ISingleValueSearchFilter<PrinterGroup> getPrinterGroupFilter()
        {
            return printerGroupFilter;
        }
        
        public ISingleValueSearchFilter<InventoryItemSize> getSizeFilter()
        {
        	return sizeFilter;
        }
        
        public ISingleValueSearchFilter<String> getItemNameFilter()
        {
        	return itemNameFilter;
        }
        
        public ISingleValueSearchFilter<PermissionGroup> getPermissionFilter()
		{
			return permissionFilter;
		}

		/**
		 * Builds the query from the registered filters, then narrows it by profile and permission
		 * group. The return value of appendGroupRestriction is discarded, so the restriction takes
		 * effect only through changes made to query itself.
		 */
		@Override
		public ObjectQuery getObjectQuery() {
			ObjectQuery query = super.getObjectQuery();
			appendGroupRestriction(query,
					profileFilter.getSearchValue(),
					permissionFilter.getSearchValue()
					);
			return query;
		}

		/**
		 * Leaves the query unchanged unless both profile and permission group are set. Otherwise
		 * it starts from all the profile's groups, removes the ones the permission group may
		 * modify, and excludes items in the rest by menu group. Example: profile groups {Drinks,
		 * Mains, Desserts} with modifiable {Drinks, Mains} leaves {Desserts}, so Desserts items
		 * are excluded.
		 */
		private ObjectQuery appendGroupRestriction(ObjectQuery query,
				InventoryProfile profile, PermissionGroup permissionGroup) {
			if (profile == null || permissionGroup == null)
				return query;
			// The new HashSet is a copy, so removeAll does not alter the collection the profile
			// returned.
			Set<InventoryGroup> groupsToRemove = new HashSet<InventoryGroup>(profile.getProfileGroups(true));
			groupsToRemove.removeAll(profile.getModifiableProfileGroups(permissionGroup));
			// Skipped when empty, so no negated condition over an empty set is appended.
			if (!groupsToRemove.isEmpty()) {
				query.not().wherePropertyIn(InventoryItem.Properties.MENU_GROUP, groupsToRemove);
			}
			return query;
		}        
    }
}
