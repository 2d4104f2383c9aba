/*
 * Staff item summary. It appends a cached InventoryItemUnit reference read from REF, plus plain
 * size and portion values, to the five shared staff columns, for eight mappings in total.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffItemSummaryReport;

public class StaffItemSummaryReportMap
  extends AbstractStaffSoldReportMap<StaffItemSummaryReport>
{
  public StaffItemSummaryReportMap()
  {
    super(StaffItemSummaryReport.class);
  }
  
  @Override
  protected ColumnPropertyMapping[] getExtraMappings()
  {
    // These three extras use the same StaffReportColumn entries, in the same order, as the first
    // three extras of StaffDeletedItemsReportMap.
    return new ColumnPropertyMapping[] { new ReferenceMapping(StaffItemSummaryReport.Properties.INVENTORY_ITEM_UNIT, StaffReportColumn.REF.col, new CachedFKReference(InventoryItemUnit.class), null), new InstanceVarMapping(StaffItemSummaryReport.Properties.SIZE, StaffReportColumn.SIZE.col, null), new InstanceVarMapping(StaffItemSummaryReport.Properties.PORTION, StaffReportColumn.PORTION.col, null) };
  }
}
