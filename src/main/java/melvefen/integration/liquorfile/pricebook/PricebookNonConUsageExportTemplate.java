package melvefen.integration.liquorfile.pricebook;

import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.internationalization.Internationalization;

/**
 * Defines a reusable exportTemplate for CSV
 * exports for Stock-Usage links.
 *
 */
public class PricebookNonConUsageExportTemplate
        extends ExportTemplate
{
    /**
     * Number of fields in the product
     * table row.
     */
    private final static int NUM_FIELDS = 10;
    
    /**
     * Field initializers run before this body, so setupFields sees fully built Field objects.
     * validate runs only after all fields have been added.
     */
    public PricebookNonConUsageExportTemplate()
    {
        super();
        setupFields();
        validate();
    }
    
    // Stock Item ID
    public final static String UNIQUE_ID_COL = "Unique ID";
    
    // Stock Item Name
    public final static String STOCK_ITEM_COL = "Stock Description";
    
    // Barcode of Inv Item
    public final static String BARCODE_COL = "Barcode";
    
    // Inv Item Name
    public final static String INVITEM_UNIT_COL = "Menu Description";
    
    // Quantity of Inv Item
    public final static String UNIT_QUANTITY_COL = "UnitSize";
    
    //Usage Rate of stockitem to invitem
    public final static String USAGE_COL = "Factor";
    
    //GroupID for stockitem
    public final static String GROUP_ID_COL = "DepartmentNumber";
    
    //Group Name for stockitem
    public final static String GROUP_DESC_COL = "DepartmentDescription";
    
    //Cost of inv item
    public final static String COST_EX_COL = Internationalization.getLiteralFor( "DOLLAR_SIGN" ) + "Cost Ex GST";
    
    //unique list id for inv item
    public final static String LIQUORFILE_COL = "Liquorfile Number";
    
    //Data fields
    public final Field uniqueId = new Field(UNIQUE_ID_COL, FieldType.DECIMAL, 11, true );
    public final Field stockItem = new Field( STOCK_ITEM_COL, FieldType.STRING, 64, true );
    public final Field barcode = new Field( BARCODE_COL, FieldType.STRING, 20, false );
    public final Field invItemUnit = new Field( INVITEM_UNIT_COL, FieldType.STRING, 64, true );
    public final Field quantity = new Field( UNIT_QUANTITY_COL, FieldType.DECIMAL, 8, true );
    public final Field usage = new Field( USAGE_COL, FieldType.DECIMAL, 8, true );
    public final Field groupId = new Field( GROUP_ID_COL, FieldType.DECIMAL, 11, true );
    public final Field groupDesc = new Field( GROUP_DESC_COL, FieldType.STRING, 64, true );
    public final Field cost = new Field( COST_EX_COL, FieldType.DECIMAL, 8, true );
    public final Field liquorfileId = new Field( LIQUORFILE_COL, FieldType.DECIMAL, 10, false );

    
    /**
     * Populates the fields
     * for the table row.
     */
    private void setupFields()
    {
        // Export columns follow this addField order, not the declaration order above. Barcode
        // therefore comes second and Factor comes after the department columns.
        addField(uniqueId);
        addField(barcode);
        addField(stockItem); 
        addField(invItemUnit);
        addField(quantity);
        addField(groupId);
        addField(groupDesc);
        addField(usage);
        addField(cost);
        addField(liquorfileId);
    }

    @Override
    public int getFieldsNumber() 
    {
        // This count must equal the number of addField calls in setupFields.
        return NUM_FIELDS;
    }
}
