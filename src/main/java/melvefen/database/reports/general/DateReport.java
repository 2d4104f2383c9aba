/*
 * Persistent summary record holding a single date, mapped through its getter to a "value" column
 * and described by the VALUE property of the shared Properties instance.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;

@Entity
@AccessType("property")
public class DateReport extends PersistentSummaryObject {
    
    public static final DateReport.Props Properties = new DateReport.Props();    
    
    public static class Props extends PersistentSummaryObject.Props {
        public PropertiedObject.Property VALUE;
    }
    
    private Date value;
    
    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day is dropped when the value
     * is mapped.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "value")
    public Date getValue() {
        return value;
    }
    
    public void setValue(Date value) {
        this.value = value;
    }
    
}
