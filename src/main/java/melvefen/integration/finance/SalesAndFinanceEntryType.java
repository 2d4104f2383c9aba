/*
 * Kinds of price adjustment passed to supportsNegativeEntries for per-type checks.
 */
package melvefen.integration.finance;

public enum SalesAndFinanceEntryType {
    Discount, Surcharge;
}
