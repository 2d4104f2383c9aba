/*
 * Maps PriceBookAPN records to the price_book_apn table. Each row holds an id, the EAN value and a
 * foreign key to the PriceBookProduct it belongs to.
 */
package melvefen.maps.stock.liquorfile;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.liquorfile.PriceBookAPN;
import melvefen.database.stock.liquorfile.PriceBookProduct;

public class PriceBookAPNMap extends AbstractQueryableColumnClassMap {

	/**
	 * Public, like the product, supplier and supplier-items maps, while the category, department
	 * and group maps keep their table names private.
	 */
	public static final String TABLE_NAME = "price_book_apn";
	/**
	 * There is no createIdGenerationStrategy override here, so the base class default applies. The
	 * category, department, group, product and supplier maps use NullIDGenerationStrategy instead.
	 */
	public PriceBookAPNMap() {
		super(TABLE_NAME, PriceBookAPN.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}

	private final ColumnPropertyMapping[] maps =
	{
		new IDMapping(),
		new InstanceVarMapping(PriceBookAPN.Properties.EAN, "EAN"),
		new ReferenceMapping(PriceBookAPN.Properties.PRICEBOOK_PRODUCT, "FK_price_book_product", new FKReference<PriceBookProduct>(PriceBookProduct.class))
	};

}
