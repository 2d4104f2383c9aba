/*
 * Persistent size for add and remove modifications, stored in the inventory_add_remove_type table,
 * with a name, abbreviation, price multiplier, type and sequence. Static lookups give the default
 * size (named Single, multiplier 1.0) and cached lists of active sizes usable for adding or for
 * removing. Sizes of type ALL belong to both lists. Deletion is soft and is refused for the
 * default size. The display methods derive a label from the name and supply no colours or icon.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_add_remove_type")
@AccessType("property")
public class ModificationSize extends PersistentObject implements Inventory, Saveable, Displayable, ExportableObject
{
    /**
     * These strings are compared with the TYPE column, which stores the enum constant name because
     * of EnumType.STRING. They must therefore match ModificationSizeType's constant names.
     */
    private static final String ADD_TYPE = "ADD";
    private static final String REMOVE_TYPE = "REMOVE";
    private static final String ALL_TYPES = "ALL";

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> NAME;
        public PropertiedObject.Property<String> ABBREVIATED_NAME;
        public PropertiedObject.Property MULTIPLIER;
        public PropertiedObject.Property<ModificationSizeType> TYPE;
        public PropertiedObject.Property<String> SYSTEM_STATE;
        public PropertiedObject.Property<Long> MASTER_ID;
        public PropertiedObject.Property SEQUENCE;
    }

    private String name;
    private String abbreviatedName = "";
    /**
     * Stays 0.0 with the no-argument constructor; the name-and-type constructor sets it to 1.0.
     */
    private double multiplier;

    private ModificationSizeType type;
    private String systemState = "ACTIVE";
    private Long masterId;
    private int sequence = 0;

    /**
     * Finds the default by name and multiplier together, so a Single size with another multiplier
     * does not match. The result is held through a LocalCachedReference.
     */
    private static Reference<ModificationSize> defaultType = new LocalCachedReference<ModificationSize>(
        new QueryReference<ModificationSize>(ModificationSize.class,
            Query.select(ModificationSize.class) //NON-NLS
            .equals(ModificationSize.Properties.NAME, "Single")
            .equals(ModificationSize.Properties.MULTIPLIER, 1.0)));

    /**
     * Active sizes of type ADD or ALL. The grouped OR keeps the ACTIVE condition applying to both
     * alternatives, so an INACTIVE size of type ALL is excluded.
     */
    private static final LocalCacheListManager<ModificationSize> allAddTypes = new LocalCacheListManager<ModificationSize>(
        Query.createQueryList(ModificationSize.class, Query.select(ModificationSize.class)
        .equals(ModificationSize.Properties.SYSTEM_STATE, "ACTIVE")
        .group()
            .equals(ModificationSize.Properties.TYPE, ADD_TYPE)
            .or()
            .equals(ModificationSize.Properties.TYPE, ALL_TYPES)
            .endGroup()));

    /**
     * Same shape as allAddTypes, but matching REMOVE or ALL.
     */
    private static final LocalCacheListManager<ModificationSize> allRemoveTypes = new LocalCacheListManager<ModificationSize>(
        Query.createQueryList(ModificationSize.class, Query.select(ModificationSize.class)
        .equals(ModificationSize.Properties.SYSTEM_STATE, "ACTIVE")
        .group()
            .equals(ModificationSize.Properties.TYPE, REMOVE_TYPE)
            .or()
            .equals(ModificationSize.Properties.TYPE, ALL_TYPES)
            .endGroup()));

    public ModificationSize()
    {

    }

    /**
     * Defaults the multiplier to 1.0, the value the default size lookup also requires.
     */
    public ModificationSize(String newName, ModificationSizeType type)
    {
        this(newName, type, 1.0);
    }

    public ModificationSize(String newName, ModificationSizeType newType, double newMultiplier)
    {
        this.name = newName;
        this.type = newType;
        this.multiplier = newMultiplier;
    }

    @Override
    public String toString()
    {
        // Falls back to text with the ID when the name is null, so unnamed sizes still print
        // distinctly.
        return getName() != null ? getName() : "No Modification Size Name, ID :" + this.getID();
    }

    @javax.persistence.Column(name = "name")
    public String getName()
    {
        return name;
    }

    @javax.persistence.Column(name = "abbreviated_name")
    public String getAbbreviatedName()
    {
        return abbreviatedName;
    }

    @javax.persistence.Column(name = "multiplier")
    public double getMultiplier()
    {
        return multiplier;
    }

    @Enumerated(EnumType.STRING)
    @javax.persistence.Column(name = "type")
    public ModificationSizeType getType()
    {
        return type;
    }

    public static List<ModificationSize> getAllAddTypes()
    {
        return allAddTypes.getList();
    }

    public static List<ModificationSize> getAllRemoveTypes()
    {
        return allRemoveTypes.getList();
    }

    /**
     * Concatenates the add and remove lists without removing duplicates, so each active ALL size
     * appears twice. The result is a new ArrayList.
     */
    public static List<ModificationSize> getAll()
    {
        List<ModificationSize> all = new ArrayList<ModificationSize>(getAllAddTypes());
        all.addAll(getAllRemoveTypes());
        return all;
    }

    public static ModificationSize getDefaultSize()
    {
        return defaultType.get();
    }

    /**
     * Marks the size DELETED and saves it, unless it equals the default size; in that case nothing
     * happens.
     */
    public void delete()
    {
        if (!this.equals(defaultType.get()))
        {
            systemState = "DELETED";
            save();
        }
    }

    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    public void prepareForSave(SaveContext saveContext)
    {
    }

    public void save()
    {
        PersistenceManager.save(this);
    }

    @Transient
    public Color getBackgroundColor()
    {
        return null;
    }

    @Transient
    public Color getForegroundColor()
    {
        return null;
    }

    @Transient
    public String getIcon()
    {
        return "";
    }

    @Transient
    public String getLabel()
    {
        // Never null: an unnamed size gives an empty label.
        return getName() != null ? getName() : "";
    }

    @javax.persistence.Column(name = "sequence")
    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    @javax.persistence.Column(name = "system_state")
    public String getSystemState()
    {
        return systemState;
    }

    public void setSystemState(String aState)
    {
        systemState = aState;
    }

    public void setMultiplier(double theMultiplier)
    {
        this.multiplier = theMultiplier;
    }

    public void setName(String newName)
    {
        this.name = newName;
    }

    public void setAbbreviatedName(String newAbbreviatedName)
    {
        this.abbreviatedName = newAbbreviatedName;
    }

    public void setType(ModificationSizeType newType)
    {
        this.type = newType;
    }

    @javax.persistence.Column(name = "masterId")
    public Long getMasterId()
    {
        return masterId;
    }

    public void setMasterId(Long masterId)
    {
        this.masterId = masterId;
    }
}
