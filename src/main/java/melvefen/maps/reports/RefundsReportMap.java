/*
 * Lists the columns read into refund report objects: creation time, unit price, quantity, the user
 * and sales item references, and the portion and size labels. A new array is built each time
 * getRawMappings runs.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.RefundsReport;
import melvefen.database.reports.sales.general.OptionSoldReport;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;

public class RefundsReportMap extends AbstractColumnClassMap {

	public RefundsReportMap() {
		super(RefundsReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Creating the array per call gives each caller its own mappings and new CachedFKReference
		// objects for User and SalesItem. The unit price passes 0.01d as its last argument, where
		// several sibling maps pass 1e-6d. The portion property reads from the column named
		// "portion_label", and both label mappings pass a trailing true.
		return new ColumnPropertyMapping[] {
			new TimestampMapping(RefundsReport.Properties.CREATION_TIME, "creation_time", null),
			new PriceMapping(RefundsReport.Properties.UNIT_PRICE, "unit_price", null, 0.01d),
			new InstanceVarMapping(OptionSoldReport.Properties.QUANTITY, "quantity", null),
			new ReferenceMapping(RefundsReport.Properties.USER, "FK_config_user", new CachedFKReference(User.class), null),
			new InstanceVarMapping(RefundsReport.Properties.PORTION, "portion_label", null, true),
			new InstanceVarMapping(RefundsReport.Properties.ITEM_SIZE, "item_size", null, true),
			new ReferenceMapping(RefundsReport.Properties.SALES_ITEM, "FK_sales_item", new CachedFKReference(SalesItem.class), null)
		};
	}
}
