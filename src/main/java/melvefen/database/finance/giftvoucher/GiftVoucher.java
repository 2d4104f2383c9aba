package melvefen.database.finance.giftvoucher;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.queries.finance.voucher.VoucherTransactionQueries;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 *
 * Gift Voucher Table
 *
 */
@Entity
@Table(name = "finance_gift_voucher")
public class GiftVoucher extends PersistentObject implements Saveable {

	private SystemState systemState = SystemState.ACTIVE_STATE;

	private Date creationDate;

	private Date creationTime;

	private Date activationDate;

	private Date activationTime;
	
	private Price cachedValue;

	private String uniqueId;

	private String authorisation;

	/**
	 * associated customer for this voucher - this attribute can be null
	 */
	private Reference<Customer> customer = createReference(Properties.CUSTOMER);

	/**
	 * associated transaction records for this voucher
	 */
	private PersistentWriteableList<GiftVoucherTransaction> transactions = createWriteableList(Properties.TRANSACTIONS);

	/**
	 * Only systemState is set here (ACTIVE). Unique id, creation date and time, and cached value
	 * stay null.
	 */
	@Deprecated
	public GiftVoucher() {
	}

	/**
	 * Constructor for gift voucher, must have a unique id
	 * 
	 * @param uuid
	 *            String unique id of the gift voucher
	 */
	public GiftVoucher(String uuid) {
		setUniqueId(uuid);
		// One Date feeds both columns so the creation date and time describe the same instant.
		Date now = new Date();
		setCreationDate(now);
		setCreationTime(now);
		// A new voucher starts at zero, so its cached value is never null. The no-argument
		// constructor leaves it null.
		this.cachedValue = Price.ZERO_DOLLAR;
	}

	/**
	 * @return SystemState system state of the gift voucher
	 */
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return this.systemState;
	}

	/**
	 * Only delete() sets DELETED_STATE in this class. Any other state passed here is stored as
	 * given.
	 */
	public void setSystemState(SystemState systemState) {
		this.systemState = systemState;
	}

	/**
	 * @return Date date of the voucher is created
	 */
	@Column(name = "creation_date")
	@Temporal(TemporalType.DATE)
	public Date getCreationDate() {
		return this.creationDate;
	}

	protected void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return Date time of date created
	 */
	@Column(name = "creation_time")
	@Temporal(TemporalType.TIME)
	public Date getCreationTime() {
		return this.creationTime;
	}

	protected void setCreationTime(Date creationTime) {
		// Milliseconds are dropped, so 10:15:30.250 is kept as 10:15:30, matching what a TIME
		// column holds.
		this.creationTime = DateTimeUtils.clearMillis(creationTime);
	}

	@Transient
	public Date getCreationDateTime() {
		// Joins the date part of the DATE column with the time part of the TIME column into one
		// Date.
		return DateTimeUtils.combineDateAndTime(getCreationDate(), getCreationTime());
	}
	
	/**
	 * Each call runs a query rather than reading a field. Expiry belongs to the top-up transaction
	 * with the latest expiry date, not to the voucher.
	 */
	@Transient
	public Date getExpiryDateTime() {
		// get top up transaction with latest expiry date
		GiftVoucherTransaction topupTxn = PersistenceManager.getObject(GiftVoucherTransaction.class, VoucherTransactionQueries.getTopupTxnWithLatestExpiryDate(this).toString() );
		// verify existence
		if( topupTxn != null && topupTxn.getExpiryDate() != null && topupTxn.getExpiryTime() != null ) {
			return DateTimeUtils.combineDateAndTime(topupTxn.getExpiryDate(), topupTxn.getExpiryTime());
		}
		
		MelveFen.LOG.warn(this + " Voucher has NO expiry date /time in the system, how possible? ");
		return null;
	}

	/**
	 * @return Date date of gift voucher activiation - Null means not initialize
	 */
	@Column(name = "activation_date")
	@Temporal(TemporalType.DATE)
	public Date getActivationDate() {
		return this.activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	/**
	 * @return Date time of gift voucher activation - Null means not initialize
	 */
	@Column(name = "activation_time")
	@Temporal(TemporalType.TIME)
	public Date getActivationTime() {
		return this.activationTime;
	}

	public void setActivationTime(Date activationTime) {
		// Milliseconds are dropped, as for the creation time.
		this.activationTime = DateTimeUtils.clearMillis(activationTime);
	}

	/**
	 * @return Price cached value of this voucher
	 */
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
			parameters={@Parameter(name="rounding", value="0.01")})
	@Column(name = "cached_value")
	public Price getCachedValue() {
		return this.cachedValue;
	}

	public void setCachedValue(Price cachedValue) {
		this.cachedValue = cachedValue;
	}

	/**
	 * @return String unique id of the gift voucher
	 */
	@Column(name = "unique_id")
	public String getUniqueId() {
		return this.uniqueId;
	}

	protected void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * @return String authorisation of this gift voucher
	 */
	@Column(name = "authorisation")
	public String getAuthorisation() {
		return this.authorisation;
	}

	public void setAuthorisation(String authorisation) {
		this.authorisation = authorisation;
	}

	/**
	 * @return return the associated {@link Customer} for this
	 *         {@link GiftVoucher}
	 */
	@ManyToOne
	@JoinColumn(name = "fk_sales_customer")
	public Customer getCustomer() {
		// Null when no customer is linked.
		return this.customer.get();
	}

	/**********
	 * START MUTATORS OF THIS FIELD
	 **********/

	/**
	 * Set the associated {@link Customer} for this
	 * {@link GiftVoucher}
	 * 
	 * @param customer -
	 *            The customer to be set, this value can be null
	 */
	public void setCustomer(Customer customer) {
		this.customer.set(customer);
	}

	/**********
	 * END MUTATORS OF THIS FIELD
	 **********/

	/*
	 * START ONE-TO-MANY ASSOCIATIONS
	 */

	@OneToMany(mappedBy = "giftVoucher", targetEntity = GiftVoucherTransaction.class, fetch = FetchType.LAZY)
	public List<GiftVoucherTransaction> getTransactions() {
		// Callers get a read-only view. New transactions go through addGiftVoucherTransaction.
		return this.transactions.getUnmodifiable();
	}

	protected void setTransactions(List<GiftVoucherTransaction> transactions) {
		// The list is cloned before set() so the list built at field initialisation is left as it
		// was and only the clone takes the incoming transactions.
		this.transactions = this.transactions.clone();
		this.transactions.set(transactions);
	}

	public void addGiftVoucherTransaction(GiftVoucherTransaction giftVoucherTransaction) {
		this.transactions.add(giftVoucherTransaction);
	}

	/* Functions */

	public void prepareForSave(SaveContext context) {

	}

	/**
	 * The voucher is saved before its transactions so each child is written after the parent it
	 * points to.
	 */
	public void save() {
		PersistenceManager.save(this);
		this.transactions.saveChild();
	}

	/**
	 * Deletion is a state change, not a row removal. The voucher and its transactions are only
	 * marked, and the single save() below writes all of them.
	 */
	public void delete() {
		setSystemState(SystemState.DELETED_STATE);
		for (GiftVoucherTransaction gvt : this.transactions) {
			gvt.deleteChild();
		}
		save();
	}

	/**
	 * Counts the active transactions of this gift voucher that have an auth id
	 * but are not confirmed yet.
	 * @return - number of unconfirmed transactions
	 */
	@Transient
	public int numUnconfirmedTransactions() {

		// count active transactions that are not confirmed and have an auth id
		NumberReport result = 
				PersistenceManager.getObject(NumberReport.class, 
					Query.count(GiftVoucherTransaction.class, "value")
						 .equals(GiftVoucherTransaction.Properties.GIFT_VOUCHER, this)
						 .active(GiftVoucherTransaction.class)
						 .not().equals(GiftVoucherTransaction.Properties.CONFIRMED, 1)
						 .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).toString());
		// return number
		return result.intValue();
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	public String toString() {
		// Falls back to an empty string so log messages built from this voucher never print
		// "null".
		if (this.uniqueId != null) {
			return this.uniqueId;
		} else {
			return "";
		}
	}

	/**
	 * Property keys are used when building the customer reference, the transaction list and
	 * queries.
	 */
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<Date> CREATION_DATE;
		public PropertiedObject.Property<Date> CREATION_TIME;
		public PropertiedObject.Property<Date> ACTIVATION_DATE;
		public PropertiedObject.Property<Date> ACTIVATION_TIME;
		public PropertiedObject.Property<String> UNIQUE_ID;
		public PropertiedObject.Property<String> AUTHORISATION;
		public PropertiedObject.Property<Price> CACHED_VALUE;

		// reference property
		public PropertiedObject.Property<Customer> CUSTOMER;
		// writable list properties
		public PropertiedObject.Property<GiftVoucherTransaction> TRANSACTIONS;
	}
}
