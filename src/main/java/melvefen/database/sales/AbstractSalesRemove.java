/*
 * Base entity for removals recorded against a sale, stored in the sales_remove table, with
 * subclasses told apart by its type column. Each removal holds a modification size, kept through a
 * persistence reference, and a quantity. It saves, deletes and checks itself for changes as a
 * child through PersistenceManager. Subclasses decide how to match against inventory removables
 * and other removes, and how to copy themselves.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.InventoryRemovable;
import melvefen.database.inventory.ModificationSize;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_remove")
@DiscriminatorColumn(name = "type")
@AccessType("property")
public abstract class AbstractSalesRemove extends SalesMod implements SaveableChild {

	public static final Props Properties = new Props();

	public static class Props extends SalesMod.Props {
		public PropertiedObject.Property<ModificationSize> MODIFICATION_SIZE;
		@SuppressWarnings("rawtypes")
		public PropertiedObject.Property QUANTITY;
	}

	public AbstractSalesRemove() {
	}

	/**
	 * Copies the parent state, the modification size and the quantity. The copy points at the same
	 * ModificationSize object as the source.
	 */
	public AbstractSalesRemove(AbstractSalesRemove copy) {
		super(copy);
		this.modificationSize.set(copy.getModificationSize());
		this.quantity = copy.quantity;
	}

	/**
	 * A null size is rejected up front, so removes built this way always carry a size. The
	 * no-argument constructor leaves the size unset.
	 */
	public AbstractSalesRemove(ModificationSize size) {
		if (size == null) {
			throw new IllegalArgumentException("Modification size must not be null");
		}
		setModificationSize(size);
	}

	/**
	 * Instance initialisers run before the constructor bodies, so this reference already exists
	 * when the copy and size constructors call set on it.
	 */
	private Reference<ModificationSize> modificationSize = createReference(Properties.MODIFICATION_SIZE);
	private double quantity;

	@Override
	@ManyToOne
	@JoinColumn(name = "FK_inventory_add_remove_type")
	public ModificationSize getModificationSize() {
		return modificationSize.get();
	}

	@Override
	public void setModificationSize(ModificationSize size) {
		modificationSize.set(size);
	}

	@Column(name = "quantity")
	protected double getQuantity() {
		return quantity;
	}

	protected void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	@Override
	@Transient
	public int getSequence() {
		return 0;
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	public abstract boolean matches(InventoryRemovable inventoryRemovable);

	public abstract boolean matches(AbstractSalesRemove salesRemove);

	public abstract AbstractSalesRemove copy();
}
