/*
 * Operator names: the factory maps their lower-cased form to classes and lists them as-is.
 */
package au.com.melvefen.operator.date;

public enum DateOperatorType {
    StartOfHour,
    EndOfHour,
    StartOfDay,
    EndOfDay,
    StartOfWeek,
    EndOfWeek,
    StartOfMonth,
    EndOfMonth,
    StartOfYear,
    StartOfFinanceYear,
    LastYear, MillisDate;

    private DateOperatorType() {
    }
}
