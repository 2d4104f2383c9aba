/*
 * Stores one entry of a cash drawer reconciliation: a money value rounded to 0.01, the owning
 * CashdrawerReconciliation and a finance unit, all in one table whose "type" column tells the
 * concrete subclasses apart. Each subclass supplies its kind through getType(), and the value
 * doubles as the label and toString text. The SaveableChild hooks hand delete, change checks and
 * saves to PersistenceManager, and prepareForSave does nothing.
 */
package melvefen.database.finance.reconciliation;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name="finance_reconciliation_entry")
@DiscriminatorColumn(name="type")
@AccessType("property")
public abstract class AbstractReconciliationEntry extends PersistentObject implements SaveableChild
{
	/**
	 * The kinds of entry a subclass can report; register is a string-keyed lookup map built once
	 * from all the constants.
	 */
	public enum RecEntryType
	{
		ACTUAL_CASH,
		CASH_OUT,
		CREDIT,
		WEB,
		FLOAT,
		OVERRING,
		PETTY_CASH,
		TIPS;
		public static final Map<String, RecEntryType> register = PersistentEnumeration.buildRegister(RecEntryType.values());
	}
	/**
	 * Starts at zero rather than null, so getLabel and toString work on a fresh entry; the 0.01
	 * rounding matches the rounding parameter of the column mapping below.
	 */
	private Price value = new Price(0.0, 0.01);
	/**
	 * Captured while the object is being constructed, before any subclass field initialisers run,
	 * so a subclass's getType() must return a constant that does not read its own instance fields.
	 */
	private final AbstractReconciliationEntry.RecEntryType discriminatorType = getType();
	@Transient
	public abstract RecEntryType getType();
	@Transient
	public String getLabel()
	{
		return getValue().toString();
	}
	@Override
	public String toString()
	{
		return getLabel();
	}
	public void setValue(Price theValue)
	{
		value = theValue;
	}
	@Transient
	protected RecEntryType getDiscriminatorType()
	{
		return discriminatorType;
	}
	@Column(name="value")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding",value="0.01")})
	public Price getValue()
	{
		return value;
	}
	/**
	 * Properties is static, so it is already set up when this instance field calls createReference
	 * with its PARENT property.
	 */
	private Reference<CashdrawerReconciliation> parent = createReference(Properties.PARENT);
	public void setParent(CashdrawerReconciliation theParent)
	{
		// Precondition: the parent's entry list must already contain this entry before it is
		// linked back. The check only runs with assertions enabled, and then a null parent throws
		// here.
		assert theParent.getEntries().contains(this): "Cannot set parent to cashdrawerReconciliation that does not contain this.";
		parent.set(theParent);
	}
	@ManyToOne
	@JoinColumn(name="fk_finance_reconciliation_cashdrawer")
	public CashdrawerReconciliation getParent()
	{
		return parent.get();
	}
	private Reference<FinanceUnit> financeUnit = createReference(Properties.FINANCE_UNIT);
	@ManyToOne
	@JoinColumn(name="fk_finance_unit")
	public FinanceUnit getFinanceUnit()
	{
		return financeUnit.get();
	}
	public void setFinanceUnit(FinanceUnit unit)
	{
		financeUnit.set(unit);
	}


	
// -----------------------------------------------------------------------------
//	Section: Children methods

	/**
	 * @see au.com.melvefen.persistence.SaveableChild#deleteChild()
	 */
	@Override
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this); 
	}
	/**
	 * @see au.com.melvefen.persistence.SaveableChild#hasChildChanged()
	 */
	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}
	/**
	 * @see au.com.melvefen.persistence.SaveableChild#prepareForSave(au.com.melvefen.persistence.SaveContext)
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		// No actions to perform
	}
	/**
	 * @see au.com.melvefen.persistence.SaveableChild#saveChild()
	 */
	@Override
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}
	/**
	 * Property handles, one per persisted field, that createReference uses to bind the Reference
	 * fields above.
	 */
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<CashdrawerReconciliation> PARENT;
		public PropertiedObject.Property DISCRIMINATOR_TYPE;
		public PropertiedObject.Property<FinanceUnit> FINANCE_UNIT;
		public PropertiedObject.Property VALUE;
	}
	public static final Props Properties = new Props();
}
