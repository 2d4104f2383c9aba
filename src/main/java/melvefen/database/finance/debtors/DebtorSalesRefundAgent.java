/*
 * Refunds items from a debtor's selected sales. createRefundAccount builds a locked, closed
 * RefundAccount from the items. addRefundSale marks each selected sale that holds any of those
 * items as fully or partly refunded and moves its account adjustments onto the refund. It then
 * records the refund as a new debtor sale and settles it together with the affected sales through
 * a zero-dollar payment. refund() settles the selected sales through a DebtorPaymentAgent that has
 * no pending payments.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.RefundAccount;
import melvefen.database.sales.SalesAdjustmentsTransfer;
import melvefen.database.sales.SalesLineItem;

public class DebtorSalesRefundAgent extends AbstractDelegatingDebtorAgent {

    public DebtorSalesRefundAgent(AbstractDebtor theDebtor, List selectedDebtorSales) {
        super(theDebtor);
        setSelectedSales(selectedDebtorSales);
    }

    /*
     * Refund the sale, adding a new debtor sale to the list of debtor sales that was referenced
     * by the debtor
     */
    public DebtorSale addRefundSale(RefundAccount refund, List<SalesLineItem> itemsToRefund, FinanceTransactionContext context, String invoiceNote) {
        // Runs before the refund account is closed and saved, so the transferred adjustments are
        // on the account when it is saved.
        List debtorSales = refundItems(itemsToRefund, refund, context);
        refund.close(context);
        refund.save();
        DebtorSale refundSale = getDebtor().addSale(refund, context, invoiceNote);
        debtorSales.add(refundSale);
        // The zero-dollar transaction is added as a payment before settling, so the original sales
        // and the refund sale are settled together with it.
        FinanceTransaction adjustment = DebtorAdjustmentTransaction.createZeroDollarLinkingTransaction(context);
        getDebtor().addPayment(adjustment, Price.ZERO_DOLLAR);
        getDebtor().settleSales(debtorSales);
        return refundSale;
    }

    /*
    * Update the debtorsales, and the account to reflect the refunded items. 
    * Returns a list of DebtorSales with at least one reference to one of the line items
    */
    private List<DebtorSale> refundItems(List<SalesLineItem> itemsToRefund, RefundAccount refund, FinanceTransactionContext context) {

        List<DebtorSale> refundedDebtorSales = new ArrayList<DebtorSale>();

        for (Iterator debtorSales = getSelectedSales().iterator(); debtorSales.hasNext();) {
            DebtorSale currentSale = (DebtorSale) debtorSales.next();
            // A sale whose items all lie in the refund list is fully refunded, a sale that shares
            // only some of them is partly refunded, and a sale that shares none is skipped
            // untouched.
            if (currentSale.itemsAreASubSetOfTheseItems(itemsToRefund)) {
                currentSale.markAllRefunded();
            } else if (currentSale.hasAnItemInList(itemsToRefund)) {
                currentSale.markSomeRefunded();
            } else {
                continue;
            }

            // For each affected sale, percentage adjustments are transferred before amount
            // adjustments.
            SalesAdjustmentsTransfer trf = new SalesAdjustmentsTransfer(SalesAdjustmentsTransfer.REFUND,
                    currentSale.getSaleAccount(), refund, itemsToRefund, context);
            trf.transferAccountPercentageAdjustment();
            trf.transferAccountAmountAdjustment();
            TerminalEventLog.getInst().logDebtorSaleRefund(context, getDebtor(), currentSale);
            refundedDebtorSales.add(currentSale);
        }

        return refundedDebtorSales;
    }

    public RefundAccount createRefundAccount(List<SalesLineItem> itemsToRefund, EventContext context) {
        RefundAccount refund = new RefundAccount(context);
        // Locked to the acting user before items are added, then closed, so the account comes back
        // finished.
        refund.lock(context.getUser());
        refund.addItems(itemsToRefund, context);
        refund.close(context);
        return refund;
    }

    public void refund() {
        // Replaces the new agent's default selection of all unpaid sales with this agent's sales;
        // with no pending payments, pay() only settles and saves.
        DebtorPaymentAgent payable = new DebtorPaymentAgent(getDebtor());
        payable.setSelectedSales(getSelectedSales());
        payable.pay();
    }
}
