/*
 * Variant of the preferred journal mapping that keeps the parent's bindings but rebinds the amount
 * column of both credit and debit lines to getAmount and sets the tax amount column to the literal
 * 0.00. getAmount picks a figure per report type and takes the absolute value for finance, debtor
 * and voucher reports. isCredit overrides the parent so that the credit flag follows the sign of
 * each report's amount rather than only its type.
 */
package melvefen.integration.finance.myob.mapping;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingDebtorReport;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.database.integration.accounting.reports.AccountingVoucherReport;

/**
 * Resets the Tax amount to be ZERO and calculates the Amount/Fixed Amount a little differently as well as the credit flag
 * 
 * 
 */
public class MYOBMultiTaxSalesAndFinanceMapping extends PreferredSalesAndFinanceMapping {

  public MYOBMultiTaxSalesAndFinanceMapping(List<AccountingReport> allReports, ReportFormat reportFormatter) {
    super(allReports, reportFormatter);
  }

  @Override
  protected void initMapping() {
    super.initMapping();
    // Runs after super.initMapping, so these calls rebind fields that the parent already mapped.
    addCreditMapping(template.amount, createAccessor("getAmount"));
    addCreditMapping(template.taxAmount, "0.00");
    addDebitMapping(template.amount, createAccessor("getAmount"));
    addDebitMapping(template.taxAmount, "0.00");
  }

  public Price getAmount(AccountingReport report) {
    if (report instanceof AccountingSalesReport) {
      Price value = ((AccountingSalesReport) report).getNettSales(); // If this is a positive amount use it
      // Falls back to negative nett sales when the positive figure is missing or below zero, e.g.
      // nett sales of -40 switches to the negative-sales value.
      if (value == null || value.lessThan(Price.ZERO_DOLLAR)) value = ((AccountingSalesReport) report).getNettSalesNeg(); // otherwise
                                                                                                                        // use
                                                                                                                        // the
                                                                                                                        // negative
                                                                                                                        // amount
      return value;
    }
    else if (report instanceof AccountingFinanceReport) return ((AccountingFinanceReport) report).getAmount().abs();
    else if (report instanceof AccountingDebtorReport) return ((AccountingDebtorReport) report).getTotal().abs();
    else if (report instanceof AccountingVoucherReport) return ((AccountingVoucherReport) report).getAmount().abs();

    // Any other report type is logged and rejected, so every report must be a sales, finance,
    // debtor or voucher report.
    MelveFen.LOG.warn("Unknown kind of Accounting Report:" + report);
    throw new IllegalArgumentException("Unknown Accounting Report for Credit:" + report);
  }

  @Override
  public String isCredit(AccountingReport report) {
    // Sales and voucher reports are credits (Y) when their amount is above zero. Finance and
    // debtor reports are credits when theirs is zero or below, e.g. a finance amount of -25 gives
    // Y.
    if (report instanceof AccountingSalesReport) {
      // Reconciliation entries are judged by their total, and other sales reports by gross sales.
      Price amount = report.isReconciliationEntry() ? ((AccountingSalesReport) report).getTotal()
          : ((AccountingSalesReport) report).getGrossSales();
      return amount.greaterThan(Price.ZERO_DOLLAR) ? "Y" : "N";
    }
    else if (report instanceof AccountingFinanceReport) return ((AccountingFinanceReport) report).getAmount().greaterThan(
        Price.ZERO_DOLLAR) ? "N" : "Y";
    else if (report instanceof AccountingDebtorReport) return ((AccountingDebtorReport) report).getTotal().greaterThan(
        Price.ZERO_DOLLAR) ? "N" : "Y";
    else if (report instanceof AccountingVoucherReport) return ((AccountingVoucherReport) report).getAmount().greaterThan(
        Price.ZERO_DOLLAR) ? "Y" : "N";
    // Any other report type is treated as a debit.
    return "N";
  }

}
