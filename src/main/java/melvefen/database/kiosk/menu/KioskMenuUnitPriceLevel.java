/*
 * Links one unit price level to a kiosk menu, with an optional icon, an optional item alias shown
 * in place of the unit label, and an active or inactive state. KioskMenu.addUnitPriceLevel either
 * builds one through the checked constructor or reactivates the existing link for an equal level.
 * KioskMenu.removeUnitPriceLevel marks the link inactive, so getActiveLevels skips it while the
 * row stays. Both references are mapped as required joins, and the owning menu's save and delete
 * walk its list to call saveChild and deleteChild here.
 */
package melvefen.database.kiosk.menu;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.UnitPriceLevel;

import org.hibernate.annotations.Type;

@Table( name = "kiosk_unit_price_level" )
@Entity
 public class KioskMenuUnitPriceLevel extends PersistentObject implements SaveableChild
{
    public static class Props extends PersistentObject.Props
    {
        public Property< KioskMenu > MENU;
        public Property< UnitPriceLevel > UNIT_PRICE_LEVEL;
        public Property< String > ICON;
        public Property< String > ITEM_ALIAS;
        public Property< SystemState > SYSTEM_STATE;
    }

    public static final Props Properties = new Props();

    /**
     * Rejects a null menu or a null level, so every link built this way has both required
     * references set and starts active.
     */
    public KioskMenuUnitPriceLevel( KioskMenu parentMenu, UnitPriceLevel level )
    {
        if( parentMenu == null )
        {
            throw new IllegalArgumentException( "May not link a level to a null kiosk menu" );
        }

        if( level == null )
        {
            throw new IllegalArgumentException( "No level, no deal." );
        }

        systemState = SystemState.ACTIVE_STATE;

        setMenu( parentMenu );
        setUnitPriceLevel( level );
    }

    /**
     * Leaves both references unset and systemState null, so toString shows the alias if one is set
     * and otherwise the superclass text.
     */
    public KioskMenuUnitPriceLevel()
    {
    }

    @Type( type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping" )
    @Column( name = "system_state" )
    public SystemState getSystemState()
    {
        return systemState;
    }

    public void setSystemState( SystemState state )
    {
        // Stores the given state as is, null included; KioskMenu.getActiveLevels compares against
        // ACTIVE_STATE, so a null state counts as not active.
        systemState = state;
    }

    @JoinColumn( name = "fk_kiosk_menu", referencedColumnName = "ID" )
    @ManyToOne( optional = false )
    public KioskMenu getMenu()
    {
        return menu.get();
    }

    protected void setMenu( KioskMenu theMenu )
    {
        this.menu.set( theMenu );
    }

    @JoinColumn( name = "fk_inventory_unit_price_level_link" )
    @ManyToOne( optional = false )
    public UnitPriceLevel getUnitPriceLevel()
    {
        return unitPriceLevel.get();
    }

    @Column( name = "item_alias" )
    public String getItemAlias()
    {
        return itemAlias;
    }

    public void setItemAlias( String value )
    {
        itemAlias = value;
    }

    @Column( name = "icon" )
    public String getIcon()
    {
        return icon;
    }

    public void setIcon( String value )
    {
        icon = value;
    }

    protected void setUnitPriceLevel( UnitPriceLevel value )
    {
        this.unitPriceLevel.set( value );
    }

    @Override
    public void prepareForSave( SaveContext context )
    {
    }

    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild( this );
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild( this );
    }

    @Override
    public boolean hasChildChanged()
    {
        // Reports a change only while isPersistent is false, so editing the icon, alias or state
        // of a link for which isPersistent is true does not by itself make this return true.
        return !isPersistent();
    }

    @Override
    public String toString()
    {
        // Picks the text in order: the alias if set, then the unit label of the linked level, then
        // the superclass text. For example, an alias of "Large" is shown as "Large" whatever the
        // unit label is.
        if( itemAlias != null )
        {
            return itemAlias;
        }
        else if( unitPriceLevel.getID() != null )
        {
            // Only reached when the level reference has an ID, the same guard
            // KioskMenuCombo.toString uses before following its combo reference.
            return getUnitPriceLevel().getUnit().getLabel();
        }
        else
        {
            return super.toString();
        }

    }

    /**
     * Icon to show for this item.
     */
    private String icon;

    /**
     * Alias shown for this item in place of the unit label.
     */
    private String itemAlias;

    /**
     * Created against the Props handles, so getMenu and getUnitPriceLevel read through these
     * references rather than through plain fields.
     */
    private Reference< KioskMenu > menu = createReference( Properties.MENU );
    private Reference< UnitPriceLevel > unitPriceLevel = createReference( Properties.UNIT_PRICE_LEVEL );
    private SystemState systemState;
}
