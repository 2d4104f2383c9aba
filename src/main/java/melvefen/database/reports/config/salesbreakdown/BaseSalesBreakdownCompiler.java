/*
 * Builds a sales breakdown report whose columns are totals by day part, by inventory category, and
 * by each day part and category pair. compile runs three searchers with the same grouping,
 * trading-day range and query modifiers. Their results are stored in three maps, keyed first by
 * column label and then by the row's grouping value. getValue and getRowIdentifiers read those
 * maps afterwards. setGrouping must come before compile so the searchers and the identifier
 * accessor agree, and compile must come before any read.
 */
package melvefen.database.reports.config.salesbreakdown;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.QueryModifier;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.propertyaccessor.ChainPropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.search.Searcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.DayPart;
import melvefen.database.reports.SalesByCategoryReport;
import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseSalesBreakdownCompiler extends AbstractBaseReportCompiler {

	/**
	 * The three prefixes are all distinct, since "Sales By Day Part - " differs from "Sales By Day
	 * Part By Category - " at the character after "Part ". getValue therefore never sends a column
	 * to the wrong branch, whatever order it tests them in.
	 */
	private static final String COL_DAY_PART = "Sales By Day Part - ";
	private static final String COL_CATEGORY = "Sales By Category - ";
	private static final String COL_DAY_PART_CATEGORY = "Sales By Day Part By Category - ";

	private List<String> columns;
	private PropertyAccessor groupingProperty;
	private BaseSalesBreakdownSearcherByDayPart searcherByDayPart;
	private BaseSalesBreakdownSearcherByCategory searcherByCategory;
	private BaseSalesBreakdownSearcherByDayPartByCategory searcherByDayPartByCategory;
	/**
	 * Column label, such as a day part label or "dayPart category", maps to a map from grouping
	 * value to report. The maps are filled by compile and are null before it runs.
	 */
	private Map<String, Map<Object, SalesByCategoryReport>> dayPartColumns;
	private Map<String, Map<Object, SalesByCategoryReport>> categoryColumns;
	private Map<String, Map<Object, SalesByCategoryReport>> dayPartCategoryColumns;
	private List<DayPart> dayParts = new ArrayList<DayPart>();
	private Set<InventoryCategory> categories = new HashSet<InventoryCategory>();

	public BaseSalesBreakdownCompiler() {
		// Day parts are loaded once, at construction, ordered by start time. That order drives
		// both the column order and the day-part SQL expression.
		dayParts.addAll(PersistenceManager.getObjectList(DayPart.class, Query.select(DayPart.class).orderBy(DayPart.Properties.START_TIME, true).toString()));
		categories.addAll(InventoryCategory.getAllCategories());
	}

	@Override
	public void compile() {
		// The same modifier list is shared by all three searchers, so every column is filtered by
		// the same custom query parts.
		List<QueryModifier> mods = CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType);
		searcherByDayPart = new BaseSalesBreakdownSearcherByDayPart(dayParts);
		searcherByDayPart.setGroupBy(getGrouping());
		searcherByDayPart.getTradingDayFilter().setStart(getStartDate());
		searcherByDayPart.getTradingDayFilter().setEnd(getEndDate());
		searcherByDayPart.setQueryMods(mods);
		fillDayPartColumns();

		searcherByCategory = new BaseSalesBreakdownSearcherByCategory();
		searcherByCategory.setGroupBy(getGrouping());
		searcherByCategory.getTradingDayFilter().setStart(getStartDate());
		searcherByCategory.getTradingDayFilter().setEnd(getEndDate());
		searcherByCategory.setQueryMods(mods);
		fillCategoryColumns();

		searcherByDayPartByCategory = new BaseSalesBreakdownSearcherByDayPartByCategory(dayParts);
		searcherByDayPartByCategory.setGroupBy(getGrouping());
		searcherByDayPartByCategory.getTradingDayFilter().setStart(getStartDate());
		searcherByDayPartByCategory.getTradingDayFilter().setEnd(getEndDate());
		searcherByDayPartByCategory.setQueryMods(mods);
		fillDayPartCategoryColumns();
	}

	private Object resolveReport(SalesByCategoryReport report) {
		return groupingProperty == null ? null : groupingProperty.resolveValue(report);
	}

	private void fillDayPartColumns() {
		List<SalesByCategoryReport> results = searcherByDayPart.search();

		// An empty map is created for every known day part up front, so a day part with no sales
		// still has a column that yields null values.
		dayPartColumns = new HashMap<String, Map<Object, SalesByCategoryReport>>();
		for (DayPart part : dayParts) {
			dayPartColumns.put(part.getLabel(), new HashMap<Object, SalesByCategoryReport>());
		}

		for (SalesByCategoryReport report : results) {
			// Each report is keyed by its grouping value. With no grouping every key is null, so
			// each label keeps only the last report put for it.
			dayPartColumns.get(report.getDayPartLabel()).put(resolveIdentifier(report), report);
		}
	}

	/**
	 * Resolves a report's grouping value through the accessor chosen in setGrouping. When the
	 * accessor is null it returns null, so all reports share one null row.
	 */
	private Object resolveIdentifier(SalesByCategoryReport report) {
		return groupingProperty == null ? null : groupingProperty.resolveValue(report);
	}

	private void fillCategoryColumns() {
		List<SalesByCategoryReport> results = searcherByCategory.search();

		categoryColumns = new HashMap<String, Map<Object, SalesByCategoryReport>>();
		for (InventoryCategory category : categories) {
			categoryColumns.put(category.getLabel(), new HashMap<Object, SalesByCategoryReport>());
		}

		for (SalesByCategoryReport report : results) {
			categoryColumns.get(report.getCategory()).put(resolveIdentifier(report), report);
		}
	}

	private void fillDayPartCategoryColumns() {
		List<SalesByCategoryReport> results = searcherByDayPartByCategory.search();

		dayPartCategoryColumns = new HashMap<String, Map<Object, SalesByCategoryReport>>();
		for (DayPart part : dayParts) {
			for (InventoryCategory category : categories) {
				dayPartCategoryColumns.put(part.getLabel() + " " + category.getLabel(), new HashMap<Object, SalesByCategoryReport>());
			}
		}

		for (SalesByCategoryReport report : results) {
			// The key joins day part label and category with one space, the same format used when
			// the empty maps are created and in getValue.
			dayPartCategoryColumns.get(report.getDayPartLabel() + " " + report.getCategory()).put(resolveIdentifier(report), report);
		}
	}

	@Override
	public Object getValue(Object rowId, String column) {
		// Scans the day parts or categories in order and takes the first label the column name
		// ends with. It then returns the total of the report whose grouping value matches rowId,
		// or null if none matches.
		if (column.startsWith(COL_DAY_PART)) {
			for (DayPart part : dayParts) {
				if (column.endsWith(part.getLabel())) {
					Map<Object, SalesByCategoryReport> map = dayPartColumns.get(part.getLabel());
					for (SalesByCategoryReport report : map.values()) {
						if (compareIds(rowId, resolveIdentifier(report))) {
							return report.getTotal();
						}
					}
				}
			}
		} else if (column.startsWith(COL_CATEGORY)) {
			for (InventoryCategory category : categories) {
				if (column.endsWith(category.getLabel())) {
					Map<Object, SalesByCategoryReport> map = categoryColumns.get(category.getLabel());
					for (SalesByCategoryReport report : map.values()) {
						if (compareIds(rowId, resolveIdentifier(report))) {
							return report.getTotal();
						}
					}
				}
			}

		} else if (column.startsWith(COL_DAY_PART_CATEGORY)) {
			for (DayPart part : dayParts) {
				for (InventoryCategory category : categories) {
					if (column.endsWith(part.getLabel() + " " + category.getLabel())) {
						Map<Object, SalesByCategoryReport> map = dayPartCategoryColumns.get(part.getLabel() + " " + category.getLabel());
						for (SalesByCategoryReport report : map.values()) {
							if (compareIds(rowId, resolveIdentifier(report))) {
								return report.getTotal();
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Null-aware equality: a null rowId matches only a null grouping value, which is the single
	 * row used when there is no grouping.
	 */
	private boolean compareIds(Object rowId, Object result) {
		if (rowId == null) {
			return result == null;
		} else {
			return rowId.equals(result);
		}
	}

	@Override
	public Set getRowIdentifiers() {
		// Rows are the union of grouping values across all three column families, so a store or
		// day with sales in any family gets a row.
		Set<Object> set = new HashSet<Object>();
		for (Map<Object, SalesByCategoryReport> map : dayPartColumns.values()) {
			set.addAll(map.keySet());
		}
		for (Map<Object, SalesByCategoryReport> map : categoryColumns.values()) {
			set.addAll(map.keySet());
		}
		for (Map<Object, SalesByCategoryReport> map : dayPartCategoryColumns.values()) {
			set.addAll(map.keySet());
		}
		return set;
	}

	@Override
	public List<String> getDirectColumns() {
		// Extra select columns come first, followed by day part columns, category columns, and
		// then every day part and category pair. Category order follows HashSet iteration and is
		// not defined.
		columns = getExtraSelects();
		for (DayPart part : dayParts) {
			columns.add(COL_DAY_PART + part.getLabel());
		}
		for (InventoryCategory category : categories) {
			columns.add(COL_CATEGORY + category.getLabel());
		}
		for (DayPart part : dayParts) {
			for (InventoryCategory category : categories) {
				columns.add(COL_DAY_PART_CATEGORY + part.getLabel() + " " + category.getLabel());
			}
		}
		return columns;
	}

	@Override
	public void setGrouping(BaseReportGrouping grouping) {
		super.setGrouping(grouping);
		// The accessor chosen here must read the same value the searchers group by; for sales
		// location it goes through the location to its ID.
		if (BaseReportGrouping.StoreId.equals(grouping)) {
			groupingProperty = SalesByCategoryReport.Properties.STORE_ID;
		} else if (BaseReportGrouping.TradingDay.equals(grouping)) {
			groupingProperty = SalesByCategoryReport.Properties.DATE;
		} else if (BaseReportGrouping.SalesLocation.equals(grouping)) {
			groupingProperty = new ChainPropertyAccessor(SalesByCategoryReport.Properties.LOCATION, SalesLocation.Properties.ID);
		} else {
			groupingProperty = null;
		}
	}

	@Override
	public BaseReport getBaseReport() {
		return BaseReport.SalesBreakdown;
	}

	@Override
	protected Searcher createSearcher() {
		// Replaces the searcherByDayPart field with a fresh searcher that has the query modifiers
		// but no grouping or trading-day range set.
		searcherByDayPart = new BaseSalesBreakdownSearcherByDayPart(dayParts);
		searcherByDayPart.setQueryMods(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
		return searcherByDayPart;
	}
}
