/*
 * Describes the query and filters behind the coupon usage report. Each row counts active coupon
 * usages per inventory coupon, with the average number of days between a coupon's creation and its
 * use. The constructor builds three filters: date used, the inventory coupon's prototype, and the
 * account's sales location. It registers each one, and the annotated getters return those same
 * instances for configuration and for the provider's subtitle. Subclasses change the row grouping
 * by overriding addGrouping, which getBaseQuery calls last.
 */
package melvefen.database.reports.coupon;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.Account;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;

public class CouponUsageReportSearcher extends PropertySearcher<CouponUsageReport> {

	/**
	 * Matches usages by their DATE_USED value, compared as a timestamp.
	 */
	private DateRangeSearchFilter usedFilter = new OptimisedDateRangeSearchFilter(SalesCouponUsage.Properties.DATE_USED, SQLDateType.TIMESTAMP);
	private ISingleValueSearchFilter<InventoryCoupon> inventoryCouponFilter;
	private MultiOptionJoinSearchFilter<SalesLocation> salesLocationsFilter;
	
	public CouponUsageReportSearcher() {
		
		super(CouponUsageReport.class);
		
		// The join path runs usage, then sales coupon, then inventory coupon. The selected object
		// is then compared with that inventory coupon's PROTOTYPE_COUPON property.
		inventoryCouponFilter = new ObjectJoinSearchFilter<InventoryCoupon>(new PropertiedObject.Property[] {SalesCouponUsage.Properties.COUPON, SalesCoupon.Properties.INVENTORY_COUPON}, 
				new ObjectSearchFilter(InventoryCoupon.Properties.PROTOTYPE_COUPON));
		
		// Reaches the sales location through the usage's account, and several locations may be
		// selected.
		salesLocationsFilter = new MultiOptionJoinSearchFilter<SalesLocation>(SalesCouponUsage.Properties.ACCOUNT, Account.Properties.SALES_LOCATION);
		
		// These are the instances the getters return, so values set through the getters take part
		// in the search.
		addSearchFilter(usedFilter);
		addSearchFilter(inventoryCouponFilter);
		addSearchFilter(salesLocationsFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {

		// DATEDIFF names the sales_coupon_usage and sales_coupon tables directly, so it depends on
		// the two linkUsing joins below. For example, one coupon used 3 days and another 5 days
		// after creation gives an avg_redemption_days of 4.
		ObjectQuery query = Query
				.select(SalesCoupon.Properties.INVENTORY_COUPON, "fk_inventory_coupon")
				.count(SalesCouponUsage.class, "num_redemptions")
				.selectFunc("avg(DATEDIFF(sales_coupon_usage.date_of_use, sales_coupon.created)) as 'avg_redemption_days'")
				.linkUsing(SalesCouponUsage.Properties.COUPON)
				.linkUsing(SalesCoupon.Properties.INVENTORY_COUPON)
				.active(SalesCouponUsage.class)
				.groupBy(SalesCoupon.Properties.INVENTORY_COUPON);
		
		// The grouping is applied after the base groupBy on inventory coupon, so an override adds
		// to that grouping rather than replacing it.
		query = addGrouping(query);

		return query;
	}

	/**
	 *  Selects and orders rows by coupon label; subclasses can override this to group differently.
	 */
	protected ObjectQuery addGrouping(ObjectQuery query) {

		return query
		.select(InventoryCoupon.Properties.LABEL, "group_string")
		.orderBy(InventoryCoupon.Properties.LABEL);
	}

	/**
	 * The date range may not be left empty, and sequence 1 places it before the other filters.
	 */
	@FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.TIMESTAMP, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
	public DateRangeSearchFilter getUsedFilter() {
		return usedFilter;
	}

	@FilterConfig(name = "Coupon", defaultValue = "1", dataType = InventoryCoupon.class, plural = FilterConfig.Plural.Single, nullAllowed = false, priority = true, sequence = 2)
	public ISingleValueSearchFilter<InventoryCoupon> getInventoryCouponFilter() {
		
		return inventoryCouponFilter;
	}
	
	/**
	 * nullAllowed is true, so no location need be chosen, and getSelectedOptions may then be empty
	 * in the subtitle.
	 */
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionJoinSearchFilter<SalesLocation> getSalesLocationFilter() {
		
		return salesLocationsFilter;
	}
	
}
