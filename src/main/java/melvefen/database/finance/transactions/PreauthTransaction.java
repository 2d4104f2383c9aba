/*
 * Persists a pre-authorisation record: the amount, its identifier, its type, the EFTPOS status and
 * the card reply fields, tied by references to the terminal, shift, user, cash drawer, account, a
 * finished finance transaction and another preauth it refers to. The main constructor takes the
 * type and context, and refuses to build a record if any part of its context is missing. The
 * record is then filled in through setters and saved through PersistenceManager. Deleting only
 * marks the record as deleted. The static query and the helper class select only active rows, so
 * deleted and inactive rows drop out of them.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.PreauthType;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class PreauthTransaction extends PersistentObject implements Saveable {

	/**
	 * Property keys for this class, used to bind the Reference fields below and to name columns in
	 * Query conditions such as getExisting.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Price> AMOUNT;
		public PropertiedObject.Property<String> IDENTIFIER;
		public PropertiedObject.Property<String> TXN_REFERENCE;
		public PropertiedObject.Property<Date> CREATED;
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<EftposStatus> STATUS;
		public PropertiedObject.Property<PreauthType> TYPE;

		public PropertiedObject.Property<FinanceTransaction> REAL_TXN;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;

		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<Shift> SHIFT;

		public PropertiedObject.Property<Account> ACCOUNT;
		public PropertiedObject.Property<PreauthTransaction> REFERRED_TXN;

		public PropertiedObject.Property<String> AUTH_CODE;
		public PropertiedObject.Property<String> RRN;
		public PropertiedObject.Property<String> COMPLETION_REF;
		public PropertiedObject.Property<String> CARD_TYPE;

		public PropertiedObject.Property<String> REASON;

		public PropertiedObject.Property<String> ADDITIONAL_DATA;
	}

	/**
	 * One shared key set; each reference field and query in this document reads its keys from
	 * here.
	 */
	public static final Props Properties = new Props();

	// allow no args constructor
	@Deprecated
	public PreauthTransaction() {
	}

	/**
	 * The type is checked before the context is read, so a missing type fails with
	 * IllegalArgumentException even when the context is also incomplete. A null context throws
	 * NullPointerException at the first getter.
	 */
	public PreauthTransaction(String identifier, Price amount,
			PreauthType type, FinanceTransactionContext context) {
		super();

		if (type == null) {
			throw new IllegalArgumentException(
					"Cannot create a preauth transaction without a type");
		}

		this.identifier = identifier;
		this.amount = amount;
		this.type = type;

		// The four references are set first and then read back for the check below, so the check
		// sees exactly what the references hold.
		setTerminal(context.getTerminal());
		setShift(context.getShift());
		setUser(context.getUser());
		setCashDrawer(context.getCashDrawer());

		// Each new preauth starts as UNKNOWN until a status from the card terminal is stored
		// through setStatus.
		status = EftposStatus.UNKNOWN;

		// All four values go into the message, so whichever of them is null shows as "null" in the
		// exception text.
		if (getTerminal() == null || getShift() == null || getUser() == null
				|| getCashDrawer() == null) {
			throw new IllegalStateException(
					"Cannot make a preauth without proper context:"
							+ getTerminal() + " " + getShift() + " " + getUser() + " " + getCashDrawer());
		}
	}

	private Price amount;
	private String identifier;
	private String txnReference;

	private String authCode;
	private String rrn;

	private String completionRef;

	private String cardType;

	private String reason;
	
	private String additionalData;

	/**
	 * Not set by either constructor; it stays null until setCreated is called.
	 */
	private Date created;
	private EftposStatus status;

	/**
	 * New records default to active, which is what getExisting and the helper queries filter on.
	 */
	private SystemState systemState = SystemState.ACTIVE_STATE;

	private PreauthType type;

	/**
	 * Each reference is bound to its property key, so queries on that key match the linked object.
	 */
	private Reference<FinanceTransaction> realTxn = createReference(Properties.REAL_TXN);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
	private Reference<User> user = createReference(Properties.USER);
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Reference<Account> account = createReference(Properties.ACCOUNT);

	private Reference<PreauthTransaction> referredTxn = createReference(Properties.REFERRED_TXN);

	public Price getAmount() {
		return amount;
	}

	public void setAmount(Price amount) {
		this.amount = amount;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public SystemState getSystemState() {
		return systemState;
	}

	public void setSystemState(SystemState systemState) {
		this.systemState = systemState;
	}

	public String getTxnReference() {
		return txnReference;
	}

	public void setTxnReference(String value) {
		txnReference = value;
	}

	public Date getCreated() {
		return created;
	}

	/**
	 * Protected, like setType and setUser, so outside classes can read these values but only
	 * subclasses can change them after construction.
	 */
	protected void setCreated(Date value) {
		created = value;
	}

	public PreauthType getType() {
		return type;
	}

	protected void setType(PreauthType value) {
		type = value;
	}

	public EftposStatus getStatus() {
		return status;
	}

	public void setStatus(EftposStatus value) {
		status = value;
	}

	public FinanceTransaction getRealTxn() {
		return realTxn.get();
	}

	public void setRealTxn(FinanceTransaction txn) {
		realTxn.set(txn);
	}

	public Terminal getTerminal() {
		return terminal.get();
	}

	public void setTerminal(Terminal terminal) {
		this.terminal.set(terminal);
	}

	public User getUser() {
		return user.get();
	}

	protected void setUser(User user) {
		this.user.set(user);
	}

	public CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}

	public void setCashDrawer(CashDrawer value) {
		cashDrawer.set(value);
	}

	public Shift getShift() {
		return shift.get();
	}

	public void setShift(Shift shift) {
		this.shift.set(shift);
	}

	public Account getAccount() {
		return account.get();
	}

	public void setAccount(Account value) {
		account.set(value);
	}

	public PreauthTransaction getReferredTxn() {
		return referredTxn.get();
	}

	public void setReferredTxn(PreauthTransaction value) {
		referredTxn.set(value);
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String value) {
		cardType = value;
	}

	public String getCompletionRef() {
		return completionRef;
	}

	public void setCompletionRef(String completionRef) {
		this.completionRef = completionRef;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String value) {
		reason = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Soft delete: the row is kept and saved with DELETED_STATE, so queries that require
	 * ACTIVE_STATE no longer return it.
	 */
	@Override
	public void delete() {
		setSystemState(SystemState.DELETED_STATE);
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Returns an unexecuted query for preauths on the given account that are active, combined with
	 * negated conditions on the ALLOCATION type and the completion reference. Where the negation
	 * applies is set by the order of calls on the Query builder, so keep that order when editing.
	 */
	public static ObjectQuery getExisting(Account account) {
		return Query
				.select(PreauthTransaction.class)
				.equals(Properties.ACCOUNT, account)
				.equals(Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE)
				.equals(Properties.TYPE, PreauthType.ALLOCATION).not()
				.isNull(Properties.COMPLETION_REF);
	}

	public String getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

}
