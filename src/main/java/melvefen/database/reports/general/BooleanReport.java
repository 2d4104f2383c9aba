/*
 * A persistent summary row that carries one nullable Boolean in the value column, queried through
 * the VALUE descriptor.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.AccessType;

/**
 * A summary row holding one boolean.
 */
@Entity
@AccessType("property")
public class BooleanReport extends PersistentSummaryObject {
    
    public static final BooleanReport.Props Properties = new BooleanReport.Props();    
    
    public static class Props extends PersistentSummaryObject.Props {
        /**
         * A raw Property, so the compiler does not check the value type when queries are built.
         */
        public PropertiedObject.Property VALUE;
    }
    
    /**
     * The wrapper type lets the row hold null as well as true and false.
     */
    private Boolean value;
    
    @Column(name = "value")
    public Boolean getValue() {
        return value;
    }
    
    public void setValue(Boolean value) {
        this.value = value;
    }
    
}
