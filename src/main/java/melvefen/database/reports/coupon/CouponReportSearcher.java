/*
 * Builds the grouped SQL behind CouponReport, giving one row per inventory coupon with counts and
 * averages over its sales coupons. The constructor registers four filters on the sales coupons
 * (created range, activated range, prototype coupon and local flag), and the getters expose them
 * with FilterConfig metadata for the report's filter screen. getBaseQuery selects columns whose
 * aliases match CouponReport's column names and then calls the protected addGrouping hook to add
 * the label and the ordering.
 */
package melvefen.database.reports.coupon;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.coupon.SalesCoupon;

public class CouponReportSearcher extends PropertySearcher<CouponReport>
{
	private DateRangeSearchFilter createdFilter;
	private ISingleValueSearchFilter<InventoryCoupon> inventoryCouponFilter;
	private DateRangeSearchFilter activatedFilter;
	private SingleValueSearchFilter<Boolean> localFilter;

	public CouponReportSearcher()
	{
		super(CouponReport.class);
		this.createdFilter = new OptimisedDateRangeSearchFilter(SalesCoupon.Properties.CREATED, SQLDateType.TIMESTAMP);
		// The coupon filter follows each sales coupon's INVENTORY_COUPON link and matches on that
		// coupon's PROTOTYPE_COUPON.
		this.inventoryCouponFilter = new ObjectJoinSearchFilter<InventoryCoupon>(new PropertiedObject.Property[] { SalesCoupon.Properties.INVENTORY_COUPON }, new ObjectSearchFilter<InventoryCoupon>(InventoryCoupon.Properties.PROTOTYPE_COUPON));
		this.activatedFilter = new OptimisedDateRangeSearchFilter(SalesCoupon.Properties.ACTIVATED, SQLDateType.TIMESTAMP);
		this.localFilter = new ObjectSearchFilter<Boolean>(SalesCoupon.Properties.LOCAL);
		addSearchFilter(createdFilter);
		addSearchFilter(inventoryCouponFilter);
		addSearchFilter(activatedFilter);
		addSearchFilter(localFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery()
	{
		// Each IF counts 1 per matching sales coupon. num_expired compares against NOW(), so it
		// depends on when the report runs. AVG skips NULLs, so with coupons activated after 2 and
		// 4 days and a third never activated, avg_activation_days is 3. mod_count is filled with a
		// constant 0.
		ObjectQuery query = Query
			.select(SalesCoupon.Properties.ID, "ID")
			.select(SalesCoupon.Properties.INVENTORY_COUPON, "fk_inventory_coupon")
			.count(SalesCoupon.class, "num_issued")
			.selectFunc("sum(IF(inventory_coupon.expires < NOW(), 1, 0)) as 'num_expired'")
			.sum(SalesCoupon.Properties.NUM_USES, "num_redemptions")
			.selectFunc("sum(IF(sales_coupon.activated IS NULL, 0, 1)) as 'num_activated' ")
			.selectFunc("sum(IF(sales_coupon.first_used IS NULL, 0, 1)) as 'num_used'")
			.selectFunc("avg(DATEDIFF(sales_coupon.activated, sales_coupon.created)) as 'avg_activation_days'")
			.selectFunc("avg(DATEDIFF(sales_coupon.first_used, sales_coupon.created)) as 'avg_redemption_days'")
			.selectFunc("0 as mod_count")
			.active(SalesCoupon.class);

		// Only a head-office delegate adds a store_id column.
		if(PersistenceManager.getInstance().getPersistenceDelegate().isHeadOffice())
			query.select(SalesCoupon.Properties.STORE_ID, "store_id");

		// The link brings in inventory_coupon, which the expires test and the label both need.
		// Grouping by coupon gives one row per coupon.
		query
			.linkUsing(SalesCoupon.Properties.INVENTORY_COUPON)
			.groupBy(SalesCoupon.Properties.INVENTORY_COUPON);

		query = addGrouping(query);

		return query;
	}

	protected ObjectQuery addGrouping(ObjectQuery query)
	{
		// The label is aliased to group_string so that it fills CouponReport.group, and rows are
		// ordered by it.
		return query.select(InventoryCoupon.Properties.LABEL, "group_string")
					.orderBy(InventoryCoupon.Properties.LABEL);
	}

	@FilterConfig(name = "Created", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 1)
	public DateRangeSearchFilter getCreatedFilter()
	{
		return createdFilter;
	}

	@FilterConfig(name = "Coupon", dataType = InventoryCoupon.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 1)
	public ISingleValueSearchFilter<InventoryCoupon> getInventoryCouponFilter()
	{
		return inventoryCouponFilter;
	}

	@FilterConfig(name = "Activated", dataType = Date.class, dateType = SQLDateType.TIMESTAMP, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 3)
	public DateRangeSearchFilter getActivatedFilter()
	{
		return activatedFilter;
	}

	@FilterConfig(name = "Local Only", dataType = Boolean.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 4)
	public SingleValueSearchFilter<Boolean> getLocalFilter()
	{
		return localFilter;
	}
}
