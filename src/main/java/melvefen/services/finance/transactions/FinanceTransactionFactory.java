/*
 * Builds credit, MOTO, debit and web finance transactions from an event context. Each method takes
 * the user and terminal from the context and looks up the cash drawer the terminal assigns to that
 * user. It passes these, with the amounts, the finance unit and the terminal's shift, to the
 * matching transaction constructor. Only the debit transaction also takes a cash-out amount.
 */
package melvefen.services.finance.transactions;

import au.com.melvefen.util.Price;

import melvefen.database.EventContext;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.MOTOTransaction;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

public class FinanceTransactionFactory {

    public FinanceTransaction createCreditTransaction(EventContext context, Price paid, Price tip, FinanceUnit unit) {

        User user = context.getUser();
        Terminal terminal = context.getTerminal();
        // A context whose terminal is null fails here with a NullPointerException before any
        // transaction is built.
        CashDrawer cashdrawer = terminal.getAssignedCashDrawer(user);

        FinanceTransaction newTransaction = new CreditTransaction(user, terminal, paid, tip, cashdrawer, unit, terminal.getShift());
        return newTransaction;

    }

    public FinanceTransaction createMOTOTransaction(EventContext context, Price paid, Price tip, FinanceUnit unit) {

        User user = context.getUser();
        Terminal terminal = context.getTerminal();
        CashDrawer cashdrawer = terminal.getAssignedCashDrawer(user);

        FinanceTransaction newTransaction = new MOTOTransaction(user, terminal, paid, tip, cashdrawer, unit, terminal.getShift());
        return newTransaction;
    }

    public FinanceTransaction createDebitTransaction(EventContext context, Price paid, Price tip, Price cashOut, FinanceUnit unit) {

        User user = context.getUser();
        Terminal terminal = context.getTerminal();
        // Same drawer lookup as the other methods, reached through the context getters instead of
        // the locals.
        CashDrawer cashdrawer = context.getTerminal().getAssignedCashDrawer(context.getUser());

        // cashOut sits between tip and the drawer in the argument list; this is the only
        // constructor here that takes that extra amount.
        FinanceTransaction newTransaction = new DebitTransaction(user, terminal, paid, tip, cashOut, cashdrawer, unit,  terminal.getShift());
        return newTransaction;

    }

    /**
     * Returns the concrete WebTransaction type instead of FinanceTransaction, so callers need no
     * cast to reach WebTransaction members.
     */
    public WebTransaction createWebTransaction(EventContext context, Price paid, Price tip, FinanceUnit unit) {

        User user = context.getUser();
        Terminal terminal = context.getTerminal();
        CashDrawer cashdrawer = terminal.getAssignedCashDrawer(user);

        WebTransaction newTransaction = new WebTransaction(user, terminal, paid, tip, cashdrawer, unit, terminal.getShift());
        return newTransaction;

    }
}
