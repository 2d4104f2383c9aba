/*
 * Persistent sales record carrying a SalesUnknownType, a source, an account, date and time,
 * several IDs, and the label, price and quantity it was recorded with. When posId is set the
 * record counts as linked. The linked getters then use SalesUnknownHelper to load the inventory
 * entity of the type's class by that ID and read values from it. Props declares the property
 * descriptors, with derived descriptors named after those getters. Saving, deleting and change
 * detection are handed to PersistenceManager.
 */
package melvefen.database.sales.unknown;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.sales.Account;

public class SalesUnknown extends PersistentObject implements Saveable {

	/**
	 * Property descriptors for this entity; the derived ones carry the names of the isLinked and
	 * getLinked getters below.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SalesUnknownType> TYPE;
		public PropertiedObject.Property<String> SOURCE;
		public PropertiedObject.Property<Account> ACCOUNT;
		public PropertiedObject.Property<Date> DATE;
		public PropertiedObject.Property<Date> TIME;
		public PropertiedObject.Property<String> EXT_ID;
		public PropertiedObject.Property<String> ORDER_ID;
		public PropertiedObject.Property<Long> POS_ID;
		public PropertiedObject.Property<Long> MASTER_ID;
		public PropertiedObject.Property<Boolean> SYNCED;
		public PropertiedObject.Property<Long> PARENT;

		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<Price> PRICE;
		public PropertiedObject.Property<SalesQuantity> QUANTITY;

		public DerivedProperty<Boolean> LINKED = new DerivedProperty<Boolean>(SalesUnknown.class, "linked");
		public DerivedProperty<String> LINKED_LABEL = new DerivedProperty<String>(SalesUnknown.class, "linkedLabel");
		public DerivedProperty<Price> LINKED_PRICE = new DerivedProperty<Price>(SalesUnknown.class, "linkedPrice");
		public DerivedProperty<String> LINKED_GROUP = new DerivedProperty<String>(SalesUnknown.class, "linkedGroup");
		public DerivedProperty<InventoryCategory> LINKED_CATEGORY = new DerivedProperty<InventoryCategory>(SalesUnknown.class, "linkedCategory");
		public DerivedProperty<InventoryProfile> LINKED_PROFILE = new DerivedProperty<InventoryProfile>(SalesUnknown.class, "linkedProfile");

	}

	/**
	 * Shared descriptor instance; as a static field it exists before any instance, which the
	 * account reference initialiser below needs.
	 */
	public static final Props Properties = new Props();

	private SalesUnknownType type;
	private String source;
	/**
	 * The account is held through a Reference bound to the ACCOUNT property rather than a plain
	 * field; getAccount and setAccount go through it.
	 */
	private Reference<Account> account = createReference(Properties.ACCOUNT);
	private Date date;
	private Date time;
	private String extId;
	private String orderId;
	private Long posId;
	private Long masterId;
	private boolean synced;
	private Long parent;
	private String label;
	private Price price;
	private SalesQuantity quantity;

	public SalesUnknownType getType() {
		return type;
	}

	public void setType(SalesUnknownType type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Account getAccount() {
		return account.get();
	}

	public void setAccount(Account account) {
		this.account.set(account);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Long getPosId() {
		return posId;
	}

	public void setPosId(Long posId) {
		this.posId = posId;
	}

	public Long getMasterId() {
		return masterId;
	}

	public void setMasterId(Long masterId) {
		this.masterId = masterId;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public SalesQuantity getQuantity() {
		return quantity;
	}

	public void setQuantity(SalesQuantity quantity) {
		this.quantity = quantity;
	}

	public boolean isLinked() {
		// Linked only means a POS ID is present; the entity itself is loaded by the getters below,
		// which may still yield null if no entity is found for that ID.
		return getPosId() != null;
	}

	public String getLinkedLabel() {
		// Each linked getter returns null when unlinked and otherwise performs a fresh lookup
		// through SalesUnknownHelper on every call, so reading several of them loads the entity
		// several times.
		if (isLinked()) {
			return SalesUnknownHelper.getLinkedEntityLabel(this);
		}

		return null;
	}

	public Price getLinkedPrice() {
		if (isLinked()) {
			return SalesUnknownHelper.getLinkedEntityPrice(this);
		}

		return null;
	}

	public String getLinkedGroup() {
		if (isLinked()) {
			return SalesUnknownHelper.getLinkedEntityGroupLabel(this);
		}

		return null;
	}

	public InventoryCategory getLinkedCategory() {
		if (isLinked()) {
			return SalesUnknownHelper.getLinkedEntityCategory(this);
		}

		return null;
	}

	public InventoryProfile getLinkedProfile() {
		if (isLinked()) {
			return SalesUnknownHelper.getLinkedEntityProfile(this);
		}

		return null;
	}

	/**
	 * No fields are derived or checked before saving.
	 */
	@Override
	public void prepareForSave(SaveContext context) {

	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		// Change state is answered by PersistenceManager, not tracked by this object.
		return PersistenceManager.hasChanged(this);
	}

}
