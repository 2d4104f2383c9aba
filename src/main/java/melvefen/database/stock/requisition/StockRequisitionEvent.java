package melvefen.database.stock.requisition;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Date;

import melvefen.database.users.User;

/**
 * Stock transfer requisition events are stored as new records in the database
 * rather than simply being a status on the order itself. This is so that we 
 * can track when the order was moved between statuses and who did that action.
 */
public class StockRequisitionEvent extends PersistentDisplayableObject implements SaveableChild {
	/**
	 * These are the shared property descriptors used to create the order and user references.
	 */
	public static final StockRequisitionEvent.Props			Properties	= new StockRequisitionEvent.Props();

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<StockRequisitionOrder>	STOCK_REQUISITION_ORDER;
		public PropertiedObject.Property<StockRequisitionOrderStatus>	STATUS;
		public PropertiedObject.Property<Date>					CREATION_DATE_TIME;
		public PropertiedObject.Property<User>					USER;
	}

	private Reference<StockRequisitionOrder>	stockRequisitionOrder	= createReference( Properties.STOCK_REQUISITION_ORDER );
	private Reference<User>						user					= createReference( Properties.USER );

	/**
	 * Defaults to the moment of construction. setCreationDateTime can replace it.
	 */
	private Date creationDateTime = new Date();
	/**
	 * This is the status the order moved to when this event was recorded.
	 */
	private StockRequisitionOrderStatus	status;

	/**
	 * Leaves the user, status and order unset. The timestamp is still the construction time.
	 */
	public StockRequisitionEvent() {
	}

	/**
	 * Creates a requisition event for a user with the new status
	 * @param newUser the user setting the new status
	 * @param newStatus the new status
	 */
	public StockRequisitionEvent(User newUser, StockRequisitionOrderStatus newStatus) {
		creationDateTime = new Date();
		// The order is not linked here. Callers set it separately with setStockRequisitionOrder.
		setUser(newUser);
		setStatus(newStatus);
	}

	/**
	 * Returns the order that it is associated to
	 * @return the requisition order
	 */
	public StockRequisitionOrder getStockRequisitionOrder() {
		return stockRequisitionOrder.get();
	}

	/**
	 * Sets the order to which this event is associated
	 * @param stockRequisitionOrder the requisition associated to this record
	 */
	public void setStockRequisitionOrder(
			StockRequisitionOrder stockRequisitionOrder) {
		this.stockRequisitionOrder.set( stockRequisitionOrder );
	}

	/**
	 * Get the user who made the status change
	 * @return the user who made the status change
	 */
	public User getUser() {
		return user.get();
	}

	/**
	 * Set the user who made the status change
	 * @param user the user who made the status change.
	 */
	public void setUser(User user) {
		this.user.set( user );
	}

	/**
	 * Return the creation date and time
	 * @return date and time of record creation
	 */
	public Date getCreationDateTime() {
		// Returns the stored Date itself, so a caller that changes it changes this event's time.
		return creationDateTime;
	}

	/**
	 * Set the creation date
	 * @param creationDateTime the creation date
	 */
	public void setCreationDateTime(Date creationDateTime) {
		// The given Date is stored as is, not copied.
		this.creationDateTime = creationDateTime;
	}

	/**
	 * Return the status of the order at the time of this requisition event
	 * @return the stock requisition order status
	 */
	public StockRequisitionOrderStatus getStatus() {
		return this.status;
	}

	/**
	 * Set the status associated to this requisition event
	 * @param status the status at the time of this requisition event
	 */
	public void setStatus(StockRequisitionOrderStatus status) {
		this.status = status;
	}

	/**
	 * This event has nothing to prepare before saving.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void saveChild() {
		// Saving, deleting and change detection are all delegated to PersistenceManager for this
		// child record.
		PersistenceManager.saveChild( this );
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild( this );
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged( this );
	}

}
