/*
 * Registers CashTransaction against the given FinanceTransactionMap under the type string "CASH".
 * It adds no columns beyond those of that superclass map, and getSubClassMappings returns a new
 * empty array on each call.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.transactions.CashTransaction;

public class CashTransactionMap extends AbstractSubClassMap
{

    public CashTransactionMap(FinanceTransactionMap superClassMap){
        super(superClassMap, "CASH", CashTransaction.class);
    }

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return new ColumnPropertyMapping[]{
		};
	}

}
