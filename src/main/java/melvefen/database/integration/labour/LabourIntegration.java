/*
 * Holds the single persisted labour integration setup: an active flag, cron schedule, external id,
 * last pull time and result, plus a linked webservice config. getInstance reads it through a
 * locally cached query reference. If nothing is stored, getInstance builds one with a default
 * webservice, saves it and caches it. save writes the webservice config first, then this object,
 * then collapses the cached reference so later lookups reload it.
 */
package melvefen.database.integration.labour;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.Date;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

/**
 * Defines the labour integration.
 * 
 * The configuration is a singleton.
 */
public class LabourIntegration extends PersistentObject implements Saveable {
    
    /**
     * Read only by makeDefaultWebservice, which fills in a webservice config for a new instance or
     * when none is linked.
     */
    private static final String DEFAULT_WEBSERVICE_URL = "https://go.zuusworkforce.com/systems/melvefen/";
    
    /** standard use instance for getting data locally */
    private static Reference<LabourIntegration> instance = new LocalCachedReference<LabourIntegration>(
            new QueryReference<LabourIntegration>(LabourIntegration.class, Query.select(LabourIntegration.class)));
    
    /**
     * Gets the singleton instance of the config.
     */
    public static LabourIntegration getInstance() {
        // Unlocked fast path: a non-null cached value is returned directly.
        LabourIntegration integration = instance.get();
        
        if (integration == null) {
            synchronized (LabourIntegration.class) {
                // Re-checked under the class lock so two threads that both saw null do not each
                // create and save a configuration.
                integration = instance.get();
                
                if ( integration != null )
                    return integration;
                
                integration = new LabourIntegration();
                
                // Attached before save() so the webservice config is persisted as a child in the
                // same call.
                integration.makeDefaultWebservice();
                integration.save();
                
                // Set after save(), which collapses the cached reference, so the reference ends up
                // holding this new object.
                instance.set(integration);
            }
        }
        
        return integration;
    }
    
    public static final Props Properties = new Props();
    
    public static class Props extends PersistentObject.Props {
        public Property ACTIVE;
        public Property<String> CRON_SCHEDULE;
        public Property<String> EXT_ID;
        public Property<WebserviceIntegrationConfig> WEBSERVICE_CONFIG;
        public Property<Date> LAST_PULL;
        public Property<String> LAST_RESULT;
    }
    
    /**
     * A newly created configuration starts inactive until setActive(true) is called.
     */
    private boolean active = false;
    private String cronSchedule;
    private String extId = "0";
    private Reference<WebserviceIntegrationConfig> webserviceConfig = createReference(Properties.WEBSERVICE_CONFIG);
    private Date lastPull;
    private String lastResult;
    
    
    /** Created deprecated so the it is only instantiated using getInstance(). */
    @Deprecated
    public LabourIntegration() {
    }
    
    /**
     * Determines if the labour integration is active for use
     */
    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean value) {
        active = value;
    }
    
    public String getExtId() {
        return extId;
    }
    
    public void setExtId(String value) {
        extId = value;
    }
    
    public String getCronSchedule() {
        return cronSchedule;
    }
    
    public void setCronSchedule(String value) {
        cronSchedule = value;
    }
    
    public Date getLastPull() {
        return lastPull;
    }
    
    public void setLastPull(Date value) {
        lastPull = value;
    }
    
    public String getLastResult() {
        return lastResult;
    }
    
    public void setLastResult(String value) {
        lastResult = value;
    }
    
    public WebserviceIntegrationConfig getWebserviceConfig() {
        // Lazily links a default webservice config, which is only persisted when save() runs
        // saveChild.
        if (webserviceConfig.isNull())
            makeDefaultWebservice();
        
        return webserviceConfig.get();
    }
    
    
    public void setWebserviceConfig(WebserviceIntegrationConfig value) {
        // Null is ignored, so this setter can replace the linked config but never clear it.
        if ( value != null )
            webserviceConfig.set(value);
    }
    
    
    /**
     * Builds an unsaved config with the default URL and fixed username and password values,
     * replacing whatever this reference held.
     */
    private void makeDefaultWebservice(){
        WebserviceIntegrationConfig webConfig = new WebserviceIntegrationConfig();
        webConfig.setUrl(DEFAULT_WEBSERVICE_URL);
        webConfig.setPassword("nopassword");
        webConfig.setUsername("nousername");
        
        webserviceConfig.set(webConfig);
    }
        
    @Override
    public void prepareForSave(SaveContext context) {
    }
    
    @Override
    public void save() {
        webserviceConfig.saveChild();
        PersistenceManager.save(this);
        // Lets the next getInstance() re-read the stored row rather than a cached copy.
        instance.collapse();
    }
    
    
    @Override
    public void delete() {
        //Not allowed to delete this.
    }
    
    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }
}
