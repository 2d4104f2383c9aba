package melvefen.database.finance.transactions;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.sales.SalesLineItem;

/**
 * Class to deal with logic for processing FinanceTransactionItem objects
 * 
 */
public class FinanceTransactionItemHelper {
	private static FinanceTransactionItemHelper helper;
	
	static public FinanceTransactionItemHelper getInstance() {
		if (helper == null) {
			helper = new FinanceTransactionItemHelper();
		}
		return helper;
	}
	
	/**
	 * Method to determine if an item has been paid
	 * Checks faster methods first then iterates over all transactions to find it
	 * 
	 * @param item                     The sales line item to check
	 * @return paidOff                 True if it is paid off
	 */
	public boolean getItemIsPaidOff(SalesLineItem item){
		// First pass: any record linked to this sales item that is flagged paid off settles it.
		List<FinanceTransactionItem> txnList = PersistenceManager.getObjectList(FinanceTransactionItem.class,
                Query.select(FinanceTransactionItem.class)
                .equals(FinanceTransactionItem.Properties.SALES_ITEM, item.getID()).toString());

		// If any finance txn item has paid the item off, return that
		for (FinanceTransactionItem i : txnList){
			if (i.isPaidOffInFull()) return true;
		}
			
		// If not, check for any txn which paid the full amount of its items
		if (item.hasFinanceTransactions()){
			// Second pass: for each finance transaction on the item, add up the prices of the
			// account items that the transaction's records cover.
			for (FinanceTransaction txn : (List<FinanceTransaction>) item.getFinanceTransactions()){
				txnList = PersistenceManager.getObjectList(FinanceTransactionItem.class,
		                Query.select(FinanceTransactionItem.class)
		                .equals(FinanceTransactionItem.Properties.FINANCE_TRANSACTION, txn.getID()).toString());
				
				List<SalesLineItem> items = item.getAccount().getItems();
				Price total  = Price.ZERO_DOLLAR;
				for (FinanceTransactionItem i : txnList){
					for (int j = 0; j < items.size(); j++){
						if (items.get(j).getID().equals(i.getSalesItem().getID())){
							total = total.add(items.get(j).getPrice());
						}
					}
				}
				
				// The item counts as paid when the transaction paid about that total, for example
				// items of 10.00 and 15.00 against a payment of 25.00.
				if (txn.getPaid().approximatelyEquals(total)){
					return true;
				}
			}
		}
		// Not paid off when neither pass matches, including when no finance records exist.
		return false;
	}
	
	/**
	 * Set the item to be paid off in full 
	 * 
	 * @param item					The sales line item to set
	 */
	public void setItemIsPaidOff(SalesLineItem item){
		FinanceTransactionItem txnItem = PersistenceManager.getObject(FinanceTransactionItem.class,
				Query.select(FinanceTransactionItem.class)
                .equals(FinanceTransactionItem.Properties.SALES_ITEM, item.getID())
                .orderBy(FinanceTransactionItem.Properties.ID, true).toString());
		// Only the first record in ID order is flagged; if there is none, nothing changes.
		if (txnItem != null){
			txnItem.setPaidOffInFull(true);
			txnItem.saveChild();
		}
	}
}
