/*
 * Maps PriceBookSupplier records to the price_book_supplier table: an id, a name, three address
 * lines, a postcode, a phone number and a fax number. Ids are handled by a
 * NullIDGenerationStrategy in place of the base class default.
 */
package melvefen.maps.stock.liquorfile;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NullIDGenerationStrategy;

import melvefen.database.stock.liquorfile.PriceBookSupplier;

public class PriceBookSupplierMap extends AbstractQueryableColumnClassMap {
	/**
	 * Public, as in the product, APN and supplier-items maps.
	 */
	public static final String TABLE_NAME = "price_book_supplier";
	public PriceBookSupplierMap() {
		super(TABLE_NAME, PriceBookSupplier.class);
	}
	
	/**
	 * Same override as in the category, department, group and product maps. The APN and
	 * supplier-items maps lack it.
	 */
	@Override
	protected IDGenerationStrategy createIdGenerationStrategy() {
		return new NullIDGenerationStrategy();
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}

	/**
	 * Plain value columns only. Suppliers are reached from PriceBookSupplierItems through its
	 * FK_price_book_supplier column, not from any reference held in this table.
	 */
	private final ColumnPropertyMapping[] maps =
	{
		new IDMapping(),
		new InstanceVarMapping(PriceBookSupplier.Properties.NAME, "name"),
		new InstanceVarMapping(PriceBookSupplier.Properties.ADDRESS_1, "address1"),
		new InstanceVarMapping(PriceBookSupplier.Properties.ADDRESS_2, "address2"),
		new InstanceVarMapping(PriceBookSupplier.Properties.ADDRESS_3, "address3"),
		new InstanceVarMapping(PriceBookSupplier.Properties.POSTCODE, "postcode"),
		new InstanceVarMapping(PriceBookSupplier.Properties.PHONE, "phone"),
		new InstanceVarMapping(PriceBookSupplier.Properties.FAX, "fax")
	};
}
