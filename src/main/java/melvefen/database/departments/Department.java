/*
 * Persists a department in the config_department table, with a label, an external id, a system
 * state and a lazily loaded list of pay rates. Hibernate reaches every column through the getters
 * and setters, so the mapping annotations sit on the getters and the display-only getters are
 * marked transient. Deletion is soft: the row is kept with its state set to deleted, while its pay
 * rates are removed as children.
 */
package melvefen.database.departments;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_department")
@AccessType("property")
public class Department extends PersistentObject implements Saveable, Displayable {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property NAME;
        public PropertiedObject.Property<String> SYSTEM_STATE;
        public PropertiedObject.Property<Payrate> PAYRATES;    
        public PropertiedObject.Property<String> EXT_ID;
    }
    
    /**
     * New departments start active, and delete() switches this to DELETED instead of removing the
     * row.
     */
    private String systemState = "ACTIVE";

    private PersistentWriteableList<Payrate> payRates = createWriteableList(Properties.PAYRATES);
    
    private String name;
    
    private String extId;

    @Column(name = "label")
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }
    
    /**
     * This is the inverse side of Payrate.getDepartment. Callers get an unmodifiable view, so
     * changes go through setPayRates within this package.
     */
    @OneToMany(mappedBy = "department", targetEntity=Payrate.class, fetch = FetchType.LAZY)
    public List<Payrate> getPayRates() {
        return payRates.getUnmodifiable();
    }

    void setPayRates(List<Payrate> payRates) {
        // Replaces the field with a clone of the current list before setting the new rates into
        // it.
        this.payRates = this.payRates.clone();
        this.payRates.set(payRates);
    }
    
    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // Marks and saves the department first, then deletes each pay rate through its child
        // delete.
        systemState = "DELETED";
        PersistenceManager.save(this);
        for (Payrate pay : payRates) {
           pay.deleteChild();
        }
    }

    @Override
    public boolean hasChanged() {
        // Always reports unchanged, whatever the field values.
        return false;
    }

    @Override
    public String toString() {
        // Concatenation turns a null name into the text "null", while getLabel below gives an
        // empty string instead.
        return "" + getName();
    }
    
    @Override
    @Transient
    public Color getBackgroundColor() {
        return null;
    }

    @Override
    @Transient
    public Color getForegroundColor() {
        return null;
    }

    @Override
    @Transient
    public String getIcon() {
        return null;
    }

    @Override
    @Transient
    public String getLabel() {
        return (getName() == null) ? "" : getName();
    }

    @Column(name = "ext_id")
    public String getExtId() {
        return extId;
    }
    
    public void setExtId(String value) {
        this.extId = value;
    }
}
