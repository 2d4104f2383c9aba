package melvefen.database.searchers.reports.sales.general.itemunsold;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemunsold.ItemUnsoldReport;

/**
 * Utility for building up a report. This class allows for both database and/or
 * memory based operations, and will determine which will be optimal at run-time.
 *
 */
public class ItemUnsoldReportCompiler {

	/**
	 * Left join keeps only trading days in the range that have no row in report_item_sold. The
	 * columns are aliased as finance_trading_day.* so each row maps onto a TradingDay.
	 */
	private static final String MISSING_TRADING_DAY_QUERY = "SELECT qryTradingDays.ID AS 'finance_trading_day.ID', "+
        "qryTradingDays.day AS 'finance_trading_day.day', "+
        "qryTradingDays.time AS 'finance_trading_day.time', "+
        "qryTradingDays.close_day AS 'finance_trading_day.close_day', "+
        "qryTradingDays.close_time AS 'finance_trading_day.close_time', "+
        "qryTradingDays.mod_count AS 'finance_trading_day.mod_count' "+
        "FROM (SELECT * FROM finance_trading_day WHERE day BETWEEN ? AND ?) AS qryTradingDays "+
        "LEFT JOIN report_item_sold ON qryTradingDays.ID = report_item_sold.fk_finance_trading_day "+
        "WHERE report_item_sold.fk_finance_trading_day IS NULL; ";
	/**
	 * Counts the days in the range with no close_day, that is, days still open. Zero means every
	 * day in the range is closed.
	 */
	private static final String NUM_TRADING_DAYS_OPEN_QUERY =
		"SELECT COUNT(ID) AS numDaysOpen FROM finance_trading_day WHERE (day BETWEEN ? AND ?) AND close_day IS NULL;";

	private ItemUnsoldReportSearcher searcher;
	/**
	 * Defaults to true, so compile() writes missing pre-digested rows before reading them back.
	 */
	private boolean canCreateMissingReports = true;

	private List<ItemUnsoldReport> lastSearchResults;

	public List<ItemUnsoldReport> getLastSearchResults() {

		return this.lastSearchResults;

	}

	/**
	 * Constructor.
	 */
	public ItemUnsoldReportCompiler() {

		this.searcher = new ItemUnsoldReportSearcher();
	} // end constructor
	
	
	/**
	 * Constructor.
	 * 
	 * @param searcher
	 */
	public ItemUnsoldReportCompiler(ItemUnsoldReportSearcher searcher) {

		this.searcher = searcher;
	} // end constructor

	/**
	 * @return {@link #searcher}
	 */
	public ItemUnsoldReportSearcher getSearcher() {

		return this.searcher;
	} // end getSearcher

	/**
	 * Determines if it is possible to generate the data based on pre-digested
	 * reports stored in the database. You cannot use pre-digested reports when ...
	 * <ul>
	 * <li><b>Criteria are used</b>: The report is pre-digested, so criteria are not
	 * allowed. The only exception is for searchers with no specified
	 * criteria.</li>
	 * <li><b>Trading Days are Open</b>: Pre-digested reports will only occur once
	 * the trading day is closed.</li>
	 * </ul>
	 *
	 * @param startDate The start date of the search
	 * @param endDate   The end date of the search
	 *
	 * @return <i>true</i> if the pre-digested reports are available. <i>false</i>
	 *         otherwise.
	 */
	protected boolean canUsePreDigestedReports(Date startDate, Date endDate) {

		boolean canUse = true;
		canUse = checkForSearcherCriteria();
		// Short-circuits, so the open-day count query runs only when the searcher has no criteria.
		canUse = canUse && checkForOpenTradingDays(startDate, endDate);
		return canUse;
	} // end canUsePreDigestedReports

	/**
	 * @return <i>true</i> if the {@link #searcher} does not have any criteria,
	 *         <i>false</i> otherwise.
	 */
	protected boolean checkForSearcherCriteria() {

		return !this.searcher.hasAnySearchValues();
	} // end checkForSearcherCriteria

	/**
	 * A helper method that checks the date range for any open trading days. Open
	 * trading days cannot have pre-digested reports, so will be required to
	 * generated.
	 *
	 * @param startDate The start date of the range to involve
	 * @param endDate   The end date of the range to involve
	 * @return <i>true</i> if no open trading days exist within the provided range,
	 *         <i>false</i> otherwise.
	 */
	protected boolean checkForOpenTradingDays(Date startDate, Date endDate) {

		try {
			Object[][] result;
			// A null end date repeats the start date, which makes the query cover that single day.
			result = PersistenceManager.getPersistenceDelegate().executeQuery(NUM_TRADING_DAYS_OPEN_QUERY,
					new Object[] { startDate, (endDate != null ? endDate : startDate) });
			// Anything other than one single-cell result counts as "open days exist", so the
			// caller falls back to the searcher.
			if (result.length == 1 && result[0].length == 1)
				return ((Long) result[0][0]) == 0;
			else
				return false;
		} catch (Exception ex) {
			// Any failure also returns false, which sends compile() to the live searcher rather
			// than to possibly incomplete stored reports.
			MelveFen.LOG.error("Error checking for open trading days in report date range.", ex);
			return false;
		}
	} // end checkForOpenTradingDays

	/**
	 * Standard compile method. Uses data from database if possible.
	 *
	 * @return See {@link #compile(boolean)} with <i>false</i>.
	 */
	public List<ItemUnsoldReport> compile() {

		return compile(false);
	} // end compile

	/**
	 * Compiles the report. Will use pre-digested data if possible, otherwise will
	 * use the {@link ItemUnsoldReportSearcher} to build up the report.
	 *
	 * @param raw Set to true to load raw objects (no summations, grouping etc.)
	 * @return A {@link List} of {@link ItemUnsoldReport}s.
	 */
	public List<ItemUnsoldReport> compile(boolean raw) {

		// An explicit trading day wins over the date range. Both the start and the end then take
		// that day's date.
		TradingDay explicitDay = (TradingDay) this.searcher.getTradingDayFilter().getSearchValue();
		// The caller's original start and end are kept so the filters can be restored after
		// generateMissingReports overwrites them.
		Date start = (Date) this.searcher.getTradingDayDateRangeFilter().getStart();
		Date end = (Date) this.searcher.getTradingDayDateRangeFilter().getEnd();
		Date actualStartDate = explicitDay != null ? explicitDay.getDate()
				: (Date) this.searcher.getTradingDayDateRangeFilter().getStart();
		Date actualEndDate = explicitDay != null ? explicitDay.getDate()
				: (Date) this.searcher.getTradingDayDateRangeFilter().getEnd();

		// With a date range, look for the trading day whose close timestamp equals the range end.
		// If one is found, the end moves to that day's getOpenDateTime().
		if (explicitDay == null) {
			TradingDay endTradingDay = PersistenceManager.getObject(TradingDay.class, Query
					.select(TradingDay.class)
					.whereFunction("TIMESTAMP(finance_trading_day.close_day, finance_trading_day.close_time) = ?")
					.toString(), new Object[] { DateTimeUtils.getSQLTimestampFormat().format(end) });
			if (endTradingDay != null)
				actualEndDate = endTradingDay.getOpenDateTime();
		} // end if

		// The General report property "Use Item Sold Searcher" set to "1" always forces the live
		// searcher.
		boolean canUsePreDigestedReports = !"1".equals(ReportProperty.find(ReportGroup.General, "Use Item Sold Searcher").getValue())
				&& canUsePreDigestedReports(actualStartDate, actualEndDate);
		List<ItemUnsoldReport> reports = null;
		if (!canUsePreDigestedReports) {
			lastSearchResults = this.searcher.search();

		} else {

			// Returns a new empty list rather than null, and replaces lastSearchResults without
			// querying stored reports.
			if (actualStartDate != null && actualEndDate == null) {// Explicitly Open Day
				lastSearchResults = new ArrayList<>();
				return lastSearchResults;
			}

			// Determine if we need to create any pre-digested reports when compiling.
			if (canCreateMissingReports)
				generateMissingReports(actualStartDate, actualEndDate);

			// With all reports compiled ...
			reports = generateData(actualStartDate, actualEndDate, raw);
			// generateMissingReports left the searcher filtered to the last missing day. Restore
			// the caller's filters, keeping the adjusted end where there is one.
			this.searcher.getTradingDayFilter().setSearchValue(explicitDay);
			this.searcher.getTradingDayDateRangeFilter().setStart(start);
			this.searcher.getTradingDayDateRangeFilter().setEnd(actualEndDate == null ? end : actualEndDate);
			lastSearchResults = reports;
		} // end if

		return lastSearchResults;
	} // end compile

	/**
	 * Generates the data with the given range.
	 *
	 * @param startDate The start date of the range.
	 * @param endDate   The end date of the range.
	 * @param raw       Load raw data objects.
	 * @return A list of {@link ItemUnsoldReport ItemUnsoldReports}.
	 */
	private List<ItemUnsoldReport> generateData(Date startDate, Date endDate, boolean raw) {

		return PersistenceManager.getObjectList(ItemUnsoldReport.class,
				getBaseQuery(startDate, endDate, raw).toString());
	} // end generateData

	/**
	 * Generates an initialised query for loading data from the database.
	 *
	 * @param raw See {@link #generateData(Date, Date, boolean)}.
	 * @return An {@link ObjectQuery} that can load data already
	 *         digested in the database.
	 */
	protected ObjectQuery getBaseQuery(Date startDate, Date endDate, boolean raw) {

		// Raw mode returns one row per stored report. Otherwise quantity_sold is summed per
		// portion, size, item name and group, e.g. 2 + 0 + 3 across three days gives one row of 5.
		ObjectQuery query = Query.select(ItemUnsoldReport.Properties.ID).select(ItemUnsoldReport.Properties.UNIT_ID);

		if (raw)
			query.select(ItemUnsoldReport.Properties.QUANTITY_SOLD);
		else {

			query
				.sum(ItemUnsoldReport.Properties.QUANTITY_SOLD, "'report_item_unsold.quantity_sold'")
				.groupBy(ItemUnsoldReport.Properties.PORTION)
				.groupBy(ItemUnsoldReport.Properties.SIZE)
				.groupBy(ItemUnsoldReport.Properties.INVENTORY_ITEM_NAME)
				.groupBy(ItemUnsoldReport.Properties.INVENTORY_GROUP);
			
		} // end if

		// The wherePropertyBetween filter compares REPORT_DATE as a DATE, so time parts of the
		// bounds are ignored. linkUsing(INVENTORY_GROUP) supplies the join that the InventoryGroup
		// ordering below needs.
		query
			.select(ItemUnsoldReport.Properties.ITEM)
			.select(ItemUnsoldReport.Properties.INVENTORY_GROUP)
			.select(ItemUnsoldReport.Properties.INVENTORY_CATEGORY)
			.select(ItemUnsoldReport.Properties.INVENTORY_ITEM_NAME)
			.select(ItemUnsoldReport.Properties.SIZE)
			.select(ItemUnsoldReport.Properties.PORTION)
			.select(ItemUnsoldReport.Properties.TRADING_DAY)
			.select(ItemUnsoldReport.Properties.REPORT_DATE)
			.select(ItemUnsoldReport.Properties.INVENTORY_GROUP_NAME)
			.select(ItemUnsoldReport.Properties.INVENTORY_PORTION_NAME)
			.select(ItemUnsoldReport.Properties.INVENTORY_SIZE_NAME)
			.select(ItemUnsoldReport.Properties.MOD_COUNT)
			.wherePropertyBetween(ItemUnsoldReport.Properties.REPORT_DATE, startDate, endDate, SQLDateType.DATE)
			.linkUsing(ItemUnsoldReport.Properties.INVENTORY_GROUP);

		// Rows are ordered by group sequence, then group label, item name and size.
		return query
			.orderBy(InventoryGroup.Properties.SEQUENCE)
			.orderBy(InventoryGroup.Properties.LABEL)
			.orderBy(ItemUnsoldReport.Properties.INVENTORY_ITEM_NAME)
			.orderBy(ItemUnsoldReport.Properties.SIZE);
		
	} // end getBaseQuery

	/**
	 * Generate any missing pre-digested reports for trading days that have been
	 * closed. Note that this is only for days which have been closed, and
	 * not for dates outside of the range specified.
	 *
	 * @param startDate The start date of the date range to compile within.
	 * @param endDate   The end date of the date range to compile within.
	 */
	protected void generateMissingReports(Date startDate, Date endDate) {

		// Both bounds are formatted as SQL dates for the BETWEEN on finance_trading_day.day.
		List<TradingDay> missingDays = PersistenceManager.getObjectList(TradingDay.class, MISSING_TRADING_DAY_QUERY,
				new Object[] { DateTimeUtils.getSQLDateFormat().format(startDate),
						DateTimeUtils.getSQLDateFormat().format(endDate) });
		for (TradingDay day : missingDays) {
			// Open days are skipped, so their reports are only stored once the day has closed.
			if (!day.isOpen()) {
				// Narrows the shared searcher to this one day and clears the range. These changes
				// stay on the searcher, and compile() restores them afterwards.
				this.searcher.getTradingDayFilter().setSearchValue(day);
				this.searcher.getTradingDayDateRangeFilter().setStart(null);
				this.searcher.getTradingDayDateRangeFilter().setEnd(null);
				List<ItemUnsoldReport> reports = this.searcher.search();
				for (ItemUnsoldReport report : reports) {
					// Each row is stamped with its day and date before saving, so the REPORT_DATE
					// filter in getBaseQuery can find it.
					report.setTradingDay(day);
					report.setReportDate(day.getDate());
					report.save();
				} // end for
			} // end if
		} // end for

	} // end generateMissingReports

	/**
	 * @return {@link #canCreateMissingReports}
	 */
	protected boolean isCanCreateMissingReports() {

		return this.canCreateMissingReports;
	} // end isCanCreateMissingReports

	/**
	 * @param canCreateMissingReports {@link #canCreateMissingReports}
	 */
	protected void setCanCreateMissingReports(boolean canCreateMissingReports) {

		this.canCreateMissingReports = canCreateMissingReports;
	} // end setCanCreateMissingReports
} // end ItemUnsoldReportCompiler
