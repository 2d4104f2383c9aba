/*
 * Automatic, account-level adjustment fired by the delivery account-type trigger. init finds or
 * creates that shared trigger and attaches it, and save attaches it again if the trigger list is
 * empty, so the adjustment is saved with at least one trigger.
 */
package melvefen.database.finance.priceadjustment.inventory;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.inventory.triggers.AccountTypeTrigger;
import melvefen.database.sales.AccountType;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("DELIVERY_SURCHARGE")
@AccessType("property")
public class DeliveryPriceAdjustment extends TriggeredPriceAdjustment{

	public static class Props extends TriggeredPriceAdjustment.Props {
		
	}

	public static final Props Properties = new Props();
	
	public DeliveryPriceAdjustment() {
	}
	
	/**
	 * Called by the valued constructor after super; the no-argument constructor does not call it.
	 */
	@Override
	public void init() {
		super.init();
		ensureTrigger();
		setAutomatic(true);
		setLevel(PriceAdjustmentLevel.ACCOUNT_LEVEL);
	}

	public DeliveryPriceAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
		super( amount, unit, direction);
		init();
	}

	
	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.DELIVERY_SURCHARGE;
	}
	
	@Override
	public void save(){
		// Covers instances whose trigger list is still empty, such as those built by the
		// no-argument constructor.
		if (getTriggers().size() == 0){
			ensureTrigger();
		}
		super.save();
	}

	private void ensureTrigger(){
		// Reuses the stored delivery trigger when one exists; otherwise a new one is created,
		// labelled and saved before it is linked, so all delivery adjustments share it.
		AccountTypeTrigger trigger = AccountTypeTrigger.findDeliveryAccTypeTrigger();
		if (trigger == null){
			trigger = new AccountTypeTrigger(AccountType.deliveryType);
			trigger.setLabel("Delivery Account Type Trigger");
			trigger.save();
		}
		addTrigger(trigger);
		// For an already stored adjustment the new link is saved at once; for a new one it is left
		// to a later save.
		if (isPersistent()){
			triggerLink.saveChild();
		}
	}

}
