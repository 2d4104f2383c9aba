/*
 * Maps WEB reconciliation entries tied to a web finance unit. The unit-taking constructor rejects
 * any unit outside FinanceUnit.getWebUnits(), while the deprecated no-argument constructor leaves
 * the unit to be set separately.
 */
package melvefen.database.finance.reconciliation.entries;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("WEB")
@AccessType(value = "property")
public class WebEntry extends AbstractReconciliationEntry 
{
	public static final RecEntryType TYPE = RecEntryType.WEB;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{


	}
	
	/**
	 * Default constructor. setFinanceUnit should be used explicitly.
	 */
	@Deprecated
	public WebEntry()
	{
	}
	
	public WebEntry(FinanceUnit unit)
	{
		// The check runs before setFinanceUnit, so a unit that fails it throws
		// IllegalArgumentException and leaves the entry with no unit.
		if (!FinanceUnit.getWebUnits().contains(unit))
		{
			throw new IllegalArgumentException("Web reconciliation entries must be " +
					"a WEB finance unit type :" + unit);
		}
		
		setFinanceUnit(unit);
	}
}
