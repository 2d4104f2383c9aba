/*
 * Records an export as a finance transaction under the default unit for TYPE, with tendered and
 * paid both set to the cost and a zero tip. It never opens the cash drawer, never uses EFTPOS and
 * cannot be deleted, and makeNew supplies a blank instance of this same class.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.util.Price;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

/**
 * Represents export transactions
 * 
 */
@Entity
@DiscriminatorValue(value = ExportTransaction.TYPE)
@AccessType("property")
public class ExportTransaction extends FinanceTransaction {
	static public class Props extends FinanceTransaction.Props {
		Props() {
		}
	}

	static public final Props Properties = new Props();
	static final public String TYPE = "EXPORT";

	@Transient
	@Override
	public String getType() {
		return TYPE;
	}

	public ExportTransaction() {
	}

	public ExportTransaction(Price cost, FinanceTransactionContext context) {
		super(context, FinanceUnit.getDefaultUnitFor(TYPE));
		setTendered(cost);
		setPaid(cost);
		setTip(new Price(0.0, 0.01));
	}

	@Override
	public boolean canDelete() {
		return false;
	}

	@Override
	public boolean needsOpenCashdrawer() {
		return false;
	}

	@Override
	public boolean usesEftpos() {
		return false;
	}

	@Override
	protected FinanceTransaction makeNew() {
		return new ExportTransaction();
	}
}
