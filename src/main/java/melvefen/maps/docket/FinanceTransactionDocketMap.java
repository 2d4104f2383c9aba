/*
 * Registers the finance transaction docket as a docket subclass, tagged with the
 * FINANCE_TRANSACTION class type and built on an AbstractDocketMap instance that supplies the
 * shared columns.
 */
package melvefen.maps.docket;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.transactions.FinanceTransaction;

public class FinanceTransactionDocketMap extends AbstractSubClassMap{

	public FinanceTransactionDocketMap(AbstractDocketMap superMap) {
		super(superMap, AbstractDocket.DocketClassType.FINANCE_TRANSACTION, FinanceTransactionDocket.class);
	}
	
	/**
	 * The only column this subclass adds is fk_finance_transaction, a reference to a
	 * FinanceTransaction.
	 */
	private ColumnPropertyMapping[] subMappings = {
		new ReferenceMapping(FinanceTransactionDocket.Properties.FINANCE_TRANSACTION, "fk_finance_transaction", new FKReference(FinanceTransaction.class))
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subMappings;
	}

}
