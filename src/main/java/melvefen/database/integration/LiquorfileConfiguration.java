/*
 * Holds the single row of settings stored in config_integration_liquorfile: an id, a customer
 * name, a component extension, a price-book import directory with its update time and last-update
 * stamp, and a scan-data export directory with its start date and last-export stamp. Callers get
 * the shared instance from getInstance, change it through the setters and write it back with save.
 * The mapping uses property access, so the column annotations sit on the getters and the
 * persistence layer reads and writes through each getter/setter pair rather than the fields. Only
 * an already persistent instance can be saved, and delete is always refused.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_liquorfile")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class LiquorfileConfiguration extends PersistentObject implements Saveable
{
    /**
     * Shared reference that supplies the one instance; getInstance asks it on every call instead
     * of keeping its own copy.
     */
    private static final Reference<LiquorfileConfiguration> instance = new SingletonReference<LiquorfileConfiguration>(LiquorfileConfiguration.class);

    public static LiquorfileConfiguration getInstance()
    {
        return instance.get();
    }

    /**
     * Property handles named after the mapped attributes, all with type arguments matching their
     * getters; Properties holds the shared set.
     */
    public static class Props extends PersistentObject.Props
    {

        public PropertiedObject.Property<Integer> LIQUORFILE_ID;
        public PropertiedObject.Property<String> LIQUORFILE_CUSTOMER_NAME;
        public PropertiedObject.Property<String> PRICEBOOK_COMPONENT_EXTENSION;
        public PropertiedObject.Property<String> PRICEBOOK_IMPORT_DIR;
        public PropertiedObject.Property<Date> PRICEBOOK_UPDATE_TIME;
        public PropertiedObject.Property<Date> PRICEBOOK_LAST_UPDATE;
        public PropertiedObject.Property<String> SCANDATA_EXPORT_DIR;
        public PropertiedObject.Property<Date> SCANDATA_LAST_EXPORT;
        public PropertiedObject.Property<Date> SCANDATA_START_DATE;
    }

    public static final Props Properties = new Props();

    private Integer liquorfileId;

    private String liquorfileCustomerName;

    private String pricebookComponentExtension;

    private String scandataExportDir;

    private Date scandataStartDate;

    private Date scandataLastExport;

    private String pricebookImportDir;

    private Date pricebookUpdateTime;

    private Date pricebookLastUpdate;

    @Column(name = "LMGM_id")
    public Integer getLiquorfileId()
    {
        return liquorfileId;
    }

    public void setLiquorfileId(Integer value)
    {
        liquorfileId = value;
    }

    public void setLiquorfileCustomerName(String value)
    {
        liquorfileCustomerName = value;
    }

    @Column(name = "LMGM_customer_name")
    public String getLiquorfileCustomerName()
    {
        return liquorfileCustomerName;
    }

    public void setScandataExportDir(String value)
    {
        scandataExportDir = value;
    }

    @Column(name = "scandata_export_dir")
    public String getScandataExportDir()
    {
        return scandataExportDir;
    }

    public void setPricebookImportDir(String value)
    {
        pricebookImportDir = value;
    }

    @Column(name = "pricebook_import_dir")
    public String getPricebookImportDir()
    {
        return pricebookImportDir;
    }

    public void setPricebookUpdateTime(Date value)
    {
        pricebookUpdateTime = value;
    }

    /**
     * TIMESTAMP keeps the time of day, which sets this apart from scandataLastExport below.
     */
    @Column(name = "pricebook_update_time")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getPricebookUpdateTime()
    {
        return pricebookUpdateTime;
    }

    public void setPricebookComponentExtension(String newExtension)
    {
        pricebookComponentExtension = newExtension;
    }

    @Column(name = "component_extension")
    public String getPricebookComponentExtension()
    {
        return pricebookComponentExtension;
    }

    @Column(name = "pricebook_last_update")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getPricebookLastUpdate()
    {
        return pricebookLastUpdate;
    }

    public void setPricebookLastUpdate(Date newValue)
    {
        pricebookLastUpdate = newValue;
    }

    public void setScandataStartDate(Date value)
    {
        scandataStartDate = value;
    }

    @Column(name = "scandata_start_date")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getScandataStartDate()
    {
        return scandataStartDate;
    }

    public void setScandataLastExport(Date value)
    {
        scandataLastExport = value;
    }

    /**
     * TemporalType.DATE maps only the calendar date, so the time of day in a value given to
     * setScandataLastExport is not part of the mapped column.
     */
    @Column(name = "scandata_last_export")
    @Temporal(TemporalType.DATE)
    public Date getScandataLastExport()
    {
        return scandataLastExport;
    }

    /**
     * Nothing has to be prepared before a save; the empty body meets the Saveable contract.
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        // An object built with new is not persistent and is rejected here, so only the instance
        // the persistence layer already knows, such as the one from getInstance, gets as far as
        // PersistenceManager.save.
        if (!this.isPersistent())
        {
            throw new IllegalStateException("LiquorFileConfiguration is a Singleton so a new instance must not be created.");
        }

        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Cannot remove single instance of LiquorfileConfiguration.");
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
}
