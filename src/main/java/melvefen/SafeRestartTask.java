/*
 * Background task that reprints receipts for open current-day accounts and opens cash drawers on
 * terminals, each depending on flags from actions. It then logs the restart and sends remote
 * forced reboot commands to every WaiterMate terminal, with the server terminal last. actions must
 * be called before the task runs, because loginedUser feeds getTotalSubTasks and every step.
 * getTotalSubTasks loads the open-account list once and caches it in allAccounts, which
 * printAllOpenAccounts then reuses. emitProgress is called after each successful print or drawer
 * opening.
 */
package melvefen;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.image.IconLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.users.User;
import melvefen.services.hardware.physical.eftpos.CashDrawerManager;

public class SafeRestartTask extends AbstractTask
{
    /**
     * Set by actions; each flag enables one phase of performTask.
     */
    private boolean openCashdraws, printAllOpenedAccount;
    /**
     * Raw list of Account, filled lazily by getTotalSubTasks and read by printAllOpenAccounts.
     */
    private List allAccounts;

    private User loginedUser;
    @Override
    public int getTotalSubTasks()
    {
        List<Terminal> terminalList = Terminal.getAllWaiterMateTerminals();
        List<CashDrawer> cashDrawerList = Terminal.getLocalHost().getPayableCashDrawers(loginedUser);

        // Cached so the accounts counted here are the same ones printed later.
        if (allAccounts == null)
        {
            allAccounts = Account.getAllOpenCurrentDayAccount();
        }

        // The total is accounts plus terminals plus payable drawers; for example, 5 accounts, 3
        // terminals and 2 drawers give 10.
        return allAccounts.size() + terminalList.size() + cashDrawerList.size();
    }

    @Override
    public String getName()
    {
        return "Safe Rebooting...";
    }

    @Override
    public Icon getIcon()
    {
        return IconLoader.get("/melvefen/images/warning.png");
    }

    /**
     * Must be called before the task starts; the user is also used to look up the local host's
     * payable cash drawers in getTotalSubTasks.
     */
    public void actions(boolean cashDraws, boolean openedAccount, User user)
    {
        openCashdraws = cashDraws;
        printAllOpenedAccount = openedAccount;
        loginedUser = user;
    }

    @Override
    protected void performTask() throws Exception
    {
        // Order is fixed: printing and drawer opening finish before restarting sends any reboot
        // command.
        if (printAllOpenedAccount)
        {
            printAllOpenAccounts();
        }

        if (openCashdraws)
        {
            openAllCashDrawers();
        }

        restarting();
    }

    private void printAllOpenAccounts()
    {
        // Precondition: getTotalSubTasks has already filled allAccounts.
        if (!allAccounts.isEmpty())
        {
            List terminalList = Terminal.getAllWaiterMateTerminals();

            try
            {
                // Every terminal prints every account, so 3 terminals and 4 accounts make 12 print
                // attempts.
                for (Iterator it = terminalList.iterator(); it.hasNext();)
                {
                    Terminal nextTerminal = (Terminal) it.next();
                    for (Iterator pit = allAccounts.iterator(); pit.hasNext();)
                    {
                        Account nextAccount = (Account) pit.next();
                        // A failed print is logged and skipped, so the remaining accounts still
                        // print.
                        try
                        {
                            nextAccount.printReceiptDockets(loginedUser, nextTerminal);
                            emitProgress();
                        }
                        catch (Exception e1)
                        {
                            String msg = "Unable to print account (ID = " + nextAccount.getID() + ")";
                            MelveFen.LOG.error(msg, e1);
                        }

                        // Pauses 2 seconds between accounts on the same terminal, but not after
                        // that terminal's last account.
                        if (pit.hasNext())
                        {
                            try
                            {
                                Thread.sleep(2000);
                            }
                            catch (InterruptedException e3)
                            {
                                // The interruption is only logged, and printing continues.
                                MelveFen.LOG.info("Interrupted while waiting", e3);
                            }
                        }
                    }
                }
            }
            catch (Exception e2)
            {
                // Catches anything thrown outside the per-account try, such as from iteration;
                // this ends all remaining printing.
                MelveFen.LOG.error("Unable to print open account", e2);
            }
        }
        else
        {
            MelveFen.LOG.info("There is no open account.");
        }
    }

    private void openAllCashDrawers()
    {
        List terminalList = Terminal.getAllWaiterMateTerminals();

        for (Iterator it = terminalList.iterator(); it.hasNext();)
        {
            Terminal nextTerminal = (Terminal) it.next();
            // Terminals with no connected drawers are skipped and emit no progress.
            if (!nextTerminal.getConnectedCashDrawers().isEmpty())
            {
                try
                {
                    // A failure on one terminal is logged, so the other terminals still get their
                    // drawers opened.
                    CashDrawerManager.getInstance().openAllCashDrawersNoSale(loginedUser, nextTerminal);
                    emitProgress();
                }
                catch (Exception e1)
                {
                    MelveFen.LOG.error("Unable to open cash draws", e1);
                }
            }
        }
    }

    private void restarting()
    {
        // The restart is logged before any reboot command is sent.
        TerminalEventLog.logSafeRestart(loginedUser);

        // The server terminal is moved to the end so it restarts last
        Set<Terminal> tset = new LinkedHashSet<Terminal>(Terminal.getAllWaiterMateTerminals());
        // Removing first is needed because re-adding an element already in a LinkedHashSet keeps
        // its old position; if the server terminal was absent, it is simply appended.
        tset.remove(Terminal.getServerMateTerminal());
        tset.add(Terminal.getServerMateTerminal());

        for (Terminal t : tset)
        {
            // exec starts each command without waiting for its outcome, so both calls run for
            // every terminal whatever the first one's result.
            callShutdownRuntime(t, "SHUTDOWN_PASSWORD_PLACEHOLDER_1");
            callShutdownRuntime(t, "SHUTDOWN_PASSWORD_PLACEHOLDER_2");
        }
    }

    private void callShutdownRuntime(Terminal t, String pass)
    {
        try
        {
            // The psshutdown flags are -f to force applications closed, -r to reboot, -t 25 for a
            // 25-second delay, -m for the message shown, and -u/-p for the account used on the
            // remote machine.
            Runtime.getRuntime().exec("C:\\windows\\psshutdown \\\\" + t.getName() + " -f -r -t 25 -m \"MelveFen Shutdown\" -u Administrator -p " + pass);
        }
        catch (IOException ex)
        {
            // Only a failure to start the process lands here; the loop moves on to the next
            // terminal.
            MelveFen.LOG.error("Error during shutting down terminals " + t.getName() + ".", ex);
        }
    }
}
