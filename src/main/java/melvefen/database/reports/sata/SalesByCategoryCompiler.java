/*
 * Fills each SATA report in a map with per-category sales totals for the compiler's date range.
 * populateMap picks one of four nested searchers from the two category-sales properties and sets
 * its trading-day range and, optionally, day-part and location settings. It then seeds every
 * report with a zero entry for each inventory category, runs the search, and adds each result
 * row's value to the matching report and category slot. The four searchers differ only in the
 * sales_value expression of their base query.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.reports.CategorySalesReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.reports.CategoryReportSearcher;

/**
 * Generates category sales reports
 */
class SalesByCategoryCompiler extends AbstractSATACompiler {

  //Default to ex tax, after adjustments
  private CategoryReportSearcher searcher = new ExTaxIncAdjCategoryReportSearcher();

  @Override
  public void populateMap(Map<Long, SATAReport> reportMap) {
    boolean incTaxProperty = SATAReportProperties.isCatSalesInclTax();
    boolean incAdjProperty = SATAReportProperties.isCatSalesAfterAdjustments();
    // The four branches cover every combination of the two flags, so the searcher set when the
    // field is created is always replaced before use.
    if(incTaxProperty && incAdjProperty) {
      searcher = new IncTaxIncAdjCategoryReportSearcher();
    }else if (!incTaxProperty && incAdjProperty) {
      searcher = new ExTaxIncAdjCategoryReportSearcher();
    }else if (incTaxProperty && !incAdjProperty) {
      searcher = new IncTaxExAdjCategoryReportSearcher();
    }else if (!incTaxProperty && !incAdjProperty) {
      searcher = new ExTaxExAdjCategoryReportSearcher();
    }

    // Day-part grouping and the sales location filter are only set here when the trading day comes
    // from the sales item quantity; otherwise they are left untouched.
    if(siqTradingDay) {
      searcher.setTradingDayBySIQ(siqTradingDay);

      searcher.groupByDayPart(groupByDayParts);
      searcher.getSalesLocationFilter().setSearchValue(salesLocations);
    }

    searcher.getTradingDayDateRangeAdapter().setStart(getFrom());
    searcher.getTradingDayDateRangeAdapter().setEnd(getTo());
    // Grouping by trading day makes each result row carry the trading day that, with its day part,
    // selects the target report.
    searcher.groupByTradingDay(true);

    List<InventoryCategory> categories = InventoryCategory.getAllCategories();
    // catNames mirrors the order in which categories are appended to every report's list. A
    // category's position in catNames is therefore its position in each report's catSales,
    // provided those lists start empty.
    List<String> catNames = new ArrayList<>(categories.size());
   //Add all the categories with zero sales
    for (InventoryCategory cat : categories) {
      for(SATAReport report : reportMap.values()) {
        report.getCatSales().add(new Pair<>(cat, Price.ZERO_NO_ROUND));
      }
      catNames.add(cat.getLabel());
    }

    List<CategorySalesReport> catSales = searcher.search();
    for(CategorySalesReport catReport : catSales) {
      // Rows are matched by the category name string, not by object. For example, with catNames
      // [Drinks, Food] a row named Food yields index 1.
      int catIndex = catNames.indexOf(catReport.getInventoryCategoryName());
      // A name not among the labels is credited to the default category, which is looked up by its
      // name.
      if(catIndex == -1) {
        //Couldn't find this category name, fall back to the default category
        InventoryCategory defCat = InventoryCategory.getDefaultCategory();
        catIndex = catNames.indexOf(defCat.getName());
        // If the default category's name is not yet listed, it is appended to catNames and, with a
        // zero value, to every report, so positions stay aligned. The index is then looked up
        // again.
        if(catIndex == -1) {
          //The default category isn't in the list either, so add it
          catNames.add(defCat.getName());
          for(SATAReport nextReport : reportMap.values()) {
            nextReport.getCatSales().add(new Pair<>(defCat, Price.ZERO_DOLLAR));
          }
        }
        catIndex = catNames.indexOf(defCat.getName());
      }

      // The report is keyed by the row's trading day and day part. The row's value is added to the
      // slot's running total rather than stored over it, e.g. 0 plus 12.50 gives 12.50, and a
      // further row for the same slot adds on top.
      Pair<InventoryCategory, Price> miniReport = reportMap.get(SATAReport.createId(catReport.getTradingDay(), catReport.getDayPart())).getCatSales().get(catIndex);
      miniReport.setValue(miniReport.getValue().add(catReport.getSalesValue()));
    }
  }

  /**
   * Sums quantity times saved unit price less unit tax, per category label: 2 units at 11.00 with
   * 1.00 tax give 20.00. In all four searchers quantity_sold is a constant 0.0, and the links join
   * sales item quantities through line item, account, sales component and inventory item to the
   * category.
   */
  static class ExTaxIncAdjCategoryReportSearcher extends CategoryReportSearcher {
    @Override
    public ObjectQuery getBaseQuery() {
      ObjectQuery query = Query.select(InventoryCategory.Properties.LABEL, "category_name").
              selectFunc("SUM(" + SalesItemQuantity.Properties.QUANTITY + " * (" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT  + ")) AS sales_value ").
              selectFunc("0.0 AS quantity_sold ").
              linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
              linkUsing(SalesItem.Properties.ACCOUNT).
              linkUsing(SalesComponent.Properties.SALES_ITEM).
              linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
              linkUsing(InventoryItem.Properties.CATEGORY).
              groupBy(InventoryCategory.Properties.LABEL).
              orderBy(InventoryCategory.Properties.LABEL);
      return query;
    }
  }

  /**
   * Same joins and grouping as the ex-tax variant, but sums quantity times saved unit price with
   * no tax deducted: 2 units at 11.00 give 22.00.
   */
  static class IncTaxIncAdjCategoryReportSearcher extends CategoryReportSearcher {

    @Override
    public ObjectQuery getBaseQuery() {
      ObjectQuery query = Query.select(InventoryCategory.Properties.LABEL, "category_name").
              selectFunc("SUM(" + SalesItemQuantity.Properties.QUANTITY + " * (" + SalesComponent.Properties.SAVED_UNIT_PRICE + ")) AS sales_value ").
              selectFunc("0.0 AS quantity_sold ").
              linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
              linkUsing(SalesItem.Properties.ACCOUNT).
              linkUsing(SalesComponent.Properties.SALES_ITEM).
              linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
              linkUsing(InventoryItem.Properties.CATEGORY).
              groupBy(InventoryCategory.Properties.LABEL).
              orderBy(InventoryCategory.Properties.LABEL);
      return query;
    }
  }

  /**
   * Like the first variant, but the item and account discount totals and the item and account
   * surcharge totals are added to the per-unit amount before it is multiplied by quantity.
   */
  static class ExTaxExAdjCategoryReportSearcher extends CategoryReportSearcher {

    @Override
    public ObjectQuery getBaseQuery() {
      ObjectQuery query = Query.select(InventoryCategory.Properties.LABEL, "category_name").
              selectFunc("(SUM(" + SalesItemQuantity.Properties.QUANTITY + " * (" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT  + " + " + SalesComponent.Properties.ITEM_DISCOUNT_TOTAL + " + " + SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL + " + " + SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL + " + " + SalesComponent.Properties.ITEM_SURCHARGE_TOTAL + "))) AS sales_value ").
              selectFunc("0.0 AS quantity_sold ").
              linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
              linkUsing(SalesItem.Properties.ACCOUNT).
              linkUsing(SalesComponent.Properties.SALES_ITEM).
              linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
              linkUsing(InventoryItem.Properties.CATEGORY).
              groupBy(InventoryCategory.Properties.LABEL).
              orderBy(InventoryCategory.Properties.LABEL);
      return query;
    }
  }

  /**
   * Sums quantity times the saved unit price plus the discount and surcharge totals, with no tax
   * deducted.
   */
  static class IncTaxExAdjCategoryReportSearcher extends CategoryReportSearcher {

    @Override
    public ObjectQuery getBaseQuery() {
      ObjectQuery query = Query.select(InventoryCategory.Properties.LABEL, "category_name").
              selectFunc("(SUM(" + SalesItemQuantity.Properties.QUANTITY + " * (" + SalesComponent.Properties.SAVED_UNIT_PRICE + " + " + SalesComponent.Properties.ITEM_DISCOUNT_TOTAL + " + " + SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL + " + " + SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL + " + " + SalesComponent.Properties.ITEM_SURCHARGE_TOTAL + "))) AS sales_value ").
              selectFunc("0.0 AS quantity_sold ").
              linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
              linkUsing(SalesItem.Properties.ACCOUNT).
              linkUsing(SalesComponent.Properties.SALES_ITEM).
              linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
              linkUsing(InventoryItem.Properties.CATEGORY).
              groupBy(InventoryCategory.Properties.LABEL).
              orderBy(InventoryCategory.Properties.LABEL);
      return query;
    }
  }
}
