/*
 * A cash payment, stored in the finance-transaction hierarchy under discriminator CASH, with its
 * properties read through getters. The argument constructors take the amounts plus the user,
 * terminal, drawer and shift, either directly or from a FinanceTransactionContext, and all pass
 * the default cash finance unit. getLabel builds an HTML summary of paid, tendered, tip and
 * change; getChange computes change from those same amounts. needsOpenCashdrawer decides whether
 * the drawer opens, using an experimental flag that is loaded on first use.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.util.Price;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CASH")
@AccessType("property")
public class CashTransaction extends FinanceTransaction {

//-----------------------------------------------------------------------
//Properties
//-----------------------------------------------------------------------

    public static final Props Properties = new Props();

    public static class Props extends FinanceTransaction.Props {
    }

    /**
     * A static cache shared by all instances. needsOpenCashdrawer fills it on its first call, and
     * nothing here refreshes it afterwards.
     */
    private static ExperimentalFeature kickCashDrawerOn0Dollars;

//-----------------------------------------------------------------------
//Getters and Setters
//-----------------------------------------------------------------------

    public static final String TYPE = "CASH";
    @Override
    @Transient
    public String getType() {
        return TYPE;
    }

//-----------------------------------------------------------------------
//Construction and Initialisation
//-----------------------------------------------------------------------

    public CashTransaction() {
    }

    /**
     * The recorded rounding amount is the rounding that was applied to the paid price.
     */
    public CashTransaction(User user, Terminal creator, Price tendered, Price paid, Price tip, CashDrawer drawer, Shift shift) {
        super(user, creator, drawer, getCashFinanceUnit(), shift);
        setTendered(tendered);
        setPaid(paid);
        setTip(tip);
        setRoundingAmt(new Price(paid.getAppliedRoundingAmt(), 0d));
    }

    /**
     * Exact payment: tendered equals paid and the tip is zero, so the change comes to zero.
     */
    public CashTransaction(FinanceTransactionContext context, Price amountPaid) {
        this(context, amountPaid, amountPaid, Price.ZERO);
    }

    public CashTransaction(FinanceTransactionContext context, Price tendered, Price paid, Price tip) {
        this(context.getUser(), context.getTerminal(), tendered, paid, tip, context.getCashDrawer(), context.getShift());
    }

//-----------------------------------------------------------------------
//Derived Properties
//-----------------------------------------------------------------------

    @Override
    @Transient
    public String getLabel() {
        String label = "<html>";
        // When tendered equals paid, only that one amount is shown. Otherwise paid is shown in
        // bold followed by tendered, with a blank for any missing value.
        if(getTendered() != null && getTendered().equals(getPaid())) {
            label += getTendered().toString();
        } else {
            String tenderedLabel = getTendered() != null ? getTendered().toString() : "";
            String paidLabel = getPaid() != null ? getPaid().toString() : "";
            label += " <b>Paid: " + paidLabel + "</b>, Tendered: " + tenderedLabel;
        }
        // Tips within 0.001 of zero are left out of the label.
        if(getTip() != null && Math.abs(getTip().doubleValue()) > 0.001) {
            label += ", Tip: " + getTip();
        }

        // Change is shown only when tip, paid and tendered are all set, because getChange reads
        // all three. For example, tendered 50.00, paid 42.50 and tip 2.50 shows change of 5.00 in
        // large green text.
        if(getTip() != null && getPaid() != null && getTendered() != null) {
            Price change = getChange();
            if(change != null && Math.abs(change.doubleValue()) > 0d) {
                label += ", <br><font size=\"+2\">Change:<font color=\"green\"> " + change.toString() + "</font></font>";
            }
        }
        label+="</html>";

        return label;
    }

    @Override
    @Transient
    public String getIcon() {
        return "/waitermate/images/money_small.png";
    }

    @Override
    @Transient
    public Price getChange() {
        // Change is tendered minus paid plus tip: 20.00 tendered against 15.00 paid and a 1.00 tip
        // gives 4.00. The result is negative when less was tendered than owed.
        double totalVal = getPaid().doubleValue() + getTip().doubleValue();
        return new Price(getTendered().doubleValue() - totalVal);
    }

    @Override
    public boolean needsOpenCashdrawer() {
        // On the first call the flag is looked up by name; if none is found, a new feature
        // defaulting to false is created instead.
        if(kickCashDrawerOn0Dollars == null) {
            kickCashDrawerOn0Dollars = ExperimentalFeature.find("kickCashDrawerOn0Dollars");

            if(kickCashDrawerOn0Dollars == null) {
                kickCashDrawerOn0Dollars = new ExperimentalFeature("kickCashDrawerOn0Dollars", Boolean.FALSE.toString());
            }
        }

        // With the flag on, the drawer opens whenever the subtype's setting is Always. With the
        // flag off, a zero-dollar payment keeps the drawer shut even then.
        if(kickCashDrawerOn0Dollars.getBooleanValue(Boolean.FALSE)) {
            return KickCashdrawer.Always.equals(getSubType().getKickCashdrawer());
        } else {
            return KickCashdrawer.Always.equals(getSubType().getKickCashdrawer()) && !getPaid().equals(Price.ZERO_DOLLAR);
        }
    }

    @Override
    public boolean usesEftpos() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    public static FinanceUnit getCashFinanceUnit() {
        return FinanceUnit.getDefaultUnitFor(TYPE);
    }


//-----------------------------------------------------------------------
//Setter Overrides
//-----------------------------------------------------------------------

    @Override
    public void setPaid(Price paid) {
        super.setPaid(paid);
    }

    @Override
    public void setTendered(Price tendered) {
        super.setTendered(tendered);
    }

//-----------------------------------------------------------------------
//Misc
//-----------------------------------------------------------------------

    @Override
    protected FinanceTransaction makeNew() {
        return new CashTransaction();
    }

}
