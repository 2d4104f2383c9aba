/*
 * Maps reconciliation entries of the ACTUAL_CASH kind, kept in the shared entry table under that
 * discriminator, and links each one to a Denomination. Hibernate reads and writes the link through
 * getDenomination and setDenomination, because access type is property.
 */
package melvefen.database.finance.reconciliation.entries;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.finance.Denomination;
import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("ACTUAL_CASH")
@AccessType(value = "property")
public class ActualCashEntry extends AbstractReconciliationEntry 
{
	public static final RecEntryType TYPE = RecEntryType.ACTUAL_CASH;
	
	@Override
	@Transient
	public RecEntryType getType() 
	{
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{
		public PropertiedObject.Property DENOMINATION;
	}
	
	/**
	 * The reference is bound to the DENOMINATION descriptor of the shared static Props. The getter
	 * and setter go through it rather than through a plain field, so the persistence layer sees
	 * every change under that property.
	 */
	private Reference<Denomination> denomination = this.createReference(Properties.DENOMINATION);

	
	public ActualCashEntry()
	{
	}
	
	public ActualCashEntry(Denomination theDenomination)
	{
		setDenomination(theDenomination);
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_finance_denomination")
	public Denomination getDenomination() {
		return denomination.get();
	}

	protected void setDenomination(Denomination theDenomination) 
	{
		this.denomination.set(theDenomination);
	}
}
