/*
 * Fetches every accounting group, highest ID first because of orderByDesc. It passes an empty
 * argument array because the query binds no parameters, and since no active filter is applied,
 * groups in every state come back.
 */
package melvefen.database.queries.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.queries.DomainQueries;

public class FinanceAccountingGroupQueries implements DomainQueries {
   public static List<FinanceAccountingGroup> getAccoutingGroups() {
      return PersistenceManager.getObjectList(FinanceAccountingGroup.class,
            Query.select(FinanceAccountingGroup.class)
                  .orderByDesc(FinanceAccountingGroup.Properties.ID).toString(), new Object[0]);
   }
}
