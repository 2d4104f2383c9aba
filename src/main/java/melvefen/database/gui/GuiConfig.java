/*
 * Holds one stored setting as a component, property and value triple of strings in config_gui,
 * tied to its owning GuiConfigSet through fk_config_gui_set. It is saved and deleted as a child
 * through PersistenceManager. It can be looked up on its own with the static queries, which search
 * every set, or through GuiConfigSet.getGuiConfig, which searches one set's loaded list.
 */
package melvefen.database.gui;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_gui")
@AccessType("property")
public class GuiConfig extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property COMPONENT;

        public PropertiedObject.Property PROPERTY;

        public PropertiedObject.Property VALUE;

        public PropertiedObject.Property<GuiConfigSet> GUI_CONFIG_SET;
    }

    private String component;

    private String property;

    private String value;

    /**
     * The owning set is held in a Reference built from the GUI_CONFIG_SET property.
     * getGuiConfigSet and setGuiConfigSet both go through it.
     */
    private Reference<GuiConfigSet> guiConfigSet = createReference(Properties.GUI_CONFIG_SET);

    public GuiConfig()
    {
    }

    /**
     * No owning set is assigned here. Call setGuiConfigSet before saving if the row must belong to
     * a set.
     */
    public GuiConfig(String compLabel, String propName, String propValue)
    {
        this.component = compLabel;
        this.property = propName;
        this.value = propValue;
    }

    /**
     * The three strings and the owning set object are taken from config, so the copy points at the
     * same GuiConfigSet instance. A null config throws NullPointerException on the first getter.
     */
    public GuiConfig(GuiConfig config)
    {
        this.component = config.getComponent();
        this.property = config.getProperty();
        this.value = config.getValue();
        this.setGuiConfigSet(config.getGuiConfigSet());
    }

    @Column(name = "component")
    public String getComponent()
    {
        return this.component;
    }

    public void setComponent(String component)
    {
        this.component = component;
    }

    @Column(name = "property")
    public String getProperty()
    {
        return this.property;
    }

    public void setProperty(String property)
    {
        this.property = property;
    }

    @Column(name = "value")
    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * This is the owning side of the relation that GuiConfigSet.getGuiConfigs maps with mappedBy
     * "guiConfigSet".
     */
    @JoinColumn(name = "fk_config_gui_set")
    @ManyToOne
    public GuiConfigSet getGuiConfigSet()
    {
        return this.guiConfigSet.get();
    }

    public void setGuiConfigSet(GuiConfigSet guiConfigSet)
    {
        this.guiConfigSet.set(guiConfigSet);
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
        
    }

    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    /**
     * Returns false whatever the fields hold, so any caller that consults it treats this row as
     * unchanged.
     */
    @Override
    public boolean hasChildChanged()
    {
        return false;
    }

    /**
     * The query matches both component and property by equality, with no filter on the set, so it
     * searches rows from every GuiConfigSet. GuiConfigSet.getGuiConfig, by contrast, compares
     * case-insensitively within one set.
     */
    public static GuiConfig getGuiConfig(final String component, final String property)
    {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(GuiConfig.class).equals(Properties.COMPONENT, component).equals(Properties.PROPERTY, property);
        GuiConfig toReturn = PersistenceManager.getObject(GuiConfig.class, oQuery.toString(), null);
        return toReturn;
    }

    /**
     * Returns every stored row across all sets, in no order the query requests.
     */
    public static List<GuiConfig> getGuiConfigs()
    {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(GuiConfig.class);
        List<GuiConfig> toReturn = PersistenceManager.getObjectList(GuiConfig.class, oQuery.toString());
        return toReturn;
    }

    @Override
    public String toString()
    {
        // For example, component "grid", property "rows" and value "4" give "grid_rows=4". A null
        // field prints as "null".
        return "" + this.component + "_" + this.property + "=" + this.value;
    }
}
