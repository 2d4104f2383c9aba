/*
 * Describes the product column layout: fifteen fields covering ids, descriptions, unit and pack
 * sizes, volume, group, department and category codes, cost price and default supplier. The
 * constructor adds the fields in setupFields and then calls validate, and getFieldsNumber reports
 * the fixed count.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileProductTemplate extends ExportTemplate {
	/**
	 * Equals the fifteen addField calls in setupFields; keep the two in step when a column is
	 * added or dropped.
	 */
	private static final int NUM_FIELDS = 15;

	/**
	 * These strings are the header names as written; NatProdNo is the same header used by the
	 * supplier-item and APN templates.
	 */
	public static final String PRODUCT_ID_COL = "NatProdNo";
	public static final String DESC_COL = "NatDesc";
	public static final String DESC_REG_COL = "NatDescReg";
	public static final String UNIT_SIZE_COL = "NatUnitSize";
	public static final String PARENT_NO_COL = "NatParentNo";
	public static final String UNIT_TYPE_COL = "NatUnitType";
	public static final String STOCK_TAKE_TYPE_COL = "NatStockTakeType";
	public static final String PACK_QTY_COL = "NatPackQty";
	public static final String PACK_QTY_ACTUAL_COL = "NatPackQtyActual";
	public static final String UNIT_SPLIT_COL = "NatUnitSplit";
	public static final String UNIT_SPLIT_DESC_COL = "NatUnitSplitDesc";
	public static final String VOLUME_COL = "NatVolume";
	public static final String GROUP_COL = "GroupCode";
	public static final String DEPARTMENT_COL = "DeptCode";
	public static final String CATEGORY_COL = "CatCode";
	public static final String COST_PRICE_COL = "CostPrice";
	public static final String DEFAULT_SUPP_COL = "DefaultSupp";
	public static final String DATE_ADDED_COL = "DateAdded";

	
	/**
	 * Each public field holds the Field returned by addField, so a column can be reached directly
	 * instead of by header name.
	 */
	public Field prodNo;
	public Field desc;
	public Field descReg;
	public Field unitSize;
	public Field parentNo;
	public Field packQty;
	public Field packQtyActual;
	public Field unitSplit;
	public Field unitSplitDesc;
	public Field volume;
	public Field group;
	public Field department;
	public Field category;
	public Field costPrice;
	public Field defaultSupp;
	
	public LiquorfileProductTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		prodNo = addField(new Field(PRODUCT_ID_COL, FieldType.DECIMAL, 5, true));
		desc = addField(new Field(DESC_COL, FieldType.STRING, 40, true));
		descReg = addField(new Field(DESC_REG_COL, FieldType.STRING, 16, true));
		unitSize = addField(new Field(UNIT_SIZE_COL, FieldType.DECIMAL, 4, true));
		// ParentNo and DefaultSupp are the only fields added with false as the last argument;
		// every other field here passes true.
		parentNo = addField(new Field(PARENT_NO_COL, FieldType.DECIMAL, 5, false));
		packQty = addField(new Field(PACK_QTY_COL, FieldType.DECIMAL, 4, true));
		packQtyActual = addField(new Field(PACK_QTY_ACTUAL_COL, FieldType.DECIMAL, 4, true));
		unitSplit = addField(new Field(UNIT_SPLIT_COL, FieldType.DECIMAL, 4, true));
		unitSplitDesc = addField(new Field(UNIT_SPLIT_DESC_COL, FieldType.STRING, 15, true));
		volume = addField(new Field(VOLUME_COL, FieldType.DECIMAL, 8, true));
		group = addField(new Field(GROUP_COL, FieldType.DECIMAL, 4, true));
		department= addField(new Field(DEPARTMENT_COL, FieldType.DECIMAL, 4, true));
		category = addField(new Field(CATEGORY_COL, FieldType.DECIMAL, 4, true));
		
		costPrice = addField(new Field(COST_PRICE_COL, FieldType.DECIMAL, 8, true));
		defaultSupp = addField(new Field(DEFAULT_SUPP_COL, FieldType.DECIMAL, 4, false));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
