/*
 * Persists a table booking: customer, time and date, party size, section, comments and two states,
 * plus child rows that link it to sales accounts and record paid deposits. Setters change fields
 * in memory only; save() writes the reservation through PersistenceManager and then any non-empty
 * account-link and deposit lists. Linking an account calls applyDeposits, which turns each deposit
 * into a web finance transaction on the table account unless a transaction with the same reference
 * is already there. The booking state drives the display colours and the confirmed text, while the
 * separate system state marks the reservation as deleted.
 */
package melvefen.database.sales.reservation;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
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

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_reservation")
@AccessType("property")
public class Reservation extends PersistentObject implements Saveable, Displayable
{

	/**
	 * When applyDeposits finds no finance unit for an issuer, these two issuer names get a unit
	 * created with its last flag true; any other issuer gets false.
	 */
	private final String	SEVENROOMS		= "SevenRooms";
	private final String	NOWBOOKIT		= "NowBookIt";

	/**
	 * These are the property handles used by the persistence layer. The three derived ones name
	 * the transient getters getCustomerName, getTimeString and getConfirmedString by their
	 * property names.
	 */
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property	RESERVATION_STATE;

		public PropertiedObject.Property<Customer>					CUSTOMER;

		public PropertiedObject.Property								TIME;
		public PropertiedObject.Property<Date>						DATE;

		public PropertiedObject.Property								NUM_PATRONS;

		public PropertiedObject.Property<TableGroup>					SECTION;

		public PropertiedObject.Property<String>						COMMENTS;

		public PropertiedObject.Property								SYSTEM_STATE;

		public PropertiedObject.Property<Account>					TABLE_ACCOUNT;

		public PropertiedObject.Property<String>						EXTERNAL_ID;
		public PropertiedObject.Property<String>						TABLES;

		public PropertiedObject.Property								LEAVE_TIME;

		public PropertiedObject.Property<ReservationAccount>			ACCOUNT_LINKS;

		public PropertiedObject.Property<ReservationDeposit>			DEPOSITS;

		public DerivedProperty<String>				CUSTOMER_NAME			= new DerivedProperty<String>(Reservation.class, "customerName");

		public DerivedProperty<Date>				TIME_STRING				= new DerivedProperty<Date>(Reservation.class, "timeString");

		public DerivedProperty<String>	CONFIRMED_STRING		= new DerivedProperty<String>(Reservation.class, "confirmedString");

	}

	public static final Props	Properties		= new Props();

	/**
	 * These are the booking states held in reservationState. Each maps to a background colour, and
	 * CONFIRMED and ARRIVED also map to text in getConfirmedString.
	 */
	public static final String	ARRIVED			= "ARRIVED";

	public static final String	BOOKED			= "BOOKED";
	public static final String	CONFIRMED		= "CONFIRMED";

	/**
	 * getBackgroundColor returns one of the first three colours according to the booking state.
	 * PRESSED_COLOR is returned whatever the state.
	 */
	private final static Color	ARRIVED_COLOR	= new Color(150, 150, 150);
	private final static Color	CONFIRMED_COLOR	= new Color(0, 255, 0);
	private final static Color	BOOKED_COLOR	= new Color(255, 0, 0);
	private final static Color	PRESSED_COLOR	= new Color(204, 204, 204);

	/**
	 * Related entities are held in Reference wrappers created from the matching property, so the
	 * getters and setters go through get and set.
	 */
	private Reference<Customer>					customer		= createReference(Properties.CUSTOMER);
	private Reference<Account>					tableAccount	= createReference(Properties.TABLE_ACCOUNT);
	private Date			time;
	private Date			date;
	private int				numPatrons;
	private Reference<TableGroup>				section			= createReference(Properties.SECTION);
	private String			comments;
	/**
	 * A new reservation starts as BOOKED and ACTIVE. The system state leaves ACTIVE only through
	 * deleteReservation or setSystemState.
	 */
	private String			reservationState	= BOOKED;
	private String			systemState			= "ACTIVE";
	private String			externalId;
	private String			tables;
	private Date			leaveTime;

	/**
	 * This is the same text that getCustomerName returns when there is no customer.
	 */
	public final String		CUSTOMER_WALK_IN	= "Walk-in";

	/**
	 * These are the child lists for account links and deposits. save() writes their entries after
	 * it saves the reservation itself.
	 */
	private PersistentWriteableList<ReservationAccount>	accountLinks	= createWriteableList(Properties.ACCOUNT_LINKS);
	private PersistentWriteableList<ReservationDeposit>	deposits		= createWriteableList(Properties.DEPOSITS);

	@SuppressWarnings("unused")
	public Reservation()
	{
	}

	/**
	 * Sets everything except the two states, table account, tables, external id and leave time.
	 * The states keep BOOKED and ACTIVE, and the other fields stay null.
	 */
	public Reservation(Customer theCustomer, Date theTime, Date theDate, int patrons, TableGroup theSection, String newComments)
	{
		customer.set(theCustomer);
		time = theTime;
		date = theDate;
		numPatrons = patrons;
		comments = newComments;
		section.set(theSection);
	}

	@Override
	@Transient
	public String getLabel()
	{
		// With no customer the label is the placeholder "New Reservation". Otherwise it holds the
		// customer name, the start time in twelve-hour form, the section if one is set, and the
		// party size, such as "4 patrons".
		if (getCustomer() != null)
		{
			StringBuilder SB = new StringBuilder();
			SB.append("<html><left>").append(getCustomer().getName()).append("- ").append(DateTimeUtils.convertToTwelveHourTime(time)).append(", ");
			if (getSection() != null)
			{
				SB.append("Section ").append(getSection().getName()).append(", ");
			}
			SB.append(numPatrons).append(" patrons").append("<html></left>");

			return SB.toString();
		}

		return "New Reservation";
	}

	@ManyToOne
	@JoinColumn(name = "FK_sales_customer")
	public Customer getCustomer()
	{
		return customer.get();
	}

	public void setCustomer(Customer newCustomer)
	{
		customer.set(newCustomer);
	}

	@SuppressWarnings("unused")
	@Transient
	public String getCustomerName()
	{
		// A reservation with no customer counts as a walk-in.
		if (getCustomer() != null)
		{
			return getCustomer().getNameAndTitle();
		}

		return "Walk-in";
	}

	@Column(name = "time")
	@Temporal(TemporalType.TIME)
	public Date getTime()
	{
		return time;
	}

	public void setTime(Date newTime)
	{
		time = newTime;
	}

	@Column(name = "leave_time")
	@Temporal(TemporalType.TIME)
	public Date getLeaveTime()
	{
		return leaveTime;
	}

	public void setLeaveTime(Date newTime)
	{
		leaveTime = newTime;
	}

	@Column(name = "date")
	@Temporal(TemporalType.DATE)
	public Date getDate()
	{
		return date;
	}

	public void setDate(Date newDate)
	{
		date = newDate;
	}

	/**
	 * Returns the boxed int field, so the result is never null. A null passed to setNumPatrons is
	 * stored as 0.
	 */
	@Column(name = "patrons")
	public Integer getNumPatrons()
	{
		return numPatrons;
	}

	public void setNumPatrons(Integer newNumPatrons)
	{
		if (newNumPatrons != null)
		{
			numPatrons = newNumPatrons;
		}
		else
		{
			numPatrons = 0;
		}
	}

	@Column(name = "comments")
	public String getComments()
	{
		return comments;
	}

	@Transient
	public String getCommentsSafe()
	{
		// A null comment is replaced in the field itself by the empty string, so after this call
		// getComments also returns "" instead of null.
		String potentiallyNullComments = getComments();
		if (potentiallyNullComments == null)
		{
			setComments("");
		}

		return getComments();
	}

	public void setSection(TableGroup theSection)
	{
		section.set(theSection);
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_table_group")
	public TableGroup getSection()
	{
		return section.get();
	}

	@SuppressWarnings("unused")
	@Transient
	public String getSectionLabel()
	{
		if (getSection() != null)
		{
			return getSection().getLabel();
		}
		else
		{
			return "";
		}
	}

	public void setComments(String newComments)
	{
		comments = newComments;
	}

	@Override
	@Transient
	public Color getBackgroundColor()
	{
		// Any state other than the three constants gets no colour and returns null.
		if (reservationState.equals(ARRIVED))
		{
			return ARRIVED_COLOR;
		}
		else if (reservationState.equals(BOOKED))
		{
			return BOOKED_COLOR;
		}
		else if (reservationState.equals(CONFIRMED))
		{
			return CONFIRMED_COLOR;
		}

		return null;
	}

	/**
	 * Only the system state is changed to mark the reservation deleted. The row stays, and nothing
	 * is written until save() is called.
	 */
	public void deleteReservation()
	{
		systemState = "DELETED";
	}

	public void setReservationState(String state)
	{
		reservationState = state;
	}

	@Column(name = "reservation_state")
	public String getReservationState()
	{
		return reservationState;
	}

	@ManyToOne
	@JoinColumn(name = "FK_table_account")
	public Account getTableAccount()
	{
		return tableAccount.get();
	}

	public void setTableAccount(Account tableAccount)
	{
		this.tableAccount.set(tableAccount);
	}

	@Column(name = "external_id")
	public String getExternalId()
	{
		return externalId;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	@Column(name = "system_state")
	public String getSystemState()
	{
		return systemState;
	}

	@Transient
	public Color getPressedColor()
	{
		return PRESSED_COLOR;
	}

	@Override
	public void prepareForSave(SaveContext context)
	{

	}

	/**
	 * Saves the reservation first. Each child list is saved only when it has entries, so link and
	 * deposit rows are written after the reservation they point back to.
	 */
	@Override
	public void save()
	{
		PersistenceManager.save(this);
		if (accountLinks != null && !accountLinks.isEmpty())
		{
			accountLinks.saveChild();
		}

		if (deposits != null && !deposits.isEmpty())
		{
			deposits.saveChild();
		}

	}

	@Override
	public void delete()
	{
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	@Override
	@SuppressWarnings("unused")
	@Transient
	public Color getForegroundColor()
	{
		return null;
	}

	@Override
	@SuppressWarnings("unused")
	@Transient
	public String getIcon()
	{
		return "";
	}

	@Override
	public String toString()
	{
		return getLabel();
	}

	protected void setSystemState(String systemState)
	{
		this.systemState = systemState;
	}

	@Transient
	public String getTimeString()
	{
		// Formats the start time with the shared simple time format. A null time gives an empty
		// string.
		return getTime() == null ? "" : DateTimeUtils.getSimpleTimeFormat().format(getTime());
	}

	@Transient
	public String getLeaveTimeString()
	{
		return getLeaveTime() == null ? "" : DateTimeUtils.getSimpleTimeFormat().format(getLeaveTime());
	}

	@Transient
	public String getConfirmedString()
	{
		// CONFIRMED gives "Y" and ARRIVED gives "ARRIVED". BOOKED, any other value or null gives
		// an empty string. The constant is on the left so that a null state does not throw.
		if (CONFIRMED.equals(getReservationState()))
		{
			return "Y";
		} else if (ARRIVED.equals(getReservationState()))
		{
			return ARRIVED;
		} else
		{
			return "";
		}
	}

	@Column(name = "tables")
	public String getTables()
	{
		return tables;
	}

	public void setTables(String tables)
	{
		this.tables = tables;
	}

	/**
	 * Both collections are mapped by the reservation property of the child entity. The setters
	 * replace the contents of the writeable list, not the list field itself.
	 */
	@OneToMany(mappedBy = "reservation", targetEntity = ReservationAccount.class)
	protected List<ReservationAccount> getAccountLinks()
	{
		return accountLinks;
	}

	protected void setAccountLinks(List<ReservationAccount> values)
	{
		this.accountLinks.set(values);
	}

	@OneToMany(mappedBy = "reservation", targetEntity = ReservationDeposit.class)
	public List<ReservationDeposit> getDeposits()
	{
		return deposits;
	}

	public void setDeposits(List<ReservationDeposit> values)
	{
		this.deposits.set(values);
	}

	/**
	 * Turns each deposit into a WebTransaction on the table account; with no table account,
	 * nothing happens. A deposit without a transaction reference is skipped with a warning. A
	 * deposit whose reference already appears on a WebTransaction of the account is skipped too,
	 * so repeated calls never add the same deposit twice. For example, deposits r1 and r2 against
	 * an account that already holds r1 add one transaction, for r2.
	 */
	public void applyDeposits()
	{
		final Account toModify = getTableAccount();
		if (toModify == null)
		{
			// Nothing we can do.
			return;
		}

		for (final ReservationDeposit deposit : deposits)
		{
			final String txnRef = deposit.getTxnRef();
			if (txnRef == null)
			{
				MelveFen.LOG.warn("Will not auto-apply deposit without a transaction reference");
				continue;
			}
			// Searches the account's transactions linearly for a web transaction whose reference
			// equals this deposit's reference.
			boolean found = false;
			for (final FinanceTransaction txn : toModify.getFinanceTransactions())
			{
				if (txn instanceof WebTransaction && txnRef.equals(((WebTransaction) txn).getTransactionReference()))
				{
					found = true;
					break;
				}
			}

			if (!found)
			{
				final Terminal servermate = Terminal.getServerMateTerminal();
				// If the issuer has no finance unit, a web-type unit named after the issuer is
				// created so that the transaction has a unit to post to.
				FinanceUnit onlineUnit = FinanceUnit.getUnitForName(deposit.getIssuer());
				// Create a WebTransaction (needs a new unit, ugh)
				if (onlineUnit == null)
				{
					if (!deposit.getIssuer().equals(SEVENROOMS) && !deposit.getIssuer().equals(NOWBOOKIT))
					{
						onlineUnit = FinanceUnit.createUnit(FinanceUnit.WEB_TYPE, deposit.getIssuer(), false, false);
					}
					else
					{
						onlineUnit = FinanceUnit.createUnit(FinanceUnit.WEB_TYPE, deposit.getIssuer(), false, true);
					}
				}

				// The transaction is made by the system user on the server terminal, with that
				// terminal's online cash drawer and current shift. Its value is the deposit
				// amount, and a zero price is passed as the second amount. The deposit's reference
				// is copied onto it so that later runs recognise it.
				WebTransaction newTxn = new WebTransaction(User.getSystemUser(),
															servermate,
															new Price(deposit.getAmountPaid(), 0.01),
															Price.ZERO_DOLLAR,
															CashDrawer.getOnlineCashDrawer(servermate, User.getSystemUser()),
															onlineUnit,
															servermate.getShift());
				newTxn.setTransactionReference(txnRef);
				toModify.addFinanceTransaction(newTxn);
			}
			else
			{
				MelveFen.LOG.warn("Will not apply transaction, already exists " + txnRef + " for " + toModify);
			}
		}
	}

	@Transient
	public List<Account> getLinkedAccounts()
	{
		// Returns the accounts of OPEN and CLOSED links in link order. MOVED links are left out.
		List<Account> accountList = new ArrayList<>();
		for (ReservationAccount resAccLink : accountLinks)
		{
			if (resAccLink.getAccountState().equals(ReservationAccountState.OPEN) || resAccLink.getAccountState().equals(ReservationAccountState.CLOSED))
			{
				accountList.add(resAccLink.getAccount());
			}
		}

		return accountList;
	}

	/**
	 * Adds an OPEN link only when the account has no link in any state, so an account that was
	 * closed or moved is not linked again. Deposits are applied to the table account on every
	 * call, whether or not a link was added.
	 */
	public void linkAccount(Account account)
	{
		if (isNewAccount(account))
		{
			ReservationAccount accountLink = new ReservationAccount(this, account);
			accountLinks.add(accountLink);
		}

		// Look for deposits we might need to apply when a new account is linked to the reservation
		applyDeposits();
	}

	/**
	 * Both delink methods keep the link row, change its state and save it at once. An account with
	 * no link is ignored. A closed account still appears in getLinkedAccounts, but a moved one
	 * does not.
	 */
	public void delinkAccountByClosing(Account account)
	{
		ReservationAccount resAccount = getReservationAccount(account);
		if (resAccount != null)
		{
			resAccount.closeAccount();
		}
	}

	public void delinkAccountByMoving(Account account)
	{
		ReservationAccount resAccount = getReservationAccount(account);
		if (resAccount != null)
		{
			resAccount.moveAccount();
		}
	}

	/**
	 * Returns the first link whose account equals the given account, or null if there is none.
	 */
	private ReservationAccount getReservationAccount(Account account)
	{
		for (ReservationAccount resAccount : accountLinks)
		{
			if (resAccount.getAccount().equals(account))
			{
				return resAccount;
			}
		}

		return null;
	}

	private boolean isNewAccount(Account account)
	{
		// An account is new when it has no link to this reservation in any state
		return getReservationAccount(account) == null;
	}

}
