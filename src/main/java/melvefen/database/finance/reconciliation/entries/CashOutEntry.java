/*
 * Maps reconciliation entries of the CASH_OUT kind. It adds no columns or properties of its own,
 * only the discriminator value and a getType that returns the CASH_OUT constant.
 */
package melvefen.database.finance.reconciliation.entries;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CASH_OUT")
@AccessType(value = "property")
public class CashOutEntry extends AbstractReconciliationEntry {
	
	public static final RecEntryType TYPE = RecEntryType.CASH_OUT;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{

	}
}
