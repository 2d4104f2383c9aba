/*
 * Holds one persisted summary row that pairs a customer with a total sales figure. The customer is
 * kept in a reference built from the CUSTOMER property constant and mapped through the
 * fk_sales_customer join column.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.sales.Customer;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
public class CustomerSalesSummary extends PersistentSummaryObject
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Price> TOTAL_SALES;
		public Property<Customer> CUSTOMER;
		
	}
	private Price totalSales;
	private Reference<Customer> customer = createReference( Properties.CUSTOMER );

	@ManyToOne
	@JoinColumn( name="fk_sales_customer" )
	public Customer getCustomer()
	{
		return customer.get();
	}
	
	protected void setCustomer( Customer newCustomer )
	{
		customer.set( newCustomer );
	}
	
	/**
	 * This total is mapped with a rounding parameter of 0, while the covers report uses 0.01 for
	 * its sales total.
	 */
	@Column( name="total_sales") 
	@Type( type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters=@Parameter( name="rounding", value="0" ))
	public Price getTotalSales()
	{
		return totalSales;
	}

	public void setTotalSales( Price value )
	{
		totalSales = value;
	}
}
