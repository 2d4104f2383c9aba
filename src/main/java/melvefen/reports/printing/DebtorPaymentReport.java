/*
 * Prints an A4 payment report for one debtor transaction group. It adds header and transactions
 * subreports. The constructor calls setupReport itself, so every parameter is taken from the
 * adapter at construction time. The print data is a single-element list holding the adapter.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.DebtorTransactionGroupAdapter;
import melvefen.database.print.FinanceTransactionPrintData;
import melvefen.internationalization.Internationalization;

public class DebtorPaymentReport extends PrintDataReport {

    private static final String KEY_DATE = "date";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_PHONE = "secondaryPhone";
    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_DOLLAR_SIGN = "dollarSign";
    /**
     * Source of every value this report shows; it is set once in the constructor.
     */
    private DebtorTransactionGroupAdapter DTGAdapter;
    private TransactionsSubReport transactionReport;

    public DebtorPaymentReport(DebtorTransactionGroupAdapter groupAdapter) {
        super("DebtorPaymentReportA4.jrxml", "Debtor Payment Report A4 Path");
        DTGAdapter = groupAdapter;
        addSubReport(new HeaderSubReport());
        transactionReport = new TransactionsSubReport();
        addSubReport(transactionReport);
        setupReport();
    }

    @Override
    public void generate() throws JRException {
        super.generate();
    }

    /**
     * Public, so calling it again re-adds the parameters and uses a new current date.
     */
    public void setupReport() {
        Date date = new Date();
        addReportParam(KEY_DATE, date);

        double total = DTGAdapter.getTotal().doubleValue();
        addReportParam(KEY_TOTAL, new Double(total));
        // The group label is the customer text by default. When a customer is attached, the
        // customer's name replaces it, and only then is a phone parameter added.
        String customer = DTGAdapter.getLabel();
        if (DTGAdapter.getCustomer() != null) {
            customer = DTGAdapter.getCustomer().getName();
            String phone = DTGAdapter.getCustomer().getPhoneNumber();
            addReportParam(KEY_PHONE, phone);
        }
        addReportParam(KEY_CUSTOMER, customer);

        // The transactions are handed over as a JasperReports bean data source parameter, not as
        // print rows, so a subreport can iterate them.
        List transactions = FinanceTransactionPrintData.getFinanceTransactionPrintData(DTGAdapter.getFinanceTransactions());
        addReportParam(KEY_TRANSACTIONS, new JRBeanCollectionDataSource(transactions));

        addReportParam(KEY_DOLLAR_SIGN, Internationalization.getLiteralFor("DOLLAR_SIGN"));

        ArrayList<DebtorTransactionGroupAdapter> list = new ArrayList<>();
        list.add(DTGAdapter);
        setPrintData(list);
    }
}
