/*
 * Default report type: joins each sales component through its inventory item to its category and
 * groups rows by the category's label.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.sales.SalesComponent;

class DailySummaryReportByCategory implements DailySummaryReportType {
   @Override
   public String getLabel() {
      return "By Category";
   }

   @Override
   public void applyQueryParameters(ObjectQuery query) {
      query.select(InventoryCategory.Properties.LABEL, "label")
           .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
           .linkUsing(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID).groupBy("label");
   }

   /**
    * Left empty because the query already returns the category's label as display text.
    */
   @Override
   public void formatLabel(DailySalesSummaryReport report) {
   }

   @Override
   public boolean requiresDetailPerSection() {
      return true;
   }
}
