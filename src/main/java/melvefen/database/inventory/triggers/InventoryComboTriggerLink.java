/*
 * Persisted link between an inventory combo and a trigger, stored in inventory_combo_trigger_link.
 * The combo is held in a Reference here. The trigger side is handled by AbstractTriggerLink, which
 * gets this class's TRIGGER property through getTriggerProperty.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.AbstractTriggerLink;
import melvefen.database.inventory.combos.InventoryCombo;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="inventory_combo_trigger_link")
@AccessType(value="property")
public class InventoryComboTriggerLink
extends AbstractTriggerLink {
    public static final Props Properties = new Props();
    private Reference<InventoryCombo> combo = this.createReference(Properties.COMBO);

    @Transient
    @Override
    protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty() {
        return Properties.TRIGGER;
    }

    public InventoryComboTriggerLink() {
    }

    /**
     * Sets both ends of the link; setTrigger is inherited.
     */
    public InventoryComboTriggerLink(InventoryCombo combo, AbstractTrigger trigger) {
        this.setCombo(combo);
        this.setTrigger(trigger);
    }

    /**
     * Joined through the FK_inventory_combo column.
     */
    @ManyToOne
    @JoinColumn(name="FK_inventory_combo")
    public InventoryCombo getCombo() {
        return this.combo.get();
    }

    public void setCombo(InventoryCombo invCombo) {
        this.combo.set(invCombo);
    }

    public static class Props
    extends AbstractTriggerLink.Props {
        public PropertiedObject.Property<InventoryCombo> COMBO;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
    }

}
