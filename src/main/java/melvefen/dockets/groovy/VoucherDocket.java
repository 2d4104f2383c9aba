package melvefen.dockets.groovy;

import java.text.DateFormat;

import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.misc.BusinessInfo;

/**
 * A gift voucher: the business, the value, the voucher's code as text and barcode, and when it
 * expires. Params, in order: the voucher and the printer.
 */
public class VoucherDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		GiftVoucher voucher = (GiftVoucher) getParam(0);
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		line("businessName", "center", "big", BusinessInfo.getInstance().getName());
		line("title", "center", "tall", "Gift Voucher");
		line("value", "center", "big", String.valueOf(voucher.getCachedValue()));
		if (voucher.getCustomer() != null) {
			line("customer", "center", null, voucher.getCustomer().getLabel());
		}
		line("uniqueId", "center", null, voucher.getUniqueId());
		node("barcode", attrs("name", "barcode", "align", "center", "value", voucher.getUniqueId()));
		if (voucher.getExpiryDateTime() != null) {
			line("expiry", "center", null, "Expires " + dateFormat.format(voucher.getExpiryDateTime()));
		}
		cut();
	}
}
