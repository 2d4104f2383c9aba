/*
 * Restricts customers to those created more than a given span ago. A text value such as "3:WEEK"
 * sets a count and a UnitOfTime. The count is turned into days using fixed unit lengths, then into
 * milliseconds, and that amount is subtracted from the current time to get a cutoff.
 * addQueryRestriction compares CREATION_TIME against this cutoff at timestamp precision, and does
 * so only when the count is above zero.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.sales.Customer;

/**
 * 
 * Filter for a Customer's 'length of tenure' with a regular function taking a time period and providing a result
 * (days, weeks, months or years with a UnitOfTime enum)
 * Helper methods provided to calc result.
 * 
 *
 */
public class CustomerTenureSearchFilter extends ObjectSearchFilter<Date>{

    
    public enum UnitOfTime{
        DAY(Calendar.DATE),WEEK(Calendar.WEEK_OF_YEAR),MONTH(Calendar.MONTH),YEAR(Calendar.YEAR);
        
        private final int calendarField;
        
        private UnitOfTime(int aCalendarField){
            calendarField = aCalendarField;
        }
        
        public int getCalendarField(){
            return calendarField;
        }
    }
    
    private UnitOfTime rangeType = UnitOfTime.DAY; //default to days
    private long tenureAsLong;
    /**
     * Starts as the construction time, is recomputed on each restricted query, and becomes null
     * after clearSearch.
     */
    private Date minimumTenure = new Date();
    private int rangeValue = 0;
        
    public CustomerTenureSearchFilter(Property prop) {
        super(prop);
    }
    
    /**
     * The text is count:unit, and the unit is matched case-insensitively against the enum names;
     * for example, "2:month" sets 2 and MONTH. An unknown unit keeps the previous range type. A
     * non-numeric count throws NumberFormatException. Text with no colon throws
     * ArrayIndexOutOfBoundsException, but only after the count has already been stored.
     */
    public void setSearchValue(String value){
        if (value == null || value.equals("")){
            return;
        }else{
            String[] valueList = value.split(":");
            this.setRangeValue(Integer.parseInt(valueList[0]));
            if (valueList[1].equalsIgnoreCase(CustomerTenureSearchFilter.UnitOfTime.DAY.toString())){
                this.setRangeType(CustomerTenureSearchFilter.UnitOfTime.DAY);
            }else if (valueList[1].equalsIgnoreCase(CustomerTenureSearchFilter.UnitOfTime.WEEK.toString())){
                this.setRangeType(CustomerTenureSearchFilter.UnitOfTime.WEEK);
            }else if (valueList[1].equalsIgnoreCase(CustomerTenureSearchFilter.UnitOfTime.MONTH.toString())){
                this.setRangeType(CustomerTenureSearchFilter.UnitOfTime.MONTH);
            }else if (valueList[1].equalsIgnoreCase(CustomerTenureSearchFilter.UnitOfTime.YEAR.toString())){
                this.setRangeType(CustomerTenureSearchFilter.UnitOfTime.YEAR);
            }
        }
    }
    
    @Override
    public boolean hasSearchValue() {
        // A zero or negative count means no search, so text such as "-1:DAY" leaves the query
        // unchanged.
        return rangeValue > 0;
    }
 
    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query){
        ObjectQuery superQuery = query;
        if (hasSearchValue()){
            // The cutoff is recomputed at query time, so it moves with the clock: the same filter
            // run a day later gives a cutoff one day later.
            minimumTenure = calculateMinimumTenure(rangeValue);
            // This always uses Customer CREATION_TIME, not the Property given to the constructor.
            // lessThan keeps only customers created strictly before the cutoff.
            superQuery.lessThan(Customer.Properties.CREATION_TIME ,minimumTenure, SQLDateType.TIMESTAMP);
        }
        return superQuery;
    }
    
    private Date calculateMinimumTenure(int spinnerValue){
        int dayCount = convertUnitOfTimeToTotalDays(spinnerValue);
        long daysinMS = convertTotalDaysToMillis(dayCount);
        Date minTenureDate = new Date(calculateDifference(daysinMS));
        return minTenureDate;
    }

    /**
     * Months count as 30 days and years as 365, so 2 MONTH gives 60 days and 1 YEAR gives 365. The
     * multiplication is done in int, so counts above roughly 5.8 million years overflow before the
     * value is widened.
     */
    private int convertUnitOfTimeToTotalDays(int unitNum){
        int value = 0;
        if (rangeType == UnitOfTime.DAY){
            value = unitNum;
            return value;
        }else if (rangeType == UnitOfTime.WEEK){
            value = unitNum * 7;
        }else if (rangeType == UnitOfTime.MONTH){
            value = unitNum * 30;
        }else if (rangeType == UnitOfTime.YEAR){
            value = unitNum * 365;
        }
        return value;
    }
    
    /**
     * The value is widened to long before multiplying, so 60 days gives 5,184,000,000 ms, a result
     * too large for an int.
     */
    private long convertTotalDaysToMillis(int days){
        return ((long)days * 24 * 60 * 60 * 1000);
    }
    
    /**
     * Example: 7 days is 604,800,000 ms, so the cutoff is exactly that many milliseconds before
     * now, not a calendar week boundary.
     */
    private long calculateDifference(long timeLengthAsLong){
        Date today = new Date(); 
        long todayAsLong = today.getTime();
        long difference = todayAsLong - timeLengthAsLong; //take length away from now
        return difference;
    }
    
    @Override
    public void clearSearch(){
        // Resetting the count makes hasSearchValue false, while the range type is kept for the
        // next search.
        super.clearSearch();
        rangeValue = 0;
        minimumTenure = null;
    }

    // getters / setters
    public void setRangeValue(int newValue) {
        rangeValue = newValue;
    }
    
    public int getRangeValue() {
        return rangeValue;
    }
    
    public Date getMinimumTenure() {
        return minimumTenure;
    }

    /**
     * Takes a count in the current rangeType, not a date. The cutoff is computed at once, but
     * rangeValue is left unchanged, so hasSearchValue is unaffected and the next query recomputes
     * the cutoff anyway.
     */
    public void setMinimumTenure(int newTenure) {
        this.minimumTenure = calculateMinimumTenure(newTenure);
    }
    
    public void setRangeType(UnitOfTime value){
        // A null unit is ignored and the previous unit is kept.
        if (value!= null){
            this.rangeType = value;
        }
    }
    
    public UnitOfTime getRangeType(){
        return this.rangeType;
    }
    
}
