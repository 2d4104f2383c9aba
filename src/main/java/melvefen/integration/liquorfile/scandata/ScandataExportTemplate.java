/*
 * Defines the fixed column layout of the Scandata venue export as an ExportTemplate. Twenty-three
 * typed Field objects are built as instance fields from the public header-name constants. The
 * constructor appends them in one fixed order and then calls the inherited validate on the
 * finished layout. getFieldsNumber reports a constant that matches the number of fields appended.
 */
package melvefen.integration.liquorfile.scandata;

import melvefen.integration.exportmapping.ExportTemplate;

/**
 * Scandata export template
 * Contains the specs for Venue exports
 *
 */
public class ScandataExportTemplate extends ExportTemplate {

	/**
	 * Equals the number of addField calls in setupFields, so adding or removing a column means
	 * changing both.
	 */
	private static final int NUM_FIELDS = 23;

	/**
	 * Header names for the export columns; each constant is passed as the name of exactly one
	 * Field below.
	 */
	public static final String VENUE_ID_COL = "VenueID";
	public static final String VENUE_NAME_COL = "VenueName";
	public static final String LIQUOR_FILE_NO_COL = "LiquorFileNo";
	public static final String HOTELS_STOCK_NUMBER_COL = "HotelsStockNumber";
	public static final String UNIT_DESCRIPTION_COL = "UnitDescription";
	public static final String UNIT_SIZE_ML_COL = "UnitSizeML";
	public static final String DEPARTMENT_NUMBER_COL = "DepartmentNumber";
	public static final String DEPARTMENT_DESCRIPTION_COL = "DepartmentDescription";
	public static final String DATE_OF_SALE_COL = "DateofSale";
	public static final String QTY_SOLD_COL = "QtySold";
	public static final String LOCATION_NO_COL = "LocationNo";
	public static final String LOCATION_NAME_COL = "LocationName";
	public static final String PACK_QTY_COL ="PackQty";
	public static final String SELLING_PRICE_COL = "SellingPrice";
	public static final String COST_PRICE_COL = "CostPrice";
	public static final String VALUE_SOLD_COL = "ValueSold";
	public static final String COST_OF_SALES_COL = "CostOfSales";
	public static final String PURCHASED_QTY_COL = "PurchasedQty";
	public static final String PURCHASED_VALUE_COL = "PurchasedValue";
	public static final String QTY_IN_STOCK_COL = "QtyInStock";
	public static final String VALUE_IN_STOCK_COL = "ValueInStock";
	public static final String PROMOTION_FLAG_COL = "PromotionFlag";
	public static final String PROMOTION_PRICE_COL = "PromotionPrice";

	/**
	 * Each Field pairs a header constant with a FieldType, a number and a flag, and every field
	 * here passes true for the flag. Because these are final instance fields, their initializers
	 * run before the constructor body, so setupFields never sees a null Field.
	 */
	public final Field venueId = new Field(VENUE_ID_COL, FieldType.DECIMAL, 4, true);
	public final Field venueName = new Field(VENUE_NAME_COL, FieldType.STRING, 30, true);
	public final Field liquorFileNo = new Field(LIQUOR_FILE_NO_COL, FieldType.DECIMAL, 8, true);
	public final Field hotelsStockNumber = new Field(HOTELS_STOCK_NUMBER_COL, FieldType.DECIMAL, 8, true);
	public final Field unitDescription = new Field(UNIT_DESCRIPTION_COL, FieldType.STRING, 50, true);
	public final Field unitSizeMl = new Field(UNIT_SIZE_ML_COL, FieldType.DECIMAL, 5, true);
	public final Field departmentNumber = new Field(DEPARTMENT_NUMBER_COL, FieldType.DECIMAL, 4, true);
	public final Field departmentDescription = new Field(DEPARTMENT_DESCRIPTION_COL, FieldType.STRING, 30, true);
	/**
	 * The only DATE column in the layout; all other columns are STRING, DECIMAL or, for the
	 * promotion flag, BOOLEAN.
	 */
	public final Field dateOfSale = new Field(DATE_OF_SALE_COL, FieldType.DATE, 10, true);
	public final Field qtySold = new Field(QTY_SOLD_COL, FieldType.DECIMAL, 8, true);
	public final Field locationNo = new Field(LOCATION_NO_COL, FieldType.DECIMAL, 4, true);
	public final Field locationName = new Field(LOCATION_NAME_COL, FieldType.STRING, 30, true);
	public final Field packQty = new Field(PACK_QTY_COL, FieldType.DECIMAL, 2, true);
	public final Field sellingPrice = new Field(SELLING_PRICE_COL, FieldType.DECIMAL, 8, true);
	public final Field costPrice = new Field(COST_PRICE_COL, FieldType.DECIMAL, 8, true);
	public final Field valueSold = new Field(VALUE_SOLD_COL, FieldType.DECIMAL, 8, true);
	public final Field costOfSales = new Field(COST_OF_SALES_COL, FieldType.DECIMAL, 8, true);
	public final Field purchasedQty = new Field(PURCHASED_QTY_COL, FieldType.DECIMAL, 8, true);
	public final Field purchasedValue = new Field(PURCHASED_VALUE_COL, FieldType.DECIMAL, 8, true);
	public final Field qtyInStock = new Field(QTY_IN_STOCK_COL, FieldType.DECIMAL, 8, true);
	public final Field valueInStock = new Field(VALUE_IN_STOCK_COL, FieldType.DECIMAL, 8, true);
	/**
	 * The only BOOLEAN column, which gets a smaller number than any other field.
	 */
	public final Field promotionFlag = new Field(PROMOTION_FLAG_COL, FieldType.BOOLEAN, 1, true);
	public final Field promotionPrice = new Field(PROMOTION_PRICE_COL, FieldType.DECIMAL, 8, true);

	/**
	 * Create a new instance of this export mapping template
	 */
	public ScandataExportTemplate(){
		// Appends all columns in export order, from venue ID first to promotion price last, so the
		// full layout is in place before the inherited validate is called.
		setupFields();

		validate();
	}

	/**
	 * Build up the layout of the export
	 */
	private void setupFields(){
		//1
		addField(venueId);
		//2
		addField(venueName);
		//3
		addField(liquorFileNo);
		//4
		addField(hotelsStockNumber);
		//5
		addField(unitDescription);
		//6
		addField(unitSizeMl);
		//7
		addField(departmentNumber);
		//8
		addField(departmentDescription);
		//9
		addField(dateOfSale);
		//10
		addField(qtySold);
		//11
		addField(locationNo);
		//12
		addField(locationName);
		//13
		addField(packQty);
		//14
		addField(sellingPrice);
		//15
		addField(costPrice);
		//16
		addField(valueSold);
		//17
		addField(costOfSales);
		//18
		addField(purchasedQty);
		//19
		addField(purchasedValue);
		//20
		addField(qtyInStock);
		//21
		addField(valueInStock);
		//22
		addField(promotionFlag);
		//23
		addField(promotionPrice);
	}

	/**
	 * Returns the constant rather than counting the fields actually added, so the reported count
	 * is right only while NUM_FIELDS matches the addField calls in setupFields.
	 */
	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
