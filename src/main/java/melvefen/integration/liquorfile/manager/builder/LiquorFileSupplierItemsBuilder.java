/*
 * Builds price-book supplier item objects from liquor-file CSV rows by mapping three entity
 * properties to CSV column names and looking up a stored record that matches all three values.
 * getObjectToBuild reads the three columns from the current row, and getObjectGivenThreeIds
 * queries persistence with them. When nothing matches, a new empty object is returned.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookSupplierItems;
import melvefen.integration.csv.CsvIterator;

public class LiquorFileSupplierItemsBuilder extends
        LiquorFileBuilder<PriceBookSupplierItems> {
	
	public LiquorFileSupplierItemsBuilder() {

	}

	@Override
	protected PriceBookSupplierItems createObject(long id) {
		// The id argument is ignored, so every call yields a fresh object with no values set.
		return new PriceBookSupplierItems();
	}
	
	@Override
	protected Map<PropertiedObject.Property, String> buildMappings() {
		// Keys are entity properties and values are CSV header names; getObjectToBuild looks up
		// each column through these same three keys.
		return new HashMap<PropertiedObject.Property, String>() {{
			put(PriceBookSupplierItems.Properties.PRICEBOOK_SUPPLIER, "SuppSourceNo");
			put(PriceBookSupplierItems.Properties.SUPPLIER_PRODUCT_CODE, "SuppSourceProdCode");
			put(PriceBookSupplierItems.Properties.PRICEBOOK_PRODUCT, "NatProdNo");
		}};
	}

	@Override
	protected Class<PriceBookSupplierItems> getObjectToBuildType() {
		return PriceBookSupplierItems.class;
	}
	
	@Override
	protected PriceBookSupplierItems getObjectToBuild(CsvIterator it) {
		// The arguments go in product, supplier, code order to match the helper's parameters; for
		// example NatProdNo 345, SuppSourceNo 12 and SuppSourceProdCode AB1 become one query with
		// all three conditions.
		return getObjectGivenThreeIds(
				it.get(getColumnFromMap(PriceBookSupplierItems.Properties.PRICEBOOK_PRODUCT)),
				it.get(getColumnFromMap(PriceBookSupplierItems.Properties.PRICEBOOK_SUPPLIER)),
				it.get(getColumnFromMap(PriceBookSupplierItems.Properties.SUPPLIER_PRODUCT_CODE))
		);
	}
	
	private PriceBookSupplierItems getObjectGivenThreeIds(String productIdFromCSV, String supplierIdFromCSV, String supplierProductCodeFromCSV) {
		ObjectQuery query = Query.select(getObjectToBuildType())
			.equals(PriceBookSupplierItems.Properties.PRICEBOOK_SUPPLIER, supplierIdFromCSV)
			.equals(PriceBookSupplierItems.Properties.PRICEBOOK_PRODUCT, productIdFromCSV)
			.equals(PriceBookSupplierItems.Properties.SUPPLIER_PRODUCT_CODE, supplierProductCodeFromCSV);
	
		PriceBookSupplierItems toCreate = PersistenceManager.getObject(getObjectToBuildType(), query.toString(), null);
		
		setObjectIDExistsInDB(true);
		
		if (toCreate != null) {
			return toCreate;
		}
		
		toCreate = createObject(0);
		
		return toCreate;
	}
}
