/*
 * Drives receipt and docket printing for accounts. Subclasses supply printer choice, confirmation
 * dialogs, the acting user and error handling. Closing receipts pick payoff printers by account
 * kind; each auto-print printer prints, and any ask-first printers add one more, chosen by the
 * user when there are several. Receipt dockets are confirmed when there are several groups.
 * Unsaved accounts are checked first, then each group gets a receipt printer and is saved if
 * changed before printing. Print failures in these paths go to handlePrinterError rather than
 * reaching the caller.
 */
package melvefen.database.sales;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.misc.Course;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;

public abstract class PrintAccount {

    /**
     * Only persistent accounts that are no longer open get closing receipts; an empty printer list
     * means nothing is printed.
     */
    public final void printClosingReceipts(Account toClose) {
        if (toClose.isPersistent() && !toClose.isOpen()) {
            List printers = getAvailablePayoffPrinters(toClose);

            if (!printers.isEmpty()) {
                printClosingReceipts(toClose, printers);
            }
        }
    }

    private List getAvailablePayoffPrinters(Account account) {
        List printers;
        // Debtor sales use the account payoff printers; an account with no items and no finance
        // transactions gets an empty list, so no receipt is printed.
        if (account.isDebtorSale()) {
            printers = Terminal.getLocalHost().getAvailableAccountPayoffPrinters();
        } else if (account.getFinanceTransactions().isEmpty()
                && account.getItems().isEmpty()) {
            printers = new ArrayList();
        } else {
            printers = Terminal.getLocalHost().getAvailablePayoffPrinters(account.getFinanceTransactions());
        }
        return printers;
    }

    /**
     * Precondition: the list is non-empty and holds VirtualPrinter objects, since each is cast.
     */
    public void printClosingReceipts(Account toClose, List printers) {

        if (printers.isEmpty()) {
            throw new IllegalStateException("List is empty, trying to print with no printers.");
        }

        List<VirtualPrinter> printersToAsk = new ArrayList();
        List<VirtualPrinter> printersToAutoPrint = new ArrayList();

        for (Object printer1 : printers) {
            VirtualPrinter printer = (VirtualPrinter) printer1;
            if (!printer.isAutoPrintPayoff()) {
                printersToAsk.add(printer);
            } else {
                printersToAutoPrint.add(printer);
            }
        }

        // Several ask-first printers are narrowed to the one the user picks; a single one is used
        // without asking.
        if (printersToAsk.size() > 1) {
            VirtualPrinter selectedPrinter = selectPrinter("Select Payoff Printer", printersToAsk);
            printersToAutoPrint.add(selectedPrinter);

        } else if (printersToAsk.size() == 1) {
            printersToAutoPrint.add(printersToAsk.get(0));
        }

        // Each printer prints in its own try, so a failure on one does not stop the rest.
        for (Object printer1 : printersToAutoPrint) {
            VirtualPrinter printer = (VirtualPrinter) printer1;
            try {
                toClose.printClosingReceiptDockets(Terminal.getLocalHost(), Collections.singletonList(printer));
            } catch (Exception e) {
                handlePrinterError(e, "account " + toClose.getLabel());
            }
        }
    }

    public void printReceiptDockets(ItemGroup toPrint) {
        printReceiptDockets(Collections.singletonList(toPrint));
    }

    public void printReceiptDockets(List itemGroupsToPrint) {
        printReceiptDockets(itemGroupsToPrint, null);
    }

    public void printReceiptDockets(List itemGroupsToPrint, EventContext context) {
        // Printing several groups at once needs the user's confirmation; declining prints nothing.
        if (itemGroupsToPrint.size() > 1) {
            if (!confirm("Print " + itemGroupsToPrint.size() + " invoices.",
                    "You have chosen to print " + itemGroupsToPrint.size() + " invoices.  Is this correct?")) {
                return;
            }
        }

        Iterator it = itemGroupsToPrint.iterator();

        boolean doneChecking = false;
        // Stops at the first unsaved account the user agrees to save, and later groups are not
        // asked. Declining aborts the whole print. The save itself happens in doPrintReceipt, and
        // unsaved groups that are not accounts are never asked about.
        while (it.hasNext() && !doneChecking) {
            ItemGroup toPrint = (ItemGroup) it.next();

            boolean saved = !toPrint.hasChanged();
            if (!saved && toPrint instanceof Account) {

                boolean save = confirm("Save Changes?",
                        "The account has unsaved changes. Would you like to save?");

                if (save) {
                    doneChecking = true;
                } else {
                    return;
                }
            }
        }

        it = itemGroupsToPrint.iterator();
        while (it.hasNext()) {

            boolean hasVoucherTxns = false;
            ItemGroup toPrint = (ItemGroup) it.next();
            if (toPrint instanceof Account) {
                Account account = toPrint.getAccount();
                hasVoucherTxns = account.getVoucherTxns() != null && !account.getVoucherTxns().isEmpty();
            }

            // A terminal in the context overrides the local one for both printer lookup and the
            // warning.
            Terminal toPrintTerminal = Terminal.getLocalHost();
            if (context != null && context.getTerminal() != null) {
                toPrintTerminal = context.getTerminal();
            }

            List<VirtualPrinter> availableReceiptPrinters = toPrintTerminal.getAvailableReceiptPrinters();
            List<VirtualPrinter> printers = new ArrayList<VirtualPrinter>(availableReceiptPrinters);

            // With more than one receipt printer, the user picks one, and is asked again for each
            // group.
            if (printers.size() > 1) {
                printers.clear();
                printers.add(selectPrinter("Select Receipt Printer", availableReceiptPrinters));
            }

            // Groups with no items, finance transactions or vouchers are skipped without a
            // message.
            if (!toPrint.getItems().isEmpty() || !toPrint.getFinanceTransactions().isEmpty() || hasVoucherTxns) {
                if (printers != null && printers.size() >= 1) {
                    doPrintReceipt(toPrint, printers, context);
                } else {
                    MelveFen.LOG.warn("Receipt Docket could not be printed since receipt printers not available for : " + toPrintTerminal);
                }
            }
        }
    }

    public void doPrintReceipt(final ItemGroup toPrint, final List printers) {
        doPrintReceipt(toPrint, printers, null);
    }

    /**
     * Saves a changed group before printing, so the receipt matches the stored account.
     */
    public void doPrintReceipt(final ItemGroup toPrint, final List printers,
            EventContext context) {
        try {
            if (toPrint.hasChanged()) {
                MelveFen.LOG.info("Account has changed, saving account");
                boolean needsUnlocking = false;
                // Locks only when not already locked, and unlocks only a lock it took itself.
                if (!toPrint.isLocked()) {
                    toPrint.lock(getUser());
                    needsUnlocking = true;
                }
                toPrint.save();
                if (needsUnlocking) {
                    toPrint.unlock();
                }
            }

            Terminal terminal = Terminal.getLocalHost();

            if (context != null && context.getTerminal() != null) {
                terminal = context.getTerminal();
            }

            toPrint.printReceiptDockets(getUser(), terminal, printers);

        } catch (Exception e) {
            handlePrinterError(e, "account " + toPrint.getLabel());
        }
    }

    /**
     * Does nothing without a new course. Single-course printing prints a prep docket for the
     * course index; otherwise it prints a course docket. The context must be non-null, since its
     * user and terminal are read.
     */
    public void printCourseIfNecessary(Course currentCourse, Course newCourse, EventContext context, TableAccount account) {
        if (newCourse != null) {
            if (!SystemProperty.getInstance().isSingleCoursePrinting()) {
                try {
                    DocketProcessor.printCourseDocket(account, newCourse, context.getUser(), context.getTerminal());
                } catch (IOException ex) {
                    handlePrinterError(ex, "Course Docket " + account.getLabel());
                }
            } else {
                try {
                    DocketProcessor.printPrepDocketForCourse(account, context.getUser(), context.getTerminal(), newCourse.getCourseIndex());
                } catch (Exception ex) {
                    handlePrinterError(ex, "Course Prep Docket " + account.getLabel());
                }
            }
        }
    }

    /**
     * Receives every print failure caught above, with a label such as "account" plus the account
     * label.
     */
    public abstract void handlePrinterError(Exception exception, String description);

    /**
     * Called whenever several printers could serve and one must be picked.
     */
    protected abstract VirtualPrinter selectPrinter(String title, List<VirtualPrinter> printers);

    protected abstract User getUser();

    protected abstract boolean confirm(String title, String message);
}
