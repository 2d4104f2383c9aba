/*
 * Registers DebtorAdjustmentTransaction against FinanceTransactionMap under the type string
 * "ACCOUNT", which is not derived from the class name.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;

public class DebtorAdjustmentTransactionMap extends AbstractSubClassMap
{
	public DebtorAdjustmentTransactionMap(FinanceTransactionMap superClassMap){
		super(superClassMap, "ACCOUNT", DebtorAdjustmentTransaction.class);
	}
	
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		// This subclass contributes no columns of its own, and a fresh empty array is built on
		// every call.
		return new ColumnPropertyMapping[]{
		};
	}
}
