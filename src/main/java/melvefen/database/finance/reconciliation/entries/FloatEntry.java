/*
 * Maps reconciliation entries of the FLOAT kind. It only supplies its discriminator value and
 * returns the FLOAT constant from getType, adding no columns or properties.
 */
package melvefen.database.finance.reconciliation.entries;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("FLOAT")
@AccessType(value = "property")
public class FloatEntry extends AbstractReconciliationEntry 
{

	public static final Props Properties = new Props();
	
	public static final RecEntryType TYPE = RecEntryType.FLOAT;

	
	public static class Props extends AbstractReconciliationEntry.Props
	{

	}

	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
}
