package melvefen.dockets.groovy;

import java.text.DateFormat;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.sales.coupon.SalesCoupon;

/**
 * A coupon: the business, what the coupon is for, its code as text and barcode, and when it
 * expires. Params, in order: the coupon and the printer.
 */
public class CouponDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		SalesCoupon coupon = (SalesCoupon) getParam(0);
		InventoryCoupon kind = coupon.getInventoryCoupon();
		line("businessName", "center", "big", BusinessInfo.getInstance().getName());
		line("title", "center", "tall", kind != null ? kind.getLabel() : coupon.getLabel());
		if (kind != null && kind.getDescription() != null) {
			line("description", "center", null, kind.getDescription());
		}
		if (coupon.getCustomer() != null) {
			line("customer", "center", null, coupon.getCustomer().getLabel());
		}
		line("uniqueId", "center", null, coupon.getUniqueId());
		node("barcode", attrs("name", "barcode", "align", "center", "value", coupon.getUniqueId()));
		if (kind != null && kind.getExpires() != null) {
			line("expiry", "center", null, "Expires " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(kind.getExpires()));
		}
		cut();
	}
}
