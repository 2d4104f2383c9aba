/*
 * Groups GuiConfig rows into a labelled set for one TerminalTypes value, and is referenced by
 * terminals. Both lists are PersistentWriteableLists: their getters hand out unmodifiable views,
 * and their setters clone the list before replacing its contents. Saving writes the set and then
 * its configs. Deleting removes the set and then each config. The static lookups query sets by
 * terminal type and order them by ID, and the default set is the first in that order.
 */
package melvefen.database.gui;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.hardware.Terminal;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "config_gui_set")
@AccessType("property")
public class GuiConfigSet extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property LABEL;

        public PropertiedObject.Property<TerminalTypes> TERMINAL_TYPE;

        public PropertiedObject.Property<Terminal> TERMINALS;

        public PropertiedObject.Property<GuiConfig> GUI_CONFIGS;
    }

    private String label;

    /**
     * Starts as WaiterMate. setTerminalType ignores null, so the setter can never make this field
     * null.
     */
    private TerminalTypes terminalType = TerminalTypes.WaiterMate;

    /**
     * Holds the terminals whose screenLayoutSet property points at this set. Only the
     * package-private setTerminals replaces its contents.
     */
    private PersistentWriteableList<Terminal> terminals = (PersistentWriteableList) createList(Properties.TERMINALS);

    private PersistentWriteableList<GuiConfig> guiConfigs = (PersistentWriteableList) createList(Properties.GUI_CONFIGS);

    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    @Column(name = "terminal_type")
    @Enumerated(EnumType.STRING)
    public TerminalTypes getTerminalType()
    {
        return terminalType;
    }

    public void setTerminalType(TerminalTypes terminalType)
    {
        if (terminalType != null)
        {
            this.terminalType = terminalType;
        }
    }

    /**
     * This is the inverse side of Terminal's screenLayoutSet. It is loaded lazily and kept in the
     * second-level cache with read-write concurrency. Callers get an unmodifiable view, so changes
     * must go through setTerminals.
     */
    @OneToMany(mappedBy = "screenLayoutSet", targetEntity = Terminal.class, fetch = FetchType.LAZY)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    public List<Terminal> getTerminals()
    {
        return this.terminals.getUnmodifiable();
    }

    /**
     * The current list is cloned and the clone receives terms, so the list object held before the
     * call is not the one changed.
     */
    void setTerminals(List<Terminal> terms)
    {
        this.terminals = this.terminals.clone();
        this.terminals.set(terms);
    }

    @OneToMany(mappedBy = "guiConfigSet", targetEntity = GuiConfig.class, fetch = FetchType.LAZY)
    public List<GuiConfig> getGuiConfigs()
    {
        // Falls back to an empty list when the backing list is null, so callers never receive
        // null.
        return this.guiConfigs != null ? this.guiConfigs.getUnmodifiable() : Collections.<GuiConfig> emptyList();
    }

    public void setGuiConfigs(List<GuiConfig> configs)
    {
        this.guiConfigs = this.guiConfigs.clone();
        this.guiConfigs.set(configs);
    }

    /**
     * Scans the loaded configs in order and returns the first whose component and property both
     * match, ignoring case, or null if none does. For example, comp "Grid" and prop "ROWS" match a
     * config stored as "grid"/"rows".
     */
    public GuiConfig getGuiConfig(final String comp, final String prop)
    {
        for (final GuiConfig toCheck : this.guiConfigs)
        {
            if (toCheck.getComponent().equalsIgnoreCase(comp) && toCheck.getProperty().equalsIgnoreCase(prop))
            {
                return toCheck;
            }
        }
        return null;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    /**
     * The set itself is saved before its configs, whose fk_config_gui_set column points at it.
     * Terminals are not saved here.
     */
    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
        this.guiConfigs.saveChild();
    }

    /**
     * The set is removed first, then each config in the list is deleted one by one through its own
     * deleteChild.
     */
    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);

        for (final GuiConfig fig : this.guiConfigs)
        {
            fig.deleteChild();
        }
    }

    @Override
    public boolean hasChildChanged()
    {
        return false;
    }

    /**
     * Because getAllSets sorts by ascending ID, this returns the set with the smallest ID, or null
     * when the terminal type has none. For example, sets with IDs 7, 3 and 12 give set 3.
     */
    public static GuiConfigSet getDefaultSet(TerminalTypes terminalType)
    {
        List<GuiConfigSet> allTypes = getAllSets(terminalType);

        if (allTypes.size() < 1)
        {
            return null;
        }
        else
        {
            return allTypes.get(0);
        }
    }

    /**
     * The database query filters only on terminal type. The ordering by getID().compareTo is then
     * done in memory on the returned list, giving ascending IDs.
     */
    public static List<GuiConfigSet> getAllSets(TerminalTypes terminalType)
    {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(GuiConfigSet.class).equals(Properties.TERMINAL_TYPE, terminalType);
        List<GuiConfigSet> allTypes = PersistenceManager.getObjectList(GuiConfigSet.class, oQuery.toString(), null);
        Collections.sort(allTypes, new Comparator<GuiConfigSet>()
        {
            @Override
            public int compare(GuiConfigSet o1, GuiConfigSet o2)
            {
                return o1.getID().compareTo(o2.getID());
            }

        });
        return allTypes;
    }
}
