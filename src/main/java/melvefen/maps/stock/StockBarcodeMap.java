/*
 * Maps StockBarcode rows in stock_barcodes, each holding one barcode string and a foreign key to
 * its StockItem through an uncached FKReference.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockBarcode;
import melvefen.database.stock.StockItem;

public class StockBarcodeMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * An instance field, so each StockBarcodeMap builds its own array. getRawMappings hands out
	 * that array itself.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			new IDMapping()
			, new ReferenceMapping(StockBarcode.Properties.STOCK_ITEM, "FK_stock_item", new FKReference<>(StockItem.class))
			, new InstanceVarMapping(StockBarcode.Properties.BARCODE, "barcode")
	};

	public StockBarcodeMap() {
		super("stock_barcodes", StockBarcode.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
