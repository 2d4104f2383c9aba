/*
 * Maps CREDIT reconciliation entries tied to an electronic finance unit. The unit-taking
 * constructor refuses any other unit, and the no-argument constructor, which JPA entities need,
 * sets no unit.
 */
package melvefen.database.finance.reconciliation.entries;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CREDIT")
@AccessType(value = "property")
public class CreditEntry extends AbstractReconciliationEntry {
	
	public static final RecEntryType TYPE = RecEntryType.CREDIT;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{

	}
	
	public CreditEntry()
	{
	}

	public CreditEntry(FinanceUnit unit) {
		
		// The unit must appear in FinanceUnit.getElectronicUnits(). The check runs before
		// setFinanceUnit, so a rejected unit throws and leaves nothing set on the entry.
		if (!FinanceUnit.getElectronicUnits().contains(unit))
		{
			throw new IllegalArgumentException("Credit reconciliation entries must be either CREDIT " +
					"or DEBIT finance unit type :" + unit);
		}
		
		setFinanceUnit(unit);
	}
}
