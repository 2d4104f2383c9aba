/*
 * Records one inventory combo placed on a kiosk menu, with an optional icon and alias and an
 * active or inactive state. KioskMenu.addCombo either builds one through the two-argument
 * constructor or reactivates the existing entry for an equal combo. KioskMenu.removeCombo marks
 * the entry inactive instead of deleting it, so getActiveCombos filters on the state kept here.
 * The menu and combo are held as persistence references, and the owning menu's save and delete
 * call saveChild and deleteChild on each entry.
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
import melvefen.database.inventory.combos.InventoryCombo;

import org.hibernate.annotations.Type;

/**
 * Defines a combo selected to appear on the Kiosk Menu.
 */
@Entity
@Table( name = "kiosk_menu_combo" )
 public class KioskMenuCombo extends PersistentObject implements SaveableChild
{
    /**
     * Property handles that the createReference calls at the bottom use to bind the menu and combo
     * references.
     */
    public static class Props extends PersistentObject.Props
    {
        public Property< KioskMenu > MENU;
        public Property< InventoryCombo > COMBO;
        public Property< String > COMBO_ICON;
        public Property< String > COMBO_ALIAS;
        public Property< SystemState > SYSTEM_STATE;
    }

    public static final Props Properties = new Props();

    /**
     * Leaves both references unset and systemState null, so toString falls back to the superclass
     * text until a combo is set.
     */
    @Deprecated
    public KioskMenuCombo()
    {
    }

    /**
     * Constructor - creates a new kiosk menu combo.
     *
     * @param parentMenu The menu this combo appears on.
     * @param theCombo The actual combo.
     */
    public KioskMenuCombo( KioskMenu parentMenu, InventoryCombo theCombo )
    {
        setMenu( parentMenu );
        setCombo( theCombo );
        // Starts active, so a new entry shows up in KioskMenu.getActiveCombos straight away; icon
        // and alias start empty.
        this.systemState = SystemState.ACTIVE_STATE;
        this.comboIcon = null;
        this.comboAlias = null;
    }

    @ManyToOne
    @JoinColumn( name = "fk_kiosk_menu" )
    public KioskMenu getMenu()
    {
        return menu.get();
    }

    protected void setMenu( KioskMenu value )
    {
        menu.set( value );
    }

    @ManyToOne
    @JoinColumn( name = "fk_inventory_combo" )
    public InventoryCombo getCombo()
    {
        return combo.get();
    }

    protected void setCombo( InventoryCombo newCombo )
    {
        combo.set( newCombo );
    }

    @Column( name = "combo_alias" )
    public String getComboAlias()
    {
        return comboAlias;
    }

    public void setComboAlias( String value )
    {
        comboAlias = value;
    }

    @Column( name = "combo_icon" )
    public String getComboIcon()
    {
        return comboIcon;
    }

    public void setComboIcon( String value )
    {
        comboIcon = value;
    }

    @Type( type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping" )
    @Column( name = "system_state" )
    public SystemState getSystemState()
    {
        return systemState;
    }

    public void setSystemState( SystemState newValue )
    {
        // A null is ignored, so once a state is set it can only be replaced by another non-null
        // value, such as ACTIVE_STATE or INACTIVE_STATE.
        if( newValue != null )
        {
            systemState = newValue;
        }
    }

    @Override
    public void prepareForSave( SaveContext context )
    {
    }

    @Override
    public void saveChild()
    {
        // Reached through the owning menu's save, which writes the menu first and then each entry
        // in its combos list.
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
        return PersistenceManager.hasChildChanged( this );
    }

    @Override
    public String toString()
    {

        // If we have a combo reference, return the combo as its toString.
        if( combo.getID() != null )
        {
            // Labels the entry by the combo's own text, so an alias set on this entry does not
            // change what toString shows.
            return combo.get().toString();
        }

        return super.toString();
    }

    private Reference< KioskMenu > menu = createReference( Properties.MENU );

    private Reference< InventoryCombo > combo = createReference( Properties.COMBO );

    private String comboIcon;

    private String comboAlias;

    private SystemState systemState;
}
