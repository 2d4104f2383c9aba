/*
 * A credit-card EFTPOS payment stored under discriminator CREDIT. On top of EftposTransaction it
 * always passes a zero cash-out, supplies a card icon, and offers two ways to build a new
 * transaction. One is a reversal with paid and tip negated; the other is a copy with the same
 * amounts and surcharge. Both keep the original's user, terminal, drawer, subtype and shift.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CREDIT")
@AccessType("property")
public class CreditTransaction extends EftposTransaction {

//-----------------------------------------------------------------------
//Properties
//-----------------------------------------------------------------------

    public static final Props Properties = new Props();

    public static class Props extends EftposTransaction.Props {
    }

//-----------------------------------------------------------------------
//Getters and Setters
//-----------------------------------------------------------------------

    public static final String TYPE = "CREDIT";

    @Override
    @Transient
    public String getType() {
        return TYPE;
    }

//-----------------------------------------------------------------------
//Construction and Initialisation
//-----------------------------------------------------------------------

    public CreditTransaction() {
    }

    public CreditTransaction(User user, Terminal terminal, Price paid, Price tip,
                        CashDrawer drawer, FinanceUnit type, Shift newShift) {
        // Credit payments carry no cash-out, so zero dollars is passed for it.
        super(user, terminal, paid, tip, Price.ZERO_DOLLAR, drawer, type, newShift);
    }

//-----------------------------------------------------------------------
//Derived Properties
//-----------------------------------------------------------------------

    @Override
    public boolean canDelete() {
        return true;
    }

    /**
     * Returns the finance units registered under the CREDIT type.
     */
    public static List<FinanceUnit> getCreditUnitTypes() {
        return FinanceUnit.getUnitsFor(TYPE);
    }

    @Override
    @Transient
    public String getIcon() {
        return "/waitermate/images/ccard_small.png";
    }

//-----------------------------------------------------------------------
//Transaction Reversal/copying
//-----------------------------------------------------------------------

    @Override
    public CreditTransaction createReverseTransaction() {
        // The reversal negates paid and tip, so 30.00 paid with a 2.00 tip becomes -30.00 and
        // -2.00. No surcharge is set on the reversal, whereas copyTransaction copies it.
        CreditTransaction copy = new CreditTransaction(
                getUser(),
                getTerminal(),
                getPaid().negate(),
                getTip().negate(),
                getCashDrawer(),
                getSubType(),
                getShift());
        return copy;
    }

    @Override
    public EftposTransaction copyTransaction() {
        CreditTransaction txn = new CreditTransaction(
                getUser(),
                getTerminal(),
                getPaid(),
                getTip(),
                getCashDrawer(),
                getSubType(),
                getShift());
        // Surcharge is not a constructor argument, so it has to be set after construction.
        txn.setSurcharge(getSurcharge());
        return txn;
    }

//-----------------------------------------------------------------------
//Misc.
//-----------------------------------------------------------------------

    @Override
    protected FinanceTransaction makeNew() {
        return new CreditTransaction();
    }

}
