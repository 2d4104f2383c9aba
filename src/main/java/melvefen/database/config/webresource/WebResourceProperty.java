/*
 * Holds one key/value setting that belongs to a WebResource, linked back to its owner through a
 * reference. It is saved, deleted and checked for changes as a child object. prepareForSave and
 * saveChild both hand it to PersistenceManager.saveChild, and WebResource.save reaches it through
 * its property list.
 */
package melvefen.database.config.webresource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

public class WebResourceProperty extends PersistentObject
                             implements SaveableChild {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<WebResource> RESOURCE;
        public PropertiedObject.Property<String> KEY;
        public PropertiedObject.Property<String> VALUE;
    }

    private Reference<WebResource> resource = createReference( Properties.RESOURCE );
    private String key;
    private String value;

    @Deprecated
    public WebResourceProperty() {

    }

    /**
     * Links the owner before storing the key and value; WebResource.getResourceProperty uses this
     * constructor to attach new entries.
     */
    public WebResourceProperty( WebResource owner, String key, String value ) {
        setResource( owner );
        this.key = key;
        this.value = value;
    }

    public WebResource getResource() {
        return this.resource.get();
    }

    public void setResource( WebResource value ) {
        this.resource.set( value );
    }

    public String getKey() {
        return key;
    }

    public void setKey( String value ) {
        this.key = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue( String value ) {
        this.value = value;
    }

    @Override
    public void prepareForSave(SaveContext context) {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * With an owner of type Ping, key "a" and value "b" this prints "Ping, a : b". Without an
     * owner the text starts with "null Resource".
     */
    @Override
    public String toString() {
        if( resource.get() != null )
            return resource.get().toString() + ", " + this.key + " : " + this.value;
        else
            return "null Resource, " + this.key + " : " + this.value;
    }
}
