package melvefen.database.reports.config;

import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.persistence.ArrayObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.searchers.ArrayObjectSearcher;

/**
 * Runs an ArrayObject searcher and keys each result row by its identifier. Values are read by
 * mapping a column name to an array index.
 */
public abstract class ArrayObjectReportCompiler<T extends ArrayObjectSearcher> extends AbstractBaseReportCompiler {

    //column map
    private Map<String, Integer> columnMap;

    //results
    private Map<Object, ArrayObject> resultMap;

    //searcher of types
    protected T searcher;

    /**
     * This runs from the constructor, before subclass field initialisers, so createSearcher must
     * not rely on subclass fields.
     */
    public ArrayObjectReportCompiler() {
        super();
        searcher = createSearcher();
    }

    protected T getSearcher() {
        //ensure this is only on during other calls otherwise the object will mutate if filters are added post report compile!
        if( searcher == null ) {
            searcher = createSearcher();
            applyFilters();
            applyMods();
            applyGrouping();
        }
        return searcher;
    }

    @Override
    protected abstract T createSearcher();

    @Override
    public void compile() {
        //this is the main entry point. ensure we have a fresh copy of our searcher
        searcher = createSearcher();
        applyFilters();
        applyMods();
        applyGrouping();
        // Restrictions come after filters, mods and grouping. The index map is built after all of
        // them so mapPossibleColumns sees the final query, and the search runs last.
        applyRestrictions();
        primeIndexMap();
        runReport();
    }

    protected abstract void applyFilters();

    protected void applyMods() {
        getSearcher().setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
    }

    protected void applyRestrictions() {
        getSearcher().setSelectRestrictions(restrictedColumns);
    }

    protected void applyGrouping() {
        if( BaseReportGrouping.TradingDay.equals(getGrouping()) ) {
            getSearcher().setGroupBy(TradingDay.Properties.DATE);
        }
        else if( BaseReportGrouping.SalesLocation.equals(getGrouping()) ) {
            //info filter should not be dependant on core search for label name
            //call it on SQL object
            getSearcher().setGroupBy(SalesLocation.Properties.ID);
        }
        else {
            getSearcher().setGroupBy(null);
        }
    }

    protected void primeIndexMap() {
        columnMap = getSearcher().mapPossibleColumns();
        //we need to know the highest index in the map and move it forward...
        int highest = 0;
        for( Integer next : columnMap.values() ) {
            if( next != null && highest < next ) {
                highest = next;
            }
        }
        // Custom columns follow the highest base index in queryParts order. GROUP parts take a
        // slot with no name. Example: highest 7, then SELECT a gives 8, a GROUP skips 9, and
        // SELECT b gives 10.
        int index = highest+1;
        for( CustomReportQueryPart part : queryParts ) {
            if( part.getBaseReport() == null || part.getBaseReport().equals(getBaseReport()) ) {
                if( QueryPart.SELECT.equals(part.getPartType()) ) {
                    columnMap.put(part.getColName(), index);
                    index++;
                }
                else if( QueryPart.GROUP.equals(part.getPartType()) ) {
                    index++;
                }
            }
        }
    }

    protected void runReport() {
        List<ArrayObject> objects = getSearcher().search();
        resultMap = new LinkedHashMap<Object, ArrayObject>();
        for( ArrayObject obj : objects ) {
            // If identifiers repeat, the later row replaces the earlier one. LinkedHashMap keeps
            // the search order.
            resultMap.put(obj.getIdentifier(), obj);
        }
    }

    @Override
    public Object getValue(Object rowId, String column) {
        // Only valid after compile, since columnMap and resultMap are set there. An unknown column
        // or row gives null.
        return columnMap.containsKey(column) && resultMap.containsKey(rowId) ?
                resultMap.get(rowId).getArray()[columnMap.get(column)] : null;
    }

    @Override
    public Set getRowIdentifiers() {
        return resultMap.keySet();
    }

    public ArrayObject getArrayObject(Object rowID) {
        return rowID != null ? resultMap.get(rowID) : null;
    }

    @Override
    public String getSampleSQL() {
        // The rebuilt searcher gets filters, mods and grouping but no column restrictions.
        searcher = null; //null out to force regen
        return getSearcher().getObjectQuery().toString();
    }
}
