/*
 * Maps sales-by-day-part rows onto SalesByDayPartReport. Each row has the sales type, the sold
 * object, the value, the count and the day part. The day part arrives as a plain column value, not
 * as a reference.
 */
package melvefen.maps.reports.sales.bydaypart;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;

import melvefen.database.reports.sales.bydaypart.SalesByDayPartReport;

public class SalesByDayPartReportMap
  extends AbstractColumnClassMap
{
  /**
   * The count uses SalesQuantityMapping rather than IntegerMapping or InstanceVarMapping. The
   * array is created once per instance and returned as is.
   */
  private final ColumnPropertyMapping[] columnMappings = { new InstanceVarMapping(SalesByDayPartReport.Properties.SALES_TYPE, "sales_type", null), new InstanceVarMapping(SalesByDayPartReport.Properties.SALES_OBJECT, "sales_object", null), new PriceMapping(SalesByDayPartReport.Properties.SALES_VALUE, "sales_value", null, 0.0D), new SalesQuantityMapping(SalesByDayPartReport.Properties.SALES_COUNT, "sales_count", null), new InstanceVarMapping(SalesByDayPartReport.Properties.DAY_PART, "day_part", null) };
  
  public SalesByDayPartReportMap()
  {
    super(SalesByDayPartReport.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    return this.columnMappings;
  }
}
