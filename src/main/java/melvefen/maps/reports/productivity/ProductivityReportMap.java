/*
 * Maps productivity report rows onto ProductivityReport. Each row has the trading day name, the
 * user resolved from the user column through a CachedFKReference, the patron count as an integer
 * and the sales total as a price.
 */
package melvefen.maps.reports.productivity;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.productivity.ProductivityReport;
import melvefen.database.users.User;

public class ProductivityReportMap
  extends AbstractColumnClassMap
{
  public ProductivityReportMap()
  {
    super(ProductivityReport.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    // Every call builds a fresh array with fresh mapping and reference objects, so no two calls
    // share an instance.
    return new ColumnPropertyMapping[] { new InstanceVarMapping(ProductivityReport.Properties.TRADING_DAY, "trading_day_name", null), new ReferenceMapping(ProductivityReport.Properties.USER, "user", new CachedFKReference(User.class), null), new IntegerMapping(ProductivityReport.Properties.PATRON_TOTAL, "total_patrons", null), new PriceMapping(ProductivityReport.Properties.SALES_TOTAL, "total_sum", null, 0.01D) };
  }
}
