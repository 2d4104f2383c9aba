/*
 * Builds prep dockets for an account that is being moved to another account. It reuses
 * PrepPrintJob but replaces its parameter list with one that carries the target account and the
 * next docket number.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class TransferPrepPrintJob extends PrepPrintJob {

  private Account targetAccount;
  private Account sourceAccount;

  TransferPrepPrintJob(Account printAccount, Account newTargetAccount, User user, Terminal printFrom) {
    // The event context is built from the terminal and user the caller passes.
    super(printAccount, new EventContext(printFrom, user));
    targetAccount = newTargetAccount;
    sourceAccount = printAccount;
  }

  protected List getParams(VirtualPrinter printer) {
    //prep_account, boolean seatNumbers, printer, terminal, user, targetAccount, next docket number, false
    boolean usesSeatNums = getTerminal().getSeatNums() && getAccount().usesSeatNums();
    List params = new ArrayList();
    params.add(getAccount());
    params.add(Boolean.valueOf(usesSeatNums));
    params.add(printer);
    params.add(getTerminal());
    params.add(getUser());
    params.add(targetAccount);
    // Next docket number is the printer's current number plus one, e.g. 41 gives 42; the printer
    // itself is not changed here.
    params.add(new Integer(printer.getDocketNumber() + 1));
    params.add(Boolean.FALSE);
    return params;
  }

  protected Account getAccount() {
    return sourceAccount;
  }

  public Account getTargetAccount() {
    return targetAccount;
  }
}
