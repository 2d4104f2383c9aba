/*
 * Maps DebtorPayment onto the debtor_payment table: an amount priced at 0.01, a date, a refunded
 * flag and six cached foreign-key references. The DEBTOR and SALE keys are the ones the FK lists
 * in AbstractDebtorMap and DebtorSaleMap query on. A payment with a null SALE is one of the
 * conditions for it to appear in a debtor's UNSETTLED_PAYMENTS.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;

public class DebtorPaymentMap extends AbstractQueryableColumnClassMap {

	public DebtorPaymentMap() {
		super("debtor_payment",DebtorPayment.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	/**
	 * The amount, date and refunded entries give no column name, unlike the references. The shift,
	 * terminal and cash drawer references set collapseOnSerialize(true), while debtor, sale and
	 * finance transaction do not. FINANCE_TRANSACTION is the link AbstractDebtorMap joins on to
	 * test whether the transaction is active.
	 */
	private final ColumnPropertyMapping maps[] = new ColumnPropertyMapping[]{
		new IDMapping(),
		new PriceMapping(DebtorPayment.Properties.AMOUNT,0.01),
		new InstanceVarMapping(DebtorPayment.Properties.DATE),
		new BooleanMapping(DebtorPayment.Properties.REFUNDED),
		new ReferenceMapping(DebtorPayment.Properties.DEBTOR,"FK_debtor",new CachedFKReference(AbstractDebtor.class)),
		new ReferenceMapping(DebtorPayment.Properties.SALE,"FK_debtor_sale",new CachedFKReference(DebtorSale.class)),
		new ReferenceMapping(DebtorPayment.Properties.FINANCE_TRANSACTION,"FK_finance_transaction",new CachedFKReference(FinanceTransaction.class)),
		new ReferenceMapping(DebtorPayment.Properties.SHIFT,"FK_finance_shift",new CachedFKReference(Shift.class).collapseOnSerialize(true)),
		new ReferenceMapping(DebtorPayment.Properties.TERMINAL,"FK_config_terminal",new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
		new ReferenceMapping(DebtorPayment.Properties.CASHDRAWER,"FK_config_cashdrawer",new CachedFKReference(CashDrawer.class).collapseOnSerialize(true)),
	};

	


}
