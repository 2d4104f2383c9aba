/*
 * Builds object queries over accounts for future order handling.
 * getFutureOrdersAwaitingPrepPrinting loads open accounts that have a prep print due time, plus
 * closed accounts that have one and whose trading day falls between a week back and two days
 * ahead. The two getAllAccountsWithADueDateQuery overloads return query text for open accounts of
 * the given types that have a due date.
 */
package melvefen.futureorder;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;

public class FutureOrderQueries {

    public static List<Account> getFutureOrdersAwaitingPrepPrinting() {
        ObjectQuery openAccountQuery = Query.select(Account.class)
                .equals(Account.Properties.ACCOUNT_STATE, "OPEN")
                .not().isNull(Account.Properties.PREP_PRINT_DUE);

        // Open accounts are included whatever their trading day.
        List<Account> futurePrintAccount = PersistenceManager.getObjectList(Account.class, openAccountQuery.toString(), null);

        // retrieve seven days prior from now and two days later
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Both bounds start from the same instant; from the 10th, for example, the window runs
        // from the 3rd to the 12th, compared as SQL dates.
        calendar.add(Calendar.DAY_OF_YEAR, -7); 
        Date sevenDaysAgo = calendar.getTime();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        Date twoDaysLater = calendar.getTime();
        
        ObjectQuery closedAccountQuery = Query.select(Account.class)
                .linkUsing(Account.Properties.TRADING_DAY)
                .not().isNull(Account.Properties.PREP_PRINT_DUE)
                .equals(Account.Properties.ACCOUNT_STATE, "CLOSED")
                .wherePropertyBetween(TradingDay.Properties.DATE, sevenDaysAgo, twoDaysLater, SQLDateType.DATE);
        
        List<Account> closedAccount = PersistenceManager.getObjectList(Account.class, closedAccountQuery.toString(), null);

        // Closed results are appended only when there are some, so a null or empty result leaves
        // the open list as it is.
        if (closedAccount != null && closedAccount.size() != 0) {
            futurePrintAccount.addAll(closedAccount);
        }

        return futurePrintAccount;
    }
    
    public static String getAllAccountsWithADueDateQuery(AccountType[] types){
        ObjectQuery query = Query.select(Account.class).whereIn("account_type",Arrays.asList(types))
                                            .equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                                            .not().isNull(Account.Properties.DATE_DUE);
        return query.toString();
    }
    
     /**
      * Builds the same query as the array overload, taking the account types as a list.
      */
     public static String getAllAccountsWithADueDateQuery(List<AccountType> types){
        ObjectQuery query = Query.select(Account.class).whereIn("account_type", types)
                                            .equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                                            .not().isNull(Account.Properties.DATE_DUE);
        return query.toString();
    }

}
