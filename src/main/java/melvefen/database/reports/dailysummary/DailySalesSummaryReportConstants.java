/*
 * Row headings for the daily sales summary. Each string is the first cell of its summary row, and
 * the compiler appends markers such as "^" to some of them.
 */
package melvefen.database.reports.dailysummary;

public interface DailySalesSummaryReportConstants {

    String ROW_SALES_EX_TAX = "Sales Ex Tax";
    String ROW_SALES_INC_TAX = "Sales Inc Tax";
    String ROW_TAX = "Tax";
    String ROW_DISCOUNTS = "Discounts";
    String ROW_SURCHARGES = "Surcharges";
    String ROW_PER_HEAD = " / Head";
    String ROW_NET_SALES = "Net Sales";
    String ROW_DISCOUNTS_EX_TAX = "Discounts Ex Tax";
    String ROW_SURCHARGES_EX_TAX = "Surcharges Ex Tax";
    String ROW_DISCOUNT_TAX = "Discount Tax";
    String ROW_SURCHARGE_TAX = "Surcharge Tax";
    String ROW_UNADJUSTED_TAX = "Unadjusted Tax";
    String ROW_VOLUME = "Volume";
}
