/*
 * Holds one cash drawer's reconciliation row: the drawer, an optional location and an ordered list
 * of entries whose last element serves as the totals entry. The compiler creates one report per
 * drawer and fills its entries through its implementation, and the report maker reads the
 * location, drawer and entries to build table rows.
 */
package melvefen.database.reports.reconciliation;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.physical.CashDrawer;

public class ReconciliationReport implements PropertiedObject
{
    public static final Props Properties = new Props();
    public static class Props extends PropertiedObject.Props
    {
        public Property<ReconciliationReport> REPORT;
        public Property<TerminalLocation> LOCATION;
        public Property<CashDrawer> CASH_DRAWER;
        public Property<ReconciliationReportEntry> ENTRIES;
    }
    
    /**
     * Starts as a reference to this object, and getReport restores that reference if it is ever
     * null.
     */
    private ReconciliationReport report = this;
    private TerminalLocation location;
    private CashDrawer cashDrawer;
    private List<ReconciliationReportEntry> entries;
    
    public ReconciliationReport getReport()
    {
        if(report == null)
            report = this;
        
        return report;
    }

    public void setReport(ReconciliationReport value)
    {
        report = this;
    }

    public CashDrawer getCashDrawer()
    {
        return cashDrawer;
    }

    public void setCashDrawer(CashDrawer value)
    {
        this.cashDrawer = value;
    }

    /**
     * An explicitly set location wins; otherwise the drawer's location is used, so a cash drawer
     * must be set before this is called with no location.
     */
    public TerminalLocation getLocation()
    {
        if(location == null)
        {
            return cashDrawer.getLocation();
        }
        else
            return location;
    }

    public void setLocation(TerminalLocation value)
    {
        this.location = value;
    }

    public List<ReconciliationReportEntry> getEntries()
    {
        return entries;
    }

    public void setEntries(List<ReconciliationReportEntry> values)
    {
        this.entries = values;
    }
    
    @Override
    public String toString()
    {
        return cashDrawer.getLabel();
    }

    @Override
    public Props getProperties()
    {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(Property<T> prop)
    {
        return PropsHelper.getPropertyValue(this, prop);
    }
    
    /**
     * The last entry is treated as the totals row, so the entry list must be set and non-empty.
     */
    public ReconciliationReportEntry getTotalEntry()
    {
        return entries.get(entries.size()-1);
    }
}
