/*
 * Creates a JCB card unit when no unit with that label exists in any system state, copying type,
 * accounting group and system state from the unit labelled Visa.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistenceManager;

/*
 * Adds finance units for cards that are missing from the database.
 */
public class FinanceUnitCreator
{
    private FinanceUnitCreator()
    {
    }

    // Add more Cards as necessary.
    public final static void createMissingCards()
    {
        String JCB = "JCB";
        FinanceUnit jcbUnit = FinanceUnit.getUnitForNameIgnoreSystemState(JCB);
        // Because the lookup includes deleted units, a soft-deleted JCB unit is not re-created.
        if (jcbUnit == null)
        {
            // The no-argument constructor supplies the other defaults, such as drawer kick Always;
            // the save goes straight through the persistence delegate.
            jcbUnit = new FinanceUnit();
            FinanceUnit creditPrototype = FinanceUnit.getUnitForNameIgnoreSystemState("Visa");
            jcbUnit.setType(creditPrototype.getType());
            jcbUnit.setAccountingGroup(creditPrototype.getAccountingGroup());
            jcbUnit.setSkimmable(false);
            jcbUnit.setLabel(JCB);
            jcbUnit.setSystemState(creditPrototype.getSystemState());
            jcbUnit.setUsesEftpos(true);
            PersistenceManager.getPersistenceDelegate().save(jcbUnit);
        }
    }
}
