package melvefen.database.kiosk.menu;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.kiosk.KioskPath;

/**
 * Kiosk menu stored in kiosk_menu. It owns its price-level links and combo links. Removing either
 * kind only marks it inactive, so both lists also hold inactive entries.
 */
@Entity
@Table(name = "kiosk_menu")
 public class KioskMenu extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property< String > LABEL;
        public Property< KioskMenuUnitPriceLevel > UNIT_PRICE_LEVELS;
        public Property< KioskMenuCombo > COMBOS;
        /**
         * Derived from getConnectedPaths rather than a column of kiosk_menu.
         */
        public DerivedProperty< KioskPath > CONNECTED_PATHS = new DerivedProperty<KioskPath>( KioskMenu.class,
            "connectedPaths" );
    }

    public static final Props Properties = new Props();

    /**
     * Starts with a placeholder label and an empty price-level list. The combos list is not set
     * here.
     */
    public static KioskMenu createMenu()
    {
        KioskMenu menu = new KioskMenu();
        menu.setLabel( "New Kiosk Menu" );
        menu.setUnitPriceLevels( new ArrayList< KioskMenuUnitPriceLevel >() );

        return menu;
    }

    @Column( name = "label" )
    @Basic( optional = false )
    public String getLabel()
    {
        return label;
    }

    public void setLabel( String value )
    {
        // A null or empty label is ignored and the previous label stays. A menu never given one
        // shows "<No Label>" from toString.
        if( value != null && value.length() > 0 )
        {
            label = value;
        }
    }

    /**
     * The "menu" in mappedBy is KioskMenuUnitPriceLevel.getMenu, and all operations cascade to the
     * links.
     */
    @OneToMany( cascade =
    { CascadeType.ALL }, mappedBy = "menu", targetEntity = KioskMenuUnitPriceLevel.class )
    public List< KioskMenuUnitPriceLevel > getUnitPriceLevels()
    {
        return unitPriceLevels;
    }

    protected void setUnitPriceLevels( List< KioskMenuUnitPriceLevel > values )
    {
        unitPriceLevels = unitPriceLevels.clone();
        unitPriceLevels.set( values );
    }

    /**
     * A level gets at most one link on this menu. Re-adding a linked level reactivates that link
     * and returns it, keeping its icon and alias. A new link is created only for a level not yet
     * in the list.
     */
    public KioskMenuUnitPriceLevel addUnitPriceLevel( UnitPriceLevel unitPriceLevelLink )
    {
        if( unitPriceLevelLink == null )
        {
            throw new IllegalArgumentException( "May not add a price level link that is null." );
        }

        // Look for an existing link
        for( KioskMenuUnitPriceLevel nextLink : unitPriceLevels )
        {
            if( unitPriceLevelLink.equals( nextLink.getUnitPriceLevel() ) )
            {
                nextLink.setSystemState( SystemState.ACTIVE_STATE );
                return nextLink;
            }
        }

        KioskMenuUnitPriceLevel newLink = new KioskMenuUnitPriceLevel( this, unitPriceLevelLink );
        unitPriceLevels.add( newLink );

        return newLink;
    }

    /**
     * The link is never taken out of the list. The result is null when the level is not linked,
     * and removing it twice just leaves it inactive.
     */
    public KioskMenuUnitPriceLevel removeUnitPriceLevel( UnitPriceLevel level )
    {
        if( level == null )
        {
            throw new IllegalArgumentException( "May not remove a price level link that is null." );
        }

        KioskMenuUnitPriceLevel existingLink = null;

        for( KioskMenuUnitPriceLevel nextLink : unitPriceLevels )
        {
            if( level.equals( nextLink.getUnitPriceLevel() ) )
            {
                existingLink = nextLink;
                break;
            }
        }

        // Flag the link as inactive rather than deleting it.
        if( existingLink != null )
        {
            existingLink.setSystemState( SystemState.INACTIVE_STATE );
        }

        return existingLink;
    }

    /**
     * Builds a new list on each call, in the stored order. Entries whose state is not active,
     * including a null state, are left out. Editing the result does not change the menu.
     */
    @Transient
    public List< KioskMenuUnitPriceLevel > getActiveLevels()
    {
        List< KioskMenuUnitPriceLevel > actives = new ArrayList< KioskMenuUnitPriceLevel >();

        for( KioskMenuUnitPriceLevel level : unitPriceLevels )
        {
            if( SystemState.ACTIVE_STATE.equals( level.getSystemState() ) )
            {
                actives.add( level );
            }
        }

        return actives;
    }

    /*
     * KioskMenu Combos
     */
    @OneToMany( cascade =
    { CascadeType.ALL }, mappedBy = "menu", targetEntity = KioskMenuCombo.class )
    public List< KioskMenuCombo > getCombos()
    {
        return combos;
    }

    protected void setCombos( List< KioskMenuCombo > values )
    {
        combos = combos.clone();
        combos.set( values );
    }

    /**
     * Adds the given combo to this kiosk menu. Note if the combo already exists, it will instead get
     * reactivated and no new objects are created.
     *
     * @param combo
     *            the combo to add
     *
     * @return kiosk menu combo object
     */
    public KioskMenuCombo addCombo( InventoryCombo combo )
    {
        if( combo == null )
        {
            throw new IllegalArgumentException( "May not add a null combo." );
        }

        // Look for an existing link
        for( KioskMenuCombo nextCombo : combos )
        {
            if( combo.equals( nextCombo.getCombo() ) )
            {
                nextCombo.setSystemState( SystemState.ACTIVE_STATE );
                return nextCombo;
            }
        }

        KioskMenuCombo newCombo = new KioskMenuCombo( this, combo );

        combos.add( newCombo );

        return newCombo;
    }

    /**
     * Removes the given combo from the Kiosk Menu. In reality this flags the matching KioskMenuCombo object
     * as inactive.
     *
     * @param combo
     *            the combo to remove
     *
     * @return kiosk menu combo object, or null if the combo is not on this menu
     */
    public KioskMenuCombo removeCombo( InventoryCombo combo )
    {
        if( combo == null )
        {
            throw new IllegalArgumentException( "May not remove a null combo." );
        }

        KioskMenuCombo existingCombo = null;

        for( KioskMenuCombo nextCombo : combos )
        {
            if( combo.equals( nextCombo.getCombo() ) )
            {
                existingCombo = nextCombo;
                break;
            }
        }

        // Flag the combo as inactive rather than deleting it.
        if( existingCombo != null )
        {
            existingCombo.setSystemState( SystemState.INACTIVE_STATE );
        }

        return existingCombo;
    }

    /**
     * Lists the active combos for this menu.
     *
     * @return collection of combos in the kiosk menu
     */
    @Transient
    public List< KioskMenuCombo > getActiveCombos()
    {
        List< KioskMenuCombo > actives = new ArrayList< KioskMenuCombo >();

        for( KioskMenuCombo combo : combos )
        {
            if( SystemState.ACTIVE_STATE.equals( combo.getSystemState() ) )
            {
                actives.add( combo );
            }
        }

        return actives;
    }

    /**
     * Return all paths that have this menu attached.
     *
     * @return Paths which are connected to this Menu.
     */
    @Transient
    public List< KioskPath > getConnectedPaths()
    {
        // Queried once and then reused. Paths changing menu afterwards are not seen until
        // connectedPathsChanged clears the cache.
        if( connectedPaths == null )
        {
            connectedPaths = PersistenceManager.getObjectList(
                KioskPath.class,
                Query.select( KioskPath.class ).equals( KioskPath.Properties.MENU, this ).toString() );
        }
        return connectedPaths;
    }

    /**
     * Clears the cached connected paths so they are reloaded on next access.
     */
    public void connectedPathsChanged()
    {
        // Call this after a path is attached to or detached from this menu, or getConnectedPaths
        // keeps returning the old list.
        connectedPaths = null;
    }

    @Override
    public void prepareForSave( SaveContext context )
    {
    }

    /**
     * The menu is saved before its links, since each link row carries this menu's key in
     * fk_kiosk_menu.
     */
    @Override
    public void save()
    {
        PersistenceManager.save( this );

        unitPriceLevels.saveChild();
        combos.saveChild();
    }

    /**
     * Reverse of save: links go first, then the menu, so no link row is left pointing at a deleted
     * menu.
     */
    @Override
    public void delete()
    {
        unitPriceLevels.deleteChild();
        combos.deleteChild();

        PersistenceManager.delete( this );
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged( this );
    }

    @Override
    public String toString()
    {
        return label == null ? "<No Label>" : label;
    }

    private String label;

    // This contains all the price levels mapped to this menu. Note
    // that some of these may be inactive and we need to respect this.
    private PersistentWriteableList< KioskMenuUnitPriceLevel > unitPriceLevels = createWriteableList( Properties.UNIT_PRICE_LEVELS );

    /**
     * Like the price levels, this can hold inactive combos. Use getActiveCombos for what the menu
     * shows.
     */
    private PersistentWriteableList< KioskMenuCombo > combos = createWriteableList( Properties.COMBOS );

    private List< KioskPath > connectedPaths;
}
