/*
 * Builds account transactions that discount or surcharge what a customer owes, and stores the
 * amount signed so that a discount is positive and a surcharge negative. The static factories
 * reject a negative amount, then pass it to the private constructor with a flag that picks the
 * sign. The zero-dollar factory goes down the surcharge path with a zero amount. Every instance
 * takes its finance unit from getFinanceUnit and reports TYPE as its type.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.util.Price;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

/**
 * Represents discount or surcharge transaction against customer account.
 * Adjustment amount always represent amount of money owed by or to customer.
 * So for discount this amount is positive (decreases due amount). And for
 * surcharge it is negative (increases due amount).
 * 
 */
@Entity
@DiscriminatorValue(value = DebtorAdjustmentTransaction.TYPE)
@AccessType("property")
public class DebtorAdjustmentTransaction extends FinanceTransaction {
	static public class Props extends FinanceTransaction.Props {
	}

	static public final Props Properties = new Props();
	static final public String TYPE = "ACCOUNT";

	public DebtorAdjustmentTransaction() {
	}

	/**
	 * User, terminal, drawer and shift come from the context, and both tendered and paid get the
	 * signed amount. For example, a surcharge of 5.00 becomes -5.00 while a discount of 5.00 stays
	 * 5.00; the tip is always zero.
	 */
	private DebtorAdjustmentTransaction(FinanceTransactionContext context,
	        Price adjustmentAmount, boolean isDiscount) {
		super(context.getUser(), context.getTerminal(), context
		        .getCashDrawer(), getFinanceUnit(), context.getShift());

		Price amount = adjustmentAmount;
		if (!isDiscount) {
			amount = new Price(adjustmentAmount.doubleValue() * -1, 0.01);
		}

		setTendered(amount);
		setPaid(amount);
		setTip(new Price(0.0, 0.01));
	}

	@Transient
	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * Uses the same sign rule as the constructor but changes only the paid amount.
	 */
	public void setAdjustmentAmount(Price newAdjustmentAmount,
	        boolean isDiscount) {
		if (isDiscount) {
			setPaid(newAdjustmentAmount);
		}
		else {
			setPaid(newAdjustmentAmount.multiply(-1));
		}
	}

	/**
	 * Deletable only while the transaction has not yet been persisted.
	 */
	@Override
	public boolean canDelete() {
		return !isPersistent();
	}

	@Override
	public boolean needsOpenCashdrawer() {
		return false;
	}

	@Override
	public boolean usesEftpos() {
		return false;
	}

	static public FinanceTransaction createDebtorDiscountTransaction(
	        FinanceTransactionContext context, Price discountAmount) {
		if (discountAmount.doubleValue() < 0) {
			throw new IllegalArgumentException(
			        "Discount amount should not be less than zero. Got : "
			                + discountAmount.doubleValue());
		}
		return new DebtorAdjustmentTransaction(context, discountAmount, true);
	}

	static public FinanceTransaction createDebtorSurchargeTransaction(
	        FinanceTransactionContext context, Price surchargeAmount) {
		if (surchargeAmount.doubleValue() < 0) {
			throw new IllegalArgumentException(
			        "Surcharge amount should not be less than zero. Got: "
			                + surchargeAmount.doubleValue());
		}
		return new DebtorAdjustmentTransaction(context, surchargeAmount, false);
	}

	static public FinanceTransaction createZeroDollarLinkingTransaction(
	        FinanceTransactionContext context) {
		return new DebtorAdjustmentTransaction(context, Price.ZERO_DOLLAR,
		        false);
	}

	/**
	 * Takes the element at index 1 of the units listed for TYPE, so that list needs at least two
	 * entries or get throws.
	 */
	static public FinanceUnit getFinanceUnit() {
		return FinanceUnit.getUnitsFor(TYPE).get(1);
	}

	@Override
	protected FinanceTransaction makeNew() {
		return new DebtorAdjustmentTransaction();
	}
}
