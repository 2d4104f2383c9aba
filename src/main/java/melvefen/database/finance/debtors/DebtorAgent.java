package melvefen.database.finance.debtors;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.Saveable;

/*
 * Interface for a component that allows purchases and payments against a debtor.
 *
 */
public interface DebtorAgent extends Saveable, PersistentObjectI {
    /**
     * The debtor that purchases and payments are recorded against.
     */
    AbstractDebtor getDebtor();
}
