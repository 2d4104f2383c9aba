/*
 * Represents a customer card identified by a string id with a SystemState. Saving, deleting and
 * change checks are handed straight to PersistenceManager. The id constructor marks a new card
 * active; the no-arg constructor leaves both fields null.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.dbconstants.SystemState;

public class CustomerCard extends PersistentObject
implements Saveable
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> CARD_ID;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
    }

    private String cardId;
    /**
     * Only set by the id constructor or setSystemState; it stays null after the no-arg
     * constructor.
     */
    private SystemState systemState;

    public CustomerCard()
    {
    }

    public CustomerCard(String cardId)
    {
        setCardId(cardId);
        systemState = SystemState.ACTIVE_STATE;
    }

    public String getCardId()
    {
        return cardId;
    }

    /**
     * Protected, so outside the package and subclasses the id is fixed once the card is built.
     */
    protected void setCardId(String value)
    {
        cardId = value;
    }

    public SystemState getSystemState()
    {
        return systemState;
    }

    public void setSystemState(SystemState newState)
    {
        systemState = newState;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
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
    public String toString(){
        // Prints "Card:null" when no id has been set.
        return "Card:" + cardId;
    }
}
