package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.finance.CreditLimited;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabAdministrator;
import melvefen.integration.bartabs.clipp.ClippBarTabAuthority;
import melvefen.integration.reservations.ReservationNotifier;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Account implementation for a Bar Tab.
 */
@Entity
@DiscriminatorValue(value = "BAR_TAB")
@AccessType("property")
public class BarTabAccount extends AbstractTakeawayAccount implements CreditLimited {

	/**
	 * AccountType of this Account. Denotes the behaviour of this Account.
	 */
	public static final AccountType TYPE = AccountType.barTabType;

	/**
	 * Typed property handles for this entity. The shared Properties instance below is what
	 * createReference and the queries use.
	 */
	public static class Props extends AbstractTakeawayAccount.Props {

		public PropertiedObject.Property<String> TAB_NAME;
		public PropertiedObject.Property<Price> CREDIT_LIMIT;
		public PropertiedObject.Property<LogicalTable> LOGICAL_TABLE;
	}

	public static final Props Properties = new Props();

	private String tabName = null;

	/**
	 * The Hibernate constructor leaves this at zero. The full constructor replaces it with the
	 * system tab limit.
	 */
	private Price creditLimit = Price.ZERO_DOLLAR;

	private Reference<LogicalTable> logicalTable = createReference(Properties.LOGICAL_TABLE);

	/**
	 * Default Constructor. Required for Hibernate.
	 */
	public BarTabAccount() {

		super(TYPE);

		// Placeholder name for a fresh instance. With property access, Hibernate sets a loaded
		// row's name through setTabName.
		this.tabName = "New Bar Tab";
	}

	/**
	 * Constructs a new BarTabAccount
	 * 
	 * @param createUser
	 * @param createdOn
	 * @param name
	 */
	public BarTabAccount(User createUser, Terminal createdOn, String name) {

		super(createUser, createdOn, TYPE);

		this.tabName = name;
		// The system tab limit is read once, at creation. It is then stored on this tab through
		// getCreditLimit.
		creditLimit = SystemProperty.getInstance().getTabCreditLimit();
	}

	@Override
	@Transient
	public boolean isSaveEmptyAllowed() {

		return true;
	}

	@Override
	public boolean allowsPayingIntoCredit() {

		return true;
	}

	@Override
	public boolean allowsPrintMove() {

		// SystemProperty may not be available yet. Without it, transfers are not printed.
		if (SystemProperty.getInstance() != null) {
			return SystemProperty.getInstance().isPrintBarTabTransfers();
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * If the source indicates this account is linked to Clipp, delegate to
	 * {@link ClippBarTabAuthority} to construct the label, otherwise construct
	 * the tab name followed by the customers name.
	 */
	@Override
	@Transient
	public String getLabel() {

		String name = "Unnamed Bar Tab";
		// Tabs sourced from Clipp take their label wholly from the authority, with no customer
		// name appended.
		if (getSource() != null && ClippBarTabAuthority.VENDOR.getId().equals(getSource())) {
			return ClippBarTabAuthority.getBarTabName(this);
		} else if (tabName != null) {

			name = tabName;
		}

		StringBuilder SB = new StringBuilder(name);
		if (hasCustomer()) {
			SB.append(" - ").append(getCustomer().getName());
		}

		return SB.toString();
	}

	@Override
	@Transient
	public String getIcon() {

		if (hasCustomer()) {
			return "/waitermate/images/customerSingle.png";
		}
		return "";
	}

	@Transient
	public LogicalTable getLogicalTable() {

		// This is null only while a superclass constructor is still running. Field initializers
		// have not executed yet at that point.
		if (logicalTable == null) {
			MelveFen.LOG.warn("The logicalTable is not yet initialized, returning null.");
			return null;
		}
		return logicalTable.get();
	}

	protected void setLogicalTable(LogicalTable value) {

		logicalTable.set(value);
	}

	/**
	 * Tab names are changeable and should be the primary token to identify a
	 * BartabAccount. Note this gets converted to a Label by adding the
	 * customer name.
	 * 
	 * @return The Tab Name or 'New Bar Tab'.
	 */
	@Column(name = "tab_name")
	public String getTabName() {

		return tabName;
	}

	@Override
	public void save() {

		// Read before super.save(), so that the creation log fires only for an account that was
		// not persistent on entry.
		boolean firstSave = !isPersistent();
		// The table is captured before delinking, which clears the reference. The notifier and
		// saveChild still need the old table.
		LogicalTable tableLinked = getLogicalTable();
		if (!isOpen()) {
			delinkFromLogicalTable();
			ReservationNotifier.notifyForDelinkedAccount(tableLinked, this, ReservationNotifier.DelinkReason.CLOSE);
		}

		if (tableLinked != null) {
			tableLinked.saveChild();
		}
		// Captured before super.save(), so the close request follows the flag as it stood on
		// entry.
		boolean needToNotifyAuth = notifyClosed;
		super.save();

		if (firstSave) {
			TerminalEventLog.logBarTabCreation(getUser(), Terminal.getLocalHost(), tabName);
		}

		// Only existing tabs with a non-empty source are reported to the integration. This is the
		// same test as isIntegrationAccount.
		if (!firstSave && getSource() != null && !getSource().isEmpty()) {
			BarTabAdministrator.getInstance().barTabUpdated(this);
		}

		if (needToNotifyAuth) {
			BarTabAdministrator.getInstance().requestCloseBarTab(this);
		}
	}

	@Override
	public void printPrepDockets(Terminal printedFrom) throws Exception {

		super.printPrepDockets(printedFrom);
	}

	public void printTransferPrepDockets(Account targetAccount, Terminal printedFrom) throws Exception {

		/*
		 * Make sure that everything already printed is marked as printed so we
		 * don't duplicate orders.
		 */
		PrepDocketHelper.create(this).markItemsAsPrinted();
	}

	/**
	 * @return The bar tab's current credit limit.
	 */
	@Override
	@Column(name = "credit_limit")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.01")})
	public Price getCreditLimit() {

		return creditLimit;
	}

	/**
	 * Set the bar tab's new credit limit.
	 * 
	 * @param newLimit
	 */
	@Override
	public void setCreditLimit(Price newLimit) {

		this.creditLimit = newLimit;
	}

	/**
	 * @return The remaining credit limit. Note that if the limit has been
	 *         exceeded it should very well be negative!
	 */
	@Override
	@Transient
	public Price getCreditLimitRemaining() {

		// A null limit is treated as zero and written back.
		if (creditLimit == null) {
			creditLimit = Price.ZERO_DOLLAR;
		}

		// Remaining is limit minus (total - paid). For example, limit 100, total 80, paid 30 gives
		// 100 - 50 = 50. It is negative once the tab is over its limit.
		return creditLimit.subtract(getTotal().subtract(getPaid()));
	}

	@Override
	public boolean exceedsCreditLimit(Price newSaleAmount) {

		// Reaching exactly zero is allowed. For example, remaining 20 and a sale of 20 gives 0,
		// which is not exceeded.
		return getCreditLimitRemaining().subtract(newSaleAmount).lessThan(Price.ZERO_DOLLAR);
	}

	@Override
	@Transient
	public Color getBackgroundColor() {

		if (isLocked()) {
			return ACCOUNT_LOCKED;
		} else {
			// Uses the saved total, so unsaved items do not change the colour. For example, saved
			// 50 and paid 50 gives PAID.
			Payable.PaidState paidState = getSavedTotal().subtract(getPaid()).greaterThan(Price.ZERO_DOLLAR) ? NOT_PAID : PAID;

			if (paidState.equals(PAID) || paidState.equals(CREDIT)) {
				return PAID_COLOR;
			} else if (paidState.equals(NOT_PAID)) {
				return OVERDUE_COLOR;
			}else {
				return super.getBackgroundColor();
			}
		}
	}

	/**
	 * Set the tabName of the BartabAccount, note this is not really checked.
	 * 
	 * @param tabName
	 *            The new tabName for this BartabAccount.
	 */
	public void setTabName(String tabName) {

		this.tabName = tabName;
	}

	/**
	 * Links the Logical Table to the BarTabAccount.
	 * @param toLink - LogicalTable to be linked to the BartabAccount
	 */
	public void linkToLogicalTable(LogicalTable toLink) {

		// The reference is set before the table links back. Automatic price adjustments are
		// reapplied even when toLink is null.
		setLogicalTable(toLink);
		if (toLink != null) {
			toLink.linkBarTab(this);
			setLogicalTableState(toLink, AccountState.OPEN);
		}
		getPriceAdjHelper().applyAutomaticAdjustment(getEventContext(), null);
	}

	/**
	 * Delinks the logicalTable from the BarTabAccount.
	 */
	public LogicalTable delinkFromLogicalTable() {

		LogicalTable table = getLogicalTable();
		if (table != null) {
			setLogicalTable(null);
			table.delinkBarTab(this);

			// The table is closed only when its last bar tab is removed.
			if (table.getBarTabs().isEmpty()) {
				setLogicalTableState(table, AccountState.CLOSED);
			}
		}
		return table;
	}

	/**
	 * Sets the state of the Logical/Physical tables when the BartabAccount has
	 * opened or closed.
	 * @param table logical table.
	 * @param accState Account State to be applied to the LogicalTable.
	 */
	private void setLogicalTableState(LogicalTable table, AccountState accState) {
		LogicalTableState tableState;
		tableState = LogicalTableState.getStateFor(accState);
		// The table is updated only when its state actually changes. A null current state always
		// counts as a change.
		if (table.getTableState() == null || !table.getTableState().equals(tableState)) {
			table.updateTableState(tableState, new EventContext(getUser()));
		}

	}

	/**
	 * Check whether this bar tab account is linked to a BartabAuthority.
	 * 
	 * @return true if the account has a non-empty source
	 */
	@Transient
	public boolean isIntegrationAccount() {

		return getSource() != null && !getSource().isEmpty();
	}

	@Override
	@Transient
	public boolean isCreditLimitChangeAllowed() {

		// Tabs without a source can always change their limit. Integrated tabs defer to their
		// authority.
		return !isIntegrationAccount()
				|| BarTabAdministrator.getInstance().getBarTabAuthorityForAccount(this).isCreditLimitModifiable(this);
	}
}
