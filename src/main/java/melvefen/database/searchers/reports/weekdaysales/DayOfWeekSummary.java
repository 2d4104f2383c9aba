/*
 * Accumulates sales for one weekday cell of the report: a running total, a count of days that had
 * sales, and an average derived on demand from the two. Callers add each sale's value through
 * addToSales and bump the day count once per newly seen date. The average divides the total by
 * that count. Property access goes through one shared static Props instance.
 */
package melvefen.database.searchers.reports.weekdaysales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class DayOfWeekSummary implements PropertiedObject {

    public static final DayOfWeekSummary.Props Properties = new DayOfWeekSummary.Props();

    public static class Props extends PropertiedObject.Props {

        public PropertiedObject.Property<Price> TOTAL_SALES;
        public PropertiedObject.Property<Price> AVERAGE_SALES;
        public PropertiedObject.Property<Integer> NO_DAYS_FOR_SALES;

    }

    /**
     * Starts at zero so addToSales can add to it without a null check.
     */
    private Price totalSales = Price.ZERO_DOLLAR;
    
    private int noDaysForSales;
    
    private Price averageSales = Price.ZERO_DOLLAR;
    
    public DayOfWeekSummary() {
    }

    public Price getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(Price totalSales) {
        this.totalSales = totalSales;
    }

    public void incrementNoDaysForSales() {
        ++noDaysForSales;
    }

    public Price getAverageSales() {
        // With no days counted, the total is returned as is rather than dividing by zero. For
        // example, a total of 120 over 3 days gives 40.
        if (noDaysForSales != 0) {
            return totalSales.divide(noDaysForSales);
        } else {
            return totalSales;
        }
    }

    public void addToSales(Price sales) {
        totalSales = totalSales.add(sales);
    }

    @Override
    public DayOfWeekSummary.Props getProperties() {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(PropertiedObject.Property<T> prop) {
        return PropsHelper.getPropertyValue(this, prop);
    }

    public int getNoDaysForSales() {
        return noDaysForSales;
    }

    public void setNoDaysForSales(int noDaysForSales) {
        this.noDaysForSales = noDaysForSales;
    }
}
