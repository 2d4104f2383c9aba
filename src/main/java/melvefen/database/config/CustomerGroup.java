/*
 * Customer group entity in config_customer_group that is never removed from the table. delete
 * marks it DELETED and saves it, and getAllCustomerGroups returns only rows whose state is exactly
 * ACTIVE.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_customer_group")
@AccessType("property")
public class CustomerGroup extends PersistentDisplayableObject implements Saveable {

    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props {

        public PropertiedObject.Property<String> SYSTEM_STATE;
    }
    /**
     * New groups start ACTIVE, so they appear in getAllCustomerGroups once saved.
     */
    private String systemState = "ACTIVE";

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // just set the system state to deleted and save, the record itself is kept
        systemState = "DELETED";

        // Saved immediately, so the DELETED state reaches the database without a separate save
        // call.
        PersistenceManager.save(this);
    }

    @Override
    public boolean hasChanged() {
    	return PersistenceManager.hasChanged(this);
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    /**
     * Get all the active customer groups from the DB
     * @return all customer groups marked as ACTIVE in the DB
     */
    public static List<CustomerGroup> getAllCustomerGroups() {

        // Plain SQL that matches the state string exactly, so a group whose state was set to any
        // other text, such as lower-case active, is left out.
        String queryStr = "SELECT * FROM config_customer_group WHERE system_state = 'ACTIVE'";

        return PersistenceManager.getObjectList(CustomerGroup.class, queryStr, null);
    }
}
