/*
 * Base map for the staff sales reports, parameterised by the report class it fills. getRawMappings
 * combines five columns that every staff report has, named through StaffReportColumn, with
 * whatever the subclass's getExtraMappings adds. Subclasses therefore list only their own columns.
 */
package melvefen.maps.reports.sales.staff;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.AbstractStaffSoldReport;

public abstract class AbstractStaffSoldReportMap<T extends AbstractStaffSoldReport>
  extends AbstractColumnClassMap
{
  public AbstractStaffSoldReportMap(Class<T> clazz)
  {
    super(clazz);
  }
  
  // Common staff columns followed by the subclass's extra columns
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    ColumnPropertyMapping[] cols = { new InstanceVarMapping(AbstractStaffSoldReport.Properties.LABEL, StaffReportColumn.NAME.col, null), new InstanceVarMapping(AbstractStaffSoldReport.Properties.FIRSTNAME, StaffReportColumn.FIRSTNAME.col, null), new InstanceVarMapping(AbstractStaffSoldReport.Properties.LASTNAME, StaffReportColumn.LASTNAME.col, null), new PriceMapping(AbstractStaffSoldReport.Properties.TOTAL, StaffReportColumn.TOTAL.col, null, 1.0E-006D), new InstanceVarMapping(AbstractStaffSoldReport.Properties.QUANTITY, StaffReportColumn.QUANTITY.col, null) };
    // Called again on each getRawMappings call. A null result would fail at newCols.length, and an
    // empty array yields only the five shared columns.
    ColumnPropertyMapping[] newCols = getExtraMappings();
    ColumnPropertyMapping[] finalCols = new ColumnPropertyMapping[cols.length + newCols.length];
    // Shared columns fill indices 0 to 4 and extras start at index 5. For example, one extra
    // mapping gives a six-element array with that mapping at index 5.
    System.arraycopy(cols, 0, finalCols, 0, cols.length);
    System.arraycopy(newCols, 0, finalCols, cols.length, newCols.length);
    return finalCols;
  }
  
  protected abstract ColumnPropertyMapping[] getExtraMappings();
}
