/*
 * Turns one area line of a period stock report into a CSV row, with the parent report supplying
 * the start and end dates repeated on every row. getHeadings and getCSVData both list the same 15
 * columns in the same order, so the two must change together. Amounts are written with toString,
 * and gross profit is formatted as a percentage.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.util.FinanceUtils;

import melvefen.database.reports.periodstock.PeriodStockAreaReport;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;

public class BunningsPeriodStockReportItem implements CSVReport
{
    private PeriodStockAreaReport parentReport;
    private PeriodStockAreaReportItem item;

    public BunningsPeriodStockReportItem(PeriodStockAreaReport report, PeriodStockAreaReportItem reportItem)
    {
        this.item = reportItem;
        this.parentReport = report;
    }

    public static String[] getHeadings()
    {
        return new String[] {"Area", "Start Date", "End Date", "Opening Stock", "Purchases Stock", "Purchases Fees", "Purchases Total",
                             "Transfers", "Closing Stock", "Sales Inc GST", "Sales Ex GST", "GP %", "Wastage", "Stocktake Var",
                             "Adjustment"};
    }

    @Override
    public String[] getCSVData()
    {
        return new String[] {item.getArea().getLabel(), parentReport.getStartDate().toString(), parentReport.getEnd().toString(),
                             item.getOpeningStock().toString(), item.getPurchasesStock().toString(), item.getPurchasesFees().toString(),
                             item.getPurchases().toString(), item.getTransfers().toString(), item.getClosingStock().toString(),
                             item.getSalesInc().toString(), item.getSalesExTax().toString(),
                             FinanceUtils.formatAsPercentage(item.getGPPerc().doubleValue()), item.getWastage().toString(),
                             item.getStockTakeVar().toString(), item.getAdjustments().toString()};
    }
}
