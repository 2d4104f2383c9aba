/*
 * Tracks a persisted phone order that is either delivered or picked up, and keeps its account
 * type, customer requirements and delivery surcharges in step with the deliverable flag.
 * setDeliverable is the main path: it stores the flag, switches the account type, and re-runs
 * automatic delivery adjustments and the price level when the flag changes. It then adds a zone
 * fee through applyDeliveryZoneFee, or removes delivery surcharges when the order goes back to
 * pickup. The deliveryZoneFeeSet flag is shared by needDeliveryZoneFee, applyDeliveryZoneFee and
 * setDeliverable. Static helpers load accounts by driver and state, and save clears a
 * minimum-delivery override once the total reaches the terminal minimum.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.delivery.DeliveryZone;
import melvefen.database.delivery.StreetDirectoryReference;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.DeliveryPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.sales.DollarPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.DriverAssignmentSettlementType;
import melvefen.database.misc.enums.PhoneOrderForceContactStrategy;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.queries.sales.PhoneAccountQueries;
import melvefen.database.users.User;
import melvefen.futureorder.FutureOrderManager;

import org.hibernate.annotations.AccessType;

/**
 * <p>
 * PhoneAccount keeps track of Accounts that are Deliverable or Pickup Orders.
 * </p>
 *
 */
@Entity
@DiscriminatorValue("PHONE")
@AccessType("property")
public class PhoneAccount extends Account {

	/**
	 * Property descriptors used to create this class's references and to build queries such as the
	 * one in getUndeliveredAccountsForDriver.
	 */
	public static class Props extends Account.Props {

		@SuppressWarnings("unused")
		public PropertiedObject.Property<Delivery> DELIVERY;
		@SuppressWarnings("unused")
		public PropertiedObject.Property DELIVERED;
		@SuppressWarnings("unused")
		public PropertiedObject.Property DELIVERABLE;
		@SuppressWarnings("unused")
		public PropertiedObject.Property<User> ALLOWING_USER;
		@SuppressWarnings("unused")
		public PropertiedObject.Property DELIVER_TO_WARN_ZONE;
		@SuppressWarnings("unused")
		public PropertiedObject.Property<DeliveryZone> DELIVERY_ZONE;
	}

	/**
	 * Single shared descriptor set; the reference fields below are created from its entries.
	 */
	public static final PhoneAccount.Props Properties = new PhoneAccount.Props();

	/**
	 * Grey returned by getBackgroundColor for an unlocked account that already has finance
	 * transactions.
	 */
	public static final Color ACCOUNT_PAID = new Color(130, 130, 130);

	/**
	 * getAccType picks TYPE for pickup orders and DELIVERY_TYPE for deliverable ones.
	 */
	public static final AccountType TYPE = AccountType.phoneType;
	public static final AccountType DELIVERY_TYPE = AccountType.deliveryType;

	/**
	 * <p>
	 * deliverable determines whether an instance of an object is Deliverable or
	 * is a Pickup order
	 * </p>
	 */
	private boolean deliverable = false;
	/**
	 * Persisted through isDelivered; set by setDelivered, or by close when a deliverable account
	 * has no items.
	 */
	private boolean delivered = false;
	/**
	 * Has no accessor; becomes true once setDeliverable has run applyDeliveryZoneFee, and
	 * needDeliveryZoneFee clears it when the account holds no delivery surcharge.
	 */
	private boolean deliveryZoneFeeSet =  false;

	private Reference<Delivery> delivery = createReference(Properties.DELIVERY);
	private Reference<User> allowingUser = createReference(Properties.ALLOWING_USER);
	/**
	 * Persisted in the deliv_warn_zone column through isDeliverToWarnZone.
	 */
	private boolean deliverToWarnZone;
	private Reference<DeliveryZone> deliveryZone =  createReference(Properties.DELIVERY_ZONE);

	/**
	 * create a blank persistent object with the account type phone.
	 */
	@Deprecated
	public PhoneAccount() {
		// Starts as a pickup account, because deliverable defaults to false and the type is TYPE.
		super(TYPE);
	}

	/**
	 * Lets subclasses supply their own account type.
	 */
	protected PhoneAccount(AccountType accountType) {
		super(accountType);
	}

	public PhoneAccount(EventContext context, AccountType accountType) {
		super(context, accountType);
	}

	/**
	 * <p>
	 * Overloaded constructor which creates a PhoneAccount object with the
	 * <u>context</u> passed in
	 * </p>
	 * 
	 * @param context
	 *            The event context of the object to be created
	 */
	public PhoneAccount(EventContext context) {

		super(context, TYPE);

	}

	@Override
	@Transient
	public List<PropertiedObject.Property> getCustomerRequirements() {
		// Builds a union of required customer properties from the phone-order contact strategy
		// plus the delivery mode. For example, FORCE_BOTH on a deliverable account gives the
		// phone, email-only and address sets. Entries are appended to an ArrayList, so overlapping
		// sets can repeat a property.
		List<PropertiedObject.Property> requiredProps = new ArrayList<>();
		SystemProperty phoneOrderRequirements = SystemProperty.getInstance();
		PhoneOrderForceContactStrategy strategy = phoneOrderRequirements.getPhoneOrderForceStrategy();

		if (strategy.equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_BOTH)
				|| strategy.equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_PHONE)) {
			requiredProps.addAll(Customer.REQUIRE_PHONE);
		}

		if (strategy.equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_BOTH)
				|| strategy.equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_EMAIL)) {
			requiredProps.addAll(Customer.REQUIRE_EMAIL_ONLY);
		}

		// Requirements are always unioned; adding a more required property
		// doesn't remove previous ones.
		if (this.isDeliverable()) {
			requiredProps.addAll(Customer.REQUIRE_ADDRESS);
		} else {
			requiredProps.addAll(Customer.REQUIRE_BASIC);
		}
		return requiredProps;

	}

	@Override
	@Transient
	public boolean getRequiresCustomer() {
		// Every phone account needs a customer, whether it is delivered or picked up.
		return true;
	}

	@Transient
	protected AccountType getAccType() {
		// Called by both setDeliverable overloads so the stored account type always follows the
		// deliverable flag.
		if (isDeliverable()) {
			return DELIVERY_TYPE;
		}
		return TYPE;
	}

	/**
	 * @see melvefen.database.sales.Account#getLabel()
	 */
	@Override
	@Transient
	public String getLabel() {
		String label;
		// Produces "<type label> Account for <customer name>" when a customer is set, otherwise
		// "New <type label> Account".
		if (hasCustomer()) {
			label = this.getAccountType().getLabel() + " Account for " +
					getCustomer().getName();
		} else {
			label = "New " + this.getAccountType().getLabel() + " Account";
		}
		return label;
	}


	/**
	 * <p>
	 * getter method for deliverable
	 * </p>
	 * 
	 * @return the deliverable
	 */
	@Override
	@Column(name = "deliverable")
	public boolean isDeliverable() {
		return deliverable;
	}

	/**
	 * Adds the delivery fee for the account's zone and returns true on every path, so
	 * setDeliverable marks the fee as handled. If no zone is set, it tries to resolve one from the
	 * customer's street, street type and suburb. A zone with a zero fee adds nothing. A non-zero
	 * fee adds a labelled dollar adjustment. If no zone can be found, it falls back to the
	 * automatic DeliveryPriceAdjustment.
	 */
	private boolean applyDeliveryZoneFee(EventContext context) {
			
			// if the delivery zone on the account is empty yet there is enough information to find one, try to set it.
			if(this.getDeliveryZone() == null && this.getCustomer() != null && this.getCustomer().getStreetDirRef() != null){
				
				// The lookup runs only when the customer has a street directory reference, but it
				// searches by name, type and suburb rather than by that reference.
				StreetDirectoryReference ref = StreetDirectoryReference.findStreetDir(this.getCustomer().getStreetName(),this.getCustomer().getStreetType(),this.getCustomer().getSuburb());
						
				if(ref != null){
					this.setDeliveryZone(ref.getZone());
				}
			}
			
			if(this.getDeliveryZone() != null){
				
				// A zero-fee zone still counts as handled, so setDeliverable will not keep
				// retrying it while the flag stays set.
				if(Price.ZERO_DOLLAR.equals(this.getDeliveryZone().getDeliveryFee())){
					return true;
				}
				
		        // Combines the manager's delivery-fee setting with the zone's fee amount, and
		        // shows the amount in the label.
		        DollarPriceAdjustment adj2 = new DollarPriceAdjustment(PriceAdjustmentManager.getInstance().getDeliveryFee(), this.getDeliveryZone().getDeliveryFee(), context);
		        adj2.setLabel("Delivery Fee ("+ this.getDeliveryZone().getDeliveryFee().toString(true)+")");
		        this.addSalesPriceAdjustment(adj2, context);
				return true;
			}
			
			// Reached only when no zone could be set, so the default delivery adjustment is used
			// instead of a zone fee.
			getPriceAdjHelper().applySingleAutomaticAdjustment(context, DeliveryPriceAdjustment.class);
		
		return true;
	}
	
	/**
	 * Returns false whenever delivery zones are disabled. Otherwise it first clears
	 * deliveryZoneFeeSet if no surcharge remains on the account, so a surcharge removed elsewhere
	 * allows the fee to be applied again. It then returns true for deliverable accounts whose fee
	 * is not yet set.
	 */
	protected boolean needDeliveryZoneFee(){
		
		if (! SystemProperty.getInstance().isUseDeliveryZones()) {
			return false;
		}
		
		if(! hasDeliverySurcharge())
			deliveryZoneFeeSet = false;
		
		return this.deliverable && ! deliveryZoneFeeSet;
	}
	
	private boolean hasDeliverySurcharge(){
		// True when at least one of the account's price adjustments is of the DELIVERY_SURCHARGE
		// type.
		return PriceAdjustmentManager.getInstance().getMatching(this.getPriceAdjustments(),PriceAdjustmentType.DELIVERY_SURCHARGE ).size() > 0 ;
	}

	public void setDeliverable(boolean isDeliverable, EventContext context) {
		// The previous value is kept so the adjustment and price-level work below runs only on a
		// real change, while the account type is refreshed on every call.
		boolean wasDeliverable = this.deliverable;
		this.deliverable = isDeliverable;
		setAccountType(getAccType());

		// Without zones, the automatic delivery adjustment is re-evaluated; with zones,
		// delivery-zone triggers may add their own surcharge; the highest active price level is
		// then chosen again for the new mode.
		if (isDeliverable != wasDeliverable) {
			if (!SystemProperty.getInstance().isUseDeliveryZones()) {
				getPriceAdjHelper().applySingleAutomaticAdjustment(context, DeliveryPriceAdjustment.class);
			}
			if (needDeliveryZoneFee()) {
				getPriceAdjHelper().addTriggeredPriceAdjustmentbyTrigger(
						AbstractTrigger.getTriggersByType(AbstractTrigger.Types.DELIVERY_ZONE_TYPE), context);
			}
			getPriceAdjHelper().useHighestActivePriceLevel(new HashSet<PriceLevel>(PriceLevel.getAllPriceLevels()),
					true, context, "Account changed from pickup to delivery");
		}
		
		// Checks for an existing surcharge again, because the triggers above may have already
		// added one, and applying the zone fee as well would charge twice.
		if (needDeliveryZoneFee() && !hasDeliverySurcharge()) {
			
			this.deliveryZoneFeeSet = applyDeliveryZoneFee(context);

		} else if (!this.deliverable && this.deliveryZoneFeeSet) {
			if(hasDeliverySurcharge()){
				// Matches are gathered into a separate list before removal, so the account's
				// adjustment list is not changed while it is being iterated.
				List<SalesPriceAdjustment> filteredAdjustments = new ArrayList<SalesPriceAdjustment>();
				for(SalesPriceAdjustment s : this.getPriceAdjustments()){
					if(s.getType().equals(PriceAdjustmentType.DELIVERY_SURCHARGE)){
						filteredAdjustments.add(s);
					}
				}
				
				getPriceAdjHelper().removePriceAdjustments(filteredAdjustments, context);
			}

			this.deliveryZoneFeeSet = false;
		}
	}

	@Override
	@Transient
	public Date getCreationDateTime() {
		return super.getCreationDateTime();
	}

	/**
	 * This only returns the value stored in the account, which isn't
	 * necessarily the same as the current delivery fee.
	 * 
	 * @return the total of the delivery surcharges applied to this account. 0 if
	 *         the account has no delivery surcharge.
	 */
	@Transient
	public Price getDeliveryFee() {

		// Sums the saved values of the account's delivery surcharges and negates the total. For
		// example, saved values of -3.00 and -2.00 sum to -5.00 and are returned as 5.00. The
		// current zone or system fee is not consulted.
		List<SalesPriceAdjustment> adjs = PriceAdjustmentManager.getInstance().getMatching(this.getPriceAdjustments(),PriceAdjustmentType.DELIVERY_SURCHARGE ); 
		
		if(adjs.size() == 0)
			return Price.ZERO_DOLLAR;
		
		Price feeTotal = Price.ZERO_DOLLAR;
		
		for(SalesPriceAdjustment adj: adjs){
			feeTotal = feeTotal.add(adj.getSavedValue());
		}
		
		return feeTotal.multiply(-1);

	}
	
	@Override
	public boolean needsInfo() {
		// An account needs more information exactly when it has no customer.
		return ! hasCustomer() ;
	}

	@Override
	public List<SalesLineItem> setCustomer(Customer customer, EventContext context) {
		// The superclass applies the customer first. Clearing the customer returns an empty list
		// instead of the items the superclass produced.
		List<SalesLineItem> newItems = super.setCustomer(customer, context);
		if (customer == null) {
			return new ArrayList<SalesLineItem>();
		}

		SystemProperty props = SystemProperty.getInstance();
		if (props.isAutoFillLastComment() && !hasComment()) {
			// When auto-fill is on and this account has no comment, the comment is copied from the
			// customer's last account; the result is cast to PhoneAccount.
			PhoneAccount previous = (PhoneAccount) AccountQueries.getLastAccountForCustomer(this, customer);
			if (previous != null && previous.hasComment()) {
				setComment(previous.getComment());
			}
		}

		return newItems;
	}

	@Override
	@Transient
	public Color getBackgroundColor() {

		// Marks unlocked accounts that already carry finance transactions with the paid colour.
		if (!getFinanceTransactions().isEmpty() && !isLocked()) {
			return ACCOUNT_PAID;
		}
		return super.getBackgroundColor();
	}

	/**
	 * @return the delivery
	 */
	@ManyToOne
	@JoinColumn(name = "FK_sales_delivery")
	public Delivery getDelivery() {
		return delivery.get();
	}

	public void setDelivery(Delivery newDelivery) {
		delivery.set(newDelivery);
	}

	public boolean hasDelivery() {
		return getDelivery() != null;
	}

	/**
	 * @return whether the account has been delivered
	 */
	@Column(name = "delivered")
	public boolean isDelivered() {
		return this.delivered;
	}

	/**
	 * Only sets the flag to true; the protected setDelivered(boolean) can also set it back to
	 * false.
	 */
	public void setDelivered() {
		delivered = true;
	}

	@Column(name = "deliv_warn_zone")
	public boolean isDeliverToWarnZone() {
		return deliverToWarnZone;
	}

	public void setDeliverToWarnZone(boolean sendToWarn) {
		deliverToWarnZone = sendToWarn;
	}

	/**
	 * <p>
	 * Returns all delivery accounts for a driver, both those that are delivered
	 * and those that are <b>not</b> delivered.
	 * </p>
	 * 
	 * @param driver
	 *            The driver to pick deliveries for
	 * @param deliveryState
	 *            The delivery state the delivery must be at
	 * @return The list of accounts
	 */
	public static List<Account> getAccountsForDriver(User driver, String deliveryState) {

		// Runs the same query twice, first for delivered accounts and then for undelivered ones,
		// and appends the second list to the first. Both runs require an ACTIVE delivery for this
		// driver in the given delivery_state.
		List<Account> accounts = PersistenceManager
				.getObjectList(
						Account.class,
						"SELECT sales_account.* FROM sales_account, sales_delivery WHERE sales_delivery.FK_config_user_driver = ? "
								+ "AND sales_account.FK_sales_delivery = sales_delivery.ID "
								+ "AND sales_account.delivered = ? AND sales_delivery.delivery_state = ? AND sales_delivery.system_state = 'ACTIVE' ",
						new Object[] { driver.getID(), true, deliveryState });

		accounts.addAll(PersistenceManager
					.getObjectList(
							Account.class,
							"SELECT sales_account.* FROM sales_account, sales_delivery WHERE sales_delivery.FK_config_user_driver = ? "
									+ "AND sales_account.FK_sales_delivery = sales_delivery.ID "
									+ "AND sales_account.delivered = ? AND sales_delivery.delivery_state = ? AND sales_delivery.system_state = 'ACTIVE' ",
							new Object[] { driver.getID(), false, deliveryState }));
		return accounts;
	}

	public static List<PhoneAccount> getUndeliveredAccountsForDriver(User driver) {

		// Joins each account to its delivery and keeps open, undelivered accounts whose delivery
		// has this driver.
		return PersistenceManager.getObjectList(PhoneAccount.class,
				Query.select(PhoneAccount.class).linkUsing(Properties.DELIVERY, Delivery.Properties.ID).
				equals(Delivery.Properties.DRIVER, driver).
				equals(Properties.DELIVERED, Boolean.FALSE).
				equals(Properties.ACCOUNT_STATE, AccountState.OPEN).toString());
	}

	public static List<Account> getUnassignedDeliveryAccounts() {
		// Uses a fixed query with no parameters.
		return PersistenceManager.getObjectList(Account.class,
				PhoneAccountQueries.GET_UNASSIGNED_DELIVERY_ACCOUNTS, null);
	}

	public static List<PhoneAccount> getCurrentAccounts() {
		List<PhoneAccount> accounts = new ArrayList<PhoneAccount>();
		// Returns open pickup phone accounts (PHONE type with deliverable = 0), followed by
		// unassigned accounts of the delivery type.
		accounts.addAll(PersistenceManager.getObjectList(PhoneAccount.class,
				"SELECT sales_account.* FROM sales_account WHERE sales_account.account_type = 'PHONE' "
						+ "AND sales_account.deliverable = 0 AND sales_account.account_state = 'OPEN'", null));
		accounts.addAll(PersistenceManager.getObjectList(PhoneAccount.class,
				PhoneAccountQueries.getUnassignedDeliveryAccountsForType(DELIVERY_TYPE).toString(), null));

		return accounts;
	}

	/**
	 * @see melvefen.database.sales.Account#close(melvefen.database.EventContext)
	 */
	@Override
	public void close(EventContext context) {
		// A deliverable account closed with no items is marked delivered, so it drops out of
		// undelivered queries such as getUndeliveredAccountsForDriver.
		super.close(context);

		if (isDeliverable() && getItems().isEmpty()) {
			setDelivered();
		}
	}

	@Override
	@Transient
	public Customer getCustomer() {
		Customer theCustomer = super.getCustomer();
		// A persisted account with no customer logs a warning and returns a NULL_CUSTOMER
		// placeholder; an unsaved account can still return null.
		if (this.isPersistent() && theCustomer == null) {
			MelveFen.LOG.warn("The PHONE account " + this.getID() + " has a null customer.");
			theCustomer = new Customer.NULL_CUSTOMER();
		}
		return theCustomer;
	}

	@Override
	protected String createRendererLabel() {
		String toReturn;
		if (hasCustomer()) {
			toReturn = getCustomer().getName();
		} else {
			toReturn = "No customer";
		}
		return toReturn;
	}

	@Override
	@Transient
	public boolean isClosePossible() {

		// If driver assignment is not enabled for this account's settlement type, only the base
		// rules decide. Otherwise a deliverable account that is not yet delivered and still has
		// items cannot be closed.
		if (!SystemProperty.getInstance().canAssignDriver(
				getDriverAssignmentSettlementTypeForAccount())) {

			return super.isClosePossible();
		}

		// an undelivered delivery account with items cannot be closed
		return (!((isDeliverable() && !isDelivered()) && !getItems().isEmpty())) && super.isClosePossible();
	}

	protected void setDelivered(boolean value) {
		this.delivered = value;
	}

	/**
	 * Unlike the public overload, this sets the flag and account type without touching price
	 * adjustments or the zone fee.
	 */
	protected void setDeliverable(boolean value) {
		this.deliverable = value;
		setAccountType(getAccType());
	}

	public void setAllowingUser(User user) {
		allowingUser.set(user);
	}

	@ManyToOne
	@JoinColumn(name="FK_allowing_user")
	public User getAllowingUser() {
		return allowingUser.get();
	}

	@Transient
	public boolean isMinimumDeliveryOverriden() {
		// The minimum delivery order counts as overridden while an allowing user is recorded.
		return ! allowingUser.isNull();
	}

	public boolean requireMinimumOrderPrompt(Terminal terminal) {
		// A prompt is needed only for an open, deliverable account with items whose total changed
		// and is below a positive terminal minimum. For example, a minimum of 20.00 and a total of
		// 15.00 gives true, while a minimum of 0 never prompts.
		Price minDelivery = terminal.getMinimumDeliveryOrder();
		Price total = this.getTotalForMinOrderPrompt();

		return (minDelivery.greaterThan(Price.ZERO_DOLLAR) && isOpen() && isTotalChanged() && isDeliverable()
				&& total.lessThan(minDelivery) && hasItems());
	}

	@Transient
	public Price getTotalForMinOrderPrompt() {
		// When the delivery fee does not count towards the minimum, the system-wide delivery fee
		// is subtracted. For example, a total of 25.00 and a fee of 5.00 gives 20.00, whatever
		// surcharge the account actually carries.
		boolean incDeliveryFee = SystemProperty.getInstance().isDeliveryFeeCountsToMinOrderAmount();
		Price total = getTotal();
		if (!incDeliveryFee) {
			total = total.subtract(SystemProperty.getInstance().getDeliveryFee().getDollarAmount());
		}
		return total;
	}

	/**
	 * Clears the minimum delivery override once the total reaches the
	 * terminal's minimum delivery order.
	 */
	@Override
	public void save() {
		// The save context must be set up first because the terminal is read from
		// currentSaveContext. The override is cleared once getTotal, which includes any delivery
		// fee, is at least the terminal minimum.
		initCurrentSaveContext();
		if (isTotalChanged() && isMinimumDeliveryOverriden() && isOpen()) {
			Terminal terminal = currentSaveContext.getTerminal();
			Price minDelivery = terminal.getMinimumDeliveryOrder();
			if (!this.getTotal().lessThan(minDelivery)) {
				this.setAllowingUser(null);
			}
		}
		super.save();
	}

	@Override
	@Transient
	public boolean isWastageCheckNeeded() {
		// Skips the wastage check when the future-order manager will intercept printing for this
		// account.
		return super.isWastageCheckNeeded() && !FutureOrderManager.getInstance().checkInterceptPrintConditions(this);
	}

	@Override
	public boolean shouldAutoFillAccount() {
		return SystemProperty.getInstance().isAutoFillLastItemsPhone();
	}

	@Transient
	public DriverAssignmentSettlementType getDriverAssignmentSettlementTypeForAccount() {

		// A fixed settlement type that isClosePossible passes to the driver-assignment check.
		return DriverAssignmentSettlementType.PHONE;

	}

	@Transient
	public DeliveryZone getDeliveryZone() {
		// Marked @Transient under property access, so the zone is not mapped through this getter.
		return deliveryZone.get();
	}

	public void setDeliveryZone(DeliveryZone deliveryZone) {
		this.deliveryZone.set(deliveryZone);
	}

}
