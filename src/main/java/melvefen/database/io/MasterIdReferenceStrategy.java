/*
 * Stops references from being written during XML serialization when the referring object has a
 * masterId property that is already set, and otherwise hands the work to DefaultReferenceStrategy.
 * install swaps this strategy into a PropertiedObjectIO.
 */
package melvefen.database.io;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.serialization.DefaultReferenceStrategy;
import au.com.melvefen.serialization.PropertiedObjectIO;

import java.io.IOException;
import java.util.Collection;

import org.kxml2.io.KXmlSerializer;

public class MasterIdReferenceStrategy extends DefaultReferenceStrategy
{

    public MasterIdReferenceStrategy(PropertiedObjectIO io)
    {
        super(io);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * au.com.melvefen.serialization.DefaultReferenceStrategy#handleMultiRef(
     * java.util.Collection, org.kxml2.io.KXmlSerializer,
     * au.com.melvefen.persistence.PropertiedObject.Property,
     * au.com.melvefen.persistence.PropertiedObject)
     */
    @Override
    public void handleMultiRef(Collection references, KXmlSerializer docSerializer, PropertiedObject.Property prop, PropertiedObject referer) 
        throws IOException
    {
        // The masterId property is looked up by name on the referring object, so the check depends
        // on that exact property name.
        PropertiedObject.Property masterProp = referer.getProperties().getProperty("masterId");
        
        // Collections are only written when the masterId property exists and its value is null; if
        // the property is absent, nothing is written, which differs from handleSingleRef.
        if(masterProp != null && referer.getPropertyValue(masterProp) == null)
        {
            super.handleMultiRef(references, docSerializer, prop, referer);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * au.com.melvefen.serialization.DefaultReferenceStrategy#handleSingleRef(
     * au.com.melvefen.persistence.PropertiedObject,
     * org.kxml2.io.KXmlSerializer,
     * au.com.melvefen.persistence.PropertiedObject.Property,
     * au.com.melvefen.persistence.PropertiedObject)
     */
    @Override
    public void handleSingleRef(PropertiedObject reference, KXmlSerializer docSerializer, PropertiedObject.Property prop, PropertiedObject referer)
            throws IOException
    {
        PropertiedObject.Property masterProp = referer.getProperties().getProperty("masterId");
        
        // If there is no masterId property, the single reference is always written; if there is
        // one, it is written only while its value is still null.
        if(masterProp != null)
        {
            if(referer.getPropertyValue(masterProp) == null)
            {
                super.handleSingleRef(reference, docSerializer, prop, referer);
            }
        }
        else
        {
            super.handleSingleRef(reference, docSerializer, prop, referer);
        }       
    }
    
    /**
     * Must be called on an io before serializing for the master-id filtering to take effect.
     */
    public static void install(PropertiedObjectIO io)
    {
        io.setReferenceStrategy(new MasterIdReferenceStrategy(io));
    }

}
