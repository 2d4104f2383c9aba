/*
 * Maps each result row of the hourly sales report onto a HourlySalesReport: the grouping label and
 * id, the time bracket, the quantity sold and the sales figure. The base class gets only the
 * target class and reads the column list from getRawMappings.
 */
package melvefen.maps.reports.hourlysales;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.hourlysales.HourlySalesReport;

public class HourlySalesReportMap
  extends AbstractColumnClassMap
{
  /**
   * Column names here must match those of the query result. The same array is returned on every
   * call, so a caller that changes it changes it for this map.
   */
  private ColumnPropertyMapping[] cols = { new InstanceVarMapping(HourlySalesReport.Properties.GROUPING_LABEL, "grouping_label", null), new InstanceVarMapping(HourlySalesReport.Properties.GROUPING_ID, "grouping_id", null), new InstanceVarMapping(HourlySalesReport.Properties.TIME_BRACKET, "time_bracket", null), new InstanceVarMapping(HourlySalesReport.Properties.QUANTITY_SOLD, "qty_sold", null), new PriceMapping(HourlySalesReport.Properties.SALES, "sales", null, 0.01D) };
  
  public HourlySalesReportMap()
  {
    super(HourlySalesReport.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    return this.cols;
  }
}
