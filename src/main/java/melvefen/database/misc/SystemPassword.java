/*
 * Holds per-application hashed system passwords from config_system_password and checks a typed
 * password against them. The entity is read-only from the application's side: setters are
 * protected, and save, delete and hasChanged do nothing, so calling save on a loaded instance
 * writes nothing.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import melvefen.security.impl.HashWithFixedSalt;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "config_system_password")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class SystemPassword extends PersistentObject 
                            implements Saveable {

	public static class Props extends PersistentObject.Props 
	{
        public Props()
        {
        }    	
        
    	public PropertiedObject.Property APPLICATION;
    	
    	public PropertiedObject.Property PASSWORD;
    	
    }
       
    public static final Props Properties = new Props();
    /**
     * Fixed salt passed to every hash check in validate.
     */
    public static final String MELVEFEN_SALT = "melvefen";

    private String application;
	private String password;
	

	@Column(name = "application")
	public String getApplication()
	{
		return application;
	}
	
	protected void setApplication(String value)
	{
		application = value;
	}
	
	@Column(name = "password")
	public String getPassword()
	{
		return password;
	}
	
	protected void setPassword(String value)
	{
		password = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {}
	
	/**
	 * Saving is a no-op, and hasChanged always reports false.
	 */
	@Override
	public void save() {}

	@Override
	public void delete() {
		// Does nothing
	}
	
	@Override
	public boolean hasChanged() {
		return false;
	}

	/**
	 * 
	 * @param givenPassword - given password as plain text
	 * @param applicationType - the type of application this password is for
	 * @return true if this is a valid system password and false if not.
	 */
	public static boolean validate(String givenPassword, ApplicationType applicationType)
	{
	    // Loads every row whose application column equals the enum's toString value, then checks
	    // the given text against each stored hash with the fixed salt, stopping at the first
	    // match. No rows, or no match, gives false.
	    ObjectQuery query =
	        Query.select(SystemPassword.class).equals(
	                SystemPassword.Properties.APPLICATION,applicationType.toString());
	    List<SystemPassword> systemPasswordList
	            = PersistenceManager.getObjectList(SystemPassword.class, query.toString(), null);
	    boolean isSuperPassword = false;
        for (SystemPassword systemPassword : systemPasswordList)
        {
            try
            {
                // check if given password is a valid super-password.
                if (HashWithFixedSalt
                        .verifyHash(givenPassword, systemPassword.getPassword(), MELVEFEN_SALT))
                {
                    // One matching hash is enough; later rows are not checked.
                    isSuperPassword = true;
                    break;
                }
            }
            catch (NoSuchAlgorithmException e)
            {
                // A missing hash algorithm is printed and that row is skipped, so validation falls
                // through to false if every check fails this way.
                e.printStackTrace();
            }
        }
        return isSuperPassword;
	}
}
