/*
 * Abstract base for debtor statement reports. It registers the business header subreport for every
 * subclass. Subclasses call setupHeader with the debtor to set the customer text, the statement
 * date and the six statement column titles.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;

import java.util.Date;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.CustomerDebtorInterface;
import melvefen.database.finance.debtors.DebtorConfig;

abstract public class DebtorStatementReport extends PrintDataReport{
    
    public DebtorStatementReport(String newFileName, String property) {
        super(newFileName, property);
	addSubReport(new HeaderSubReport());
  }

    protected void setupHeader(AbstractDebtor debtor){
        String customerString;

        // A debtor that reports having a customer is cast to CustomerDebtorInterface, so such a
        // debtor must implement that interface or the cast fails.
        if(debtor.hasCustomer()){
            CustomerDebtorInterface customerDebtor = (CustomerDebtorInterface)debtor;
            customerString = CustomerDebtorInterface.Helper.getPrintString(customerDebtor);
        }else{
            customerString = debtor.getLabel();
        }
        addReportParam("customer", customerString);
        // The statement date is the time the header is built, not a date taken from the debtor.
        addReportParam("statementDate", new Date());
        /* Debtor Report */
        addReportParam("dateCol", DebtorConfig.getInstance().getStmtColTitleSaleDate());
        addReportParam("invoiceCol", DebtorConfig.getInstance().getStmtColTitleInvoiceNum());
        addReportParam("descriptionCol", DebtorConfig.getInstance().getStmtColTitleDescription());
        addReportParam("chargesCol", DebtorConfig.getInstance().getStmtColTitleCharges());
        addReportParam("paymentCol", DebtorConfig.getInstance().getStmtColTitlePayments());
        addReportParam("balanceCol", DebtorConfig.getInstance().getStmtColTitleBalance());
    }
}
