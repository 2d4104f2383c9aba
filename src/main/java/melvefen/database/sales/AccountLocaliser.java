/*
 * Moves an account and everything under it onto one trading day and shift. This covers the account
 * itself, each of its finance transactions and its own price adjustments. For every line item it
 * also covers the price adjustments and the item quantities. Each kind of child is handed to its
 * own localiser, built from the same day and shift.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLocaliser;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.TransactionLocaliser;
import melvefen.database.misc.TradingDay;

public class AccountLocaliser {

	private final TradingDay day;
	private final Shift shift;

	public AccountLocaliser(TradingDay tradingDay, Shift theShift) {
		day = tradingDay;
		shift = theShift;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void localiseAccount(Account account) {
		account.setTradingDay(day);
		account.setShift(shift);
		TransactionLocaliser txnLocal = new TransactionLocaliser(day, shift);
		// Transactions are read through the generic property helper and cast to a raw list, which
		// is why the warnings are suppressed.
		List<FinanceTransaction> txns = (List) PropertiedObject.PropsHelper.getPropertyValue(account, Account.Properties.ALL_FINANCE_TRANSACTIONS);
		for(FinanceTransaction txn : txns) {
			txnLocal.localiseTransactions(txn);
		}
		// One adjustment localiser serves both the account-level adjustments and the per-item
		// adjustments below.
		PriceAdjustmentLocaliser adjLocal = new PriceAdjustmentLocaliser(day, shift);
		List<SalesPriceAdjustment> adjs = account.getPriceAdjustments();
		for (SalesPriceAdjustment adj : adjs) {
			adjLocal.localiseAdjustment(adj);
		}
		SalesItemQtyLocaliser qtyLocal = new SalesItemQtyLocaliser(day, shift);
		for(SalesLineItem item: account.getAllItems()){
			for (SalesPriceAdjustment adj : item.getPriceAdjustments()) {		
				adjLocal.localiseAdjustment(adj);
			}
			for (SalesItemQuantity itemQty : item.getSalesItemQuantities()) {			
				qtyLocal.localiseItemQty(itemQty);
			}
		}
	}
}
