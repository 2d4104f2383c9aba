/*
 * Chooses whether the hour columns and the total show sales amounts or quantities sold.
 */
package melvefen.database.reports.hourlysales;

public enum HourlySalesValueType
{
    Sales,
    Quantity;

}
