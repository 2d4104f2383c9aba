/*
 * Staff sales by combo. It adds one mapping to the five shared staff columns, reading the generic
 * REF column as a cached reference to InventoryCombo, for six mappings in total.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffComboSoldReport;

public class StaffComboSoldReportMap
  extends AbstractStaffSoldReportMap<StaffComboSoldReport>
{
  public StaffComboSoldReportMap()
  {
    super(StaffComboSoldReport.class);
  }
  
  @Override
  protected ColumnPropertyMapping[] getExtraMappings()
  {
    return new ColumnPropertyMapping[] { new ReferenceMapping(StaffComboSoldReport.Properties.COMBO, StaffReportColumn.REF.col, new CachedFKReference(InventoryCombo.class), null) };
  }
}
