/*
 * A persistent summary row that carries one String in the value column, queried through the VALUE
 * descriptor.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.AccessType;

/**
 * A summary row holding one string.
 */
@Entity
@AccessType("property")
public class StringReport extends PersistentSummaryObject {
    
    public static final StringReport.Props Properties = new StringReport.Props();    
    
    public static class Props extends PersistentSummaryObject.Props {
        /**
         * A raw Property, so the compiler does not check the value type when queries are built.
         */
        public PropertiedObject.Property VALUE;
    }
    
    private String value;
    
    /**
     * Mapped through this getter, since AccessType("property") selects property access for the
     * entity.
     */
    @Column(name = "value")
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
}
