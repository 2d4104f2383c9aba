/*
 * Models an order that moves stock from a sender area to a receiver area. It holds requisition
 * lines and events as child lists, a status, a soft-delete state string and a lock holder. The
 * constructor stamps the dates and makes the creating user both creator and lock holder. save()
 * persists the order first and then cascades saveChild to both child lists. delete() only marks
 * the order "DELETED" and saves it, leaving the children in place. Locking reuses the user
 * reference: a non-null user means the order is locked by that user.
 */
package melvefen.database.stock.requisition;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.database.Lockable;
import melvefen.database.stock.StockArea;
import melvefen.database.users.User;

public class StockRequisitionOrder extends PersistentDisplayableObject implements Saveable, Lockable {
	/**
	 * Shared property descriptors; the instance field initializers below pass them to
	 * createReference and createList, so these must exist before any order is built.
	 */
	public static final StockRequisitionOrder.Props Properties = new StockRequisitionOrder.Props();

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<StockArea> STOCK_AREA_RECEIVER;
		public PropertiedObject.Property<StockArea> STOCK_AREA_SENDER;
		public PropertiedObject.Property<Date> CREATION_DATE_TIME;
		public PropertiedObject.Property<Date> MODIFIED_DATE_TIME;
		public PropertiedObject.Property<User> USER_CREATED;
		public PropertiedObject.Property<User> USER_ACCEPTED;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<StockRequisitionOrderStatus> STATUS;
		public PropertiedObject.Property REASON;
		public PropertiedObject.Property<StockRequisition> REQUISITIONS;
		public PropertiedObject.Property<StockRequisitionEvent> EVENTS;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property PRINTED;
	}

	/**
	 * Related objects are held through Reference wrappers, so every getter and setter goes through
	 * get()/set() rather than a plain field.
	 */
	private Reference<StockArea> stockAreaReceiver = createReference(Properties.STOCK_AREA_RECEIVER);
	private Reference<StockArea> stockAreaSender = createReference(Properties.STOCK_AREA_SENDER);
	private Date creationDateTime;
	private Date modifiedDateTime;
	private Reference<User> userCreated = createReference(Properties.USER_CREATED);
	private Reference<User> userAccepted = createReference(Properties.USER_ACCEPTED);
	private Reference<User> user = createReference(Properties.USER);
	/**
	 * New orders start as NEW and "ACTIVE"; only delete() changes the system state inside this
	 * class.
	 */
	private StockRequisitionOrderStatus status = StockRequisitionOrderStatus.NEW;
	private String reason;
	/**
	 * Child collections; their getters return unmodifiable views, so callers must use the
	 * add/remove/clear methods, which also run deleteChild on removed items.
	 */
	private PersistentWriteableList<StockRequisition> requisitions = (PersistentWriteableList) createList(Properties.REQUISITIONS);
	private PersistentWriteableList<StockRequisitionEvent> events = (PersistentWriteableList) createList(Properties.EVENTS);
	private String systemState = "ACTIVE";
	private boolean printed;

	public StockRequisitionOrder() {
	}

	/**
	 * creationDateTime and modifiedDateTime start as the same Date instance; save() later gives
	 * modifiedDateTime a fresh Date. Passing the user to setUser also leaves the new order locked
	 * by its creator.
	 */
	public StockRequisitionOrder(StockArea reciever, StockArea sender, User user) {
		creationDateTime = modifiedDateTime = new Date();
		setStockAreaReceiver(reciever);
		setStockAreaSender(sender);
		setUser(user);
		setUserCreated(user);
		setStatus(StockRequisitionOrderStatus.NEW);
		printed = false;
	}

	@ManyToOne
	@JoinColumn(name = "fk_stock_area_receiver")
	public StockArea getStockAreaReceiver() {
		return stockAreaReceiver.get();
	}

	public void setStockAreaReceiver(StockArea stockAreaReceiver) {
		this.stockAreaReceiver.set(stockAreaReceiver);
	}

	@ManyToOne
	@JoinColumn(name = "fk_stock_area_sender")
	public StockArea getStockAreaSender() {
		return stockAreaSender.get();
	}

	public void setStockAreaSender(StockArea stockAreaSender) {
		this.stockAreaSender.set(stockAreaSender);
	}

	@Column(name = "date_created")
	public Date getCreationDateTime() {
		return creationDateTime;
	}

	protected void setCreationDateTime(Date creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	@Column(name = "date_modified")
	public Date getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(Date modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	@Column(name = "fk_user_created")
	public User getUserCreated() {
		return userCreated.get();
	}

	/**
	 * Package-private so only code in this package can reassign the creator.
	 */
	void setUserCreated(User userCreated) {
		this.userCreated.set(userCreated);
	}

	@Column(name = "fk_user_accepted")
	public User getUserAccepted() {
		return userAccepted.get();
	}

	public void setUserAccepted(User userAccepted) {
		this.userAccepted.set(userAccepted);
	}

	@Column(name = "status")
	public StockRequisitionOrderStatus getStatus() {
		return status;
	}

	public void setStatus(StockRequisitionOrderStatus status) {
		this.status = status;
	}

	@Column(name = "reason")
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	@ManyToOne
	@JoinColumn(name = "fk_user")
	public User getUser() {
		return user.get();
	}

	public void setUser(User user) {
		this.user.set(user);
	}

	public boolean isPrinted() {
		return printed;
	}

	public void setPrinted(boolean value) {
		printed = value;
	}

	@OneToMany(mappedBy = "stockRequisitionOrder", targetEntity = StockRequisition.class, fetch = FetchType.LAZY)
	public List<StockRequisition> getRequisitions() {
		return requisitions.getUnmodifiable();
	}

	void setRequisitions(List<StockRequisition> req) {
		requisitions.set(req);
	}

	/**
	 * Duplicates are skipped through contains, so adding the same line twice leaves one entry;
	 * addEvent has no such check.
	 */
	public void addRequisition(StockRequisition req) {
		if (!requisitions.contains(req)) {
			requisitions.add(req);
		}
	}

	public void addRequisitions(List<StockRequisition> reqs) {
		for (StockRequisition req : reqs) {
			addRequisition(req);
		}
	}

	/**
	 * Removal also deletes the line as a persistent child, not just detaching it from this order.
	 */
	public void removeRequisition(StockRequisition req) {
		requisitions.remove(req);
		req.deleteChild();
	}

	/**
	 * Each line is deleted before the list is cleared; clearing first would leave the loop nothing
	 * to delete.
	 */
	public void clearRequisitions() {
		for (StockRequisition req : requisitions) {
			req.deleteChild();
		}
		requisitions.clear();
	}

	@OneToMany(mappedBy = "stockRequisitionOrder", targetEntity = StockRequisitionEvent.class, fetch = FetchType.LAZY)
	public List<StockRequisitionEvent> getEvents() {
		return events.getUnmodifiable();
	}

	void setEvents(List<StockRequisitionEvent> evtList) {
		events.set(evtList);
	}

	/**
	 * Unlike requisitions, events are appended without a duplicate check, and addEvents adds the
	 * whole list as given.
	 */
	public void addEvent(StockRequisitionEvent evt) {
		events.add(evt);
	}

	public void addEvents(List<StockRequisitionEvent> evtList) {
		events.addAll(evtList);
	}

	public void removeEvent(StockRequisitionEvent evt) {
		events.remove(evt);
		evt.deleteChild();
	}

	public void clearEvents() {
		for (StockRequisitionEvent evt : events) {
			evt.deleteChild();
		}
		events.clear();
	}

	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	public void prepareForSave(SaveContext context) {
	}

	/**
	 * The modification time is set before the order is saved so it is persisted, and children are
	 * saved after their parent.
	 */
	public void save() {
		setModifiedDateTime(new java.util.Date());
		PersistenceManager.save(this);
		requisitions.saveChild();
		events.saveChild();
	}

	/**
	 * Soft delete: the row stays with systemState "DELETED"; requisitions and events are not
	 * deleted.
	 */
	public void delete() {
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	/**
	 * Always reports no change, whatever has been set.
	 */
	public boolean hasChanged() {
		return false;
	}

	/**
	 * A null user clears the lock and returns false. Otherwise the lock is taken only when nobody
	 * holds it, so a second call by the current holder also returns false; use isLocked(User) to
	 * test ownership.
	 */
	public boolean lock(User lockUser) {
		if (lockUser == null) {
			user.set(null);
			return false;
		}
		if (isLocked()) {
			return false;
		}
		user.set(lockUser);
		return true;
	}

	@Transient
	public boolean isLocked() {
		return getUser() != null;
	}

	public boolean isLocked(User byUser) {
		if (!isLocked()) {
			return false;
		}
		return getUser().equals(byUser);
	}

	public void unlock() {
		lock(null);
	}

	/**
	 * Unlike lock(), this replaces any current holder without checking, then reports whether the
	 * holder now equals the given user.
	 */
	public boolean relock(User lock) {
		user.set(lock);
		return getUser().equals(lock);
	}

	/**
	 * First line is the order ID, then one "item - quantity" line per requisition, each ending in
	 * a newline.
	 */
	public String getLabel() {
		StringBuilder SB = new StringBuilder();
		SB.append(getID()).append("\n");

		for (StockRequisition req : getRequisitions()) {
			SB.append(req.getStockItem()).append(" - ").append(req.getStockQty()).append("\n");
		}
		return SB.toString();
	}
}
