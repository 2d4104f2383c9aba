/*
 * Final price inventory adjustment that differs from its parent only in the stored discriminator
 * FINAL_PAYMENT and in reporting FINAL_PAYMENT as its type.
 */
package melvefen.database.finance.priceadjustment.inventory;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("FINAL_PAYMENT")
@AccessType("property")
public class FinalPaymentPriceInvAdjustment extends FinalPriceInvAdjustment {

	public static class Props extends FinalPriceInvAdjustment.Props {
	}

	public static final Props Properties = new Props();
	
	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.FINAL_PAYMENT;
	}

}
