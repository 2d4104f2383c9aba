/*
 * One labelled line of a reconciliation report, holding system and actual amounts for a finance
 * unit, with a variance derived from them unless one is set directly. The compiler copies
 * prototypes into fresh entries and sums them into a totals entry with add, and the maker prints
 * each entry's actual, system and variance.
 */
package melvefen.database.reports.reconciliation;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceUnit;

public class ReconciliationReportEntry extends PersistentSummaryObject
{
    public static final Props Properties = new Props();
    public static class Props extends PersistentSummaryObject.Props
    {
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<Price> SYSTEM;
        public PropertiedObject.Property<Price> ACTUAL;
        public PropertiedObject.Property<FinanceUnit> UNIT;
        
        public PersistentObject.DerivedProperty<Price> VARIANCE = new PersistentObject.DerivedProperty<>(ReconciliationReportEntry.class, "variance");
    }
    
    private Price system;
    private Price actual;
    private String label;
    private Price variance;
    private FinanceUnit unit;
    
    /**
     * Leaves every field null, unlike the labelled constructor.
     */
    @Deprecated
    public ReconciliationReportEntry()
    {
    }
    
    public ReconciliationReportEntry(String label, FinanceUnit theUnit)
    {
        this.label = label;
        this.unit = theUnit;
        // Both amounts start at zero, so add and getVariance work on a freshly copied entry.
        system = Price.ZERO_DOLLAR;
        actual = Price.ZERO_DOLLAR;
    }
    
    public Price getSystem()
    {
        return system;
    }

    public void setSystem(Price value)
    {
        this.system = value;
    }

    public Price getActual()
    {
        return actual;
    }

    public void setActual(Price value)
    {
        this.actual = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    public FinanceUnit getUnit()
    {
        return unit;
    }

    public void setUnit(FinanceUnit value)
    {
        this.unit = value;
    }

    /**
     * An explicitly set variance takes precedence; otherwise the result is actual minus system, so
     * actual 95.00 and system 100.00 give -5.00.
     */
    public Price getVariance()
    {
        if(variance != null)
            return variance;
        return actual.subtract(system);
    }
    
    /**
     * Sums only actual and system; an explicitly set variance on either entry is neither added nor
     * cleared.
     */
    public void add(ReconciliationReportEntry entry)
    {
        this.actual = this.actual.add(entry.actual);
        this.system = this.system.add(entry.system);
    }

    public void setVariance(Price value)
    {
        this.variance = value;
    }
    
}
