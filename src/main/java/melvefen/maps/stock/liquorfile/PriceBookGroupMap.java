/*
 * Maps PriceBookGroup records to the price_book_group table as an id and a name, supplied to the
 * base class through the maps array.
 */
package melvefen.maps.stock.liquorfile;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NullIDGenerationStrategy;

import melvefen.database.stock.liquorfile.PriceBookGroup;

public class PriceBookGroupMap extends AbstractQueryableColumnClassMap {

	/**
	 * Private here, while the product, supplier, APN and supplier-items maps expose theirs
	 * publicly.
	 */
	private final static String TABLE_NAME = "price_book_group";
	public PriceBookGroupMap() {
		super(TABLE_NAME, PriceBookGroup.class);
	}

	/**
	 * Replaces the base class default id generation with a NullIDGenerationStrategy.
	 * PriceBookAPNMap and PriceBookSupplierItemsMap do not override this.
	 */
	@Override
	protected IDGenerationStrategy createIdGenerationStrategy() {
		return new NullIDGenerationStrategy();
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}

	private final ColumnPropertyMapping[] maps =
	{
		new IDMapping(),
		new InstanceVarMapping(PriceBookGroup.Properties.NAME, "name")
	};
}
