/*
 * Merges two account search result lists into at most twelve distinct accounts, newest first.
 * combineLists puts both lists through a HashSet to drop duplicates. It then sorts them with a
 * comparator that takes each account's date from one of two static key extractors, or from its
 * creation time. Finally it reverses the list into descending order and truncates it. The
 * extractors read data on every call, so each comparison re-sorts an account's finance
 * transactions or runs a fresh DebtorSale query.
 */
package melvefen.database.searchers.sales;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Account;

public class AccountResultsSorter {
    /**
     * Cap on the size of the combined list; for example, 20 unique accounts yield the first 12
     * after the descending sort, while 5 accounts are returned as all 5.
     */
    private static final int DEFAULT_LIMIT = 12;

    /**
     * Key for accounts with payments: sorts the account's finance transactions by creation time
     * and reverses them so the latest comes first, then returns its time. At least one transaction
     * is needed, because get(0) on an empty list throws.
     */
    private static PropValueComparator<Date, Account> financeTransDate = new PropValueComparator<Date, Account>(){
        @Override
        public Date getValueToCompare(Account obj) {
            List<FinanceTransaction> trans = obj.getFinanceTransactions();
            Collections.sort(trans, new PropertyComparator(FinanceTransaction.Properties.CREATION_TIME));
            Collections.reverse(trans);
            return trans.get(0).getCreationTime();
        }
    };

    /**
     * Key for debtor-sale accounts: queries every DebtorSale whose sale account is this account
     * and returns the latest sale date. If no sale matches, get(0) throws.
     */
    private static PropValueComparator<Date, Account> saleDebtorDate = new PropValueComparator<Date, Account>(){
        @Override
        public Date getValueToCompare(Account obj) {
            ObjectQuery query = new ObjectQuery();
            query.select(DebtorSale.class).equals(DebtorSale.Properties.SALE_ACCOUNT, obj);
            List<DebtorSale> sales = PersistenceManager.getObjectList(DebtorSale.class, query.toString(),null);
            Collections.sort(sales, new PropertyComparator(DebtorSale.Properties.SALE_DATE));
            Collections.reverse(sales);
            return sales.get(0).getSaleDate();
        }
    };

    public static List<Account> combineLists(List<Account> accountSearcherResults, List<Account> accountSearcherWithDebtorPaymentsResults) {
        // many of the query results will overlap, so we need a set to prevent this
        List<Account> toReturn = new ArrayList<Account>();
        Set<Account> uniqueAccounts = new HashSet<Account>();
        uniqueAccounts.addAll(accountSearcherResults);
        uniqueAccounts.addAll(accountSearcherWithDebtorPaymentsResults);
        toReturn.addAll(uniqueAccounts);
        // Each side picks its date in a fixed order: debtor sale first, then payments, then
        // creation time. A debtor-sale account that also has payments still sorts on its sale
        // date.
        Collections.sort(toReturn, new Comparator<Account>() {

            @Override
            public int compare(Account o1, Account o2) {
                Date date1 = null;
                if(o1.isDebtorSale()){
                    date1 = saleDebtorDate.getValueToCompare(o1);
                }
                else if(o1.hasPayments()){
                    date1 = financeTransDate.getValueToCompare(o1);
                }else{
                    date1 = o1.getCreationDateTime();
                }

                Date date2 = null;
                if(o2.isDebtorSale()){
                    date2 = saleDebtorDate.getValueToCompare(o2);
                }
                else if(o2.hasPayments()){
                    date2 = financeTransDate.getValueToCompare(o2);
                }else{
                    date2 = o2.getCreationDateTime();
                }
                return date1.compareTo(date2);

            }

        });
        // The comparator sorts ascending, so reversing puts the most recent date first before the
        // list is truncated.
        Collections.reverse(toReturn);
        // subList returns a view backed by toReturn, not a separate copy.
        return toReturn.size() > DEFAULT_LIMIT ? toReturn.subList(0, DEFAULT_LIMIT) : toReturn;
    }

    /**
     * Supplies the value a comparison is keyed on; despite its name it does not compare anything
     * itself.
     */
    interface PropValueComparator<K extends Comparable<K>, T extends PropertiedObject> {
        public K getValueToCompare(T obj);
    }

}
