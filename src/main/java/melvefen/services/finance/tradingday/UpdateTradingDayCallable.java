/*
 * Asks a remote terminal over RMI to change its trading day and reports the outcome as text. call
 * looks up the ExecuteTaskAsLocalService bound at the terminal's address and RMI port. It then
 * passes that service a CallMethodOnClassExecutable built from three strings. It returns a success
 * message or an error message that names the terminal. Connection, binding and other remote
 * failures become messages instead of being thrown.
 */
package melvefen.services.finance.tradingday;

import au.com.melvefen.networkio.ExecuteTaskAsLocalService;
import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.concurrent.Callable;

import melvefen.database.hardware.Terminal;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class UpdateTradingDayCallable implements Callable<String> {
    private Terminal terminal;

    public UpdateTradingDayCallable(Terminal terminal) {
        this.terminal = terminal;
    }

    @Override
    public String call() {
        String message = null;
        try {
            CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable("waitermate.TradingDayUpdater", "getInstance", "changeTradingDay");
            ExecuteTaskAsLocalService executeTaskAsLocalService = (ExecuteTaskAsLocalService)SimpleRMI.getObject(terminal.getAddress(), "ExecuteTaskAsLocalService",
                                                                                                                 terminal.getRmiPort());
            executeTaskAsLocalService.executeTask(exec);
            message = getSuccessMessage();
        }
        catch (ConnectException e) {
            message = getErrorMessage() + "\n Connection refused!";
        }
        catch (NotBoundException e) {
            message = getErrorMessage() + "\n Make sure you have the right RMI port or service name in the RMI registry.";
        }
        catch (RemoteException e) {
            // Other remote failures append the exception text directly after the terminal info,
            // with no separator.
            message = getErrorMessage() + e.getMessage();
        }
        return message;
    }

    /**
     * Formats the terminal as its name followed by its address in parentheses. The retriable task
     * also uses this text in its name.
     */
    public String getTerminalInfo() {
        return terminal.getName() + "(" + terminal.getAddress() + ")";
    }

    private String getSuccessMessage() {
        return "Successfully updated trading day for Terminal : " + getTerminalInfo();
    }

    private String getErrorMessage() {
        return "Could not update trading day for Terminal : " + getTerminalInfo();
    }
}
