/*
 * Persists an issued coupon made from an inventory coupon template, with its unique id, state, use
 * count, key dates, customer and usage records. Saving stamps the modification time, saves the
 * coupon and then saves its usage list as a child. Deleting only marks the state as deleted and
 * saves. The label comes from the template and is kept after the first lookup.
 */
package melvefen.database.sales.coupon;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_coupon")
public class SalesCoupon extends PersistentObject implements Saveable {
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<InventoryCoupon> INVENTORY_COUPON;
		public PropertiedObject.Property<Customer> CUSTOMER;
		public PropertiedObject.Property<Date> CREATED;
		public PropertiedObject.Property<Date> ACTIVATED;
		public PropertiedObject.Property<Date> FIRST_USED;
		public PropertiedObject.Property<Date> MOD_TIME;
		public PropertiedObject.Property NUM_USES;
		public PropertiedObject.Property<String> UNIQUE_ID;
		public PropertiedObject.Property LOCAL;
		public PropertiedObject.Property USAGES;
		/**
		 * Derived property named label, matching getLabel, which has no column of its own.
		 */
		public DerivedProperty<String> LABEL = new DerivedProperty<String>(SalesCoupon.class, "label");
	}

	private Reference<InventoryCoupon> inventoryCoupon = createReference(Properties.INVENTORY_COUPON);
	private Reference<Customer> customer = createReference(Properties.CUSTOMER);
	private PersistentWriteableList<SalesCouponUsage> usages = createWriteableList(Properties.USAGES);
	private SystemState systemState;
	private Date created;
	private Date activated;
	private Date firstUsed;
	private Date modTime;
	private String uniqueId;
	private int numUses;
	private boolean local;

	@Deprecated
	public SalesCoupon() {
	}

	/**
	 * A new coupon starts active with zero uses, a creation time of now and the template's local
	 * flag. The activation, first-use and modification dates stay null until set. The template
	 * must be non-null because its local flag is read here.
	 */
	public SalesCoupon(InventoryCoupon templateCoupon, String uniqueId) {
		inventoryCoupon.set(templateCoupon);
		created = new Date();
		this.systemState = SystemState.ACTIVE_STATE;
		this.local = templateCoupon.isLocal();
		numUses = 0;
		this.uniqueId = uniqueId;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "fk_inventory_coupon")
	public InventoryCoupon getInventoryCoupon() {
		return inventoryCoupon.get();
	}

	@ManyToOne(cascade = {}, fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_sales_customer")
	public Customer getCustomer() {
		return customer.get();
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}

	@Column(name = "created")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreated() {
		return created;
	}

	@Column(name = "activated")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getActivated() {
		return activated;
	}

	@Column(name = "mod_time")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getModTime() {
		return modTime;
	}

	@Column(name = "unique_id")
	public String getUniqueId() {
		return uniqueId;
	}

	@Column(name = "num_uses")
	public int getNumUses() {
		return numUses;
	}

	protected void setInventoryCoupon(InventoryCoupon inventoryCoupon) {
		this.inventoryCoupon.set(inventoryCoupon);
	}

	public void setCustomer(Customer customer) {
		this.customer.set(customer);
	}

	public void setSystemState(SystemState systemState) {
		this.systemState = systemState;
	}

	protected void setCreated(Date created) {
		this.created = created;
	}

	public void setActivated(Date activated) {
		this.activated = activated;
	}

	protected void setModTime(Date modTime) {
		this.modTime = modTime;
	}

	public void setNumUses(int numUses) {
		this.numUses = numUses;
	}

	protected void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Column(name = "local")
	public boolean isLocal() {
		return local;
	}

	protected void setLocal(boolean value) {
		this.local = value;
	}

	@Column(name = "first_used")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getFirstUsed() {
		return firstUsed;
	}

	public void setFirstUsed(Date value) {
		// Keeps only the first non-null value. Once a date is stored, later calls are ignored, so
		// the first recorded use stays.
		if (firstUsed == null) {
			this.firstUsed = value;
		}
	}

	public void addUsage(SalesCouponUsage usage) {
		usages.add(usage);
	}

	public void removeUsage(SalesCouponUsage usage) {
		usages.remove(usage);
	}

	/**
	 * The one-to-many link is mapped by each usage's coupon property.
	 */
	@OneToMany(mappedBy = "coupon", targetEntity = SalesCouponUsage.class)
	public List<SalesCouponUsage> getUsages() {
		return usages;
	}

	protected void setUsages(List<SalesCouponUsage> newUsages) {
		// Works on a clone of the current usage list and then loads the new contents into it.
		usages = usages.clone();
		usages.set(newUsages);
	}

	@Override
	public void save() {
		// Stamps the modification time before saving, and the usage list is saved as a child after
		// the coupon itself.
		modTime = new Date();
		PersistenceManager.save(this);
		usages.saveChild();
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@PrePersist
	@PreUpdate
	public void prePersist() {
		// The pre-persist and pre-update callbacks also refresh the modification time, which
		// covers writes that do not go through save().
		modTime = new Date();
	}

	@Override
	public void delete() {
		// Deletion is soft: the row stays with DELETED_STATE, and the call goes through save,
		// which also stamps modTime.
		setSystemState(SystemState.DELETED_STATE);
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		// Shows "<No ID>" when the unique id is null.
		return getUniqueId() == null ? "<No ID>" : uniqueId;
	}

	private transient String label;

	@Transient
	public String getLabel() {
		// Computes the label once: the template's label, or "<Invalid Coupon>" when no template is
		// set. The stored value is never cleared, so the fallback also stays for this instance.
		if (label == null) {
			InventoryCoupon coupon = getInventoryCoupon();
			String label;
			if (coupon != null) {
				label = coupon.getLabel();
				this.label = label;
			} else {
				label = "<Invalid Coupon>";
			}
			this.label = label;
		}
		return label;
	}
}
