/*
 * Describes the eight-column supplier layout: a numeric id, name, three address lines, postcode,
 * phone and fax. The constructor adds all eight fields and then validates them, and
 * getFieldsNumber reports the fixed count.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileSupplierTemplate extends ExportTemplate {
	/**
	 * Matches the eight addField calls in setupFields; change both together.
	 */
	private static final int NUM_FIELDS = 8;

	/**
	 * Headers contain hyphens, such as Supplier-Name and Addr-1, and are used exactly as written
	 * here.
	 */
	public static final String SUPPLIER_ID_COL = "Supplier";
	public static final String SUPPLIER_NAME_COL = "Supplier-Name";
	public static final String SUPPLIER_ADDR1_COL = "Addr-1";
	public static final String SUPPLIER_ADDR2_COL = "Addr-2";
	public static final String SUPPLIER_ADDR3_COL = "Addr-3";
	public static final String SUPPLIER_POSTCODE_COL = "Postcode";
	public static final String SUPPLIER_PHONE_COL = "Phone";
	public static final String SUPPLIER_FAX_COL = "Fax";
	
	public Field suppNo;
	public Field suppName;
	public Field addr1;
	public Field addr2;
	public Field addr3;
	public Field postcode;
	public Field phone;
	public Field fax;
	
	public LiquorfileSupplierTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
			suppNo = addField(new Field(SUPPLIER_ID_COL, FieldType.DECIMAL, 4, true));
			suppName = addField(new Field(SUPPLIER_NAME_COL, FieldType.STRING, 50, true));
			addr1 = addField(new Field(SUPPLIER_ADDR1_COL, FieldType.STRING, 50, true));
			addr2 = addField(new Field(SUPPLIER_ADDR2_COL, FieldType.STRING, 30, true));
			addr3 = addField(new Field(SUPPLIER_ADDR3_COL, FieldType.STRING, 6, true));
			// Postcode is a decimal column, while phone and fax are strings.
			postcode = addField(new Field(SUPPLIER_POSTCODE_COL, FieldType.DECIMAL, 4, true));
			phone = addField(new Field(SUPPLIER_PHONE_COL, FieldType.STRING, 20, true));
			fax = addField(new Field(SUPPLIER_FAX_COL, FieldType.STRING, 20, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
