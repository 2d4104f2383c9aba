/*
 * Builds the SQL behind the tax report and returns one TaxCodeReportItem per result row.
 * getBaseQuery picks one of two queries by search type. TaxPayable sums component tax times
 * quantity per tax code. TotalTaxSales sums unit price times quantity, split between the GST and
 * free codes by whether any tax applied. setTradingDayBySIQ switches the trading-day filters and
 * join between the account and the sales item quantity, and in that mode adds a sales location
 * filter. search then pads the list with a zero row for each inventory tax code missing from the
 * results.
 */
package melvefen.database.reports.tax;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class TaxCodeReportSearcher extends PropertySearcher<TaxCodeReportItem> implements TradingDayFilteredReportSearcher<TaxCodeReportItem> {

	public enum TaxSearchType {
		TaxPayable,
		TotalTaxSales
	}

	/**
	 * Date range applied through the account's trading day; the adapter delegates to this one by
	 * default.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDateFilter = new RangeJoinSearchFilter<>(
			new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP),
			Account.Properties.TRADING_DAY
	);
	/**
	 * Same range applied through the sales item quantity's trading day; setTradingDayBySIQ(true,
	 * ...) swaps it into the adapter.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDateFilterSIQ = new RangeJoinSearchFilter<>(
			new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP),
			SalesItemQuantity.Properties.TRADING_DAY
	);

	private ISingleValueSearchFilter<TradingDay> tradingDayFilter = new ObjectSearchFilter<>(Account.Properties.TRADING_DAY);
	private ISingleValueSearchFilter<TradingDay> tradingDayFilterSIQ = new ObjectSearchFilter<>(SalesItemQuantity.Properties.TRADING_DAY);
	private IRangedQuerySearchFilter<Long> tradingDayRangeFilter = new RangeQuerySearchFilter<>(Account.Properties.TRADING_DAY);
	private IRangedQuerySearchFilter<Long> tradingDayRangeFilterSIQ = new RangeQuerySearchFilter<>(SalesItemQuantity.Properties.TRADING_DAY);
	/**
	 * Only the adapter is registered as a filter; setTradingDayBySIQ changes which of the two date
	 * filters it delegates to.
	 */
	private TradingDayDateRangeFilterAdapter tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateFilter);
	private IRangedQuerySearchFilter<Long> shiftRangeFilter = new RangeQuerySearchFilter<>(Account.Properties.SHIFT);
	private ISingleValueSearchFilter<Shift> shiftFilter = new ObjectSearchFilter<>(Account.Properties.SHIFT);

	/**
	 * Registered only while tradingDayBySIQ is true.
	 */
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);

    /**
     * Extra group-by properties applied after the search-type grouping; stays null until
     * addGroupBy receives a non-null property.
     */
    private List<PropertiedObject.Property> groupBys;

    /**
     * When true, search appends zero rows for inventory codes missing from the results.
     */
    private boolean ensureAllCodes = true;
	private boolean tradingDayBySIQ = false;
	/**
	 * Only read by the TotalTaxSales query; TaxPayable in SIQ mode groups by day part regardless
	 * of this flag.
	 */
	private boolean groupByDayPart = false;

	private TaxSearchType searchType = TaxSearchType.TaxPayable;

	/**
	 * Starts in account mode: the account-based trading-day filters and both shift filters are
	 * registered.
	 */
	public TaxCodeReportSearcher() {
		super(TaxCodeReportItem.class);

		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(tradingDayFilter);
		addSearchFilter(tradingDayRangeFilter);
		addSearchFilter(shiftRangeFilter);
		addSearchFilter(shiftFilter);
	}

	/**
	 * Each branch removes the other mode's trading-day filters and re-points the adapter. Shift
	 * filters stay registered in both modes. Call it before searching, since getBaseQuery reads
	 * both flags.
	 */
	public void setTradingDayBySIQ(boolean value, boolean groupByDayPart) {
		this.tradingDayBySIQ = value;
		if (tradingDayBySIQ) {
			this.removeSearchFilter(tradingDayFilter);
			this.removeSearchFilter(tradingDayRangeFilter);
			this.tradingDayDateRangeAdapter.setUnderlyingFilter(tradingDayDateFilterSIQ);
			this.addSearchFilter(tradingDayFilterSIQ);
			this.addSearchFilter(tradingDayRangeFilterSIQ);
			this.addSearchFilter(salesLocationFilter);
		} else {
			this.removeSearchFilter(tradingDayFilterSIQ);
			this.removeSearchFilter(tradingDayRangeFilterSIQ);
			this.tradingDayDateRangeAdapter.setUnderlyingFilter(tradingDayDateFilter);
			this.addSearchFilter(tradingDayFilter);
			this.addSearchFilter(tradingDayRangeFilter);
			this.removeSearchFilter(salesLocationFilter);
		}
		this.groupByDayPart = groupByDayPart;
	}

	public void setSearchType(TaxSearchType type) {
		this.searchType = type;
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		ObjectQuery query = null;

		if (TaxSearchType.TaxPayable.equals(searchType)) {
			// Each row's amount is the component tax value times the line quantity, summed; IFNULL
			// turns an empty sum into 0.
			query = Query.select(TaxCode.Properties.ID, "tax_code_id")
					.selectFunc("IFNULL(SUM(sales_component_tax.value * sales_item_quantity.quantity),0) AS amount");

			// SIQ mode reads the trading day from sales_item_quantity and derives a day part id
			// from its creation time. Account mode joins the account for its trading day and
			// leaves the day part null.
			if (tradingDayBySIQ) {
				query.select(SalesItemQuantity.Properties.TRADING_DAY);
				query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time"));
				query.groupBy("fk_config_day_part");
			} else {
				query.linkUsing(Account.Properties.ID, SalesItem.Properties.ACCOUNT);
				query.select(Account.Properties.TRADING_DAY);
				query.selectFunc("null as fk_config_day_part");
			}

			// Links tax code to component tax, component, sales item and quantity, so each
			// quantity row multiplies every tax line of its item.
			query
					.linkUsing(SalesComponentTax.Properties.TAX_CODE, TaxCode.Properties.ID)
					.linkUsing(SalesComponent.Properties.ID, SalesComponentTax.Properties.SALES_COMPONENT)
					.linkUsing(SalesItem.Properties.ID, SalesComponent.Properties.SALES_ITEM)
					.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
					.groupBy(TaxCode.Properties.ID)
					.orderBy(TaxCode.Properties.ID);

		} else if (TaxSearchType.TotalTaxSales.equals(searchType)) {

			// The two code ids become bucket labels and are spliced as numbers into the SQL text
			// below.
			Long taxId = TaxCode.getGstCode().getID();
			Long freeId = TaxCode.getFreeCode().getID();

			// Rows whose quantity times unit tax equals 0.0 are labelled with the free code id,
			// all others with the GST id. For example, 2 units at unit_tax 0.5 gives 1.0, so the
			// row falls under GST.
			query = Query.selectFunc("IF(sales_item_quantity.quantity * sales_component.unit_tax = 0.0, " + freeId.longValue() + ", " + taxId.longValue() + ") AS tax_code_id")
							.selectFunc("IFNULL(SUM(sales_item_quantity.quantity * sales_component.unit_price),0) AS amount");

			if (tradingDayBySIQ) {
				query.select(SalesItemQuantity.Properties.TRADING_DAY);

				if (groupByDayPart) {
					query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time"));
					query.groupBy("fk_config_day_part");
				}

			} else {
				query.select(Account.Properties.TRADING_DAY)
								.linkUsing(Account.Properties.ID, SalesItem.Properties.ACCOUNT);
				if (groupByDayPart) {
					query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_account.creation_time"));
					query.groupBy("fk_config_day_part");
				}
			}
			// Keeps an fk_config_day_part column in the result even when not grouping by day part.
			if (!groupByDayPart) {
				query.selectFunc("null as fk_config_day_part");
			}

			// Groups on the computed tax_code_id alias, so this query yields at most two distinct
			// code ids.
			query.linkUsing(SalesItem.Properties.ID, SalesComponent.Properties.SALES_ITEM)
							.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
							.groupBy("tax_code_id")
							.orderBy("tax_code_id", false);
		} else {
			// A null search type also lands here, since equals with null is false.
			throw new IllegalStateException("Unknown tax report search type:" + searchType);
		}

        // Applied after the type-specific grouping, so these columns follow it.
        if (this.groupBys != null) {
            for ( PropertiedObject.Property nextGroup : this.groupBys ) {
                query.groupBy(nextGroup);
            }
        }

		return query;
	}

	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		// Returns the account-based date filter, not the adapter; the provider reads this one for
		// the subtitle.
		return tradingDayDateFilter;
	}

	@Override
	@FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	}

	@Override
	public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
		return tradingDayFilter;
	}

	public IRangedQuerySearchFilter<Long> getTradingDayRangeFilter() {
		return tradingDayRangeFilter;
	}

	public IRangedQuerySearchFilter<Long> getShiftRangeFilter() {
		return shiftRangeFilter;
	}

	public ISingleValueSearchFilter<Shift> getShiftFilter() {
		return shiftFilter;
	}

    @Override
    public String getDisplayableDate() {
        return DisplayHelper.getDisplayableDate(this);
    }

    public void ensureHasAllCodes(boolean value) {
        this.ensureAllCodes = value;
    }

	@Override
	public List<TaxCodeReportItem> search() {
		// Padding rows are appended after the query's rows in the same list.
		List<TaxCodeReportItem> superList = super.search();
		if (ensureAllCodes) {
			ensureEntriesForEachCode(superList);
		}
		return superList;
	}

    /**
     * Null is ignored and duplicates are skipped, so each property is grouped at most once.
     */
    public void addGroupBy(PropertiedObject.Property group) {
        if ( group == null )
            return;

        if ( this.groupBys == null )
            this.groupBys = new ArrayList<>();

        if ( !this.groupBys.contains(group) )
               this.groupBys.add(group);
    }

    /**
     * Starts from the inventory codes in their original order, removes every code already present,
     * and appends a zero-amount item for each code left, with no trading day or day part. For
     * example, if the codes are A, B, C and the results hold A, items for B then C are added.
     */
    private void ensureEntriesForEachCode(List<TaxCodeReportItem> reportList) {
        Set<TaxCode> toAdd = new LinkedHashSet<>(TaxCode.getInventoryTaxCodes());

        for ( final TaxCodeReportItem item : reportList ) {
            toAdd.remove(item.getTaxCode());
        }

        if ( !toAdd.isEmpty() ) {
            for ( TaxCode nextCode : toAdd ) {
                reportList.add(new TaxCodeReportItem(nextCode));
            }
        }
    }

	/**
	 * Takes effect only in SIQ mode, the only mode in which it is registered.
	 */
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}

}
