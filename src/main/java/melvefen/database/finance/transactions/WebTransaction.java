/*
 * An EFTPOS transaction subtype for web payments, stored with the "WEB" discriminator. Its cash
 * out is always zero. It can build a copy, or a reversal with negated amounts, from its own user,
 * terminal, drawer, subtype and shift, and it can always be deleted.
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
@DiscriminatorValue("WEB")
@AccessType("property")
public class WebTransaction extends EftposTransaction {

	public static final String TYPE = "WEB";

	public static class Props extends EftposTransaction.Props {

	}

	public static final WebTransaction.Props Properties = new WebTransaction.Props();

	@Deprecated
	public WebTransaction() {
	}

	public WebTransaction(User user, Terminal terminal, Price paid, Price tip, CashDrawer drawer, FinanceUnit type, Shift newShift) {
		// Cash out is fixed at zero; only paid and tip come from the caller.
		super(user, terminal, paid, tip, Price.ZERO_DOLLAR, drawer, type, newShift);
	}

	@Override
	public WebTransaction createReverseTransaction() {
		// Negates paid and tip and keeps the same finance unit and context. For example, paid 40
		// and tip 5 become -40 and -5.
		WebTransaction copy = new WebTransaction(getUser(), getTerminal(), getPaid().negate(), getTip().negate(), getCashDrawer(), getSubType(), getShift());
		return copy;
	}

	@Override
	public EftposTransaction copyTransaction() {
		// Unlike createReverseTransaction, this also copies the surcharge onto the new
		// transaction.
		WebTransaction txn = new WebTransaction(getUser(), getTerminal(), getPaid(), getTip(), getCashDrawer(), getSubType(), getShift());
		txn.setSurcharge(getSurcharge());
		return txn;
	}

	@Override
	@Transient
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean canDelete() {
		return true;
	}

	/**
	 * Lists the finance units registered under the WEB type key.
	 */
	public static List<FinanceUnit> getWebUnitTypes() {
		return FinanceUnit.getUnitsFor(TYPE);
	}

	@Override
	protected FinanceTransaction makeNew() {
		return new WebTransaction();
	}

}
