/*
 * Carries one line of the open-orders report: a display string for the account, plus the sales
 * line item, its quantity and its price total, all set only at construction. generateAccountString
 * builds that display string from an account, so every line of the same account can share it.
 */
package melvefen.database.reports.futureorder;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;

public class FutureOrderAccountSummary extends PersistentSummaryObject
{
	@SuppressWarnings("hiding")
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<String> ACCOUNT_INFO;
		public PropertiedObject.Property<SalesLineItem> ITEM;
		public PropertiedObject.Property<BigDecimal> QTY;
		public PropertiedObject.Property<Price> SALES_TOTAL;
	}
	
	public static final Props Properties = new Props();

	private String accountInfo;
	private SalesLineItem item;
	private BigDecimal qty;
	private Price salesTotal;
	
	public FutureOrderAccountSummary(String accInfo, SalesLineItem it, BigDecimal qt, Price total)
	{
		accountInfo = accInfo;
		item = it;
		qty = qt;
		salesTotal = total;
	}
	
	/**
	 * Produces "<customer name or account text> <type label> Placed: <time> - <date> Due: <time> -
	 * <date>", using the customer name only when a customer is linked. A missing due time or due
	 * date becomes an empty piece, but the " - " separator still appears. Creation time and
	 * account type are used without null checks.
	 */
	public static String generateAccountString(Account acc)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(acc.getCustomer() != null? acc.getCustomer().getName() : acc.toString()).append(" ")
		.append(acc.getAccountType().getLabel()).append(" ")
		.append("Placed: ").append(DateTimeUtils.formatTimeForDisplay(acc.getCreationDateTime())).append(" - ").append(DateTimeUtils.getMediumDateFormat().format(acc.getCreationDateTime())).append(" ")
		.append("Due: ").append(acc.getTimeDue() == null? "" : DateTimeUtils.formatTimeForDisplay(acc.getTimeDue())).append(" - ").append(acc.getDateDue() == null? "" : DateTimeUtils.getMediumDateFormat().format(acc.getDateDue()));
		return sb.toString();
	}
	
	public String getAccountInfo(){
		return accountInfo;
	}
	
	public SalesLineItem getItem(){
		return item;
	}
	
	public BigDecimal getQty(){
		return qty;
	}
	
	public Price getSalesTotal(){
		return salesTotal;
	}
	
}
