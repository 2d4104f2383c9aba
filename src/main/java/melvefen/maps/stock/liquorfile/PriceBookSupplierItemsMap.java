/*
 * Maps PriceBookSupplierItems records to the price_book_supp_items table. Each row links a
 * PriceBookProduct to a PriceBookSupplier and holds the supplier product code for that pairing.
 * Unlike the other price book maps apart from PriceBookAPNMap, it keeps the base class default id
 * generation.
 */
package melvefen.maps.stock.liquorfile;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.PriceBookSupplier;
import melvefen.database.stock.liquorfile.PriceBookSupplierItems;

public class PriceBookSupplierItemsMap extends AbstractQueryableColumnClassMap {
	/**
	 * Public, like the product, supplier and APN table names.
	 */
	public static final String TABLE_NAME = "price_book_supp_items";

	public PriceBookSupplierItemsMap() {
		super(TABLE_NAME, PriceBookSupplierItems.class);
	}

	/**
	 * Both foreign keys use plain FKReference. The product column has the same name,
	 * FK_price_book_product, as in the APN and product tables, and the supplier column points at
	 * the table mapped by PriceBookSupplierMap.
	 */
	private final ColumnPropertyMapping[] maps = {
		new IDMapping(),
		new InstanceVarMapping(PriceBookSupplierItems.Properties.SUPPLIER_PRODUCT_CODE, "Supp_product_code"),
		new ReferenceMapping(PriceBookSupplierItems.Properties.PRICEBOOK_PRODUCT, "FK_price_book_product", new FKReference<PriceBookProduct>(PriceBookProduct.class)),
		new ReferenceMapping(PriceBookSupplierItems.Properties.PRICEBOOK_SUPPLIER, "FK_price_book_supplier", new FKReference<PriceBookSupplier>(PriceBookSupplier.class))
	};
		
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}
}
