/*
 * Maps stored period stock rows, one per stock area and period end, onto
 * PeriodStockAreaReportItem. Unlike the other report maps, it extends
 * AbstractQueryableColumnClassMap and passes the table name report_period_stock to the base
 * constructor along with the class. Each row has an id, a cached reference to its StockArea, the
 * period end timestamp and a copy of the area label. It also has twelve money figures: opening and
 * closing stock, purchases, transfers in and out, sales with and without tax, wastage, stocktake
 * variance, adjustments and yield.
 */
package melvefen.maps.reports.persistent;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.stock.StockArea;

public class PeriodStockAreaReportItemMap
  extends AbstractQueryableColumnClassMap
{
  private static final String TABLE = "report_period_stock";
  /**
   * Sixteen mappings in all. Several column names differ from their property names (purchases_fee,
   * in_transfers, out_transfers, sales_ex), so a column rename must be made here and cannot be
   * inferred from the property name. Every PriceMapping passes the same trailing number.
   */
  ColumnPropertyMapping[] colMaps = { new IDMapping(), new ReferenceMapping(PeriodStockAreaReportItem.Properties.AREA, "fk_stock_area", new CachedFKReference(StockArea.class)), new TimestampMapping(PeriodStockAreaReportItem.Properties.PERIOD_END, "period_end"), new InstanceVarMapping(PeriodStockAreaReportItem.Properties.STOCK_AREA_LABEL, "stock_area_label"), new PriceMapping(PeriodStockAreaReportItem.Properties.OPENING_STOCK, "opening_stock", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.CLOSING_STOCK, "closing_stock", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.PURCHASES_FEES, "purchases_fee", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.PURCHASES_STOCK, "purchases_stock", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.INCOMING_TRANSFERS, "in_transfers", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.OUTGOING_TRANSFERS, "out_transfers", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.SALES_INC, "sales_inc", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.SALES_EX_TAX, "sales_ex", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.WASTAGE, "wastage", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.STOCKTAKE_VAR, "stocktake_var", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.ADJUSTMENTS, "adjustments", 0.0001D), new PriceMapping(PeriodStockAreaReportItem.Properties.YIELD, "yield", 0.0001D) };
  
  public PeriodStockAreaReportItemMap()
  {
    super("report_period_stock", PeriodStockAreaReportItem.class);
  }
  
  @Override
  public ColumnPropertyMapping[] getRawMappings()
  {
    return this.colMaps;
  }
}
