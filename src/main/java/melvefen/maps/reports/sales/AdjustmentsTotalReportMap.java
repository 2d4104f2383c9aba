/*
 * Maps adjustments totals onto AdjustmentsTotalReport. Each row has an id, discount and surcharge
 * amounts, and cached references to the TradingDay and DayPart the total belongs to.
 */
package melvefen.maps.reports.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.AdjustmentsTotalReport;

public class AdjustmentsTotalReportMap
  extends AbstractColumnClassMap
{
  /**
   * Static, so every AdjustmentsTotalReportMap instance shares one array and one set of mapping
   * and CachedFKReference objects. getRawMappings returns that shared array, and any change to it
   * is seen by all instances.
   */
  private static final ColumnPropertyMapping[] cols = { new IDMapping(null), new PriceMapping(AdjustmentsTotalReport.Properties.DISCOUNTS, "discounts", null, 0.0D), new PriceMapping(AdjustmentsTotalReport.Properties.SURCHARGES, "surcharges", null, 0.0D), new ReferenceMapping(AdjustmentsTotalReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference(TradingDay.class), null), new ReferenceMapping(AdjustmentsTotalReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference(DayPart.class), null) };
  
  public AdjustmentsTotalReportMap()
  {
    super(AdjustmentsTotalReport.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    return cols;
  }
}
