/*
 * Groups daily summary rows by account type, then swaps each stored type key for its display label
 * after the query runs.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;

public class DailySummaryReportByAccountType implements DailySummaryReportType {

   @Override
   public String getLabel() {
      return "By Account Type";
   }

   @Override
   public void applyQueryParameters(ObjectQuery query) {
      query.select(Account.Properties.ACCOUNT_TYPE, "label").groupBy("label");
   }

   @Override
   public void formatLabel(DailySalesSummaryReport report) {
      // Each non-null label must be a key in the AccountType register, whose entry supplies the
      // display text. Null labels are left as they are.
      String currentLabel = report.getLabel();
      if (currentLabel != null) {
         AccountType.getRegister();
         report.setLabel(((AccountType) AccountType.getRegister().get(currentLabel)).getLabel());
      }
   }

   @Override
   public boolean requiresDetailPerSection() {
      return false;
   }
}
