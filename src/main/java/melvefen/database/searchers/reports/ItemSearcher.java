/*
 * Declares what an item report searcher must offer on top of the object query searcher: filters
 * for menu section, terminal and shift, with the shift filter reaching ConfigShift through a join,
 * plus the period adapter the report is grouped by.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.ConfigShift;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public interface ItemSearcher<T> extends ObjectQuerySearcher<T> {

	public ISingleValueSearchFilter<InventoryGroup> getMenuSectionFilter();

	public MultiOptionSearchFilter getTerminalFilter();

	public MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter();

	public PeriodReportAdapter getPeriod();
}
