/*
 * Records one use of a sales coupon against a particular sales combo, stored under the Combo
 * discriminator. The combo reference is mirrored into salesRef, which is persisted as
 * fk_sales_combo. Once the combo is set, the usage cannot be pointed at a different combo.
 */
package melvefen.database.sales.coupon;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.HOMimic;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesCombo;
import melvefen.database.users.User;

@Entity
@DiscriminatorValue("Combo")
public class SalesComboCouponUsage extends SalesCouponUsage {
	public static final Props Properties = new Props();

	public static class Props extends SalesCouponUsage.Props {
		public PropertiedObject.Property COMBO;
	}

	@HOMimic(mimic = "salesRef", clazz = SalesCouponUsage.class)
	private Reference<SalesCombo> combo = createReference(Properties.COMBO);

	public static SalesComboCouponUsage createUsage(SalesCombo combo, SalesCoupon coupon, TriggerActivationContext context) {
		// Takes the customer from the activation context, or from the context's account when the
		// context has no customer.
		return new SalesComboCouponUsage(combo, coupon, context.getTerminal(), context.getAccount(), context.getUser(), context.getCustomer() == null ? context.getAccount().getCustomer()
				: context.getCustomer(), context.getDate());
	}

	@Deprecated
	public SalesComboCouponUsage() {
	}

	private SalesComboCouponUsage(SalesCombo combo, SalesCoupon coupon, Terminal terminal, Account account, User user, Customer customer, Date date) {
		super(coupon, terminal, account, user, customer, date);
		setCombo(combo);
	}

	@Transient
	public SalesCombo getCombo() {
		return combo.get();
	}

	public void setCombo(SalesCombo newCombo) {
		// The first call stores the combo and copies its id into salesRef. Later calls with an
		// equal combo do nothing, and any other combo throws. For example, setting A and then A
		// again is fine, but setting B afterwards throws IllegalStateException.
		if (combo.isNull()) {
			combo.set(newCombo);
			salesRef = combo.getID();
		} else if (!combo.get().equals(newCombo)) {
			throw new IllegalStateException("Cannot change the combo to which a coupon usage refers");
		}
	}

	@Column(name = "fk_sales_combo")
	public Long getSalesRef() {
		return salesRef;
	}

	protected void setSalesRef(Long value) {
		salesRef = value;
	}
}
