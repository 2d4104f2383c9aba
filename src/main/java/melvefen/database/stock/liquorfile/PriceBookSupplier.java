/*
 * Holds one price book supplier's name, three address lines, postcode, phone and fax as strings,
 * and passes saving, deleting and change checks to PersistenceManager with the object itself.
 * Props declares one Property per stored field, and the shared Properties instance is where
 * callers reach them.
 */
package melvefen.database.stock.liquorfile;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

/**
 * A supplier named in the price book, with its address and contact numbers. Its ID is the
 * supplier number from the price book file.
 */
public class PriceBookSupplier extends PersistentObject implements Saveable
{
    /**
     * Adds one Property per supplier field to those PersistentObject.Props already declares; the
     * shown code never assigns them.
     */
    public static class Props extends PersistentObject.Props
    {
        public Property NAME;
        public Property ADDRESS_1;
        public Property ADDRESS_2;
        public Property ADDRESS_3;
        public Property POSTCODE;
        public Property PHONE;
        public Property FAX;
    }

    /**
     * A single shared instance, so every caller sees the same Property objects.
     */
    public static final Props Properties = new Props();

    private String name;
    private String address1;
    private String address2;
    private String address3;
    private String postcode;
    private String phone;
    private String fax;

    /**
     * Starts every field as an empty string so a new supplier's getters and toString never return
     * null; the setters store whatever they are given, null included.
     */
    public PriceBookSupplier()
    {
        name = "";
        address1 = "";
        address2 = "";
        address3 = "";
        postcode = "";
        phone = "";
        fax = "";
    }

    /**
     * Calls this() first so the fields are empty before the ID is set.
     */
    public PriceBookSupplier(long id)
    {
        this();
        setID(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress1()
    {
        return address1;
    }

    public void setAddress1(String address1)
    {
        this.address1 = address1;
    }

    public String getAddress2()
    {
        return address2;
    }

    public void setAddress2(String address2)
    {
        this.address2 = address2;
    }

    public String getAddress3()
    {
        return address3;
    }

    public void setAddress3(String address3)
    {
        this.address3 = address3;
    }

    public String getPostcode()
    {
        return postcode;
    }

    public void setPostcode(String postcode)
    {
        this.postcode = postcode;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getFax()
    {
        return fax;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    /**
     * Has no derived values to fill in before a save, so it does nothing.
     */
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
    public String toString()
    {
        // Is the name alone, so it is empty for a new supplier and null after setName(null).
        return name;
    }
}
