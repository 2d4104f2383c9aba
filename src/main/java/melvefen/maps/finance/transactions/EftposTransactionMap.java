/*
 * Adds card-payment columns and a docket list on top of the finance_transaction superclass
 * mapping. The one-argument constructor registers EftposTransaction under "EFTPOS". The
 * three-argument constructor lets CreditTransactionMap and DebitTransactionMap pass their own
 * class and type string while inheriting both mapping methods below unchanged.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.physical.VirtualEftpos;

public class EftposTransactionMap extends AbstractSubClassMap
{
	
	public EftposTransactionMap(FinanceTransactionMap superClassMap){
		this(superClassMap, "EFTPOS", EftposTransaction.class);
	}

    public EftposTransactionMap(FinanceTransactionMap superClassMap, String type, Class clazz) {
        super(superClassMap, type, clazz);
    }
	
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{		
		// Builds new mapping objects on every call. auth_code and RRN name the table
		// "finance_transaction", which matches FinanceTransactionMap.TABLE_NAME and must change
		// with it. allow_tip_adjustment and the virtual EFTPOS key give no table.
		return new ColumnPropertyMapping[]{
			new InstanceVarMapping(EftposTransaction.Properties.AUTH_CODE, "auth_code", "finance_transaction", false),
			new InstanceVarMapping(EftposTransaction.Properties.TIP_REFERENCE, "RRN", "finance_transaction", false),
			new BooleanMapping(EftposTransaction.Properties.ALLOW_TIP_ADJUSTMENT, "allow_tip_adjustment"),
			new ReferenceMapping(EftposTransaction.Properties.VIRTUAL_EFTPOS, "fk_config_virtual_eftpos", new CachedFKReference(VirtualEftpos.class).collapseOnSerialize(true))
		};
	}
	
	@Override
	protected ListMapping[] getSubClassListMappings()
	{
		// DOCKETS is filled with FinanceTransactionDocket objects, keyed on their
		// FINANCE_TRANSACTION property.
		return new ListMapping[]{
			new ListMapping<FinanceTransactionDocket>(EftposTransaction.Properties.DOCKETS, new FKList<FinanceTransactionDocket>(FinanceTransactionDocket.class, FinanceTransactionDocket.Properties.FINANCE_TRANSACTION))
		};
	}
	
}
