package au.com.melvefen.persistence.synchronisation;

/**
 * The kind of change a persistence or synchronisation event reports.
 */
public enum PersistenceOperation {
    SAVE,
    UPDATE,
    DELETE,
    SYNC,
    CLEAR_ALL,
    DATA_VERIFICATION,
    TRADING_DAY_FINANCE_DATA_CHANGED
}
