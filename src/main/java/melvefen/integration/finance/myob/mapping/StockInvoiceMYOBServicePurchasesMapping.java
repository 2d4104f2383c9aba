/*
 * Maps a list of invoice reports onto the columns of the service purchase template, so that each
 * invoice exports as one row. The constructor checks the list and builds the column bindings in
 * initMapping, which ties each column either to an invoice property or to a literal. It then
 * attaches price and tax-code formats to the money and tax columns. The report format object is
 * shared state. It decides whether the account column holds the GL code or the account name, it
 * supplies the price format, and it decides whether blank lines separate sets.
 */
package melvefen.integration.finance.myob.mapping;

import java.util.List;

import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.misc.SystemProperty;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SingleEntryMapping;
import melvefen.integration.finance.myob.templates.MYOBServicePurchaseTemplate;
import melvefen.reports.accounting.InvoiceReport;

public class StockInvoiceMYOBServicePurchasesMapping extends SingleEntryMapping {

    private MYOBServicePurchaseTemplate template;
    private ReportFormat reportFormatter;

    public StockInvoiceMYOBServicePurchasesMapping(List<? extends InvoiceReport> stockInvoices, ReportFormat reportFormatter) {
        super(stockInvoices, false);
        this.reportFormatter = reportFormatter;
        // Only the first element is checked, and its runtime class must equal InvoiceReport
        // exactly. A list of subclass instances is therefore rejected, while an empty list passes.
        if(stockInvoices.size() > 0 && stockInvoices.get(0).getClass() != getBusinessObjectClass()) {
            throw new IllegalArgumentException("Account list should contain MYOBAccounts");
        }

        // reportFormatter must already be assigned because initMapping reads it. The template only
        // exists after this call, so the setFormat calls below must come after it, or they would
        // dereference a null template.
        initMapping();
        this.initialized = true;

        // The amount, amount paid, inclusive and inc-tax columns all share one price format built
        // from the report format's price format.
        FinancePriceFormat priceFormat = new FinancePriceFormat(reportFormatter.getPriceFormat());
        setFormat(template.amount, priceFormat);
        setFormat(template.amountPaid, priceFormat);
        setFormat(template.inclusive, priceFormat);
        setFormat(template.incTaxAmount, priceFormat);

        FinanceTaxCodeFormat taxFormat = new FinanceTaxCodeFormat();
        setFormat(template.taxCode, taxFormat);
    }

    @Override
    protected void initMapping() {
        super.initMapping();

        this.template = new MYOBServicePurchaseTemplate();

        // When GL codes are not used for account ids, the account column carries the account name;
        // otherwise it carries the GL code.
        if (!this.reportFormatter.isGLCodeUsedForAccountId()) {
            this.addMapping(template.accountNum, InvoiceReport.Properties.ACCOUNT_NAME);
        } else {
            this.addMapping(template.accountNum, InvoiceReport.Properties.GL_CODE);
        }

        this.addMapping(template.inclusive, "X");
        this.addMapping(template.lastName, InvoiceReport.Properties.SUPPLIER_NAME);
        this.addMapping(template.date, InvoiceReport.Properties.INVOICE_DATE);
        this.addMapping(template.deliveryStatus, "A");
        this.addMapping(template.incTaxAmount, InvoiceReport.Properties.ITEM_AMOUNT);
        this.addMapping(template.amount, InvoiceReport.Properties.EX_TAX_AMOUNT);
        this.addMapping(template.taxAmount, InvoiceReport.Properties.ITEM_TAX);
        this.addMapping(template.taxCode, InvoiceReport.Properties.TAX_CODE);
        this.addMapping(template.supplierInvNum, InvoiceReport.Properties.SUPPLIER_INVOICE_NUMBER);
        this.addMapping(template.purchaseNum, InvoiceReport.Properties.ORDER_NUMBER);
        this.addMapping(template.description, InvoiceReport.Properties.DESCRIPTION);
        this.addMapping(template.freightAmountIncTax, InvoiceReport.Properties.FREIGHT_AMOUNT);
        this.addMapping(template.freightAmount, InvoiceReport.Properties.FREIGHT_EX_TAX);
        this.addMapping(template.freightTaxAmount, InvoiceReport.Properties.FRIEGHT_TAX_AMOUNT);
        // The freight tax code is read from the system property's base tax label once, while the
        // mapping is built, not per invoice.
        this.addMapping(template.freightTaxCode, SystemProperty.getInstance().getBaseTaxLabel());
        this.addMapping(template.terms, "0");
        this.addMapping(template.discountDays, "0");
        this.addMapping(template.balanceDueDays, "0");
        this.addMapping(template.discountPerc, "0");
        this.addMapping(template.journalMemo, InvoiceReport.Properties.JOURNAL_MEMO);
        this.addMapping(template.amountPaid, "0.00");

    }

    @Override
    protected String getRecordID(Object obj) {
        // The cast is unchecked here, so any object that is not an InvoiceReport throws
        // ClassCastException.
        InvoiceReport report = (InvoiceReport)obj;
        // Concatenating with the empty string turns the invoice id into text; for example, id 42
        // gives "42".
        return report.getInvoiceId() + "";
    }

    @Override
    protected Class getBusinessObjectClass() {
        return InvoiceReport.class;
    }

    @Override
    protected ExportTemplate getTemplate() {
        return template;
    }

    @Override
    public boolean isEmptyLineBetweenSets() {
        return reportFormatter.isEmptyLineBetweenSets();
    }
}
