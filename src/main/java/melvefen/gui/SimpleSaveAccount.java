/*
 * Closes accounts through SaveAccount's logic, then prints closing receipts only when this call
 * moved the account from open to closed.
 */
package melvefen.gui;

import au.com.melvefen.gui.GuiHandler;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.PrintAccount;

/**
 * Like SaveAccount, but prints the closing receipts when an account is
 * closed with it.
 */
public final class SimpleSaveAccount extends SaveAccount {

    public SimpleSaveAccount(GuiHandler gui, PrintAccount yourPrintAccount) {
        super(gui, yourPrintAccount);
    }

    @Override
    public boolean closeAccount(Account toClose, boolean save, boolean allowCloseFree, EventContext context) {
        // The open state is read before closing so an account that was already closed is not
        // reprinted; the result reflects whether the account ends up closed, not what super
        // returned.
        boolean wasClosed = !toClose.isOpen();
        super.closeAccount(toClose, save, allowCloseFree, context);
        if (!wasClosed && !toClose.isOpen()) {
            this.printClosingReceipts(toClose);
        }
        return !toClose.isOpen();
    }
}
