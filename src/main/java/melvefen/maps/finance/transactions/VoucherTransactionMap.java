/*
 * Adds voucher-specific columns to the FinanceTransactionMap it is given, under the type string
 * VOUCHER, for VoucherTransaction rows.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.transactions.VoucherTransaction;

public class VoucherTransactionMap extends AbstractSubClassMap {

	/**
	 * Static and non-final, so every VoucherTransactionMap shares one array. GIFT_VOUCHER_TXN
	 * links to the GiftVoucherTransaction whose FINANCE_TRANSACTION key points back at this
	 * transaction type, giving a reference in each direction.
	 */
	private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
		
		new InstanceVarMapping<VoucherTransaction, String>(VoucherTransaction.Properties.AUTH_CODE, "auth_code"),
		new ReferenceMapping<GiftVoucherTransaction>(VoucherTransaction.Properties.GIFT_VOUCHER_TXN, "fk_finance_gift_voucher_transaction", new CachedFKReference<GiftVoucherTransaction>(GiftVoucherTransaction.class))
		
	};
	
	public VoucherTransactionMap(FinanceTransactionMap superMap) {
		super(superMap, "VOUCHER", VoucherTransaction.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}

}
