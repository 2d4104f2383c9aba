/*
 * Adds the loyalty-specific column to the FinanceTransactionMap it is built with, under the type
 * string LOYALTY, so LoyaltyTransaction rows also carry the parent transaction mappings.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.finance.transactions.LoyaltyTransaction;

public class LoyaltyTransactionMap extends AbstractSubClassMap {

	/**
	 * POINTS_USED is stored in a column named loyalty_points, not points_used.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			new IntegerMapping(LoyaltyTransaction.Properties.POINTS_USED, "loyalty_points") };
	
	public LoyaltyTransactionMap(FinanceTransactionMap superClassMap) {
		super(superClassMap, "LOYALTY", LoyaltyTransaction.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}

}
