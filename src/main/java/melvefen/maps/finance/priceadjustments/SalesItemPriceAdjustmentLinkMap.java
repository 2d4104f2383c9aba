/*
 * Maps the link table between sales line items and sales price adjustments. Each row has its own
 * ID, one foreign key to a SalesLineItem and one to a SalesPriceAdjustment.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.sales.SalesLineItem;

public class SalesItemPriceAdjustmentLinkMap extends AbstractQueryableColumnClassMap
{
	public SalesItemPriceAdjustmentLinkMap() {
		super("sales_item_price_adjustment_link", SalesItemPriceAdjustmentLink.class);
	}
	
	
	/**
	 * Both references use a plain FKReference, whereas the trigger link map uses
	 * CachedFKReference. The array is set after the super constructor runs and is returned as is.
	 */
	private ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new ReferenceMapping(SalesItemPriceAdjustmentLink.Properties.SALES_LINE_ITEM, "FK_sales_line_item", new FKReference( SalesLineItem.class)),
			new ReferenceMapping(SalesItemPriceAdjustmentLink.Properties.SALES_PRICE_ADJUSTMENT, "FK_sales_price_adjustment", new FKReference( SalesPriceAdjustment.class))
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}


	

}
