/*
 * Holds the stored settings for one web service on the server: its resource type, which can be set
 * only once, plus system state, URL context, secure and IP-restriction flags, a comma-separated
 * white list, a log config reference and a list of key/value properties. getResourceProperty and
 * removeProperty change only the in-memory property list, and save then writes the resource and
 * afterwards asks that list to save its children. getActualContext and getActualWhiteList compute
 * values from the stored fields. The second of these caches its split list until setWhiteList
 * clears it. The static methods build a query by type or load every resource.
 */
package melvefen.database.config.webresource;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.database.dbconstants.SystemState;

/**
 * This class provides a resource class for Web services running on the server.
 *
 * Its resource type maps to the class path of the servlet.
 */
public class WebResource extends PersistentObject implements Saveable {

    /**
     * Shared property descriptors name fields in queries, as getByType does with RESOURCE_TYPE.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<WebResourceType> RESOURCE_TYPE;
        public PropertiedObject.Property<String> CONTEXT;
        /**
         * The string matches the bean name of getActualContext, as the one for ACTUAL_WHITE_LIST
         * matches getActualWhiteList; both values are computed from other fields rather than
         * stored.
         */
        public DerivedProperty<String> ACTUAL_CONTEXT = new DerivedProperty<>( WebResource.class, "actualContext" );

        public PropertiedObject.Property SECURE;
        public PropertiedObject.Property<WebResourceProperty> RESOURCE_PROPERTIES;
        public PropertiedObject.Property<WebResourceUserLink> USER_LINKS;
        public PropertiedObject.Property IP_RESTRICTED;
        public PropertiedObject.Property<String> WHITE_LIST;
        public PersistentObject.DerivedProperty<String> ACTUAL_WHITE_LIST = new PersistentObject.DerivedProperty<>(WebResource.class, "actualWhiteList");
        public PropertiedObject.Property<WebResourceLogConfig> LOG_CONFIG;

    }

    private SystemState systemState;
    private WebResourceType resourceType;

    private Reference<WebResourceLogConfig> logConfig = createReference(Properties.LOG_CONFIG);

    private String context;
    private boolean secure;
    private boolean ipRestricted;
    private String whiteList;

    /**
     * Cache of whiteList split on commas. Null means it has not been built yet, and setWhiteList
     * resets it to null so the next read rebuilds it from the new string.
     */
    private transient List<String> actualWhiteList;
    /**
     * Properties sit in a writeable list so getResourceProperty and removeProperty can add and
     * remove entries; userLinks is held in a plain persistent list.
     */
    private PersistentWriteableList<WebResourceProperty> resourceProperties = createWriteableList(Properties.RESOURCE_PROPERTIES);
    private PersistentList<WebResourceUserLink> userLinks = createList( Properties.USER_LINKS );

    @Deprecated
    public WebResource() {
    }

    public SystemState getSystemState() {
        return systemState;
    }

    /**
     * A null argument is ignored, so once a state is set it can be replaced but never cleared.
     */
    public void setSystemState( SystemState value ) {
        if( value != null ) systemState = value;
    }

    public WebResourceType getResourceType() {
        return resourceType;
    }

    protected void setResourceType( WebResourceType type ) {
        // the resource type can only be set once
        if( resourceType == null )
            resourceType = type;
    }

    public String getActualContext() {
        StringBuilder SB = new StringBuilder("/");
        if(context == null || context.trim().isEmpty())
            SB.append(resourceType.getDefaultContext());
        else
            SB.append(context);
        SB.append("/*");
        return SB.toString();
    }

    public String getContext() {
        return context;
    }

    public void setContext( String value ) {
        context = value;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure( boolean value ) {
        secure = value;
    }

    public List<WebResourceProperty> getResourceProperties() {
        return this.resourceProperties;
    }

    protected void setResourceProperties( List<WebResourceProperty> newValues ) {
        this.resourceProperties.set(newValues);
    }

    public List<WebResourceUserLink> getUserLinks() {
        return userLinks;
    }

    protected void setUserLinks( List<WebResourceUserLink> newLinks ) {
        userLinks.set( newLinks );
    }

    public boolean isIpRestricted() {
        return this.ipRestricted;
    }

    public void setIpRestricted( boolean value ) {
        this.ipRestricted = value;
    }

    public String getWhiteList() {
        return this.whiteList;
    }

    public void setWhiteList( String value ) {
        this.whiteList = value;
        this.actualWhiteList = null;
    }

    public List<String> getActualWhiteList() {
        if( this.actualWhiteList == null ) {
            synchronized ( this ) {
                this.actualWhiteList = StringUtils.splitToList( whiteList, "," );
            }
        }
        return this.actualWhiteList;
    }

    public WebResourceLogConfig getLogConfig()
    {
        return this.logConfig.get();
    }

    /**
     * A null config is ignored, so this setter can replace the linked log config but cannot clear
     * it.
     */
    public void setLogConfig( WebResourceLogConfig config )
    {
        if( config != null )
            this.logConfig.set( config );
    }

    @Override
    public void prepareForSave( SaveContext context ) {
        // do nothing
    }

    @Override
    public void save() {
        // The resource row is written first, then the property list saves its children. Properties
        // added through getResourceProperty reach storage only at this point.
        PersistenceManager.save( this );
        resourceProperties.saveChild();
    }

    @Override
    public void delete() {
        // we never delete web resources
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged( this );
    }

    /**
     * Returns the query itself rather than its results, so callers can refine or run it.
     */
    public static ObjectQuery getByType( WebResourceType type ) {
        return Query.select(WebResource.class).equals(Properties.RESOURCE_TYPE, type);
    }

    public static List<WebResource> getAllResources() {
        return PersistenceManager.getObjectList(WebResource.class, Query.select(WebResource.class).toString());
    }

    /**
     * Returns the first property whose key equals the given key. If none matches, a new property
     * holding defaultValue is attached to this resource and added to the list, and it is stored
     * only on the next save. A second call with the same key then returns that same object.
     */
    public WebResourceProperty getResourceProperty( String key, String defaultValue ) {
        if( key == null ) throw new IllegalArgumentException( "Cannot query for a null key" );

        // find key or create new w/ default value
        for( WebResourceProperty property : resourceProperties ) {
            if( key.equals( property.getKey() ) )
                return property;
        }

        WebResourceProperty property = new WebResourceProperty(this, key, defaultValue);
        resourceProperties.add(property);
        return property;
    }

    /**
     * Removes only the first property with the given key. An absent key does nothing, and a null
     * key throws, just as in getResourceProperty.
     */
    public void removeProperty( String key ) {
        if( key == null )
            throw new IllegalArgumentException( "Cannot query for a null key" );

        WebResourceProperty deleteThis = null;
        for( WebResourceProperty property: resourceProperties )
        {
            if( key.equals( property.getKey() )) {
                deleteThis = property;
                break;
            }
        }

        if( deleteThis != null )
            resourceProperties.remove( deleteThis );
    }

    @Override
    public String toString(){
        // Prints the type's constant name, such as Ping, and WebResourceProperty.toString shows
        // this text; before a type is set it prints "No Resource".
        return resourceType != null ? resourceType.name() : "No Resource";
    }
}
