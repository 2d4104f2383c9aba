/*
 * Maps PriceBookProduct records to the price_book_product table. Columns cover the description,
 * unit size, bought, pack and split quantities, volume, a cost price and a default supplier value,
 * plus foreign keys to the group, department and category tables. Ids come from a
 * NullIDGenerationStrategy rather than the base class default. A product can also point to another
 * PriceBookProduct as its parent, using the same column name, FK_price_book_product, that the APN
 * and supplier-items tables use to point at a product.
 */
package melvefen.maps.stock.liquorfile;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NullIDGenerationStrategy;

import melvefen.database.stock.liquorfile.PriceBookCategory;
import melvefen.database.stock.liquorfile.PriceBookDepartment;
import melvefen.database.stock.liquorfile.PriceBookGroup;
import melvefen.database.stock.liquorfile.PriceBookProduct;

public class PriceBookProductMap extends AbstractQueryableColumnClassMap {
	/**
	 * Public constant, and also the table name handed to the base constructor below.
	 */
	public static final String TABLE_NAME = "price_book_product";
	public PriceBookProductMap() {
		super(TABLE_NAME, PriceBookProduct.class);
	}

	@Override
	protected IDGenerationStrategy createIdGenerationStrategy() {
		return new NullIDGenerationStrategy();
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}
	
	/**
	 * PARENT_PRODUCT makes this table refer to itself. COST_PRICE passes an explicit column name
	 * and 0.01, whereas the stock usage map's HISTORICAL_COST passes only 0.0. All references here
	 * use plain FKReference, not the CachedFKReference of the stock usage maps.
	 */
	private final ColumnPropertyMapping[] maps = {
		new IDMapping(),
		new InstanceVarMapping(PriceBookProduct.Properties.DESCRIPTION, "description"),
		new InstanceVarMapping(PriceBookProduct.Properties.UNIT_SIZE, "unit_size"),
		new ReferenceMapping(PriceBookProduct.Properties.PARENT_PRODUCT, "FK_price_book_product", new FKReference<PriceBookProduct>(PriceBookProduct.class)),
		new InstanceVarMapping(PriceBookProduct.Properties.BOUGHT_QTY, "bought_qty"),
		new InstanceVarMapping(PriceBookProduct.Properties.PACK_QTY, "pack_qty"),
		new InstanceVarMapping(PriceBookProduct.Properties.UNIT_SPLIT_QTY, "unit_split"),
		new InstanceVarMapping(PriceBookProduct.Properties.SPLIT_DESC, "split_desc"),
		new InstanceVarMapping(PriceBookProduct.Properties.VOLUME, "volume"),
		new ReferenceMapping(PriceBookProduct.Properties.PRICEBOOK_GROUP, "FK_price_book_group", new FKReference<PriceBookGroup>(PriceBookGroup.class)),
		new ReferenceMapping(PriceBookProduct.Properties.PRICEBOOK_DEPARTMENT, "FK_price_book_dept", new FKReference<PriceBookDepartment>(PriceBookDepartment.class)),
		new ReferenceMapping(PriceBookProduct.Properties.PRICEBOOK_CATEGORY, "FK_price_book_cat", new FKReference<PriceBookCategory>(PriceBookCategory.class)),
		new PriceMapping(PriceBookProduct.Properties.COST_PRICE, "cost_price", 0.01),
		new InstanceVarMapping(PriceBookProduct.Properties.DEFAULT_SUPP, "default_supp")
	};
}
