/*
 * Maps PETTY_CASH reconciliation entries, each recording a spend as either a purchase or a common
 * expense, with the user, a description and a creation timestamp. Shift, shift label and
 * allocation are derived, not stored: the shift comes from the entry's grandparent, and the
 * allocation and the label follow the purchase flag. saveChild stamps the creation time on save
 * when none has been set.
 */
package melvefen.database.finance.reconciliation.entries;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("PETTY_CASH")
@AccessType(value = "property")
public class PettyCashEntry extends AbstractReconciliationEntry {
	
	public static final RecEntryType TYPE = RecEntryType.PETTY_CASH;
	
	@Override
	@Transient
	public RecEntryType getType() {
		return TYPE;
	}
	
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractReconciliationEntry.Props
	{
		public PropertiedObject.Property PURCHASE;
		public PropertiedObject.Property DESCRIPTION;
		public PropertiedObject.Property	USER;
		public PropertiedObject.Property CREATED;
		/**
		 * Each derived descriptor is built from this class and the bean name of a transient getter
		 * below: shift, shiftLabel or allocation.
		 */
		public PersistentObject.DerivedProperty SHIFT = new PersistentObject.DerivedProperty<>(PettyCashEntry.class, "shift");
		public PersistentObject.DerivedProperty SHIFT_LABEL = new PersistentObject.DerivedProperty<>(PettyCashEntry.class, "shiftLabel");
		public PersistentObject.DerivedProperty ALLOCATION = new PersistentObject.DerivedProperty<>(PettyCashEntry.class, "allocation");

		
		
	}
	private boolean purchase = false;
	private Reference<User> user = createReference(Properties.USER);
	private String description = "";
	private Date created;

	
	/**
	 * false if it is a common expense
	 * true if it's a purchase
	 * @return true, false
	 */
	@Column(name="is_purchase")
	public boolean isPurchase()
	{
		return this.purchase;
	}
	
	public void setPurchase(boolean setIt)
	{
		this.purchase = setIt;
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_config_user")
	public User getUser() 
	{
		return this.user.get();
	}
	
	public void setUser(User value) 
	{
		this.user.set(value);
	}
	
	public void setDescription(String desc)
	{
		this.description = desc;
	}
	
	@Column(name="description")
	public String getDescription()
	{
		return this.description;
	}
	
	@Column(name="created")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreated() 
	{
		return created;
	}

	public void setCreated(Date value) 
	{
		this.created = value;
	}

	@Transient
	public Shift getShift()
	{
		// Walks two levels up the parent chain, so both getParent() calls must return non-null.
		// This only works once the entry is attached under a parent that has its own parent.
		return this.getParent().getParent().getShift();
	}

	@Transient
	public String getShiftLabel()
	{
		return this.getParent().getParent().getShift().toString();
	}

	@Transient
	public String getAllocation()
	{
		return this.isPurchase()?"Purchase":"Expense";
	}
	@Override
	public void saveChild()
	{
		// Fills created only when it is absent, so a value set earlier through setCreated, or
		// loaded from the database, is kept across repeated saves.
		if(this.created==null)
		{
			this.created = new Date();
		}
		super.saveChild();
	}

	@Override
	@Transient
	public String getLabel()
	{
		// For a purchase described as Milk, the label reads "Purchase Milk- " followed by the
		// value's text. An expense starts with "Expense" instead.
		String label = this.isPurchase()?"Purchase":"Expense";
			label+= " "+this.getDescription();
			label+= "- "+this.getValue();
		return label;
	}
}
