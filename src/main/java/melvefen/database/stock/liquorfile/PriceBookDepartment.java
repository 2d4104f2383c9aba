/*
 * Holds a named price book department as a persistent object, normalising the name each time it is
 * set and passing save, delete and change tracking to PersistenceManager.
 */
package melvefen.database.stock.liquorfile;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

public class PriceBookDepartment extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property NAME;
    }

    public static final Props Properties = new Props();

    private String name;

    public PriceBookDepartment()
    {
        name = "";
    }

    /**
     * Calls the default constructor first so the name starts as an empty string before the ID is
     * assigned.
     */
    public PriceBookDepartment(long id)
    {
        this();
        setID(id);
    }

    public String getName()
    {
        return name;
    }

    /**
     * Trims the input and stores null in place of blank text, so " Spirits" becomes "Spirits" and
     * "  " becomes null; null input stays null.
     */
    public void setName(String name)
    {
        if (name != null)
        {
            name = name.trim();
            if (name.isEmpty())
                name = null;
        }

        this.name = name;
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

    /**
     * Returns the stored name as is, so it returns null after setName was given null or blank
     * text.
     */
    @Override
    public String toString()
    {
        return name;
    }
}
