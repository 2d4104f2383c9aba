package melvefen.database.sales;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.CostedItem;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.Course;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.stock.usage.StockUsageWatchdog;
import melvefen.database.users.AllPermissions;
import melvefen.database.users.User;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_item")
@DiscriminatorColumn(name = "type")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public abstract class SalesLineItem extends PersistentObject implements SaveableChild, CostedItem, Displayable {
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property COURSE;
		public PropertiedObject.Property SEAT;
		public PropertiedObject.Property HOLD_TIME;
		public PropertiedObject.Property LOYALTY_POINTS_AVAILABLE;
		public PropertiedObject.Property OPEN_PRICE;
		public PropertiedObject.Property<Customer> CUSTOMER;
		public PropertiedObject.Property<Account> ACCOUNT;
		public PropertiedObject.Property NOTES;
		public PropertiedObject.Property<Terminal> ORIGINAL_TERMINAL;
		public PropertiedObject.Property<SalesItemQuantity> SAVED_QUANTITIES;
		public PropertiedObject.Property<FinanceTransaction> TRANSACTIONS;
		public PropertiedObject.Property<SalesItemPriceAdjustmentLink> ITEM_ADJUSTMENT_LINKS;
		public PropertiedObject.Property WEIGHT_MANUALLY_ENTERED;
		public PropertiedObject.Property<String> EXT_ID;
		public DerivedProperty<String> SEAT_NAME = new DerivedProperty<String>(SalesLineItem.class, "seatName");
	}

	public static final Props Properties = new Props();

	@SuppressWarnings("unchecked")
	public SalesLineItem() {
	}

	/**
	 * Constructor for create.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public SalesLineItem(int newCourse, int newSeat, EventContext context) {
		this(new Integer(newCourse), newSeat, context, "NOT_PRINTED");
		customer.collapse();
	}

	/**
	 * Constructor for create.
	 * 
	 */
	public SalesLineItem(Integer newCourse, int newSeat, EventContext context, String printState) {
		course = newCourse;
		seat = newSeat;
		SalesItemQuantity qty = new SalesItemQuantity(SalesQuantity.ONE, "ACTIVE", printState, this, context);
		localQuantities.add(qty);
	}

	/**
	 * The copy takes its original terminal from the context, not from copy. Each price adjustment
	 * is copied into a new link, and links or adjustments that are null are logged and skipped.
	 * Without deep the copy has no quantities at all.
	 */
	SalesLineItem(SalesLineItem copy, EventContext context, boolean deep) {
		course = copy.course;
		seat = copy.seat;
		holdTime = copy.holdTime;
		loyaltyPointsAvailable = copy.loyaltyPointsAvailable;
		openPrice = copy.openPrice;
		notes = copy.notes;
		customer.set(copy.getCustomer());
		originalTerminal.set(context.getTerminal());

		localQuantities.clear();
		hasTransactions = copy.hasTransactions;

		for (SalesItemPriceAdjustmentLink link : copy.getItemAdjustmentLinks()) {
			if (link != null && link.getSalesPriceAdjustment() != null) {
				itemAdjustmentLinks.add(new SalesItemPriceAdjustmentLink(this, link.getSalesPriceAdjustment().copy()));
			} else {
				MelveFen.LOG.warn("** Missing Price Adjustment for " + copy + " while copying, ignoring **");
			}
		}
		// A deep copy turns both local and saved quantities into new ACTIVE, NOT_PRINTED local
		// ones, so nothing in the copy counts as saved or printed.
		if (deep) {
			for (SalesItemQuantity localQty : copy.localQuantities) {
				localQuantities.add(new SalesItemQuantity(localQty.getQuantity(), "ACTIVE", "NOT_PRINTED", this, context));
			}

			for (SalesItemQuantity savedQty : copy.savedQuantities) {
				localQuantities.add(new SalesItemQuantity(savedQty.getQuantity(), "ACTIVE", "NOT_PRINTED", this, context));
			}
		}
	}

	public void init() {
		super.init();
	}

	public abstract SalesLineItem copy(EventContext eventContext, boolean persistSavedQuantities);

	public abstract Collection<VirtualPrinter> getDocketPrinters(Terminal terminal);

	public abstract boolean isPrintableThrough(Terminal terminal, VirtualPrinter printer);

	/**
	 * Returns all saved and unsaved <code>SalesItem</code>s for this
	 * <code>SalesLineItem</code>.
	 * 
	 */
	@Transient
	public abstract List<SalesItem> getSalesItems();

	/**
	 * Get the price of 1 of this sales item, including applicable adjustments,
	 * and modifiers
	 */
	@Transient
	public Price getPricePerItem() {
		return getPrice(SalesQuantity.ONE);
	}

	/**
	 * Returns the price of the entire line item, or if this is a split item,
	 * then the price for the portion split off.
	 * 
	 */
	@Transient
	@Override
	public Price getPrice() {
		return getPrice(getQuantity());
	}

	/**
	 * Returns the price of the entire line item, without taking into account
	 * any adjustments or quantities
	 * 
	 */
	@Transient
	public abstract Price getBasePrice();

	/**
	 * Returns the price for a quantity. If qty is ONE, the price is 1 item
	 * price. If qty is negative, then the return should also be negative.
	 */
	protected abstract Price getPrice(SalesQuantity qty);

	public abstract void setPrice(Price price, EventContext context);

	@Transient
	public abstract Price getUnadjustedPrice();

	@Transient
	public Collection<SalesPriceAdjustment> getPriceAdjustments() {
		// LinkedHashSet keeps link order and lists an adjustment once even if several links point
		// to it. Links with no adjustment are skipped.
		Set<SalesPriceAdjustment> adjustments = new LinkedHashSet<SalesPriceAdjustment>();

		for (SalesItemPriceAdjustmentLink link : itemAdjustmentLinks) {
			if (link.getSalesPriceAdjustment() != null) {
				adjustments.add(link.getSalesPriceAdjustment());
			}
		}

		return adjustments;
	}

	@Transient
	public Collection<SalesPriceAdjustment> getPriceAdjustmentsNotIncludingPriceLevelAdjs() {
		Set<SalesPriceAdjustment> adjustments = new LinkedHashSet<SalesPriceAdjustment>();

		for (SalesItemPriceAdjustmentLink link : itemAdjustmentLinks) {
			if (link.getSalesPriceAdjustment() != null && !PriceAdjustmentType.PRICE_LEVEL.equals(link.getSalesPriceAdjustment().getType())) {
				adjustments.add(link.getSalesPriceAdjustment());
			}
		}

		return adjustments;
	}

	/**
	 * Account-level adjustments are rejected. An adjustment already linked is not linked a second
	 * time, but the account recalculation and the log entry still happen.
	 */
	public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
		if (PriceAdjustmentLevel.ACCOUNT_LEVEL.equals(adjustment.getLevel())) {
			throw new IllegalArgumentException("Cannot add adjustment to this item, adjustment is account level " + adjustment);
		}

		if (!getPriceAdjustments().contains(adjustment)) {
			itemAdjustmentLinks.add(new SalesItemPriceAdjustmentLink(this, adjustment));
		}

		if( getAccount() != null ) {
			getAccount().getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
		}
		TerminalEventLog.logAddAdjustment(context, adjustment, this);
	}

	public boolean removePriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
		TerminalEventLog.logRemoveAdjustment(context, adjustment, this);
		return removePriceAdjustment(adjustment, true);
	}

	public boolean removePriceAdjustment(SalesPriceAdjustment adjustment, boolean recalcForAccount, EventContext context) {
		TerminalEventLog.logRemoveAdjustment(context, adjustment, this);
		return removePriceAdjustment(adjustment, recalcForAccount);
	}

	/**
	 * Drops every link whose adjustment matches, and also any link whose adjustment is null. The
	 * return value ORs removeSalesLineItemLink over every link, matching or not. The account
	 * recalculation runs only when recalculateForAccount is set.
	 */
	private boolean removePriceAdjustment(SalesPriceAdjustment adjustment, boolean recalculateForAccount) {
		if (adjustment == null) {
			return false;
		}
		List<SalesItemPriceAdjustmentLink> removeList = new ArrayList<SalesItemPriceAdjustmentLink>();
		boolean retVal = false;

		for (SalesItemPriceAdjustmentLink link : itemAdjustmentLinks) {
			if (link.getSalesPriceAdjustment() == null || link.getSalesPriceAdjustment().equals(adjustment)) {
				removeList.add(link);
			}
			retVal |= adjustment.removeSalesLineItemLink(link);
		}

		itemAdjustmentLinks.removeAll(removeList);
		adjustment.tearDownUsages();

		if (recalculateForAccount) {
			Account accountForItem = getAccount();
			if (recalculateForAccount && accountForItem != null) {
				accountForItem.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
			}
		}

		return retVal;
	}

	/**
	 * Batch removal writes no event log entry and does no account recalculation. Null entries are
	 * ignored.
	 */
	public void removePriceAdjustments(Collection adjustmentsToRemove) {
		Iterator it = adjustmentsToRemove.iterator();
		while (it.hasNext()) {
			SalesPriceAdjustment adj = (SalesPriceAdjustment) it.next();
			removePriceAdjustment(adj, false);
		}
	}

	@Transient
	public List<SalesPriceAdjustment> getDiscounts() {
		return PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentDirection.DISCOUNT);
	}

	@Transient
	public List<SalesPriceAdjustment> getSurcharges() {
		return PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentDirection.SURCHARGE);
	}

	@Transient
	public boolean isDiscounted() {
		return !getDiscounts().isEmpty();
	}

	@Transient
	public boolean isSurcharged() {
		return !getSurcharges().isEmpty();
	}

	@Transient
	public abstract Price getAccountDiscountTotal();

	@Transient
	protected abstract Price getPriceOfMods();

	@Transient
	public boolean isPriceAdjusted() {
		// Links with a null adjustment still count here.
		return !itemAdjustmentLinks.isEmpty();
	}

	@Transient
	public Price getDiscountsTotal() {
		if (!isDiscounted()) {
			return Price.ZERO_DOLLAR;
		}
		Price total = Price.ZERO_DOLLAR;
		List<SalesPriceAdjustment> discounts = PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentDirection.DISCOUNT);
		for (SalesPriceAdjustment discount : discounts) {
			total = total.add(discount.getValue());
		}
		return total;
	}

	@Transient
	public String getDiscountsAsString() {
		if (!isDiscounted()) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (SalesPriceAdjustment discount : getDiscounts()) {
			if (discount.getType().isDisplayOnReceipt()) {
				if (buffer.length() > 0) {
					buffer.append(", ");
				}
				buffer.append(discount.getLabel());
				if (!discount.getLabel().contains(discount.getValue(this).abs().toString())) {
					buffer.append(" ");
					buffer.append(discount.getValue(this).negate());
				}
			}
		}
		return buffer.toString();
	}

	@Transient
	public String getSurchargesAsString() {
		if (!isSurcharged()) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		for (SalesPriceAdjustment surcharge : getSurcharges()) {
			if (surcharge.getType().isDisplayOnReceipt()) {
				if (buffer.length() > 0) {
					buffer.append(", ");
				}
				buffer.append(surcharge.getLabel());
				if (!surcharge.getLabel().contains(surcharge.getValue(this).abs().toString())) {
					buffer.append(" ");
					buffer.append(surcharge.getValue(this).negate());
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Return the total quantity of all quantities on this line item.
	 * 
	 */
	@Transient
	public SalesQuantity getQuantity() {
		// Local and saved quantities together. A negative total means a refund.
		SalesQuantity value = SalesQuantity.ZERO;
		value = value.add(SalesItemQuantity.getTotalQuantity(getLocalQuantities()));
		value = value.add(SalesItemQuantity.getTotalQuantity(savedQuantities));
		return value;
	}

	@Transient
	public boolean isRefund() {
		return getQuantity().lessThan(0L);
	}

	@Transient
	public List<SalesItemQuantity> getSalesItemQuantities() {
		List<SalesItemQuantity> quantities = new ArrayList<SalesItemQuantity>(savedQuantities.size() + localQuantities.size());
		quantities.addAll(getLocalQuantities());
		quantities.addAll(savedQuantities);
		return quantities;
	}

	/**
	 * Get the quantity objects associated with this object.
	 * 
	 */
	@OneToMany(mappedBy = "salesLineItem", targetEntity = SalesItemQuantity.class, fetch = FetchType.LAZY)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
	public List<SalesItemQuantity> getSavedQuantities() {
		return savedQuantities.getUnmodifiable();
	}

	@Transient
	public void clearAllQuantities() {
		getLocalQuantities().clear();
		savedQuantities.clear();
	}

	public void addSavedQuantities(SalesItemQuantity qty) {
		savedQuantities.add(qty);
	}

	/**
	 * Returns true if this item is allowed to be modified. Conditions that
	 * might result in a false value
	 * <ul>
	 * <li>Item contains components linked to an inactive price level</li>
	 * <li>Item is linked to a closed account</li>
	 * <li>Item is linked to a payment</li>
	 * <li>User does not have permission to access inactive price levels</li>
	 * </ul>
	 * 
	 */
	public boolean isModifiable(EventContext context) {
		// Checks run in this order: paid items, then accounts that refuse new items, then items
		// whose loyalty points are taken. The item must belong to an account. A user allowed
		// inactive price levels then skips the price-level scan.
		if (hasFinanceTransactions()) {
			return false;
		}

		if (!getAccount().allowsOrderingItems()) {
			return false;
		}

		if (!isLoyaltyPointsAvailable()) {
			return false;
		}

		if (context.getUser().hasPermission(AllPermissions.USE_INACTIVE_PRICE_LEVEL)) {
			return true;
		}

		boolean priceLevelActive = true;
		SalesComponent currentComponent = null;
		Iterator itemIt = getSalesItems().iterator();
		// Stops at the first inactive price level. Each check uses the current time and this
		// item's account.
		while (itemIt.hasNext() && priceLevelActive) {
			SalesItem salesItem = (SalesItem) itemIt.next();
			SalesComponent aComp = salesItem.getComponent();
			if (aComp != null) {
				priceLevelActive = aComp.getPriceLevel().isActive(new TriggerActivationContext(context, new Date(), getAccount()));
			} else {
				Iterator compIt = salesItem.getComponents().iterator();
				while (compIt.hasNext() && priceLevelActive) {
					currentComponent = (SalesComponent) compIt.next();
					priceLevelActive = currentComponent.getPriceLevel().isActive(new TriggerActivationContext(context, new Date(), getAccount()));
				}
			}
		}
		return priceLevelActive;
	}

	/**
	 * Sets the quantity of this <code>SalesLineItem</code>.
	 * 
	 * <p>
	 * If the new quantity is greater than the current quantity the quantity
	 * grows. however if the new quantity is less than the current quantity this
	 * represents a refund.
	 * 
	 */
	public void setQuantity(SalesQuantity newQuantity, EventContext context) {
		// A negative quantity is recorded as REFUNDED and any other as ACTIVE.
		setQuantity(newQuantity, context, newQuantity.lessThan(0L) ? "REFUNDED" : "ACTIVE");
	}

	public void setQuantity(SalesQuantity newQuantity, EventContext context, String systemStateType) {
		// Any failure is logged and swallowed. Local quantities stay unchanged if the helper
		// throws, since they are replaced only after it returns.
		try {
			SalesLineItemHelper helper = new SalesLineItemHelper(this);
			setLocalQuantities(helper.calculateNewLocalQuantities(newQuantity, context, systemStateType));
		} catch (Exception e) {
			MelveFen.LOG.error("setQuantity() failed for SalesLineItem:" + this, e);
		}

	}

	protected abstract boolean hasSavedItems();

	/**
	 * Moves qty from this line to target, which must be unsaved and have no saved quantities; qty
	 * must be above zero and no more than getQuantity(). ACTIVE local quantities are used first,
	 * then ACTIVE saved ones. For example, with local ACTIVE 2, saved ACTIVE 3 and a split of 4,
	 * the local 2 is dropped, then 2 is taken from the saved 3.
	 */
	private void splitQuantity(SalesQuantity qty, SalesLineItem target, EventContext context) {
		if (target.isPersistent()) {
			throw new IllegalArgumentException("Target should not yet be persistent. Target : " + target);
		}

		if (!target.getSavedQuantities().isEmpty()) {
			throw new IllegalArgumentException("Target should not have saved quantities. # Saved Qty: " + target.getSavedQuantities().size());
		}

		if (qty.lessThanOrEquals(0L)) {
			throw new IllegalArgumentException("The qty must be positive not null instead of " + qty + " with the current implementation.");
		}
		if (getQuantity().lessThan(qty)) {
			throw new IllegalArgumentException("The qty to transfer " + qty + " is greater than the line quantity of " + getQuantity());
		}

		SalesQuantity toRemove = qty;

		List<SalesItemQuantity> localQtys = new ArrayList<SalesItemQuantity>(getLocalQuantities());
		for (SalesItemQuantity nextLocal : localQtys) {
			if (nextLocal.getItemState().equals("ACTIVE")) {
				// A local quantity that is used up is removed outright. One that is partly used is
				// replaced by a new NOT_PRINTED quantity holding the rest, so local 3 minus 2
				// leaves a new local 1.
				SalesQuantity newQty = nextLocal.getQuantity().subtract(toRemove);
				localQuantities.remove(nextLocal);
				if (newQty.lessThanOrEquals(0L)) {
					toRemove = toRemove.subtract(nextLocal.getQuantity());
				} else {
					localQuantities.add(new SalesItemQuantity(newQty, "ACTIVE", "NOT_PRINTED", this, context));
					toRemove = SalesQuantity.ZERO;
				}
			}
		}

		if (toRemove.greaterThan(0L)) {
			List activeSavedQty = SalesItemQuantity.getMatchingQuantities(savedQuantities, new SalesItemQuantity.StateQuantityComparator("ACTIVE"));
			for (Iterator it = activeSavedQty.iterator(); it.hasNext() && toRemove.greaterThan(0L);) {
				SalesItemQuantity savedQuantity = (SalesItemQuantity) it.next();

				// A saved quantity that fits inside what is left moves whole to the target. A
				// larger one only yields a new target quantity of the remainder, built from that
				// saved quantity.
				if (savedQuantity.getQuantity().lessThanOrEquals(toRemove)) {
					savedQuantities.remove(savedQuantity);
					target.savedQuantities.add(savedQuantity);
					toRemove = toRemove.subtract(savedQuantity.getQuantity());
				} else {
					// split the item quantity
					target.savedQuantities.add(new SalesItemQuantity(toRemove, savedQuantity, target));
					toRemove = SalesQuantity.ZERO;
				}
			}
		}
		// The target's own quantity is then set to the full split amount through the normal
		// setQuantity path.
		target.setQuantity(qty, context);
	}

	/**
	 * The source's quantities are added here but not removed from the source.
	 */
	protected void mergeQuantity(SalesLineItem source, EventContext context) {

		localQuantities.addAll(source.getLocalQuantities());
		savedQuantities.addAll(source.getSavedQuantities());
	}

	/**
	 * Returns a SalesQuantity representing the quantity of this SalesItem yet
	 * to be saved to the DB
	 * 
	 */
	@Transient
	public SalesQuantity getUnsavedQuantity() {
		SalesQuantity qty = SalesQuantity.ZERO;
		for (SalesItemQuantity nextLocal : getLocalQuantities()) {
			qty = qty.add(nextLocal.getQuantity());
		}
		return qty;
	}

	/**
	 * Checks if there are any unsaved changes to this item, i.e. that the
	 * localQuantities Collection is not empty.
	 * 
	 */
	public boolean hasUnsavedQuantity() {
		return !getLocalQuantities().isEmpty();
	}

	/**
	 * Returns the quantity already saved to the database
	 * 
	 */
	@Transient
	public SalesQuantity getSavedQuantity(boolean printed) {
		// Counts only persistent saved quantities.
		List<SalesItemQuantity> matches = getSavedSalesItemQuantity(printed);
		return SalesItemQuantity.getTotalQuantity(matches);
	}

	/**
	 * Returns the List of SalesItemQuantity objects that have been saved to the
	 * database with that fulfill the printed criteria, i.e. if printed is true
	 * then all the items that have been printed will be returned.
	 * 
	 */
	@Transient
	public List<SalesItemQuantity> getSavedSalesItemQuantity(boolean printed) {
		List<SalesItemQuantity> matches = getSavedSalesItemQuantity(printed, true);

		return matches;
	}

	/**
	 * Returns the List of SalesItemQuantity objects that have been saved to the
	 * database with that fulfill the printed criteria, i.e. if printed is true
	 * then all the items that have been printed will be returned.
	 * 
	 */
	@Transient
	public List<SalesItemQuantity> getSavedSalesItemQuantity(boolean printed, boolean isPersistent) {
		List<SalesItemQuantity> matches = SalesItemQuantity.getMatchingQuantities(savedQuantities, new SalesItemQuantity.PrintQuantityComparator(printed, isPersistent));
		return matches;
	}

	/**
	 * Returns the same results as getSavedQuantity(), but with an ItemState as
	 * well. ItemState can be ACTIVE, DELETED, DELETED_WASTED, or MOVED.
	 * 
	 * Use this method to retrieve the net quantity for a corresponding
	 * ItemState when the Quantity of the SalesItem was changed via a
	 * SalesItemQuantity. This allows segmenting summary data by ItemState,
	 * which is not impacted by note style adjustments and splitting of the
	 * SalesItem.
	 * 
	 */
	public SalesQuantity getSavedQuantity(String itemState) {
		// Only the four states listed are accepted here, not the REFUNDED states. A null state
		// throws IllegalArgumentException.
		if (itemState != null
				&& (itemState.equals("ACTIVE") || itemState.equals("DELETED") || itemState.equals("MOVED") || itemState
						.equals("DELETED_WASTED"))) {
			List<SalesItemQuantity> matches = SalesItemQuantity.getMatchingQuantities(savedQuantities, new SalesItemQuantity.StateQuantityComparator(itemState));
			return SalesItemQuantity.getTotalQuantity(matches);
		} else {
			String s = "State must be one of ACTIVE, DELETED, DELETED_WASTED or MOVED";
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Returns the same results as getQuantity(), but with an ItemState as well.
	 * ItemState can be ACTIVE, DELETED, DELETED_WASTED, REFUNDED,
	 * REFUNDED_WASTED or MOVED.
	 * 
	 * Use this method to retrieve the net quantity for a corresponding
	 * ItemState when the Quantity of the SalesItem was changed via a
	 * SalesItemQuantity. This allows segmenting summary data by ItemState,
	 * which is not impacted by note style adjustments and splitting of the
	 * SalesItem.
	 * 
	 */
	public SalesQuantity getQuantity(String itemState) {
		// A null itemState throws NullPointerException here. Saved and local quantities are both
		// counted.
		if (!itemState.equals("ACTIVE") && !itemState.equals("DELETED") && !itemState.equals("MOVED")
				&& !itemState.equals("DELETED_WASTED") && !itemState.equals("REFUNDED")
				&& !itemState.equals("REFUNDED_WASTED")) {
			String s = "State must be one of ACTIVE, DELETED, DELETED_WASTED, REFUNDED, REFUNDED_WASTED or MOVED";
			throw new IllegalArgumentException(s + " : was " + itemState);
		} else {
			List<SalesItemQuantity> allQtys = new ArrayList<>(savedQuantities);
			allQtys.addAll(getLocalQuantities());
			List<SalesItemQuantity> matches = SalesItemQuantity.getMatchingQuantities(allQtys, new SalesItemQuantity.StateQuantityComparator(itemState));
			return SalesItemQuantity.getTotalQuantity(matches);
		}
	}

	/**
	 * Returns the same results as getSavedQuantity(), but with a Boolean
	 * printed flag as well as ItemState. ItemState can be ACTIVE, DELETED,
	 * DELETED_WASTED, REFUNDED, REFUNDED_WASTED or MOVED.
	 * 
	 * Use this method to retrieve the net quantity for a corresponding
	 * ItemState when the Quantity of the SalesItem was changed via a
	 * SalesItemQuantity. This allows segmenting summary data by ItemState,
	 * which is not impacted by note style adjustments and splitting of the
	 * SalesItem.
	 * 
	 */
	@Transient
	public SalesQuantity getSavedQuantity(boolean printed, String itemState) {
		List<SalesItemQuantity> matches;
		if (itemState != null) {
			SalesItemQuantity.isValidItemState(itemState);
			matches = SalesItemQuantity.getMatchingQuantities(savedQuantities, new SalesItemQuantity.PrintQuantityComparator(printed, true), new SalesItemQuantity.StateQuantityComparator(itemState));
		} else {
			matches = SalesItemQuantity.getMatchingQuantities(savedQuantities, new SalesItemQuantity.PrintQuantityComparator(printed, true));
		}
		return SalesItemQuantity.getTotalQuantity(matches);
	}

	public boolean hasUnsavedDeletedQuantity() {
		return hasUnsavedNegativeQuantityOfState(new String[] { "DELETED_WASTED", "DELETED" });
	}

	public boolean hasUnsavedRefundedQuantity() {
		return hasUnsavedNegativeQuantityOfState(new String[] { "REFUNDED_WASTED", "REFUNDED" });
	}

	/**
	 * Counts only unsaved quantities below zero in one of the given states.
	 */
	private boolean hasUnsavedNegativeQuantityOfState(String[] itemStates) {
		if (!getLocalQuantities().isEmpty()) {
			for (SalesItemQuantity localQty : getLocalQuantities()) {
				if (localQty.getQuantity().lessThan(0L) && ArrayUtils.contains(itemStates, (localQty.getItemState()))) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasUnsavedMovedQuantity() {
		return hasUnsavedNegativeQuantityOfState(new String[] { "MOVED" });
	}

	protected boolean isItemCourseOnHold(SalesLineItem salesLineItem) {
		Account acc = salesLineItem.getAccount();
		if (acc instanceof TableAccount) {
			return ((TableAccount) acc).isCoursePrintOnHold(Course.getCourse(salesLineItem.getCourse()));
		} else {
			return false;
		}
	}

	public void markPrinted() {
		for (SalesItemQuantity qt : getLocalQuantities()) {
			qt.markAsPrinted();
		}
		for (Iterator iterator = savedQuantities.iterator(); iterator.hasNext();) {
			SalesItemQuantity siq = (SalesItemQuantity) iterator.next();
			siq.markAsPrinted();
		}
	}

	/**
	 * Builds negating entries for ACTIVE saved quantities and replaces all local quantities with
	 * them, so any unsaved change is lost. remaining starts at the total of every saved state.
	 * With ACTIVE 2 and DELETED -1 the total is 1, so a single entry of -1 is made and the net
	 * comes to 0.
	 */
	private void markAsState(EventContext context, String state, String printedState) {
		SalesQuantity remaining = SalesItemQuantity.getTotalQuantity(savedQuantities);
		List<SalesItemQuantity> qtys = new ArrayList<SalesItemQuantity>(savedQuantities.size());

		for (SalesItemQuantity nextSaved : savedQuantities) {
			// If all active quantities have been handled, break out to avoid multiple
			// delete contexts for the same quantity
			if (SalesQuantity.ZERO.equals(remaining)) {
				break;
			}

			if ("ACTIVE".equals(nextSaved.getItemState())) {
				SalesItemQuantity qty;

				if (remaining.greaterThanOrEquals(nextSaved.getQuantity())) {
					qty = new SalesItemQuantity(nextSaved.getQuantity().negate(), state, printedState, this, context);
					remaining = remaining.subtract(nextSaved.getQuantity());
				} else {
					qty = new SalesItemQuantity(remaining.negate(), state, printedState, this, context);
				}
				qtys.add(qty);
			}
		}
		setLocalQuantities(qtys);
	}

	/**
	 * Loyalty is told about the removal before the quantities are negated, while they still hold
	 * their pre-removal values.
	 */
	public void markAsDeleted(EventContext context) {
		LoyaltyPointAdministrator.getInstance().salesLineItemRemoved(this, context);
		markAsState(context, "DELETED", "NOT_PRINTED");
	}

	public void markAsRefunded(EventContext context) {
		LoyaltyPointAdministrator.getInstance().salesLineItemRemoved(this, context);
		markAsState(context, "REFUNDED", "PRINTED");
	}

	/**
	 * Only saved quantities are negated here, hence the persistence check. printMove leaves the
	 * move NOT_PRINTED so that it will be printed.
	 */
	public void markAsMoved(EventContext context, boolean printMove) {
		String state;
		if (!isPersistent()) {
			String s = "Cannot mark item as moved unless it has been saved!";
			throw new IllegalStateException(s);
		}
		if (printMove) {
			state = "NOT_PRINTED";
		} else {
			state = "PRINTED";
		}

		markAsState(context, "MOVED", state);
	}

	public boolean hasEverPrinted() {
		return !getSavedSalesItemQuantity(true).isEmpty();
	}

	@Transient
	public boolean isPrinted() {
		List<SalesItemQuantity> notPrinted;
		notPrinted = getSavedSalesItemQuantity(false);

		if (notPrinted.isEmpty()) {
			if (getLocalQuantities().isEmpty()) {
				return !savedQuantities.isEmpty();
			}
			return getLocalQuantities().get(0).getQuantity().equals(SalesQuantity.ZERO) || getLocalQuantities().get(0).getPrintState()
					.equals("PRINTED");
		}
		return SalesItemQuantity.getTotalQuantity(notPrinted).equals(SalesQuantity.ZERO);
	}

	/**
	 * Only unsaved DELETED and REFUNDED quantities are marked wasted; saved ones keep their state.
	 */
	public void markAsWasted() {
		for (SalesItemQuantity qty : getLocalQuantities()) {
			if (qty.getItemState().equals("DELETED")) {
				qty.changeItemState("DELETED_WASTED");
			} else if (qty.getItemState().equals("REFUNDED")) {
				qty.changeItemState("REFUNDED_WASTED");
			}
		}
	}

	@Transient
	public List<SalesItemQuantity> getLocalQuantities() {
		return this.localQuantities;
	}

	/**
	 * Returns whether the item can be split into separate items. Item must have
	 * a quantity of at least two in order to be splittable.
	 * 
	 */
	@Transient
	public boolean isSplittable() {
		// A quantity of 1 or less cannot be split.
		return getQuantity().greaterThan(1L);
	}

	/**
	 * Splits the item at the specified quantity. You cannot split items at
	 * negative quantities or quantities higher than the current quantity. You
	 * cannot split items that have a quantity smaller than or equal to one.
	 * Splitting items at zero or at the current quantity has no effect and
	 * returns null.
	 * 
	 * <p>
	 * The main sales line item is reduced in quantity by the split amount and a
	 * new sales line item is returned containing the split quantity.
	 * 
	 */
	public SalesLineItem split(SalesQuantity splitQty, EventContext context) {
		if (!isSplittable()) {
			throw new IllegalStateException("Cannot split item with a quantity less than or equal to one. Qty:" + getQuantity());
		}
		SalesQuantity currentQty = getQuantity();
		if (splitQty.lessThan(0L) || splitQty.greaterThan(currentQty)) {
			throw new IllegalArgumentException("Can't split off " + splitQty + "; item has current quantity of " + currentQty);
		}

		if (splitQty.equals(0L) || splitQty.equals(currentQty)) {
			return null;
		}

		// Without the deep flag the copy starts with no quantities; splitQuantity fills it.
		SalesLineItem splitItem = this.copy(context, false);

		splitQuantity(splitQty, splitItem, context);
		// Account for splitted item if needed
		if (getAccount() != null) {
			getAccount().getItemHelper().addItem(splitItem);
		}

		// The split item gets every finance transaction of this line, so both halves stay paid.
		for (FinanceTransaction transaction : (List<FinanceTransaction>) getFinanceTransactions()) {
			splitItem.addFinanceTransaction(transaction);
		}

		LoyaltyPointAdministrator.getInstance().itemSplit(this, splitItem, context);
		return splitItem;
	}

	/**
	 * Get the terminal that this object was originally created on.
	 * 
	 */
	@ManyToOne(targetEntity = Terminal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getOriginalTerminal() {
		return originalTerminal.get();
	}

	void setOriginalTerminal(Terminal term) {
		originalTerminal.set(term);
	}

	protected AccountSaveContext getCurrentSaveContext() {
		return this.currentSaveContext;
	}

	protected void setCurrentSaveContext(AccountSaveContext currentSaveContext) {
		this.currentSaveContext = currentSaveContext;
	}

	protected Boolean getHasTransactions() {
		return this.hasTransactions;
	}

	protected void setHasTransactions(Boolean hasTransactions) {
		this.hasTransactions = hasTransactions;
	}

	protected void setCustomer(Reference<Customer> customer) {
		this.customer = customer;
	}

	protected void setAccount(Reference<Account> account) {
		this.account = account;
	}

	protected void setOriginalTerminal(Reference<Terminal> originalTerminal) {
		this.originalTerminal = originalTerminal;
	}

	protected void setSavedQuantities(PersistentWriteableList<SalesItemQuantity> savedQuantities) {
		this.savedQuantities = savedQuantities;
	}

	protected void setItemAdjustmentLinks(PersistentWriteableList<SalesItemPriceAdjustmentLink> itemAdjustmentLinks) {
		this.itemAdjustmentLinks = itemAdjustmentLinks;
	}

	protected void setTransactions(PersistentWriteableList<FinanceTransaction> transactions) {
		this.transactions = transactions;
	}

	/**
	 * Get the course index for this sales line item.
	 * 
	 */
	@Column(name = "course")
	public int getCourse() {
		// A null course reads as 0, matching what saveChild stores.
		if (course != null) {
			return course;
		} else {
			return 0;
		}
	}

	/**
	 * Set the course index for this sales line item.
	 * 
	 */
	public void setCourse(Course theCourse) {
		if (theCourse != null) {
			course = new Integer(theCourse.getCourseIndex());
		} else {
			course = null;
		}
	}

	public void setCourse(int newCourse) {
		course = new Integer(newCourse);
	}

	/**
	 * Get the seat index for this sales item. Returns 0 indicates a 'Seat All'
	 * status. Seats greater than 0 indicate a specific seat.
	 * 
	 */
	@Column(name = "seat")
	public int getSeat() {
		return seat;
	}

	/**
	 * Set the seat index for this sales item. Seat index of 0 means 'Seat All'
	 * is set.
	 * 
	 */
	public void setSeat(int newSeat) {
		seat = newSeat;
	}

	@Transient
	public String getSeatName() {
		// Seat 0 means all seats.
		if (seat == 0) {
			return "Seat All";
		} else {
			return "Seat " + seat;
		}
	}

	/**
	 * Get the amount of time that this sales item is placed on hold for.
	 * Returned value is in minutes.
	 * 
	 */
	@Column(name = "hold_time")
	public int getHoldTime() {
		return holdTime;
	}

	/**
	 * Set the amount of time that this sales item should be placed on hold for.
	 * Should be in minute increments.
	 * 
	 */
	public void setHoldTime(int time) {
		holdTime = time;
	}

	/**
	 * Get the notes associated with this line item.
	 * 
	 */
	@Column(name = "notes")
	public String getNotes() {
		return this.notes;
	}

	/**
	 * Set the notes associated with this line item.
	 * 
	 */
	public void setNotes(String newNotes) {
		notes = newNotes;
	}

	/**
	 * Returns an external desktop ID for use when integrating other applications
	 * with melvefen.
	 * 
	 */
	@Column(name = "ext_id")
	public String getExtId() {
		return extId;
	}

	/**
	 * Sets an external desktop ID for use when integrating other applications
	 * with melvefen.
	 * 
	 */
	public void setExtId(String value) {
		this.extId = value;
	}

	/**
	 * Returns true if the line item has notes.
	 * 
	 */
	public boolean hasNotes() {
		// Notes made only of whitespace count as none.
		return notes != null && notes.trim().length() > 0;
	}

	/**
	 * Returns the label of this item.
	 * 
	 */
	public String toString() {
		return getLabel();
	}

	/**
	 * Get any price keyed in for this item.
	 * 
	 */
	@Column(name = "OpenItemSellingPrice")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
			@Parameter(name = "rounding", value = "0.01") })
	public Price getOpenPrice() {
		return openPrice;
	}

	/**
	 * Set the price of this item.
	 * 
	 */
	protected void setOpenPrice(Price newPrice) {
		openPrice = newPrice;
	}

	/**
	 * Checks if the price on this item has been edited by the user.
	 * 
	 */
	@Transient
	public boolean isPriceEdited() {
		return openPrice != null;
	}

	/**
	 * Get the customer that the sales item is attached to.
	 * 
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_sales_customer")
	public Customer getCustomer() {
		return customer.get();
	}

	/**
	 * Set the customer that the sales item is attached to.
	 * 
	 */
	public void setCustomer(Customer newCustomer) {
		customer.set(newCustomer);
	}

	/**
	 * Returns the account that this item was sold via. Note, this property only
	 * returns the account that this item was first inserted into and this
	 * doesn't change if the quantities of this item exist on different accounts
	 * 
	 */
	@ManyToOne
	@JoinColumn(name = "FK_sales_account")
	public Account getAccount() {
		return account.get();
	}

	/**
	 * Set the account that this sales item was sold via.
	 * 
	 */
	protected void setAccount(Account acct) {
		account.set(acct);
	}

	/**
	 * Returns true if other is equivalent to this object. Two sales items are
	 * equivalent if they perform exactly the same therefore can be represented
	 * as one on the POS.
	 * 
	 */
	public abstract boolean isEquivalentTo(SalesLineItem other);

	public abstract boolean isEquivalentTo(SalesLineItem other, boolean includeSeat, boolean includeCourse);

	/**
	 * From a list parameter, returns the equivalent item that is equivalent to
	 * this object. If there is no equivilant item in the list, a null object is
	 * returned.
	 * 
	 */
	public SalesLineItem getEquivalentItem(List items) {
		SalesLineItem checkItem;
		SalesLineItem equivalentItem = null;

		// Returns the first match. The check calls isEquivalentTo on each list item, passing this.
		for (Iterator it = items.iterator(); it.hasNext() && equivalentItem == null;) {
			checkItem = (SalesLineItem) it.next();
			if (checkItem.isEquivalentTo(this)) {
				equivalentItem = checkItem;
			}
		}

		return equivalentItem;
	}

	/**
	 * From a list parameter, returns equivalent items that are equivalent to
	 * this object. If there is no equivalent items in the list, an empty list
	 * is returned.
	 * 
	 */
	public <T extends SalesLineItem> List<T> getEquivalentItems(List<T> items) {
		List<T> equivItems = new ArrayList<T>();

		for (T checkItem : items) {
			if (checkItem.isEquivalentTo(this)) {
				equivItems.add(checkItem);
			}
		}

		return equivItems;
	}

	/**
	 * Returns the total quantity of the items returned by the
	 * getEquivalentItems method
	 * 
	 * <p>
	 * Same rules apply as getEquivalentItems
	 * 
	 */
	public SalesQuantity getEquivalentItemsTotalQuantity(List<? extends SalesLineItem> items) {
		SalesQuantity qty = SalesQuantity.ZERO;
		for (SalesLineItem item : getEquivalentItems(items)) {
			qty = qty.add(item.getQuantity());
		}
		return qty;
	}

	/**
	 * Returns true if no loyalty points have been taken from this item.
	 * 
	 */
	public boolean hasLoyaltyPointsAvailable() {
		return loyaltyPointsAvailable;
	}

	public void markLoyaltyPointsTaken() {
		loyaltyPointsAvailable = false;
	}

	public void markAsLoyaltyPointsRedeemed() {
		markLoyaltyPointsTaken();

		for (SalesItem item : getSalesItems()) {
			for (SalesComponent currentComponent : item.getComponents()) {
				currentComponent.setLoyaltyRedeemed(true);
			}
		}
	}

	public void markAsLoyaltyPointsNotRedeemed() {
		SalesComponent currentComponent;
		Iterator itemIt = getSalesItems().iterator();
		Iterator componentsIt;
		SalesItem currentItem;
		while (itemIt.hasNext()) {
			currentItem = (SalesItem) itemIt.next();
			componentsIt = currentItem.getComponents().iterator();
			while (componentsIt.hasNext()) {
				currentComponent = (SalesComponent) componentsIt.next();
				currentComponent.setLoyaltyRedeemed(false);
			}
		}

		loyaltyPointsAvailable = true;
	}

	/**
	 * Returns the CURRENT amount of loyalty points allocated to the owner of
	 * this sales item. This will only return this value if points have not been
	 * taken off this item already.
	 * 
	 */
	@Transient
	public int getLoyaltyPointsCount() {
		// Once the points have been taken this returns 0, whatever the item earns.
		if (!loyaltyPointsAvailable) {
			return 0;
		}

		return getLoyaltyPointsEarned();
	}

	/**
	 * Returns true if points have not been taken yet from this item.
	 * 
	 */
	@Column(name = "loyalty_points_available")
	protected boolean isLoyaltyPointsAvailable() {
		return this.loyaltyPointsAvailable;
	}

	protected void setLoyaltyPointsAvailable(boolean loyaltyPointsAvailable) {
		this.loyaltyPointsAvailable = loyaltyPointsAvailable;
	}

	/**
	 * Returns the amount of points required to purchase the current quantity of
	 * this item.
	 * 
	 */
	@Transient
	public abstract int getLoyaltyPointsCost();

	@Transient
	public abstract int getLoyaltyPointsEarned();

	/**
	 * Get the current Price for all inventory items at the Price Level of this
	 * line item. Note, doesn't include any modifying items and any price
	 * adjustments that may have been applied manually.
	 * 
	 */
	@Transient
	public abstract Price getItemLevelPrice();

	/**
	 * Get the current subtotal for this line item.
	 * 
	 */
	@Transient
	public abstract Price getSubtotalPrice();

	/**
	 * Get the current Price Per Item for all inventory items at the Price Level
	 * of this line item. Note, doesn't include any modifying items and any
	 * price adjustments that may have been applied manually.
	 * 
	 */
	@Transient
	public abstract Price getItemLevelPricePerItem();

	/**
	 * Get a String containing the price levels shown on receipt for each of the
	 * sales items that this object contains.
	 * 
	 */
	@Transient
	public String getDisplayablePriceLevels() {
		StringBuffer priceLevels = new StringBuffer();

		Iterator it = getSalesItems().iterator();
		while (it.hasNext()) {
			SalesItem item = (SalesItem) it.next();

			// A single component's level is appended through toString with no separator.
			// setLabelFormat changes the shared PriceLevel object.
			if (item.getComponent() != null) {
				PriceLevel level = item.getComponent().getPriceLevel();
				if (level.isShowOnReceipt()) {
					level.setLabelFormat("");
					priceLevels.append(level);
				}
			}

			Iterator compIt = item.getComponents().iterator();
			while (compIt.hasNext()) {
				SalesComponent comp = (SalesComponent) compIt.next();
				PriceLevel currentPriceLevel = comp.getPriceLevel();

				if (currentPriceLevel.isShowOnReceipt()) {
					if (priceLevels.length() > 0) {
						priceLevels.append(", ");
					}

					currentPriceLevel.setLabelFormat("");
					priceLevels.append(currentPriceLevel.getLabel());
				}
			}
		}

		return priceLevels.toString();
	}

	/**
	 * Returns true if the sales line item has at least one price level whose
	 * show on receipt property is true.
	 * 
	 */
	public boolean hasDisplayablePriceLevels() {
		Iterator it = getSalesItems().iterator();
		while (it.hasNext()) {
			SalesItem item = (SalesItem) it.next();

			// The first sales item with a single component decides the result outright.
			if (item.getComponent() != null) {
				return item.getComponent().getPriceLevel().isShowOnReceipt();
			}

			Iterator compIt = item.getComponents().iterator();
			while (compIt.hasNext()) {
				SalesComponent comp = (SalesComponent) compIt.next();
				if (comp.getPriceLevel().isShowOnReceipt()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true if this object is attached to a finance transaction, which
	 * generally means this item has been paid for.
	 * 
	 */
	public boolean hasFinanceTransactions() {
		// A sales item inside a combo counts as paid when its combo does. An item on an account
		// counts only if that account has payments as well as this item having transactions.
		if (this instanceof SalesItem) {
			SalesItem salesItem = (SalesItem) this;
			SalesCombo parentCombo = salesItem.getParentCombo();
			if (parentCombo != null && parentCombo.hasFinanceTransactions()) {
				return true;
			}
		}
		if (getAccount() != null) {
			return getAccount().hasPayments() && !getFinanceTransactions().isEmpty();
		} else {
			return !getFinanceTransactions().isEmpty();
		}
	}

	/**
	 * Gets the Finance Transactions where this cost element has been applied.
	 * 
	 * @return The Finance Transactions where this cost element has been applied.
	 * 
	 */
	@Transient
	public List getFinanceTransactions() {
		return transactions.getUnmodifiable();
	}

	/**
	 * Add a new transaction to this sales line item.
	 * 
	 */
	public void addFinanceTransaction(FinanceTransaction toAdd) {
		transactions.add(toAdd);
	}

	public void addFinanceTransactions(Collection<FinanceTransaction> financeTransactionsToAdd) {
		transactions.addAll(financeTransactionsToAdd);
	}

	public void removeFinanceTransaction(FinanceTransaction toRemove) {
		transactions.remove(toRemove);
	}

	@Transient
	public Color getBackgroundColor() {
		return getItemBackgroundColor(isPrinted(), hasFinanceTransactions());
	}

	public static Color getItemBackgroundColor(boolean isPrinted, boolean hasFinanceTrans) {
		// Paid takes precedence over printed, and null means the default colour.
		if (hasFinanceTrans) {
			return PAID_COLOR;
		}
		if (isPrinted) {
			return PRINTED_COLOR;
		}
		return null;
	}

	@Transient
	public Color getForegroundColor() {
		return null;
	}

	@Transient
	public String getIcon() {
		return "";
	}

	@Override
	public void prepareForSave(SaveContext context) {
		currentSaveContext = (AccountSaveContext) context;
	}

	@Transient
	protected AccountSaveContext getSaveContext() {
		return currentSaveContext;
	}

	/**
	 * Saves the SalesLineItem to the database.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void saveChild() {

		// Save order matters. The terminal is set only on the first save, a null course is stored
		// as 0, and a line with no quantities gets a default ACTIVE 1. The line itself is saved
		// before its adjustment links, transactions and saved quantities, which refer back to it
		// through salesLineItem. prepareForSave must run first, because currentSaveContext is read
		// here.
		if (!this.isPersistent() && originalTerminal.isNull()) {
			originalTerminal.set(currentSaveContext.getTerminal());
		}

		if (course == null) {
			course = new Integer(0);
		}
		if (customer != null) {
			customer.saveChild();
		}

		if (getLocalQuantities().isEmpty() && savedQuantities.isEmpty()) {
			setLocalQuantities(Collections.singletonList(new SalesItemQuantity(SalesQuantity.ONE, "ACTIVE", "NOT_PRINTED", this,
					currentSaveContext)));
		}

		PersistenceManager.saveChild(this);
		itemAdjustmentLinks.prepareForSave(currentSaveContext);
		itemAdjustmentLinks.saveChild();

		transactions.saveChild();
		savedQuantities.saveChild();

	}

	public abstract void consumeStockIfLegal(SalesItemQuantity salesItemQty, User user, String notes, String consumeMode, StockControlProperty localStockProperty,
			Terminal terminal);

	/**
	 * Stock usage is checked while local quantities are still separate from saved ones. A failure
	 * there is logged and does not stop the save. Local quantities then become saved ones and are
	 * cleared, and the save context is dropped.
	 */
	protected void saveDone() {

		try {
			StockUsageWatchdog.getInstance().checkSaveStockUsages(this);
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot call StockUsageWatchdog", ex);
		}

		savedQuantities.addAll(getLocalQuantities());
		for (SalesItemQuantity localQty : getLocalQuantities()) {
			localQty.saveChild();
		}

		localQuantities.clear();
		currentSaveContext = null;
	}

	@Override
	public void deleteChild() {
	}

	/**
	 * Pending local quantities count as a change even when no persistent field differs.
	 */
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this) || !getLocalQuantities().isEmpty();
	}

	@Transient
	public abstract InventoryGroup getMenuGroup();

	/**
	 * Gets the group id with the highest sequence.
	 * 
	 */
	@Transient
	public InventoryGroup getLowestSequenceInventoryGroup() {
		// Keeps the group with the greatest sequence; on equal sequence the label that sorts lower
		// wins. Meeting a component in the current best group ends the scan of that sales item's
		// remaining components. Only getComponents() is read.
		InventoryGroup currentMaxGroup = null;

		Iterator itemIt = getSalesItems().iterator();
		while (itemIt.hasNext()) {
			SalesItem item = (SalesItem) itemIt.next();
			SalesComponent currentComponent;
			InventoryGroup currentGroup;
			for (Iterator componentIt = item.getComponents().iterator(); componentIt.hasNext();) {
				currentComponent = (SalesComponent) componentIt.next();
				currentGroup = currentComponent.getInventoryItem().getMenuGroup();
				if (currentMaxGroup == null) {
					currentMaxGroup = currentGroup;
				} else if (currentGroup.getID().equals(currentMaxGroup.getID())) {
					break;
				} else if (currentMaxGroup.getSequence() < currentGroup.getSequence()) {
					currentMaxGroup = currentGroup;
				} else if (currentMaxGroup.getSequence() == currentGroup.getSequence()) {
					if (currentMaxGroup.getLabel().compareTo(currentGroup.getLabel()) > 0) {
						currentMaxGroup = currentGroup;
					}
				}
			}
		}

		return currentMaxGroup;
	}

	/**
	 * Gets the category id with the highest sequence
	 * 
	 */
	@Transient
	public InventoryCategory getLowestSequenceInventoryCategory() {
		// Same selection rules as getLowestSequenceInventoryGroup, applied to categories.
		InventoryCategory currentMaxCategory = null;

		Iterator itemIt = getSalesItems().iterator();
		while (itemIt.hasNext()) {
			SalesItem item = (SalesItem) itemIt.next();
			SalesComponent currentComponent;
			InventoryCategory currentCategory;

			for (Iterator componentIt = item.getComponents().iterator(); componentIt.hasNext();) {
				currentComponent = (SalesComponent) componentIt.next();
				currentCategory = currentComponent.getInventoryItem().getCategory();
				if (currentMaxCategory == null) {
					currentMaxCategory = currentCategory;
				} else if (currentCategory.getID().equals(currentMaxCategory.getID())) {
					break;
				} else if (currentMaxCategory.getSequence() < currentCategory.getSequence()) {
					currentMaxCategory = currentCategory;
				} else if (currentMaxCategory.getSequence() == currentCategory.getSequence()) {
					if (currentMaxCategory.getLabel().compareTo(currentCategory.getLabel()) > 0) {
						currentMaxCategory = currentCategory;
					}
				}
			}
		}

		return currentMaxCategory;
	}

	/**
	 * Expand all the quantities associated with this sales line.
	 * 
	 */
	public void expandQuantities() {
		// Initialise the lists of saved quantities
		savedQuantities.size();

		for (SalesItem lineItem : getSalesItems()) {
			lineItem.getQuantity(); // This is initialising of lazy load list of
			// comps and mods
		}
	}

	@Transient
	public boolean isWastageCheckNeeded() {
		if (hasUnsavedDeletedQuantity() || hasUnsavedRefundedQuantity()) {
			for (SalesItem sale : getSalesItems()) {
				for (SalesComponent comp : sale.getComponents()) {
					if (comp.isWastageCheckNeeded()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Replaces all local quantities, and null just clears them. Adjustment usages are recalculated
	 * only for a non-null list on an item that has an account.
	 */
	private void setLocalQuantities(List<SalesItemQuantity> quantities) {
		localQuantities.clear();

		if (quantities != null) {
			localQuantities.addAll(quantities);
			if( getAccount() != null ) {
				getAccount().getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
			}
		}
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "finance_transaction_item", joinColumns = { @JoinColumn(name = "FK_sales_item", referencedColumnName = "ID") }, inverseJoinColumns = { @JoinColumn(name = "FK_finance_transaction", referencedColumnName = "ID") })
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
	protected List<FinanceTransaction> getTransactions() {
		return transactions;
	}

	@OneToMany(mappedBy = "salesLineItem", targetEntity = SalesItemPriceAdjustmentLink.class, fetch = FetchType.LAZY)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
	protected List<SalesItemPriceAdjustmentLink> getItemAdjustmentLinks() {
		return itemAdjustmentLinks;
	}

	protected void setItemAdjustmentLinks(List<SalesItemPriceAdjustmentLink> newItemAdjustmentLinks) {
		itemAdjustmentLinks = itemAdjustmentLinks.clone();
		itemAdjustmentLinks.set(newItemAdjustmentLinks);
	}

	protected void setTransactions(List<FinanceTransaction> newTransactions) {
		transactions = transactions.clone();
		transactions.set(newTransactions);
	}

	protected void setSavedQuantities(List<SalesItemQuantity> newSavedQuantities) {
		savedQuantities = savedQuantities.clone();
		savedQuantities.set(newSavedQuantities);
	}

	@Transient
	public int getNumPatrons() {
		// Adds patrons per unit times item quantity and truncates the total. For example, 0.5 × 3
		// = 1.5 gives 1.
		double num = 0;

		for (SalesItem item : getSalesItems()) {
			for (SalesComponent comp : item.getComponents()) {
				num += (comp.getUnit().getNumPatrons() * item.getQuantity().getValue().doubleValue());
			}
		}
		return (int) num;
	}

	/**
	 * Returns the tax for this line item.
	 * 
	 */
	@Transient
	public abstract Price getTax();

	@Transient
	public abstract Price getUnitTax();

	@Transient
	public abstract Price getUnadjustedTax();

	private int seat = 0;
	private int holdTime = 0;
	private boolean loyaltyPointsAvailable = true;
	private String notes;
	protected Integer course;
	private Price openPrice;
	private Reference<Customer> customer = this.createReference(Properties.CUSTOMER);
	private Reference<Account> account = this.createReference(Properties.ACCOUNT);
	private Reference<Terminal> originalTerminal = this.createReference(Properties.ORIGINAL_TERMINAL);
	private PersistentWriteableList<SalesItemQuantity> savedQuantities = (PersistentWriteableList<SalesItemQuantity>) this.createList(Properties.SAVED_QUANTITIES);
	private PersistentWriteableList<SalesItemPriceAdjustmentLink> itemAdjustmentLinks = (PersistentWriteableList<SalesItemPriceAdjustmentLink>) this
			.createList(Properties.ITEM_ADJUSTMENT_LINKS);
	private boolean weightManuallyEntered = false;
	private String extId;
	private PersistentWriteableList<FinanceTransaction> transactions = (PersistentWriteableList<FinanceTransaction>) createList(Properties.TRANSACTIONS);

	private List<SalesItemQuantity> localQuantities = new ArrayList<SalesItemQuantity>();
	private transient AccountSaveContext currentSaveContext;

	private Boolean hasTransactions;


	public void markAsQuickRefunded(EventContext context, String refundedState) {
		LoyaltyPointAdministrator.getInstance().salesLineItemRemoved(this, context);
		markAsQuickRefundState(context, refundedState);
	}

	/**
	 * Negates the whole line, so quantity 3 becomes -3 in the given state.
	 */
	void markAsQuickRefundState(EventContext context, String state) {
		setQuantity(getQuantity().negate(), context, state);
	}

	public void setWeightManuallyEntered(boolean weightManuallyEntered) {
		this.weightManuallyEntered = weightManuallyEntered;
	}

	@Column(name = "weight_manually_entered")
	public boolean isWeightManuallyEntered() {
		return weightManuallyEntered;
	}
}
