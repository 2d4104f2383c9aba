/*
 * Registers ExportTransaction as a subclass of FinanceTransactionMap under the type string
 * "EXPORT", with no columns beyond the superclass ones.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.transactions.ExportTransaction;

public class ExportTransactionMap extends AbstractSubClassMap {

	public ExportTransactionMap(FinanceTransactionMap superClassMap) {
        super(superClassMap, "EXPORT", ExportTransaction.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        // Returns a new empty array on each call.
        return new ColumnPropertyMapping[]{
        };
    }
    
}
