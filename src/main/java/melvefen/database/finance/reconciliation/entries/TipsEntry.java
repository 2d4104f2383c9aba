/*
 * Maps TIPS reconciliation entries tied to a finance unit. Unlike the credit and web entries, the
 * constructor accepts any unit without checking it, and the label is built from that unit.
 */
package melvefen.database.finance.reconciliation.entries;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TIPS")
@AccessType(value = "property")
public class TipsEntry extends AbstractReconciliationEntry 
{
	public static final RecEntryType TYPE = RecEntryType.TIPS;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{
	
	}
	
	public TipsEntry()
	{
	}
	
	public TipsEntry(FinanceUnit unit)
	{
		setFinanceUnit(unit);
	}
	
	@Override
	@Transient
	public String getLabel() {
		
		// With a unit, the label is the unit's label, a space and the entry value. Without a unit,
		// it falls back to a text naming the entry ID.
		return this.getFinanceUnit()!=null?
				this.getFinanceUnit().getLabel()+" "+this.getValue():"Tips Entry : No finance unit, ID:"+this.getID();
	}
}
