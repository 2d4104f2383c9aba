package melvefen.database.finance.transactions;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;

/**
 * Helper functions for finance transactions that require queries,
 * mainly for working out refunds.
 * 
 *
 */
public class FinanceTransactionHelper {
	private static FinanceTransactionHelper helper;
	
	static public FinanceTransactionHelper getInstance() {
		if (helper == null) {
			helper = new FinanceTransactionHelper();
		}
		return helper;
	}
	
	/**
	 * Gets the total DOLLARS NOT refunded for a given transaction. Left over amount -- total - refunded.
	 * 
	 * @param txn			Finance Transaction to check
	 * @return money			Money remaining to refund
	 */
	public Price getAmountNotRefunded(FinanceTransaction txn){
		Price amt = txn.getPaid();
		// An unsaved transaction cannot have refunds, so its full paid amount is returned.
		if (txn.getID() == null) return amt;
		
		List<FinanceTransaction> txnList = PersistenceManager.getObjectList(FinanceTransaction.class,
                Query.select(FinanceTransaction.class)
                .active(FinanceTransaction.class)
                .equals(FinanceTransaction.Properties.REVERSED_TRANSACTION_ID, txn.getID()).toString());
		
		// Refund paid amounts are added with their own sign, so the remainder is correct only when
		// refunds are negative. For example, 50.00 + -20.00 + -10.00 = 20.00.
		for (FinanceTransaction refTxn : txnList){
			amt = amt.add(refTxn.getPaid());
		}
		return amt;
	}
	
	/**
	 * Gets the total DOLLARS refunded for a given transaction.
	 * 
	 * @param txn			Finance Transaction to check
	 * @return money			Money refunded
	 */
	public Price getAmountRefunded(FinanceTransaction txn){
		Price amt = Price.ZERO_DOLLAR;
		if (txn.getID() == null) return Price.ZERO_DOLLAR;
		
		List<FinanceTransaction> txnList = PersistenceManager.getObjectList(FinanceTransaction.class,
                Query.select(FinanceTransaction.class)
                .active(FinanceTransaction.class)
                .equals(FinanceTransaction.Properties.REVERSED_TRANSACTION_ID, txn.getID()).toString());
		
		for (FinanceTransaction refTxn : txnList){
			// abs() makes the total independent of each refund's sign, so refunds of -20.00 and
			// -10.00 give 30.00.
			amt = amt.add(refTxn.getPaid().abs());
		}
		return amt;
	}
	
	
	/**
     * Check to see whether a transaction has been fully refunded
     * 
     * @param txn					A given finance transaction to check
     * @return boolean        		True if it is fully refunded
     */
	public boolean isTransactionFullyRefunded(FinanceTransaction txn){
		// A transaction that hasn't been persisted cannot have been refunded
		if (txn.isPersistent() == false) return false;

		// At most one refund is fetched.
		ObjectQuery query = Query
        .select(FinanceTransaction.class)
        .active(FinanceTransaction.class)
        .equals(FinanceTransaction.Properties.REVERSED_TRANSACTION_ID,txn.getID())
        .limit(1);
 
		FinanceTransaction refundTxn = PersistenceManager.getObject(FinanceTransaction.class,query.toString());
		// The transaction counts as fully refunded when that refund's paid plus this paid is zero
		// or below, for example 50.00 + -50.00 = 0.
		if (refundTxn != null && (refundTxn.getPaid().add(txn.getPaid()).doubleValue() <= 0)) return true;
		return false;
		
	}

    /**
     * Check to see whether a transaction has had a refund
     * @param txn					A given finance transaction to check
     * @return boolean				True if it has a refund
     */
    public boolean hasPartRefunds(FinanceTransaction txn){
    	if (txn.getID() == null) return false;
    	
		List<FinanceTransaction> txnList = PersistenceManager.getObjectList(FinanceTransaction.class,
        Query.select(FinanceTransaction.class)
        .active(FinanceTransaction.class)
        .equals(FinanceTransaction.Properties.REVERSED_TRANSACTION_ID, txn.getID()).toString());
		
		// True for any active refund, including one that covers the whole amount.
		return (txnList != null && !txnList.isEmpty());
    }
}
