/*
 * Seats a party for a reservation by opening a table account on a suitable table. arriveParty
 * looks up the reservation's requested tables and picks the first usable one through
 * findFirstFreeTable. gotTable then splits and joins physical tables through ArrangeTables, and
 * doActualArrival creates the account, applies deposits, marks the reservation ARRIVED and emits
 * done. The physicalTables list is shared and changed in place by each step, while
 * oldPhysicalTables keeps the chosen table's earlier layout for the summary dialog. Subclasses
 * supply the table search, event context, cleanup, logging and link notifications, and
 * unarriveParty reverses an arrival that has no items.
 */
package melvefen.integration.reservations;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.ToStringifier;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.queries.tables.PhysicalTableQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.CustomerUpdateManager;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationDeposit;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;
import melvefen.gui.reservation.ReservationUtils;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public abstract class ReservationArriver
{
	/**
	 * Emitted when the flow ends, either after a completed arrival or on cancel.
	 */
	public final Signal done = Signals.createSignal();
	protected final Reservation reservation;

	//The physical tables originally selected
	protected List<PhysicalTable> physicalTables;
	/**
	 * Snapshot of the chosen table's physical tables taken before arranging; createSummaryString
	 * reduces it to the tables that were split away.
	 */
	protected List<PhysicalTable> oldPhysicalTables;
	protected LogicalTable table;
	private final GuiHandler handler;
	protected final ReservationUtils utils;
	/**
	 * When true, arriveParty still creates an account with no table if neither the requested
	 * tables nor findTable yield one.
	 */
	private boolean unallocatedAllowed = false;
	private final String SEVENROOMS = "SevenRooms";
	private final String NOWBOOKIT = "NowBookIt";

	
	protected ReservationArriver(GuiHandler handler, Reservation reservation)
	{
		this.handler = handler;
		this.reservation = reservation;
		utils = new ReservationUtils(handler);
	}

	public LogicalTable arriveParty()
	{
		getRequestedTable();
		
		// Returns null whenever no requested table was usable, including when the party was
		// arrived unallocated.
		if(table == null)
		{
			findTable();
			
			// Arrive without a table if that is allowed.
			if(table == null && unallocatedAllowed)
				doActualArrival();
			
			return null;
		}
		return gotTable(table);
	}

	protected abstract void findTable();
	
	protected abstract EventContext getEventContext();
	
	protected abstract void cleanup();
	
	protected void getRequestedTable()
	{
		String tables = reservation.getTables();
		TableGroup section = reservation.getSection();

		// With no section or no table names, the lookup is skipped and table keeps its current
		// value.
		if(section != null && !StringUtils.isEmpty(tables))
		{
			physicalTables = PhysicalTableQueries.getPhysicalTables(tables, reservation.getSection());
			if(!physicalTables.isEmpty())
			{
				// Need to figure out which of the given tables is valid to seat onto.
				table = findFirstFreeTable(physicalTables);
			}
			else
			{
				logMessage("Reservations - Cannot find table! " + getReservationInfo());
				utils.displayTableDoesntExist(tables, section);
			}
		}
	}

	protected LogicalTable findFirstFreeTable(List<PhysicalTable> phTables)
	{
		// Only the last reason found before a usable primary table is reported.
		String reason = null;
		List<PhysicalTable> cannotUse = new ArrayList<PhysicalTable>();
		LogicalTable primary = null;

		// phTables is the caller's list and is pruned in place, so physicalTables ends up holding
		// only usable tables.
		for(PhysicalTable phTable : phTables)
		{
			LogicalTable logTable = phTable.getLogicalTable();
			// Tables without a logical table, already occupied, not orderable, or in an online
			// section are dropped outright.
			if(logTable == null || logTable.hasAccount() || !logTable.canOrderTo() || logTable.getTableGroup().isOnline())
			{
				cannotUse.add(phTable);
			}
			else
			{
				if(primary == null)
				{
					// Make sure we use the primary physical table to initiate a logical table.
					if(logTable.getPrimaryPhysicalTable().equals(phTable))
					{
						if(logTable.hasAccount())
						{
							reason = "The table is already occupied";
							cannotUse.add(phTable);
						}
						else if(logTable.isLocked())
						{
							reason = "The table is locked";
							cannotUse.add(phTable);
						}
						else if(!logTable.canOrderTo())
						{
							reason = "The table cannot be ordered to";
							cannotUse.add(phTable);
						}
						else
						{
							primary = logTable;
							reason = null; // reset the reason since now we have a valid primary table.
						}
					}
					else
					{
						// If we have no account and is free, then we split the original table into two.
						if(!logTable.hasAccount() && !logTable.isLocked())
						{
							// A free non-primary physical table is split off into its own logical
							// table, which then serves as the primary table for this reservation.
							logTable = logTable.getTableGroup().getHelper().splitTable(logTable, phTable, Terminal.getLocalHost().getGtl().isArrangeOnJoin());
							if(primary == null)
								primary = logTable;
						}
					}
				}
				else
				{
					// Once a primary is chosen, further tables are kept only if they are in the
					// primary's table group.
					if(primary != null && !primary.getTableGroup().equals(phTable.getLogicalTable().getTableGroup()))
						cannotUse.add(phTable);
				}
			}
		}
		
		// Drop the tables that cannot be used
		phTables.removeAll(cannotUse);

		if (reason != null)
		{
			logMessage("Arriver - Cannot select table! The reason:" + reason + ", "  + getReservationInfo());
			MelveFen.LOG.warn("Arriver - Cannot select table! The reason:" + reason + ", "  + getReservationInfo());
			handler.displayOkDialog(reason, "Cannot select table");
		}
		
		return primary;
	}

	 protected String getReservationInfo()
	 {
        return "Booking ID: " + reservation.getExternalId() +
               ", Customer: " + reservation.getCustomerName() +
               ", Tables: " + reservation.getTables() +
               ", Section: " + reservation.getSectionLabel();
				
	 }


    public void gotCancel()
	{
		done.emit();
	}

	public LogicalTable gotTable(LogicalTable yourTable)
	{
		table = yourTable;
		// An occupied or locked table shows a message and then falls through to findTable, whose
		// result in table is returned; a null table goes straight to findTable.
		if(table != null)
		{
			if(table.hasAccount() || table.isLocked())
			{				
				if (table.hasAccount())
					utils.displayCurrentlyInUse(table);
				else
					utils.displayCurrentlyLocked(table);
			}
			else
			{
				arrangeTables();
				return yourTable;
			}
		}
		findTable();
		return table;
	}

	private void arrangeTables()
	{
		if(table == null)
			return;
		
		oldPhysicalTables = new ArrayList<PhysicalTable>(table.getPhysicalTables());

		
		// Other tables were requested alongside the chosen one.
		if(physicalTables != null)
		{
			// Remove the primary physical table from the list
			physicalTables.remove(table.getPrimaryPhysicalTable());
			
			//Remove any tables that are inactive, cannot be ordered to or are occupied
			for(PhysicalTable nextTable : new ArrayList<PhysicalTable>(physicalTables))
			{
				if(!"ACTIVE".equals(nextTable.getSystemState())
		           || !"ACTIVE".equals(nextTable.getLogicalTable().getSystemState())
		           || !nextTable.isCanOrderTo()
		           || nextTable.getLogicalTable().getAccount() != null)
					physicalTables.remove(nextTable);
			}

			//Arrange Tables
			if(!physicalTables.isEmpty() || table.getPhysicalTables().size() > 1)
			{
				ArrangeTables arranger = new ArrangeTables(table, physicalTables, Terminal.getLocalHost().getGtl().isArrangeOnJoin());
				arranger.arrangeTables();
			}
		}

		doActualArrival();
	}

	protected void doActualArrival()
	{
		EventContext context = getEventContext();
		
		// Falls back to the system user when the context carries none.
		User user = (context.getUser() == null ? User.getSystemUser() : context.getUser());
		if(table != null)
		{
			table.relock(user);
		}
		// table is null here for an unallocated arrival, and the reservation's patron count must
		// be non-null because it is unboxed.
		TableAccount account = new TableAccount(user, table, reservation.getNumPatrons().intValue(), context.getTerminal());
		account.setSeats(reservation.getNumPatrons());
		// The account is locked while its customer and deposits are applied and is unlocked only
		// after saving.
		account.lock(user);
		account.setCustomer(reservation.getCustomer(), context);

		modifyArrivedAccount(account);

		account.save();
		account.unlock();

		CustomerUpdateManager.getInstance().addCustomerToUpdate(account.getCustomer());

		//Clean Up
		cleanup();
		
		//Set Up Reservations
		reservation.setTableAccount(account);
		reservation.setReservationState("ARRIVED");
		// The table label is recorded only when the reservation named no tables, so requested
		// names are kept.
		if(table != null && StringUtils.isEmpty(reservation.getTables()))
			reservation.setTables(table.getLabel());
		
		reservation.save();

		TerminalEventLog.logReservationArrived(reservation, context);
		
		//Let other people know
		notifyForLinkedReservation(account);
		
		String summary = createSummaryString();
		handler.displayOkDialog("Reservation has auto-arrived", summary);

		done.emit();
	}

	/**
	 * Apply settings, such as transactions to the incoming account. 
	 * For example, apply payments. 
	 * 
	 * @param toModify The arriving account.
	 */
	protected void modifyArrivedAccount(TableAccount toModify)
	{
		Terminal servermate = Terminal.getServerMateTerminal();

		for(ReservationDeposit deposit : reservation.getDeposits())
		{
			boolean found = false;
			for(FinanceTransaction txn : toModify.getFinanceTransactions())
			{
				// A deposit whose reference already appears on a web transaction of the account is
				// skipped, so running this again does not add the deposit twice.
				if(txn instanceof WebTransaction && deposit.getTxnRef().equals(((WebTransaction) txn).getTransactionReference()))
				{
					found = true;
					break;
				}
			}

			if(!found)
			{

				// Find the web finance unit for the deposit issuer.
				FinanceUnit onlineUnit = FinanceUnit.getUnitForName(deposit.getIssuer());
				if(null == onlineUnit)
				{
					// The issuer's finance unit doesn't exist yet, so create it here.
					// SevenRooms and NowBookIt units get a different final flag.
					if(deposit.getIssuer().equals(SEVENROOMS) || deposit.getIssuer().equals(NOWBOOKIT))
					{
						onlineUnit = FinanceUnit.createUnit(FinanceUnit.WEB_TYPE, deposit.getIssuer(), false, true);
					}
					else
					{
						onlineUnit = FinanceUnit.createUnit(FinanceUnit.WEB_TYPE, deposit.getIssuer(), false, false);
					}
				}

				WebTransaction newTxn = new WebTransaction(User.getSystemUser(),
														   servermate,
														   new Price(deposit.getAmountPaid(), 0.01),
														   Price.ZERO_DOLLAR,
														   CashDrawer.getOnlineCashDrawer(servermate, User.getSystemUser()),
														   onlineUnit,
														   servermate.getShift());
				newTxn.setTransactionReference(deposit.getTxnRef());
				toModify.addFinanceTransaction(newTxn);
			}
			else
			{
				MelveFen.LOG.warn("Will not apply transaction, already exists " + deposit.getTxnRef() + " for " + toModify);
			}
		}
	}

	private String createSummaryString()
	{
		StringBuilder SB = new StringBuilder("Reservation: ");
		SB.append(HtmlUtils.highlight(reservation.getCustomerName(), "green", true, false)).append(" has arrived to table ");
		if(table != null)
			SB.append(HtmlUtils.highlight(table.getLabel(), "green", true, false)).append(HtmlUtils.newline(1));
		else
			SB.append("UNALLOCATED");
		// The primary table is put back at the front so the joined list is complete, and every
		// table in it is removed from the old layout. For example, a table made of T1, T2 and T3
		// with primary T1 and a request for T1 and T4 leaves physicalTables as T4, which becomes
		// T1, T4; oldPhysicalTables becomes T2, T3 and is reported as split, while T1, T4 are
		// reported as joined.
		if(physicalTables != null && table != null)
		{
			physicalTables.add(0, table.getPrimaryPhysicalTable());
			oldPhysicalTables.removeAll(physicalTables);
		}

		boolean latch = false;

		if(oldPhysicalTables != null && !oldPhysicalTables.isEmpty())
		{
			latch = true;
			SB.append(oldPhysicalTables.size() > 1 ? "Tables " : "Table ");
			SB.append(StringUtils.mergeToStringWithSeparator(oldPhysicalTables, ",", new ToStringifier<PhysicalTable>()));
			SB.append(oldPhysicalTables.size() > 1 ? " have" : " has").append(" been split");
			SB.append(HtmlUtils.newline(1));

		}
		if(physicalTables != null && physicalTables.size() > 1)
		{
			latch = true;
			SB.append("Tables ").append(StringUtils.mergeToStringWithSeparator(physicalTables, ",", new ToStringifier<PhysicalTable>()));
			SB.append(" have been automatically joined");
			SB.append(HtmlUtils.newline(1));
		}
		if(latch)
		{
			SB.append("You may need to rearrange tables for this section manually.");
		}

		// Removes the primary added above, restoring physicalTables to the extra tables only.
		if(physicalTables != null && !physicalTables.isEmpty())
			physicalTables.remove(0);

		return HtmlUtils.html(SB.toString());
	}

	public void destroy()
	{
		physicalTables = null;
		table = null;
	}
	
	protected abstract void logMessage(String message);
	
	public boolean unarriveParty()
	{
		Account account = reservation.getTableAccount();
		// Only an arrived reservation with an account can be unseated, and only while that account
		// has no items.
		if (null != account && "ARRIVED".equals(reservation.getReservationState()))
		{
			if (account.hasItems())
				return false;
			
			EventContext context = getEventContext();
			// If the account cannot be locked, it stays open and false is returned after logging
			// who holds it.
			if (account.lock(context.getUser()))
			{
				account.close(context);
				account.disableNotifyClosed();
				account.save();
				account.unlock();

				TerminalEventLog.logReservationUnseated(reservation, context);
				
				// change reservation state back to 'BOOKED'.
				reservation.setTableAccount(null);
				reservation.setReservationState("BOOKED");
				reservation.save();
				
				// tell others in case it's integrated with a remote reservation platform.
				notifyForUnlinkedReservation();
				return true;
			}
			else
				logMessage("Arriver - Cannot unseat table, reservation account is locked by " + account.getUser() + " " + getReservationInfo());
		}
		return false;
	}
	
	protected abstract void notifyForUnlinkedReservation();
	
	/**
	 * Let the children classes know that an account has been linked.
	 * @param account
	 */
	protected abstract void notifyForLinkedReservation(Account account);
	
	/**
	 * Must be set before arriveParty for an unallocated arrival to take effect.
	 */
	public void setArriveUnallocatedAllowed(boolean value)
	{
		unallocatedAllowed = value;
	}
}
