/*
 * Moves sales or payments from one debtor to another. transferSales detaches each sale's payments,
 * leaving them on the source as unsettled, and hands the sale to the destination. transferPayments
 * moves whole finance transactions. Both methods then re-run settlement on the source and the
 * destination through fresh DebtorPaymentAgents and log the transfer.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;

public class DebtorTransferAgent extends AbstractDelegatingDebtorAgent {

    public DebtorTransferAgent(AbstractDebtor debtor) {
        super(debtor);
    }

    public DebtorTransferAgent(AbstractDebtor debtor, List<DebtorSale> selectedDebtorSales) {
        super(debtor);
        setSelectedSales(selectedDebtorSales);
    }

    /**
     * Sums each selected sale's full amount, not the amount still due.
     */
    public Price getTransferSaleTotal() {
        Price total = Price.ZERO_DOLLAR;
        for (DebtorSale sale : getSelectedSales()) {
            total = total.add(sale.getAmount());
        }
        return total;
    }

    public final void transferSales(AbstractDebtor destinationDebtor, List<DebtorSale> selectedSales, EventContext context) {
        // An empty list returns at once, with no settlement run and nothing logged.
        if (selectedSales.size() == 0) {
            return;
        }

        setSelectedSales(selectedSales);

        List<Account> transferredSalesForLog = new ArrayList<>();

        for (DebtorSale sale : getSelectedSales()) {
            // Iterates over a copy so that detaching payments cannot disturb the loop if the
            // removal changes the sale's own payment list.
            for (DebtorPayment payment : new ArrayList<>(sale.getPayments())) {
                payment.removeSale(payment.getDebtor());
                getDebtor().addUnsettledPayment(payment);
            }
            getDebtor().removeSale(sale);
            transferSale(destinationDebtor, sale);
            // The source debtor is saved once for each transferred sale.
            getDebtor().save();
            transferredSalesForLog.add(sale.getSaleAccount());
        }

        payDebtors(getDebtor(), destinationDebtor);
        TerminalEventLog.getInst().logDebtorSalesAccountTransfer(context, getDebtor(), destinationDebtor,
                transferredSalesForLog);
    }

    private void transferSale(AbstractDebtor destination, DebtorSale sale) {
        sale.removeAllPayments();
        destination.addDebtorSale(sale);
    }

    public final void transferPayments(AbstractDebtor destinationDebtor, List<DebtorPayment> payments, EventContext context) {

        List<FinanceTransaction> transferredTransactions = new ArrayList<>();
        Iterator<DebtorPayment> it = payments.iterator();
        while (it.hasNext()) {
            DebtorPayment currentPayment = it.next();

            FinanceTransaction currentTransaction = currentPayment.getFinanceTransaction();

            // Every debtor payment using this transaction leaves the source, and the destination
            // receives the transaction for its full paid amount.
            getDebtor().removeDebtorPaymentsWithFinanceTransaction(currentTransaction);
            destinationDebtor.addPayment(currentTransaction, currentTransaction.getPaid());
            transferredTransactions.add(currentTransaction);
        }
        payDebtors(getDebtor(), destinationDebtor);
        TerminalEventLog.getInst().logDebtorFinanceTransactionTransfer(context, getDebtor(), destinationDebtor,
                transferredTransactions);
    }

    private void payDebtors(AbstractDebtor source, AbstractDebtor destinationDebtor) {
        // Clears this agent's selection; each new agent then selects its debtor's unpaid sales and
        // pays with nothing pending, so its pay() only settles those sales and saves.
        clearSelectedSales();

        Payable payable = new DebtorPaymentAgent(getDebtor());
        payable.pay();
        payable = new DebtorPaymentAgent(destinationDebtor);
        payable.pay();
        // Saved after both debtors have been settled.
        save();
    }

}
