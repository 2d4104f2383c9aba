/*
 * A debit-card EFTPOS payment stored under discriminator DEBIT which, unlike CreditTransaction,
 * accepts a cash-out amount. When cash-out is positive, its label shows a combined total and the
 * cash-out; otherwise it falls back to the EftposTransaction label. createReverseTransaction and
 * copyTransaction build new debit transactions with this one's user, terminal, drawer, subtype and
 * shift. The reversal negates paid, tip and surcharge and has zero cash-out, while the copy keeps
 * every amount.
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
@DiscriminatorValue("DEBIT")
@AccessType("property")
public class DebitTransaction extends EftposTransaction {

//-----------------------------------------------------------------------
//Properties
//-----------------------------------------------------------------------

    public static final Props Properties = new Props();

    public static class Props extends EftposTransaction.Props {
    }

//-----------------------------------------------------------------------
//Getters and Setters
//-----------------------------------------------------------------------

    public static final String TYPE = "DEBIT";

    @Override
    @Transient
    public String getType() {
        return TYPE;
    }

//-----------------------------------------------------------------------
//Construction/Initialisation
//-----------------------------------------------------------------------

    public DebitTransaction() {
    }

    public DebitTransaction(User user,
            Terminal creator,
            Price paid,
            Price tip,
            Price cashOut,
            CashDrawer drawer,
            FinanceUnit type,
            Shift newShift) {
        super(user, creator, paid, tip, cashOut, drawer, type, newShift);
    }

//-----------------------------------------------------------------------
//Derived Properties
//-----------------------------------------------------------------------

    @Override
    @Transient
    public String getLabel() {
        // Only a positive cash-out switches to this label; a zero, negative or missing cash-out
        // uses the parent's label.
        if(getCashOut() != null && getCashOut().doubleValue() > 0d) {
            String label = "<html>";
            // The headline is the full amount taken from the card: 20.00 paid, a 2.00 tip and
            // 50.00 cash-out show 72.00.
            if(getPaid() != null && getTip() != null && getCashOut() != null) {
                label += new Price(getPaid().doubleValue() + getTip().doubleValue() + getCashOut().doubleValue(), 0.01d);
            } else if(getPaid() != null) {
                label += getPaid().toString();
            }
            // A zero tip is left out of the label.
            if(getTip() != null && getTip().doubleValue() != 0d) {
                label += " (" + getTip() + " tip )";
            }

            if(getCashOut() != null) {
                label += ", Cash out:<font color=\"green\"> " + getCashOut().toString() + "</font>";
            }
            label+="</html>";

            return label;
        } else {
            return super.getLabel();
        }
    }

    @Override
    @Transient
    public String getIcon() {
        return "/waitermate/images/dcard_small.png";
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    public static List<FinanceUnit> getDebitUnitTypes() {
        return FinanceUnit.getUnitsFor(TYPE);
    }

//-----------------------------------------------------------------------
//Transaction Reversal/Copying
//-----------------------------------------------------------------------

    @Override
    public DebitTransaction createReverseTransaction() {
        // Cash-out is zero on the reversal, while paid, tip and surcharge are negated, so 20.00
        // paid with a 1.00 surcharge becomes -20.00 and -1.00.
        DebitTransaction reversal = new DebitTransaction(
                getUser(),
                getTerminal(),
                getPaid().negate(),
                getTip().negate(),
                Price.ZERO_DOLLAR,
                getCashDrawer(),
                getSubType(),
                getShift());
        reversal.setSurcharge(getSurcharge().negate());
        return reversal;
    }

    @Override
    public DebitTransaction copyTransaction() {
        // The copy carries the same paid, tip, cash-out and surcharge. The surcharge is set after
        // construction because the constructor has no parameter for it.
        DebitTransaction reversal = new DebitTransaction(
                getUser(),
                getTerminal(),
                getPaid(),
                getTip(),
                getCashOut(),
                getCashDrawer(),
                getSubType(),
                getShift());
        reversal.setSurcharge(getSurcharge());
        return reversal;
    }

//-----------------------------------------------------------------------
//Misc.
//-----------------------------------------------------------------------

    @Override
    protected FinanceTransaction makeNew() {
        return new DebitTransaction();
    }
}
