/*
 * Base for report-style searchers whose rows are ArrayObjects built from raw query result arrays.
 * A subclass supplies the base query and the static column names. getObjectQuery then applies
 * search filters, then the query modifiers in list order, and optionally swaps unwanted selects
 * for constants. search runs the query and populateResults assigns each row an id taken from its
 * group-by columns. Group-by modifiers are kept apart from other modifiers so that setting one
 * kind does not discard the other.
 */
package melvefen.database.searchers;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.QueryComponent;
import au.com.melvefen.oquery.search.QueryModifier;
import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.oquery.search.filter.AbstractSearcher;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.ArrayObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.config.ExperimentalFeature;

public abstract class ArrayObjectSearcher extends AbstractSearcher<ArrayObject> {

    /**
     * Names of the static columns, in the order they appear at the start of each result row. Group
     * columns are indexed after these.
     */
    protected List<String> columns;
    
    private List<QueryModifier>        modifiers;

    /**
     * Column names the caller wants returned. Other selects may be replaced by a constant; null
     * means no restriction.
     */
    private Collection<String> restrictions;
    
    public ArrayObjectSearcher() {
        super(ArrayObject.class);
        initColumns();
    }
    
    protected void initColumns()
    {
        columns = new ArrayList<String>();
        columns.addAll(createStaticColumns());
    }

    public List<String> getPossibleColumns() {
    	// Returns a copy, so callers cannot change the searcher's column list.
    	return new ArrayList<String>(columns);
    }

    public HashMap<String, Integer> mapPossibleColumns() {
    	// Maps each static column name to its position. For example, columns [a, b, c] give {a=0,
    	// b=1, c=2}. A duplicate name keeps the later index.
    	HashMap<String, Integer> columnMap = new HashMap<String, Integer>();
    	List<String> possibleCols = getPossibleColumns();
    	for (int i = 0; i < possibleCols.size(); i++) {
    		columnMap.put(possibleCols.get(i), i);
    	}
    	return columnMap;
    }

    protected abstract ObjectQuery createBaseQuery();

    public void setGroupBy(PropertiedObject.Property... groupBy)
    {
        // Existing group modifiers are removed first, so each call replaces the grouping rather
        // than adding to it. Non-group modifiers are left in place.
        if (modifiers != null && modifiers.size() > 0)
        {
            Set<QueryModifier> toRemove = new HashSet<QueryModifier>();
            for (QueryModifier mod : modifiers)
            {
                if (mod instanceof PropertyGroup)
                {
                    toRemove.add(mod);
                }
            }
            
            modifiers.removeAll(toRemove);
        }

        // Passing null only clears the grouping. The new groups are appended after any remaining
        // modifiers, which sets where their columns land in each row.
        if (groupBy != null)
        {
            if (modifiers == null) modifiers = new ArrayList<QueryModifier>();
            
            for (PropertiedObject.Property prop : groupBy)
            {
                modifiers.add(new PropertyGroup(prop));
            }
        }
    }
    
    public void setQueryModifiers(List<QueryModifier> mods)
    {
        // Current group modifiers are carried over at the front and the given list follows, so
        // this replaces only the non-group modifiers.
        List<QueryModifier> newMods = new ArrayList<QueryModifier>();

        if (modifiers != null && modifiers.size() > 0)
        {
            for (QueryModifier mod : modifiers)
            {
                if (mod instanceof PropertyGroup)
                {
                    newMods.add(mod);
                }
            }
        }
        newMods.addAll(mods);
        modifiers = newMods;
    }    
    
    public void setSelectRestrictions(Collection<String> cols)
    {
    	restrictions = cols;
    }
    
    @Override
	public ObjectQuery getObjectQuery() 
	{
		ObjectQuery query = createBaseQuery();
        query = applySearchFilters(query);
		// Modifiers run in list order, and each one's added selects follow those before it.
		// populateResults relies on that order to find group columns.
		if (modifiers != null)
		{
			for (QueryModifier modifier : modifiers)
			{
				query = modifier.modifyQuery(query);
			}
		}
		if (restrictions != null)
		{
			// Restriction is applied only when the "Custom Report Optimise" experimental feature
			// exists and is true, with false assumed if it has no value.
			ExperimentalFeature doRestrict = ExperimentalFeature.find("Custom Report Optimise");
			if (doRestrict != null && doRestrict.getBooleanValue(Boolean.FALSE))
			{
				modifyQueryRestrictions(query);
			}
		}
		return query;
	}

	private void modifyQueryRestrictions(final ObjectQuery query) {
		// The loop runs over a copy of the selects, so replaceSelect can change the query's own
		// list while it iterates.
		List<QueryComponent> toModify = new ArrayList<QueryComponent>(query.getSelects());
		
		for (QueryComponent component : toModify)
		{
			component.resolve(PersistenceManager.getPersistenceMetaData());
			// The resolved select text, with backticks removed, is split at its last space. The
			// word after that space is taken as the column name. A component with no space, or one
			// starting with a space, is left untouched.
			String col = component.toString();
			col = col.replace("`", "");
			int index = col.lastIndexOf(" ");
			if (index > 0)
			{
				String name = col.substring(index + 1);
				if (!restrictions.contains(name))
				{
					// An unwanted column stays in the select list under the same name but returns
					// the constant 0, so column positions and row widths do not change.
					query.replaceSelect(component, "0", name);
				}
			}
		}
		
	}

	protected final ObjectQuery applySearchFilters(ObjectQuery query)
    {
        ObjectQuery localQuery = query;
        // Only filters that are QuerySearchFilters can add restrictions to the query. Any other
        // filter type is skipped here.
        for (SearchFilterI nextFilter : getSearchFilters())
        {
            if (nextFilter instanceof QuerySearchFilter)
            {
                localQuery = ((QuerySearchFilter) nextFilter).addQueryRestriction(localQuery);
            }
        }
        return localQuery;
    }
    
    @Override
    public List<ArrayObject> search() {
        // An inactive searcher returns an immutable empty list without running any query.
        if (isActive()) {
            ObjectQuery query = getObjectQuery();
            Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
            List<ArrayObject> list = new ArrayList<ArrayObject>();
            populateResults(list, results);
            return list;
        }
        else {
            return Collections.emptyList();
        }
    }
    
    protected void populateResults(List<ArrayObject> list, Object[][] results)
    {
        // Records the result-row index of each group column. Each GROUP or SELECT modifier adds
        // one column after the static ones. For example, with 3 static columns and modifiers
        // [GROUP, SELECT, GROUP], the group indexes are 3 and 5.
        List<Integer> groups = new ArrayList<Integer>();
        if (modifiers != null)
        {
            int selectCols = 0;
            for (int i = 0; i < modifiers.size(); i++)
            {
                QueryPart queryPart = modifiers.get(i).getQueryPart();
                if (QueryPart.GROUP.equals(queryPart))
                {
                    groups.add(selectCols + columns.size());
                    selectCols++;
                }
                else if (QueryPart.SELECT.equals(queryPart))
                {
                    selectCols++;
                }
            }
        }
        
        if (groups.size() == 0)
        {
            for (Object[] nextResult : results) {
                // With no grouping, rows get a null id.
                list.add(new ArrayObject(null, nextResult));
            }
        }
        else if (groups.size() == 1)
        {
            // Use the grouping column at the end as the id.
            // Note: must group by the id value if doing a group by myself
            // in order to generate the ids.  Cannot do a group by other properties, and then
            // group by the id property again.  This will result in duplicates since they are group by different things
            // (ie, group by group, group by group, id)
            for (Object[] nextResult : results)
            {
                // With one group, the id is the row's last value, not the recorded group index.
                // This matches only when the group column is the last select.
                list.add(new ArrayObject(nextResult[nextResult.length - 1], nextResult));
            }
        }
        else
        {
            // build an id from the multiple results by using a ComparableMultiKey.
            for (Object[] nextResult : results) 
            {
                // With several groups, the id is built from the values at each recorded group
                // index, in modifier order.
                Object[] id  = new Object[groups.size()];
                for (int i = 0; i < groups.size(); i++)
                {
                    id[i] = nextResult[groups.get(i)];
                }
                list.add(new ArrayObject(new ComparableMultiKey(id), nextResult));
            }
        }
        
    }
    
    protected abstract List<String> createStaticColumns();

    /**
     * Group-by modifier. It selects, groups and orders by one property, so the group value appears
     * as a result column and rows come out sorted by it.
     */
    class PropertyGroup implements QueryModifier
    {
        private final PropertiedObject.Property prop;
        
        public PropertyGroup(PropertiedObject.Property value)
        {
            prop = value;
        }

        @Override
        public ObjectQuery modifyQuery(ObjectQuery query)
        {
            query.select(prop);
            query.groupBy(prop);
            query.orderBy(prop);
            return query;
        }

        @Override
        public QueryPart getQueryPart()
        {
            return QueryPart.GROUP;
        }      
    }
}
