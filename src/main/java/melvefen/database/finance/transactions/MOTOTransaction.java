/*
 * A mail or telephone order payment, built exactly like a credit transaction: its constructor
 * passes every argument unchanged to CreditTransaction and adds no behaviour.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.util.Price;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

/**
 * A mail/telephone order credit transaction.
 */
public class MOTOTransaction extends CreditTransaction
{
    public MOTOTransaction(final User user, final Terminal terminal, final Price paid, final Price tip, final CashDrawer drawer,
            final FinanceUnit theUnitType, final Shift newShift)
    {
        super(user, terminal, paid, tip, drawer, theUnitType, newShift);
    }
}
