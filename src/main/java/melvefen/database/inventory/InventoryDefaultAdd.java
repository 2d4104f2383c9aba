/*
 * Marks an InventoryAdd as a default modification for an item unit, stored as the "Plus" kind of
 * default modification. The add is held in a lazy reference and exposed to generic code through
 * getDefaultMod.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue(value = "Plus")
public class InventoryDefaultAdd extends InventoryDefaultMod {
    public static final InventoryDefaultAdd.Props Properties = new InventoryDefaultAdd.Props();

    public static class Props extends InventoryDefaultMod.Props {
        public Property<InventoryAdd> ADD;
    }

    private Reference<InventoryAdd> add = createReference(Properties.ADD);

    /**
     *  Constructor required for persistence
     */
    public InventoryDefaultAdd() {
        super();
    }

    /**
     * Constructor for item-specific default adds
     */
    public InventoryDefaultAdd(InventoryItemUnit yourUnit, InventoryAdd yourAdd) {
        // The unit is handled by the parent class, and the add is stored through the reference.
        super(yourUnit);
        setAdd(yourAdd);
    }

    @ManyToOne
    @JoinColumn(name = "fk_modification")
    public InventoryAdd getAdd() {
        return add.get();
    }

    public void setAdd(InventoryAdd value) {
        add.set(value);
    }

    @Override
    @Transient
    public Modification getDefaultMod() {
        return this.getAdd();
    }

    @Override
    public String toString() {
        // Shows "No Plus" when no add is set, otherwise the add's own text.
        return getAdd() == null ? "No Plus" : getAdd().toString();
    }
}
