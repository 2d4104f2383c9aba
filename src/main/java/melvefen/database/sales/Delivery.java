package melvefen.database.sales;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.Lockable;
import melvefen.database.Payable;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.queries.sales.DeliveryState;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

/**
 * A Delivery represents a list of PhoneAccounts that are to be delivered to
 * customers by a driver.
 * <br />
 * <br />
 * The current Delivery of a driver can be looked up with
 * getCurrentDelivery.
 * 
 */
@Entity
@Table(name = "sales_delivery")
@AccessType("property")
public class Delivery extends PersistentObject implements Saveable, Lockable,
		Displayable {

	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property<User> DRIVER;
		public PropertiedObject.Property<Account> ACCOUNTS;
		public PropertiedObject.Property TIME_CREATED;
		public PropertiedObject.Property TIME_COMPLETED;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property STATUS;
		/*
		 * allows a delivery to store name of the driver
		 * 
		 */
		public PropertiedObject.Property<String> EXT_DRIVER_NAME;
		public PropertiedObject.Property<Long> EXT_DRIVER_ID;

	}

	public final static String DELIVERY_ASSIGNED = DeliveryState.ASSIGNED
			.toString();
	public final static String DELIVERY_RETURNED = DeliveryState.RETURNED
			.toString();
	public final static String DELIVERY_PAID = DeliveryState.PAID.toString();
	public final static String DELIVERY_DELETED = DeliveryState.DELETED
			.toString();

	private static final Color LOCKED_COLOR = new Color(255, 0, 0);

	/**
	 * the time the Delivery was created at
	 */
	private Date timeCreated;

	/**
	 * the time the Delivery was completed/returned at
	 */
	private Date timeCompleted;

	/**
	 * the state of this Delivery, see DeliveryState for more information
	 */
	private String status;

	/**
	 * the driver who is assigned this Delivery
	 */
	private Reference<User> driver;

	/**
	 * the user who has locked this Delivery
	 */
	private Reference<User> user;

	/**
	 * the accounts that make up this Delivery
	 */
	private PersistentWriteableList<Account> accounts = (PersistentWriteableList) createList(Delivery.Properties.ACCOUNTS);

	/**
	 * the state of this Delivery
	 */
	private SystemState systemState;
	
	private String extDriverName;
	
	private Long extDriverId;

	/**
	 * A new delivery starts ACTIVE and ASSIGNED, with empty driver and lock references.
	 */
	public Delivery() {
		systemState = SystemState.ACTIVE_STATE;
		driver = createReference(Delivery.Properties.DRIVER);
		user = createReference(Delivery.Properties.USER);
		status = DELIVERY_ASSIGNED;
	}

	/**
	 * prepare this object to be saved using the given SaveContext prior to
	 * being persisted to the database.
	 */
	public void prepareForSave(SaveContext saveContext) {
	}

	/**
	 * Saves this delivery to the database, and sets the time created if it has
	 * not already been set.
	 */
	public void save() {
		// timeCreated is set only on the first save, so later saves keep the original creation
		// time.
		if (timeCreated == null)
			timeCreated = new Date();
		PersistenceManager.save(this);
		accounts.saveChild();
	}

	/**
	 * Deletion of a Delivery is effectively closing it; it is marked as
	 * deleted and saved.
	 */
	public void delete() {
		// markAsDeleted throws while any accounts remain, so a delivery with accounts is left
		// untouched and unsaved.
		markAsDeleted();
		setSystemState(SystemState.DELETED_STATE);
		save();
	}

	/**
	 * check if this object has been modified.
	 */
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "delivery_state")
	public String getStatus() {
		return status;
	}

	/**
	 * get the background color for a Delivery, appear red when locked.
	 * 
	 * @see Lockable
	 * @see User
	 * @see Displayable#getBackgroundColor()
	 */
	@Transient
	public Color getBackgroundColor() {
		if (isLocked()) {
			return LOCKED_COLOR;
		}
		return null;
	}

	@Transient
	public String getLabel() {
		return getID() + " - "
				+ (getDriver() != null ? getDriver().getName() : "No Driver");
	}

	@Transient
	public String getDeliveryDetails() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Delivery ");
		buffer.append(intID());
		buffer.append(", Assigned at ");
		buffer.append(getTimeCreated());
		buffer.append(", Containing ");
		buffer.append(getAccounts().size());
		buffer.append(" accounts");
		return buffer.toString();
	}

	/*
	 * Locking Methods
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_user_lock")
	public User getUser() {
		return user.get();
	}

	/**
	 * check if the object is locked.
	 * 
	 * @see Lockable
	 */
	@Transient
	public boolean isLocked() {
		return !user.isNull();
	}

	/**
	 * check if this Delivery has been locked by the given user.
	 * 
	 * @see Lockable
	 */
	public synchronized boolean isLocked(final User byUser) {
		// Compares the stored object ID with the user's ID, so a different User instance for the
		// same record still matches.
		return (!user.isNull() && user.getObjectID().equals(
				PersistenceManager.getID(byUser)));
	}

	/**
	 * when locking a Delivery, every PhoneAccount currently assigned to the
	 * Delivery must also be locked.
	 */
	public boolean lock(final User newLockingUser) {
		// If already locked, and this is not the user who is locked, we're
		// stuffed
		if (getUser() != null && !newLockingUser.equals(getUser()))
			return false;

		// Locking is all-or-nothing. The loop stops at the first account that cannot be locked. An
		// empty delivery locks at once. newLockingUser must not be null if the delivery is already
		// locked or has accounts.
		boolean locked = true;

		Account marker = null;
		for (Iterator iterator = getAccounts().iterator(); iterator.hasNext()
				&& locked;) {
			Account account = (Account) iterator.next();

			/*
			 * Try to lock the account, unless the current account is locked by
			 * this user. We can proceed.
			 */
			locked = newLockingUser.equals(account.getUser())
					|| account.lock(newLockingUser);

			// Couldn't lock still? We'll unlock all appropriate parts.
			if (!locked)
				marker = account;
		}

		// The lock is recorded on the delivery only after every account holds it.
		if (locked) {
			// We're good, a lock on every part of the delivery was achieved,
			// we're done!
			user.set(newLockingUser);
		} else {
			/*
			 * We couldn't lock the Delivery, so ensure that we unlock all Account
			 * entities locked so far until we get to the marker, which indicates
			 * where we stopped.
			 */
			for (Iterator iterator = getAccounts().iterator(); iterator
					.hasNext() && marker != null;) {
				// Unlocks from the first account up to and including the marker. This also covers
				// accounts this user already held before the call.
				Account account = (Account) iterator.next();
				account.unlock();

				// An identity check is enough, because marker came from the same account list.
				if (account == marker)
					marker = null;
			}
		}

		return locked;
	}

	/**
	 * unlocking a Delivery requires that all PhoneAccounts that belong to it also be
	 * unlocked.
	 */
	public void unlock() {
		// Attempt to unlock all accounts.
		for (Account account : getAccounts()) {
			// Every locked account is released, whoever holds it. The delivery's own lock is
			// cleared afterwards.
			if (account.isLocked())
				account.unlock();
		}
		user.set(null);
	}

	/**
	 * relocking a Delivery entails unlocking it and then locking it again.
	 */
	public boolean relock(final User newUser) {
		// If lock then fails, the delivery and its accounts remain unlocked.
		unlock();
		return lock(newUser);
	}

	/*
	 * Driver methods
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_user_driver")
	public User getDriver() {
		return driver.get();
	}

	/**
	 * the driver cannot be set to null
	 */
	public void setDriver(final User newDriver) {
		if (newDriver == null)
			throw new IllegalArgumentException("Driver cannot be null!");
		driver.set(newDriver);
	}

	/*
	 * Account methods
	 */
	@OneToMany(mappedBy = "delivery", targetEntity = PhoneAccount.class)
	public List<PhoneAccount> getAccounts() {
		// This is a read-only view. Changes go through addAccount, removeAccount and
		// removeAllAccounts.
		return (List<PhoneAccount>) (List) accounts.getUnmodifiable();
	}

	/**
	 *  Accounts that are not closed
	 */
	@Transient
	public List getOpenAccounts() {
		List<Account> openAccounts = new ArrayList<Account>();
		for (Account account : getAccounts())
			if (account.isOpen())
				openAccounts.add(account);

		return openAccounts;
	}

	/**
	 *  
	 * Accounts that have a delivery but are not yet delivered
	 */
	@Transient public List<Account> getAssignedAccounts() {
		List<Account> accountList = new ArrayList<Account>();
		
		for (PhoneAccount account : getAccounts())
			if (account.hasDelivery() && !account.isDelivered())
				accountList.add(account);

		return accountList;
	}

	/**
	 * 
	 * Accounts that have been delivered
	 */
	@Transient
	public List<Account> getReturnedAccounts() {
		List<Account> accountList = new ArrayList<Account>();
		
		for (PhoneAccount account : getAccounts())
			if (account.hasDelivery() && account.isDelivered())
				accountList.add(account);

		return accountList;
	}

	/**
	 * 
	 * Returned Accounts that are not yet paid.
	 */
	@Transient
	public List<Account> getUnsettledAccounts() {
		List<Account> accountList = new ArrayList<Account>();

		for (Account account : getReturnedAccounts()) {
			if(account.getPaidState() != Payable.PAID) {
				accountList.add(account);
			}
		}

		return accountList;
	}

	/**
	 * only deliverable accounts can be added to a Delivery; the Delivery must
	 * be locked and the account is locked by the same user.
	 */
	public void addAccount(PhoneAccount toAdd) {
		// Checks run before anything changes. The account must be deliverable and the delivery
		// locked, and the account is locked by the same user if it is not already. Any failure
		// throws, and the account is not added.
		if (!toAdd.isDeliverable()) {
			throw new IllegalArgumentException(
					"Cannot add an undeliverable PhoneAccount!");
		}
		
		if(!isLocked()) {
			throw new IllegalStateException("Delivery must be locked before adding an Account!");
		}
		
		if(!toAdd.isLocked(getUser())) {
			if(!toAdd.lock(getUser())) {
				throw new IllegalStateException("Unable to lock Account before adding it!");
			}
		}

		accounts.add(toAdd);
	}

	public void removeAccount(Account toRemove) {
			accounts.remove(toRemove);
	}

	/**
	 * remove all Accounts from the Delivery and return those Accounts.
	 */
	public List<Account> removeAllAccounts() {
		// The copy is taken before clear, so the returned list still holds the removed accounts.
		List<Account> removed = new ArrayList<Account>(accounts);
		accounts.clear();

		return removed;
	}

	/*
	 * State Accessor Methods 
	 */
	@Column(name = "time_created")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getTimeCreated() {
		// Returns a new Date, so callers cannot alter the stored time.
		return timeCreated == null ? null : new Date(timeCreated.getTime());
	}

	@Column(name = "time_completed")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getTimeCompleted() {
		return timeCompleted == null ? null : new Date(timeCompleted.getTime());
	}

	public void setTimeCompleted(final Date completionTime) {
		timeCompleted = completionTime;
		// Setting the completion time also marks the delivery as returned.
		status = DELIVERY_RETURNED;
	}

	public void markAsDeleted() {
		if (getAccounts().size() > 0)
			throw new IllegalStateException(
					"Cannot close a Delivery that still has Accounts!");
		status = DELIVERY_DELETED;
	}

	public void markAsReturned() {
		status = DELIVERY_RETURNED;
	}

	public void markAsPaid() {
		status = DELIVERY_PAID;
	}

	/*
	 * Static Methods
	 */

	/**
	 * creates a Delivery for the given driver, locked by the given user, and
	 * adds every PhoneAccount in the given list.
	 */
	public static Delivery createDelivery(User driver, User lockingUser,
			List accounts) {
		Delivery delivery = new Delivery();

		delivery.setDriver(driver);
		// The new delivery has no accounts, so this lock only fails on a non-null user mismatch. A
		// null lockingUser leaves it unlocked, and addAccount then throws if the list holds any
		// PhoneAccount.
		delivery.lock(lockingUser);

		for (Object obj : accounts) {
			// Entries that are not PhoneAccounts are skipped without error.
			if (obj instanceof PhoneAccount)
				delivery.addAccount((PhoneAccount) obj);
		}
		return delivery;
	}

	public static Delivery getCurrentDelivery(User driver) {
		return PersistenceManager
				.getObject(
						Delivery.class,
						"SELECT * FROM sales_delivery WHERE FK_config_user_driver = ? AND delivery_state = ?"
								+ "AND system_state = 'ACTIVE'", new Object[] {
								driver.getID(), DELIVERY_ASSIGNED });
	}

	public static List<Delivery> getReturnedDeliveries(User driver) {
		return PersistenceManager.getObjectList(
				Delivery.class,
				"SELECT * FROM sales_delivery WHERE FK_config_user_driver = ? AND delivery_state = ?"
						+ "AND system_state = 'ACTIVE'", new Object[] {
						driver.getID(), DELIVERY_RETURNED });
	}

	public static List getCompletedDeliveries(Shift shift) {
		// DISTINCT is needed because the join gives one row per account of the delivery.
		return PersistenceManager
				.getObjectList(
						Delivery.class,
						"SELECT DISTINCT sales_delivery.* FROM sales_delivery, sales_account"
								+ " WHERE sales_delivery.ID = sales_account.FK_sales_delivery"
								+ " AND system_state = 'ACTIVE' AND sales_account.FK_finance_shift = ?"
								+ " AND sales_delivery.delivery_state = ?",
						new Object[] { shift.getID(), DELIVERY_PAID });
	}

	@Transient
	public Color getForegroundColor() {
		return null;
	}

	@Transient
	public String getIcon() {
		return "";
	}

	public String toString() {
		return getLabel();
	}

	protected void setTimeCreated(Date timeCreated) {
		this.timeCreated = timeCreated;
	}

	protected void setAccounts(List<PhoneAccount> accounts) {
		this.accounts = this.accounts.clone();
		this.accounts.set(accounts);
	}

	protected void setStatus(String status) {
		this.status = status;
	}

	protected void setUser(User user) {
		this.user.set(user);
	}
	
	protected void setSystemState(SystemState state) {
		this.systemState = state;
	}

	@Column(name="system_state")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	public SystemState getSystemState() {
		return systemState;
	}

	@Transient
	public int getNumberOfAccounts() {
		return accounts == null ? 0 : accounts.size();
	}

	@Transient
	public Price getDriverFeeForDelivery() {
		// Returns null when there is no locking user or no per-delivery rate. For example, a rate
		// of 5.00 with 4 accounts gives 20.00.
		if (user == null || getUser() == null || getUser().getPerDeliveryRate() == null) {
			return null;
		}

		return getUser().getPerDeliveryRate().multiply(getNumberOfAccounts());
	}

	@Transient
	public Price getPaidTotal() {
		Price totalPayments = Price.ZERO_DOLLAR;
		for (Account acc : getAccounts()) {
			totalPayments = totalPayments.add(acc.getPaid());
		}

		return totalPayments;
	}

	@Transient
	public Price getOutstandingTotal() {
		Price outstandingTotal = Price.ZERO_DOLLAR;
		for (Account acc : getAccounts()) {
			// Only open accounts count towards the outstanding total. An empty delivery gives
			// zero.
			if (acc.isOpen()) {
				outstandingTotal = outstandingTotal.add(acc.getDue());
			}
		}

		return outstandingTotal;
	}

	@Column(name = "ext_driver_name")
	public String getExtDriverName() {
		return extDriverName;
	}

	public void setExtDriverName(String value) {
		this.extDriverName = value;
	}

	@Column(name = "ext_driver_id")
	public Long getExtDriverId() {
		return extDriverId;
	}

	public void setExtDriverId(Long value) {
		this.extDriverId = value;
	}

}
