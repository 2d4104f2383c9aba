/*
 * Holds one trading day's takings as two amounts: the system takings and the actual takings, which
 * can be built up by repeated addActual calls. DayToDayReportCompiler creates these with the
 * two-argument constructor, so actual takings start at zero and the day part stays unset. The date
 * is not stored but taken from the linked trading day.
 */
package melvefen.database.reports.takings;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class DailyTakingsReport extends PersistentSummaryObject  {
	
	public static final Props Properties = new Props();

    public static class Props extends PersistentSummaryObject.Props {
    	public PropertiedObject.Property<TradingDay> 		TRADING_DAY;
    	public PropertiedObject.Property<Price>				SYSTEM_TAKINGS;
    	public PropertiedObject.Property<Price>				ACTUAL_TAKINGS;
    	public PropertiedObject.Property<DayPart>			DAY_PART;
    	/**
    	 * DAY_DATE names the date bean property, which getDate derives from the trading day.
    	 */
    	public PersistentObject.DerivedProperty<Date>		DAY_DATE = new PersistentObject.DerivedProperty<Date>(DailyTakingsReport.class, "date");
    }
    
    ///////// Instance Members
    
    private Reference<TradingDay>			tradingDay = createReference(Properties.TRADING_DAY);
    private Reference<DayPart>				dayPart = createReference(Properties.DAY_PART);
    /**
     * Left null unless a constructor or setter supplies it.
     */
    private Price							systemTakings;
    /**
     * Starts at a zero amount so addActual can add to a new instance without a null check.
     */
    private Price							actualTakings = Price.ZERO_NO_ROUND;
    

    ////////// Constructor
    
    public DailyTakingsReport() {
    	super();
    }
    
    public DailyTakingsReport(TradingDay day, Price systemTakings, Price actualTakings) {
    	super();
    	setTradingDay(day);
    	setSystemTakings(systemTakings);
    	setActualTakings(actualTakings);
    }
    
    /**
     * Used when only the system figure is known, so a day with system takings of 100 gets actual
     * takings of 0.
     */
    public DailyTakingsReport(TradingDay day, Price systemTakings) {
    		this(day, systemTakings, Price.ZERO_NO_ROUND);
    }

    ////////// Instance methods
    
    public Date getDate() {
		// Returns null when no trading day is linked, instead of failing on the missing reference.
		if (getTradingDay() == null) { return null; }
    	return getTradingDay().getDate();
    }

	public TradingDay getTradingDay() {
		return tradingDay.get();
	}
    
	public void setTradingDay(TradingDay value) {
		tradingDay.set(value);
	}
    
    public DayPart getDayPart() {
		return dayPart.get();
	}
    
	public void setDayPart(DayPart value) {
		dayPart.set(value);
	}
    
    public Price getActualTakings() {
        return actualTakings;
    }
    
    public void setActualTakings(Price value) {
        this.actualTakings = value;
    }
    
    public Price getSystemTakings() {
        return systemTakings;
    }
    
    public void setSystemTakings(Price value) {
        this.systemTakings = value;
    }
    /**
     * The result of add is assigned back to the field, so an actual of 0 followed by addActual(20)
     * and addActual(5) leaves 25.
     */
    public void addActual(Price moreTakings) {
    	actualTakings = actualTakings.add(moreTakings);
    }
}
