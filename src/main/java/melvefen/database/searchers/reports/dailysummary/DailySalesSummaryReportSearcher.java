/*
 * Builds the grouped sales query behind the daily sales summary report and then tidies the labels
 * on its result rows. setSearchParameters must run first, because it installs the trading-day date
 * and sales-location filters, and both search and getBaseQuery read the stored parameters.
 * getBaseQuery sums sales, tax, refunds, volume, patron figures, discounts and surcharges. It
 * numbers each trading day through DailySummaryDayOfWeekSplitter and groups by that day number,
 * the report type's label, optionally the location and, when there are several day parts, the day
 * part. search runs the inherited query and then lets the report type rewrite each row's label.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.PropertySearcher;

import java.text.SimpleDateFormat;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.reports.dailysummary.DailySalesSummaryReportProperties;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class DailySalesSummaryReportSearcher extends PropertySearcher<DailySalesSummaryReport> implements DailySummaryReportSearcherI {

   /**
    * Set only through setSearchParameters. Until then it is null, so search and getBaseQuery throw
    * a NullPointerException if called earlier.
    */
   private DailySummaryReportParameters params;

   /**
    * When true, which is the default, rows are split per sales location. When false, all locations
    * add up into one row per day, label and day part.
    */
   private boolean groupByLocation = true;

   public DailySalesSummaryReportSearcher() {
      super(DailySalesSummaryReport.class);
   }

   public void setGroupByLocation(boolean gbl) {
      this.groupByLocation = gbl;
   }

   public boolean isGroupByLocation() {
      return this.groupByLocation;
   }

   @Override
   public List<DailySalesSummaryReport> search() {
      DailySummaryReportType reportType = this.params.getReportType();

      List<DailySalesSummaryReport> reports = super.search();
      for (DailySalesSummaryReport report : reports) {
         reportType.formatLabel(report);
      }

      return reports;
   }

   @Override
   protected ObjectQuery getBaseQuery() {
      ObjectQuery query = new ObjectQuery();
      // The id and day columns take the minimum of each group so that a single value survives
      // aggregation. Each query makes a fresh splitter, which reloads the trading days for the
      // current start and end. Sales is the ex-tax total of unit price times quantity. Refunds
      // counts the full price including tax, and only for quantities in a refunded state.
      query.min(SalesItemQuantity.Properties.ID, "id")
           .min(SalesItemQuantity.Properties.CREATION_TIME, "day")
           // day of week is derived from the quantity's trading day
           .selectFunc(new DailySummaryDayOfWeekSplitter(this.params)
                           .generateSQLForDayOfWeekSplitUsingTradingDayID(this.params.getStart(), this.params.getEnd()))
           .linkUsing(TradingDay.Properties.ID, DailySummaryReportSearcher.TRADING_DAY_FK_LINK)
           .selectFunc(" sum((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) as 'sales'")
           .selectFunc(" sum(if( sales_item_quantity.item_state IN ('REFUNDED', 'REFUNDED_WASTED'), sales_component.unit_price * sales_item_quantity.quantity, 0)) as 'refunds'")
           .selectFunc(" sum(sales_component.unit_tax * sales_item_quantity.quantity) as 'tax'")
           .sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.PORTION, "volume")
           .select(SalesItemQuantity.Properties.SALES_LOCATION);

      // Patron figures count only table and online table accounts. The before-adjustment figure
      // adds the discount and surcharge totals back onto the ex-tax price.
      query.selectFunc(" sum(if(sales_account.account_type IN ('TABLE','ONLINE_TABLE'), (sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity, 0)) as 'patron_sales'")
           .selectFunc(" sum(if(sales_account.account_type IN ('TABLE','ONLINE_TABLE'), ((sales_component.unit_price - sales_component.unit_tax + sales_component.item_discount_total + sales_component.account_discount_total + sales_component.item_surcharge_total + sales_component.account_surcharge_total) * sales_item_quantity.quantity), 0)) as 'patron_sales_before_adj'")
           .selectFunc(" null as 'num_patrons'");

      query.selectFunc(" sum( (sales_component.item_discount_total + sales_component.account_discount_total) * sales_item_quantity.quantity) as 'discounts'");
      boolean adjustmentsEx = DailySalesSummaryReportProperties.isAdjustmentsEx();
      if (adjustmentsEx) {
         // Divides the discount total by one plus the tax-to-sales ratio. For example, discounts
         // 11, tax 10 and sales 100 give 11 / (1 + 10/100) = 10. The same setting also decides the
         // surcharge column below.
         query.selectFunc(" sum( (sales_component.item_discount_total + sales_component.account_discount_total) * sales_item_quantity.quantity) /  ( 1 + sum(sales_component.unit_tax * sales_item_quantity.quantity) / sum((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity)) as 'discounts_ex'");
      } else {
         query.selectFunc(" 0 as 'discounts_ex'");
      }

      query.selectFunc(" sum( (sales_component.item_surcharge_total + sales_component.account_surcharge_total) * sales_item_quantity.quantity) as 'surcharges'");
      if (adjustmentsEx) {
         query.selectFunc(" sum( (sales_component.item_surcharge_total + sales_component.account_surcharge_total) * sales_item_quantity.quantity) /  ( 1 + sum(sales_component.unit_tax * sales_item_quantity.quantity) / sum((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity)) as 'surcharges_ex'");
      } else {
         query.selectFunc(" 0 as 'surcharges_ex'");
      }

      query.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItemQuantity.Properties.SALES_LINE_ITEM)
           .linkUsing(SalesItem.Properties.ID, SalesItemQuantity.Properties.SALES_LINE_ITEM)
           .linkUsing(Account.Properties.ID, SalesItem.Properties.ACCOUNT)
           .linkUsing(SalesItemQuantity.Properties.SALES_LOCATION, SalesLocation.Properties.ID);

      if (this.isGroupByLocation()) {
         query.groupBy(SalesItemQuantity.Properties.SALES_LOCATION);
      }

      query.groupBy("day_of_week");
      this.params.getReportType().applyQueryParameters(query);

      // With one day part or none, no time split is made, and "None" is selected under the
      // day_part alias so each row still has that column.
      if (this.params.getDayParts().size() > 1) {
         query.selectFunc(this.createDayPartQuery());
         query.groupBy("day_part");
      } else {
         query.select("None", "day_part");
      }

      return query;
   }

   /**
    * Builds a nested SQL if that names the day part of each quantity's creation time, testing the
    * latest part first, and relies on the parts being in ascending start order. Example with
    * starts 06:00, 11:00 and 17:00: if(TIME >= '17:00:00', 'Dinner', if(TIME >= '11:00:00',
    * 'Lunch', if(TIME >= '06:00:00', 'Breakfast', 'Dinner'))). It is only called with two or more
    * parts.
    */
   private String createDayPartQuery() {
      List<DayPart> dayParts = this.params.getDayParts();
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

      StringBuilder SB = new StringBuilder("");
      for (int i = dayParts.size() - 1; i >= 0; i--) {
         DayPart part = dayParts.get(i);
         SB.append("if(TIME(sales_item_quantity.creation_time) >= TIME('");
         SB.append(format.format(part.getStartTime()));
         SB.append("'), '").append(escapeLabel(part.getLabel())).append("', ");
      }
      // The innermost fallback is the last part's label, so a sale at 02:00 in the example above
      // counts as the last part.
      SB.append("'").append(escapeLabel(dayParts.get(dayParts.size() - 1).getLabel())).append("'");
      // Adds one closing bracket for each if opened in the first loop.
      for (int i = 0; i < dayParts.size(); i++) {
         SB.append(")");
      }
      SB.append(" as 'day_part'");

      return SB.toString();
   }

   // Escapes a label for use inside a quoted SQL string literal
   private static String escapeLabel(String label) {
      // String.valueOf turns a null label into the text "null". For example, Chef's Special
      // becomes Chef''s Special.
      return String.valueOf(label).replace("\\", "\\\\").replace("'", "''");
   }

   @Override
   public void setSearchParameters(final DailySummaryReportParameters newParams) {
      // The old parameters' filters are removed first so the searcher does not keep filtering on a
      // range or location set that has been replaced. newParams must not be null, because its
      // filters are read straight away.
      if (this.params != null) {
         this.removeSearchFilter(this.params.getTradingDayDateRangeAdapter());
         this.removeSearchFilter(this.params.getSalesLocationsFilter());
      }
      this.params = newParams;
      this.addSearchFilter(this.params.getTradingDayDateRangeAdapter());
      this.addSearchFilter(this.params.getSalesLocationsFilter());
   }

}
