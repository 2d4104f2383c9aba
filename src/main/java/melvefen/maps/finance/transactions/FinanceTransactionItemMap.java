/*
 * Maps FinanceTransactionItem onto the finance_transaction_item table for
 * AbstractQueryableColumnClassMap. Each row ties a SalesLineItem to a FinanceTransaction and to a
 * GiftVoucherTransaction through separate foreign-key columns, all resolved through
 * CachedFKReference. Each row also carries system_state and a paid_off_in_full flag.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionItem;
import melvefen.database.sales.SalesLineItem;

/**
 * A mapping that allows a sales line item to hold note about its relationship to a transaction
 */
public class FinanceTransactionItemMap extends AbstractQueryableColumnClassMap {
	
    /**
     * Public so other code can name the table without repeating the literal; the constructor
     * passes it to the superclass.
     */
    public static final String TABLE_NAME = "finance_transaction_item";

    public FinanceTransactionItemMap() {
        super(TABLE_NAME, FinanceTransactionItem.class);
    }
	
    /**
     * Although it is declared after the constructor, Java still assigns this field only once the
     * superclass constructor has returned, so it is null if getRawMappings is reached from inside
     * super(...). getRawMappings hands out this same array rather than a copy.
     */
    private ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new ReferenceMapping(FinanceTransactionItem.Properties.SALES_ITEM, "FK_sales_item",
        		new CachedFKReference(SalesLineItem.class)), 
        new InstanceVarMapping(FinanceTransactionItem.Properties.SYSTEM_STATE, "system_state"),
        new ReferenceMapping(FinanceTransactionItem.Properties.FINANCE_TRANSACTION, "FK_finance_transaction", 
        		new CachedFKReference(FinanceTransaction.class)),
        new ReferenceMapping(FinanceTransactionItem.Properties.FINANCE_GIFT_VOUCHER_TRANSACTION, "FK_finance_gift_voucher_transaction",
        	new CachedFKReference(GiftVoucherTransaction.class)),
         new BooleanMapping(FinanceTransactionItem.Properties.PAID_OFF_IN_FULL, "paid_off_in_full")
    };
    
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
