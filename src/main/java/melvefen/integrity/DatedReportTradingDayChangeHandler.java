/*
 * Deletes every stored report of one persistent type whose date property equals the changed
 * trading day's date. getListOfAffectedReports builds the lookup query, and subclasses can
 * override it using the protected getters for the report class and date property.
 */
package melvefen.integrity;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;

public class DatedReportTradingDayChangeHandler<T extends PersistentObject & Saveable> implements TradingDayChangeHander
{
    private Class<T> reportClass;
    
    private PropertiedObject.Property dateProperty;
    
    public DatedReportTradingDayChangeHandler(Class<T> reportClass, PropertiedObject.Property dateProperty)
    {
        this.reportClass = reportClass;
        this.dateProperty = dateProperty;
    }
    
    public void handleTradingDayChange(TradingDay tradingDay)
    {
        MelveFen.LOG.info("Dated Report handler handling finance changes for TradingDay: " + tradingDay);
        
        // All matches are fetched first and then deleted one at a time. The count logged
        // afterwards is the number found, not a count of confirmed deletions.
        List<T> foundObjects = (List<T>) getListOfAffectedReports(tradingDay);
        for (T foundReport : foundObjects)
        {
            foundReport.delete();
        }
        
        MelveFen.LOG.info(foundObjects.size() + " report records deleted for report type: " + this.reportClass.getName());
    }
    
    protected List<T> getListOfAffectedReports(TradingDay tradingDay)
    {
        // Selects reportClass rows where dateProperty equals tradingDay.getDate(), passing the
        // value as a SQL DATE. An empty result deletes nothing and logs zero.
        return (List<T>) PersistenceManager.getObjectList(reportClass, Query.select(reportClass).equals(this.dateProperty, tradingDay.getDate(), SQLDateType.DATE).toString());
    }

    protected Class<T> getReportClass()
    {
        return this.reportClass;
    }

    protected PropertiedObject.Property getDateProperty()
    {
        return this.dateProperty;
    }

}
