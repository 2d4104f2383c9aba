/*
 * Represents one persisted summary row of covers and sales for a trading day, section and account
 * type. Hibernate maps it through the annotated getters, and the persisted values are filled
 * through the protected setters. The day part is held in a reference but marked transient, so it
 * is not mapped. The transient getters derive display values from these fields: dates, weekdays,
 * the week ending and the month come from the trading day, dollars per head comes from sales over
 * covers, and the section label is chosen by account type.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.AccountType;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Property access means Hibernate reads and writes through the getters and setters, so the mapping
 * annotations sit on the getters rather than on the fields.
 */
@Entity
@AccessType("property")
public class CoversReport extends PersistentSummaryObject
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<TradingDay> 	TRADING_DAY;
		public Property<String> 		SECTION_NAME;
		public Property<AccountType> 	ACCOUNT_TYPE;
		public Property<Integer> 		COVERS;
		public Property<Price> 			TOTAL_SALES;
		public Property<DayPart> 		DAY_PART;
		
		/**
		 * Each string matches the bean name of a transient getter below, e.g. "dollarsPerHead" for
		 * getDollarsPerHead.
		 */
		public DerivedProperty<String> 		TRADING_DAY_STRING = new DerivedProperty( CoversReport.class, "tradingDayString");
		public DerivedProperty<Date> 		TRADING_DAY_DATE = new DerivedProperty( CoversReport.class, "tradingDayDate");
		public DerivedProperty 				DAY_OF_WEEK = new DerivedProperty( CoversReport.class, "dayOfWeek" );
		public DerivedProperty 				WEEK_ENDING = new DerivedProperty( CoversReport.class, "weekEnding" );
		public DerivedProperty 				MONTH = new DerivedProperty( CoversReport.class, "month" );
		public DerivedProperty 				DOLLARS_PER_HEAD = new DerivedProperty( CoversReport.class, "dollarsPerHead" );
		public DerivedProperty 				DISPLAY_SECTION = new DerivedProperty( CoversReport.class, "displaySection" );
	}

	/**
	 * Trading day and day part are kept in references built from their property constants, and
	 * their getters and setters go through get and set on those references.
	 */
	private Reference<TradingDay> 				tradingDay = 
									createReference( Properties.TRADING_DAY );
	private Integer 							covers;
	private Price 								totalSales;
	private AccountType 						accountType;
	private String 								sectionName;

	private Reference<DayPart> 					dayPart = 
									createReference( Properties.DAY_PART );

	@JoinColumn( name = "fk_finance_trading_day" )
	@ManyToOne( targetEntity = TradingDay.class )
	public TradingDay getTradingDay()
	{
		return tradingDay.get();
	}

	protected void setTradingDay( TradingDay value )
	{
		tradingDay.set( value );
	}

	@Transient
	public String getTradingDayString()
	{
		return
			TradingDay.fullDateFormatter.getFormat().format( getTradingDay().getDate() );
	}

	/**
	 * Returns null when no trading day is linked; toString relies on this to pick its label.
	 */
	@Transient
	public java.util.Date getTradingDayDate()
	{
		return getTradingDay() == null ? null :
			getTradingDay().getDate();
	}

	@Transient
	public String getDayOfWeek()
	{
		return DateTimeUtils.getDayOfWeekFormat().format(
			getTradingDay().getDate() );
	}

	@Column( name="total_covers" )
	public Integer getCovers()
	{
		return covers;
	}

	@Column( name="total_sales" )
	@Type( type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters=@Parameter( name="rounding", value="0.01" ))
	public Price getTotalSales()
	{
		return totalSales;
	}

	@Transient
	public DayPart getDayPart()
	{
		return dayPart.get();
	}

	public void setDayPart( DayPart value )
	{
		dayPart.set( value );
	}
	
	/**
	 * Returns the zero price when sales or covers are missing or covers is zero, so no division by
	 * zero is attempted; e.g. sales of 250.00 over 10 covers gives totalSales.divide(10), 25.00.
	 */
	@Transient
	public Price getDollarsPerHead()
	{
		if( totalSales == null || getCovers() == null || getCovers() == 0 )
			return Price.ZERO_DOLLAR;
		else
			return totalSales.divide( getCovers().intValue() );
	}
	
	@Transient
	public String getWeekEnding()
	{
		return DateTimeUtils.formatDateForDisplay(getWeekEndingDate());
	}
	
	/**
	 * Formats the trading day date as an abbreviated month name and four-digit year, creating a
	 * new formatter on each call.
	 */
	@Transient
	public String getMonth()
	{
		return new java.text.SimpleDateFormat("MMM yyyy").format(getTradingDayDate());
	}

	/**
	 * Steps forward one day at a time from the trading day date until it reaches a Sunday. A
	 * Wednesday moves four days to the following Sunday, and a Sunday is returned unchanged.
	 */
	@Transient
	public Date getWeekEndingDate()
	{
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime( getTradingDayDate() );
		
		while( cal.get( java.util.Calendar.DAY_OF_WEEK ) != java.util.Calendar.SUNDAY ) 
		{
		    cal.add(java.util.Calendar.DAY_OF_MONTH,1);
		}

		return cal.getTime();
	}
	
	public String toString()
	{
		String name = getTradingDayDate() != null ? getTradingDay().getLabel() : "No Trading Day";
		
		return name + " Covers: " + getCovers() + "  Dollars per head:" + getDollarsPerHead();
	}

	@Column( name = "section" )
	public String getSectionName()
	{
		return sectionName;
	}

	protected void setCovers( Integer newCovers )
	{
		covers = newCovers;
	}

	protected void setSectionName( String name )
	{
		sectionName = name;
	}

	protected void setTotalSales( Price sales )
	{
		totalSales = sales;
	}
	
	@Type( type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter( name = "enumClass", value = "melvefen.database.sales.AccountType" ) )
	@Column( name = "account_type" )
	public AccountType getAccountType()
	{
		return accountType;
	}

	protected void setAccountType( AccountType type )
	{
		accountType = type;
	}
	
	/**
	 * Table accounts are shown by their section name; every other account type is shown by its own
	 * label, and the section name is ignored.
	 */
	@Transient
	public String getDisplaySection()
	{
		if( AccountType.tableType.equals( accountType ) )
			return sectionName;
		else
			return accountType.getLabel();
	}
}
