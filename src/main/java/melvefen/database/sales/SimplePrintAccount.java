/*
 * PrintAccount variant that runs with no user interaction. It acts as the system user, answers
 * every confirmation with true, ignores printer errors and picks the first printer offered.
 */
package melvefen.database.sales;

import java.util.List;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.users.User;

public final class SimplePrintAccount extends PrintAccount
{
    @Override
    public void handlePrinterError(Exception ex, String message)
    {
    //Do nothing
    }

    /**
     * Returns null when the list of available printers is empty.
     */
    @Override
    protected VirtualPrinter selectPrinter(String title, List<VirtualPrinter> availablePrinters)
    {
        if (!availablePrinters.isEmpty())
        {
            return availablePrinters.get(0);
        }
        return null;
    }

    @Override
    protected User getUser()
    {
        return User.getSystemUser();
    }

    @Override
    protected boolean confirm(String title, String message)
    {
        return true;
    }
}
