/*
 * Declares seven plain PreauthType constants with no fields or behaviour.
 */
package melvefen.database.finance;

public enum PreauthType {
    CONSUMPTION,
    ALLOCATION,
    VOID,
    TOPUP,
    PART_VOID,
    VERIFY,
    EXTEND;
}
