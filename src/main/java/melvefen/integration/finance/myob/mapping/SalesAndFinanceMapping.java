/*
 * Exports accounting reports to the general journal template, which has separate debit and credit
 * amount columns, each inc and ex tax. Non-finance reports use the credit map, which puts nett
 * sales in the credit columns and negative nett sales in the debit columns. Finance reports use
 * the debit map, which mirrors that layout with their amount properties. Journal number, GL code,
 * memo and the empty-line setting come from the supplied ReportFormat, and all amount columns
 * share one price format.
 */
package melvefen.integration.finance.myob.mapping;

import java.text.Format;
import java.util.List;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.finance.myob.templates.GeneralJournalTemplate;

/**
 * This class exports Accounting Reports using the GeneralJournalTemplate, with separate credit and debit amount columns.
 * 
 * 
 */
public class SalesAndFinanceMapping extends DoubleEntryMapping {

  private GeneralJournalTemplate template;

  private ReportFormat reportFormatter;

  public SalesAndFinanceMapping(List<AccountingReport> allReports, ReportFormat reportFormatter) {
    // Passes false so the base does not initialise. initMapping runs here only after
    // reportFormatter is set, since the getters bound to fields delegate to it.
    super(allReports, false);
    this.reportFormatter = reportFormatter;
    initMapping();
    // The flag is set by hand because initMapping was called directly here rather than by the base
    // class.
    initialized = true;
    checkInitialized();
    // All five amount columns share one FinancePriceFormat built from the report format's price
    // format. The tax code column gets its own format.
    Format priceFormat = new FinancePriceFormat(reportFormatter.getPriceFormat());
    setFormat(template.creditAmountIncTax, priceFormat);
    setFormat(template.creditAmountExTax, priceFormat);
    setFormat(template.debitAmountIncTax, priceFormat);
    setFormat(template.debitAmountExTax, priceFormat);
    setFormat(template.taxAmount, priceFormat);
    setFormat(template.taxCode, new FinanceTaxCodeFormat());
  }

  @Override
  protected Class getBusinessObjectClass() {
    return AccountingReport.class;
  }

  @Override
  protected ExportTemplate getTemplate() {
    return template;
  }

  @Override
  protected void initMapping() {
    super.initMapping();
    template = new GeneralJournalTemplate();
    addCreditMapping(template.journalNumber, createAccessor("getJournalNumber"));
    addCreditMapping(template.date, AccountingSalesReport.Properties.DATE);
    // Constants on every credit line: S for GST/BAS reporting and 1 for tax inclusive.
    addCreditMapping(template.gstBasReporting, "S");
    addCreditMapping(template.taxInclusive, "1");
    addCreditMapping(template.accountNumber, createAccessor("getGLCode"));
    addCreditMapping(template.creditAmountIncTax, AccountingSalesReport.Properties.NETT_SALES);
    addCreditMapping(template.creditAmountExTax, AccountingSalesReport.Properties.NETT_SALES_EX);
    // A negative sales figure goes to the debit columns of the same credit line.
    addCreditMapping(template.debitAmountIncTax, AccountingSalesReport.Properties.NETT_SALES_NEG);
    addCreditMapping(template.debitAmountExTax, AccountingSalesReport.Properties.NETT_SALES_NEG_EX);
    addCreditMapping(template.taxCode, AccountingSalesReport.Properties.TAX_CODE);
    addCreditMapping(template.taxAmount, AccountingSalesReport.Properties.TAX_AMOUNT);
    addCreditMapping(template.allocationMemo, createAccessor("getAllocationMemo"));

    addDebitMapping(template.journalNumber, createAccessor("getJournalNumber"));
    addDebitMapping(template.date, AccountingFinanceReport.Properties.DATE);
    // Only debit lines map the memo column. Credit lines leave it unmapped, though it still gets a
    // header because one map binds it.
    addDebitMapping(template.memo, createAccessor("getMemo"));
    addDebitMapping(template.gstBasReporting, "S");
    addDebitMapping(template.taxInclusive, "1");
    addDebitMapping(template.accountNumber, createAccessor("getGLCode"));
    addDebitMapping(template.debitAmountIncTax, AccountingFinanceReport.Properties.AMOUNT);
    addDebitMapping(template.debitAmountExTax, AccountingFinanceReport.Properties.AMOUNT_EX);
    // Mirrors the credit side: finance amounts go to the debit columns and negative amounts to the
    // credit columns.
    addDebitMapping(template.creditAmountIncTax, AccountingFinanceReport.Properties.AMOUNT_NEG);
    addDebitMapping(template.creditAmountExTax, AccountingFinanceReport.Properties.AMOUNT_NEG_EX);
    addDebitMapping(template.taxAmount, AccountingFinanceReport.Properties.TAX_AMOUNT);
    addDebitMapping(template.taxCode, createAccessor("getTaxCode"));
    addDebitMapping(template.allocationMemo, createAccessor("getAllocationMemo"));
  }

  /**
   * Returns the account name formatted per the report's config
   */
  public String getAccountName(AccountingReport report) {
    return reportFormatter.getAccountName(report);
  }

  /**
   * Depends on the accounting report format
   */
  @Override
  public boolean isEmptyLineBetweenSets() {
    return reportFormatter.isEmptyLineBetweenSets();
  }

  public String getJournalNumber(AccountingReport report) {
    return reportFormatter.getJournalNumber(report);
  }

  public String getGLCode(AccountingReport report) {
    return reportFormatter.getGLCode(report);
  }

  public String getAllocationMemo(AccountingReport report) {
    // Read straight from the report, unlike journal number, GL code and memo, which go through the
    // report format.
    return report.getAllocationMemo();
  }

  public String getMemo(AccountingReport report) {
    return reportFormatter.getMemo(report);
  }

  public TaxCode getTaxCode(AccountingReport report) {
    return report.getTaxCode();
  }

}
