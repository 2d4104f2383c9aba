/*
 * Lists four voucher printing cases, gathered into a String-keyed register built from values()
 * through PersistentEnumeration.
 */
package melvefen.database.integration.giftvoucher;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum VoucherPrintingStrategy {

	Never,
	Topup,
	Redeem,
	Both;

	public static final Map<String, VoucherPrintingStrategy> register = PersistentEnumeration.buildRegister(values());
}
