/*
 * Holds one row of account totals for an account type and account state. It builds on the count,
 * total and tax kept by TotalsReport, and adds adjustments and a patron count. Rows come from a
 * query and can be merged in pairs with add, which sums the figures and keeps state and type only
 * where both sides agree. filter selects rows by type and open state, and the transient getters
 * derive the total plus adjustments, the average over count and the spend per patron.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.sales.AccountType;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@AccessType(value = "property")
public class AccountTotalsReport extends TotalsReport 
{	
	public static final Props Properties = new Props();
	
	public static class Props extends TotalsReport.Props
	{
		public PropertiedObject.Property<String> ACCOUNT_STATE;
		public PropertiedObject.Property<AccountType> ACCOUNT_TYPE;
		public PropertiedObject.Property<Price> TOTAL_ADJUSTMENTS;
		public PersistentObject.DerivedProperty<Price> TOTAL_EX_DISCOUNTS = new PersistentObject.DerivedProperty<>(AccountTotalsReport.class, "totalExDiscounts");
		public PersistentObject.DerivedProperty<String> AVERAGE = new PersistentObject.DerivedProperty<>(AccountTotalsReport.class, "average");
		public PropertiedObject.Property<Integer> TOTAL_PATRONS;
		public PersistentObject.DerivedProperty DOLLARS_PER_HEAD = new PersistentObject.DerivedProperty<>(AccountTotalsReport.class, "dollarsPerHead");
	}

	@Override
	public String toString() 
	{
		String accType = getAccountType()+"";
		if (accType.isEmpty())
		{
			accType = "ALL";
		}
		
		return "AccountsTotalsReport: " + getID() + " :" + getAccountState() + " - " + getAccountType() + "  " + getTotal();
	}
	
	/**
	 * Defaults to NONE until a query or add sets it. isOpen compares it with OPEN, ignoring case.
	 */
	private String accountState = "NONE";
	private Price totalAdjustments = new Price(0.0, 0.0001);
	private AccountType accountType;
	private int totalPatrons;
	
	@Column(name = "account_state")
	public String getAccountState() {
		return accountState;
	}

	protected void setAccountState(String accState) 
	{
		this.accountState = accState;
	}
	
	@Transient
	public Price getTotalExDiscounts()
	{
		// Total plus adjustments. For example, a total of 90 with adjustments of 10 gives 100;
		// with the default zero adjustments, the result equals the total.
		return getTotal().add(getTotalAdjustments());
	}
	
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
			parameters = {@Parameter(name = "enumClass", value = "melvefen.database.sales.AccountType")}
		)
	@Column(name = "acc_type")
	public AccountType getAccountType() {
		return accountType;
	}
	
	protected void setAccountType(AccountType type)
	{
		this.accountType = type;
	}
	
	@Transient
	public boolean isOpen() 
	{
		return getAccountState().equalsIgnoreCase("OPEN") ? true : false;
	}
	
	public AccountTotalsReport add(AccountTotalsReport report)
	{
		// Builds a fresh report and leaves both inputs unchanged. The figures are summed: counts 3
		// and 2 give 5, and patrons 4 and 6 give 10.
		AccountTotalsReport newTotalReport = new AccountTotalsReport();
		
		//AccountState
		if (getAccountState().equalsIgnoreCase(report.getAccountState())) 
		{
			//set it to the account state itself as it is the same
			newTotalReport.accountState = getAccountState();
		}
		else
		{
			// Differing states merge to ALL; for example, OPEN with CLOSED gives ALL. OPEN with
			// open keeps this report's OPEN, because the comparison ignores case.
			newTotalReport.accountState = "ALL";
		}
		
		//Account Type
		if (accountType != null)
		{
			// The type is copied only when both sides have equal types. If the types differ, or
			// this side has no type, the new report's type stays null.
			if (getAccountType().equals((report.getAccountType())))
			{
				newTotalReport.accountType = report.getAccountType();
			}
		}
		else
		{
			newTotalReport.accountType = null;
		}
		
		//Count
		newTotalReport.setCount(getCount() + report.getCount());
		
		//Total
		newTotalReport.setTotal(getTotal().add(report.getTotal()));
		
		//Total Adjustments
		newTotalReport.totalAdjustments = getTotalAdjustments().add(report.getTotalAdjustments());
		
		//total patrons
		newTotalReport.totalPatrons = getTotalPatrons() + report.getTotalPatrons();
		
		//Total Tax
		newTotalReport.setTotalTax(getTotalTax().add(report.getTotalTax()));
		
		return newTotalReport;
	}
	
	@Transient
	protected ObjectQuery getSummaryQuery()
	{
		return null;
	}

	public boolean filter(AccountType type, Boolean isOpen)
	{
		// Each non-null criterion narrows the result and a null criterion is ignored, so
		// filter(null, null) accepts every report.
		boolean isValid = true;
		
		if (type != null)
		{
			isValid &= type.equals(getAccountType());
		}
		if (isOpen != null)
		{
			isValid &= isOpen() == isOpen;
		}
		return isValid;
	}
	
	public void setTotalAdjustments(Price adjustments)
	{
		this.totalAdjustments = adjustments;
	}
	
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.01")})
	@Column(name = "total_adjustments")
	public Price getTotalAdjustments()
	{
		return totalAdjustments;
	}
	
	@Transient
	public String getAverage()
	{
		if(getCount() != 0)
		{
			// Total divided by count, returned as text; for example, 100 over 4 gives the text
			// form of 25. A zero count returns the zero-dollar text instead of dividing.
			return (getTotal().divide(getCount()) + "");
		}
		return (Price.ZERO_DOLLAR + "");
	}
	
	@Transient
	public Price getDollarsPerHead()
	{
		// A zero patron count or a zero total returns zero dollars. Otherwise the total is divided
		// by patrons; for example, 120 over 8 patrons gives 15.
		if (totalPatrons != 0 && !getTotal().isZero())
		{
			return getTotal().divide(totalPatrons);
		}
		return Price.ZERO_DOLLAR;
	}
	
	@Column(name = "total_patrons")
	public int getTotalPatrons()
	{
		return totalPatrons;
	}
	
	public void setTotalPatrons(int totalPatrons)
	{
		this.totalPatrons = totalPatrons;
	}
}
