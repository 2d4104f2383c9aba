/*
 * A join entity in the inventory_item_unit_tax table that links one inventory unit to one tax
 * code. Both sides are held through Reference fields and mapped as required many-to-one foreign
 * keys. The row is saved, deleted and checked for changes as a child through PersistenceManager
 * rather than on its own, and prepareForSave does nothing.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.finance.tax.TaxCode;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name="inventory_item_unit_tax")
@AccessType( "property" )
@Cache( usage = CacheConcurrencyStrategy.READ_WRITE )
public class InventoryItemUnitTax extends PersistentObject implements SaveableChild
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<InventoryItemUnit> UNIT;
		public PropertiedObject.Property<TaxCode> TAX_CODE;
	}   
	public static final Props Properties = new Props();
	
	/**
	 * Each reference is created against its Props property, and the getters and setters read and
	 * write through it.
	 */
	private Reference<InventoryItemUnit> unit = createReference( Properties.UNIT );
	private Reference<TaxCode> taxCode = createReference( Properties.TAX_CODE );
	
	public InventoryItemUnitTax()
	{
	}
	
	/**
	 * Sets both required sides, since each foreign key is mapped with optional = false.
	 */
	public InventoryItemUnitTax( InventoryItemUnit unit, TaxCode tax )
	{
		setUnit( unit );
		setTaxCode( tax );
	}
	
	@ManyToOne( optional = false )
	@JoinColumn( name = "fk_inventory_item_unit", referencedColumnName = "ID")
	public InventoryItemUnit getUnit()
	{
		return unit.get();
	}
	
	public void setUnit( InventoryItemUnit value )
	{
		unit.set( value );
	}
	
	@ManyToOne( optional = false )
	@JoinColumn( name = "fk_system_tax_code", referencedColumnName = "ID" )
	public TaxCode getTaxCode()
	{
		return taxCode.get();
	}
	
	public void setTaxCode( TaxCode value )
	{
		taxCode.set( value );
	}
	
	@Override
	public String toString()
	{
		// Shows "No Code" when no tax code is set, so toString does not dereference a missing
		// code.
		return taxCode.isNull() ? "No Code" : taxCode.get().getCode();
	}


	@Override
	public void prepareForSave(SaveContext context) 
	{ 
	}

	@Override
	public void saveChild()
	{ 
		PersistenceManager.saveChild( this );
	}

	@Override
	public void deleteChild()
	{ 
		PersistenceManager.deleteChild( this );
	}

	@Override
	public boolean hasChildChanged()
	{ 
		return PersistenceManager.hasChildChanged( this );
	}
}
