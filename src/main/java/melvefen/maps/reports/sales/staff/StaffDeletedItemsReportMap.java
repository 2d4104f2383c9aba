/*
 * Staff report of deleted items. After the five shared staff columns it appends eight more, for
 * thirteen mappings in total. REF is read as a cached InventoryItemUnit reference. Size, portion,
 * account, deletion time, order time and the ordering and deleting users are read as plain values.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffDeletedItemsReport;

public class StaffDeletedItemsReportMap
  extends AbstractStaffSoldReportMap<StaffDeletedItemsReport>
{
  public StaffDeletedItemsReportMap()
  {
    super(StaffDeletedItemsReport.class);
  }
  
  @Override
  protected ColumnPropertyMapping[] getExtraMappings()
  {
    // The two user columns use InstanceVarMapping with no CachedFKReference attached, unlike the
    // item unit. The two time columns likewise use InstanceVarMapping rather than
    // TimestampMapping.
    return new ColumnPropertyMapping[] { new ReferenceMapping(StaffDeletedItemsReport.Properties.INVENTORY_ITEM_UNIT, StaffReportColumn.REF.col, new CachedFKReference(InventoryItemUnit.class), null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.SIZE, StaffReportColumn.SIZE.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.PORTION, StaffReportColumn.PORTION.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.ACCOUNT, StaffReportColumn.ACCOUNT.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.DATE_DELETED, StaffReportColumn.DELETED_TIME.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.ORDERED_TIME, StaffReportColumn.ORDERED_TIME.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.ORDERED_USER, StaffReportColumn.ORDERED_USER.col, null), new InstanceVarMapping(StaffDeletedItemsReport.Properties.DELETED_USER, StaffReportColumn.DELETED_USER.col, null) };
  }
}
