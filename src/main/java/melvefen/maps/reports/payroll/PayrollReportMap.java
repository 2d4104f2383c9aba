/*
 * Maps payroll report rows onto PayrollReport. Each row has an id, the time in seconds, and the
 * user, resolved from the fk_config_user column through a CachedFKReference to User.
 */
package melvefen.maps.reports.payroll;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.payroll.PayrollReport;
import melvefen.database.users.User;

public class PayrollReportMap
  extends AbstractColumnClassMap
{
  /**
   * Built once per map instance and handed out unchanged by getRawMappings. Unlike most maps here,
   * the InstanceVarMapping takes only two arguments.
   */
  private ColumnPropertyMapping[] cols = { new IDMapping(), new InstanceVarMapping(PayrollReport.Properties.TIME_IN_SECONDS, "time_in_seconds"), new ReferenceMapping(PayrollReport.Properties.USER, "fk_config_user", new CachedFKReference(User.class)) };
  
  public PayrollReportMap()
  {
    super(PayrollReport.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    return this.cols;
  }
}
