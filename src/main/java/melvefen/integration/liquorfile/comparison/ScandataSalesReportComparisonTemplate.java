/*
 * Declares the ten columns of the Scandata comparison report, each with a header name, a type and,
 * for the non-boolean ones, a width. Registers them with LFID first, then item and the paired CSV
 * and Scandata values.
 */
package melvefen.integration.liquorfile.comparison;

import melvefen.integration.exportmapping.ExportTemplate;

public class ScandataSalesReportComparisonTemplate extends ExportTemplate
{
  public final Field LFID = new Field("LFID", FieldType.DECIMAL, 11, false);
  public final Field item = new Field("Item", FieldType.STRING, 64, true);
  public final Field qty = new Field("Qty Sold", FieldType.DECIMAL, 11, false);
  public final Field SD_qty = new Field("SD Qty Sold", FieldType.DECIMAL, 11, false);
  public final Field value = new Field("Value", FieldType.DECIMAL, 11, false);
  public final Field SD_value = new Field("SD Value", FieldType.DECIMAL, 11, false);
  public final Field total = new Field("Total", FieldType.DECIMAL, 11, false);
  public final Field SD_total = new Field("SD Total", FieldType.DECIMAL, 11, false);
  public final Field matched = new Field("Matched", FieldType.BOOLEAN, true);
  public final Field agree = new Field("Agree", FieldType.BOOLEAN, true);
  /**
   * Must equal the number of addField calls, since getFieldsNumber reports this constant rather
   * than counting.
   */
  private static final int NUM_FIELDS = 10;


  public ScandataSalesReportComparisonTemplate()
  {
    setupFields();
    // Validation runs only after every field is registered.
    validate();
  }

  private void setupFields()
  {
    addField(LFID);
    addField(item);
    addField(qty);
    addField(SD_qty);
    addField(value);
    addField(SD_value);
    addField(total);
    addField(SD_total);
    addField(matched);
    addField(agree);
  }

  @Override
  public int getFieldsNumber()
  {
    return NUM_FIELDS;
  }
}
