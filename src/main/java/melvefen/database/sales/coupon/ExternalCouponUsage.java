package melvefen.database.sales.coupon;

import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;

/**
 * Represents a usage of a coupon from a
 * system that falls outside of normal sales coupon usage. 
 */
@Entity
@DiscriminatorValue("External")
public class ExternalCouponUsage extends SalesCouponUsage {
	/**
	 * A usage recorded from outside normal sales. It is told apart from other usages by the
	 * discriminator value External and adds no fields of its own.
	 */
	public static final Props Properties = new Props();

	public static class Props extends SalesCouponUsage.Props {

	}

	/**
	 * No-argument constructor for the persistence framework.
	 */
	public ExternalCouponUsage() {
	}

	public ExternalCouponUsage(SalesCoupon coupon, Terminal terminal, Account account, User user, Customer customer, Date date) {
		super(coupon, terminal, account, user, customer, date);
	}
}
