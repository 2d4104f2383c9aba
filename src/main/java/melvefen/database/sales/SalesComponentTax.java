/*
 * Hibernate entity for table sales_component_tax that records one tax amount charged on a sales
 * component under a given tax code. The component and tax code are held through references created
 * from the Props descriptors, and the amount is a Price column stored with a rounding of 0.000001.
 * Saving, deleting and change detection are each delegated to PersistenceManager as a saveable
 * child, and nothing is done in prepareForSave.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.finance.tax.TaxCode;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_component_tax")
public class SalesComponentTax extends PersistentObject implements SaveableChild
{

	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<SalesComponent> SALES_COMPONENT;
		public PropertiedObject.Property<TaxCode> TAX_CODE;
		public PropertiedObject.Property<Price> VALUE;
	}

	public static final Props Properties = new Props();

	/**
	 * Both links go through Reference objects tied to their Properties entries, so the getters and
	 * setters read and write the reference rather than a plain field.
	 */
	private Reference<SalesComponent> salesComponent = createReference(Properties.SALES_COMPONENT);

	private Reference<TaxCode> taxCode = createReference(Properties.TAX_CODE);

	private Price value;

	public SalesComponentTax()
	{
		// hibernate
	}

	/**
	 * The component must be set before the tax code, because setTaxCode's null check calls
	 * getSalesComponent().getLabel() to build its log message; reversing the order would
	 * dereference a null component.
	 */
	public SalesComponentTax(SalesComponent component, Price amount, TaxCode theTaxCode)
	{
		setSalesComponent(component);
		setValue(amount);
		setTaxCode(theTaxCode);
	}

	/**
	 * The PriceMapping type keeps six decimal places, so tax fractions smaller than a cent survive
	 * the round trip to the database.
	 */
	@Column(name = "value")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.000001") })
	public Price getValue()
	{
		return value;
	}

	public void setValue(Price value)
	{
		this.value = value;
	}

	@ManyToOne(optional = false)
	@JoinColumn(referencedColumnName = "ID", name = "fk_sales_component")
	public SalesComponent getSalesComponent()
	{
		return salesComponent.get();
	}

	protected void setSalesComponent(SalesComponent value)
	{
		this.salesComponent.set(value);
	}

	@ManyToOne(optional = false)
	@JoinColumn(referencedColumnName = "ID", name = "fk_system_tax_code")
	public TaxCode getTaxCode()
	{
		return taxCode.get();
	}

	protected void setTaxCode(TaxCode value)
	{
		// A null tax code is only logged as an error; it is still stored on the next line.
		if (value == null)
		{
			MelveFen.LOG.error("Cannot have a null tax code for sales component " + getSalesComponent().getLabel());
		}
		taxCode.set(value);
	}

	/**
	 * The SaveContext is ignored; no work is done before this child is saved.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	@Override
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}
}
