/*
 * Builds an invoice for an item group, using one of several A4 or A5 templates. The constructor
 * adds the currency symbol and the header and transactions subreports. For the two fine-dine
 * templates, it swaps the transactions subreport for a smaller payment-detail one. setAccount
 * fills the item rows and the invoice parameters. It then takes one of three paths, debtor sale,
 * fully paid payment summary or regular invoice, which decide the transactions, amount due and due
 * date parameters.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;

import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.CustomerDebtorInterface;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.SystemProperty;
import melvefen.database.print.FinanceTransactionPrintData;
import melvefen.database.print.ItemPrintData;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.printSummary.collecting.CollectionStrategy;
import melvefen.internationalization.Internationalization;

public class InvoiceReport  extends PrintDataReport {

    private static final String KEY_INVOICE_NO = "invoiceNo";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_TABLE = "table";
    private static final String KEY_NUMBER_OF_PAX = "pax";
    private static final String KEY_PHONE = "secondaryPhone";
    private static final String KEY_SURCHAGES = "surcharges";
    private static final String KEY_DISCOUNTS = "discounts";
    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_TOTAL = "total";
    /**
     * Several keys contain spaces ("total tax", "tax label", "due date") and must match the
     * template parameter names exactly.
     */
    private static final String KEY_TOTAL_TAX = "total tax";
    private static final String KEY_TAX_LABEL = "tax label";
    private static final String KEY_DOLLAR_SIGN = "dollarSign";
    private static final String KEY_DUE = "due";
    private static final String KEY_DUE_DATE = "due date";
    private static final String KEY_TERMS = "paymentTerms";
    private static final String KEY_PAYMENT_DETAILS = "paymentDetails";
    private static final String KEY_INVOICE_NOTE = "invoiceNote";
    private static final String KEY_GROUPING_BY_CATEGORY = "groupingByCategory";

    public static final String DEFAULT_TEMPLATE_PATH = "/melvefen/reports/printing/InvoiceReportA4.jrxml";
    public static final String DEFAULT_TEMPLATE_CONFIG_PATH = "Invoice Report A4 Path";
    public static final String DEFAULT_LARGE_TEMPLATE_PATH = "/melvefen/reports/printing/InvoiceReportA4Large.jrxml";
    public static final String DEFAULT_LARGE_TEMPLATE_CONFIG_PATH = "Invoice Report A4 Large Path";
    public static final String DEFAULT_A5_TEMPLATE_PATH = "/melvefen/reports/printing/InvoiceReportA5.jrxml";
    public static final String DEFAULT_FINE_DINE_PATH = "/melvefen/reports/printing/InvoiceReportA4FineDine.jrxml";
    public static final String DEFAULT_FINE_DINE_PATH_CONDITIONAL = "/melvefen/reports/printing/InvoiceReportA4FineDineConditional.jrxml";
    public static final String DEFAULT_FINE_DINE_PATH_PAYMENT_DETAIL = "/melvefen/reports/printing/InvoiceReportA4FineDineTransactions.jrxml";

    /**
     * Points at the same file as the conditional fine-dine template.
     */
    public static final String DEFAULT_FINE_DINE_PATH_TEST = DEFAULT_FINE_DINE_PATH_CONDITIONAL;

    // used for dynamic subreport width hack, where width of a single subreport (instead of 2) need to be increased in fine dine invoice
    public static final String JRXML_HACK_FILE_FINE_DINE_CONDITIONAL = "InvoiceReportA4FineDineConditional.jrxml";
    /**
     * Matched with endsWith, so any report path ending in one of these two file names triggers the
     * subreport swap.
     */
    public static final String JRXML_HACK_FILE_FINE_DINE = "InvoiceReportA4FineDine.jrxml";

    // hack for dynamic width subreport support
    private boolean isHackForSubreportDynamicWidthActive = false;

    public InvoiceReport(String reportFile, String property) {
        super(reportFile, property);
        addReportParam(KEY_DOLLAR_SIGN, Internationalization.getLiteralFor("DOLLAR_SIGN"));
        addSubReport(new HeaderSubReport());
        TransactionsSubReport transactionReport = new TransactionsSubReport();
        addSubReport(transactionReport);

        // The swap runs after the default transactions subreport has been added, because
        // setupHackForSmallTransactionSummary removes that instance.
        if (reportFile.endsWith(JRXML_HACK_FILE_FINE_DINE) || reportFile.endsWith(JRXML_HACK_FILE_FINE_DINE_CONDITIONAL)){
            setupHackForSmallTransactionSummary(reportFile, transactionReport);
        }
    }

    /**
     * Convenience constructor that builds the report and fills it from the group in one step.
     */
    public InvoiceReport(ItemGroup account, String reportFile, String property) {
        this(reportFile, property);
        setAccount(account);
    }

    public void setAccount(ItemGroup account) {
        List<ItemPrintData> itemPrintData;
        // The category-grouping flag is passed to the template so that it matches how the rows
        // were built.
        if (SystemProperty.getInstance().getReceiptGrouping().equals(CollectionStrategy.Category)) {
            addReportParam(KEY_GROUPING_BY_CATEGORY, Boolean.TRUE);
            itemPrintData = ItemPrintData.getItemPrintDataGroupedByCategory(account.getItems());
        } else {
            addReportParam(KEY_GROUPING_BY_CATEGORY, Boolean.FALSE);
            itemPrintData = ItemPrintData.getItemPrintData(account.getItems());
        }
        // When the group has finance transactions but no items, one dummy row keeps the print data
        // non-empty.
        if (itemPrintData.size() == 0 && account.getFinanceTransactions().size() > 0) {
            itemPrintData.add(ItemPrintData.getDummyItemPrintData());
        }
        setPrintData(itemPrintData);

        // The invoice number is "#" followed by the ID; for example, ID 57 gives "#57".
        String invoiceNo = "#" + account.getID();
        addReportParam(KEY_INVOICE_NO, invoiceNo);

        // The date defaults to now and becomes the creation time for an Account. The same value is
        // passed under both the date and time keys.
        Date date = new Date();
        if (account instanceof Account) {
            date = ((Account) account).getCreationDateTime();
        }
        addReportParam(KEY_DATE, date);

        addReportParam(KEY_TIME, date);

        if (account instanceof TableAccount) {
            addReportParam(KEY_TABLE, ((TableAccount) account).getLabel());
            // Pax is an empty string unless the patron count is positive; for example, 4 gives "4"
            // and 0 gives "".
            addReportParam(KEY_NUMBER_OF_PAX, ((TableAccount) account).getNumPatrons() > 0 ? String.valueOf(((TableAccount) account).getNumPatrons()) : "");
        }

        String discounts = account.getPriceAdjHelper().stringifyDiscountSummary();
        addReportParam(KEY_DISCOUNTS, discounts);
        String surcharges = account.getPriceAdjHelper().stringifySurchargeSummary();
        addReportParam(KEY_SURCHAGES, surcharges);

        double total = account.getTotal().doubleValue();
        addReportParam(KEY_TOTAL, new Double(total));
        double totalTax = account.getTax().doubleValue();
        addReportParam(KEY_TOTAL_TAX, new Double(totalTax));
        addReportParam(KEY_TAX_LABEL, SystemProperty.getInstance().getBaseTaxLabel());
        // The customer set here can be replaced later by setupDebtorInvoice, which writes the same
        // key again.
        if (account.getCustomer() != null) {
            String customer = account.getCustomer().getName();
            addReportParam(KEY_CUSTOMER, customer);
            String phone = account.getCustomer().getPhoneNumber();
            addReportParam(KEY_PHONE, phone);
        }


        // DUE DATE
        addReportParam(KEY_DUE_DATE, null);

        // When getAccount returns null, none of the three paths runs, so the transactions and due
        // parameters are never set.
        if (account.getAccount() != null && account.getAccount().isDebtorSale()) {
            setupDebtorInvoice(account.getAccount().getUniqueDebtorSale());
        } else if (account.getAccount() != null) {
            // A group with no unpaid items gets only the transaction list, with no due amount.
            if (account.getItemHelper().getUnpaidItems().isEmpty()) {
                setupSmallPaymentSummary(account.getAccount());
            } else {
                setupRegularInvoice(account.getAccount());
            }
        }

        // PAYMENT DETAILS
        addReportParam(KEY_PAYMENT_DETAILS, SystemProperty.getInstance().getInvoicePaymentDetail());
    }

    /**
     * The amount due is the sale's outstanding amount. The transaction list starts with the debtor
     * sale's own entries, and the sale account's finance transactions are appended after them.
     */
    private void setupDebtorInvoice(DebtorSale debtorSale) {
        double due = debtorSale.getAmountOutstanding().doubleValue();

        List<FinanceTransactionPrintData> transactionSummary = FinanceTransactionPrintData.getFinanceTransactionPrintData(debtorSale);
        transactionSummary.addAll(FinanceTransactionPrintData.getFinanceTransactionPrintData(debtorSale.getSaleAccount().getFinanceTransactions()));
        addReportParam(KEY_TRANSACTIONS, new JRBeanCollectionDataSource(transactionSummary));

        AbstractDebtor debtor = debtorSale.getDebtor();
        //DUE DATE
        if (debtor.hasTerms()) {
            addReportParam(KEY_DUE_DATE, debtorSale.getDueDate());
            addReportParam(KEY_TERMS, debtor.getTermsValue().toString());
        }

        // INVOICE Note
        if(debtorSale.getInvoiceNote() != null && !debtorSale.getInvoiceNote().isEmpty()) {
            addReportParam(KEY_INVOICE_NOTE, debtorSale.getInvoiceNote());
        }

        // The debtor's label is replaced by the full customer print string when the debtor
        // implements CustomerDebtorInterface.
        String customer = debtor.getLabel();
        if (debtor instanceof CustomerDebtorInterface) {
            customer = CustomerDebtorInterface.Helper.getPrintString((CustomerDebtorInterface) debtor);
        }
        addReportParam(KEY_CUSTOMER, customer);
        addReportParam(KEY_DUE, new Double(due));
    }

    /**
     * The amount due comes from the account itself, alongside the account's own finance
     * transactions.
     */
    private void setupRegularInvoice(Account account) {
        addReportParam(KEY_DUE, new Double(account.getDue().doubleValue()));
        List transactionSummary = FinanceTransactionPrintData.getFinanceTransactionPrintData(account.getFinanceTransactions());
        addReportParam(KEY_TRANSACTIONS, new JRBeanCollectionDataSource(transactionSummary));
    }

    /**
     * Removes the given transactions subreport only if it is non-null and still registered. It
     * then registers an anonymous subclass built on the fine-dine payment-detail template and sets
     * the flag field.
     */
    private void setupHackForSmallTransactionSummary(final String reportFile, TransactionsSubReport subReportToRemove) {
        // remove default large transactions
        if (subReportToRemove != null && getSubReports().contains(subReportToRemove)) {
            getSubReports().remove(subReportToRemove);
        }

        PrintDataReport transactionsReportSmall = new PrintDataReport(DEFAULT_FINE_DINE_PATH_PAYMENT_DETAIL, "Invoice Report A4 Fine Dine Transactions Path") {
        };
        addSubReport(transactionsReportSmall);
        isHackForSubreportDynamicWidthActive = true;
    }

    /**
     * Passes the same transaction list as setupRegularInvoice but leaves the due parameter unset.
     */
    private void setupSmallPaymentSummary(Account account) {
        List transactionSummary = FinanceTransactionPrintData.getFinanceTransactionPrintData(account.getFinanceTransactions());
        addReportParam(KEY_TRANSACTIONS, new JRBeanCollectionDataSource(transactionSummary));
    }
}
