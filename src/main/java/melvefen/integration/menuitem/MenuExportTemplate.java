/*
 * Defines the columns of the menu item export: a header name, field type, width and flag for each
 * column, added in a fixed sequence. The version string passed to the constructor leaves out some
 * columns for "2.7.4" and "2.7.5". Those columns stay null in their public fields, and
 * fieldsNumber is reduced by the same count. MenuExportMapping reads these public fields to bind
 * accessors, so its version guards must match the ones here.
 */
package melvefen.integration.menuitem;

import melvefen.integration.exportmapping.ExportTemplate;

public class MenuExportTemplate extends ExportTemplate{
  /**
   * Header text for each column; these strings are what the Field constructors below receive as
   * names.
   */
  public static final String MENU_GROUP_COL = "Group";
  public static final String NAME_COL = "Name";
  public static final String SHORT_NAME_COL = "Short Name";
  public static final String CATEGORY_COL = "Category";
	public static final String PRINTER_GRP_COL = "Printer Group";
  public static final String FOREGROUND_COL = "Foreground";
	public static final String BACKGROUND_COL = "Background";
	public static final String SEQUENCE_COL = "Sequence";
	public static final String SYSTEM_STATE_COL = "System State";
	public static final String PRICE_COL = "Price";
  public static final String SIZE_COL = "Size";
	public static final String PLUS_GROUP_COL = "Plus Group";
	public static final String OPTION_GROUP_COL = "Option Groups";
	public static final String BARCODES_COL = "Barcode";
	public static final String TAX_CODE_COL = "Tax Code";
	public static final String MENU_ID_COL = "Menu Identifier";
	public static final String STOCK_NAME_COL = "Stock Name";
	public static final String INGREDIENT_QUANTITY_COL = "Ingredient Quantity";
  public static final String PURCHASE_COST_COL = "Purchase Cost";
  public static final String INCLUDE_TAX_COL = "Include Tax";
  public static final String SUPPLIER_COL = "Supplier";
  public static final String SUPPLIER_CODE_COL = "Supplier code";
  public static final String STOCK_ON_HAND_COL = "Stock on hand";
  public static final String PURCHASE_QUANTITY = "Purchase Quantity";
  public static final String DISPLAY_MEASURE_COL = "Display measure";
  public static final String INGREDIENT_MEASURE_COL = "Ingredient measure";
  public static final String OUTER_NAME_COL = "Outer name";
  public static final String OUTER_QTY_COL = "Outer quantity";
  public static final String MIN_QTY_COL = "Min stock";
  public static final String MAX_QTY_COL = "Max stock";
  public static final String ITEM_REMOVES_COL = "Minuses";
  public static final String PORTION_COL = "Portion";
  public static final String STOCK_ID_COL = "Stock Identifier";
  public static final String STOCK_GROUP_COL = "Stock Group";
  public static final String STOCK_BARCODES_COL = "Stock Barcode";
  
  /**
   * Final fields are added for every version; each holds what addField returned so the mapping can
   * refer to it.
   */
  public final ExportTemplate.Field group;
  public final ExportTemplate.Field name;
  public final ExportTemplate.Field shortName;
  /**
   * Non-final fields like this one stay null in versions that skip them, so nothing may map them
   * there.
   */
  public ExportTemplate.Field minuses;
  public final ExportTemplate.Field category;
  public final ExportTemplate.Field printerGroup;
  public final ExportTemplate.Field backgroundColor;
  public final ExportTemplate.Field foregroundColor;
  public final ExportTemplate.Field sequence;
  public final ExportTemplate.Field systemState;
  public final ExportTemplate.Field price;
  public final ExportTemplate.Field size;
  public final ExportTemplate.Field plusGroup;
  public final ExportTemplate.Field optionGroups;
  public final ExportTemplate.Field barcode;
  public ExportTemplate.Field portion;
  public ExportTemplate.Field taxCode;
  public ExportTemplate.Field menuId;
  public ExportTemplate.Field stockName;
  public ExportTemplate.Field ingredientQuantity;
  public final ExportTemplate.Field purchaseCost;
  public final ExportTemplate.Field includeTax;
  public final ExportTemplate.Field supplier;
  public final ExportTemplate.Field supplierCode;
  public final ExportTemplate.Field stockOnHand;
  public final ExportTemplate.Field purchaseQuantity;
  public final ExportTemplate.Field displayMeasure;
  public final ExportTemplate.Field ingredientMeasure;
  public final ExportTemplate.Field outerName;
  public final ExportTemplate.Field outerQuantity;
  public final ExportTemplate.Field minStock;
  public final ExportTemplate.Field maxStock;
  public ExportTemplate.Field stockId;
  public ExportTemplate.Field stockGroup;
  public ExportTemplate.Field stockBarcodes;
  
  /**
   * Starts at the total of declared fields (35). Each skipped branch subtracts exactly the number
   * of fields it leaves out, giving 26 for 2.7.4, 27 for 2.7.5 and 35 otherwise.
   */
  private int fieldsNumber = 35;
  
  /**
   * "Current" matches neither legacy string, so all 35 fields are added.
   */
  public MenuExportTemplate() {
    this("Current");
  }

  public MenuExportTemplate(String version) {
    // Literal copies of MenuExportMapping.VERSIONS[2] and VERSIONS[1]; a change to either must be
    // made in both classes.
    boolean v274 = version.equals("2.7.4");
    boolean v275 = version.equals("2.7.5");
    // The final boolean argument is true only for group, name, price and size.
    group = addField(new Field(MENU_GROUP_COL, FieldType.STRING, 100, true));
    name = addField(new Field(NAME_COL, FieldType.STRING, 100, true));
    shortName = addField(new Field(SHORT_NAME_COL, FieldType.STRING, 100, false));
    if (!v274) {
      minuses = addField(new Field(ITEM_REMOVES_COL, FieldType.STRING, 100, false));
    } else {
      // Only one field is skipped here, so the count drops by one.
      fieldsNumber--;
    }
    category = addField(new Field(CATEGORY_COL, FieldType.STRING, 100, false));
    printerGroup = addField(new Field(PRINTER_GRP_COL, FieldType.STRING, 100, false));
    foregroundColor = addField(new Field(FOREGROUND_COL, FieldType.STRING, 100, false));
    backgroundColor = addField(new Field(BACKGROUND_COL, FieldType.STRING, 100, false));
    // One of the DECIMAL fields; its width is 5, against 8 or 10 for the other DECIMAL fields.
    sequence = addField(new Field(SEQUENCE_COL, FieldType.DECIMAL, 5, false));
    systemState = addField(new Field(SYSTEM_STATE_COL, FieldType.STRING, 100, false));
    price = addField(new Field(PRICE_COL, FieldType.DECIMAL, 10, true));
    size = addField(new Field(SIZE_COL, FieldType.STRING, 100, true));
    plusGroup = addField(new Field(PLUS_GROUP_COL, FieldType.STRING, 100, false));
    optionGroups = addField(new Field(OPTION_GROUP_COL, FieldType.STRING, 100, false));
    barcode = addField(new Field(BARCODES_COL, FieldType.STRING, 100, false));
    // Skipped for both 2.7.4 and 2.7.5, so those two versions differ only by the minuses column.
    // Here stockGroup is added before stockName, while the mapping binds them in the opposite
    // order.
    if (!v274 && !v275) {
      portion = addField(new Field(PORTION_COL, FieldType.STRING, 100, false));
      
      taxCode = addField(new Field(TAX_CODE_COL, FieldType.STRING, 8, false));
      menuId = addField(new Field(MENU_ID_COL, FieldType.DECIMAL, 8, false));
      stockGroup = addField(new Field(STOCK_GROUP_COL, FieldType.STRING, 100, false));
      stockName = addField(new Field(STOCK_NAME_COL, FieldType.STRING, 100, false));
      ingredientQuantity = addField(new Field(INGREDIENT_QUANTITY_COL, FieldType.STRING, 100, false));
    } else {
      // Six fields are skipped in the block above, so six are subtracted.
      fieldsNumber -= 6;
    }
    purchaseCost = addField(new Field(PURCHASE_COST_COL, FieldType.DECIMAL, 10, false));
    // The only field built without a width argument.
    includeTax = addField(new Field(INCLUDE_TAX_COL, FieldType.BOOLEAN, false));
    supplier = addField(new Field(SUPPLIER_COL, FieldType.STRING, 100, false));
    supplierCode = addField(new Field(SUPPLIER_CODE_COL, FieldType.STRING, 100, false));
    stockOnHand = addField(new Field(STOCK_ON_HAND_COL, FieldType.DECIMAL, 10, false));
    purchaseQuantity = addField(new Field(PURCHASE_QUANTITY, FieldType.DECIMAL, 10, false));
    displayMeasure = addField(new Field(DISPLAY_MEASURE_COL, FieldType.STRING, 100, false));
    ingredientMeasure = addField(new Field(INGREDIENT_MEASURE_COL, FieldType.STRING, 100, false));
    outerName = addField(new Field(OUTER_NAME_COL, FieldType.STRING, 100, false));
    outerQuantity = addField(new Field(OUTER_QTY_COL, FieldType.DECIMAL, 10, false));
    minStock = addField(new Field(MIN_QTY_COL, FieldType.DECIMAL, 10, false));
    maxStock = addField(new Field(MAX_QTY_COL, FieldType.DECIMAL, 10, false));
    if (!v274 && !v275) {
      stockBarcodes = addField(new Field(STOCK_BARCODES_COL, FieldType.STRING, 100, false));
      stockId = addField(new Field(STOCK_ID_COL, FieldType.STRING, 100, false));
    } else {
      // Both stockBarcodes and stockId are skipped, so two are subtracted.
      fieldsNumber -= 2;
    }
     
    // Runs once, after every field for this version has been added.
    validate();
  }

  /**
   * Matches the number of addField calls made for this instance's version.
   */
  public int getFieldsNumber() {
    return fieldsNumber;
  }
}
