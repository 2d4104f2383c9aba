/*
 * A customer interest is a persistable, labelled entity mapped to the config_customer_interest
 * table. Deleting one only marks it by setting system_state to "DELETED" and saving it, and new
 * instances start as "ACTIVE".
 */
package melvefen.database.config.customer;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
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

/**
 * With property access, Hibernate reads and writes fields through the getters, which is why the
 * column annotations sit on them.
 */
@Entity
@Table(name = "config_customer_interest")
@AccessType("property")
public class CustomerInterest extends PersistentDisplayableObject implements Saveable
{
    public static class Props extends PersistentDisplayableObject.Props
    {
        public PropertiedObject.Property<String> SYSTEM_STATE;
        public PropertiedObject.Property<Long> EXTERNAL_ID;
    }

    public static final Props Properties = new Props();

    private String systemState = "ACTIVE";
    private Long externalId;

    @Deprecated
    public CustomerInterest()
    {
    }

    public CustomerInterest(String name)
    {
        setLabel(name);
    }

    public void prepareForSave(SaveContext context)
    {
    }

    public void save()
    {
        PersistenceManager.save(this);
    }

    public void delete()
    {
        // The row is kept. Its state changes and the save goes through PersistenceManager like any
        // other update.
        setSystemState("DELETED");
        save();
    }

    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @Column(name = "system_state")
    public String getSystemState()
    {
        return systemState;
    }

    public void setSystemState(String systemState)
    {
        this.systemState = systemState;
    }

    public static List<CustomerInterest> getAllInterests()
    {
        // Selects every CustomerInterest that the query's active clause lets through, and runs the
        // query as text through PersistenceManager.
        ObjectQuery query = Query.select(CustomerInterest.class).active(CustomerInterest.class);
        return PersistenceManager.getObjectList(CustomerInterest.class, query.toString());
    }

    @Column(name = "external_id")
    public Long getExternalId()
    {
        return externalId;
    }

    public void setExternalId(Long externalId)
    {
        this.externalId = externalId;
    }
}
