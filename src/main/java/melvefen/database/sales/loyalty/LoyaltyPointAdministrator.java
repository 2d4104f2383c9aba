package melvefen.database.sales.loyalty;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.LoyaltyPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentFactory;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.CustomerPoints;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.integration.loyalty.LoyaltyPointAuthority;
import melvefen.integration.loyalty.LoyaltyPointsInfoRecord;

/**
 * Class to handle loyalty points. This class can use a {@code LoyaltyPointAuthority} object to communicate with a remote site e.g. head office.
 * The combined tabulation of points from both the authority and the local system is meant to give consistent totals. If the authority is null, points
 * will be considered to be local.
 */
public final class LoyaltyPointAdministrator {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static LoyaltyPointAdministrator administrator = new LoyaltyPointAdministrator();
	private final Object earningMutex = new Object();
	private LoyaltyPointAuthority authority;

	private LoyaltyPointAdministrator() {
	}

	public static final LoyaltyPointAdministrator getInstance() {
		return administrator;
	}

	/**
	 * Sets the loyalty point authority.
	 * 
	 * @param theAuthority the authority to use, or null for local points only.
	 */
	public void setAuthority(LoyaltyPointAuthority theAuthority) {
		this.authority = theAuthority;
	}

	/**
	 * This method takes a closed {@code Account} and creates, on a background thread, the transactions which reflect the earning of points for its customers.
	 * 
	 * @param account the closed account whose items earn the points.
	 * @param context the event context in which this is taking place.
	 */
	public final void earnLoyaltyPoints(Account account, EventContext context) {
		// When loyalty is disabled, this returns quietly with no log entry.
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			return;
		}

		if (account.isOpen()) {
			throw new IllegalArgumentException("Cannot earn loyalty points on open account :" + account);
		}

		final Customer customer = account.getCustomer();
		if (customer != null && customer.isPersistent()) {
			// A customer with no category may earn. Only a category that disables points blocks
			// it.
			if (customer.getCategory() != null && !customer.getCategory().isLoyaltyPointsEnabled()) {
				return;
			}

			// The items are copied here so the background thread walks a fixed list, unaffected by
			// later changes to the account's own item list.
			final List<SalesLineItem> items = new ArrayList<SalesLineItem>(account.getItems());
			for (final SalesLineItem line : items) {
				for (final SalesItem item : line.getSalesItems()) {
					for (final SalesComponent comp : item.getComponentList()) {
						// Loyalty values are recalculated on the calling thread before the worker
						// starts, so the per-component earn rates used below are settled first.
						comp.getHelper().calculateLoyalty(null, comp.getPriceLevel());
					}
				}
			}

			// Earning runs asynchronously. The caller returns before any transaction exists, and
			// nothing is returned or reported back on failure.
			Thread runner = new Thread(new Runnable() {

				@Override
				public void run() {
					Set<Customer> allCustomersWithPoints = new HashSet<Customer>();
					allCustomersWithPoints.add(customer);
					// This serialises every earning run on the single shared administrator, so
					// accounts closed together never interleave their authority calls or
					// transactions.
					synchronized (earningMutex) {
						for (SalesLineItem nextLineItem : items) {
							Long permit = null;
							// A line item with its own, different customer earns for that
							// customer. Otherwise the account customer earns. Every customer
							// touched is collected so each is saved once at the end.
							Customer actualCustomer = nextLineItem.getCustomer();
							if (actualCustomer != null && !actualCustomer.equals(customer)) {
								allCustomersWithPoints.add(actualCustomer);
							} else {
								actualCustomer = customer;
							}

							if (authority != null) {
								final int numPoints = nextLineItem.getLoyaltyPointsCount();
								// One authority call per line item. Its permit is stamped on every
								// transaction created for that line. Without an authority the
								// permit stays null.
								permit = authority.accruePoints(new LoyaltyPointsInfoRecord(actualCustomer, numPoints, context));
							}

							createEarningLoyaltyPointTxn(nextLineItem, actualCustomer, context, permit);
							nextLineItem.markLoyaltyPointsTaken();
							if (!nextLineItem.isPersistent()) {
								// Wait briefly for the line item to be persisted.
								int attempt = 0;
								// Waits at most 10 × 100 ms, about one second, for the line item
								// to become persistent. If it still is not, the child save below
								// is skipped, but the transactions and the taken mark stay in
								// memory.
								while (!nextLineItem.isPersistent() && attempt < 10) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										// An interrupt is only printed. The loop keeps counting
										// attempts, so the wait still ends after ten tries.
										e.printStackTrace();
									}
									attempt++;
								}
							}

							if (nextLineItem.isPersistent()) {
								PersistenceManager.saveChild(nextLineItem);
							}
						}

						for (Customer custToSave : allCustomersWithPoints) {
							// Each save is made while holding the customer object's monitor, so it
							// cannot overlap other code that locks the same customer.
							synchronized (custToSave) {
								custToSave.save();
							}
						}
					}
				}
			});
			runner.start();
		} else {
			MelveFen.LOG.info("Cannot add loyalty point transaction to an itemgroup without a customer.");
		}
	}

	/**
	 * Helper method to add earning loyalty point transactions to the components of an item.
	 */
	private final Set<EarningLoyaltyPointTransaction> createEarningLoyaltyPointTxn(SalesLineItem item, Customer cust, EventContext context, Long permitNumber) {
		Set<EarningLoyaltyPointTransaction> txns = new HashSet<EarningLoyaltyPointTransaction>();
		for (final SalesItem nextItem : item.getSalesItems()) {
			if (nextItem.hasLoyaltyPointsAvailable()) {
				for (final SalesComponent nextComp : nextItem.getComponentList()) {
					if (!nextComp.isLoyaltyRedeemed()) {
						// Earned points round down. For example, an add rate of 2.5 with quantity
						// 3 gives 7.5, which becomes 7.
						int points = (int) Math.floor(nextComp.getMenuLoyaltyAdd() * nextItem.getQuantity().getValue().doubleValue());
						if (nextComp.getLoyaltyPointTransaction() != null) {
							// A component may carry only one earning transaction. Components
							// handled earlier in this call keep the transactions already created
							// when this throws.
							throw new IllegalStateException("Points have already been earnt for this component" + nextComp + " with transaction  "
									+ nextComp.getLoyaltyPointTransaction());
						}

						// Zero points create no transaction and leave the component without one.
						if (points != 0) {
							Customer customer = cust;
							if (customer == null) {
								customer = item.getCustomer();
							}

							EarningLoyaltyPointTransaction txn = new EarningLoyaltyPointTransaction(customer, points, context, nextComp, permitNumber);
							nextComp.setLoyaltyPointTransaction(txn);
							customer.loyaltyPointTransactionAdded(txn);
							txns.add(txn);
							logLoyalty(txn);
						}
					}
				}
			}
		}

		return txns;
	}

	/**
	 * This method sets loyalty point redemptions.
	 * 
	 * @param itemToRedeem the line item to redeem.
	 * @param customer the customer redeeming the points.
	 * @param context the event context in which this is taking place.
	 * @return <code>true</code> if the points could be redeemed.
	 */
	public final boolean redeemLoyaltyPoints(SalesLineItem itemToRedeem, Customer customer, EventContext context) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			MelveFen.LOG.error("Cannot set loyalty points, Loyalty is not enabled");
			return false;
		}

		if (customer == null || !customer.isPersistent()) {
			MelveFen.LOG.warn("Cannot redeem loyalty points if customer is not set.");
			return false;
		}

		if (customer.getCategory() != null && !customer.getCategory().isLoyaltyPointsEnabled()) {
			MelveFen.LOG.warn("Cannot redeem loyalty points Customer Category does not allow it.");
			return false;
		}

		Long permitNumber = null;
		// The cost is negated to match the negative sign of redemptions. For example, a cost of 50
		// gives -50, so a local balance of 40 is refused because 40 < 50.
		final int numPoints = -itemToRedeem.getLoyaltyPointsCost();

		// Grab the permission from the authority. If it can't be given then
		// return immediately.
		if (authority != null) {
			permitNumber = authority.redeemPoints(new LoyaltyPointsInfoRecord(customer, numPoints, getPersistentID(itemToRedeem), context));
			if (permitNumber == null) {
				// On refusal, the customer's total is refreshed from the authority so the
				// displayed balance matches what was checked.
				updatePointsForCustomer(customer);
				return false;
			}
		} else if (customer.getLoyaltyPoints() < -numPoints) {
			return false;
		}

		// Redeemption Allowed.
		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		// The adjustment must exist on the sales items before the loop, which looks it up per
		// item.
		loyaltyAdj.createSalesPriceAdjustment(itemToRedeem.getSalesItems(), context);

		for (final SalesItem nextItem : itemToRedeem.getSalesItems()) {
			final SalesPriceAdjustment nextAdj = nextItem.getPriceAdjustment(loyaltyAdj);
			for (final SalesComponent nextComp : nextItem.getComponentList()) {
				createRedeemingLoyaltyPointTxn(nextComp.getPriceAdjustmentUsage(nextAdj, context), customer, context, permitNumber);
			}
		}

		// The line is marked only after every component has its redeeming transaction.
		itemToRedeem.markAsLoyaltyPointsRedeemed();
		return true;
	}

	/**
	 * Helper method to add loyalty point transactions to items to redeem.
	 */
	private final RedeemingLoyaltyPointTransaction createRedeemingLoyaltyPointTxn(SalesPriceAdjustmentUsage usage, Customer customer, EventContext context,
			Long permitNumber) {
		SalesComponent component = usage.getSalesComponent();
		// The loyalty rates are recalculated only when the price level forces its loyalty factor.
		if (component.getPriceLevel().isForceLoyaltyFactor()) {
			component.getHelper().calculateLoyalty(null, component.getPriceLevel());
		}

		// Redeemed points round up and are stored negative. For example, a rate of 2.5 with
		// quantity 3 gives 7.5, which becomes -8. Earning rounds the same product down.
		final RedeemingLoyaltyPointTransaction txn = new RedeemingLoyaltyPointTransaction(customer, -1 * (int) Math.ceil(Math.abs(component.getMenuLoyaltyRedeem())
				* component.getSalesItem().getQuantity().getValue().doubleValue()), context, usage, permitNumber);

		usage.addLoyaltyPointTransaction(txn);
		customer.loyaltyPointTransactionAdded(txn);
		logLoyalty(txn);
		return txn;
	}

	/**
	 * This method sets loyalty points for a particular customer forcibly. The customer initially has their points requested from the authority. The new points to
	 * be set are sent along and then an adjusting loyalty point transaction is created.
	 * 
	 * @param customer the customer whose points are to be set.
	 * @param newPoints the points that should be set as the customers total.
	 * @param context the event context in which this function is being called.
	 * @return <code>true</code> if the points could be set.
	 */
	public final boolean setLoyaltyPoints(Customer customer, final int newPoints, EventContext context) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			MelveFen.LOG.error("Cannot set loyalty points, Loyalty is not enabled");
			return false;
		}

		boolean isHOEnabled = HOConfig.getInstance().isEnabled();
		Long permitNumber = null;
		// With head office enabled but no authority, this falls back to a local recount of the
		// points.
		if (isHOEnabled && !updatePointsForCustomer(customer)) {
			// Could not contact head office and ask how many points the
			// customer has.
			return false;
		}

		// The change is relative to the total just refreshed. For example, asking for 100 with 70
		// held gives +30, and asking for 40 gives -30.
		int changePoints = newPoints - customer.getLoyaltyPoints();
		if (authority != null && isHOEnabled) {
			// Request that head office set the number of points for
			// this customer.
			permitNumber = authority.setResetNumberOfPoints(new LoyaltyPointsInfoRecord(customer, changePoints, context));
			if (permitNumber == null) {
				// Could not contact authority to execute points change.
				return false;
			}
		}

		createAdjustingTransaction(customer, changePoints, permitNumber, context);
		return true;
	}

	public void createAdjustingTransaction(Customer customer, int changePoints, Long permitNumber, EventContext context) {
		LoyaltyPointTransaction changePointsTxn = null;
		// Positive changes become earnings and negative ones redemptions. A zero change creates
		// nothing and saves nothing.
		if (changePoints > 0) {
			changePointsTxn = new EarningLoyaltyPointTransaction(customer, changePoints, context, null, permitNumber);
		} else if (changePoints < 0) {
			changePointsTxn = new RedeemingLoyaltyPointTransaction(customer, changePoints, context, null, permitNumber);
		}

		if (changePointsTxn != null) {
			logLoyalty(changePointsTxn);
			customer.loyaltyPointTransactionAdded(changePointsTxn);

			// The customer is saved before the transaction's child save.
			customer.save();
			changePointsTxn.saveChild();
		}
	}

	/**
	 * Request updated information about a customer form the loyalty authority. Updates the customer driver object with updated information.
	 * 
	 * @param customer the customer whose information is to be updated.
	 * @return <code>true</code> if we could update the customer.
	 */
	public boolean updatePointsForCustomer(Customer customer) {
		if (authority == null) {
			// With no authority this always recounts locally. With one, resynch calls back here on
			// the authority branch, so the two methods do not bounce between each other while the
			// authority is unchanged.
			return resynchPointsForCustomer(customer);
		}

		final Integer points = authority.updateNumberOfPoints(new LoyaltyPointsInfoRecord(customer));
		if (points != null) {
			// The points record is ensured before use, because the customer may not have one yet.
			customer.ensureHasPoints();
			customer.getCustomerPoints().setTotalPoints(points);
			customer.getCustomerPoints().save();
		}

		return points != null;
	}

	/**
	 * This method tells the authority associated with this administrator to resycnh any data for the customer supplied. Synchronization is not guaranteed to
	 * occur this is out of our control.
	 * 
	 * @param customer the customer to re-synchronize the points for.
	 * 
	 * @return <code>true</code> if we managed to make a request and this can be used to trigger an UI update.
	 */
	public boolean resynchPointsForCustomer(Customer customer) {
		if (authority != null) {
			if (authority.resyncPoints(new LoyaltyPointsInfoRecord(customer))) {
				return updatePointsForCustomer(customer);
			}

			return false;
		} else {
			// We have no authority so end up recalculating the customer points
			// from scratch.
			customer.ensureHasPoints();
			// Sums the amounts of active transactions for this customer. Earnings are positive and
			// redemptions negative, so the sum is the balance.
			final ObjectQuery query = Query.sum(LoyaltyPointTransaction.Properties.AMOUNT).equals(LoyaltyPointTransaction.Properties.CUSTOMER, customer)
					.active(LoyaltyPointTransaction.class);
			final Object[][] tally = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);

			if (tally != null && tally.length > 0 && tally[0].length > 0) {
				CustomerPoints points = customer.getCustomerPoints();
				// A SQL SUM over no rows yields null, which counts as zero points.
				if (tally[0][0] == null) {
					points.setTotalPoints(0);
				} else {
					points.setTotalPoints(((Number) tally[0][0]).intValue());
				}

				// The local recount sets the total but does not save it here, unlike the authority
				// path.
				return true;
			}
		}

		return false;
	}

	/**
	 * Log to the loyalty log file what has happened.
	 */
	private final void logLoyalty(LoyaltyPointTransaction txn) {
		StringBuilder SB = new StringBuilder();
		int amount = txn.getAmount();
		// A zero amount is logged with the redeemed wording.
		if (amount > 0) {
			SB.append("Points earnt ");
		} else {
			SB.append("Points redeemed ");
		}

		SB.append(amount).append(" added to ");
		SB.append(txn.getCustomer().getName()).append(" by User ").append(txn.getUser()).append(" on Terminal ").append(txn.getTerminal()).append(" on shift ")
				.append(txn.getShift());

		MelveFen.LOG.info(SB.toString());
	}

	/**
	 * This method is used to suspend any loyalty point redeemptions. They are detected processed and reversed where possible.
	 * 
	 * @param usage the {@code SalesPriceAdjustmentUsage} to get the points for.
	 */
	public void usageRemoved(SalesPriceAdjustmentUsage usage) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			return;
		}

		// The transactions are copied so that deregistering them below does not change the list
		// being walked.
		final List<RedeemingLoyaltyPointTransaction> txns = new ArrayList<RedeemingLoyaltyPointTransaction>(usage.getLoyaltyPointTransactions());
		Map<Customer, Integer> pointsMap = null;

		pointsMap = new HashMap<Customer, Integer>();
		for (final RedeemingLoyaltyPointTransaction nextTxn : txns) {
			final Customer customer = nextTxn.getCustomer();
			// Every transaction is deregistered from its customer, but only active ones are
			// deleted and counted toward the points returned.
			customer.loyaltyPointTransactionRemoved(nextTxn);
			if (SystemState.ACTIVE_STATE.equals(nextTxn.getSystemState())) {
				nextTxn.setSystemState(SystemState.DELETED_STATE);
				nextTxn.saveChild();
				if (!pointsMap.containsKey(customer)) {
					// Redeeming amounts are negative, so each customer's total is negative. For
					// example, -20 and -30 give -50.
					pointsMap.put(customer, nextTxn.getAmount());
				} else {
					pointsMap.put(customer, nextTxn.getAmount() + pointsMap.get(customer));
				}
			}

			if (usage.getSalesComponent() != null) {
				// The sales item becomes redeemable again whenever the usage has any transaction,
				// active or not.
				usage.getSalesComponent().getSalesItem().markAsLoyaltyPointsNotRedeemed();
			}
		}

		// Return the redeemed points to the authority, if one is supplied.
		for (final Customer customer : pointsMap.keySet()) {
			customer.save();
			final int value = pointsMap.get(customer);
			// A zero total per customer makes no authority call.
			if (value != 0 && authority != null) {
				if (!authority.returnRedeemedPoints(new LoyaltyPointsInfoRecord(customer, value, "UR" + getPersistentID(usage)))) {
					if (authority.getGuiHandler() != null) {
						StringBuilder SB = new StringBuilder("<html><b>Head Office cannot be contacted</b>");
						SB.append("<br><br>The Loyalty Points returned may not be made available until<br>");
						SB.append("the next working day.</html>");
						authority.getGuiHandler().displayOkDialog("Cannot contact Head Office", SB.toString());
					}
				}
			}
		}

	}

	/**
	 * This method is used to notify that a line item is removed from an item group and that any local points initially accrued should be
	 * removed from the local database and returned to the authority.
	 * 
	 * @param lineItem the line item to cancel. Its id is used to identify the remote reversal.
	 * @param context the context from which this was done.
	 */
	public void salesLineItemRemoved(SalesLineItem lineItem, EventContext context) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			return;
		}

		if (lineItem.getCustomer() == null || !lineItem.getCustomer().isPersistent()) {
			MelveFen.LOG.warn("Cannot redeem loyalty points if customer is not set.");
			return;
		}

		int pointsToReturn = 0;
		for (final SalesItem item : lineItem.getSalesItems()) {
			for (SalesComponent nextComponent : item.getComponentList()) {
				for (SalesPriceAdjustmentUsage usage : nextComponent.getPriceAdjustmentUsages()) {
					// Redemptions on every usage are reversed first, then the item's active
					// earnings are deleted.
					usageRemoved(usage);
				}
			}

			final List<EarningLoyaltyPointTransaction> txns = PersistenceManager.getObjectList(
					EarningLoyaltyPointTransaction.class,
					Query.select(EarningLoyaltyPointTransaction.class).active(EarningLoyaltyPointTransaction.class)
							.wherePropertyIn(EarningLoyaltyPointTransaction.Properties.SALES_COMPONENT, item.getComponentList()).toString(), null);

			for (EarningLoyaltyPointTransaction nextTxn : txns) {
				// Earnings from all sales items in the line add up into one total. That total goes
				// to the authority in a single call, keyed by the line item's id.
				pointsToReturn += nextTxn.getAmount();
				nextTxn.getCustomer().loyaltyPointTransactionRemoved(nextTxn);
				nextTxn.setSystemState(SystemState.DELETED_STATE);
				nextTxn.saveChild();
				nextTxn.getCustomer().save();
			}

			item.markAsLoyaltyPointsNotRedeemed();
		}

		if (authority != null) {
			// Nothing accrued means no authority call, only a log entry.
			if (pointsToReturn == 0) {
				MelveFen.LOG.info("LoyaltyPointAdministrator: No accrued points to return.");
			} else {
				authority.returnAccruedPoints(new LoyaltyPointsInfoRecord(lineItem.getCustomer(), pointsToReturn, "IR" + getPersistentID(lineItem), context));
			}
		}
	}

	/**
	 * This method is used to move loyalty point redemptions between two sets of items. In this way the redemptions follow the items that have been moved.
	 * 
	 * @param oldItems the old set of items to get redemptions from.
	 * @param newItems teh new list to move the redemptions to.
	 */
	public void itemsMoved(List<SalesLineItem> oldItems, List<SalesLineItem> newItems) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			return;
		}

		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();

		// Look up all the items with loyalty redemptions.
		Set<SalesLineItem> items = new HashSet<SalesLineItem>();
		for (final SalesLineItem lineItem : oldItems) {
			for (final SalesPriceAdjustment adj : lineItem.getPriceAdjustments()) {
				if (loyaltyAdj.equals(adj.getInventoryPriceAdjustment())) {
					items.add(lineItem);
				}
			}
		}

		// Now that we know which items have loyalty redemptions move the
		// items.
		for (final SalesLineItem oldLineItem : items) {
			for (SalesLineItem newLineItem : newItems) {
				// Each old item moves its redemptions to the first equivalent new item only.
				// Several equivalent old items can land on the same new item.
				if (oldLineItem.isEquivalentTo(newLineItem, true, true)) {
					transferLoyaltyPointTransactions(oldLineItem, newLineItem);
					break;
				}
			}
		}
	}

	/**
	 * Helper method to move {@code RedeemingLoyaltyPointTransaction} objects between equivalent {@code SalesComponent} objects.
	 * 
	 * @param oldLineItem the old line item containing the redemptions.
	 * @param newLineItem the new line item where the redemptions should be moved to.
	 */
	private void transferLoyaltyPointTransactions(SalesLineItem oldLineItem, SalesLineItem newLineItem) {
		for (SalesItem oldItem : oldLineItem.getSalesItems()) {
			for (SalesItem newItem : newLineItem.getSalesItems()) {
				for (SalesComponent oldComp : oldItem.getComponentList()) {
					for (SalesComponent newComp : newItem.getComponentList()) {
						// Each old component transfers to the first equivalent component in the
						// new item.
						if (oldComp.isEquivalentTo(newComp, true)) {
							replaceUsage(oldComp, newComp);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Helper method to move the active redeeming transactions of one component's usages to the usages of another component.
	 * 
	 * @param oldComp the old component.
	 * @param newComp the new component to move the transactions to.
	 */
	private void replaceUsage(SalesComponent oldComp, SalesComponent newComp) {
		for (SalesPriceAdjustmentUsage oldUsage : oldComp.getPriceAdjustmentUsages()) {
			for (SalesPriceAdjustmentUsage newUsage : newComp.getPriceAdjustmentUsages()) {
				// Every active transaction is copied onto each usage of the new component. The old
				// one is marked deleted here but not saved.
				for (RedeemingLoyaltyPointTransaction txn : oldUsage.getLoyaltyPointTransactions()) {
					if (SystemState.ACTIVE_STATE.equals(txn.getSystemState())) {
						RedeemingLoyaltyPointTransaction newTxn = replaceUsageWith(txn, newUsage);
						newUsage.addLoyaltyPointTransaction(newTxn);
						txn.getCustomer().loyaltyPointTransactionRemoved(txn);
						txn.setSystemState(SystemState.DELETED_STATE);
						txn.getCustomer().loyaltyPointTransactionAdded(newTxn);
					}
				}
			}
		}
	}

	public void unapplyLoyaltyPointRedemptionDiscounts(Set<SalesLineItem> removedRedemptions, EventContext context) {
		Map<Customer, Integer> pointsMap = null;
		if (authority != null) {
			pointsMap = new HashMap<Customer, Integer>();
		}

		final LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		for (final SalesLineItem nextItem : removedRedemptions) {
			SalesPriceAdjustment toRemove = null;

			for (final SalesPriceAdjustment adj : nextItem.getPriceAdjustments()) {
				// Only the first loyalty adjustment on each line item is removed.
				if (loyaltyAdj.equals(adj.getInventoryPriceAdjustment())) {
					toRemove = adj;
					break;
				}
			}

			if (toRemove != null) {
				nextItem.removePriceAdjustment(toRemove, context);
				if (pointsMap != null) {
					// We have an authority for points.
					final Customer customer = nextItem.getCustomer();

					if (!pointsMap.containsKey(customer)) {
						pointsMap.put(customer, -nextItem.getLoyaltyPointsCost());
					} else {
						pointsMap.put(customer, pointsMap.get(customer) - nextItem.getLoyaltyPointsCost());
					}
				}
			}
		}
	}

	/**
	 * Creates a {@code RedeemingLoyaltyPointTransaction} which moves the supplied transaction's link to the usage supplied.
	 * 
	 * @param txn the old transaction to move.
	 * @param usage the new usage to place the transaction link to.
	 * @return the new {@code RedeemingLoyaltyPointTransaction} with the same points as the supplied transaction but supplied usage.
	 */
	private RedeemingLoyaltyPointTransaction replaceUsageWith(RedeemingLoyaltyPointTransaction txn, SalesPriceAdjustmentUsage usage) {
		// The copy keeps the original terminal, user, shift, amount and permit, so the moved
		// redemption still reports where it was made.
		return new RedeemingLoyaltyPointTransaction(txn.getCustomer(), txn.getAmount(), new EventContext(txn.getTerminal(), txn.getUser(), null, txn.getShift()),
				usage, txn.getPermitNumber());
	}

	public final List<SalesLineItem> getAffordableRedeemableItems(ItemGroup group, int pointsAvailable) {

		int tempPoints = 0;

		// Zero available points return nothing, as does a group without a customer.
		if (pointsAvailable == 0) {
			return Collections.emptyList();
		}

		if (!group.hasCustomer()) {
			return Collections.emptyList();
		}

		// Integer.MAX_VALUE lifts the cost limit, so this gets every redeemable item whatever its
		// cost.
		List<SalesLineItem> items = getAllRedeemableItems(group, Integer.MAX_VALUE);
		if (items.isEmpty()) {
			return Collections.emptyList();
		}

		List<SalesLineItem> affordableItems = new ArrayList<SalesLineItem>();

		Iterator<SalesLineItem> it = items.iterator();
		tempPoints = pointsAvailable;
		while (it.hasNext()) {
			SalesLineItem currentItem = it.next();
			// Items are taken greedily in group order against the remaining points. For example,
			// with 100 points and costs 60, 50 and 30, the 60 and the 30 are taken and 10 is left.
			if (isRedeemable(currentItem, tempPoints) && currentItem.hasLoyaltyPointsAvailable()) {
				affordableItems.add(currentItem);
				tempPoints -= currentItem.getLoyaltyPointsCost();
			}
		}

		return affordableItems;
	}

	public final List<SalesLineItem> getAllRedeemableItems(ItemGroup group, int limit) {
		List<SalesLineItem> items = group.getItems();
		List<SalesLineItem> redeemableItems = new ArrayList<SalesLineItem>();

		for (SalesLineItem currentItem : items) {
			if (isRedeemable(currentItem, limit)) {
				redeemableItems.add(currentItem);
			}
		}

		return redeemableItems;
	}

	public final boolean isLoyaltyPossible(ItemGroup group, int points) {
		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		for (final SalesLineItem lineItem : group.getItems()) {
			for (final SalesItem item : lineItem.getSalesItems()) {
				// A group that already has a redemption counts as possible, whatever the points.
				if (item.getPriceAdjustment(loyaltyAdj) != null) {
					return true;
				}
			}
		}

		for (SalesLineItem currentItem : group.getItems()) {
			if (isRedeemable(currentItem, points)) {
				return true;
			}
		}

		return false;
	}

	private boolean isRedeemable(SalesLineItem lineItem, int points) {
		// A quantity of zero or less counts as 1. The cost is compared per unit using integer
		// division. For example, a cost of 100 with quantity 3 gives 33, which passes with 33
		// points.
		int adjItemQty = lineItem.getQuantity().getValue().intValue() > 0 ? lineItem.getQuantity().getValue().intValue() : 1;
		return lineItem.getLoyaltyPointsCost() > 0 && lineItem.hasLoyaltyPointsAvailable() && lineItem.getLoyaltyPointsCost() / adjItemQty <= points;
	}

	/**
	 * Retrieves all items that currently have loyalty redemption applied.
	 * 
	 * @param itemGroup the itemgroup to interrogate.
	 * @return the list of items that have a redemption.
	 */
	public List<SalesLineItem> getAllRedeemedItems(ItemGroup itemGroup) {
		List<SalesLineItem> items = itemGroup.getItems();
		List<SalesLineItem> redeemedItems = new ArrayList<SalesLineItem>();

		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		for (final SalesLineItem item : items) {
			// The labelled break adds each item once, even if several of its adjustments match.
			adjloop: for (SalesPriceAdjustment adj : item.getPriceAdjustments()) {
				if (loyaltyAdj.equals(adj.getInventoryPriceAdjustment())) {
					redeemedItems.add(item);
					break adjloop;
				}
			}
		}

		return redeemedItems;
	}

	/**
	 * Returns <code>true</code> if an item group has loyalty redemptions.
	 * 
	 * @param group the group to interrogate.
	 * @return <code>true</code> if this item group has one or more redemptions.
	 */
	public boolean isAtLeastOneLoyaltyRedemption(ItemGroup group) {
		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		for (final SalesLineItem lineItem : group.getItems()) {
			for (final SalesItem item : lineItem.getSalesItems()) {
				if (item.getPriceAdjustment(loyaltyAdj) != null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * This method is called to re-balance redemptions and earnings between the two {@code SalesLineItem} objects. It is assumed that quantities have already been
	 * split.
	 * 
	 * @param salesLineItem the old line item where any previous loyalty transactions are found.
	 * @param splitLineItem the new line item which is to be the split part.
	 * @param context the event context in which this is taking place.
	 */
	public void itemSplit(SalesLineItem salesLineItem, SalesLineItem splitLineItem, EventContext context) {
		if (!SystemProperty.getInstance().isLoyaltyEnabled()) {
			return;
		}

		final LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		SalesPriceAdjustment adjustment = null;
		for (final SalesPriceAdjustment adj : salesLineItem.getPriceAdjustments()) {
			if (loyaltyAdj.equals(adj.getInventoryPriceAdjustment())) {
				adjustment = adj;
				break;
			}
		}

		// An existing redemption is split. Otherwise, if the points were already taken, the
		// earnings are split. If neither holds, nothing changes.
		if (adjustment != null) {
			List<RedeemingLoyaltyPointTransaction> txns = PersistenceManager.getObjectList(
					RedeemingLoyaltyPointTransaction.class,
					Query.select(RedeemingLoyaltyPointTransaction.class)
							.wherePropertyIn(RedeemingLoyaltyPointTransaction.Properties.SALES_PRICE_ADJUSTMENT_USAGE, adjustment.getPriceAdjustmentUsages())
							.toString(), null);

			splitRedeemingTransactions(txns, salesLineItem, splitLineItem, context);
		} else if (!salesLineItem.hasLoyaltyPointsAvailable()) {
			Set<SalesComponent> components = new HashSet<SalesComponent>();
			for (SalesItem item : salesLineItem.getSalesItems()) {
				components.addAll(item.getComponentList());
			}

			List<EarningLoyaltyPointTransaction> txns = PersistenceManager.getObjectList(
					EarningLoyaltyPointTransaction.class,
					Query.select(EarningLoyaltyPointTransaction.class).wherePropertyIn(EarningLoyaltyPointTransaction.Properties.SALES_COMPONENT, components)
							.toString(), null);

			splitEarningTransactions(txns, salesLineItem, splitLineItem, context);
		}
	}

	/**
	 * Updates the {@code RedeemingLoyaltyPointTransaction} objects supplied to the correct reduced number of points.
	 * 
	 * @param txns the list of transactions to update.
	 * @param oldLineItem the line item that is already set to the correct reduced quantity.
	 * @param splitLineItem the item to which these transactions are linked.
	 * @param context the context to perform the action in.
	 */
	private void splitRedeemingTransactions(Collection<RedeemingLoyaltyPointTransaction> txns, SalesLineItem oldLineItem, SalesLineItem splitLineItem,
			EventContext context) {
		Long permitNumber = null;
		for (final RedeemingLoyaltyPointTransaction txn : txns) {
			txn.getCustomer().loyaltyPointTransactionRemoved(txn);
			SalesComponent component = txn.getSalesPriceAdjustmentUsage().getSalesComponent();
			final int newQuantity = oldLineItem.getQuantity().getValue().intValue();
			// Redemptions are scaled to the reduced quantity with no rounding. For example, a
			// redeem rate of 20 with the old line now at quantity 2 gives -40.
			txn.setAmount(-1 * Math.abs(component.getMenuLoyaltyRedeem()) * newQuantity);
			// The dollar value is rescaled to the reduced quantity.
			txn.setDollarValue(txn.getSalesPriceAdjustmentUsage().getUnitValue().multiply(newQuantity));
			// The permit of the last transaction seen is reused for the split-off transactions. It
			// stays null when there are none.
			permitNumber = txn.getPermitNumber();

			if (txn.isPersistent()) {
				txn.saveChild();
			}
		}

		// Create a transaction linked to the set of usages.
		LoyaltyPriceAdjustment loyaltyAdj = PriceAdjustmentFactory.getInstance().getLoyaltyRedemptionAdjustment();
		for (final SalesItem nextItem : splitLineItem.getSalesItems()) {
			final SalesPriceAdjustment nextAdj = nextItem.getPriceAdjustment(loyaltyAdj);
			for (final SalesComponent nextComp : nextItem.getComponentList()) {
				RedeemingLoyaltyPointTransaction txn = createRedeemingLoyaltyPointTxn(nextComp.getPriceAdjustmentUsage(nextAdj, context), nextItem.getCustomer(),
						context, permitNumber);

				// Creating the transaction registered it with the customer. Deregistering it here
				// matches the old transactions, which were also deregistered above.
				txn.getCustomer().loyaltyPointTransactionRemoved(txn);
				txn.saveChild();
			}
		}
	}

	/**
	 * Updates the {@code EarningLoyaltyPointTransaction} objects supplied to the correct reduced number of points.
	 * 
	 * @param txns the list of transactions to update.
	 * @param oldLineItem the line item that is already set to the correct reduced quantity.
	 * @param splitLineItem the item to which these transactions are linked.
	 * @param context the context to perform the action in.
	 */
	private void splitEarningTransactions(Collection<EarningLoyaltyPointTransaction> txns, SalesLineItem oldLineItem, SalesLineItem splitLineItem,
			EventContext context) {
		Long permitNumber = null;
		for (final EarningLoyaltyPointTransaction txn : txns) {
			txn.getCustomer().loyaltyPointTransactionRemoved(txn);
			SalesComponent component = txn.getSalesComponent();
			// Earnings are recalculated on the reduced whole quantity and round down. For example,
			// a rate of 1.5 with quantity 3 gives 4.5, which becomes 4.
			txn.setAmount((int) Math.floor(component.getMenuLoyaltyAdd() * oldLineItem.getQuantity().getValue().intValue()));
			txn.updateDollarValue();
			permitNumber = txn.getPermitNumber();

			if (txn.isPersistent()) {
				txn.saveChild();
			}
		}

		// The split item is reset first, because the earning helper only earns on sales items that
		// report points available.
		splitLineItem.markAsLoyaltyPointsNotRedeemed();
		Set<EarningLoyaltyPointTransaction> newTxns = createEarningLoyaltyPointTxn(splitLineItem, splitLineItem.getCustomer(), context, permitNumber);
		for (EarningLoyaltyPointTransaction txn : newTxns) {
			// As with redemptions, the new earnings are deregistered from the customer after being
			// created.
			txn.getCustomer().loyaltyPointTransactionRemoved(txn);
		}
	}

	/**
	 * Get a persistent ID from a {@code PersistentObject} safely.
	 * 
	 * @param persistentObj the persistent object to decode.
	 * @return a persistent ID as a string for transmission or an empty string if no presistent ID.
	 */
	private String getPersistentID(PersistentObject persistentObj) {
		String result = "";
		// Only a persistent object has an id to send.
		if (persistentObj.isPersistent()) {
			result = persistentObj.getID().toString();
		}
		return result;
	}

	/**
	 * Fetches customer information from the Head Office, Rewards card ID and Email address, By default will be used to fetch customer information
	 * 
	 * @param custCardNo Reward Card No
	 * @param email Email Address of Customer
	 */
	public Customer fetchCustomerInfoFromAuthority(String custCardNo, String email) {
		if (authority != null) {
			// A throwaway customer carrying only the card id and email is the lookup key. The
			// customer returned is whatever the authority leaves in the record.
			Customer dummyCustomer = new Customer();
			dummyCustomer.setCardID(custCardNo);
			dummyCustomer.setEmail(email);
			LoyaltyPointsInfoRecord loyPointsRecord = new LoyaltyPointsInfoRecord(dummyCustomer);
			if (authority.fetchCustomerInfo(loyPointsRecord)) {
				loyPointsRecord.getCustomer().ensureHasPoints();
				final CustomerPoints cusPoints = loyPointsRecord.getCustomer().getCustomerPoints();
				cusPoints.setTotalPoints(loyPointsRecord.getNumPoints());

				// A fetched customer without a category gets the default one before saving.
				if (loyPointsRecord.getCustomer().getCategory() == null) {
					loyPointsRecord.getCustomer().setCategory(CustomerCategory.getDefaultCategory());
				}
				loyPointsRecord.getCustomer().save();
				return loyPointsRecord.getCustomer();
			}
		}
		return null;
	}

	/**
	 * Update Customer information From Head Office
	 * 
	 * @param cust the customer to update.
	 */
	public Customer updateCustomerInfoFromAuthority(Customer cust) {
		if (authority != null) {
			LoyaltyPointsInfoRecord loyPointsRecord = new LoyaltyPointsInfoRecord(cust);
			if (authority.updateCustomerInfo(loyPointsRecord)) {
				// The customer is saved before the points total is updated. The points record is
				// then saved on its own.
				cust.save();
				final CustomerPoints cusPoints = cust.getCustomerPoints();
				cusPoints.setTotalPoints(loyPointsRecord.getNumPoints());
				cusPoints.save();
			}
		}
		return cust;
	}

}
