/*
 * Holds the single row of settings stored in config_integration_restaurantdiary: OAuth key, secret
 * and second secret, restaurant id, web-service, scope and OAuth endpoint URLs, and sync timing in
 * minutes. getBuilder turns the stored credentials into an OAuthMapBuilder. getDateForSyncPlus and
 * getDateForSyncMinus shift a date by the plus and minus minutes to give the two ends of a sync
 * window. Saving writes the row, collapses the shared singleton reference, then passes an
 * RDBookingSyncRescheduler to the server connection. checkConfigured reads the system-wide
 * reservation integration setting rather than anything in this table.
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
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.integration.restaurantdiary.RDBookingSyncRescheduler;
import melvefen.integration.webservice.OAuthMapBuilder;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_restaurantdiary")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class RDConfiguration extends PersistentObject implements Saveable
{
    private static final Reference<RDConfiguration> instance = new SingletonReference<RDConfiguration>(RDConfiguration.class);
    
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> KEY;
        public PropertiedObject.Property<String> SECRET;
        public PropertiedObject.Property<String> SECOND_SECRET;
        public PropertiedObject.Property<Integer> RESTAURANT_ID;
        public PropertiedObject.Property<String> WEBSERVICE_URL;
        public PropertiedObject.Property<String> SCOPE_URL;
        public PropertiedObject.Property<String> OAUTH_ENDPOINT;
        public PropertiedObject.Property<Integer> SYNC_FREQUENCY;
        public PropertiedObject.Property<Integer> SYNC_PLUS_TIME;
        public PropertiedObject.Property<Integer> SYNC_MINUS_TIME;
    }

    public static final Props Properties = new Props();

    private String key;
    private String secret;
    private String secondSecret;
    private Integer restaurantId;
    private String webserviceUrl;
    private String scopeUrl;
    private String oauthEndpoint;
    private Integer syncFrequency;
    private Integer syncPlusTime;
    private Integer syncMinusTime;
    
    /**
     * Minutes added by getDateForSyncPlus when no value is stored: 12*60 = 720.
     */
    public static final Integer DEFAULT_SYNC_PLUS_TIME = 12*60; // 12 hours
    /**
     * Minutes subtracted by getDateForSyncMinus when no value is stored.
     */
    public static final Integer DEFAULT_SYNC_MINUS_TIME = 60; // 60 minutes
    /**
     * Returned by getSyncFrequency when the column is null; this class applies no unit to it.
     */
    public static final Integer DEFAULT_SYNC_FREQUENCY = 30;

    public RDConfiguration()
    {
        super();
    }
    public static RDConfiguration getInstance()
    {
        return instance.get();
    }
    
    @Column (name="key")
    public String getKey()
    {
        return key;
    }
    public void setKey(String key)
    {
        this.key = key;
    }
    
    @Column (name="secret")
    public String getSecret()
    {
        return secret;
    }
    public void setSecret(String newSecret)
    {
        this.secret = newSecret;
    }
    
    @Column (name="second_secret")
    public String getSecondSecret()
    {
        return secondSecret;
    }
    public void setSecondSecret(String secSecret)
    {
        this.secondSecret = secSecret;
    }
    
    @Column (name="restaurant_id")
    public Integer getRestaurantId()
    {
        return restaurantId;
    }
    public void setRestaurantId(Integer restaurantId)
    {
        this.restaurantId = restaurantId;
    }
    
    @Column (name="webservice_url")
    public String getWebserviceUrl()
    {
        return webserviceUrl;
    }
    public void setWebserviceUrl(String url)
    {
        this.webserviceUrl = url;
    }
    
    @Column (name="scope_url")
    public String getScopeUrl()
    {
        return scopeUrl;
    }
    public void setScopeUrl(String url)
    {
        this.scopeUrl = url;
    }
    
    @Column (name="oauth_endpoint")
    public String getOauthEndpoint()
    {
        return oauthEndpoint;
    }
    public void setOauthEndpoint(String oAuthEnd)
    {
        this.oauthEndpoint = oAuthEnd;
    }
    
    @Column (name="sync_frequency")
    public Integer getSyncFrequency()
    {
        // A null falls back to the default, so this getter never returns null; with property
        // access this getter is also what the persistence layer reads, so an unset column is seen
        // as 30 there too.
        return syncFrequency != null ? syncFrequency : DEFAULT_SYNC_FREQUENCY;
    }
    public void setSyncFrequency(Integer value)
    {
        this.syncFrequency = value;
    }
    
    @Column (name="sync_plus_time")
    public Integer getSyncPlusTime()
    {
        // Same null fallback as getSyncFrequency, giving 720 when nothing is stored.
        return syncPlusTime != null ? syncPlusTime : DEFAULT_SYNC_PLUS_TIME;
    }
    public void setSyncPlusTime(Integer value)
    {
        this.syncPlusTime = value;
    }
    
    @Column (name="sync_minus_time")
    public Integer getSyncMinusTime()
    {
        // Same null fallback, giving 60 when nothing is stored.
        return syncMinusTime != null ? syncMinusTime : DEFAULT_SYNC_MINUS_TIME;
    }
    public void setSyncMinusTime(Integer value)
    {
        this.syncMinusTime = value;
    }
    
    /**
     * True only when the system property's reservation integration equals the RESTAURANTDIARY
     * constant; because equals is called on the constant, a null setting gives false instead of
     * throwing.
     */
    public static boolean checkConfigured()
    {
        return ReservationIntegrationType.RESTAURANTDIARY.equals(SystemProperty.getInstance().getReservationIntegration());
    }
    
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        // Only the persistent instance may be saved; a new object is rejected before any write.
        if(!super.isPersistent())
        {
            throw new IllegalStateException("RestaurantdiaryConfiguration is a Singleton so a new instance must not be created.");
        }
        // Order matters: the row is written first, then clearCache collapses the shared reference,
        // then the rescheduler is handed to runSync. If the save throws, neither later step runs.
        PersistenceManager.save(this);
        clearCache();
        PersistenceManager.getServerConnection().runSync(new RDBookingSyncRescheduler());
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Cannot remove single instance of RestaurantdiaryConfiguration.");
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    public static OAuthMapBuilder getBuilder()
    {
        // Every value is read through getInstance. The OAuth endpoint serves as both request and
        // access URL, and scope and secondSecret go in as extra named parameters, passed as
        // stored, including nulls.
        OAuthMapBuilder builder = new OAuthMapBuilder();
        
        builder.addKey(getInstance().getKey())
            .addSecret(getInstance().getSecret())
            .addRequestURL(getInstance().getOauthEndpoint())
            .addAccessURL(getInstance().getOauthEndpoint())
            .addParameter("scope", getInstance().getScopeUrl())
            .addParameter("secondSecret", getInstance().getSecondSecret());
        
        return builder;
    }
    
    /**
     * Public so other code can collapse the shared reference; save calls it right after writing
     * the row.
     */
    public static void clearCache()
    {
        if(instance != null)
        {
            instance.collapse();
        }
    }

    @Transient
    public Date getDateForSyncPlus(Date date) 
    {
        // Adds the plus minutes to the given date; with the default 720, 08:00 becomes 20:00 the
        // same day. @Transient keeps this out of the column mapping.
        return DateTimeUtils.addTime(date, Calendar.MINUTE, getSyncPlusTime());
    }
    
    @Transient
    public Date getDateForSyncMinus(Date date)
    {
        // The minutes are negated so the date moves back; with the default 60, 08:00 becomes
        // 07:00. A negative stored value would move it forward instead.
        return DateTimeUtils.addTime(date, Calendar.MINUTE, -getSyncMinusTime());
    }
    
}
