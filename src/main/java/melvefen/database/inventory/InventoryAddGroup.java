/*
 * Groups add-ons for a given size under a label and stores them as one persistent unit. The group
 * holds its InventoryAdd children in a list mapped by the add's addGroup column, and only ACTIVE
 * adds are loaded into it. Saving or deleting the group first handles the group row and then
 * passes the same operation to the child list. Two static queries find active groups, either by
 * label and size or all of them.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "inventory_add_group")
@AccessType("property")
public class InventoryAddGroup extends ModificationGroup implements Inventory {
    public static final InventoryAddGroup.Props Properties = new InventoryAddGroup.Props();

    public static class Props extends ModificationGroup.Props {
        public Property<InventoryAdd> ADDS;
    }

    /**
     * The list is created untyped by createList and cast, so element types are not checked when it
     * is built.
     */
    private PersistentWriteableList<InventoryAdd> adds =
    		(PersistentWriteableList)createList(Properties.ADDS);

    @Override
    @Transient
    public List<InventoryAdd> getModifications() {
        return adds.getUnmodifiable();
    }

    @Override
    public void save() {
        // The group row is saved before its adds.
        super.save();
        adds.saveChild();
    }

    /**
     * return the add group with the given name and size
     */
    public static InventoryAddGroup findModificationGroup(String groupName, InventoryItemSize size) {
        // Matches an active group by exact label and size ID. The size must not be null because
        // its ID is read directly.
        String sql = Query.select(InventoryAddGroup.class).active(InventoryAddGroup.class)
                        .equals(Properties.LABEL, groupName)
                        .equals(Properties.SIZE, size.getID()).toString();
        return PersistenceManager.getObject(InventoryAddGroup.class, sql);
    }

    public static List<InventoryAddGroup> getAllAddGroups() {
        String sql = Query.select(InventoryAddGroup.class).active(InventoryAddGroup.class).toString();

        return PersistenceManager.getObjectList(InventoryAddGroup.class, sql);
    }

    @Override
    public String toString() {
        String size = null;

        if (this.getSize() != null) {
            // Prefers the size's short name and falls back to its label, giving for example
            // "Cheese(L)" from label Cheese and short name L. A group with no size shows just its
            // label.
            if (!this.getSize().getShortName().isEmpty()) {
                size = this.getSize().getShortName();
            } else {
                size = this.getSize().getLabel();
            }
        }

        if (size != null) {
            return this.getLabel() + "(" + size + ")";
        }
        else {
            return this.getLabel();
        }
    }


    @OneToMany(
        targetEntity = InventoryAdd.class,
        mappedBy = "addGroup",
        cascade = CascadeType.ALL
    )
    @Where(clause = "system_state = 'ACTIVE'")
    protected List<InventoryAdd> getAdds() {
        return adds;
    }

    protected void setAdds(List<InventoryAdd> newAdds) {
        // The persistence layer calls this setter. It reuses the same clone-then-set pattern as
        // the other list setters.
        adds = adds.clone();
        adds.set(newAdds);
    }

    public void addInventoryAdd(InventoryAdd add) {
        if (add != null) {
            // Replace any existing entry for the same add
            if (adds.contains(add))
                adds.remove(add);
            adds.add(add);
        }
    }

    public void removeInventoryAdd(InventoryAdd toRemove) {
        adds.remove(toRemove);
    }

    @Override
    public void delete() {
        super.delete();
        // The group is deleted first and then its child list.
        adds.deleteChild();
    }
}
