/*
 * Staff sales by inventory group. It adds one mapping to the five shared staff columns, reading
 * the generic REF column as a cached reference to InventoryGroup, for six mappings in total.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffGroupSoldReport;

public class StaffGroupSoldReportMap
  extends AbstractStaffSoldReportMap<StaffGroupSoldReport>
{
  public StaffGroupSoldReportMap()
  {
    super(StaffGroupSoldReport.class);
  }
  
  @Override
  protected ColumnPropertyMapping[] getExtraMappings()
  {
    return new ColumnPropertyMapping[] { new ReferenceMapping(StaffGroupSoldReport.Properties.INVENTORY_GROUP, StaffReportColumn.REF.col, new CachedFKReference(InventoryGroup.class), null) };
  }
}
