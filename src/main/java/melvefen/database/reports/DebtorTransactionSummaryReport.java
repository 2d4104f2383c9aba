package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.debtors.group.DebtorGroup;

public class DebtorTransactionSummaryReport extends PersistentSummaryObject
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<DebtorGroup> 	DEBTOR_GROUP;
		public Property<String> 		DEBTOR_NAME;
		public Property 				BALANCE;
		public Property 				COST_TOTAL;
		/**
		 * Has no field of its own and is worked out from sales inc tax and tax.
		 */
		public DerivedProperty<Price> 	SALES_EX_TAX = new DerivedProperty<Price>( DebtorTransactionSummaryReport.class, "salesExTax" );
		public Property 				TAX;
		public Property 				SALES_INC_TAX;
		public Property 				PAYMENTS;
	}
	
	private Reference<DebtorGroup> 	debtorGroup = 
									createReference( Properties.DEBTOR_GROUP );
	
	private String 			debtorName;
	private Price 	balance;
	private Price 	costTotal;
	/**
	 * Tax and sales inc tax start at zero so getSalesExTax works before either is set; setting
	 * either to null breaks it.
	 */
	private Price 	tax = Price.ZERO_NO_ROUND;
	private Price	salesIncTax = Price.ZERO_NO_ROUND;
	private Price 	payments;
	
	/**
	 * @return the debtorGroup
	 */
	public DebtorGroup getDebtorGroup()
	{
		return debtorGroup.get();
	}
	
	/**
	 * @param newGroup the debtorGroup to set
	 */
	public void setDebtorGroup( DebtorGroup newGroup )
	{
		debtorGroup.set( newGroup );
	}
	
	/**
	 * @return the debtor name
	 */
	public String getDebtorName()
	{
		return debtorName;
	}
	
	/**
	 * @param debtorName the debtor name to set
	 */
	public void setDebtorName( String debtorName )
	{
		this.debtorName = debtorName;
	}
	
	/**
	 * @return the balance
	 */
	public Price getBalance()
	{
		return balance;
	}
	
	/**
	 * @param balance the balance to set
	 */
	public void setBalance( Price balance )
	{
		this.balance = balance;
	}
	
	/**
	 * @return the costTotal
	 */
	public Price getCostTotal()
	{
		return costTotal;
	}
	
	/**
	 * @param costTotal the costTotal to set
	 */
	public void setCostTotal( Price costTotal )
	{
		this.costTotal = costTotal;
	}
	
	/**
	 * @return the salesExTax
	 */
	public Price getSalesExTax()
	{
		// Derived and not stored. For example, 110.00 inc tax less 10.00 tax gives 100.00.
		return salesIncTax.subtract( tax );
	}

	/**
	 * @return the tax
	 */
	public Price getTax()
	{
		return tax;
	}
	
	/**
	 * @param tax the tax to set
	 */
	public void setTax( Price tax )
	{
		this.tax = tax;
	}
	
	/**
	 * @return the salesIncTax
	 */
	public Price getSalesIncTax()
	{
		return salesIncTax;
	}
	
	/**
	 * @param salesIncTax the salesIncTax to set
	 */
	public void setSalesIncTax( Price salesIncTax )
	{
		this.salesIncTax = salesIncTax;
	}
	
	/**
	 * @return the payments
	 */
	public Price getPayments()
	{
		return payments;
	}
	
	/**
	 * @param payments the payments to set
	 */
	public void setPayments( Price payments )
	{
		this.payments = payments;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder( super.toString() );
		
		// Appends each property value after the base text, one per line, skipping nulls. This
		// includes the derived sales ex tax.
		for( Property p : Properties )
		{
			Object o = PropsHelper.getPropertyValue( this, p );
			if( o == null )
				continue;
			sb.append( o.toString() );
			sb.append( "\n" );
		}
		
		return sb.toString();
	}
}
