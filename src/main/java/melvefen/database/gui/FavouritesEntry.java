/*
 * Stores one favourite for one user: a state key in the officemate_favourites_state column and the
 * user in fk_config_user. Both constructor arguments are checked for null, and save checks them
 * again before persisting. Under property access, the protected getter and setter pairs are what
 * the persistence layer maps. The public getFavouritesID returns the same key but is marked
 * @Transient, so the key is mapped only once.
 */
package melvefen.database.gui;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "gui_officemate_favourites")
@AccessType("property")
public class FavouritesEntry extends PersistentObject implements Saveable
{
    public static final Props Properties = new Props();
    
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property FAVOURITE_ID;
        public PropertiedObject.Property USER;
    }
    
    private String favouriteID;
    private Reference<User> user = createReference(Properties.USER);
    
    /**
     * JPA needs a no-argument constructor to create entities. An entry built this way has a null
     * key and user, so save rejects it until both setters have run.
     */
    public FavouritesEntry()
    {}
    
    /**
     * Creates an entry for a favourite state that a user has marked as Favourite
     * 
     * @param favouriteStateKey The key of the state being marked as favourited
     * @param currentUser The user who has a favourite
     */
    public FavouritesEntry(String favouriteStateKey, User currentUser)
    {
        if(favouriteStateKey == null)
        {
            throw new IllegalArgumentException("Favourite state identifier should not be null");
        }
        if(currentUser == null)
        {
            throw new IllegalArgumentException("Current user should not be null");
        }
        
        this.favouriteID = favouriteStateKey;
        this.user.set( currentUser );
    }
    
    /**
     * The value is read through the Reference field, so setUser and the constructor change what
     * gets written to fk_config_user.
     */
    @ManyToOne
    @JoinColumn(name = "fk_config_user")
    public User getUser()
    {
        return this.user.get();
    }
    
    /**
     * @return the key of the favourited state
     */
    @Transient
    public String getFavouritesID()
    {
        // This reads the same field as the protected getFavouriteID. Because this getter is
        // @Transient, it adds no second column.
        return this.favouriteID;
    }
    
    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }
    
    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    @Override
    public void prepareForSave(SaveContext context)
    {}
    
    /**
     * The user check comes first, so an entry missing both values reports the user problem.
     * Nothing is written unless both values are present.
     */
    @Override
    public void save()
    {
        if(getUser() == null)
            throw new IllegalStateException("Cannot save null user");
        if(this.favouriteID == null)
            throw new IllegalStateException("Cannot save null state");
        
        PersistenceManager.save(this);
        
    }
    
    /**
     * This protected pair, together with getUser and setUser, is the column mapping the
     * persistence layer reads and fills. Callers outside the package use getFavouritesID instead.
     */
    @Column(name = "officemate_favourites_state")
    protected String getFavouriteID()
    {
        return this.favouriteID;
    }
    
    protected void setFavouriteID(String newFavouriteID)
    {
        this.favouriteID = newFavouriteID;
    }
    
    protected void setUser(User newUser)
    {
        this.user.set(newUser);
    }
}
