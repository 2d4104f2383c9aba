/*
 * Abstract persistent record of one payment or other money movement at a terminal, holding amounts
 * (paid, tendered, tip, surcharge, cash out, rounding) and references to the trading day, shift,
 * user, terminal, cash drawer, finance unit, account and locations. Its lifecycle runs through the
 * systemState string: transfer copies it to a new ACTIVE record and marks the source MOVED,
 * nonRevertableTransfer marks the source DELETED, and revertTransfer swaps the two back. Saving
 * goes through prepareForSave, which stores the EventContext, then saveChild or deleteChild, which
 * persist via PersistenceManager and write payment events to TerminalEventLog. Derived totals
 * combine paid with tip, cash out and surcharge for display and reporting.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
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
import melvefen.database.EventContext;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "finance_transaction")
@DiscriminatorColumn(name = "type")
@AccessType("property")
public abstract class FinanceTransaction extends PersistentObject implements SaveableChild, Displayable {
	/**
	 * One shared descriptor set for all instances; the instance field initialisers below pass its
	 * entries to createReference and createWriteableList.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property PAID, TENDERED, TIP, CASH_OUT, SURCHARGE;
		public PropertiedObject.Property<Account> ACCOUNT;
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property PROCESSED;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
		public PropertiedObject.Property<FinanceUnit> SUB_TYPE;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<Date> CREATION_TIME, PIGGY_PAYMENT_TIME;
		public PropertiedObject.Property<String> NOTE;
		public PropertiedObject.Property<DebtorPayment> DEBTOR_PAYMENTS;
		public PropertiedObject.Property<Price> ROUNDING_AMT;
		public PropertiedObject.Property<FinanceTransaction> MOVED_TRANSACTION;
		public PropertiedObject.Property<TerminalLocation> LOCATION;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<String> TRANSACTION_REFERENCE;
		public PropertiedObject.Property<String> SOURCE;
		public PropertiedObject.Property<String> REFUND_TXN_REF;
		public PropertiedObject.Property<Long> REVERSED_TRANSACTION_ID;
		public PropertiedObject.Property<Long> EXT_TRANSACTION_ID;
		public PropertiedObject.Property<String> BANK_DESC;
		public PropertiedObject.Property<String> MASKED_CARD_NUMBER;
		public PersistentObject.DerivedProperty<Price> PAID_EX_SURCH_EX_TIP = new PersistentObject.DerivedProperty<Price>(FinanceTransaction.class, "paidExSurchExTip");
		public PersistentObject.DerivedProperty<Price> PAID_EX_SURCH_INC_TIP = new PersistentObject.DerivedProperty<Price>(FinanceTransaction.class, "paidExSurchIncTip");
		public PersistentObject.DerivedProperty<Price> PAID_TOTAL = new PersistentObject.DerivedProperty<Price>(FinanceTransaction.class, "paidTotal");
		public PersistentObject.DerivedProperty<String> TRIMMED_REF = new PersistentObject.DerivedProperty<String>(FinanceTransaction.class, "trimmedRef");
	}

	private Price tendered;
	private Price paid;
	private Price tip;
	/**
	 * Starts at zero, and setSurcharge ignores null, so the derived totals can test this field
	 * without it having been set.
	 */
	private Price surcharge = Price.ZERO_DOLLAR;
	private Price cashOut;
	private boolean processed;
	/**
	 * The lifecycle values set in this class are "ACTIVE", "MOVED" and "DELETED"; isActive
	 * compares ignoring case, while the transfer guards need the exact "ACTIVE".
	 */
	private String systemState = "ACTIVE";
	private Date creationTime;
	private Date piggyPaymentTime;
	private Long extTransactionId;
	private String note = "";
	private String transactionReference;
	private String source;
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Reference<User> user = createReference(Properties.USER);
	private Reference<Account> account = createReference(Properties.ACCOUNT);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
	private Reference<FinanceUnit> subType = createReference(Properties.SUB_TYPE);
	/**
	 * Built in the no-arg constructor rather than here, and swapped for a clone by
	 * setDebtorPayments.
	 */
	private PersistentWriteableList<DebtorPayment> debtorPayments;
	private Reference<FinanceTransaction> movedTransaction = createReference(Properties.MOVED_TRANSACTION);
	private Reference<TerminalLocation> location = createReference(Properties.LOCATION);
	private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
	private Long reversedTransactionId;
	/**
	 * Filled by prepareForSave; transfer and deleteChild build one from this record's own terminal
	 * and user when it is still null.
	 */
	private transient EventContext currentSaveContext;

	/**
	 * Zero without rounding until setRoundingAmt or a transfer copies a value in.
	 */
	private Price roundingAmt = Price.ZERO_NO_ROUND;
	private boolean revertable = true;
	private String refundTxnRef;
	private String bankDesc;
	private String maskedCardNumber;

	/**
	 * Sets up only the debtor-payment list, so amounts such as paid, tip and tendered stay null
	 * while state, note, surcharge and rounding take their field defaults.
	 */
	public FinanceTransaction() {
		debtorPayments = createWriteableList(Properties.DEBTOR_PAYMENTS);
	}

	/**
	 * Takes user, terminal, drawer and shift from the context, in the order the main constructor
	 * expects.
	 */
	FinanceTransaction(FinanceTransactionContext context, FinanceUnit subTypeUnit){
		this(context.getUser(), context.getTerminal(), context.getCashDrawer(), subTypeUnit, context.getShift());
	}

	/**
	 * creator and newShift must be non-null, since their location and trading day are read
	 * directly; cash out starts at zero, while paid, tendered and tip stay null.
	 */
	FinanceTransaction(User createUser, Terminal creator, CashDrawer drawer, FinanceUnit subTypeUnit, Shift newShift) {
		this();
		creationTime = new Date();
		this.cashOut = Price.ZERO_DOLLAR;

		setUser(createUser);
		// The terminal is set before the two location setters because a null location falls back
		// to getTerminal().
		setTerminal(creator);
		setLocation(creator.getLocation());
		setSalesLocation(creator.getSalesLocation());
		setCashDrawer(drawer);
		setSubType(subTypeUnit);

		setShift(newShift);
		setTradingDay(newShift.getTradingDay());
	}

	//Copies this payment into a new transaction for the current save context and marks this one as moved
	public FinanceTransaction transfer(){
		// Only an exactly "ACTIVE" record can be copied, so a MOVED or DELETED one throws;
		// revertTransfer depends on each record being transferred at most once.
		if (!"ACTIVE".equals(getSystemState())){
			MelveFen.LOG.error("Cannot transfer a FinanceTransaction that has already been transferred:" + getID());
			throw new IllegalStateException("Cannot transfer a FinanceTransaction that has already been transferred:" + getID());
		}
		// Without a context from prepareForSave, the new record's terminal and user default to
		// this record's own.
		if (currentSaveContext == null) {
			currentSaveContext = new EventContext(getTerminal(), getUser());
		}
		Terminal currentTerminal = currentSaveContext.getTerminal();
		User currentUser = currentSaveContext.getUser();

		// makeNew supplies the concrete subclass; fields are then written directly, so setter
		// checks such as setSurcharge's null guard do not apply.
		FinanceTransaction newTxn = makeNew();

		newTxn.tendered = tendered;
		newTxn.paid = paid;
		newTxn.tip = tip;
		newTxn.cashOut = cashOut;
		newTxn.processed = processed;
		newTxn.systemState = "ACTIVE";
		// Time, trading day, shift, user, terminal, locations and drawer come from the current
		// context, while amounts, account, finance unit, note and references are copied;
		// piggyPaymentTime, extTransactionId, refund data, bank description and debtor payments
		// are not carried over.
		newTxn.creationTime = new Date();
		newTxn.note = note;
		newTxn.tradingDay.set(currentSaveContext.getTradingDay());
		newTxn.shift.set(currentSaveContext.getShift());
		newTxn.user.set(currentUser);
		newTxn.account.set(account.get());
		newTxn.terminal.set(currentTerminal);
		newTxn.location.set(currentTerminal.getLocation());
		newTxn.salesLocation.set(currentTerminal.getSalesLocation());
		// The drawer is whichever one the current terminal has assigned to the current user, not
		// the original drawer.
		newTxn.cashDrawer.set(currentTerminal.getAssignedCashDrawer(currentUser));
		newTxn.subType.set(subType.get());
		newTxn.roundingAmt = roundingAmt;
		newTxn.surcharge = surcharge;
		newTxn.transactionReference = transactionReference;
		newTxn.source = source;
		newTxn.maskedCardNumber = maskedCardNumber;
		//Mark this one inactive
		setSystemState("MOVED");
		// The copy points back at this record, which is the link revertTransfer follows; nothing
		// is saved here, so both changes live only in memory until the records are saved.
		newTxn.setMovedTransaction(this);
		return newTxn;
	}

	// Recreates this payment as a new, non-revertable transaction and deletes the current one
	public FinanceTransaction nonRevertableTransfer() {
		// Same exact-"ACTIVE" guard as transfer.
		if (!"ACTIVE".equals(getSystemState())){
			MelveFen.LOG.error("Cannot transfer a FinanceTransaction that has already been transferred:" + getID());
			throw new IllegalStateException("Cannot transfer a FinanceTransaction that has already been transferred:" + getID());
		}

		// Unlike transfer, this keeps the original creation time, day, shift, user, terminal,
		// locations and drawer, and copies neither transactionReference nor source.
		FinanceTransaction newTxn = makeNew();

		newTxn.tendered = tendered;
		newTxn.paid = paid;
		newTxn.tip = tip;
		newTxn.cashOut = cashOut;
		newTxn.processed = processed;
		newTxn.systemState = "ACTIVE";
		newTxn.creationTime = creationTime;
		newTxn.note = note;
		newTxn.tradingDay.set(tradingDay.get());
		newTxn.shift.set(shift.get());
		newTxn.user.set(user.get());
		newTxn.account.set(account.get());
		newTxn.terminal.set(terminal.get());
		newTxn.location.set(location.get());
		newTxn.salesLocation.set(salesLocation.get());
		newTxn.cashDrawer.set(cashDrawer.get());
		newTxn.subType.set(subType.get());
		newTxn.roundingAmt = roundingAmt;
		newTxn.surcharge = surcharge;
		newTxn.maskedCardNumber = maskedCardNumber;
		// No movedTransaction link is set, so calling revertTransfer on this copy throws, and the
		// original ends DELETED rather than MOVED.
		newTxn.setRevertable(false);
		//Mark this one inactive
		setSystemState("DELETED");
		return newTxn;
	}

	@Transient
	public boolean isRevertable() {
		return revertable;
	}

	private void setRevertable(boolean revert) {
		this.revertable = revert;
	}

	//Reverts the transfer of this transaction. Relies on the fact that you can only transfer a transaction once.
	public FinanceTransaction revertTransfer(){
		// Call this on the copy that transfer returned. Example: A.transfer() gives B with A
		// MOVED; B.revertTransfer() sets A ACTIVE and B DELETED and returns A. Neither
		// isRevertable nor the current states are checked.
		FinanceTransaction movedTxn = getMovedTransaction();
		if (movedTxn == null) throw new IllegalStateException("Cannot revert a transfer for transaction:" + getID() + " - not a transfer");
		//Swap the two transactions around - delete the new and reactivate the old
		movedTxn.setSystemState("ACTIVE");
		setSystemState("DELETED");
		return movedTxn;
	}

	/**
	 * makeNew must return a fresh instance of the concrete type for the two transfer methods to
	 * fill in.
	 */
	protected abstract FinanceTransaction makeNew();
	public abstract boolean needsOpenCashdrawer();
	public abstract boolean usesEftpos();
	public abstract boolean canDelete();

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	@Column(name="amount_paid")
	public Price getPaid() {
		return paid;
	}

	/**
	 * @return Returns the label describing this transaction
	 */
	@Override
	@Transient
	public String getLabel() {
		String label = null;
		// A tip within 0.001 of zero counts as none. With a tip, the label shows paid plus tip
		// rounded to cents followed by the tip; for example, paid 20.00 and tip 2.50 show the
		// total 22.50 with 2.50 as the tip.
		if (getTip() != null && Math.abs(getTip().doubleValue()) > 0.001) {
			label = new Price(getPaid().doubleValue() + getTip().doubleValue(), 0.01) + " (" + getTip() + " tip)";
		}
		else {
			// A null paid amount gives "No Payments".
			label = (getPaid() != null) ? getPaid().toString() : "No Payments";
		}
		return label;
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	@Column(name="tendered")
	public Price getTendered() {
		return tendered;
	}

	@Column(name="tip")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	public Price getTip() {
		return tip;
	}

	@Column(name="surcharge")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	public Price getSurcharge() {
		return surcharge;
	}

	/**
	 * Null is ignored and the previous value kept, so the surcharge cannot be cleared to null.
	 */
	public void setSurcharge(Price value) {
		if(value != null)
			this.surcharge = value;
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	@Column(name="cash_out")
	public Price getCashOut() {
		return cashOut;
	}

	@Column(name = "timestamp")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreationTime() {
		return creationTime;
	}

	@Column(name = "piggy_payment_time")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getPiggyPaymentTime() {
		return piggyPaymentTime;
	}

	public void setPiggyPaymentTime(Date piggyPaymentTime) {
		this.piggyPaymentTime = piggyPaymentTime;
	}
	
	@Column(name = "ext_transaction_id")
	public Long getExtTransactionId() {
		return extTransactionId;
	}

	public void setExtTransactionId(Long extTxnId) {
		this.extTransactionId = extTxnId;
	}

	/**
	 * Mapped eagerly (no fetch type given), unlike the lazily fetched day, shift, user, terminal
	 * and drawer.
	 */
	@ManyToOne
	@JoinColumn(name = "FK_finance_unit")
	public FinanceUnit getSubType() {
		return subType.get();
	}
	
	@Transient
	public abstract String getType();

	protected void setSubType(FinanceUnit subTypeUnit){
		this.subType.set(subTypeUnit);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_finance_trading_day")
	public TradingDay getTradingDay() {
		return tradingDay.get();
	}

	protected void setTradingDay(TradingDay day){
		this.tradingDay.set(day);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_finance_shift")
	public Shift getShift() {
		return shift.get();
	}

	protected void setShift(Shift newShift) {
		shift.set(newShift);
	}

	private void setUser(User creationUser) {
		this.user.set(creationUser);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_user")
	public User getUser(){
		return user.get();
	}
	
	private void setTerminal(Terminal creationTerm){
		this.terminal.set(creationTerm);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getTerminal(){
		return terminal.get();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_cashdrawer")
	public CashDrawer getCashDrawer(){
		return this.cashDrawer.get();
	}

	private void setCashDrawer(CashDrawer drawer){
		this.cashDrawer.set(drawer);
	}

	public void setCashOut(Price price) {
		cashOut = price;
	}

	public void setPaid(Price price) {
		paid = price;
	}

	public void setTendered(Price price) {
		tendered = price;
	}

	public void setTip(Price price) {
		tip = price;
	}

	@Column(name = "transaction_reference")
	public String getTransactionReference() {
		return transactionReference;
	}

	public void setTransactionReference(String reference) {
		transactionReference = reference;
	}

	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String state) {
		systemState = state;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_terminal_location")
	public TerminalLocation getLocation() {
		// Lazily fills a missing location from the terminal, or the default when there is no
		// terminal; the value is stored, so later calls reuse it, but if the terminal's own
		// location is null the lookup is tried again next time.
		if (location.get() == null) {
			if (getTerminal() == null) {
				location.set(TerminalLocation.getDefaultLocation());
			}
			else {
				location.set(getTerminal().getLocation());
			}
		}
		return location.get();
	}

	public void setLocation(TerminalLocation value) {
		// Null is treated as "use the terminal's location, or the default", the same fallback as
		// the getter.
		if (value == null) {
			if (getTerminal() == null) {
				location.set(TerminalLocation.getDefaultLocation());
			}
			else {
				location.set(getTerminal().getLocation());
			}
		}
		else {
			location.set(value);
		}
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_sales_location")
	public SalesLocation getSalesLocation() {
		// Same lazy fill as getLocation, using the terminal's sales location or the default sales
		// location.
		if (salesLocation.get() == null) {
			if (getTerminal() == null) {
				salesLocation.set(SalesLocation.getDefaultSalesLocation());
			}
			else {
				salesLocation.set(getTerminal().getSalesLocation());
			}
		}
		return salesLocation.get();
	}

	public void setSalesLocation(SalesLocation value) {
		// Null falls back to the terminal's sales location, or the default when there is no
		// terminal.
		if (value == null) {
			if (getTerminal() == null) {
				salesLocation.set(SalesLocation.getDefaultSalesLocation());
			}
			else {
				salesLocation.set(getTerminal().getSalesLocation());
			}
		}
		else {
			salesLocation.set(value);
		}
	}

	@Transient
	public Price getChange(){
		// The base value is always zero.
		return Price.ZERO_DOLLAR;
	}

	/**
	 * Writes the same field as setProcessed; isTransactionProcessed is the unmapped view,
	 * isProcessed the mapped column.
	 */
	public void setTransactionProcessed(boolean newProcessed) {
		this.processed = newProcessed;
	}

	@Transient
	public boolean isTransactionProcessed(){
		return this.processed;
	}

	@Transient
	public ItemGroup getPayoffGroup() {
		// The account seen as an ItemGroup; saveChild and deleteChild log events only when this is
		// non-null.
		return account.get();
	}

	@ManyToOne
	@JoinColumn(name = "FK_payoff_account")
	public Account getAccount() {
		return account.get();
	}
	
	@Transient
	public RoomAccount getTabPaidTo() {
		// Returns a new RoomAccount on every call, with no link to this record's stored data.
		return new RoomAccount();
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
		// The context must be an EventContext, otherwise the cast throws ClassCastException.
		this.currentSaveContext = (EventContext)context;
	}

	@Transient
	public EventContext getCurrentSaveContext() {
		return currentSaveContext;
	}

	@Override
	public void saveChild() {
		boolean logPayment = false;
		// A payment is logged only on its first save, and only when it has an account; a missing
		// creation time is filled in at the same point.
		if (!isPersistent()){
			if (getPayoffGroup() != null) {
				//This is the first time this payment has been saved to the DB - write to the eventlog below
				logPayment = true;
			}
			if (creationTime == null) {
				setCreationTime(new Date());
			}
		}
		// The creation time has already been set by this point, but the early return also skips
		// the payment log.
		if (this instanceof MOTOTransaction && "DELETED".equals(this.getSystemState())) return; //Deleted MOTO transactions are not saved
		PersistenceManager.saveChild(this);
		// Logging follows the save and passes the items that the account's item helper links to
		// this transaction.
		if (logPayment) {
			TerminalEventLog.logPayment(this, getPayoffGroup().getItemHelper().getItemsForTransaction(this));
		}
	}

	@Override
	public void deleteChild() {
		// A soft delete: the deletion is logged, the state becomes DELETED and the row is saved
		// again rather than removed.
		if (currentSaveContext == null) {
			currentSaveContext = new EventContext(getTerminal(), getUser());
		}
		if (getPayoffGroup() != null) {
			TerminalEventLog.logPaymentDeleted(currentSaveContext, this);
		}
		systemState = "DELETED";
		PersistenceManager.saveChild(this);
	}
	
	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	@Transient
	public Color getBackgroundColor() {
		return null;
	}
	
	@Override
	@Transient
	public Color getForegroundColor() {
		return null;
	}
	
	@Override
	@Transient
	public String getIcon() {
		return "";
	}
	
	@Override 
	public String toString() {
		return getLabel();
	}

	@OneToMany(mappedBy = "financeTransaction", targetEntity=DebtorPayment.class, fetch = FetchType.LAZY)
	@SuppressWarnings("all")
	public List<DebtorPayment> getDebtorPayments() {
		// A read-only view; changes go through registerDebtorPayment and deregisterDebtorPayment.
		return (List<DebtorPayment>)debtorPayments.getUnmodifiable();
	}

	@Transient
	public List<DebtorSale> getDebtorSales(){
		List<DebtorSale> retValue = new ArrayList<DebtorSale>();
		// Null payments are skipped, but a payment whose sale is null still adds a null entry.
		for (DebtorPayment payment : getDebtorPayments()) {
			if (payment != null){
				retValue.add(payment.getSale());
			}
		}
		return retValue;
	}

	@Transient
	public boolean isRefundedDebtorPayment (){
		// True as soon as any linked debtor payment reports a refund; an empty list gives false.
		for(DebtorPayment payment : getDebtorPayments()){
			if(payment.isRefunded())
				return true;
		}
		return false;
	}

	public void registerDebtorPayment(DebtorPayment toAdd){
		this.debtorPayments.add(toAdd);
	}

	public void deregisterDebtorPayment(DebtorPayment toRemove){
		this.debtorPayments.remove(toRemove);
	}

	protected void setAccount(Account acc){
		this.account.set(acc);
	}

	/**
	 * Fills the account only when none is set, whereas setAccount always overwrites it.
	 */
	public void applyAccount(Account acc) {
		if(account.get() == null)
			account.set(acc);
	}

	protected void setCreationTime(Date time){
		this.creationTime = time;
	}

	@Column(name = "processed")
	protected boolean isProcessed(){
		return this.processed;
	}

	protected void setProcessed(boolean isProcessed){
		this.processed = isProcessed;
	}

	protected void setDebtorPayments(List<DebtorPayment> payments) {
		this.debtorPayments = debtorPayments.clone();
		debtorPayments.set(payments);
	}

	@Column(name = "note")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "source")
	public String getSource() {
		return source;
	}

	public void setSource(String value) {
		source = value;
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	@Column(name="rounding_amt")
	public Price getRoundingAmt() {
		return roundingAmt;
	}

	public void setRoundingAmt(Price roundingAmt) {
		this.roundingAmt = roundingAmt;
	}

	@Transient
	public boolean isActive(){
		// Case-insensitive, so "active" counts here even though the transfer guards would reject
		// it.
		return ("ACTIVE").equalsIgnoreCase(systemState);
	}

	@ManyToOne(optional = true)
	@JoinColumn(name = "FK_finance_transaction")
	public FinanceTransaction getMovedTransaction() {
		// Set only on a copy made by transfer, pointing at the record it replaced.
		return movedTransaction.get();
	}

	protected void setMovedTransaction(FinanceTransaction txn) {
		movedTransaction.set(txn);
	}

	@Transient
	public Long getReversedTransactionId() {
		return reversedTransactionId;
	}

	@Transient
	public boolean isPartialRefund(){
		// Loads the reversed record and adds its paid amount to this one's. Example: original
		// 50.00 and this -20.00 sum to 30.00, which is above zero, so it is partial; with -50.00
		// the sum is 0.00, so it is not.
		if(reversedTransactionId == null) {
			return false;
		}

		FinanceTransaction reversedTransaction = PersistenceManager.getByID(reversedTransactionId, FinanceTransaction.class);
		BigDecimal amount = reversedTransaction.getPaid().toBigDecimal().add(getPaid().toBigDecimal());
		return amount.compareTo(BigDecimal.ZERO) > 0;
	}

	@Transient
	public boolean isFullyRefund(){
		// The complement of isPartialRefund when an id is set: any sum at or below zero counts as
		// full, including a refund larger than the original; with no id, both methods return
		// false.
		if(reversedTransactionId == null){
			return false;
		}

		FinanceTransaction reversedTransaction = PersistenceManager.getByID(reversedTransactionId, FinanceTransaction.class);
		BigDecimal amount = reversedTransaction.getPaid().toBigDecimal().add(getPaid().toBigDecimal());
		return amount.compareTo(BigDecimal.ZERO) <= 0;
	}

	public void setReversedTransactionId(Long reversedTransactionId) {
		this.reversedTransactionId = reversedTransactionId;
	}

	@Transient
	public String getRefundTxnRef() {
		return refundTxnRef;
	}

	public void setRefundTxnRef(String refundTxnRef) {
		this.refundTxnRef = refundTxnRef;
	}

	@Transient
	public String getBankDesc() {
		return bankDesc;
	}

	public void setBankDesc(String bankDesc) {
		this.bankDesc = bankDesc;
	}

	@Transient
	public Price getPaidExSurchExTip() {
		// Removes a non-zero surcharge from paid and leaves the tip out, for example paid 105.00
		// with surcharge 5.00 gives 100.00.
		Price tally = getPaid();
		if(this.surcharge != null && !Price.ZERO_DOLLAR.equals(this.surcharge)){
			tally = tally.subtract(this.surcharge);
		}
		return tally;
	}

	@Transient
	public Price getPaidExSurchIncTip() {
		// Adds a non-zero tip and removes a non-zero surcharge, for example paid 105.00, tip 10.00
		// and surcharge 5.00 give 110.00.
		Price tally = getPaid();
		if(this.tip != null && !Price.ZERO_DOLLAR.equals(this.tip)){
			tally = tally.add(this.tip);
		}
		if(this.surcharge != null && !Price.ZERO_DOLLAR.equals(this.surcharge)){
			tally = tally.subtract(this.surcharge);
		}
		return tally;
	}

	@Transient
	public Price getPaidTotal() {
		// Paid plus tip plus cash out, with the surcharge left in, for example paid 105.00, tip
		// 10.00 and cash out 50.00 give 165.00.
		Price tally = getPaid();
		if(this.tip != null && !Price.ZERO_DOLLAR.equals(this.tip)){
			tally = tally.add(this.tip);
		}
		if(this.cashOut != null && !Price.ZERO_DOLLAR.equals(this.cashOut)){
			tally = tally.add(this.cashOut);
		}
		return tally;
	}

	@Transient
	public String getTrimmedRef() {
		// Returns the text after the last dot only when that dot is at index 2 or later, so
		// "AB.123" gives "123" and "A.123" is returned whole; a trailing dot gives an empty
		// string, and null or empty references are returned unchanged.
		if(!StringUtils.isEmpty(transactionReference)) {
			int index = transactionReference.lastIndexOf(".");
			if (index > 1) {
				return transactionReference.substring(index + 1);
			}
		}
		return transactionReference;
	}

	/**
	 * Copied by both transfer methods, unlike the bank description and the refund reference.
	 */
	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
	}
}
