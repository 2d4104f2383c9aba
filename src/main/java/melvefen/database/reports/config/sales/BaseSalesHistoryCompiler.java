/*
 * Compiles a sales history report that sets three periods side by side: the current range, the
 * previous period and the same range last year. compile reuses one searcher, resetting its
 * trading-day filter before each search and storing the TotalsReport rows in a map keyed by the
 * grouping value. Dates from earlier periods are shifted so their rows can share keys with current
 * rows. getValue picks the map from the column's prefix and the property from propertyMap.
 * setGrouping must run before compile, because the key choice depends on it.
 */
package melvefen.database.reports.config.sales;

import au.com.melvefen.oquery.search.QueryModifier;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.DatedReportHelper;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseSalesHistoryCompiler extends AbstractBaseReportCompiler
{
	private static final String CURRENT = "Current-";
	private static final String PREVIOUS = "Previous-";
	private static final String LAST_YEAR = "LastYear-";
	private BaseSalesHistorySearcher searcher;

	/**
	 * Rows per period, keyed by grouping value; fillMap and getIdentifier tell the periods apart
	 * by comparing against these fields by identity.
	 */
	private Map<Object, TotalsReport> now;
	private Map<Object, TotalsReport> previous;
	private Map<Object, TotalsReport> lastYear;
	
	private PropertiedObject.Property groupingProperty;
	/**
	 * Maps each column name, a period prefix plus the word-capitalised property name, to its
	 * TotalsReport property; all three prefixes point to the same property.
	 */
	private Map<String, PropertiedObject.Property> propertyMap = new HashMap<String, PropertiedObject.Property>();
	private List<String> columnList;
	
	public BaseSalesHistoryCompiler()
	{
		// Identifier, store, version, modification count and day-part properties get no columns.
		Set<PropertiedObject.Property> ex = new HashSet<PropertiedObject.Property>();
		ex.add(TotalsReport.Properties.ID);
		ex.add(TotalsReport.Properties.STORE_ID);
		ex.add(((TotalsReport.Props) TotalsReport.Properties).VERSION);
		ex.add(TotalsReport.Properties.MOD_COUNT);
		ex.add(TotalsReport.Properties.DAY_PART);
		
		for (PropertiedObject.Property prop : TotalsReport.Properties)
		{
			if (!ex.contains(prop))
			{
				String modWord = StringUtils.eachWordToUpperCase(prop.getName());
				propertyMap.put(CURRENT + modWord, prop);
				propertyMap.put(PREVIOUS + modWord, prop);
				propertyMap.put(LAST_YEAR + modWord, prop);
			}
		}
	}
	
	@Override
	public void setGrouping(BaseReportGrouping grouping)
	{
		super.setGrouping(grouping);
		
		// Any other grouping leaves groupingProperty null. Every row is then keyed null, so each
		// period keeps one row, the last one returned.
		if (BaseReportGrouping.StoreId.equals(grouping))
		{
			groupingProperty = TotalsReport.Properties.STORE_ID;
		}
		else if (BaseReportGrouping.TradingDay.equals(grouping))
		{
			groupingProperty = TotalsReport.Properties.TOTAL_DATE;
		}
		else if (BaseReportGrouping.SalesLocation.equals(grouping))
		{
			groupingProperty = TotalsReport.Properties.LOCATION;
		}
		else
		{
			groupingProperty = null;
		}
	}

	@Override
	public void compile()
	{
		List<QueryModifier> mods = CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType);

		searcher = createSearcher();
		searcher.setGroupBy(getGrouping());
		searcher.setQueryMods(mods);
		searcher.getTradingDayFilter().setStart(getStartDate());
		searcher.getTradingDayFilter().setEnd(getEndDate());

		// Each field is assigned before fillMap runs, because fillMap and getIdentifier identify
		// the period by comparing against these fields.
		now = new HashMap<Object, TotalsReport>();
		fillMap(now);

		searcher.getTradingDayFilter().setStart(getPreviousStart());
		searcher.getTradingDayFilter().setEnd(getPreviousEnd());

		previous = new HashMap<Object, TotalsReport>();
		fillMap(previous);

		searcher.getTradingDayFilter().setStart(getLastYearStart());
		searcher.getTradingDayFilter().setEnd(getLastYearEnd());

		lastYear = new HashMap<Object, TotalsReport>();
		fillMap(lastYear);
	}
	
	@Override
	protected BaseSalesHistorySearcher createSearcher()
	{
		searcher = new BaseSalesHistorySearcher();
		searcher.setQueryMods(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
		return searcher;
	}
	
	private void fillMap(Map<Object, TotalsReport> map)
	{
		List<TotalsReport> reports = searcher.search();
		Calendar cal = null;

		// Dates of earlier periods are shifted forward so they line up with the current rows
		if (groupingProperty == TotalsReport.Properties.TOTAL_DATE && map != now)
		{
			// The calendar is never read; being non-null only tells getIdentifier to shift dates.
			cal = Calendar.getInstance();
		}

		for (TotalsReport report : reports)
		{
			// A row with the same key overwrites an earlier one in the map.
			map.put(getIdentifier(report, cal, map), report);
		}
	}

	private Object getIdentifier(TotalsReport report, Calendar cal, Map<Object, TotalsReport> map)
	{
		if (groupingProperty != null)
		{
			if (cal == null)
			{
				if (TotalsReport.Properties.LOCATION.equals(groupingProperty))
						{
							// Location rows are keyed by the location's ID, not the location
							// object.
							return report.getLocation().getID();
						}
						return report.getPropertyValue(groupingProperty);
			}

			Date date = (Date) report.getPropertyValue(groupingProperty);

			if (map == lastYear)
			{
				// Earlier-period dates are shifted by DatedReportHelper, the previous period using
				// the adapter, so they can match current date keys.
				return DatedReportHelper.moveForwardAYear(date);
			}
			else if (map == previous)
			{
				return DatedReportHelper.moveForwardAPeriod(date, getAdapter());
			}
		}
		// Reached only when there is no grouping property.
		return null;
	}
	
	@Override
	public Object getValue(Object rowId, String column)
	{
		// The prefix selects the period; a row absent from that period, or a column with no known
		// prefix, yields null.
		if (column.startsWith(CURRENT))
		{
			return valueOf(now.get(rowId), column);
		}
		
		else if (column.startsWith(PREVIOUS))
		{
			return valueOf(previous.get(rowId), column);
		}

		else if (column.startsWith(LAST_YEAR))
		{
			return valueOf(lastYear.get(rowId), column);
		}
		return null;
	}
	
	private Object valueOf(TotalsReport report, String property)
	{
		if (report != null)
		{
			// The property is looked up under the full prefixed column name.
			return report.getPropertyValue(propertyMap.get(property));
		}
		return null;
	}
	
	@Override
	public List<String> getDirectColumns()
	{
		// Built once and cached, so later calls return the same list without reading the extra
		// selects again.
		if (columnList == null)
		{
			columnList = getExtraSelects();

			columnList.addAll(propertyMap.keySet());
		}
		return columnList;
	}

	@Override
	public Set getRowIdentifiers()
	{
		// Union of all periods' keys, so a row found only in an earlier period still appears.
		Set set = new HashSet(now.keySet());
		
		set.addAll(previous.keySet());
		set.addAll(lastYear.keySet());
		return set;
	}

	@Override
	public BaseReport getBaseReport()
	{
		return BaseReport.Sales;
	}
	
}
