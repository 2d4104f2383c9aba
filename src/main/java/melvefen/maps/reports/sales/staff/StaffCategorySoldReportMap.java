/*
 * Staff sales by inventory category. It adds one mapping to the five shared staff columns, reading
 * the generic REF column as a cached reference to InventoryCategory, for six mappings in total.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffCategorySoldReport;

public class StaffCategorySoldReportMap
  extends AbstractStaffSoldReportMap<StaffCategorySoldReport>
{
  public StaffCategorySoldReportMap()
  {
    super(StaffCategorySoldReport.class);
  }
  
  @Override
  protected ColumnPropertyMapping[] getExtraMappings()
  {
    return new ColumnPropertyMapping[] { new ReferenceMapping(StaffCategorySoldReport.Properties.CATEGORY, StaffReportColumn.REF.col, new CachedFKReference(InventoryCategory.class), null) };
  }
}
