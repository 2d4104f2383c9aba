/*
 * Declares an empty public class with no fields or methods.
 */
package melvefen.database.reports.config.custom.column.derived;

public class DerivedColumnHelper {
}
