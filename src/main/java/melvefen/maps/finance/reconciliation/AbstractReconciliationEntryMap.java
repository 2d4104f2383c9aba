/*
 * Maps every reconciliation entry kind onto the one finance_reconciliation_entry table, using the
 * type column to tell the kinds apart. The columns declared here are common to all kinds. The
 * subclass maps in the entries package are each built with a superclass map such as this one, and
 * they add any columns of their own kind. Each row links to its cash drawer reconciliation and to
 * a finance unit.
 */
package melvefen.maps.finance.reconciliation;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.transactions.FinanceUnit;

public class AbstractReconciliationEntryMap extends AbstractSuperClassMap {

	public static final String TABLE_NAME = "finance_reconciliation_entry";
	public static final Class MAPPED_ABSTRACT_CLASS = AbstractReconciliationEntry.class;
	
	public static final String DISCRIMINATOR_COLUMN = "type";
	
	@Override
	public String getDiscriminatorColumn() {
		return DISCRIMINATOR_COLUMN;
	}

	public AbstractReconciliationEntryMap() {
		super(TABLE_NAME, MAPPED_ABSTRACT_CLASS);
	}

	/**
	 * Set only after the super constructor returns, as all instance field initialisers are. The
	 * PARENT reference fills fk_finance_reconciliation_cashdrawer, the column that the cash drawer
	 * map's entry lists follow.
	 */
	public ColumnPropertyMapping maps[] = {
			new IDMapping(),
			new DiscriminatorColumnMapping(AbstractReconciliationEntry.Properties.DISCRIMINATOR_TYPE, DISCRIMINATOR_COLUMN, AbstractReconciliationEntry.RecEntryType.register),			
			new ReferenceMapping(AbstractReconciliationEntry.Properties.PARENT,
					"fk_finance_reconciliation_cashdrawer", new CachedFKReference(
							CashdrawerReconciliation.class)),
			new ReferenceMapping(AbstractReconciliationEntry.Properties.FINANCE_UNIT,
					"fk_finance_unit", new CachedFKReference(
							FinanceUnit.class)),
			new PriceMapping(AbstractReconciliationEntry.Properties.VALUE, "value", 0.01d) };	



	@Override
	public ColumnPropertyMapping[] getRawSuperClassMappings() {
		return maps;
	}
}
