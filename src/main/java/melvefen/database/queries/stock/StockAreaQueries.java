/*
 * Holds reporting SQL and queries for stock areas: fixed SQL strings for listing areas, and nested
 * report classes whose static initialisers build sales-and-cost and stock-transfer totals per
 * stock area once, when each class is first loaded. Each report class pairs its SQL with integer
 * constants that give the column position of each result field. Callers bind the date-range
 * placeholders in start-then-end order. getStockAreaReports runs the per-area sales query and
 * reads its rows through those constants, and the label and column-index arrays describe how the
 * same rows are laid out for display.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.queries.SelectQuery;
import au.com.melvefen.util.Price;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.DomainQueries;
import melvefen.database.reports.stock.StockAreaReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.stock.StockArea;
import melvefen.internationalization.Internationalization;

public class StockAreaQueries implements DomainQueries
{

  public final static String DISPLAYLABEL_AREA = "Stock Area";
  public final static String DISPLAYLABEL_CATEGORY = "Category";  
  public final static String DISPLAYLABEL_SALES = "Sales";
  /**
   * Computed once at class load, so the tax name is whatever Internationalization returns at that
   * moment.
   */
  public final static String DISPLAYLABEL_SALES_EX = MessageFormat.format("Sales (Ex {0})", Internationalization.getLiteralFor("GST"));
  public final static String DISPLAYLABEL_COGS = "Est. Cost";
  public final static String DISPLAYLABEL_GP = "GP";
  public final static String DISPLAYLABEL_GP_PERCENT = "GP %";

  //Selection Queries
  public static final String GET_ALL_ACTIVE = "SELECT * FROM stock_area WHERE system_state = 'ACTIVE' ORDER BY Name ";
  /**
   * Takes one placeholder, the area name; LIMIT 1 keeps only the first match when several active
   * areas share a name.
   */
  public static final String GET_FOR_NAME = "SELECT * FROM stock_area WHERE Name = ? AND system_state = 'ACTIVE' LIMIT 1 ";

  //Fields
  public static final int[] columnsToDisplay = new int[] {6, 8, 0, 1, 2, 3, 4};
  /**
   * Parallel to columnsToDisplay: each label sits at the same index as the GetSalesAndCOGS result
   * position it titles. For example, index 0 pairs 6 (AREA_NAME) with the area label and index 1
   * pairs 8 (CATEGORY_NAME) with the category label, so the pair fits rows from
   * QUERY_PER_AREA_CATEGORY.
   */
  public static final String[] displayColumns = new String[] {DISPLAYLABEL_AREA, DISPLAYLABEL_CATEGORY, DISPLAYLABEL_SALES, DISPLAYLABEL_SALES_EX, DISPLAYLABEL_COGS, DISPLAYLABEL_GP, DISPLAYLABEL_GP_PERCENT};

  /**
   *
   * <h3>Parameters:</h3>
   * <ul>
   * <li>Start Date</li>
   * <li>End Date</li>
   * </ul>
   *
   * <h3>Result:</h3>
   * <ul>
   * <li>Total Sales</li>
   * <li>Total Sales Ex</li>
   * <li>Total Cost</li>
   * <li>Total Gross Profit</li>
   * <li>Total Gross Profit %</li>
   * <li>Stock Area ID</li>
   * <li>Stock Area Name</li>
   * <li>Category ID</li>
   * <li>Category Name</li>
   * </ul>
   *
   * <b>Note:</b> The <code>CategoryID</code> and <code>CategoryName</code>
   * fields are only included in the per area and category query.
   */
  public static final class Reports
  {
    /**
     * The three SQL strings share one select list, join chain, date filter, grouping and order;
     * the variants only add an area filter or a category breakdown.
     */
    public static final class GetSalesAndCOGS
    {
      public static final String QUERY_PER_AREA;
      public static final String QUERY_FOR_AREA;
      public static final String QUERY_PER_AREA_CATEGORY;
      
      static
      {
        SelectQuery baseQuery = new SelectQuery();
        // Sales is gross, since unit_price includes the tax that SalesEx subtracts. For price 11,
        // tax 1, cost 4 and quantity 2, a row adds 22 to Sales, 20 to SalesEx and 8 to COGS.
        baseQuery.addSelectValue("SUM(sales_component.unit_price * sales_item_quantity.quantity) AS Sales ");  
        baseQuery.addSelectValue("SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) AS SalesEx");
        baseQuery.addSelectValue("SUM(sales_component.unit_cost * sales_item_quantity.quantity) AS COGS ");
        // GP is net sales minus cost, taken from the sums rather than row by row; with the figures
        // above it is 20 - 8 = 12.
        baseQuery.addSelectValue("SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) - SUM(sales_component.unit_cost * sales_item_quantity.quantity) AS GP ");
        // GPPercent is GP divided by SalesEx, a fraction rather than a percentage: 12 / 20 gives
        // 0.6.
        baseQuery.addSelectValue("(SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) - SUM(sales_component.unit_cost * sales_item_quantity.quantity)) / SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) AS GPPercent ");
        baseQuery.addSelectValue("stock_area.ID as AreaID");
        baseQuery.addSelectValue("stock_area.Name");

        // Each sale is credited to one stock area by precedence. An item mapping for the sale's
        // terminal wins. Failing that, a menu group mapping on that terminal applies. Only when
        // both left joins find nothing does the terminal's own default area apply. The inner join
        // on stock_area drops sales that resolve to no area.
        baseQuery.addFromTable("config_terminal " +
                "JOIN sales_item ON sales_item.FK_config_terminal = config_terminal.ID " +
                "JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID " +
                "JOIN sales_component ON sales_component.FK_sales_item = sales_item.ID " +
                "JOIN inventory_item ON sales_component.FK_inventory_item = inventory_item.ID " +
                "JOIN inventory_category ON inventory_item.FK_inventory_category = inventory_category.ID " +
                "JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID " +
                "LEFT JOIN stock_area_terminal_item ON stock_area_terminal_item.FK_config_terminal = config_terminal.ID AND stock_area_terminal_item.FK_inventory_item = inventory_item.ID " +
                "LEFT JOIN stock_area_terminal_menugroup ON stock_area_terminal_menugroup.FK_config_terminal = config_terminal.ID AND stock_area_terminal_menugroup.FK_inventory_group = inventory_group.ID " +
                "JOIN stock_area ON ((stock_area_terminal_item.FK_stock_area IS NULL AND stock_area_terminal_menugroup.FK_stock_area IS NULL AND config_terminal.FK_stock_area = stock_area.ID ) OR " +
                    " (stock_area_terminal_item.FK_stock_area IS NULL AND stock_area_terminal_menugroup.FK_stock_area = stock_area.ID) OR stock_area_terminal_item.FK_stock_area = stock_area.ID)");

        // Filters on the creation time of the quantity record, so these two placeholders are the
        // first parameters of every variant: start, then end.
        baseQuery.addWhere("sales_item_quantity.creation_time BETWEEN ? AND ?");
        baseQuery.addGroupBy("stock_area.ID");
        baseQuery.addOrderBy("stock_area.Name");

        // Each variant starts from baseQuery, and its SQL text is captured into a constant
        // straight away.
        SelectQuery queryPerArea = new SelectQuery(baseQuery);
        QUERY_PER_AREA = queryPerArea.getSQL();

        SelectQuery queryForArea = new SelectQuery(baseQuery);
        // The area ID placeholder is added after the date range, so callers bind start, end and
        // area ID in that order.
        queryForArea.addWhere("stock_area.ID = ? ");
        QUERY_FOR_AREA = queryForArea.getSQL();
        

        SelectQuery queryPerAreaCategory = new SelectQuery(baseQuery);
        // Adding the category to the grouping splits each area's totals by category, and the extra
        // ordering sorts categories by name within each area.
        queryPerAreaCategory.addGroupBy("inventory_category.ID");
        queryPerAreaCategory.addOrderBy("inventory_category.Name");
        
        // These are appended after the base columns, so category ID and name sit at positions 7
        // and 8, matching CATEGORY_ID and CATEGORY_NAME; rows from the other two variants have
        // only positions 0 to 6.
        queryPerAreaCategory.addSelectValue("inventory_category.ID");
        queryPerAreaCategory.addSelectValue("inventory_category.Name");
        
        QUERY_PER_AREA_CATEGORY = queryPerAreaCategory.getSQL();


      }

      //Result Fields
      public static final int SALES = 0;
      /**
       * Positions follow the order in which values were added to the select list in the static
       * block above, so reordering that list means changing these constants.
       */
      public static final int SALES_EX = 1;
      public static final int COGS = 2;
      public static final int GP = 3;
      public static final int GP_PERCENT = 4;
      public static final int AREA_ID = 5;
      public static final int AREA_NAME = 6;
      public static final int CATEGORY_ID = 7;
      public static final int CATEGORY_NAME = 8;
    }

    /**
     *
     * <h3>Parameters:</h3>
     * <ul>
     * <li>Start Date</li>
     * <li>End Date</li>
     * </ul>
     *
     * <h3>Result:</h3>
     * <ul>
     * <li>StockArea Name</li>
     * <li>StockArea ID</li>
     * <li>Total Value</li>
     * <li>Total Value Ex Tax</li>
     * </ul>
     *
     */
    public static final class GetIncomingTransferValue
    {
      public static final String QUERY;
      public static final String QUERY_FOR_AREA;

      static
      {
        SelectQuery baseQuery = new SelectQuery();
        baseQuery.addSelectValue("stock_area.Name ");
        baseQuery.addSelectValue("stock_area.ID ");
        baseQuery.addSelectValue("SUM(stock_usage.HistoricalCost) AS Value ");
        // The tax factor is read from SystemProperty once, when this class initialises, and is
        // written into the SQL as a literal, so the string keeps that value for the life of the
        // class. Rows whose stock item is flagged tax-included have their historical cost
        // multiplied by it; other rows pass through unchanged.
        baseQuery.addSelectValue("SUM(IF(stock_item.tax_included, stock_usage.HistoricalCost * " + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_usage.HistoricalCost)) AS ValueExTax ");

        baseQuery.addFromTable("stock_area");
        baseQuery.addFromTable("stock_usage");
        baseQuery.addFromTable("stock_item");

        // Incoming transfers are credited to the destination area, and only active usages in the
        // TRANSFER state count.
        baseQuery.addWhere("stock_usage.FK_stock_area_transfer_to = stock_area.ID ");
        baseQuery.addWhere("stock_usage.FK_stock_item = stock_item.ID");
        baseQuery.addWhere("stock_usage.system_state = 'ACTIVE'");
        baseQuery.addWhere("stock_usage.usage_state = 'TRANSFER' ");
        // Both ends of the CreationDate range are inclusive. Start and end are bound in that
        // order, and QUERY_FOR_AREA adds the area ID as a third parameter.
        baseQuery.addWhere("stock_usage.CreationDate >= ? ");
        baseQuery.addWhere("stock_usage.CreationDate <= ? ");

        baseQuery.addOrderBy("stock_area.Name");
        baseQuery.addGroupBy("stock_area.ID");

        QUERY = baseQuery.getSQL();

        SelectQuery queryForArea = new SelectQuery(baseQuery);
        queryForArea.addWhere("stock_area.ID = ? ");
        QUERY_FOR_AREA = queryForArea.getSQL();
      }

      /**
       * Positions match the select order above: name, ID, then the two sums.
       */
      public static final int AREA_NAME = 0;
      public static final int AREA_ID = 1;
      public static final int VALUE = 2;
      public static final int VALUE_EX_TAX = 3;
    }

    /**
     *
     * <h3>Parameters:</h3>
     * <ul>
     * <li>Start Date</li>
     * <li>End Date</li>
     * </ul>
     *
     * <h3>Result:</h3>
     * <ul>
     * <li>StockArea Name</li>
     * <li>StockArea ID</li>
     * <li>Total Value</li>
     * <li>Total Value Ex Tax</li>
     * </ul>
     *
     */
    public static final class GetOutgoingTransferValue
    {
      public static final String QUERY;
      public static final String QUERY_FOR_AREA;

      static
      {
        SelectQuery baseQuery = new SelectQuery();
        baseQuery.addSelectValue("stock_area.Name ");
        baseQuery.addSelectValue("stock_area.ID ");
        // Outgoing totals are negated, so an area that sends stock out reports a negative value. A
        // transfer with cost 50 shows as -50 here and as +50 in the incoming report for the
        // receiving area.
        baseQuery.addSelectValue("-SUM(stock_usage.HistoricalCost) AS Value ");
        baseQuery.addSelectValue("-SUM(IF(stock_item.tax_included, stock_usage.HistoricalCost * " + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_usage.HistoricalCost)) AS ValueExTax ");
        baseQuery.addFromTable("stock_area");
        baseQuery.addFromTable("stock_usage");
        baseQuery.addFromTable("stock_item");

        // Here the usage is matched through its source area rather than its transfer-to area, so
        // the same transfer rows are grouped under the sending area.
        baseQuery.addWhere("stock_usage.FK_stock_area = stock_area.ID ");
        baseQuery.addWhere("stock_usage.system_state = 'ACTIVE'");
        baseQuery.addWhere("stock_usage.FK_stock_item = stock_item.ID ");
        baseQuery.addWhere("stock_usage.usage_state = 'TRANSFER' ");
        baseQuery.addWhere("stock_usage.CreationDate >= ? ");
        baseQuery.addWhere("stock_usage.CreationDate <= ? ");

        baseQuery.addOrderBy("stock_area.Name");
        baseQuery.addGroupBy("stock_area.ID");

        QUERY = baseQuery.getSQL();

        SelectQuery queryForArea = new SelectQuery(baseQuery);
        queryForArea.addWhere("stock_area.ID = ? ");
        QUERY_FOR_AREA = queryForArea.getSQL();
      }

      public static final int AREA_NAME = 0;
      public static final int AREA_ID = 1;
      public static final int VALUE = 2;
      public static final int VALUE_EX_TAX = 3;
    }
  }

  /**
   * Reaches the stock area only through the terminal's own area link, with no item or menu group
   * override. It sums ingredient cost ex tax times quantity per area for sales created between the
   * two dates.
   */
  @Deprecated
  public static ObjectQuery getStockAreaCOGSQuery(Date from, Date to)
  {
    return Query.
      select(StockArea.Properties.ID, "stock_area_id").
      select(StockArea.Properties.LABEL, "stock_area").
      sumMultiplication(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, SalesItemQuantity.Properties.QUANTITY, "cogs").
      linkUsing(SalesItem.Properties.COMPONENT).
      linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
      linkUsing(SalesItemQuantity.Properties.TERMINAL).
      linkUsing(Terminal.Properties.STOCK_AREA).
      wherePropertyBetween(SalesItemQuantity.Properties.CREATION_TIME, from, to, SQLDateType.TIMESTAMP).
      groupBy(StockArea.Properties.ID).
      orderBy(StockArea.Properties.LABEL);
  }

  /** Get stock area report passing startDate and endDate  */
  public static List<StockAreaReport> getStockAreaReports(Timestamp startTime, Timestamp endTime)
  {
    // The two timestamps fill the start and end placeholders of the per-area query, which returns
    // one row per stock area that has sales in the range.
    Object[][] salesAndCOGSArray = PersistenceManager.getPersistenceDelegate().executeQuery(Reports.GetSalesAndCOGS.QUERY_PER_AREA, new Object[]{startTime, endTime});
    List<StockAreaReport> stockAreaReports = new ArrayList();
    for(Object[] salesAndCogsRow : salesAndCOGSArray)
    {
        StockAreaReport stockAreaReport = new StockAreaReport();
        // Only the area name and cost are copied into each report, and the cost is wrapped in a
        // Price using the default rounding amount; an empty result yields an empty list.
        stockAreaReport.setStockArea((String) salesAndCogsRow[Reports.GetSalesAndCOGS.AREA_NAME]);
        stockAreaReport.setCogs(new Price ((Number) salesAndCogsRow[Reports.GetSalesAndCOGS.COGS], Price.DEFAULT_ROUND_AMOUNT));
        stockAreaReports.add(stockAreaReport);
    }
    return stockAreaReports;
}

}
