/*
 * Maps OVERRING reconciliation entries, which carry a free-text description in the description
 * column next to the shared entry fields.
 */
package melvefen.database.finance.reconciliation.entries;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("OVERRING")
@AccessType(value = "property")
public class OverRingEntry extends AbstractReconciliationEntry 
{

	public static final RecEntryType TYPE = RecEntryType.OVERRING;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();

	public static class Props extends AbstractReconciliationEntry.Props
	{
		public PropertiedObject.Property DESCRIPTION;
	}
	
	/**
	 * A plain field with no reference wrapper; Hibernate fills it through setDescription because
	 * access type is property. It stays null until it is set or loaded.
	 */
	private String description;

	public void setDescription(String theDescription)
	{
		this.description = theDescription;
	}
	
	@Column(name="description")
	public String getDescription()
	{
		return description;
	}
}
