/*
 * Shared base for both strategies. It copies the account, customer and event context out of the
 * assignment context and runs a fixed update pipeline. updateItemsForCustomer tags items with the
 * customer and gives vouchers that have no owner to the customer. It then replaces customer price
 * adjustments, reapplies customer-category and delivery-zone triggers, optionally retro-updates
 * price levels, and lets the subclass finalize. Subclasses decide which items and which item group
 * these steps act on.
 */
package melvefen.database.sales.customer.assignment.strategy;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.CustomerCategoryTrigger;
import melvefen.database.inventory.triggers.DeliveryZoneTrigger;
import melvefen.database.inventory.triggers.LimitedPurchaseTrigger;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.customer.assignment.CustomerAssignmentContext;
import melvefen.database.sales.customer.assignment.CustomerAssignmentStrategy;

public abstract class AbstractCustomerStrategy implements CustomerAssignmentStrategy {
	protected final CustomerAssignmentContext customerAssignContext;
	protected final Account account;
	protected final Customer customer;
	protected final EventContext eventContext;
	
	
	public AbstractCustomerStrategy(CustomerAssignmentContext context) {
		customerAssignContext = context;
		account = context.getAccount();
		customer = context.getCustomer();
		eventContext = context.getEventContext();
	}
	
	
	@Override
	public abstract boolean assignCustomer();


	@Override
	public abstract boolean isCustomerEqual();


	@Override
	public abstract Customer getAssignedCustomer();


	@Override
	public List<SalesLineItem> updateItemsForCustomer() {
		assignItemsToCustomer();
		// Uses the public getItemGroup, while the later pricing steps use getItemGroupForStrategy.
		// Both subclasses return the same object from each.
		assignVouchersToCustomer(getItemGroup());
		applyAdjustments();
		applyTriggers();
		applyRetroCustPriceUpdates();
		return finalizeAssignment();
	}


	/**
	 * Remove all adjustments applied by customer from account
	 */
	protected void clearCustomerAdjustmentsOnAccount() {
		// Only adjustments of type CUSTOMER are removed, and only from the account. Other
		// adjustment types stay in place.
		List<SalesPriceAdjustment> existing = 
			PriceAdjustmentManager.getInstance().getMatching(
					account.getPriceAdjustments(), PriceAdjustmentType.CUSTOMER);
		for (SalesPriceAdjustment nextAdjustment : existing) {
			account.removePriceAdjustment(nextAdjustment, eventContext);
		}
	}


	protected abstract void assignItemsToCustomer();
	
	
	protected void assignVouchersToCustomer(ItemGroup itemGroup) {
		if (!itemGroup.getActiveVoucherTxns().isEmpty()) {
			for (GiftVoucherTransaction gvt : itemGroup.getActiveVoucherTxns()) {
				// Vouchers that already have a customer are skipped, so an existing owner is never
				// overwritten.
				if (gvt.getGiftVoucher().getCustomer() != null) continue;
				MelveFen.LOG.info("Setting customer " + itemGroup.getCustomer().getName()
						+ " to voucher: " + gvt.getGiftVoucher().getUniqueId());
				gvt.getGiftVoucher().setCustomer(customer);
				// Each changed voucher is saved at once, one save per voucher.
				PersistenceManager.save(gvt.getGiftVoucher());
			}
		}
	}


	protected abstract ItemGroup getItemGroupForStrategy();


	protected void applyAdjustments() {
		// Clearing runs even when the new customer is null, so removing a customer also drops the
		// previous customer's adjustments from the account.
		clearCustomerAdjustmentsOnAccount();
		if (customer != null && customer.getPriceAdjustment() != null) {
			InventoryPriceAdjustment pa = customer.getPriceAdjustment();
			// The customer's inventory adjustment becomes a sales adjustment built for the
			// strategy's item group, and it is added to that same group.
			getItemGroupForStrategy().addSalesPriceAdjustment(
					pa.createSalesPriceAdjustment(getItemGroupForStrategy(), eventContext),
					eventContext);
		}
	}


	protected void applyTriggers() {
		Collection<AbstractTrigger> customerTriggers = 
				AbstractTrigger.getTriggersByType(AbstractTrigger.Types.CUSTOMER_CATEGORY_TYPE);
		// Merges customer-category and delivery-zone triggers into one collection, so both kinds
		// are evaluated in a single call.
		customerTriggers.addAll(
				AbstractTrigger.getTriggersByType(AbstractTrigger.Types.DELIVERY_ZONE_TYPE));
		getItemGroupForStrategy().getPriceAdjHelper().addTriggeredPriceAdjustmentbyTrigger(
				customerTriggers, eventContext);
	}


	protected void applyRetroCustPriceUpdates(){
		// Runs only when the retro customer price update property is on; otherwise prices are left
		// as they are.
		if ( SystemProperty.getInstance().isRetroCustPriceUpdates() ){
			if( customer!=null ){
				// With a customer, the candidates are levels triggered by customer category,
				// limited purchase or delivery zone. The HashSet drops a level listed under more
				// than one trigger type.
				List<PriceLevel> priceLevels = PriceLevel.getWithTriggerType(
						CustomerCategoryTrigger.class);
				priceLevels.addAll(PriceLevel.getWithTriggerType(LimitedPurchaseTrigger.class));
				priceLevels.addAll(PriceLevel.getWithTriggerType(DeliveryZoneTrigger.class));
				getItemGroupForStrategy().getPriceAdjHelper().useHighestActivePriceLevel(
						new HashSet<PriceLevel>(priceLevels),
						false, eventContext, "Updating to customer price levels");
			}else{
				// Without a customer, every price level is a candidate and the boolean flag passed
				// changes from false to true.
				getItemGroupForStrategy().getPriceAdjHelper().useHighestActivePriceLevel(
						new HashSet<PriceLevel>(PriceLevel.getAllPriceLevels()), true,
						eventContext, "Removing customer price levels");
			}
		}
	}


	protected abstract List<SalesLineItem> finalizeAssignment();
	
}
