package melvefen.integration.finance.myob.mapping;

import au.com.melvefen.util.Price;

import java.io.IOException;
import java.io.Writer;
import java.text.Format;
import java.util.List;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.finance.myob.templates.MYOBPreferredJournalTemplate;

/**
 * This the preferred general-journal-exporting class for Accounting Reports. Only one entry (credit or debit) is exported per line.
 * 
 * 
 */
public class PreferredSalesAndFinanceMapping extends DoubleEntryMapping {

  protected MYOBPreferredJournalTemplate template;

  public PreferredSalesAndFinanceMapping(List<AccountingReport> allReports, ReportFormat reportFormatter) {
    // Passes false so the template is built by the explicit initMapping call below before
    // setFormat refers to its fields.
    super(allReports, false);
    initMapping();
    initialized = true;
    checkInitialized();
    // Amount and tax columns use the configured price format.
    Format priceFormat = new FinancePriceFormat(reportFormatter.getPriceFormat());
    setFormat(template.amount, priceFormat);
    setFormat(template.taxAmount, priceFormat);
    // The tax code column holds TaxCode objects from the accessors, so it needs its own format.
    setFormat(template.taxCode, new FinanceTaxCodeFormat());
  }

  @Override
  protected void initMapping() {
    super.initMapping();
    template = new MYOBPreferredJournalTemplate();
    // Accessor strings name the public methods of this class, and subclasses may override them.
    addCreditMapping(template.journalNumber, createAccessor("getJournalNumber")); // Custom Method (add prefix)
    addCreditMapping(template.date, AccountingSalesReport.Properties.DATE);
    addCreditMapping(template.memo, createAccessor("getMemo")); // Custom Method (simply calls the getMemo method in AccountingReport)
    addCreditMapping(template.gstBasReporting, "S");
    addCreditMapping(template.inclusive, "1");
    addCreditMapping(template.accountNumber, createAccessor("getGLCode")); // Custom Method (gets the GLCode property in
    // AccountingReport)
    addCreditMapping(template.isCredit, createAccessor("isCredit"));
    // Sales rows use nett sales ex tax. Finance rows use the finance amount.
    addCreditMapping(template.amount, AccountingSalesReport.Properties.NETT_SALES_EX);
    addCreditMapping(template.taxCode, AccountingSalesReport.Properties.TAX_CODE);
    addCreditMapping(template.taxAmount, AccountingSalesReport.Properties.TAX_AMOUNT);
    addCreditMapping(template.allocationMemo, createAccessor("getAllocationMemo")); // Custom Method (simply calls the getAllocationMemo method in AccountingReport)
    addDebitMapping(template.journalNumber, createAccessor("getJournalNumber")); // Custom Method (add prefix)
    addDebitMapping(template.date, AccountingFinanceReport.Properties.DATE);
    addDebitMapping(template.memo, createAccessor("getMemo")); // Custom Method
    // (simply calls the getMemo method in AccountingReport)

    // These are set statically and never change.
    addDebitMapping(template.gstBasReporting, "S");
    addDebitMapping(template.inclusive, "1");

    addDebitMapping(template.accountNumber, createAccessor("getGLCode")); // Custom Method (gets the GLCode property in
                                                                          // AccountingReport)
    addDebitMapping(template.isCredit, createAccessor("isCredit"));
    addDebitMapping(template.amount, AccountingFinanceReport.Properties.AMOUNT);
    // Debit rows take their tax code from the report, but their tax amount is always zero.
    addDebitMapping(template.taxCode, createAccessor("getTaxCode")); // Custom Method (simply calls the getTaxCode method in
                                                                     // AccountingReport)
    addDebitMapping(template.taxAmount, createAccessor("getTaxAmount")); // Custom Method (Just returns Zero).

    addDebitMapping(template.allocationMemo, createAccessor("getAllocationMemo")); // Custom Method (simply calls the
                                                                                   // getAllocationMemo method in AccountingReport)

  }

  @Override
  protected ExportTemplate getTemplate() {
    return template;
  }

  public String getJournalNumber(AccountingReport obj) {
    // Prefix plus record ID, for example prefix "OM" and ID 42 give "OM42". All reports in one set
    // therefore share a journal number.
    return AccountingIntegrationConfig.getInstance().getExportPrefix() + obj.getRecordID();
  }

  public String getMemo(AccountingReport obj) {
    return obj.getMemo();
  }

  public String getGLCode(AccountingReport obj) {
    return obj.getGlAccountCode();
  }

  public String getAllocationMemo(AccountingReport obj) {
    return obj.getAllocationMemo();
  }

  public TaxCode getTaxCode(AccountingReport obj) {
    return obj.getTaxCode();
  }

  public Price getTaxAmount(AccountingReport obj) {
    return Price.ZERO_DOLLAR;
  }

  /**
   * Only sales reports are credits. Every other report type is "N".
   */
  public String isCredit(AccountingReport obj) {
    if (obj instanceof AccountingSalesReport) return "Y";
    else if (obj instanceof AccountingFinanceReport) return "N";
    return "N";

  }

  @Override
  protected Class getBusinessObjectClass() {
    return AccountingReport.class;
  }

  @Override
  public char getQuoteChar() {
    // A zero char means fields are written without quotes.
    return (char) 0; // no quoting for this type
  }

  /**
   * Writes a leading "{}" line before the data records are printed.
   */
  @Override
  public void doBeforeWrittingMappings(Writer writer) throws IOException {
    // Written with a CRLF ending, before any record.
    writer.write("{}\r\n");
  }

}
