/*
 * Persists an online order as a phone account under its own discriminator value, adding a linked
 * logical table, an external paid flag and an acknowledgement time held only in memory. Its
 * account type, customer requirements and delivery zone fee handling follow from whether the order
 * is deliverable, and a static query gathers the open online orders.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.misc.enums.DriverAssignmentSettlementType;
import melvefen.database.queries.sales.PhoneAccountQueries;
import melvefen.database.tables.LogicalTable;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("ONLINE")
@AccessType("property")
public class OnlineAccount extends PhoneAccount {

	public static final Props Properties = new Props();

	/**
	 * Property descriptors for the reference below and for queries; ACCOUNT_STATE and ACCOUNT_TYPE
	 * come from the parent props.
	 */
	public static class Props extends PhoneAccount.Props {

		public PropertiedObject.Property<LogicalTable> LOGICAL_TABLE;
		public PropertiedObject.Property EXT_PAID_FLAG;
		public PropertiedObject.Property<Date> ACKNOWLEDGED_TIME;

	}

	private Reference<LogicalTable> logicalTable = createReference(Properties.LOGICAL_TABLE);
	private boolean extPaidFlag;

	private Date acknowledgedTime;

	public OnlineAccount() {
		super(AccountType.onlinePickupType);
	}

	public OnlineAccount(EventContext context) {
		super(context, AccountType.onlinePickupType);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_table")
	public LogicalTable getLogicalTable() {
		return logicalTable.get();
	}

	public void setLogicalTable(LogicalTable value) {
		logicalTable.set(value);
	}

	@Column(name = "ext_paid_flag")
	public boolean isExtPaidFlag() {
		return this.extPaidFlag;
	}

	public void setExtPaidFlag(boolean isPaid) {
		this.extPaidFlag = isPaid;
	}

	/**
	 * Deliverable orders report the online delivery type, all others the pickup type the
	 * constructors pass in.
	 */
	@Override
	@Transient
	protected AccountType getAccType() {
		if (isDeliverable()) {
			return AccountType.onlineDeliveryType;
		}
		return AccountType.onlinePickupType;
	}

	@Transient
	public Date getAcknowledgedTime() {
		return acknowledgedTime;
	}

	/**
	 * Stamps the time only on the first call, so later calls keep the first acknowledgement; being
	 * transient, it is not saved with the account.
	 */
	public void acknowledge() {
		if (getAcknowledgedTime() == null) {
			setAcknowledgedTime(new Date());
		}
	}

	protected void setAcknowledgedTime(Date time) {
		this.acknowledgedTime = time;
	}

	/**
	 * Combines unassigned online delivery accounts with open pickup accounts, each from its own
	 * query, and refreshes the customer reference of any account whose customer has changed.
	 */
	public static List<OnlineAccount> getOpenOnlineAccounts() {
		ObjectQuery getOpenDeliveries = PhoneAccountQueries
				.getUnassignedDeliveryAccountsForType(AccountType.onlineDeliveryType);
		ObjectQuery getOpenPickup = Query.select(OnlineAccount.class)
				.equals(Properties.ACCOUNT_STATE, AccountState.OPEN)
				.equals(Properties.ACCOUNT_TYPE, AccountType.onlinePickupType);
		List<OnlineAccount> currentAccounts = PersistenceManager.getObjectList(OnlineAccount.class,
				getOpenDeliveries.toString(), null);
		currentAccounts.addAll(PersistenceManager.getObjectList(OnlineAccount.class, getOpenPickup.toString()));

		for (OnlineAccount acc : currentAccounts) {
			if (acc.getCustomer() != null) {
				if (acc.getCustomer().hasChanged()){
					acc.updateCustomerReference();
				}
			}
		}
		return currentAccounts;
	}

	@Override
	@Transient
	public List<PropertiedObject.Property> getCustomerRequirements() {
		// Deliverable orders need an address and an email, pickups only an email.
		if (isDeliverable()) {
			return Customer.REQUIRE_ADDRESS_AND_EMAIL;
		} else {
			return Customer.REQUIRE_EMAIL;
		}
	}

	@Transient
	public boolean isAcknowledged() {
		return getAcknowledgedTime() != null;
	}

	@Transient
	@Override
	public DriverAssignmentSettlementType getDriverAssignmentSettlementTypeForAccount() {
		return DriverAssignmentSettlementType.ONLINE;
	}

	/**
	 * Reports that no delivery zone fee is needed, whether or not the order is deliverable.
	 */
	@Override
	protected boolean needDeliveryZoneFee() {
		return false;
	}
}
