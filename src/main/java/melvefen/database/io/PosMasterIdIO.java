/*
 * Resolves a deserialized reference by loading the object with its local database id and then
 * stamping it with the given master id; any failure is logged rather than thrown, so callers may
 * get null.
 */
package melvefen.database.io;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.serialization.AbstractMasterIdIO;

import melvefen.MelveFen;

public class PosMasterIdIO extends AbstractMasterIdIO
{

    /*
     * (non-Javadoc)
     * 
     * @see
     * au.com.melvefen.serialization.AbstractMasterIdIO#resolveAndSet(java.lang
     * .Class, java.lang.String, java.lang.String)
     */
    @Override
    protected PropertiedObject resolveAndSet(Class clazz,String id, String masterId)
    {
        PersistentObject obj = null;
        try
        {
            // A null or non-numeric id makes Long.parseLong throw; this is caught and logged, and
            // obj stays null.
            obj = PersistenceManager.getByID(Long.parseLong(id), clazz);
        }
        catch (Exception ex)
        {
           MelveFen.LOG.error("Cannot resolve obj :" + clazz + " " + id ,ex); 
        }
        
        try
        {
            // The master id is applied only to a found object; a non-numeric masterId is logged
            // and the object is returned without it.
            if(obj != null && masterId != null)
            {   
                obj.setPropertyValue(obj.getProperties().getProperty("masterId"), Long.valueOf(masterId));
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Cannot set master id, invalid", ex);
        }
      
        return obj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * au.com.melvefen.serialization.AbstractMasterIdIO#handleParsingException
     * (java.lang.Exception)
     */
    @Override
    protected void handleParsingException(Exception ex)
    {
       // Parsing errors are only logged, so parsing is not aborted here.
       MelveFen.LOG.error("Error while parsing Pos Master Id", ex); 
        
    }

}
